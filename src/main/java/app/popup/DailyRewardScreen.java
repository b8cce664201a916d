/*
 * Builds a seven-tile daily login grid and drives it from two stored counters, one for pending
 * claims and one for days already claimed. refreshState may wrap the claimed count back to 0 and
 * then calls refreshDays. refreshDays restyles every tile and puts a click listener only on the
 * next day, and only while a claim is pending. A tap reaches claimDay, which updates both
 * counters, redraws and passes that day's amount to GameCore.showRewardAd with three payout
 * callbacks. The static instance points at the most recently built screen.
 */
package app.popup;

import CalmeVo.Loader;

import app.ui.GameConstants;
import app.ui.GameHelper;
import app.ui.LeftClickListener;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;
import util.MoneyFormat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import game.GameCore;

/**
 * Seven-day login grid. dailyLoginDrawnCountKey counts pending claims. dailyLoginClaimedCountKey
 * counts days already claimed and is also the index of the next day to claim.
 */
public class DailyRewardScreen extends BaseScreen {

    public static DailyRewardScreen instance;

    public boolean rewardAvailable;

    public Actor background;
    public Table dayGrid;

    public Actor closeButton;

    /**
     * Plain and retry payouts add the amount unchanged. flyCoinsDouble pays twice the amount, so a
     * 5,000 reward adds 10,000.
     */
    public static void flyCoins(long value)
    {
        GameCore.instance.addMoneyQuiet(value, 1.2f);
    }
    public static void flyCoinsRetry(long value)
    {
        GameCore.instance.addMoneyQuiet(value, 1.2f);
    }
    public static void flyCoinsDouble(long rewardValue)
    {
        long totalReward = rewardValue*2;
        GameCore.instance.addMoneyQuiet(totalReward, 1.2f);
    }
    public DailyRewardScreen() {

        instance = this;

        background = UiFactory.addPanel(
            Loader.getTexture("popup"),
            StageManager.SCREEN_WIDTH * 0.8f,
            StageManager.SCREEN_HEIGHT * 0.8f,
            panel
        );

        // ================= TITLE =================
        UiFactory.createLabel(
            "QUÀ ĐĂNG NHẬP",
            Color.WHITE,
            1.4f,
            background.getX(Align.center),
            background.getY(Align.top) - 10,
            Align.top,
            panel
        );

        // ================= CLOSE BUTTON =================
        closeButton = UiFactory.createButton(
            Loader.getTexture("btn_x"),
            background.getX(Align.topRight),
            background.getY(Align.topRight) - 30,
            Align.center,
            panel
        );

        closeButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                dismiss();
            }
        });

        // ================= GRID =================
        dayGrid = new Table();
        dayGrid.setSize(background.getWidth(), background.getHeight()-110);
        dayGrid.setPosition(background.getX(Align.center), background.getY(Align.center)-30, Align.center);

        // Each tile is a Group whose children are added in a fixed order: the day image, then the
        // amount label, then the shadow. refreshDays depends on that order.
        for (int i = 0; i < 7; i++) {

            final Group item = new Group();
            item.setSize(
                Loader.getTexture("day1").getRegionWidth()*StageManager.scale,
                Loader.getTexture("day1").getRegionHeight()*StageManager.scale);
            // ===== HỘP CHỨA ẢNH + DAY =====

            Actor dayBox = UiFactory.addSizedImage(
                Loader.getFrame("day", i + 1),
                item.getWidth() / 2, item.getHeight() / 2,
                Align.center,
                item.getWidth(),
                item.getHeight(),
                item
            );
            // Drops any listeners the image already has, so the claim listener added in
            // refreshDays is the only tap handler.
            dayBox.clearListeners();

            Label amountLabel = UiFactory.createLabel(
                MoneyFormat.format(10000L),
                Color.WHITE,
                0.7f,
                dayBox.getWidth() / 2,
                -1,
                Align.bottom,
                item
            );

            // Replaces the placeholder amount. dailyLoginRewards needs at least 7 entries.
            amountLabel.setText(MoneyFormat.format(GameConstants.dailyLoginRewards[i]));

            // Overlay kept as the last child; shown once the day is claimed
            Actor shadow = UiFactory.addSizedImage(
                Loader.getTexture("shadow"),
                dayBox.getX(Align.center), dayBox.getY(Align.center),
                Align.center,
                item.getWidth(),
                item.getHeight(),
                item
            );
            shadow.setVisible(false);

            dayGrid.add(item).pad(20);

            // Breaks the row after i = 3, so the table shows four tiles, then three.
            if ((i+1) % 4 == 0) {
                dayGrid.row();
            }
        }

        panel.addActor(dayGrid);

        refreshState();
    }

    /**
     * Tiles before nextClaimDay show their shadow at full alpha. The rest are dimmed to 0.5.
     * Listeners are cleared on every tile each pass, so repeated refreshes never stack claim
     * listeners. Example: claimed 2, pending 1 gives days 1–2 shaded, day 3 bright and tappable,
     * and days 4–7 dim.
     */
    public void refreshDays() {

        int pending = GameHelper.getInt(GameConstants.dailyLoginDrawnCountKey, 0);
        int nextClaimDay = GameHelper.getInt(GameConstants.dailyLoginClaimedCountKey, 0);

        for (int i = 0; i < nextClaimDay; i++) {

            // Index i reaches child i of dayGrid because each tile was added to the table in day
            // order.
            Group item = (Group) dayGrid.getChildren().get(i);
            Actor ov = item.getChildren().peek();
            ov.setVisible(true);
            Image img = (Image) item.getChildren().get(0);
            img.addAction(Actions.alpha(1f));
            img.clearListeners();
        }

        for(int i =nextClaimDay;i<dayGrid.getChildren().size;i++){
            Group item = (Group) dayGrid.getChildren().get(i);

            Image img = (Image) item.getChildren().get(0);
            img.addAction(Actions.alpha(0.5f));
            img.clearListeners();
        }
        if(pending <= 0) {
            rewardAvailable = false;
            return;
        }
        rewardAvailable = true;
        Group item = (Group) dayGrid.getChildren().get(nextClaimDay);

        Image img = (Image) item.getChildren().get(0);
        img.addAction(Actions.alpha(1f));

        Actor ov = item.getChildren().peek();
        ov.setVisible(false);


        // The amount is read once, when the listener is built, so a tap pays the value of the day
        // that was current at that refresh.
        final int amount = GameConstants.dailyLoginRewards[nextClaimDay];
        img.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                claimDay(amount);
            }
        });
    }

    /**
     * Reads only the pending counter and leaves the tiles unchanged.
     */
    public boolean hasRewardReady() {
        int pending = GameHelper.getInt(GameConstants.dailyLoginDrawnCountKey, 0);
        return pending > 0;
    }

    public void refreshState() {
        int nextClaimDay = GameHelper.getInt(GameConstants.dailyLoginClaimedCountKey, 0);
        int giftCount = GameHelper.getInt(GameConstants.dailyGiftCountKey, 0);

        // Wraps back to day 1 after all seven days are claimed, but only while dailyGiftCountKey is
        // above 0.
        if (nextClaimDay >= 7 && giftCount > 0) {
            GameHelper.putInt(GameConstants.dailyLoginClaimedCountKey, 0);
        }

        refreshDays();

        // Keeps BonusChoicePopup's buttons in step with the new counter values when that popup
        // exists.
        if (BonusChoicePopup.current != null) {
            BonusChoicePopup.current.refreshButtons();
        }
    }

    /**
     * The pending guard stops a payout when nothing is owed. Both counters are written before
     * refreshState, so the redraw already shows the claimed day shaded. Example: pending 1,
     * claimed 2 becomes pending 0, claimed 3; day 3 is shaded and no tile is tappable.
     */
    public void claimDay(int amount) {
        int pending = GameHelper.getInt(GameConstants.dailyLoginDrawnCountKey, 0);
        if (pending <= 0) return;

        int claimedCount = GameHelper.getInt(GameConstants.dailyLoginClaimedCountKey, 0);

        pending--;
        claimedCount++;

        GameHelper.putInt(GameConstants.dailyLoginDrawnCountKey, pending);
        GameHelper.putInt(GameConstants.dailyLoginClaimedCountKey, claimedCount);

        refreshState();
        GameCore.showRewardAd(
            amount,
            () -> flyCoins(amount),
            () -> flyCoinsRetry(amount),
            () -> flyCoinsDouble(amount)
        );
    }

}
