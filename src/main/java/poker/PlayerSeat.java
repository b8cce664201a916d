/*
 * One player's place at the table: a chip count and bets, a hand of dealt cards laid out around
 * cardAnchor, and the avatar, name, money and banner widgets. A bet costs the gap between totalBet
 * and the shared maxBet read from ChipEffect.instance. A round runs startRound, then dealCard for
 * each card, then betting calls, then prepareReveal and showResult. The widgets live partly on
 * this group in layer 0 and partly on seatGroup in layer 2, so the two groups must be shown or
 * hidden together.
 */
package poker;

import CalmeVo.Loader;
import app.popup.TableScreen;
import app.ui.ActionHelper;
import app.ui.AnimatedSprite;
import app.ui.GameHelper;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import game.ChipEffect;
import util.MoneyFormat;

import java.util.ArrayList;
import java.util.List;

public class PlayerSeat extends Group {

    public AnimatedSprite winEffect;
    /**
     * A snapshot of chips taken by startRound.
     */
    public long startingChips = 1000;
    public boolean turnedOff = false;
    public long chips = 1000;
    public long totalBet = 0;
    public long lastBet = 0;
    /**
     * Static, so one count is shared by all seats: fold adds to it and any seat's startRound
     * clears it.
     */
    public static int turnOffCount = 0;
    /**
     * 0, 1 or 2 picks the fly-out direction in sitDownAnimated; any other value keeps the seat in
     * place.
     */
    public int side = 0;
    public String name;
    public Group bannerGroup;
    public float cardScale;
    public Label nameLabel;
    public Image avatar;
    public Label moneyLabel;
    public Drawable avatarDrawable;
    public Group seatGroup;
    /**
     * Set by showResult so that it runs once per round; cleared by startRound.
     */
    public boolean actionTaken = false;
    public Label textLabel;
    public Label specialLabel;
    public List<Card> hand;
    public Vector2 cardAnchor;

    /**
     * Order matters: initSeat sets the size and position that buildLayout and the anchor read. The
     * anchor is 40 below the bottom center, e.g. a 100×100 seat with its bottom-left at (200, 100)
     * gives (250, 60).
     */
    public PlayerSeat(float x, float y, int align, float cardScale) {
        initSeat(x, y, align, cardScale);
        hand = new ArrayList<>();
        buildLayout();
        cardAnchor = new Vector2(
                getX(Align.bottom),
                getY(Align.bottom) - 40f
        );
    }

    /* =========================
       CARD ACTIONS
       ========================= */

