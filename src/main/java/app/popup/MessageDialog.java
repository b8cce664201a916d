package app.popup;

/**
 * The two-button popup with the video button on the right, reached through `instance`: setup
 * binds the message, the texts and the actions, and shows it.
 */
public class MessageDialog extends TwoButtonPopup {
    public static MessageDialog instance;

    public MessageDialog() {
        instance = this;
    }
}
