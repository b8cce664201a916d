/*
 * Runs one table of a three-card betting game: it seats the human and up to five bots, takes a
 * fixed ante from every seat, deals cards on libGDX Timer tasks, cycles betting turns, then
 * settles the pot and starts the next round. Control passes through timed callbacks: placeBet,
 * scheduleCollect, dealHands, settleRound, then advanceTurn repeatedly (pausing on the human's
 * turn until hit, betPlayer or stand), doPunch, endRound and resetRound. activeSeats and hands are
 * parallel lists, and index 0 is the seat the code treats as the human's. Every task this class
 * schedules is kept in pendingTasks so cancelTasks can stop the chain. startGame must run before
 * placeBet so that activeSeats and hands are filled.
 */
package game;

import CalmeVo.Loader;

import ad.AdManager;

import anim.CardAnimator;

import com.badlogic.gdx.scenes.scene2d.Group;

import game.ads.GameData;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import hand.Hand;

import com.badlogic.gdx.graphics.Color;

import app.popup.BetSelectPopup;
import app.popup.BettingScreen;
import app.popup.MainMenuScreen;
import app.popup.MessageDialog;
import app.popup.MultiplierScreen;
import app.popup.RateDialog;
import app.popup.RewardCountdownPopup;
import app.popup.TableScreen;

import poker.Card;
import poker.Dealer;
import poker.Deck;
import poker.PlayerSeat;

import app.ui.AnimatedSprite;
import app.ui.GameConstants;
import app.ui.GameHelper;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;

import util.GameStats;
import util.MoneyFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of the table as public fields that popups, seats and CardAnimator read and
 * change directly.
 */
public class BurstGame {

    /**
     * Set by the constructor, so the last BurstGame built is the one that static callers reach.
     */
    public static BurstGame instance;
    /**
     * Seats playing this game, with the first seat of allSeats at index 0; entry i always matches
     * hands entry i.
     */
    public List<PlayerSeat> activeSeats;
    public AnimatedSprite burstButton;
    /**
     * One Hand per active seat, rebuilt by resetRound and filled card by card through
     * scheduleDeal.
     */
    public List<Hand> hands;
    /**
     * Seconds between dealt cards; dealHands also uses it to time the step after the deal.
     */
    public float delay = 0.2f;
    public Deck deck;
    /**
     * Has two meanings: while dealing it allows the post-deal step, and after endRound it records
     * whether the human won, which incrementStats and incrementPlayCounters read.
     */
    public boolean playerTurn = true;
    /**
     * Assigned Dealer.instance in initSeats; payouts and reward amounts are measured against this
     * seat.
     */
    public static PlayerSeat humanPlayer;
    /**
     * Index of the last winner, written only by findBestSeat; dealing starts at this seat, and so
     * does the next round's first turn.
     */
    public int currentIndex = 0;
    public List<PlayerSeat> allSeats;
    /**
     * Seat whose turn it is; resetRound sets it one below currentIndex because advanceTurn
     * increments it before use.
     */
    public int turnIndex = 0;
    /**
     * Turns taken this round, including skipped seats; advanceTurn derives the betting cycle from
     * it.
     */
    public int actionCount = 0;
    public int roundCount = 0;
    /**
     * Consecutive rounds the human did not win; settleRound compares it with the GameStats streak
     * thresholds.
     */
    public int streakCount = 0;

    /**
     * The task list must exist before initUi, because initUi leads to code that may schedule work.
     */
    public BurstGame() {
        instance = this;
        pendingTasks = new ArrayList<>();
        initUi();
    }


    /**
     * Offers money for watching a rewarded video and builds both dialog actions first; any
     * exception while building them is swallowed, so no dialog appears.
     */
    public void offerRewardAd(boolean atTable) {
        try {
            long rewardAmount;
            Runnable onConfirmTask;
            if (atTable) {
                // The reward is a tenth of the human's total bet with a floor of 10000, e.g. a
                // total bet of 50000 gives 5000, raised to 10000, while 2000000 gives 200000.
                rewardAmount = humanPlayer.totalBet / 10;
                if (rewardAmount < 10000) {
                    rewardAmount = 10000;
                }
                onConfirmTask = new AdRewardTask(this, rewardAmount);
            } else {
                rewardAmount = 5000000L;
                onConfirmTask = new FallbackRewardTask(this, 5000000L);
            }
            // Declining the video still grants the fixed 1000 refill and its popup.
            Runnable onCancelTask = new Runnable() {
                @Override
                public void run() {
                    GameCore.instance.addMoney(1000, 1f);
                    GameCore.popups.show("Hết tiền! Bạn được tài trợ " + 1000 + ",000$.", "OK", null);
                }
            };
            MessageDialog.instance.setup("Hết tiền! Xem video để nhận thêm " + MoneyFormat.format(rewardAmount) + "$.", "KHÔNG", onCancelTask, "XEM", onConfirmTask);
        } catch (Exception ignored) {
        }
    }

