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
import app.util.MoneyFormat;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import d4.g_2;

import game.GameCore;
import game.ads.GameData;

import k3.h_2;

import java.util.Comparator;

public class MainMenuScreen extends BaseScreen {

    public static MainMenuScreen instance;

    public BitmapFont nameFont;
    public BitmapFont rankFont;

    public d4.d_2 avatarImage;
    public g_2 nameLabel;
    public g_2 moneyLabel;
    public g_2 hintLabel;

    public b4.b_2 background;
    public b4.b_2 logoImage;
    public b4.b_2 rateButton;
    public b4.b_2 giftButton;
    public b4.b_2 giftCircle;
    public b4.b_2 guideButton;
    public b4.b_2 soundButton;
    public b4.b_2 leaderboardButton;
    public b4.b_2 questButton;
    public b4.b_2 startButton;
    public b4.b_2 otherGamesButton;
    public b4.b_2 spinMenuButton;
    public b4.b_2 leaderboardBox;
    public b4.b_2 footer;

    public d4.o_2 rankPanel;
    public d4.o_2 listGroup;
    public LeaderboardRow[] rowViews;
    public LeaderboardRow myRankRow;

    public b4.e_2 loadingGroup = new b4.e_2();

    /**
     * Read once when the class loads, so GameData.platform must already be set by then. Names are
     * split on commas, so a name cannot itself contain a comma.
     */
    public static final String defaultNames = GameData.platform.getRemoteString("key_listNameTop100",
        "Guest 1,Guest 2,Guest 3,Guest 4,Guest 5,Guest 6,Guest 7,Guest 8,Guest 9,Guest 10,Guest 11,Guest 12,Guest 13,Guest 14,Guest 15,Guest 16,Guest 17,Guest 18,Guest 19,Guest 20,Guest 21,Guest 22,Guest 23,Guest 24,Guest 25,Guest 26,Guest 27,Guest 28,Guest 29,Guest 30,Guest 31,Guest 32,Guest 33,Guest 34,Guest 35,Guest 36,Guest 37,Guest 38,Guest 39,Guest 40,Guest 41,Guest 42,Guest 43,Guest 44,Guest 45,Guest 46,Guest 47,Guest 48,Guest 49,Guest 50,Guest 51,Guest 52,Guest 53,Guest 54,Guest 55,Guest 56,Guest 57,Guest 58,Guest 59,Guest 60,Guest 61,Guest 62,Guest 63,Guest 64,Guest 65,Guest 66,Guest 67,Guest 68,Guest 69,Guest 70,Guest 71,Guest 72,Guest 73,Guest 74,Guest 75,Guest 76,Guest 77,Guest 78,Guest 79,Guest 80,Guest 81,Guest 82,Guest 83,Guest 84,Guest 85,Guest 86,Guest 87,Guest 88,Guest 89,Guest 90,Guest 91,Guest 92,Guest 93,Guest 94,Guest 95,Guest 96,Guest 97,Guest 98,Guest 99,Guest 100");
    public static String[] defaultNameList = defaultNames.split(",");

