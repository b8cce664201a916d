/*
 * Player profile popup that shows avatar, name, matches played, win rate and money, all read from
 * stored preferences through GameHelper. The constructor lays out the fixed icons, captions and
 * placeholder labels. show() calls refreshPlayerInfo after super.show(), so every opening reloads
 * name, avatar and stats from storage rather than keeping the values from construction.
 */
package app.popup;

import CalmeVo.Loader;

import app.ui.GameConstants;
import app.ui.GameHelper;
import app.ui.LeftClickListener;
import app.ui.SoundManager;
import app.ui.UiFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import util.MoneyFormat;

import java.text.DecimalFormat;

public class PlayerInfoPopup extends BaseScreen {
    public static PlayerInfoPopup current;
    public Actor cardIcon;
    public Actor closeButton;
    public Actor winRateIcon;
    public Actor infoBox;
    public Actor moneyIcon;
    public Label nameLabel;
    public Label cardCountLabel;
    public Label winRateLabel;
    public Label moneyLabel;
    public Actor background;
    public Image avatarImage;

    public PlayerInfoPopup() {
        current = this;

        // The background is the texture at its own size, not a panel stretched to a fraction of
        // the screen.
        this.background = UiFactory.addImage(Loader.getTexture("popup_small"), this.panel);

        UiFactory.createLabel("THÔNG TIN", Color.WHITE, 1.0f, background.getX(Align.center), background.getY(Align.top) - 30, Align.top, this.panel);

        closeButton = UiFactory.createButton(Loader.getTexture("btn_x"), background.getX(Align.topRight), background.getY(Align.topRight) - 30, Align.center, this.panel);
        closeButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                dismiss();
            }
        });
        GameHelper.resizeAroundCenter(closeButton, 0.7f);
        // Re-centres the button on the background's top-right corner after the resize, replacing
        // the placement given to createButton.
        closeButton.setPosition(background.getX(Align.right), background.getY(Align.top), Align.center);

        // The avatar frame index comes from the stored PlayerAvatar value, 0 when nothing is
        // stored; refreshPlayerInfo reloads it on each show.
        this.avatarImage = UiFactory.createImage(Loader.getFrame("ava", GameHelper.getInt("PlayerAvatar", 0)), this.background.getX(Align.center), this.background.getY(Align.top) - 170, Align.center, this.panel);
        this.avatarImage.setScale(1.9f);
        // With the origin at the centre, the 1.9 scale grows the avatar around its middle.
        this.avatarImage.setOrigin(Align.center);

        // The info box is added after the avatar at the same centre, so it is drawn on top of it.
        this.infoBox = UiFactory
                .createImage(Loader.getTexture("boxInfo"), this.background.getX(Align.center),this.background.getY(Align.top) - 170, Align.center,this.panel);

        this.nameLabel = UiFactory
                .createLabel("Hello", Color.BLACK, 0.8F, this.infoBox.getX(Align.center), this.infoBox.getY(Align.bottom) + 30, Align.center, this.panel);

        // The three stat columns share a baseline 135 above the background's bottom, and their
        // values sit 90 above it.
        this.cardIcon = UiFactory
                .createImage(Loader.getTexture("icon_card"), this.background.getX(Align.left) + 60, this.background.getY(Align.bottom) + 135, Align.center,this.panel);
        UiFactory.createLabel("Số Trận", Color.WHITE, 0.5F, cardIcon.getX(Align.right) + 45, cardIcon.getY(Align.center), Align.center, this.panel);
        this.winRateIcon = UiFactory
                .createImage(Loader.getTexture("icon_winRate"), this.background.getX(Align.center) - 55, this.background.getY(Align.bottom) + 135, Align.center, this.panel);
        UiFactory.createLabel("Tỉ Lệ Thắng", Color.WHITE, 0.5F, winRateIcon.getX(Align.right) + 50, winRateIcon.getY(Align.center), Align.center, this.panel);
        this.moneyIcon = UiFactory
                .createImage(Loader.getTexture("icon_money_small"), this.background.getX(Align.right) - 145, this.background.getY(Align.bottom) + 135, Align.center, this.panel);
        UiFactory.createLabel("Tài Sản", Color.WHITE, 0.5F, moneyIcon.getX(Align.right) + 45, moneyIcon.getY(Align.center), Align.center, this.panel);
        // Value labels sit at centre −155, centre and centre +155, under the matches, win-rate and
        // money columns.
        this.cardCountLabel =
                UiFactory.createLabel("0", Color.GOLD, 0.8f, background.getX(Align.center) - 155, background.getY(Align.bottom) + 90, Align.center, this.panel);
        this.winRateLabel =
                UiFactory.createLabel("0", Color.GOLD, 0.8f, background.getX(Align.center), background.getY(Align.bottom) + 90, Align.center, this.panel);
        this.moneyLabel =
                UiFactory.createLabel("0", Color.GOLD, 0.8f, background.getX(Align.center) + 155, background.getY(Align.bottom) + 90, Align.center, this.panel);
    }

    @Override
    public void show() {
        super.show();
        this.refreshPlayerInfo();
    }

    public void refreshPlayerInfo() {
        // The name falls back to Player when none is stored.
        UiFactory.setLabelText(this.nameLabel, GameHelper.getString("PlayerName", "Player"), 1.0F);
        UiFactory.setSpriteTexture(this.avatarImage, Loader.getFrame("ava", GameHelper.getInt("PlayerAvatar", 0)));

        // Both counters default to 0 when nothing is stored.
        int winCount = GameHelper.getInt(GameConstants.totalWinMatchesKey, 0);
        int playCount = GameHelper.getInt(GameConstants.totalMatchesKey, 0);

        UiFactory.setLabelText(this.cardCountLabel, String.valueOf(playCount), 0.8F);
        // Zero matches yields 0 instead of a division by zero. For example, 3 wins out of 8 gives
        // 0.375.
        float winRate = playCount == 0 ? 0.0F : ((float) winCount / playCount);
        DecimalFormat format = new DecimalFormat("0.00");
        // The text is the raw float product followed by a percent sign, so 0.375 shows as 37.5%.
        UiFactory.setLabelText(this.winRateLabel, winRate * 100 + "%", 0.8F);
        // Money is read from the stored money key, not from GameCore.instance, and uses
        // MoneyFormat.format rather than formatFull.
        long money = GameHelper.getLong("money", 0);
        UiFactory.setLabelText(this.moneyLabel, MoneyFormat.format(money), 0.8F);
    }
}
