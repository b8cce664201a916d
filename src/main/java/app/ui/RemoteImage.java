package app.ui;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;

/**
 * Downloads an image and makes a Texture of it, drawn to width x height. It blocks, and creating
 * the Texture needs the GL thread.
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
        Pixmap source = new Pixmap(bytes, 0, bytes.length);
        Pixmap scaled = new Pixmap(width, height, source.getFormat());
        scaled.drawPixmap(source, 0, 0, source.getWidth(), source.getHeight(), 0, 0, width, height);
        data = new Texture(scaled);
        source.dispose();
        scaled.dispose();
    }
}