    public void dealCard(Card card) {
        SoundManager.playSound("DealCard" + GameHelper.randomInt(1, 5));
        hand.add(card);
        // Stored so that a later flip returns the card to this seat's scale.
        card.baseScale = cardScale;
        // The card is scaled to 0.5 and spun to a random angle while it flies; prepareReveal or
        // showResult straighten it later.
        ActionHelper.addScaleAction(card, 0.5f, 0.5f, 0.4f, Interpolation.linear, null);
        ActionHelper.addRotateAction(card, GameHelper.randomInt(0, 360), 0.4f, Interpolation.linear, null);
        // Jitter of up to 10 each way, so stacked cards look scattered.
        float randomX = GameHelper.randomInt(-10, 10);
        float randomY = GameHelper.randomInt(-10, 10);
        Vector2 pos = cardAnchor;
        ActionHelper.addMoveAction(
                card,
                pos.x + randomX,
                pos.y + randomY,
                Align.center,
                0.4f,
                Interpolation.smoother,
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // drawArea and discardArea are both unpositioned children of the Deck, so
                        // the reparented card keeps its place on screen.
                        Deck.moveToDiscard(card);
                        return true;
                    }
                }
        );
    }

    /* =========================
       PLAYER ACTIONS
       ========================= */

    public void raise(long amount) {
        // Rounds down to a multiple of 10 by integer division, e.g. 125 becomes 120 and 7 becomes
        // 0, which acts as a call.
        amount = (amount / 10) * 10;
        // The cost is the amount still owed to match maxBet plus the raise, e.g. maxBet 200,
        // totalBet 50, amount 100 gives 250.
        long delta = getOwnBetDelta() + amount;
        // If the cost is more than chips, the whole stack goes in instead, e.g. chips 200 against
        // a cost of 250.
        if (!canAfford(delta)) {
            allIn();
            return;
        }
        if (amount == 0) {
            SoundManager.playSound("follow");
            showBanner("THEO", true);
        }
        // When amount is 0 and the cost equals chips, this branch and the call branch both run, so
        // the all-in banner replaces the call banner.
        if (delta == chips) {
            SoundManager.playSound("bet");
            showBanner("TẤT TAY", true);
        }
        if (amount > 0 && delta < chips) {
            SoundManager.playSound("bet");
            showBanner("TỐ +" + amount + "K", true);
        }
        // canAfford has passed, so chips cannot go below 0 here. The label is refreshed by hand
        // because addChips is not used.
        totalBet += delta;
        chips -= delta;
        moneyLabel.setText(MoneyFormat.format(chips));
        ChipEffect.instance.spawn(
                getX(Align.center),
                getY(Align.center),
                delta,
                totalBet
        );
        // lastBet keeps the cost, not the raise amount: 250 in the example above.
        lastBet = delta;
    }

    public void allIn() {
        SoundManager.playSound("bet");
        showBanner("TẤT TAY", true);
        // addChips(-chips) always lands on exactly 0, so it succeeds. With chips already at 0, the
        // banner still shows and 0 is bet.
        long delta = chips;
        addChips(-delta);
        totalBet += delta;
        ChipEffect.instance.spawn(
                getX(Align.center),
                getY(Align.center),
                delta,
                totalBet
        );
        lastBet = delta;
    }

    public void callBet() {
        // Example: maxBet 200, totalBet 50 and chips 100 give a cost of 150, which is above chips,
        // so allIn puts in the 100 instead.
        long delta = getOwnBetDelta();
        if (!canAfford(delta)) {
            allIn();
            return;
        }
        SoundManager.playSound("follow");
        showBanner("THEO", true);
        totalBet += delta;
        lastBet = delta;
        chips -= delta;
        moneyLabel.setText(MoneyFormat.format(chips));
        ChipEffect.instance.spawn(
                getX(Align.center),
                getY(Align.center),
                delta,
                totalBet
        );
    }

    public void fold() {
        SoundManager.playSound("turnoff");
        showBanner("ÚP", true);
        // turnedOff is this seat's own fold flag. The gray tint stays on the cards until
        // Card.reset sets their color back to white.
        turnedOff = true;
        turnOffCount++;
        for (Card card : hand) {
            card.setColor(Color.GRAY);
        }
    }

    /* =========================
       LOGIC
       ========================= */

    public boolean canAfford(long amount) {
        // A bet of exactly all chips is allowed: chips 100 with amount 100 gives true.
        return chips - amount >= 0;
    }

    public long getOwnBetDelta() {
        // Negative when totalBet is already above maxBet.
        return ChipEffect.instance.maxBet - totalBet;
    }

    /**
     * The amount is credited to chips and shown with a K suffix, e.g. 300 reads NHẬN LẠI 300K.
     */
    public void showWin(long amount) {
        showBanner("NHẬN LẠI " + amount + "K", true);
        addChips(amount);
    }

    /**
     * total and bonus are not read here; Dealer's override uses them for sounds. Cards are
     * straightened and spread 0.6 × cardScale × card width apart.
     */
    public void prepareReveal(int total, int bonus) {
        for (Card c : hand) {
            ActionHelper.addRotateAction(c, 0f, 0.3f, Interpolation.linear, null);
        }
        layoutCards(cardScale * 0.6f);
    }

    public void showResult(int total, int bonus) {
        // The guard stops a second call in the same round from flipping and laying out the cards
        // again.
        if (actionTaken) return;
        actionTaken = true;
        TableScreen.instance.handSprite.setVisible(false);
        for (Card c : hand) {
            // baseScale 0.5 makes each flip end at scale 0.5 whatever cardScale is. Clearing
            // listeners drops Dealer's click handlers, so the cards can no longer be clicked.
            c.baseScale = 0.5f;
            c.flip();
            c.clearListeners();
        }
        layoutCards(0.3f);
        String msg =
                (bonus == 1)
                        ? "ẢNH"
                        : (bonus == 2)
                        ? "LIÊNG"
                        : (bonus == 3)
                        ? "SÁP"
                        : "";
        // bonus 0 shows the total on textLabel. Bonus 1 to 3 shows its fixed text on specialLabel; any
        // other bonus shows empty text.
        showBanner(
                (bonus == 0)
                        ? (total + " ĐIỂM")
                        : msg,
                bonus == 0
        );
    }

    public final void initSeat(float x, float y, int align, float cardScale) {
        // Scale 0.7 is applied around the center origin after size and position are set, so the
        // seat shrinks in place. getX and getY still report the unscaled 100×100 box.
        setSize(100, 100);
        setPosition(x, y, align);
        setOrigin(Align.center);
        setScale(0.7f);
        this.cardScale = cardScale;
        StageManager.instance.addToLayer(0, this);
    }

    public boolean isAllInBet() {
        // True only after some bet has left no chips; a seat with 0 chips and no bet gives false.
        return totalBet > 0 && chips == 0;
    }

    public final void buildLayout() {
        // seatGroup is a sibling on layer 2, not a child, and takes this seat's position. Banners
        // and the win effect live there, on a separate layer from the seat.
        seatGroup = new Group();
        seatGroup.setSize(getWidth(), getHeight());
        seatGroup.setPosition(getX(), getY());
        StageManager.instance.addToLayer(2, seatGroup);
        createWidgets();
        bannerGroup = new Group();
        bannerGroup.setSize(180f, 100f);
        // The banner is centered 110 below the seat's bottom in seatGroup's coordinates. It starts
        // at scale 3, and showBanner shrinks it to 1 while fading it in. Touch is disabled so the
        // banner never takes clicks.
        bannerGroup.setPosition(getWidth() / 2f, -110f, Align.center);
        bannerGroup.setOrigin(Align.center);
        bannerGroup.setScale(3f);
        bannerGroup.setTouchable(Touchable.disabled);
        // textLabel and specialLabel share one spot and differ only in font; showBanner makes one
        // of them visible at a time.
        textLabel = UiFactory.createWrappedLabel(
                Loader.fontSecond,
                "1 NÚT",
                Align.center,
                Color.WHITE,
                0.8f,
                90f,
                50f,
                Align.center,
                680f,
                100f,
                bannerGroup
        );
        specialLabel = UiFactory.createWrappedLabel(
                Loader.fontThird,
                "1 NÚT",
                Align.center,
                Color.WHITE,
                0.8f,
                90f,
                50f,
                Align.center,
                680f,
                100f,
                bannerGroup
        );
        seatGroup.addActor(bannerGroup);
        winEffect = new AnimatedSprite("win2.p", getWidth() / 2f, getHeight() / 2f, seatGroup);
    }

    public void setActive(boolean active) {
        // seatGroup is not a child of this seat, so its visibility has to be set separately.
        setVisible(active);
        seatGroup.setVisible(active);
    }

    /**
     * Needs at least three cards, e.g. factor 0.3 with getWidth() = 100 spaces them 30 apart.
     */
    public final void layoutCards(float factor) {
        Vector2 pos = cardAnchor;
        float baseX = pos.x;
        float baseY = pos.y;
        float offset = factor * hand.get(0).getWidth();
        // hand.get(0) goes offset to the left, hand.get(1) on the anchor and hand.get(2) offset to
        // the right; cards past the third are not moved.
        ActionHelper.addMoveAction(hand.get(0), baseX - offset, baseY, Align.center, 0.4f, Interpolation.linear, null);
        ActionHelper.addMoveAction(hand.get(1), baseX, baseY, Align.center, 0.4f, Interpolation.linear, null);
        ActionHelper.addMoveAction(hand.get(2), baseX + offset, baseY, Align.center, 0.4f, Interpolation.linear, null);
    }

    public void startRound() {
        // startingChips records the stack before any bets of the new round.
        startingChips = chips;
        winEffect.stopped = true;
        actionTaken = false;
        turnedOff = false;
        // Clearing the static count here resets it for all seats, so every seat's startRound must
        // run before any fold of the new round.
        turnOffCount = 0;
        lastBet = 0;
        // Cards are hidden and dropped from the hand but stay in the Deck, which shows them again
        // on resetDeck.
        for (Card c : hand) {
            c.setVisible(false);
        }
        hand.clear();
        // Returns the banner to scale 3 and zero alpha, the hidden starting state that showBanner
        // also sets up.
        ActionHelper.addScaleAction(bannerGroup, 3f, 3f, 0.2f, Interpolation.smoother, null);
        ActionHelper.addColorAction(bannerGroup, new Color(1f, 1f, 1f, 0f), 0.2f, Interpolation.smoother, null);
    }

    public final void showBanner(String text, boolean plainText) {
        textLabel.setVisible(false);
        specialLabel.setVisible(false);
        // plainText true puts the text on textLabel, and false puts it on specialLabel.
        Label target = plainText ? textLabel : specialLabel;
        target.setVisible(true);
        target.setText(text);
        // Each banner starts from setScale(3f) and zero alpha and animates over 0.4 s.
        bannerGroup.setScale(3f);
        bannerGroup.setColor(1f, 1f, 1f, 0f);
        ActionHelper.addScaleAction(bannerGroup, 1f, 1f, 0.4f, Interpolation.smoother, null);
        ActionHelper.addColorAction(bannerGroup, new Color(1f, 1f, 1f, 1f), 0.4f, Interpolation.smoother, null);
    }

    public void playWinEffect() {
        winEffect.startAnimation(false);
    }

    // Flies the seat off screen, swaps the player, then flies it back.
    public void sitDownAnimated(Drawable avatar, String name, long chips, boolean flyIn) {
        // Without flyIn the player is swapped at once, and side keeps its current value.
        if (!flyIn) {
            sitDown(avatar, name, chips, side);
            return;
        }
        final Drawable seatAvatar = avatar;
        final String seatName = name;
        final long seatChips = chips;
        // Home is read from seatGroup, which buildLayout placed at this seat's bottom-left. Only
        // this seat moves, not seatGroup.
        final float homeX = seatGroup.getX();
        final float homeY = seatGroup.getY();
        float offset = 600f;
        // side 0 flies 600 left, 1 flies 600 right and 2 flies 300 up, e.g. home x 100 with side 0
        // targets -500. Any other side leaves the target at home.
        float targetX = (side == 0)
                ? homeX - offset
                : (side == 1)
                ? homeX + offset
                : homeX;
        float targetY = (side == 2)
                ? homeY + 300f
                : homeY;
        final PlayerSeat self = this;
        ActionHelper.addMoveAction(
                this,
                targetX,
                targetY,
                Align.bottomLeft,
                0.6f,
                Interpolation.smoother,
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Passing side keeps the field unchanged. The seat then flies back home.
                        sitDown(seatAvatar, seatName, seatChips, side);
                        ActionHelper.addMoveAction(
                                self,
                                homeX,
                                homeY,
                                Align.bottomLeft,
                                0.6f,
                                Interpolation.smoother,
                                null
                        );
                        return true;
                    }
                }
        );
    }

    public void sitDown(Drawable avatar, String name, long chips, int side) {
        // Chips round down to a multiple of 10, e.g. 1234 becomes 1230. addChips(0) only refreshes
        // the money label.
        chips = (chips / 10) * 10;
        this.avatarDrawable = avatar;
        this.name = name;
        this.chips = chips;
        addChips(0);
        nameLabel.setText(name);
        this.avatar.setDrawable(avatar);
        this.side = side;
    }

    public void setCardFaces(List<String> textures) {
        // textures must not be longer than hand, or hand.get throws. Only currentImage changes, so
        // the new face appears on the next flip.
        for (int i = 0; i < textures.size(); i++) {
            hand.get(i).setFace(textures.get(i));
        }
    }

    public final void createWidgets() {
        // The avatar fills 90% of the box, centered on it. The money and name labels sit 20 right
        // of the box, just above and below its right-middle point.
        Actor box = UiFactory.addImage(Loader.getTexture("avatarBox"), this);
        avatar = UiFactory.addSizedImage(
                Loader.getTexture("ava0"),
                box.getX(Align.center),
                box.getY(Align.center),
                Align.center,
                (int) (box.getWidth() * 0.9f),
                (int) (box.getHeight() * 0.9f),
                this
        );
        moneyLabel = UiFactory.createLabel(
                Loader.defaultFont,
                "1k",
                Color.GOLD,
                1f,
                box.getX(Align.right) + 20f,
                box.getY(Align.right) + 5f,
                Align.bottomLeft,
                this
        );
        nameLabel = UiFactory.createLabel(
                Loader.defaultFont,
                "Bạn",
                Color.WHITE,
                0.8f,
                box.getX(Align.right) + 20f,
                box.getY(Align.right) - 5f,
                Align.topLeft,
                this
        );
    }

    public void swapCardsWith(PlayerSeat other) {
        // Loops over other's hand size, so this hand needs at least as many cards. cardName never
        // changes, so each setFace reads the constructor name and the two lines could run in
        // either order. Own 1c and other 13s end with other showing 1c and own showing 13s. A
        // second call gives the same faces, not the old ones.
        int count = other.hand.size();
        for (int i = 0; i < count; i++) {
            Card otherCard = other.hand.get(i);
            Card ownCard = hand.get(i);
            otherCard.setFace(ownCard.cardName);
            ownCard.setFace(otherCard.cardName);
        }
    }

    public void refreshAvatar() {
        // Reads the values under the keys PlayerAvatar and PlayerName from GameHelper, with
        // defaults 0 and Player, and shows them.
        UiFactory.setSpriteTexture(avatar, Loader.getFrame("ava", GameHelper.getInt("PlayerAvatar", 0)));
        UiFactory.setLabelText(nameLabel, GameHelper.getString("PlayerName", "Player"), 0.8f);
    }

    public boolean addChips(long delta) {
        // A result below 0 leaves chips and the label unchanged and returns false, e.g. chips 50
        // with delta -80.
        long value = chips + delta;
        if (value < 0) return false;
        chips = value;
        moneyLabel.setText(MoneyFormat.format(chips));
        return true;
    }
}
