/*
 * Builds a full-screen rules popup for the card game. It has a close button in the top-right
 * corner, a title along the top edge, and a scroll pane below the title. The pane's table is
 * filled once in the constructor with headings, lines and one warning. These cover posting the
 * stake, dealing three cards, the four choices on a turn, how a round ends and how hands are
 * ranked. Each helper creates a wrapped label and appends it as a new table row, so entries appear
 * in the order the constructor adds them, and show scrolls back to the top on each opening.
 */
package app.popup;

import CalmeVo.Loader;

import app.ui.GameHelper;
import app.ui.LeftClickListener;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class RulesScreen extends BaseScreen {

    /**
     * Assigned by the constructor; TableScreen's guide button opens the popup through it.
     */
    public static RulesScreen instance;

    public Table contentList;
    public ScrollPane scrollPane;
    public Actor closeButton;
    public Actor titleLabel;

    public RulesScreen() {
        instance = this;
        // An alpha of 0.94 makes the backdrop almost opaque behind the rules text.
        overlay.setColor(0f, 0f, 0f, 0.94f);

        closeButton = UiFactory.createButton(Loader.getTexture("btn_x"), StageManager.SCREEN_WIDTH, StageManager.SCREEN_HEIGHT, Align.topRight, panel);
        closeButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                RulesScreen.this.dismiss();
            }
        });
        // After the resize, the next line sets the position again so the button's top-right corner
        // sits on the screen's corner.
        GameHelper.resizeAroundCenter(closeButton, 0.7f);
        closeButton.setPosition(StageManager.SCREEN_WIDTH, StageManager.SCREEN_HEIGHT, Align.topRight);

        titleLabel = UiFactory.createLabel(Loader.defaultFont, "LUẬT CHƠI LIÊNG", Color.CYAN, 1.4f, StageManager.SCREEN_WIDTH / 2, StageManager.SCREEN_HEIGHT, Align.top, panel);
        contentList = new Table();
        scrollPane = new ScrollPane(contentList);
        // The pane fills the full width and the height left under the title: a 720-high screen
        // with a 60-high title gives a 660-high pane.
        scrollPane.setSize(StageManager.SCREEN_WIDTH, StageManager.SCREEN_HEIGHT - titleLabel.getHeight());
        // The pane's top edge meets the title's bottom. Its center is placed on the title's center
        // x, which is SCREEN_WIDTH / 2, so the full-width pane spans the whole screen.
        scrollPane.setPosition(titleLabel.getX(Align.center), titleLabel.getY(Align.bottom), Align.top);
        panel.addActor(scrollPane);

        // Entries are appended in call order, so reordering these calls reorders the rules shown
        // on screen.
        addHeading("Trước khi bắt đầu ván chơi:");
        addLine("* Mỗi người chơi đặt một số tiền cược quy định bằng với mức cược");

        addHeading("Bắt đầu ván chơi:");
        addLine("* Mỗi người chơi sẽ được chia 3 lá bài. Người chơi sẽ tiến hành đánh theo lượt ngược chiều kim đồng hồ, người chơi đầu tiên là chủ bàn hoặc người thắng ván trước.");
        addHeading("Khi đến lượt chơi, mỗi người có 4 lựa chọn sau:");
        addLine("* Úp bài: bỏ ván chơi hiện tại (trong trường hợp bài yếu). Người úp bỏ chỉ mất tiền đã cược trong những lượt chơi trước.");
        addLine("* Theo: tiếp tục ván chơi, nếu như có người tố trước đó thì phải bỏ thêm tiền vào tẩy bằng với tiền người trước đã tố.");
        addLine("* Tố: Bao gồm THEO và bỏ thêm tiền vào tẩy, kéo thanh cuộn để lựa chọn số tiền tố.");
        addLine("* Tất tay: Người chơi có thể bỏ hết tiền của mình vào tẩy (nếu có trong tay một bộ bài mạnh và cơ hội thắng là rất cao.");
        addWarning("Chú ý: số vòng tố tối đa của mỗi ván chơi là 3.");

        addHeading("Kết thúc ván:");
        addLine("* Ván bài kết thúc khi chỉ còn một người không úp bỏ, hoặc không ai trên bàn tố thêm tiền nữa");
        addLine("* Nếu có hơn một người vẫn còn chơi, sẽ tiến hành so bài những người này để tìm người thắng cuộc");
        addLine("* Trường hợp đặc biệt nếu trong quá trình chơi người chơi tố hết tiền hoặc không đủ tiền nên “không theo đủ số tiền người trước tố” được, thì người chơi này vẫn được so bài. Nếu người này nhất sẽ chỉ được lấy tiền từ tẩy tính đến vòng mà người đó theo (chính xác là nếu thắng thì thắng bằng với số tiền mình đã vào tẩy), còn số tiền còn lại sẽ trả về cho những người chơi khác.");

        addHeading("Cách so bài liêng:");
        addLine("* Sáp (hay Xám): Ba quân bài có số giống nhau. Nếu 2 người chơi cùng được sáp sẽ so sánh giá trị quân theo thứ tự 2 < 3 < ... < K < A (Bộ sáp Át là bộ to nhất)");
        addLine("* Liêng: 3 quân liên tiếp nhau không cần cùng chất. Nếu cùng là liêng cũng so sánh giá trị quân bài lớn nhất như sáp. (Lưu ý bộ A, 2, 3 là bộ nhỏ nhất. Bộ Q, K, A là bộ lớn nhất).");
        addLine("* Ảnh: Nếu bộ bài không phải là Sáp hoặc Liêng, nhưng tất cả 3 quân đều là đầu người (J, Q, K) thì gọi là Ảnh.");
        addLine("* Không phải các bộ đặc biệt trên, người chơi sẽ cộng giá trị các quân trong bài để tính điểm. (A: 1 điểm; 10, J, Q, K tính là 0 điểm). Điểm của bài chỉ tính hàng đơn vị trong trường hợp điểm lớn hơn 9.");
        addLine("* Bài sẽ so sánh như sau: Sáp > Liêng > Ảnh > 9 > 8 > ... > 0, nếu giá trị 2 bài bằng nhau thì so sánh chất cơ > rô > chuồn > bích.");
        addLine("Sau khi kết thúc ván, người chơi không bỏ bài nào có bộ bài mang giá trị cao nhất sẽ là người thắng cuộc.");
    }

    @Override
    public void show() {
        // setScrollY(0f) is reapplied to the scroll pane on every opening, before the base show runs.
        scrollPane.setScrollY(0f);
        super.show();
    }

    // ==================== HELPERS ====================

    public final void addLine(String text) {
        addStyledText(text, Color.WHITE, 1f, 1f);
    }

    /**
     * Every entry gets a contentList.row() call before it is added, and entries appear in call
     * order. The same 80% of screen width goes to both the label and the cell; a 1280-wide screen
     * gives 1024.
     */
    public final void addStyledText(String text, Color color, float scale, float paddingBottom) {
        // The label is created with panel as its parent and then moved into contentList by add,
        // since a scene2d actor has only one parent.
        Label label = UiFactory.createWrappedLabel(text, color, scale, 0f, 0f, Align.bottomLeft, StageManager.SCREEN_WIDTH * 0.8f, 200f, panel);
        label.setAlignment(Align.left); // align text left
        contentList.row();
        contentList.add(label).width(StageManager.SCREEN_WIDTH * 0.8f).padBottom(paddingBottom);
    }

    /**
     * Headings use green at 1.4 scale with 2 of bottom padding, against 1 for plain lines;
     * warnings use gold at 1.2 scale with the same padding of 2.
     */
    public final void addHeading(String text) {
        addStyledText(text, Color.GREEN, 1.4f, 2.0f);
    }

    public final void addWarning(String text) {
        addStyledText(text, Color.GOLD, 1.2f, 2.0f);
    }
}
