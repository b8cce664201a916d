/*
 * Builds the main menu screen: a background, a footer with the player's avatar, name and money,
 * buttons that open other screens and popups, a sound toggle, and a 100-row leaderboard in a
 * scroll pane with the player's own row pinned below it. The constructor lays out actors in
 * dependency order, because most positions are read from the bounds of actors created earlier.
 * Leaderboard amounts persist in GameHelper as one comma-separated string, are generated randomly
 * the first time, and are merged with the player's best money on each refresh. A never-ending
 * action shows a loading animation in place of the leaderboard while GameData.adManager reports no
 * rewarded ad ready.
 */
package app.popup;

import CalmeVo.Loader;

import app.figure.FigureImage;
import app.model.RankEntry;
import app.ui.AnimatedSprite;
import app.ui.GameHelper;
import app.ui.LeftClickListener;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import game.GameCore;
import game.ads.GameData;

import util.MoneyFormat;

import java.util.Comparator;

/**
 * The last constructed screen is published in the static instance field, and its actors hang off
 * the inherited panel or the screen itself.
 */
public class MainMenuScreen extends BaseScreen {

    public static MainMenuScreen instance;

    /**
     * Set in initRows and read by LeaderboardRow.initLayout, so they must be assigned before any
     * row is constructed.
     */
    public BitmapFont nameFont;
    public BitmapFont rankFont;

    public Image avatarImage;
    public Label nameLabel;
    public Label moneyLabel;
    public Label hintLabel;

    public Actor background;
    public Actor logoImage;
    public Actor rateButton;
    public Actor giftButton;
    public Actor giftCircle;
    public Actor guideButton;
    public Actor soundButton;
    public Actor leaderboardButton;
    public Actor questButton;
    public Actor startButton;
    public Actor otherGamesButton;
    public Actor spinMenuButton;
    public Actor leaderboardBox;
    public Actor footer;

    public Table rankPanel;
    public Table listGroup;
    /**
     * The 100 rows are built once and rebound on every ranking refresh rather than recreated.
     */
    public LeaderboardRow[] rowViews;
    public LeaderboardRow myRankRow;

    /**
     * Created with the field so getLoadingGroup never returns null, even before
     * addLoadingIndicator attaches it to panel.
     */
    public Group loadingGroup = new Group();

    /**
     * Read once when the class loads, so GameData.adManager must already be set by then. Names are
     * split on commas, so a name cannot itself contain a comma.
     */
    public static final String defaultNames = GameData.adManager.getString("key_listNameTop100",
        "Guest 1,Guest 2,Guest 3,Guest 4,Guest 5,Guest 6,Guest 7,Guest 8,Guest 9,Guest 10,Guest 11,Guest 12,Guest 13,Guest 14,Guest 15,Guest 16,Guest 17,Guest 18,Guest 19,Guest 20,Guest 21,Guest 22,Guest 23,Guest 24,Guest 25,Guest 26,Guest 27,Guest 28,Guest 29,Guest 30,Guest 31,Guest 32,Guest 33,Guest 34,Guest 35,Guest 36,Guest 37,Guest 38,Guest 39,Guest 40,Guest 41,Guest 42,Guest 43,Guest 44,Guest 45,Guest 46,Guest 47,Guest 48,Guest 49,Guest 50,Guest 51,Guest 52,Guest 53,Guest 54,Guest 55,Guest 56,Guest 57,Guest 58,Guest 59,Guest 60,Guest 61,Guest 62,Guest 63,Guest 64,Guest 65,Guest 66,Guest 67,Guest 68,Guest 69,Guest 70,Guest 71,Guest 72,Guest 73,Guest 74,Guest 75,Guest 76,Guest 77,Guest 78,Guest 79,Guest 80,Guest 81,Guest 82,Guest 83,Guest 84,Guest 85,Guest 86,Guest 87,Guest 88,Guest 89,Guest 90,Guest 91,Guest 92,Guest 93,Guest 94,Guest 95,Guest 96,Guest 97,Guest 98,Guest 99,Guest 100");
    /**
     * updateRanking copies this array into a fresh Array on each call, so removing names there
     * never shrinks the shared list. Rows take names in this order.
     */
    public static String[] defaultNameList = defaultNames.split(",");

