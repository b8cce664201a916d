/*
 * Popup listing four daily missions. Each row has a description, a progress label and a claim
 * button, and all state is read from stored counters and claimed flags. refreshAll rewrites the
 * progress text and then the buttons. It runs on build, on show and after every claim. A button is
 * hidden until its goal is reached and is shown as completed, with taps off, once claimed.
 * claimMission rechecks goal and claimed state. It then sets the claimed flag for missions 0–2, or
 * resets the counter for mission 3 so that mission can be done again, and passes the reward to
 * GameCore.showRewardAd.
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

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import game.GameCore;

public class MissionScreen extends BaseScreen {

    public static MissionScreen instance;
    public Actor background;

    public Table missionGrid;

    public Actor closeButton;
    public Label[] progressLabels;
    public Label descLabel;

    public Group[] claimButtons;
    /**
     * Index 0 is the unclaimed look and index 1 the completed look; resetClaimButtons and
     * markClaimed switch between them.
     */
    public Drawable[] buttonImages;
    /**
     * The image and label inside each claim button, cached so refreshClaimButtons can restyle them
     * without rebuilding.
     */
    public Image[] claimImages;
    public Label[] claimLabels;
    /**
     * Plain and retry payouts pay the amount unchanged. The double callback pays twice the amount,
     * for example 2,000 becomes 4,000.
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
    public MissionScreen() {

        instance = this;

        background = UiFactory.addPanel(
            Loader.getTexture("popup"),
            StageManager.SCREEN_WIDTH * 0.5f,
            StageManager.SCREEN_HEIGHT * 0.8f,
            panel
        );

        UiFactory.createLabel(
            "NHIỆM VỤ",
            Color.WHITE,
            1.4f,
            background.getX(Align.center),
            background.getY(Align.top) - 10,
            Align.top,
            panel
        );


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

        // ===== TẠO IMAGE ButtonNHẬN QUÀ=====
        buttonImages = new Drawable[2];

        buttonImages[0] = new TextureRegionDrawable(
            Loader.getTexture("btnNo")
        );

        buttonImages[1] = new TextureRegionDrawable(
            Loader.getTexture("btnYes")
        );

        claimImages = new Image[4];
        claimLabels = new Label[4];

        missionGrid = new Table();
        missionGrid.setSize(background.getWidth(), background.getHeight()-80);
        missionGrid.setPosition(background.getX(Align.center), background.getY(Align.bottom), Align.bottom);
        // Replaces the Y from setPosition, lifting the table 20 units above the background's
        // bottom edge.
        missionGrid.setY(background.getY(Align.bottom)+20,Align.bottom);

        progressLabels = new Label[4];
        claimButtons = new Group[4];
        for (int i = 0; i < 4; i++) {

            final int index = i;

            // ===== ITEM CHA =====
            Group item = new Group();

            item.setSize(
                Loader.getTexture("mission").getRegionWidth() * 1.3f*StageManager.scale,
                Loader.getTexture("mission").getRegionHeight() * 1.1f*StageManager.scale);

            // ===== ẢNH TRONG Ở GIỮA =====
            Actor block = UiFactory.createImage(
                Loader.getTexture("mission"),
                item.getWidth()/2,
                item.getHeight()/2,
                Align.center,
                item
            );
            // The origin is centred before scaling, and the position is set again afterwards, so
            // the scaled image stays centred in its row.
            block.setOrigin(Align.center);
            block.setScale(StageManager.scale*1.3f);
            block.setPosition(item.getWidth()/2,item.getHeight()/2,Align.center);

            // ===== TEXT HẠNG MỤC MISSION =====
            descLabel = UiFactory.createWrappedLabel(
                Loader.fontDefault,
                "",
                Align.left,
                Color.WHITE,
                0.8f,
                block.getX(Align.left)+10,
                block.getY(Align.center),
                Align.left,
                250,
                80,
                item
            );
            String desc = "";

            // The row index picks which goal constant goes into the text, and index order must
            // match the ids used by isGoalReached, getRewardAmount and getClaimKey.
            switch (i) {
                case 0:
                    desc = "Đánh "+ GameConstants.dailyRequestMatchGoal +" trận trong ngày";
                    break;
                case 1:
                    desc = "Thắng "+ GameConstants.dailyRequestWinGoal +" trận trong ngày";
                    break;
                case 2:
                    desc = "Kiếm "+MoneyFormat.format(GameConstants.dailyRequestCoinsGoal)+" tiền thắng trong ngày";
                    break;
                case 3:
                    desc = "Đánh "+ GameConstants.dailyRequestProgressGoal +" trận";
                    break;
            }

            UiFactory.setLabelText(descLabel, desc, 0.65f);
            // ===== TEXT NUMBER MISSION =====
            progressLabels[i] = UiFactory.createWrappedLabel(
                Loader.fontDefault,
                "100/100",
                Align.left,
                Color.WHITE,
                0.65f,
                block.getX(Align.center)+20,
                block.getY(Align.center),
                Align.left,
                250,
                80,
                item
            );

            // ===== IMAGE + TEXT NHẬN Ở BÊN PHẢI =====

            claimButtons[i] = UiFactory.createTextButton(
                "NHẬN QUÀ",
                1f,
                Color.WHITE,
                Loader.getTexture("btnYes"),
                block.getX(Align.right)-20,   // offset sang phải
                block.getY(Align.center)+30,
                Align.left,
                260,
                110,
                item
            );

            claimButtons[i].addListener(new LeftClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SoundManager.playPopSound();
                    // index is a final copy of i, so each listener claims its own mission.
                    claimMission(index);
                }
            });
            // Halves the drawn button, so the 260 by 110 button appears as 130 by 55.
            claimButtons[i].setScale(0.5f);
            // Relies on the text button holding its image as child 0 and its label as child 1.
            claimImages[i] = (Image) claimButtons[i].getChildren().get(0);
            claimLabels[i] = (Label) claimButtons[i].getChildren().get(1);
            missionGrid.add(item).space(30);
            missionGrid.row();


        }

        panel.addActor(missionGrid);
        refreshAll();
    }
    @Override
    public void show(){
        // Refreshing after super.show picks up counters that changed while the popup was hidden.
        super.show();
        refreshAll();
    }
    /**
     * Only ids 0–2 have stored flags; id 3 and any other id always return false. Mission 3 is kept
     * from paying twice by the counter reset in claimMission.
     */
    public boolean isClaimed(int id) {
        if (id == 0)
            return GameHelper.getBoolean(GameConstants.dailyRequestClaimedMatchKey, false);
        if (id == 1)
            return GameHelper.getBoolean(GameConstants.dailyRequestClaimedWinKey, false);
        if (id == 2)
            return GameHelper.getBoolean(GameConstants.dailyRequestClaimedCoinsKey, false);
        return false;
    }

    /**
     * Reads all four counters on each call. Any id other than 0–3 returns false.
     */
    public boolean isGoalReached(int id) {

        int match = GameHelper.getInt(GameConstants.dailyRequestMatchKey,0);
        int win   = GameHelper.getInt(GameConstants.dailyRequestWinKey,0);
        int coins = GameHelper.getInt(GameConstants.dailyRequestCoinsKey,0);
        int progress = GameHelper.getInt(GameConstants.dailyRequestProgressKey,0);
        // Reaching the threshold counts as met, for example 5 matches against a dailyRequestMatchGoal of 5.
        if (id == 0 && match >= GameConstants.dailyRequestMatchGoal) return true;
        if (id == 1 && win >= GameConstants.dailyRequestWinGoal) return true;
        if (id == 2 && coins >= GameConstants.dailyRequestCoinsGoal) return true;
        return id == 3 && progress >= GameConstants.dailyRequestProgressGoal;
    }

    /**
     * An unknown id logs an error and returns 0.
     */
    public int getRewardAmount(int id) {

        if (id == 0) return GameConstants.dailyRequestMatchReward;
        if (id == 1) return GameConstants.dailyRequestWinReward;
        if (id == 2) return GameConstants.dailyRequestCoinsReward;
        if (id == 3) return GameConstants.dailyRequestProgressReward;
        Gdx.app.log("Loi ID Nhiem vu","loi");
        return 0;
    }

    /**
     * Only ids 0–2 have a key. claimMission calls this only when id < 3.
     */
    public String getClaimKey(int id) {
        if (id == 0) return GameConstants.dailyRequestClaimedMatchKey;
        if (id == 1) return GameConstants.dailyRequestClaimedWinKey;
        if (id == 2) return GameConstants.dailyRequestClaimedCoinsKey;
        System.out.println("Loi ID");
        return "";
    }

    /**
     * Puts all four buttons back to the unclaimed look, touchable and visible. Running it first
     * means flags cleared since the last refresh no longer show as completed.
     */
    public void resetClaimButtons() {

        for (int i = 0; i < 4; i++) {

            claimImages[i].setDrawable(buttonImages[0]); // reset img;
            claimLabels[i].setText("NHẬN QUÀ");
            claimButtons[i].setTouchable(Touchable.enabled);
            claimButtons[i].setVisible(true);
        }
    }

    /**
     * Stops taps until resetClaimButtons as well as changing the look. claimMission's isClaimed
     * check also refuses a second claim.
     */
    public void markClaimed(int idx) {

        claimImages[idx].setDrawable(buttonImages[1]); // Trạng thái đã nhận quà
        claimLabels[idx].setText("Hoàn Thành");

        claimButtons[idx].setTouchable(Touchable.disabled);
    }

    /**
     * Order matters: reset, then mark claimed flags, then hide unmet goals. Example: match goal
     * reached and claimed gives button 0 as completed with taps off. Win count below its goal
     * hides button 1. Mission 3 is never marked, so after its counter resets it stays hidden until
     * the goal is reached again.
     */
    public void refreshClaimButtons() {

        boolean clA = GameHelper.getBoolean(GameConstants.dailyRequestClaimedMatchKey,false);
        boolean clB = GameHelper.getBoolean(GameConstants.dailyRequestClaimedWinKey,false);
        boolean clC = GameHelper.getBoolean(GameConstants.dailyRequestClaimedCoinsKey,false);

        resetClaimButtons();

        if (clA) markClaimed(0);
        if (clB) markClaimed(1);
        if (clC) markClaimed(2);
        for(int i = 0; i < 4; i++){
            if(!isGoalReached(i)){
                claimButtons[i].setVisible(false);
            }

        }


    }

    /**
     * The coins row is formatted with MoneyFormat on both sides of the slash and set through
     * UiFactory; the other rows use raw integers.
     */
    public void refreshProgress() {

        int match = GameHelper.getInt(GameConstants.dailyRequestMatchKey,0);
        int win   = GameHelper.getInt(GameConstants.dailyRequestWinKey,0);
        int coins = GameHelper.getInt(GameConstants.dailyRequestCoinsKey,0);
        int progress = GameHelper.getInt(GameConstants.dailyRequestProgressKey,0);

        progressLabels[0].setText(match + "/" + GameConstants.dailyRequestMatchGoal);
        progressLabels[1].setText(win + "/" + GameConstants.dailyRequestWinGoal);
        UiFactory.setLabelText(progressLabels[2],MoneyFormat.format(coins) + "/" + MoneyFormat.format(GameConstants.dailyRequestCoinsGoal),1);
        progressLabels[3].setText(progress + "/" + GameConstants.dailyRequestProgressGoal);
    }

    public void refreshAll() {
        refreshProgress();
        refreshClaimButtons();

        for (int i = 0; i < 4; i++) {
            if (isGoalReached(i)) {
                boolean hasClicked = isClaimed(i);
            }
        }
    }
    /**
     * Both guards stop double payouts. The claimed flag or reset is written before refreshAll, so
     * the button changes at once. Example for id 3: progress 10 with a goal of 10 resets to 0 and
     * pays the reward. refreshAll then hides the button because 0 is below the goal.
     */
    public void claimMission(int id) {
        if (!isGoalReached(id)) return;

        if (isClaimed(id)) return;

        if(id<3) {
            GameHelper.putBoolean(getClaimKey(id), true); // đã nhận quà
        }else{
            GameHelper.putInt(GameConstants.dailyRequestProgressKey, 0);
        }

        long amount = getRewardAmount(id);

        GameCore.showRewardAd(
            amount,
            () -> flyCoins(amount),
            () -> flyCoinsRetry(amount),
            () -> flyCoinsDouble(amount)
        );

        SoundManager.playSound("coin");

        refreshAll();

    }



}
