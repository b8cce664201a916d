/*
 * Runs a daily gift popup with two claim windows a day, tracked by a count stored under
 * GameConstants.dailyGiftCountKey. A count of 2 means the window at hour dailyLoginDays is next, 1
 * means the window at hour dailyRequestTarget is next, and 0 means none are left. refreshGiftState
 * expires windows that have passed and sets the status text. While the popup is visible, act
 * drives tick about once a second to update the countdown and reveal the claim button inside a
 * window. onClaim calls GameCore.showRewardAd with coin callbacks, decrements the stored count and
 * refreshes.
 */
package app.popup;

import CalmeVo.Loader;

import app.ui.GameConstants;
import app.ui.GameHelper;
import app.ui.LeftClickListener;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.GameCore;

import java.util.Calendar;
import java.util.Date;

public class DailyGiftScreen extends BaseScreen {

    /**
     * Assigned by each constructor call, so it refers to the most recently built popup.
     */
    public static DailyGiftScreen instance;

    public Actor background;
    public Actor closeButton;
    public Actor claimButton;
    public Label statusLabel;
    public Label timerLabel;

    /**
     * Seconds gathered since the last timer update; starting at 1.0 makes the first tick run its
     * body at once instead of a second later.
     */
    public float tickAccumulator = 1.0f;
    /**
     * Local copy of the stored count, read back from storage in refreshGiftState and onClaim; tick
     * returns at once while it is 0.
     */
    public int claimsLeft;
    /**
     * Separate from the actor's own visibility: show and dismiss set it, and act only calls tick
     * while it is true.
     */
    public boolean visible;

