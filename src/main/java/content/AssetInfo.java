package content;

/**
 * One asset as Loader registers it: its key, its file path, its type, and whether it sits in
 * Atlas/dataTexture.atlas (`loaded`: then it is a region named after the path before its dot and
 * never goes through the manager).
 */
public class AssetInfo {
    public enum AssetType { Texture, Sound, Music }

    public String key;
    public String path;
    public AssetType type;
    public boolean loaded;

    public AssetInfo(String key, String path, AssetType type, boolean loaded) {
        this.key = key;
        this.path = path;
        this.type = type;
        this.loaded = loaded;
    }
}
