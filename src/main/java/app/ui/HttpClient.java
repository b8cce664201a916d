package app.ui;

import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Blocking HTTP GET. Run it off the render thread.
 */
public class HttpClient {

    /**
     * Returns the body as text, or null when the request fails.
     */
    public static String get(String url) {
        try {
            return new String(getBytes(url), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] getBytes(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            return StreamUtils.copyStreamToByteArray(in);
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }
}