    // When the human player would take a large pot, an active bot gets a stronger hand from the deck
    public final void rebuildHand(boolean enabled) {
        // Runs only when the human is still in, currently holds the best hand and has at least
        // 1000000 at stake; findBestSeat also updates currentIndex as a side effect.
        if (enabled) {
            if (!activeSeats.get(0).turnedOff) {
                if (!findBestSeat().equals(humanPlayer))
                    return;
                if (activeSeats.get(0).totalBet < 1000000) {
                    return;
                }

                // hands.get(0) is the human's hand, so a replacement must score strictly higher
                // than the human's.
                int bankerScore = hands.get(0).score;
                int spareIndex = -1;
                // The replacement goes to the first bot that has not folded; with no such bot the
                // hands stay as dealt.
                for (int i = 1; i < hands.size(); i++) {
                    if (!activeSeats.get(i).turnedOff) {
                        spareIndex = i;
                        break;
                    }
                }
                if (spareIndex == -1)
                    return;

                Hand spareHand = new Hand();
                List<Card> cards = deck.cards;
                // Tries each run of three consecutive cards still in the deck and takes the first
                // run that beats the human; if none does, nothing changes.
                for (int i = 0; i < cards.size() - 2; i++) {
                    spareHand.cards.clear();

                    spareHand.add(cards.get(i).cardName);
                    spareHand.add(cards.get(i + 1).cardName);
                    spareHand.add(cards.get(i + 2).cardName);

                    spareHand.evaluate();

                    int spareScore = spareHand.score;

                    if (spareScore > bankerScore) {
                        hands.set(spareIndex, spareHand);
                        activeSeats.get(spareIndex).setCardFaces(spareHand.cards);
                        return;
                    }
                }
            }
        }
    }

    // Moves the strongest hand to seat 0
    public final void promoteBestHand(boolean enabled) {
        // Called up to four times from settleRound; a disabled call returns at once and leaves
        // streakCount alone.
        if (!enabled)
            return;
        // Clearing the streak here means that later calls in the same settleRound compare the
        // thresholds against zero.
        streakCount = 0;

        // Strict greater-than keeps the lowest index on ties; if seat 0 already holds the best
        // hand, the swap below is a swap with itself.
        int mostWinIndex = 0;
        for (int i = 1; i < hands.size(); i++) {
            int mostWinScore = hands.get(mostWinIndex).score;
            if (hands.get(i).score > mostWinScore) {
                mostWinIndex = i;
            }
        }

        // Only the card lists are swapped, so both hands must be evaluated again to update score,
        // sum and rank.
        List<String> temp = hands.get(0).cards;
        hands.get(0).cards = hands.get(mostWinIndex).cards;
        hands.get(mostWinIndex).cards = temp;

        // Keeps the cards shown at the seats in step with the swapped hand data.
        activeSeats.get(0).swapCardsWith(activeSeats.get(mostWinIndex));

        hands.get(0).evaluate();
        hands.get(mostWinIndex).evaluate();
    }

