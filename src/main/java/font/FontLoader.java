package font;

/**
 * The fonts are plain .fnt/.png pairs that Loader.loadFonts reads; there is nothing more to load.
 */
public class FontLoader {
    public static void load() {
    }
}