    /**
     * Build order matters. initRows must run before any LeaderboardRow exists, including
     * myRankRow, because rows read nameFont and rankFont while laying out. initRankPanel needs
     * leaderboardBox and leaderboardButton already sized. addLoadingIndicator needs rankPanel and
     * myRankRow.
     */
    public MainMenuScreen() {
        super(StageManager.screenWidth, StageManager.screenHeight);
        instance = this;

        background = UiFactory.createImage(Loader.getTexture("bg_start"), 0, 0, 12, panel);
        // The 1f keeps the division in floating point; a 1280-wide screen gives a scale of about
        // 0.857.
        background.o0(1f * StageManager.screenWidth / 1494);

        // footer
        footer = UiFactory.createImage(Loader.getTexture("footer"),
            StageManager.screenWidth / 2, 0, 4, panel);

        // spin and menu
        spinMenuButton = UiFactory.createButton(Loader.getTexture("btnSpinMenu"),
            StageManager.screenWidth / 2, 0, 4, panel);
        spinMenuButton.m(new LeftClickListener() {
            @Override
            public void onClick(b4.f_2 event, float x, float y) {
                SoundManager.playPopSound();
                WheelScreen.instance.show();
            }
        });

        // info panel
        b4.b_2 infoBox = UiFactory.createBox(Loader.getTexture("avatarBox"),
            50, footer.z() / 2, 1,
            80 * 1, 80 * 1, this);

        avatarImage = UiFactory.createSprite(Loader.getTexture("ava0"),
            infoBox.L(1), infoBox.N(1), 1,
            (int)(infoBox.J() * 0.9f), (int)(infoBox.z() * 0.9f), this);

        UiFactory.createImage(Loader.getTexture("ava_overlay"),
            20 + infoBox.L(16), -5 + infoBox.N(16),
            10, this);

        moneyLabel = UiFactory.createLabel(Loader.defaultFont, "1k", j3.b_2.x, 1 * 0.8f,
            30 + infoBox.L(16), -5 + infoBox.N(16), 10,
            this);

        nameLabel = UiFactory.createLabel(Loader.defaultFont, "Bạn", j3.b_2.e, 1 * 0.8f,
            20 + infoBox.L(16), infoBox.N(16), 12,
            this);

        avatarImage.m(new LeftClickListener() {
            @Override
            public void onClick(b4.f_2 event, float x, float y) {
                SoundManager.playPopSound();
                PlayerInfoPopup.current.show();
            }
        });

        updateMoneyLabel();

        // leaderboard panel
        logoImage = UiFactory.createBox(Loader.getTexture("logo_small"), 200, StageManager.screenHeight,
            2, 273 * StageManager.scale * 0.8f, 120 * StageManager.scale * 0.8f, panel);

        leaderboardBox = UiFactory.createImage(Loader.getTexture("box_leaderboard"),
            logoImage.L(1), logoImage.N(4), 2, panel);
        leaderboardBox.q0(leaderboardBox.J() * StageManager.scale,
            leaderboardBox.z() * StageManager.scale);
        leaderboardBox.m0(logoImage.L(1),
            logoImage.N(4) + 10, 2);

        leaderboardButton = UiFactory.createImage(Loader.getTexture("btn_leaderboard"),
            leaderboardBox.L(1), leaderboardBox.N(2), 2, panel);
        leaderboardButton.q0(leaderboardButton.J() * StageManager.scale,
            leaderboardButton.z() * StageManager.scale);
        leaderboardButton.m0(leaderboardBox.L(1),
            leaderboardBox.N(2), 2);

        initRows();
        initRankPanel();

        // menu button
        float margin = (StageManager.screenHeight - footer.z()) / 2;
        float posY = footer.N(2) + margin;
        float gap = 20;

        questButton = UiFactory.createButton(Loader.getTexture("btn_nhiemvu"),
            StageManager.screenWidth - 30, posY, 16, panel);

        questButton.m(new LeftClickListener() {
            @Override
            public void onClick(b4.f_2 event, float x, float y) {
                SoundManager.playPopSound();
                MissionScreen.instance.show();
            }
        });

        startButton = UiFactory.createButton(Loader.getTexture("btn_start"),
            questButton.L(18) + gap, questButton.N(18), 20, panel);
        startButton.m(new LeftClickListener() {
            @Override
            public void onClick(b4.f_2 event, float x, float y) {
                SoundManager.playPopSound();
                BetSelectPopup.current.show();
            }
        });

        otherGamesButton = UiFactory.createButton(Loader.getTexture("btn_gamekhac"),
            questButton.L(20) - gap, questButton.N(20), 18, panel);
        otherGamesButton.m(new LeftClickListener() {
            @Override
            public void onClick(b4.f_2 event, float x, float y) {
                SoundManager.playPopSound();
                GameListPopup.current.show();
            }
        });

        // rating button
        rateButton = UiFactory.createButton(Loader.getTexture("btn_rate"),
            spinMenuButton.L(8) - 40, footer.N(1), 16, panel);
        rateButton.m(new LeftClickListener() {
            @Override
            public void onClick(b4.f_2 event, float x, float y) {
                SoundManager.playPopSound();
                GameData.platform.rateApp();
            }
        });

        // gift button
        giftButton = UiFactory.createButton(Loader.getTexture("btn_gift"),
            footer.J() / 2 + 250, footer.z() / 2, 1, panel);
        giftButton.m(new LeftClickListener() {
            @Override
            public void onClick(b4.f_2 event, float x, float y) {
                SoundManager.playPopSound();
                BonusChoicePopup.current.show();
            }
        });

        giftCircle = UiFactory.createImage(Loader.getTexture("circle"), giftButton.L(10),
            giftButton.N(10), 1, panel);
        giftCircle.o0(0.5f);

        // guide button
        guideButton = UiFactory.createButton(Loader.getTexture("btn_guide2"),
            footer.J() / 2 + 450, footer.z() / 2, 1, panel);
        guideButton.m(new LeftClickListener() {
            @Override
            public void onClick(b4.f_2 event, float x, float y) {
                SoundManager.playPopSound();
                RulesScreen.instance.show();
            }
        });

        // sound button
        soundButton = UiFactory.createButton(Loader.getTexture("btn_soundOn"),
            footer.J() / 2 + 600, footer.z() / 2, 1, panel);
        soundButton.m(new LeftClickListener() {
            @Override
            public void onClick(b4.f_2 event, float x, float y) {
                SoundManager.toggleSound();
                SoundManager.playPopSound();
            }
        });

        SoundManager.addListener((d4.d_2) soundButton);

        b4.b_2 bubble = UiFactory.createImage(Loader.getTexture("circle"),
            otherGamesButton.L(18), otherGamesButton.N(18) - 30,
            1, panel);
        bubble.o0(0.8f);

        hintLabel = UiFactory.createTextLabel("", j3.b_2.e, 1,
            bubble.L(1) - 8, bubble.N(1) - 5,
            1, panel);

        // my rank panel
        myRankRow = new LeaderboardRow();
        // myRankRow must exist before this call, since updateRanking binds it on success and also
        // uses it in its catch branch.
        refreshRanking();

        // The first child is the background image that initLayout creates first; it is resized and
        // retextured to mark the player's own row.
        d4.d_2 rankBox = (d4.d_2) myRankRow.O0().get(0);
        rankBox.q0(360 * StageManager.scale, 86 * StageManager.scale);
        UiFactory.setSpriteTexture(rankBox, Loader.getTexture("myRankBox"));

        myRankRow.m0(listGroup.D().D().L(1) - 10,
            leaderboardBox.N(4), 4);

        panel.C0(rankPanel);
        panel.C0(myRankRow);

        addFigure();
        addLoadingIndicator(rankPanel.L(1), rankPanel.N(1));

        startButton.j0(1);
        questButton.j0(1);
        otherGamesButton.j0(1);

        startButton.o0(0.78f);
        questButton.o0(0.78f);
        otherGamesButton.o0(0.78f);

        startButton.W(0, 10);
        questButton.W(0, 55);
        otherGamesButton.W(0, 100);

        hintLabel.W(-40, 90);
        bubble.W(-40, 90);
    }