    /**
     * Raise action for the human; the money display drops by the seat's lastBet after raise has
     * run, not by the amount passed in.
     */
    public void betPlayer(long amount) {
        if (activeSeats.size() == 0) {
            return;
        }
        activeSeats.get(0).raise(amount);
        GameCore.instance.addMoney(-activeSeats.get(0).lastBet, 0.6f);
        // Hand off to next player
        pendingTasks.add(Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                advanceTurnTask(BurstGame.this);
            }
        }, AfterActionDelay));
    }

    /**
     * Reveals every hand and ends the betting; the bot hand swap must happen before showResult
     * reads each hand's sum and rank.
     */
    public void doPunch() {
        rebuildHand(true);
        SoundManager.playSound("punch" + GameHelper.randomInt(1, 3));
        for (int i = 0; i < activeSeats.size(); i++) {
            int rank = hands.get(i).rank;
            int sum = hands.get(i).sum;
            activeSeats.get(i).showResult(sum, rank);
        }
        // The fold button is hidden so that no action can be taken during the reveal delay.
        TableScreen.instance.foldButton.setVisible(false);

        pendingTasks.add(Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                endRoundTask(BurstGame.this);
            }
        }, WinRevealDelay));
    }

    /**
     * Builds the burst button and the round label in the table group, then seats and deck;
     * initSeats must run first because it creates the lists the rest of the game uses.
     */
    public final void initUi() {
        Group tableGroup = TableScreen.instance.tableGroup;

        burstButton = new AnimatedSprite("burst", StageManager.SCREEN_WIDTH / 2, StageManager.SCREEN_HEIGHT / 2 + 140, tableGroup);
        burstButton.setScale(2f);

        UiFactory.createLabel(Loader.instance.defaultFont, "VÒNG MỚI", Color.WHITE, 1.6f, -300f, 500f, Align.center, tableGroup);

        initSeats();

        initDeck();

        // The saved flag keeps the rating dialog from appearing again after it has been shown
        // once.
        rated = GameHelper.getBoolean("isRate", false);
    }

    /**
     * The deck starts hidden; dealHands shuffles or refills it through resetDeck at the start of
     * every deal.
     */
    public final void initDeck() {
        deck = new Deck();
        deck.hideRemaining();
    }

    /**
     * Builds six fixed positions: the bottom Dealer seat at index 0 and five bots placed around
     * the screen at half scale.
     */
    public final void initSeats() {
        allSeats = new ArrayList<>();
        allSeats.add(new Dealer(StageManager.SCREEN_WIDTH / 2 - 300, 140f, Align.bottom, 1));
        allSeats.add(new PlayerSeat(StageManager.SCREEN_WIDTH * 0.86f, StageManager.SCREEN_HEIGHT * 0.44f, Align.center, 0.5f));
        allSeats.add(new PlayerSeat(StageManager.SCREEN_WIDTH * 0.86f, StageManager.SCREEN_HEIGHT * 0.8f, Align.center, 0.5f));

        allSeats.add(new PlayerSeat(StageManager.SCREEN_WIDTH / 2, StageManager.SCREEN_HEIGHT, Align.top, 0.5f));

        allSeats.add(new PlayerSeat(StageManager.SCREEN_WIDTH * 0.14f, StageManager.SCREEN_HEIGHT * 0.8f, Align.center, 0.5f));
        allSeats.add(new PlayerSeat(StageManager.SCREEN_WIDTH * 0.14f, StageManager.SCREEN_HEIGHT * 0.44f, Align.center, 0.5f));

        // Fills the bot seats from the roster; the second argument differs per seat (1, 1, 2, 0,
        // 0).
        PlayerRoster.instance.seatPlayer(allSeats.get(1), 1);
        PlayerRoster.instance.seatPlayer(allSeats.get(2), 1);
        PlayerRoster.instance.seatPlayer(allSeats.get(3), 2);
        PlayerRoster.instance.seatPlayer(allSeats.get(4), 0);
        PlayerRoster.instance.seatPlayer(allSeats.get(5), 0);

        activeSeats = new ArrayList<>();
        hands = new ArrayList<>();
        // CardAnimator receives the two list objects themselves, so later code clears and refills
        // them rather than replacing them.
        CardAnimator.attach(activeSeats, hands);

        humanPlayer = Dealer.instance;
        initAds();
    }

    /**
     * Starts a round: it refuses when the player's money is below one chip value, otherwise it
     * takes the ante after 1.4 seconds through scheduleCollect.
     */
    public void placeBet() {
        long m = GameCore.instance.money;
        if (m < ChipEffect.instance.getChipValue()) {
            GameCore.dialogs.show("Bạn không đủ tiền để cược!", "OK", new Runnable() {
                @Override
                public void run() {
                    MainMenuScreen.instance.show();
                }
            });
            return;
        }
        TableScreen.instance.updateTotal(0, 0);
        // Syncs the human seat's chip count with the money display before the round starts.
        humanPlayer.chips = GameCore.instance.money;
        roundCount++;
        GameData.adManager.logLevelStart(roundCount);
        for (PlayerSeat player : activeSeats) {
            player.startRound();
        }
        burstButton.setVisible(false);

        pendingTasks.add(Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                scheduleCollect();
            }
        }, 1.4f));
    }

    /**
     * Set by showBigWin and cleared by endRound; while it is true resetRound skips the
     * out-of-money refill.
     */
    public boolean resolving = false;

    /**
     * Shows a reward screen for a large human win with a multiplier chosen by size, e.g. 30000
     * falls in the second branch and gets 15, while 250000 matches no branch and keeps 2.
     */
    public final void showBigWin(long amount) {
        resolving = true;
        String money = MoneyFormat.format(amount) + "$";
        int multiplier = 2;
        if (amount < 1000) {
            multiplier = 20;
        } else if (amount < 50000 && amount > 1000) {
            multiplier = 15;
        } else if (amount < 100000 && amount > 50000) {
            multiplier = 10;
        } else if (amount < 100000 && amount > 20000) {
            multiplier = 5;
        }
        // A remote integer from the ad manager chooses which screen shows the offer: 0 gives the
        // multiplier screen, anything else gives the countdown popup.
        if (GameData.adManager.getInt("showBigWin", 0) == 0) {
            MultiplierScreen.instance.showReward(money, amount, multiplier);
        } else {
            RewardCountdownPopup.current.start(money, amount, multiplier);
        }
    }

    // ============ GAMEPLAY FLOW ============

    public void stand() {
        // Fold action for the human; folding outside the human's turn marks the seat but does not
        // schedule the next turn.
        if (activeSeats.size() == 0)
            return;

        activeSeats.get(0).fold();

        // The turn order only continues when it is the human player's turn
        if (turnIndex == 0) {
            pendingTasks.add(Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    advanceTurnTask(BurstGame.this);
                }
            }, AfterActionDelay));
            BettingScreen.instance.dismiss();
        }
    }

    /**
     * Pays out the round: finds the winner, refunds any stake above the winner's, gives the rest
     * of the pot to the winner, updates stats, then schedules bot replacement and the next round.
     */
    public final void endRound() {
        playerTurn = false;
        PlayerSeat winner = findBestSeat();

        // playerTurn is reused here as the human-won flag for the rest of this method and for the
        // stat counters.
        if (winner.equals(humanPlayer)) { // human player won
            playerTurn = true;
            streakCount = 0;
        } else {
            streakCount++;
        }

        // The pot total at the end of betting; refunds are taken from it before the winner is
        // paid.
        long bonus = ChipEffect.instance.pot;
        winner.playWinEffect();

        ChipEffect.instance.updateChips(winner.cardAnchor.x, winner.cardAnchor.y);

        float winDelay = 0f;
        for (final PlayerSeat seat : activeSeats) {
            // A seat that put in more than the winner gets the excess back, e.g. winner total 5000
            // and seat total 8000 refund 3000, and the winner receives the pot minus 3000.
            final long diff = seat.totalBet - winner.totalBet;
            if (diff > 0) {
                pendingTasks.add(Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        ChipEffect.instance.spawnChips(winner.getX(Align.center), winner.getY(Align.center), seat.cardAnchor.x, seat.cardAnchor.y, diff, ChipEffect.settledPool);
                        seat.showWin(diff);
                        if (seat.equals(humanPlayer)) {
                            GameCore.instance.addMoney(diff, 0.6f);
                        }
                    }
                }, 0.4f));
                // winDelay pushes the later tasks back so the refund chip animation can finish
                // first.
                bonus -= diff;
                winDelay = 0.6f;
            }
        }

        SoundManager.playSound("clap" + GameHelper.randomInt(1, 3));

        winner.addChips(bonus);

        // Records whether the winner is the Dealer seat, which is the human's seat.
        GameStats.recordResult(winner.equals(Dealer.instance));
        resolving = false;
        if (playerTurn) {
            // The profit is the payout minus the human's starting chips; the big-win screen needs
            // that profit to be at least the starting chips and a rewarded ad ready, otherwise the
            // payout is added directly.
            long win = bonus - humanPlayer.startingChips;
            if (win >= humanPlayer.startingChips && GameData.adManager.isRewardedReady()) {
                showBigWin(bonus);
            } else {
                GameCore.instance.addMoney(bonus, 1.2f);
            }
            if (!rated) {
                // Counts human wins while no rating has been given; the dialog opens on the third,
                // and the flag is saved so it never opens again.
                rateCounter++;
                if (rateCounter > 2) {
                    RateDialog.instance.setup("Nếu bạn thích game của chúng tôi hãy để lại đánh giá trên Google Play!!!", "Bỏ Qua", null, "5 Sao", new Runnable() {
                        @Override
                        public void run() {
                            GameData.adManager.rateApp();
                        }
                    });
                    rated = true;
                    GameHelper.putBoolean("isRate", true);
                }
            }
            addTotalWinnings(win);
        }
        incrementStats();
        incrementPlayCounters();

        // Replace bots that can no longer afford the bet
        pendingTasks.add(Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // Starts at 1 so the human seat is never swapped out; each bot that cannot cover
                // the current chip value is replaced.
                for (int i = 1; i < activeSeats.size(); i++) {
                    if (activeSeats.get(i).canAfford(ChipEffect.instance.getChipValue()))
                        continue;
                    PlayerRoster.instance.swapPlayer(activeSeats.get(i), true);
                }
            }
        }, AfterSettleDelay + winDelay));


        // New round
        pendingTasks.add(Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                resetRound();
            }
        }, ResetDelay + winDelay));
    }

    /**
     * Human wins counted toward the rating prompt; it stays in memory only.
     */
    public int rateCounter = 0;
    public boolean rated = false;

    /**
     * Confirm action for the in-table offer; its callback hands the stored amount to showReward.
     */
    private class AdRewardTask implements Runnable {
        private final BurstGame burstGame;
        private final long rewardAmount;

        public AdRewardTask(BurstGame burstGame, long rewardAmount) {
            this.burstGame = burstGame;
            this.rewardAmount = rewardAmount;
        }

        @Override
        public void run() {
            GameData.adManager.showRewardedVideo(new AdRewardCallback(this));
        }
    }

    /**
     * Static, so it reaches the game only through the task it wraps.
     */
    private static class AdRewardCallback implements AdManager.AdResultListener {

        private final AdRewardTask task;

        public AdRewardCallback(AdRewardTask task) {
            this.task = task;
        }

        @Override
        public void onResult(boolean success) {
            showRewardStatic(task.burstGame, success, task.rewardAmount);
        }
    }


    /**
     * Same path as AdRewardTask, but built with the fixed 5000000 amount for offers made away from
     * the table.
     */
    private static class FallbackRewardTask implements Runnable {
        private final BurstGame burstGame;
        private final long rewardAmount;

        public FallbackRewardTask(BurstGame burstGame, long rewardAmount) {
            this.burstGame = burstGame;
            this.rewardAmount = rewardAmount;
        }

        @Override
        public void run() {
            GameData.adManager.showRewardedVideo(new FallbackRewardCallback(this));
        }
    }

    private static class FallbackRewardCallback implements AdManager.AdResultListener {

        private final FallbackRewardTask task;

        public FallbackRewardCallback(FallbackRewardTask task) {
            this.task = task;
        }

        @Override
        public void onResult(boolean success) {
            showRewardStatic(task.burstGame, success, task.rewardAmount);
        }
    }

    /**
     * These static forwarders let timer tasks and callbacks call instance methods through an
     * explicit BurstGame.
     */
    public static void endRoundTask(BurstGame burstGame) {
        burstGame.endRound();
    }

    public static void showRewardStatic(BurstGame burstGame, boolean success, long value) {
        burstGame.showReward(success, value);
    }

    public static void advanceTurnTask(BurstGame burstGame) {
        burstGame.advanceTurn();
    }

    public static boolean getPlayerTurn(BurstGame burstGame) {
        return burstGame.playerTurn;
    }

    public static void settleRoundTask(BurstGame burstGame) {
        burstGame.settleRound();
    }

    public static List getHands(BurstGame burstGame) {
        return burstGame.hands;
    }

    /**
     * A failed video still grants the fixed 1000 with a different message; the money change and
     * popup are deferred through GameHelper.postRunnable rather than run inside the ad callback.
     */
    public final void showReward(boolean isSuccess, final long gold) {
        final long finalGold;
        final String message;
        if (!isSuccess) {
            finalGold = 1000;
            message = "Sự cố xem video! Bạn được tài trợ " + 1000 + ",000$.";
        } else {
            finalGold = gold;
            message = "Chúc mừng! Bạn được tài trợ " + MoneyFormat.format(gold) + "$.";
        }
        GameHelper.postRunnable(new Runnable() {
            @Override
            public void run() {
                GameCore.instance.addMoney(finalGold, 1.6f);
                GameCore.popups.show(message, "OK", null);
            }
        });
    }

    /**
     * Prepares a new round: it refills an empty balance unless a big-win offer is pending,
     * rebuilds empty hands and shows the new-round UI.
     */
    public void resetRound() {
        if (GameCore.instance.money <= 0 && !resolving) {
            if (GameData.adManager.isRewardedReady()) {
                offerRewardAd(true);
            } else {
                GameCore.instance.addMoney(1000, 0.6f);
                GameCore.dialogs.show("Hết tiền! Bạn được tài trợ " + 1000 + ",000$.", "OK", null);
            }
        }
        // With currentIndex 2, turnIndex becomes 1, and the first advanceTurn moves it to 2, so
        // the last winner acts first; with 0 it becomes -1 and the human starts.
        turnIndex = currentIndex - 1;
        actionCount = 0;
        playerTurn = true;
        // One fresh Hand per active seat keeps hands aligned with activeSeats before scheduleDeal
        // writes to it by index.
        hands.clear();
        for (int i = 0; i < activeSeats.size(); i++) {
            hands.add(new Hand());
        }
        ChipEffect.instance.setLevel(BetSelectPopup.current.getSelectedBetIndex());
        TableScreen.instance.showNewRound();
    }

    /**
     * After 0.4 seconds every seat pays the table's maxBet as its ante; after 1.4 seconds the
     * cards are dealt.
     */
    public void scheduleCollect() {
        pendingTasks.add(Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                for (PlayerSeat seat : activeSeats) {
                    long value = ChipEffect.instance.maxBet;
                    seat.totalBet = value;
                    seat.addChips(-value);
                    ChipEffect.instance.spawn(seat.getX(Align.center), seat.getY(Align.center), value, 0);
                }

                // Only the human's ante is taken from the money display, once, outside the loop.
                GameCore.instance.addMoney(-ChipEffect.instance.maxBet, 0.6f);
            }
        }, 0.4f));
        pendingTasks.add(Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                dealHands();
            }
        }, 1.4f));

    }

    /**
     * Deals three cards to each seat in turn, starting at currentIndex and wrapping, with each
     * card delayed i times delay, e.g. 4 seats give 12 cards and the last lands at 2.2 seconds.
     */
    public void dealHands() {
        deck.resetDeck();
        int cardsToDeal = activeSeats.size() * 3;
        int seatIndex = currentIndex;
        for (int i = 0; i < cardsToDeal; i++) {
            scheduleDeal(deck.drawCard(), seatIndex, i * delay);
            seatIndex++;
            if (seatIndex >= activeSeats.size()) {
                seatIndex = 0;
            }
        }

        // Runs one second after the last card; betting begins only if playerTurn is still set.
        pendingTasks.add(Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                SoundManager.playSound("downcards");
                if (!getPlayerTurn(BurstGame.this))
                    return;
                TableScreen.instance.showActions();
                settleRoundTask(BurstGame.this);
            }
        }, delay * cardsToDeal + 1f));

    }

    /**
     * The card and seat index are captured now but applied when the task fires, so each card
     * reaches both the seat view and the hand at the same moment.
     */
    public final void scheduleDeal(final Card card, final int seatIndex, float delay) {
        pendingTasks.add(Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                activeSeats.get(seatIndex).dealCard(card);
                List<Hand> hands = getHands(BurstGame.this);
                hands.get(seatIndex).add(card.cardName);
            }
        }, delay));
    }

    /**
     * Resets counters and picks seats by player count, always starting with seat 0; counts from 2
     * to 6 choose a symmetric set of bot positions, and any other count leaves the human alone.
     */
    public void startGame(int playerCount) {
        GameCore.instance.leaveTable = true;
        streakCount = 0;
        roundCount = 0;
        currentIndex = 0;
        turnIndex = 0;
        actionCount = 0;
        for (PlayerSeat seat : allSeats) {
            seat.startRound();
        }
        // Every bot is deactivated first so that only the seats chosen below become active again.
        activeSeats.clear();
        activeSeats.add(allSeats.get(0));
        for (int i = 1; i < allSeats.size(); i++) {
            allSeats.get(i).setActive(false);
        }
        switch (playerCount) {
            case 2:
                activeSeats.add(allSeats.get(3));
                break;
            case 3:
                activeSeats.add(allSeats.get(2));
                activeSeats.add(allSeats.get(4));
                break;
            case 4:
                activeSeats.add(allSeats.get(2));
                activeSeats.add(allSeats.get(3));
                activeSeats.add(allSeats.get(4));
                break;
            case 5:
                activeSeats.add(allSeats.get(1));
                activeSeats.add(allSeats.get(2));
                activeSeats.add(allSeats.get(4));
                activeSeats.add(allSeats.get(5));
                break;
            case 6:
                activeSeats.add(allSeats.get(1));
                activeSeats.add(allSeats.get(2));
                activeSeats.add(allSeats.get(3));
                activeSeats.add(allSeats.get(4));
                activeSeats.add(allSeats.get(5));
                break;
        }
        // Each chosen bot gets a roster player before it is activated.
        for (int i = 1; i < activeSeats.size(); i++) {
            PlayerRoster.instance.swapPlayer(activeSeats.get(i), false);
            activeSeats.get(i).setActive(true);
        }
        deck.setVisible(false);
        resetRound();
        long money = GameCore.instance.money;
        TableScreen.instance.updateMoney(money, money, 0f);
        GameData.adManager.logEvent("inGameScreen");
        GameStats.reset();
        humanPlayer.refreshAvatar();
    }

    /**
     * Scores every hand, may hand the best cards to the human, stages the reveal at each seat,
     * then starts the turn cycle after AfterResolveDelay.
     */
    public final void settleRound() {

        deck.hideRemaining();

        for (int i = 0; i < activeSeats.size(); i++) {
            hands.get(i).evaluate(); // Evaluate each hand
        }

        // After a long enough losing streak, a low balance gets the best hand
        if (!GameHelper.isDesktop()) {
            // The balance tiers overlap, e.g. chips of 500 are below all four limits, so up to
            // four calls run with thresholds for 1k, 10k, 100k and 1m; a streak1k of zero turns
            // all of them off.
            if (GameStats.streak1k != 0) {
                if (activeSeats.get(0).chips < 1000) {
                    promoteBestHand((streakCount >= GameStats.streak1k));
                }
                if (activeSeats.get(0).chips < 10000) {
                    promoteBestHand((streakCount >= GameStats.streak10k));
                }
                if (activeSeats.get(0).chips < 100000) {
                    promoteBestHand((streakCount >= GameStats.streak100k));
                }
                if (activeSeats.get(0).chips < 1000000) {
                    promoteBestHand((streakCount >= GameStats.streak1m));
                }
            }
        } else {
            promoteBestHand(false);
        }

        // Reveal data is taken after any swap, so each seat shows the cards it now holds.
        for (int i = 0; i < activeSeats.size(); i++) {
            activeSeats.get(i).prepareReveal(hands.get(i).sum, hands.get(i).rank);
        }

        pendingTasks.add(Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                advanceTurnTask(BurstGame.this);
            }
        }, AfterResolveDelay));
    }

    /**
     * Moves to the next seat and either ends the betting, waits for the human, or lets a bot act
     * and schedules itself again.
     */
    public final void advanceTurn() {
        int playerCount = activeSeats.size();
        actionCount++;
        turnIndex++;
        if (turnIndex >= activeSeats.size()) {
            turnIndex = 0;
        }
        // Betting ends when at most one seat is still in, counted by PlayerSeat.turnOffCount.
        if (PlayerSeat.turnOffCount >= activeSeats.size() - 1) {
            doPunch();
            return;
        }
        // With 4 players, actionCount 9 gives cycle 2 and actionCount 13 gives cycle 3, which
        // reaches MaxRounds; because skipped seats also raise actionCount, the recursive skips
        // below always stop.
        int betCycle = (actionCount - 1) / playerCount;
        if (betCycle >= MaxRounds) {
            doPunch(); // Force winner at end
            return;
        }
        // Folded and all-in seats are passed over by recursion, each step counting as an action.
        if (activeSeats.get(turnIndex).turnedOff) {
            advanceTurn();
            return;
        }
        if (activeSeats.get(turnIndex).isAllInBet()) {
            advanceTurn();
            return;
        }
        // After everyone has acted once, a seat with no outstanding bet delta means the bets are
        // level, so the hands are revealed.
        if (activeSeats.get(turnIndex).getOwnBetDelta() == 0 && actionCount > playerCount) {
            doPunch();
            return;
        }
        if (turnIndex == 0) // Human's turn
        {
            // The flag is true from cycle 2 onward except on the first action of a cycle, e.g.
            // with 4 players actionCount 10 gives true and 9 gives false.
            BettingScreen.instance.updateTurn(betCycle >= 2 && (actionCount - 1) % playerCount != 0);
            return;
        }
        // Face anim
        CardAnimator.playTurn(turnIndex, actionCount);

        // The last seat always waits 1 second; other seats wait a random time, and a seat with
        // something at stake has one chance in three of using the GameStats bot delay range.
        float delay = 1;
        if (turnIndex != activeSeats.size() - 1) {
            boolean noBet = activeSeats.get(turnIndex).getOwnBetDelta() == 0 && activeSeats.get(turnIndex).lastBet == 0;
            if (GameHelper.randomInt(0, 2) == 0 && !noBet) {
                delay = GameHelper.randomFloat(GameStats.botDelayMin, GameStats.botDelayMax);
            } else {
                delay = GameHelper.randomFloat(1f, 1.6f);
            }
        }
        pendingTasks.add(Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                advanceTurnTask(BurstGame.this);
            }
        }, delay));
    }

    /**
     * Returns the non-folded seat with the highest score, keeping the lower index on ties; if none
     * scores above 0 it returns seat 0, and it always stores the result in currentIndex.
     */
    public final PlayerSeat findBestSeat() {
        int bestIndex = 0;
        int bestScore = 0;
        for (int i = 0; i < activeSeats.size(); i++) {
            if (activeSeats.get(i).turnedOff) {
                continue;
            }
            int score = hands.get(i).score;
            if (score > bestScore) {
                bestScore = score;
                bestIndex = i;
            }
        }
        currentIndex = bestIndex;
        return activeSeats.get(currentIndex);
    }

    /**
     * Call action for the human; as with a raise, the money display drops by the seat's lastBet.
     */
    public void hit() {
        if (activeSeats.size() == 0)
            return;

        activeSeats.get(0).callBet();
        GameCore.instance.addMoney(-activeSeats.get(0).lastBet, 0.6f);

        // Hand off to next player
        pendingTasks.add(Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                advanceTurnTask(BurstGame.this);
            }
        }, AfterActionDelay));
    }

    /**
     * Cancels every task still pending from this class, which stops an unfinished round; the list
     * only grows between calls to this method.
     */
    public void cancelTasks() {
        for (Timer.Task t : pendingTasks)
            t.cancel();
        pendingTasks.clear();
    }

    /**
     * Timer delays in seconds; endRound adds winDelay to the settle and reset delays.
     */
    private static final float AfterSettleDelay = 0.4f;
    private static final float ResetDelay = 2f;           // delay after settle
    private static final float WinRevealDelay = 1.2f;     // delay before the round result

    private static final float AfterActionDelay = 1f;
    private static final float AfterResolveDelay = 1f;
    /**
     * Number of full betting cycles before advanceTurn forces the reveal.
     */
    private static final int MaxRounds = 3;
    public List<Timer.Task> pendingTasks;

    /**
     * Registers an empty error callback with the ad manager.
     */
    public final void initAds() {
        GameData.adManager.onError(new AdManager.ErrorCallback() {});
    }

    /**
     * Lifetime match and win counters; the win count reads playerTurn, so it must run after
     * endRound has set it.
     */
    public void incrementPlayCounters() {
        int playCount = GameHelper.getInt(GameConstants.totalMatchesKey, 0) + 1;
        GameHelper.putInt(GameConstants.totalMatchesKey, playCount);
        if (playerTurn) {
            int winCount = GameHelper.getInt(GameConstants.totalWinMatchesKey, 0) + 1;
            GameHelper.putInt(GameConstants.totalWinMatchesKey, winCount);
        }
    }

    /**
     * Daily counters for matches, wins and progress, each stopping once it reaches its goal.
     */
    public void incrementStats() {
        int match = GameHelper.getInt(GameConstants.dailyRequestMatchKey, 0);
        if (match < GameConstants.dailyRequestMatchGoal) {
            match++;
            GameHelper.putInt(GameConstants.dailyRequestMatchKey, match);
        }
        if (playerTurn) {
            int win = GameHelper.getInt(GameConstants.dailyRequestWinKey, 0);
            if (win < GameConstants.dailyRequestWinGoal) {
                win++;
                GameHelper.putInt(GameConstants.dailyRequestWinKey, win);
            }
        }
        int progress = GameHelper.getInt(GameConstants.dailyRequestProgressKey, 0);
        if (progress < GameConstants.dailyRequestProgressGoal)
            GameHelper.putInt(GameConstants.dailyRequestProgressKey, ++progress);
    }

    /**
     * Non-positive wins are ignored, and the stored total is capped at dailyRequestCoinsGoal.
     */
    public void addTotalWinnings(long money) {
        // The amount is the human's profit passed in from endRound; once the stored total reaches
        // the goal, further wins are ignored.
        if (money <= 0)
            return;

        int coins = GameHelper.getInt(GameConstants.dailyRequestCoinsKey, 0);
        if (coins >= GameConstants.dailyRequestCoinsGoal)
            return;

        if (money > 0) {
            coins += money;
        }
        coins = Math.min(coins, GameConstants.dailyRequestCoinsGoal);

        GameHelper.putInt(GameConstants.dailyRequestCoinsKey, coins);
    }
}
