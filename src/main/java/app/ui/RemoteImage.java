package app.ui;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;

/**
 * Downloads an image and makes a Texture of it in its own size (the caller sizes the widget that
 * shows it, so width x height are not needed). It blocks, and creating the Texture needs the GL
 * thread.
 */
public class RemoteImage {
    public Texture data;

    public RemoteImage(String url, int width, int height) {
        byte[] bytes;
        try {
            bytes = HttpClient.getBytes(url);
        } catch (IOException e) {
            throw new GdxRuntimeException("Cannot download " + url, e);
        }
        Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
        data = new Texture(pixmap);
        pixmap.dispose();
    }
}