    @Override
    public void show() {
        GameCore.instance.leaveTable = false;
        GameData.platform.logScreen("menuScreen");
        super.show();
    }

    /**
     * All 100 rows are created once here and reused on every refresh; updateRanking rebinds them
     * and never creates new ones.
     */
    public void initRows() {
        listGroup = new d4.o_2();
        listGroup.m0(0, 0, 1);
        listGroup.p1();
        listGroup.h1();

        rowViews = new LeaderboardRow[100];

        nameFont = Loader.fontDefault;
        rankFont = Loader.fontRank;

        for (int i = 0; i < 100; i++) {
            LeaderboardRow rowView = new LeaderboardRow();

            rowViews[i] = rowView;
        }
    }

    /**
     * The scroll pane wraps listGroup, so initRows must already have run.
     */
    public final void initRankPanel() {
        rankPanel = new d4.o_2();
        rankPanel.q0(leaderboardBox.J(),
            leaderboardBox.z() - leaderboardButton.z() - 70 * StageManager.scale);
        rankPanel.m0(leaderboardBox.L(1),
            leaderboardButton.N(4) + 15, 2);

        d4.j_2 scrollPane = new d4.j_2(listGroup);
        scrollPane.v1(true, false);
        rankPanel.a1(scrollPane).d().c();
    }

