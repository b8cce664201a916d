package poker;

import game.ads.GameData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import app.popup.BaseScreen;
import app.popup.BetSelectPopup;
import app.popup.BettingScreen;
import app.popup.BonusChoicePopup;
import app.popup.DailyRewardScreen;
import app.popup.GameListPopup;
import app.popup.GiftScreen;
import app.popup.DailyGiftScreen;
import app.popup.MainMenuScreen;
import app.popup.MessageDialog;
import app.popup.MissionScreen;
import app.popup.MultiplierScreen;
import app.popup.OverScene;
import app.popup.PlayerInfoPopup;
import app.popup.RateDialog;
import app.popup.RegisterScreen;
import app.popup.RewardCountdownPopup;
import app.popup.RulesScreen;
import app.popup.TableScreen;
import app.popup.TwoButtonPopup;
import app.popup.WheelScreen;
import app.popup.YesNoPopup;
import app.ui.StageManager;
import com.badlogic.gdx.math.Vector2;

/**
 * Keeps a stack of non-overlay screens and points the ad banner at a control on the top screen.
 */
public class SceneLayout {

    public static boolean enabled = true;
    public static Array<BaseScreen> sceneStack = new Array<>();
    public static float moveDuration = 0.4f;
    public static Vector2 bannerPosition = new Vector2();
    public static float sceneMargin = 40f;
    /** The screen whose delayed push is still waiting, or null. */
    public static BaseScreen pendingScene;

    /**
     * The banner is hidden at once, but the stack change and banner move wait moveDuration seconds
     * (0.4 by default). While enabled is false, nothing happens at all.
     */
    public static void pushScene(BaseScreen screen) {
        if (!enabled) return;
        if (isOverlay(screen)) return;
        hideBanner();
        pendingScene = screen;
        runDelayed(new Runnable() {
            @Override
            public void run() {
                pendingScene = null;
                pushSceneNow(screen);
            }
        });
    }

    /**
     * The runnable fires after moveDuration seconds, through an action added to layerOverlay.
     */
    public static void runDelayed(Runnable runnable) {
        StageManager.instance.layerOverlay.clearActions();
        StageManager.instance.layerOverlay.addAction(
                Actions.delay(
                        moveDuration,
                        Actions.run(runnable)

                )
        );
    }

    public static void hideBanner(){
        GameData.adManager.setBannerVisible(Boolean.FALSE);
    }

    // Overlay screens never join the scene stack.
    public static boolean isOverlay(BaseScreen screen) {
        return screen instanceof BettingScreen ||
                screen instanceof BonusChoicePopup ||
                screen instanceof GiftScreen ||
                screen instanceof OverScene;
    }
    /**
     * A screen that is already on the stack is not added a second time, so pushing it again leaves
     * it at its present place.
     */
    public static void pushSceneNow(BaseScreen screen) {
        if (isOverlay(screen)) return;

        if (!sceneStack.contains(screen, true)) {
            sceneStack.add(screen);
        }
        updateBanner();
    }

    /**
     * The stack changes at once, with no delay, unlike pushScene. A push of this screen that is
     * still waiting is cancelled, so it cannot land after the pop.
     */
    public static void popScene(BaseScreen screen) {
        if (!enabled) return;
        if (isOverlay(screen)) return;
        if (pendingScene == screen) {
            StageManager.instance.layerOverlay.clearActions();
            pendingScene = null;
        }

        if (!isOverlay(screen)) {
            sceneStack.removeValue(screen, true);
        }

        hideBanner();
        updateBanner();
    }

    public static void alignLeft(Actor actor) {
        placeLeftOf(actor, 0f);
    }

    public static void alignRight(Actor actor) {
        placeRightOf(actor, 0f);
    }

    /**
     * With getWidth() = 200 and offset 0, the banner goes 140 below the center x: -100 - 40.
     */
    public static void placeLeftOf(Actor actor, float offset) {
        placeActor(actor, -actor.getWidth() / 2f - sceneMargin + offset, 0f);
    }

