package preload;

/**
 * Loader loads every asset at start, so there is nothing to prepare or load ahead.
 */
public class Preloader {
    public static void prepare() {
    }

    public static void start() {
    }
}
