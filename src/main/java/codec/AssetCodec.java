package codec;

import com.badlogic.gdx.assets.AssetManager;

/**
 * The assets ship plain: nothing is encoded, so nothing is installed and nothing is decoded.
 */
public class AssetCodec {
    public static void install(boolean enabled, AssetManager manager, String[] folders) {
    }

    public static boolean isEncoded(byte[] bytes) {
        return false;
    }

    public static byte[] decode(byte[] bytes) {
        return bytes;
    }
}
