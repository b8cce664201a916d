package boot;

import app.ui.GameConstants;
import app.ui.GameHelper;

import java.util.Calendar;

/**
 * Daily bookkeeping at start. The first start of a new day (firstLoginInDayKey holds the day it
 * last ran) makes one more daily-login reward due, gives the two daily gifts back and clears the
 * daily mission counters and their claimed flags.
 */
public class BootConfig {

    public static void init() {
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        if (GameHelper.getInt(GameConstants.firstLoginInDayKey, 0) == today) {
            return;
        }
        GameHelper.putInt(GameConstants.firstLoginInDayKey, today);

        GameHelper.putInt(GameConstants.dailyLoginDrawnCountKey, GameHelper.getInt(GameConstants.dailyLoginDrawnCountKey, 0) + 1);
        GameHelper.putInt(GameConstants.dailyGiftCountKey, 2);

        GameHelper.putInt(GameConstants.dailyRequestMatchKey, 0);
        GameHelper.putInt(GameConstants.dailyRequestWinKey, 0);
        GameHelper.putInt(GameConstants.dailyRequestCoinsKey, 0);
        GameHelper.putBoolean(GameConstants.dailyRequestClaimedMatchKey, false);
        GameHelper.putBoolean(GameConstants.dailyRequestClaimedWinKey, false);
        GameHelper.putBoolean(GameConstants.dailyRequestClaimedCoinsKey, false);
    }
}