    public MainMenuScreen() {
        super(StageManager.SCREEN_WIDTH, StageManager.SCREEN_HEIGHT);
        instance = this;

        background = UiFactory.createImage(Loader.getTexture("bg_start"), 0, 0, Align.bottomLeft, panel);
        // Scales the background by SCREEN_WIDTH / 1494; a width of 1280, for example, gives about
        // 0.857.
        background.setScale(1f * StageManager.SCREEN_WIDTH / 1494);

        // footer
        footer = UiFactory.createImage(Loader.getTexture("footer"),
            StageManager.SCREEN_WIDTH / 2, 0, Align.bottom, panel);

        // spin and menu
        spinMenuButton = UiFactory.createButton(Loader.getTexture("btnSpinMenu"),
            StageManager.SCREEN_WIDTH / 2, 0, Align.bottom, panel);
        spinMenuButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                WheelScreen.instance.show();
            }
        });

        // info panel
        Actor infoBox = UiFactory.addSizedImage(Loader.getTexture("avatarBox"),
            50, footer.getHeight() / 2, Align.center,
            80 * 1, 80 * 1, this);

        // Sized to 90% of infoBox and centred on it, so the box frame stays visible around the
        // avatar.
        avatarImage = UiFactory.addSizedImage(Loader.getTexture("ava0"),
            infoBox.getX(Align.center), infoBox.getY(Align.center), Align.center,
            (int)(infoBox.getWidth() * 0.9f), (int)(infoBox.getHeight() * 0.9f), this);

        UiFactory.createImage(Loader.getTexture("ava_overlay"),
            20 + infoBox.getX(Align.right), -5 + infoBox.getY(Align.right),
            Align.topLeft, this);

        moneyLabel = UiFactory.createLabel(Loader.defaultFont, "1k", Color.GOLD, 1 * 0.8f,
            30 + infoBox.getX(Align.right), -5 + infoBox.getY(Align.right), Align.topLeft,
            this);

        nameLabel = UiFactory.createLabel(Loader.defaultFont, "Bạn", Color.WHITE, 1 * 0.8f,
            20 + infoBox.getX(Align.right), infoBox.getY(Align.right), Align.bottomLeft,
            this);

        avatarImage.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                PlayerInfoPopup.current.show();
            }
        });

        // Must run after nameLabel, moneyLabel and avatarImage exist, since it writes into all
        // three.
        refreshPlayerInfo();
        // Runs after refreshPlayerInfo, so the money text from GameCore.instance.money replaces
        // the value read from the stored "money" key.
        updateMoneyLabel();

        // leaderboard panel
        logoImage = UiFactory.addSizedImage(Loader.getTexture("logo_small"), 200, StageManager.SCREEN_HEIGHT,
            Align.top, 273 * StageManager.scale * 0.8f, 120 * StageManager.scale * 0.8f, panel);

        leaderboardBox = UiFactory.createImage(Loader.getTexture("box_leaderboard"),
            logoImage.getX(Align.center), logoImage.getY(Align.bottom), Align.top, panel);
        // setSize keeps the bottom-left corner, which moves the top edge; the following
        // setPosition re-anchors the top 10 units above the logo's bottom.
        leaderboardBox.setSize(leaderboardBox.getWidth() * StageManager.scale,
            leaderboardBox.getHeight() * StageManager.scale);
        leaderboardBox.setPosition(logoImage.getX(Align.center),
            logoImage.getY(Align.bottom) + 10, Align.top);

        leaderboardButton = UiFactory.createImage(Loader.getTexture("btn_leaderboard"),
            leaderboardBox.getX(Align.center), leaderboardBox.getY(Align.top), Align.top, panel);
        // The same resize-then-reanchor step as the box, keeping the button's top on the box's
        // top.
        leaderboardButton.setSize(leaderboardButton.getWidth() * StageManager.scale,
            leaderboardButton.getHeight() * StageManager.scale);
        leaderboardButton.setPosition(leaderboardBox.getX(Align.center),
            leaderboardBox.getY(Align.top), Align.top);

        // initRows must come first: initRankPanel wraps listGroup in its scroll pane and reads the
        // box and button sizes set just above.
        initRows();
        initRankPanel();

        // menu button
        float margin = (StageManager.SCREEN_HEIGHT - footer.getHeight()) / 2;
        float posY = footer.getY(Align.top) + margin;
        float gap = 20;

        questButton = UiFactory.createButton(Loader.getTexture("btn_nhiemvu"),
            StageManager.SCREEN_WIDTH - 30, posY, Align.right, panel);

        questButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                MissionScreen.instance.show();
            }
        });

        // Anchored by its bottom-right to the quest button's top-right plus the gap, so it sits
        // above and 20 units to the right; otherGamesButton mirrors this below and to the left.
        startButton = UiFactory.createButton(Loader.getTexture("btn_start"),
            questButton.getX(Align.topRight) + gap, questButton.getY(Align.topRight), Align.bottomRight, panel);
        startButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                BetSelectPopup.current.show();
            }
        });

        otherGamesButton = UiFactory.createButton(Loader.getTexture("btn_gamekhac"),
            questButton.getX(Align.bottomRight) - gap, questButton.getY(Align.bottomRight), Align.topRight, panel);
        otherGamesButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                GameListPopup.current.show();
            }
        });

        // rating button
        rateButton = UiFactory.createButton(Loader.getTexture("btn_rate"),
            spinMenuButton.getX(Align.left) - 40, footer.getY(Align.center), Align.right, panel);
        rateButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                GameData.adManager.rateApp();
            }
        });

        // gift button
        giftButton = UiFactory.createButton(Loader.getTexture("btn_gift"),
            footer.getWidth() / 2 + 250, footer.getHeight() / 2, Align.center, panel);
        giftButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                BonusChoicePopup.current.show();
            }
        });

        // Centred on the gift button's top-left corner at half size, so it sits as a small badge
        // on that corner.
        giftCircle = UiFactory.createImage(Loader.getTexture("circle"), giftButton.getX(Align.topLeft),
            giftButton.getY(Align.topLeft), Align.center, panel);
        giftCircle.setScale(0.5f);

        // guide button
        guideButton = UiFactory.createButton(Loader.getTexture("btn_guide2"),
            footer.getWidth() / 2 + 450, footer.getHeight() / 2, Align.center, panel);
        guideButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                RulesScreen.instance.show();
            }
        });

        // sound button
        soundButton = UiFactory.createButton(Loader.getTexture("btn_soundOn"),
            footer.getWidth() / 2 + 600, footer.getHeight() / 2, Align.center, panel);
        soundButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.toggleSound();
                SoundManager.playPopSound();
            }
        });

        // The cast assumes createButton returns an Image, since SoundManager.addListener takes it
        // as one.
        SoundManager.addListener((Image) soundButton);

        Actor bubble = UiFactory.createImage(Loader.getTexture("circle"),
            otherGamesButton.getX(Align.topRight), otherGamesButton.getY(Align.topRight) - 30,
            Align.center, panel);
        bubble.setScale(0.8f);

        // Placed relative to the bubble's centre; both are shifted by the same (-40, 90) at the
        // end, so they stay aligned.
        hintLabel = UiFactory.createLabel("", Color.WHITE, 1,
            bubble.getX(Align.center) - 8, bubble.getY(Align.center) - 5,
            Align.center, panel);

        // my rank panel
        myRankRow = new LeaderboardRow();
        // Needs myRankRow to exist first: updateRanking binds it, and its catch block hides it.
        refreshRanking();

        // Child 0 is the background image that initLayout adds first; it is enlarged and
        // retextured so the player's row looks different from the list rows.
        Image rankBox = (Image) myRankRow.getChildren().get(0);
        rankBox.setSize(360 * StageManager.scale, 86 * StageManager.scale);
        UiFactory.setSpriteTexture(rankBox, Loader.getTexture("myRankBox"));

        // listGroup's parent is the scroll pane, whose parent is rankPanel, so the row is centred
        // 10 units left of rankPanel's centre, with its bottom on the leaderboard box's bottom.
        myRankRow.setPosition(listGroup.getParent().getParent().getX(Align.center) - 10,
            leaderboardBox.getY(Align.bottom), Align.bottom);

        panel.addActor(rankPanel);
        panel.addActor(myRankRow);

        addFigure();
        // Centred on rankPanel, so it must follow the rankPanel layout; the spinner takes the
        // leaderboard's place while it is hidden.
        addLoadingIndicator(rankPanel.getX(Align.center), rankPanel.getY(Align.center));

        // Centre origins make the 0.78 scale shrink each button about its middle, not its
        // bottom-left corner; moveBy then staggers them upward by 10, 55 and 100.
        startButton.setOrigin(Align.center);
        questButton.setOrigin(Align.center);
        otherGamesButton.setOrigin(Align.center);

        startButton.setScale(0.78f);
        questButton.setScale(0.78f);
        otherGamesButton.setScale(0.78f);

        startButton.moveBy(0, 10);
        questButton.moveBy(0, 55);
        otherGamesButton.moveBy(0, 100);

        hintLabel.moveBy(-40, 90);
        bubble.moveBy(-40, 90);
    }

    /**
     * Clears GameCore's leaveTable flag and logs the menu event before the base class shows the
     * screen.
     */
    @Override
    public void show() {
        GameCore.instance.leaveTable = false;
        GameData.adManager.logEvent("menuScreen");
        super.show();
    }

    /**
     * listGroup is a top-left aligned table that updateRanking fills with one row per line.
     */
    public void initRows() {
        listGroup = new Table();
        listGroup.setPosition(0, 0, Align.center);
        listGroup.top();
        listGroup.left();

        rowViews = new LeaderboardRow[100];

        // Fonts are assigned before the loop because each LeaderboardRow constructor reads them.
        nameFont = Loader.fontDefault;
        rankFont = Loader.fontRank;

        for (int i = 0; i < 100; i++) {
            LeaderboardRow rowView = new LeaderboardRow();

            rowViews[i] = rowView;
        }
    }

    /**
     * The panel takes the box height less the button height and 70 scaled units, with its top 15
     * units above the button's bottom.
     */
    public final void initRankPanel() {
        rankPanel = new Table();
        rankPanel.setSize(leaderboardBox.getWidth(),
            leaderboardBox.getHeight() - leaderboardButton.getHeight() - 70 * StageManager.scale);
        rankPanel.setPosition(leaderboardBox.getX(Align.center),
            leaderboardButton.getY(Align.bottom) + 15, Align.top);

        ScrollPane scrollPane = new ScrollPane(listGroup);
        // The first argument disables horizontal scrolling and the second leaves vertical
        // scrolling on, so the list scrolls only up and down.
        scrollPane.setScrollingDisabled(true, false);
        rankPanel.add(scrollPane).expand().fill();
    }

    /**
     * The figure is placed 180 units right of the screen centre, 80 up, and scaled by 1.2 times
     * the vertical scale factor.
     */
    public final void addFigure() {
        Actor figure = new FigureImage("figure",
            StageManager.SCREEN_WIDTH / 2 + 180, 80, Align.bottom, panel);
        figure.setScale(1.2f * StageManager.scaleY);
        // Moves the figure to index 1 in panel's children, so actors at higher indexes draw over
        // it.
        figure.setZIndex(1);
    }

    /**
     * Reads the PlayerName, money and PlayerAvatar keys; the leaderboard reads name and
     * avatar_index instead.
     */
    public void refreshPlayerInfo() {
        UiFactory.setLabelText(nameLabel, GameHelper.getString("PlayerName", "Player"), 0.7f);
        UiFactory.setLabelText(moneyLabel, MoneyFormat.format(GameHelper.getLong("money", 0)), 0.7f);
        UiFactory.setSpriteTexture(avatarImage, Loader.getFrame("ava", GameHelper.getInt("PlayerAvatar", 0)));
    }

    public void refreshRanking() {
        updateRanking();
    }

    /**
     * Builds 100 ranked entries from the stored amounts and the player's best money, binds them to
     * the list rows, then binds the player's row. Any exception on the way, such as a malformed
     * stored number or fewer than 100 stored amounts, only hides the player's row.
     */
    public final void updateRanking() {
        try {
            // top1 is the best money ever recorded; it only rises to the current money, never
            // falls.
            long top1 = GameHelper.getLong("HighScoreTop100", 0);
            long highest = GameHelper.getLong("money", 0);

            if (top1 < highest) {
                GameHelper.putLong("HighScoreTop100", highest);
                top1 = highest;
            }

            Array<String> namesList = new Array<>();
            namesList.addAll(defaultNameList);

            Array<Long> moneyList = new Array<>();

            String listMoneyString = GameHelper.getString("listMoneyString", "");
            // An empty string means no list has been stored yet, so the else branch generates and
            // saves one.
            if (!listMoneyString.equals("")) {
                String[] moneyStrings = listMoneyString.split(",");

                for (String s : moneyStrings) {
                    moneyList.add(Long.parseLong(s));
                }

                moneyList.sort(new Comparator<Long>() {
                    @Override
                    public int compare(Long s1, Long s2) {
                        if (s1 > s2) return -1;
                        else if (s1 < s2) return 1;
                        else return 0;
                    }
                });

                // The stored string is only ever written after a descending sort, so its last
                // element is the smallest amount.
                long minValue = Long.parseLong(moneyStrings[moneyStrings.length - 1]);
                // Once the player reaches the lowest stored amount, top1 takes its place and the
                // list is re-sorted, so the player's value lands at its rank.
                if (top1 >= minValue) {
                    // The smallest amount gives way to top1 and the sort puts top1 at its rank.
                    // With a stored minimum of 12,000,000 and a top1 of 15,000,000, the 12,000,000
                    // entry is dropped. This change is not saved, so the next call starts again
                    // from the stored list.
                    moneyList.removeIndex(moneyList.size - 1);
                    moneyList.add(top1);

                    moneyList.sort(new Comparator<Long>() {
                        @Override
                        public int compare(Long s1, Long s2) {
                            if (s1 > s2) return -1;
                            else if (s1 < s2) return 1;
                            else return 0;
                        }
                    });

                    // One name fewer is needed because the row holding top1 gets the player's
                    // name, leaving 99 generated rows.
                    namesList.removeIndex(namesList.size - 1);
                }
            } else {
                // Each amount lies between 10,000,000 and 100,000,000 and is rounded down to a
                // multiple of 1000; 43,217,654, for example, becomes 43,217,000.
                for (int i = 0; i < 100; i++) {
                    long value =
                        MathUtils.random((long) 1e7, (long) 1e8) / 1000 * 1000;
                    moneyList.add(value);
                }

                moneyList.sort(new Comparator<Long>() {
                    @Override
                    public int compare(Long t1, Long t2) {
                        if (t1 > t2) return -1;
                        else if (t1 < t2) return 1;
                        else return 0;
                    }
                });


                // listMoneyString is still empty here, so this builds "v1,v2,...,v100," and the
                // next line cuts the trailing comma.
                for (Long value : moneyList) listMoneyString += value + ",";
                listMoneyString = listMoneyString.substring(0, listMoneyString.length() - 1);
                GameHelper.putString("listMoneyString", listMoneyString);
            }

            Array<RankEntry> items = new Array<>();

            // Counts how many refreshes have shown the player within indexes 0 to 10, meaning
            // displayed ranks 1 to 11.
            int count10 = GameHelper.getInt("countOnTop10", 0);

            int index = 0;
            // Only the first row whose amount equals top1 becomes the player's; later rows with
            // the same amount keep generated names.
            boolean compareName = false;
            for (int i = 0; i < 100; i++) {
                long money = moneyList.get(i);
                String playerName;
                if (namesList.size == 0) playerName = "";
                else playerName = namesList.first();

                // Generated rows cycle through avatar frames 0 to 13.
                int avatarIndex = i % 14;

                if (!compareName && money == top1) {
                    playerName = GameHelper.getString("name", "Player");
                    avatarIndex = GameHelper.getInt("avatar_index", 0);

                    if (i <= 10) {
                        count10++;
                        GameHelper.putInt("countOnTop10", count10);

                        // on the fifth top-10 placing, the list is regenerated around the player's score
                        if (count10 == 5) {
                            // Resetting to -1 makes the recursive call below count up to 0, not 5,
                            // so it does not regenerate again. After that, six more placings are
                            // needed to reach 5.
                            GameHelper.putInt("countOnTop10", -1);

                            moneyList.clear();
                            for (int j = 0; j < 100; j++) {
                                long value =
                                    MathUtils.random(top1 / 2, top1 * 2) / 1000 * 1000;
                                moneyList.add(value);
                            }

                            moneyList.sort(new Comparator<Long>() {
                                @Override
                                public int compare(Long t1, Long t2) {
                                    if (t1 > t2) return -1;
                                    else if (t1 < t2) return 1;
                                    else return 0;
                                }
                            });


                            listMoneyString = "";
                            for (Long value : moneyList) listMoneyString += value + ",";
                            listMoneyString = listMoneyString.substring(0, listMoneyString.length() - 1);
                            GameHelper.putString("listMoneyString", listMoneyString);

                            // Reruns the whole method on the newly saved list; the return stops
                            // this pass from binding its old entries.
                            updateRanking();
                            return;
                        }
                    }

                    compareName = true;
                } else {
                    // Drops the name just used so the next row takes the next one. The player's
                    // row skips this step, so the name it displaced goes to the row after it.
                    if (namesList.contains(playerName, false)) {
                        namesList.removeValue(playerName, false);
                    }
                }

                // The amount travels as the userId string, and index is the 0-based rank that
                // updateView shows plus one.
                RankEntry item = new RankEntry(money + "",
                    avatarIndex, playerName, index, 0);
                items.add(item);
                index++;
            }

            // =========== Update list ==============
            listGroup.clearChildren();
            RankEntry userItem = null;

            // Guards against more entries than prebuilt rows; this method always builds exactly
            // 100.
            for (int i = 0; i < items.size; i++) {
                if (i >= rowViews.length) {
                    break;
                }
                LeaderboardRow rowView = rowViews[i];

                RankEntry item = items.get(i);
                rowView.bind(item);

                // row() ends the table line, so each entry sits on its own line with 8 units of
                // padding.
                listGroup.add(rowView).pad(8);
                listGroup.row();

                // A row is treated as the player's only if both the amount and the stored name
                // match.
                if (Long.parseLong(item.userId) == top1) {
                    // check same name
                    String itemName = item.playerName;
                    // Compared against the same "name" key that was used when the player's entry
                    // was created above.
                    String userName = GameHelper.getString("name", "Player");
                    if (itemName.equals(userName)) {
                        userItem = item;
                    }
                }
            }

            // When the player is not in the list, the entry gets rank -1, which the row shows as
            // "99+".
            if (userItem == null) {
                userItem = new RankEntry(top1 + "", GameHelper.getInt("avatar_index", 0),
                    GameHelper.getString("name", "Player"), -1, 0);
            }
            myRankRow.bind(userItem);
            myRankRow.setVisible(true);
        } catch (Exception e) {
            // Hides only the pinned row; the list rows keep whatever they were last bound to.
            myRankRow.setVisible(false);
        }
    }

    public final void addLoadingIndicator(float posX, float posY) {
        panel.addActor(loadingGroup);

        // Each call adds another spinner to loadingGroup, so this is called once, from the
        // constructor.
        AnimatedSprite loadingImage = new AnimatedSprite("loading", posX, posY, loadingGroup);
        loadingImage.startAnimation(false);

        loadingGroup.setVisible(false);
        // act returns false, so the action never completes and re-checks ad readiness every frame.
        // The isVisible checks mean visibility changes only when the state flips.
        loadingGroup.addAction(new Action() {
            @Override
            public boolean act(float v) {
                if (GameData.adManager.isRewardedReady() == false) {
                    if (rankPanel.isVisible()) {
                        rankPanel.setVisible(false);
                        myRankRow.setVisible(false);
                        getLoadingGroup(MainMenuScreen.this).setVisible(true);
                    }
                } else {
                    if (!rankPanel.isVisible()) {
                        rankPanel.setVisible(true);
                        // When an ad becomes ready, this also shows myRankRow again, even if
                        // updateRanking hid it.
                        myRankRow.setVisible(true);
                        getLoadingGroup(MainMenuScreen.this).setVisible(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Static accessor for the loading group, used by the anonymous action.
     */
    public static Group getLoadingGroup(MainMenuScreen s) {
        return s.loadingGroup;
    }

    /**
     * A non-static inner class, so every row reads the outer screen's nameFont and rankFont; these
     * must be set before a row is built.
     */
    public class LeaderboardRow extends Group {
        public String userId;
        public String playerName;
        public int avatarIndex;
        public int rank;

        public Label rankLabel;
        public Image rowAvatar;
        public Label rowNameLabel;
        public Label rowScoreLabel;

        public LeaderboardRow() {
            initLayout();
        }

        /**
         * Sizes the row to the scaled leaderboard_box texture. The name and score labels are half
         * the row wide, right-aligned to its right edge, one 15 units above the avatar's centre
         * and one 10 below.
         */
        public void initLayout() {
            TextureRegion box = Loader.getTexture("leaderboard_box");
            setSize(box.getRegionWidth() * StageManager.scale, box.getRegionHeight() * StageManager.scale);

            Actor rowBg = UiFactory.createImage(box, 0, 0, Align.bottomLeft, this);
            rowBg.setSize(getWidth(), getHeight());

            // Left-aligned 10 units in and centred vertically; the avatar starts 40 units right of
            // its right edge.
            rankLabel = UiFactory.createLabel(rankFont, "",
                Color.WHITE, 0.9f * StageManager.scale, 10, rowBg.getHeight() / 2, Align.left, this);

            rowAvatar = UiFactory.createImage(Loader.getTexture("ava0"),
                rankLabel.getX(Align.right) + 40, rowBg.getY(Align.center), Align.left, this);
            rowAvatar.setScale(0.6f * StageManager.scale);
            rowAvatar.setOrigin(Align.center);

            rowNameLabel = UiFactory.createWrappedLabel(nameFont, "Player", Align.left,
                Color.WHITE, 0.5f * StageManager.scale,
                rowBg.getX(Align.right), rowAvatar.getY(Align.center) + 15,
                Align.right, rowBg.getWidth() / 2, 35 * StageManager.scale, this);

            rowScoreLabel = UiFactory.createWrappedLabel(nameFont, "5M", Align.left,
                Color.GOLD, 0.5f * StageManager.scale,
                rowBg.getX(Align.right), rowAvatar.getY(Align.center) - 10,
                Align.right, rowNameLabel.getWidth(), rowNameLabel.getHeight(), this);
        }

        /**
         * Copies the entry's fields into the row, then redraws from those copies.
         */
        public void bind(RankEntry item) {
            this.userId = item.userId;
            this.playerName = item.playerName;
            this.avatarIndex = item.avatarIndex;
            rank = item.rank;

            updateView();
        }

        public void updateView() {
            // The rank is 0-based, so rank 0 shows "1"; rank -1 is overwritten with "99+".
            rankLabel.setText(rank + 1 + "");
            if (rank == -1) rankLabel.setText("99+");

            UiFactory.setSpriteTexture(rowAvatar, Loader.getFrame("ava", avatarIndex));
            UiFactory.setLabelText(rowNameLabel, playerName, 0.6f);
            // userId holds the amount as a decimal string, so parsing it back gives the money to
            // format.
            UiFactory.setLabelText(rowScoreLabel, MoneyFormat.format(Long.parseLong(userId)), 0.6f);
        }
    }

    /**
     * Reads GameCore.instance.money, not the stored "money" key, and sets the text without the 0.7
     * scale that refreshPlayerInfo passes to setLabelText.
     */
    public void updateMoneyLabel() {
        String moneyString = MoneyFormat.format(GameCore.instance.money);
        moneyLabel.setText(moneyString);
    }
}
