package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ui.GameConstants;

import com.badlogic.gdx.Preferences;

import game.GameCore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

import testutil.GameTest;

public class RateDialogTest extends GameTest {

    /** A player back on the same day: no start popup lies over the dialog. */
    @Override
    protected void beforeBoot(Preferences prefs) {
        Calendar now = Calendar.getInstance();
        prefs.putInteger(GameConstants.firstLoginInDayKey, now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR));
        prefs.putBoolean("IsShowInfoFirst", true);
    }

    @Test
    public void oneButtonMessageCentresTheMainButtonUntilTheNextSetup() {
        List<String> ran = new ArrayList<>();
        RateDialog dialog = GameCore.popups;
        dialog.show("Bạn không đủ tiền", "OK", () -> ran.add("ok"));
        assertTrue(waitFor(() -> !dialog.panel.hasActions(), 5));
        assertFalse(dialog.extraButton.isVisible());
        assertEquals(dialog.width / 2, dialog.mainButton.getX(1), 0.01f);
        tap(dialog.mainButton);
        assertEquals(List.of("ok"), ran);

        dialog.setup("Xem video?", "KHÔNG", null, "XEM", null);
        assertTrue(dialog.extraButton.isVisible());
        assertEquals(dialog.width / 2 - 160, dialog.mainButton.getX(1), 0.01f);
    }
}
