package app.popup;

/** An empty popup: GameCore only creates it. */
public class NoticePopup extends BaseScreen {
}
