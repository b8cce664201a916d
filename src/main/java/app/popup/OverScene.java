package app.popup;

/**
 * The dark cover over the start screen, shown by Services until the money is loaded; GameCore's
 * loadMoney callback dismisses it.
 */
public class OverScene extends BaseScreen {
    public static OverScene instance;

    public OverScene() {
        instance = this;
    }
}
