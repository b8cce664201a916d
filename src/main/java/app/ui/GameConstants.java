/*
 * Holds the string keys and numeric goals and rewards for daily login, the prize wheel, daily
 * requests and match totals. Every field is public, static and not final, so any code can reassign
 * it at run time.
 */
package app.ui;

public class GameConstants {

    public static String firstLoginInDayKey = "FIRST_LOGIN_IN_DAY";
    public static String spinsAvailableKey = "SO_LUOT_DUOC_QUAY";
    public static String spinResultKey = "KET_QUA_QUAY";
    public static String dailyLoginDrawnCountKey = "SO_QUA_TRONG_NGAY_DAILY_LOGIN";
    public static String dailyLoginClaimedCountKey = "SO_QUA_DA_NHAN_DAILY_LOGIN";
    public static String dailyGiftCountKey = "SO_QUA_DAILY_GIFT";
    public static String dailyRequestMatchKey = "SO_TRAN_DAILY_REQUEST";
    public static String dailyRequestWinKey = "SO_TRAN_THANG_DAILY_REQUEST";
    public static String dailyRequestProgressKey = "SO_TRAN_PROGRESS_REQUESET";
    public static String dailyRequestCoinsKey = "TIEN_KIEM_DUOC_DAILY_REQUEST";
    public static String dailyRequestClaimedMatchKey = "DA_NHAN_SO_TRAN_DAILY_REQUEST";
    public static String dailyRequestClaimedWinKey = "DA_NHAN_SO_TRAN_THANG_DAILY_REQUEST";
    public static String dailyRequestClaimedCoinsKey = "DA_NHAN_TIEN_KIEM_DUOC_DAILY_REQUEST";

    /**
     * Goals for the daily request counters; dailyRequestTarget below holds the same 20 as the
     * match goal.
     */
    public static int dailyRequestMatchGoal = 20;
    public static int dailyRequestWinGoal = 10;
    /**
     * Equals the largest entry in dailyLoginRewards.
     */
    public static int dailyRequestCoinsGoal = 100000;
    public static int dailyRequestProgressGoal = 500;
    /**
     * dailyLoginRewards below holds 7 entries, not 12.
     */
    public static int dailyLoginDays = 12;
    public static int dailyRequestTarget = 20;
    public static int dailyRequestMaxMinutes = 59;

    public static String totalMatchesKey = "TONG_SO_TRAN";
    public static String totalWinMatchesKey = "TONG_SO_TRAN_THANG";

    public static int defaultCoinAmount = 10000;

    /**
     * Seven entries in ascending order, from 10000 up to 100000.
     */
    public static int[] dailyLoginRewards = {10000, 20000, 30000, 40000, 60000, 80000, 100000};

    /**
     * Ten entries in no sorted order, ranging from 1000 to 50000.
     */
    public static int[] wheelPrizes = {50000, 2000, 15000, 9000, 3000, 10000, 5000, 1000, 20000, 7000};

    /**
     * Each daily request goal has its own reward; the progress reward, 50000, is the only one
     * above 20000 and equals videoBonusReward.
     */
    public static int dailyRequestMatchReward = 20000;
    public static int dailyRequestWinReward = 20000;
    public static int dailyRequestCoinsReward = 20000;
    public static int dailyRequestProgressReward = 50000;
    public static int videoBonusReward = 50000;

}