    public final void addFigure() {
        b4.b_2 figure = new FigureImage("figure",
            StageManager.screenWidth / 2 + 180, 80, 4, panel);
        figure.o0(1.2f * StageManager.scaleY);
        figure.y0(1);
    }

    /**
     * Reads the PlayerName and PlayerAvatar keys, which are separate from the name and
     * avatar_index keys the leaderboard uses.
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
     * Any exception here, such as a NumberFormatException from a stored value that is not a
     * number, hides myRankRow instead of showing stale data.
     */
    public final void updateRanking() {
        try {
            long top1 = GameHelper.getLong("HighScoreTop100", 0);
            long highest = GameHelper.getLong("money", 0);

            // The stored best score only ever rises; the current money raises it.
            if (top1 < highest) {
                GameHelper.putLong("HighScoreTop100", highest);
                top1 = highest;
            }

            f4.a_2<String> namesList = new f4.a_2<>();
            namesList.p(defaultNameList);

            f4.a_2<Long> moneyList = new f4.a_2<>();

            String listMoneyString = GameHelper.getString("listMoneyString", "");
            if (!listMoneyString.equals("")) {
                String[] moneyStrings = listMoneyString.split(",");

                for (String s : moneyStrings) {
                    moneyList.b(Long.parseLong(s));
                }

                // Descending order, so index 0 holds the largest amount.
                moneyList.sort(new Comparator<Long>() {
                    @Override
                    public int compare(Long s1, Long s2) {
                        if (s1 > s2) return -1;
                        else if (s1 < s2) return 1;
                        else return 0;
                    }
                });

                // Taken from the raw stored string, not the sorted list. This is the smallest
                // value only because every writer saves the list in descending order.
                long minValue = Long.parseLong(moneyStrings[moneyStrings.length - 1]);
                // Once the player reaches the lowest stored amount, top1 joins the list and the
                // list is re-sorted, so the player's value lands at its rank.
                if (top1 >= minValue) {
                    moneyList.y(0);
                    moneyList.b(top1);

                    moneyList.sort(new Comparator<Long>() {
                        @Override
                        public int compare(Long s1, Long s2) {
                            if (s1 > s2) return -1;
                            else if (s1 < s2) return 1;
                            else return 0;
                        }
                    });

                    namesList.y(namesList.b - 1);
                }
            } else {
                // This is the first run, with no stored list. It creates 100 amounts between 1e7
                // and 1e8 and truncates each to whole thousands, so 12,345,678 becomes 12,345,000.
                // It then sorts and saves them.
                for (int i = 0; i < 100; i++) {
                    long value =
                        (long) y3.f_2.m((long) 1e7, (long) 1e8) / 1000 * 1000;
                    moneyList.b(value);
                }

                moneyList.sort(new Comparator<Long>() {
                    @Override
                    public int compare(Long t1, Long t2) {
                        if (t1 > t2) return -1;
                        else if (t1 < t2) return 1;
                        else return 0;
                    }
                });


                for (Long value : moneyList) listMoneyString += value + ",";
                // Drops the trailing comma from the join, giving text like "300000,200000,100000".
                listMoneyString = listMoneyString.substring(0, listMoneyString.length() - 1);
                GameHelper.putString("listMoneyString", listMoneyString);
            }

            f4.a_2<RankEntry> items = new f4.a_2<>();

            int count10 = GameHelper.getInt("countOnTop10", 0);

            int index = 0;
            boolean compareName = false;
            for (int i = 0; i < 100; i++) {
                long money = moneyList.get(i);
                String playerName;
                if (namesList.b == 0) playerName = "";
                else playerName = namesList.first();

                // Avatars cycle through 14 frames, so row 14 reuses avatar 0.
                int Avatarindex = i % 14;

                // compareName ensures only the first row equal to top1 becomes the player's row,
                // even if later rows hold the same amount.
                if (!compareName && money == top1) {
                    playerName = GameHelper.getString("name", "Player");
                    Avatarindex = GameHelper.getInt("avatar_index", 0);

                    // Indices 0 through 10 count here, which display as ranks 1 to 11.
                    if (i <= 10) {
                        count10++;
                        GameHelper.putInt("countOnTop10", count10);

                        // on the fifth top-10 placing, the list is regenerated around the player's score
                        if (count10 == 5) {
                            // Resetting to -1 instead of 0 means the recursive call below raises
                            // the count only to 0, so it cannot trigger again within the same
                            // refresh.
                            GameHelper.putInt("countOnTop10", -1);

                            for (int j = 0; j < 100; j++) {
                                // New amounts lie between half and double the player's score, also
                                // truncated to whole thousands.
                                long value =
                                    (long) y3.f_2.m((long) top1 / 2, (long) top1 * 2) / 1000 * 1000;
                                moneyList.b(value);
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

                            // Rebuilds from the newly saved list; the return skips building rows
                            // from the old one.
                            updateRanking();
                            return;
                        }
                    }

                    compareName = true;
                } else {
                    if (namesList.s(playerName, false)) {
                        namesList.A(playerName, false);
                    }
                }

                // userId carries the money amount as text; updateView and the check below parse it
                // back with Long.parseLong.
                RankEntry item = new RankEntry(money + "",
                    Avatarindex, playerName, index, 0);
                items.b(item);
                index++;
            }

            // =========== Update list ==============
            listGroup.H0();
            RankEntry userItem = null;

            // Stops at rowViews.length, so at most 100 rows are shown.
            for (int i = 0; i < items.b; i++) {
                if (i >= rowViews.length) {
                    break;
                }
                LeaderboardRow rowView = rowViews[i];

                RankEntry item = items.get(i);
                rowView.bind(item);

                listGroup.a1(rowView).j(8);
                listGroup.o1();

                // A row is treated as the player's only if both the amount and the stored name
                // match. Here the name defaults to "", while the row above defaults to "Player".
                if (Long.parseLong(item.userId) == top1) {
                    // check same name
                    String itemName = item.playerName;
                    String userName = GameHelper.getString("name", "");
                    if (itemName.equals(userName)) {
                        userItem = item;
                    }
                }
            }

            // If no listed row matches, the player gets rank -1, which updateView shows as "99+".
            if (userItem == null) {
                userItem = new RankEntry(top1 + "", GameHelper.getInt("avatar_index", 0),
                    GameHelper.getString("name", "Player"), -1, 0);
            }
            myRankRow.bind(userItem);
            myRankRow.t0(true);
        } catch (Exception e) {
            myRankRow.t0(false);
        }
    }

    public final void addLoadingIndicator(float posX, float posY) {
        panel.C0(loadingGroup);

        // The action below decides on every call. While the platform reports no ad ready,
        // rankPanel and myRankRow are switched off and loadingGroup on. Once an ad is ready, the
        // reverse applies.
        AnimatedSprite loadingImage = new AnimatedSprite("loading", posX, posY, loadingGroup);
        loadingImage.startAnimation(false);

        loadingGroup.t0(false);
        loadingGroup.k(new b4.a_2() {
            @Override
            public boolean a(float v) {
                if (GameData.platform.isAdReady() == false) {
                    if (rankPanel.R()) {
                        rankPanel.t0(false);
                        myRankRow.t0(false);
                        getLoadingGroup(MainMenuScreen.this).t0(true);
                    }
                } else {
                    if (!rankPanel.R()) {
                        rankPanel.t0(true);
                        myRankRow.t0(true);
                        getLoadingGroup(MainMenuScreen.this).t0(false);
                    }
                }
                return false;
            }
        });
    }

    public static b4.e_2 getLoadingGroup(MainMenuScreen s) {
        return s.loadingGroup;
    }

    /**
     * This is an inner class, not static, because initLayout reads the outer nameFont and
     * rankFont.
     */
    public class LeaderboardRow extends b4.e_2 {
        public String userId;
        public String playerName;
        public int avatarIndex;
        public int rank;

        public g_2 rankLabel;
        public d4.d_2 rowAvatar;
        public g_2 rowNameLabel;
        public g_2 rowScoreLabel;

        public LeaderboardRow() {
            initLayout();
        }

        public void initLayout() {
            h_2 box = Loader.getTexture("leaderboard_box");
            q0(box.c() * StageManager.scale, box.b() * StageManager.scale);

            b4.b_2 rowBg = UiFactory.createImage(box, 0, 0, 12, this);
            rowBg.q0(J(), z());

            rankLabel = UiFactory.createLabel(rankFont, "",
                j3.b_2.e, 0.9f * StageManager.scale, 10, rowBg.z() / 2, 8, this);

            rowAvatar = UiFactory.createImage(Loader.getTexture("ava0"),
                rankLabel.L(16) + 40, rowBg.N(1), 8, this);
            rowAvatar.o0(0.6f * StageManager.scale);
            rowAvatar.j0(1);

            rowNameLabel = UiFactory.createFittedLabel(nameFont, "Player", 8,
                j3.b_2.e, 0.5f * StageManager.scale,
                rowBg.L(16), rowAvatar.N(1) + 15,
                16, rowBg.J() / 2, 35 * StageManager.scale, this);

            // The score label takes the name label's size, so rowNameLabel must be created first.
            rowScoreLabel = UiFactory.createFittedLabel(nameFont, "5M", 8,
                j3.b_2.x, 0.5f * StageManager.scale,
                rowBg.L(16), rowAvatar.N(1) - 10,
                16, rowNameLabel.J(), rowNameLabel.z(), this);
        }

        public void bind(RankEntry item) {
            this.userId = item.userId;
            this.playerName = item.playerName;
            this.avatarIndex = item.avatarIndex;
            rank = item.rank;

            updateView();
        }

        /**
         * rank is 0-based and shown as rank + 1. The -1 check must come after, so that it
         * overwrites the "0" text the first call would set.
         */
        public void updateView() {
            rankLabel.M0(rank + 1 + "");
            if (rank == -1) rankLabel.M0("99+");

            UiFactory.setSpriteTexture(rowAvatar, Loader.getFrame("ava", avatarIndex));
            UiFactory.setLabelTextFitted(rowNameLabel, playerName, 0.6f);
            UiFactory.setLabelTextFitted(rowScoreLabel, MoneyFormat.format(Long.parseLong(userId)), 0.6f);
        }
    }

    /**
     * Uses the live GameCore money, not the stored "money" value that refreshPlayerInfo reads.
     */
    public void updateMoneyLabel() {
        String moneyString = MoneyFormat.format(GameCore.instance.money);
        moneyLabel.M0(moneyString);
    }
}