    public DailyGiftScreen() {
        instance = this;

        background = UiFactory.addPanel(
                Loader.getTexture("popup"),
                StageManager.SCREEN_WIDTH * 0.8f,
                StageManager.SCREEN_HEIGHT * 0.8f,
                panel
        );

        UiFactory.createLabel("QUÀ TẶNG HÀNG NGÀY (12h-13h, 20h-21h)", Color.WHITE,0.8f, background.getX(Align.center), background.getY(Align.top) - 30, Align.top, panel);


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
                DailyGiftScreen.this.dismiss();
            }
        });

        statusLabel = UiFactory.createLabel("BẠN ĐÃ NHẬN QUÀ", Color.WHITE, 1.5f, background.getX(Align.center), background.getY(Align.center) + 100, Align.center, panel);
        timerLabel = UiFactory.createLabel("HELLO", Color.GOLD, 2f, background.getX(Align.center), background.getY(Align.center), Align.center, panel);

        claimButton = UiFactory.createTextButton(
                "NHẬN QUÀ",
                1.0f,
                Color.WHITE,
                Loader.getTexture("btnNo"),
                background.getX(Align.center),
                background.getY(Align.bottom) + 30,
                Align.bottom, 260, 110,
                panel
        );
        claimButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                DailyGiftScreen.this.onClaim();
            }
        });

        // Must come after claimButton and statusLabel exist, because refreshGiftState hides the
        // button and writes the status text; it also writes any expired count back to storage.
        refreshGiftState();
    }

    /**
     * All three helpers pass 1.2f unchanged to addMoneyQuiet; addCoins and addCoinsAlternate add
     * the amount as given, while addDoubleCoins passes twice it, so an amount of 500 adds 1000.
     */
    public static void addCoins(long amount) {
        GameCore.instance.addMoneyQuiet(amount, 1.2f);
    }

    public static void addCoinsAlternate(long amount) {
        GameCore.instance.addMoneyQuiet(amount, 1.2f);
    }

    public static void addDoubleCoins(long amount) {
        GameCore.instance.addMoneyQuiet(amount * 2, 1.2f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        visible = false;
    }

    @Override
    public void show() {
        // refreshGiftState runs before visible turns true, so expired windows are written back
        // before the first tick reads the stored count.
        super.show();
        refreshGiftState();
        visible = true;
    }

    public void claimGift() {
        // Returns early once claimButton.isVisible() is true. refreshGiftState calls
        // claimButton.setVisible(false), after which a later in-window tick can run this again.
        if (claimButton.isVisible()) {
            return;
        }
        claimButton.setVisible(true);
        statusLabel.setText("Nhấn nút ở dưới để nhận quà!");
        timerLabel.setText("00:00");
    }

    /**
     * Repeats tick's countdown computation, including updating timerLabel as a side effect, but
     * returns readiness instead of calling claimGift. Readiness uses the stored count rather than
     * claimsLeft and compares only the hour, so any minute of hour dailyLoginDays with a stored
     * count of 2 gives true.
     */
    public boolean isClaimReady() {
        Calendar targetTime = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        if (claimsLeft == 2) {
            targetTime.set(Calendar.HOUR_OF_DAY, GameConstants.dailyLoginDays);
        } else if (claimsLeft == 1) {
            targetTime.set(Calendar.HOUR_OF_DAY, GameConstants.dailyRequestTarget);
        } else {
            // With no claim left, the countdown aims at hour dailyLoginDays of the next day.
            targetTime.add(Calendar.DATE, 1);
            targetTime.set(Calendar.HOUR_OF_DAY, GameConstants.dailyLoginDays);
        }
        // Zeroing minutes and seconds puts the target at the top of the hour; once the current
        // time is past it, formatTimeUntil shows 00:00.
        targetTime.set(Calendar.MINUTE, 0);
        targetTime.set(Calendar.SECOND, 0);
        timerLabel.setText(formatTimeUntil(targetTime.getTime()));
        if (now.get(Calendar.HOUR_OF_DAY) == GameConstants.dailyLoginDays && GameHelper.getInt(GameConstants.dailyGiftCountKey, 0) == 2) {
            return true;
        }
        return now.get(Calendar.HOUR_OF_DAY) == GameConstants.dailyRequestTarget && GameHelper.getInt(GameConstants.dailyGiftCountKey, 0) == 1;
    }

    /**
     * Division by 1000 truncates toward zero, so a target 500 ms in the past gives 0, not -1.
     */
    public long secondsUntil(Date targetDate) {
        Date now = Calendar.getInstance().getTime();
        long diffMs = targetDate.getTime() - now.getTime();
        return diffMs / 1000;
    }

    public String formatTimeUntil(Date targetDate) {
        long totalSeconds = secondsUntil(targetDate);
        // Only a target at least a whole second past counts as negative; a target 0 to 999 ms past
        // reaches formatSeconds and shows 00:00:00.
        if (totalSeconds < 0) {
            return "00:00";
        }
        return formatSeconds(totalSeconds);
    }

    /**
     * Hours are not wrapped at 24: 3725 seconds gives 01:02:05 and 90000 gives 25:00:00.
     */
    public String formatSeconds(long totalSeconds) {
        int hours = (int) (totalSeconds / 3600);
        int mins = (int) ((totalSeconds % 3600) / 60);
        int secs = (int) (totalSeconds % 60);
        return String.format("%02d:%02d:%02d", hours, mins, secs);
    } // end formatSeconds

    @Override
    public void act(float deltaSeconds) {
        super.act(deltaSeconds);
        // The flag decides whether to tick, and deltaSeconds is not passed on; tick reads
        // Gdx.graphics.getDeltaTime itself.
        if (visible) {
            tick();
        }
    }

    /**
     * Hides the claim button first, so a later tick inside a window shows it again through
     * claimGift. It reads the stored count, expires passed windows, writes the result back and
     * lets an open BonusChoicePopup refresh its buttons. It then sets the status text for 0 or
     * fewer, 1 or 2 left; any larger count keeps the old text.
     */
    public void refreshGiftState() {
        claimButton.setVisible(false);
        claimsLeft = GameHelper.getInt(GameConstants.dailyGiftCountKey, 0);
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.MINUTE);
        // A slot is lost once its window is over: either past its hour, or in that hour with
        // minutes beyond dailyRequestMaxMinutes. Both checks run, so a count of 2 after the evening
        // window drops to 0 in one call.
        if ((now.get(Calendar.HOUR_OF_DAY) > GameConstants.dailyLoginDays || (now.get(Calendar.HOUR_OF_DAY) == GameConstants.dailyLoginDays && minutes > GameConstants.dailyRequestMaxMinutes)) && claimsLeft == 2) {
            claimsLeft = claimsLeft - 1;
        }
        if ((now.get(Calendar.HOUR_OF_DAY) > GameConstants.dailyRequestTarget || (now.get(Calendar.HOUR_OF_DAY) == GameConstants.dailyRequestTarget && minutes > GameConstants.dailyRequestMaxMinutes)) && claimsLeft == 1) {
            claimsLeft = claimsLeft - 1;
        }
        GameHelper.putInt(GameConstants.dailyGiftCountKey, claimsLeft);
        if (BonusChoicePopup.current != null) {
            BonusChoicePopup.current.refreshButtons();
        }
        if (claimsLeft <= 0) {
            statusLabel.setText("Hết lượt rồi, đợi ngày mai nhé!");
            return;
        }
        if (claimsLeft == 1) {
            statusLabel.setText("Nhận quà vào lúc 8h tối nhé!");
        } else if (claimsLeft == 2) {
            statusLabel.setText("Nhận quà vào lúc 12h trưa nhé!");
        }
    } // end refreshGiftState

    public void tick() {
        if (claimsLeft == 0) {
            return;
        }
        // At 60 frames a second, about 60 calls accumulate before the body runs.
        tickAccumulator += Gdx.graphics.getDeltaTime();
        if (tickAccumulator < 1.0f) {
            return;
        }
        // Resetting to zero rather than subtracting 1 drops any time left over past the full
        // second.
        tickAccumulator = 0.0f;
        Calendar targetTime = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        if (claimsLeft == 2) {
            targetTime.set(Calendar.HOUR_OF_DAY, GameConstants.dailyLoginDays);
        } else if (claimsLeft == 1) {
            targetTime.set(Calendar.HOUR_OF_DAY, GameConstants.dailyRequestTarget);
        } else {
            targetTime.add(Calendar.DATE, 1);
            targetTime.set(Calendar.HOUR_OF_DAY, GameConstants.dailyLoginDays);
        }
        targetTime.set(Calendar.MINUTE, 0);
        targetTime.set(Calendar.SECOND, 0);
        timerLabel.setText(formatTimeUntil(targetTime.getTime()));
        // The window test compares the hour only; the minute limit dailyRequestMaxMinutes is
        // applied in refreshGiftState.
        if (now.get(Calendar.HOUR_OF_DAY) == GameConstants.dailyLoginDays && GameHelper.getInt(GameConstants.dailyGiftCountKey, 0) == 2) {
            claimGift();
            return;
        }
        if (now.get(Calendar.HOUR_OF_DAY) == GameConstants.dailyRequestTarget && GameHelper.getInt(GameConstants.dailyGiftCountKey, 0) == 1) {
            claimGift();
            return;
        }
        // Outside both windows an offered claim is withdrawn and the passed slot expires.
        if (claimButton.isVisible()) refreshGiftState();
    } // end tick

    public void onClaim() {
        // GameCore.showRewardAd receives the amount and three coin callbacks; the first two add
        // the amount and the third adds twice the amount.
        final long amount = GameConstants.defaultCoinAmount;
        GameCore.showRewardAd(amount, () -> DailyGiftScreen.addCoins(amount), () -> {
            // Nhận thưởng bình thường
            DailyGiftScreen.addCoinsAlternate(amount);
        }, () -> {
            // Gấp đôi
            DailyGiftScreen.addDoubleCoins(amount);
        });
        // The count is decremented right after showRewardAd returns, starting from the stored
        // value rather than claimsLeft; for example, a stored 2 becomes 1, which moves on to the
        // dailyRequestTarget window.
        claimsLeft = GameHelper.getInt(GameConstants.dailyGiftCountKey, 0);
        claimsLeft -= 1;
        GameHelper.putInt(GameConstants.dailyGiftCountKey, claimsLeft);
        SoundManager.playSound("coin");

        // Hides the claim button and sets the status text from the new count; with 1 left, it also
        // expires that slot at once if its window has already passed.
        refreshGiftState();
    } // end onClaim

} // end class