    /**
     * With getWidth() = 200 and offset 0, the banner goes 140 past the center x: 100 + 40.
     */
    public static void placeRightOf(Actor actor, float offset) {
        placeActor(actor, actor.getWidth() / 2f + sceneMargin + offset, 0f);
    }

    // Points the banner next to the main control of the top screen.
    public static void updateBanner() {
        if (sceneStack.isEmpty()) {
            alignRight(TableScreen.instance.menuButton);
            return;
        }

        BaseScreen top = sceneStack.peek();

        if (top instanceof MainMenuScreen) {
            alignRight(MainMenuScreen.instance.logoImage);
        } else if (top instanceof DailyRewardScreen) {
            Group dayGrid = (Group) DailyRewardScreen.instance.dayGrid.getChild(6);
            Actor todayImage = dayGrid.getChild(0);
            // The offset of getWidth()/2 makes the shift getWidth() + sceneMargin, e.g. 100 + 40 = 140.
            placeRightOf(todayImage, todayImage.getWidth() / 2f);
        } else if (top instanceof GameListPopup) {
            alignLeft(GameListPopup.current.closeButton);
        } else if (top instanceof MissionScreen) {
            alignLeft(MissionScreen.instance.closeButton);
        } else if (top instanceof WheelScreen) {
            alignLeft(WheelScreen.instance.closeButton);
        } else if (top instanceof DailyGiftScreen) {
            alignLeft(DailyGiftScreen.instance.closeButton);
        } else if (top instanceof RulesScreen) {
            alignLeft(RulesScreen.instance.closeButton);
        } else if (top instanceof PlayerInfoPopup) {
            alignLeft(PlayerInfoPopup.current.closeButton);
        } else if (top instanceof RegisterScreen) {
            alignRight(RegisterScreen.instance.saveButton);
        } else if (top instanceof BetSelectPopup) {
            alignRight(BetSelectPopup.current.enterButton);
        } else if (top instanceof MultiplierScreen) {
            alignLeft(MultiplierScreen.instance.multiplierGroup);
        } else if (top instanceof RewardCountdownPopup) {
            alignRight(RewardCountdownPopup.current.videoGroup);
        } else if (top instanceof RateDialog) {
            RateDialog dialog = (RateDialog) top;
            if (dialog.extraButton.isVisible()) alignRight(dialog.extraButton);
            else alignRight(dialog.mainButton);
        } else if (top instanceof MessageDialog) {
            MessageDialog dialog = (MessageDialog) top;
            if (dialog.extraButton.isVisible()) alignRight(dialog.extraButton);
            else alignRight(dialog.mainButton);
        } else if (top instanceof YesNoPopup) {
            YesNoPopup popup = (YesNoPopup) top;
            if (popup.extraButton.isVisible()) alignRight(popup.extraButton);
            else alignRight(popup.mainButton);
        } else if (top instanceof TwoButtonPopup) {
            TwoButtonPopup popup = (TwoButtonPopup) top;
            if (popup.extraButton.isVisible()) alignRight(popup.extraButton);
            else alignRight(popup.mainButton);
        }
    }

    /**
     * bannerPosition is one shared vector, overwritten on each call. The banner is always shown, at
     * the given point in screen coordinates.
     */
    public static void moveBanner(float x, float y) {
        bannerPosition.set(x, y);
        StageManager.instance.root.getRoot()
                .localToScreenCoordinates(bannerPosition);
        GameData.adManager.showBannerAt(Boolean.TRUE, bannerPosition.x, bannerPosition.y);
    }

    /**
     * The offsets are added to the point localToStageCoordinates returns for (getWidth()/2, getHeight()/2).
     */
    public static void placeActor(Actor actor, float offsetX, float offsetY) {
        Vector2 center = actor.localToStageCoordinates(
                new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f)
        );
        moveBanner(center.x + offsetX, center.y + offsetY);
    }

    /**
     * Applies at once, without the enabled or overlay checks that pushScene makes.
     */
    public static void replaceScene(BaseScreen screen) {
        hideBanner();
        if (!sceneStack.contains(screen, true)) {
            sceneStack.add(screen);
        }
        updateBanner();
    }
}
