/*
 * Checks what the register screen does to the profile when it opens over the menu on a first start
 * with a profile stored earlier. Saving applies the edited name and avatar everywhere the profile
 * is shown, and closing keeps the stored ones. beforeBoot seeds the stored profile, and edit
 * drives the screen with taps and typed keys. assertProfile then compares the menu header, the
 * player info popup and the own rank row against the expected name and avatar frame.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import CalmeVo.Loader;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

import testutil.GameTest;

/** First start: a profile saved earlier ("Lan", avatar 3); the register screen opens over the menu. */
public class RegisterScreenTest extends GameTest {

    @Override
    protected void beforeBoot(Preferences prefs) {
        // IsShowInfoFirst is left unset here, so the boot counts as a first start and the register
        // screen opens, as StartTest's first-start case expects.
        prefs.putString("PlayerName", "Lan");
        prefs.putInteger("PlayerAvatar", 3);
    }

    static String text(Label label) {
        return label.getText().toString();
    }

    static boolean shows(Image image, TextureRegion b) {
        // Only texture identity and region origin are compared, so two frames cut from one texture
        // are told apart by their x/y offset; the cast fails if the image holds another drawable
        // type.
        TextureRegion a = ((TextureRegionDrawable) image.getDrawable()).getRegion();
        return a.getTexture() == b.getTexture() && a.getRegionX() == b.getRegionX() && a.getRegionY() == b.getRegionY();
    }

    /** Types "Minh", picks avatar 5 and taps the given button. */
    private void edit(boolean save) {
        RegisterScreen reg = RegisterScreen.instance;
        // Taps are sent only after the panel has no running actions, so they hit the settled
        // layout.
        assertTrue(reg.isVisible() && waitFor(() -> !reg.panel.hasActions(), 5));
        tap(reg.nameField);
        for (char c : "Minh".toCharArray()) stage().keyTyped(c);
        tap(reg.avatarGrid.getChildren().get(5));
        tap(save ? reg.saveButton : reg.closeButton);
        assertTrue(waitFor(() -> !reg.isVisible(), 5));
    }

    private void assertProfile(String name, int avatar) {
        MainMenuScreen menu = MainMenuScreen.instance;
        // The popup is refreshed before its labels are read, so it is checked against the profile
        // as it stands now.
        PlayerInfoPopup.current.refreshPlayerInfo();
        assertEquals(name, text(menu.nameLabel));
        assertEquals(name, text(PlayerInfoPopup.current.nameLabel));
        assertEquals(name, text(menu.myRankRow.rowNameLabel));
        // All three images must show this one frame, taken from the loader's avatar frames by
        // index.
        TextureRegion ava = Loader.getFrame("ava", avatar);
        assertTrue(shows(menu.avatarImage, ava));
        assertTrue(shows(PlayerInfoPopup.current.avatarImage, ava));
        assertTrue(shows(menu.myRankRow.rowAvatar, ava));
    }

    @Test
    public void saveShowsTheNewProfile() {
        edit(true);
        assertProfile("Minh", 5);
        // 5000k is far below the generated list (10M..100M): the own row is outside it.
        assertEquals("99+", text(MainMenuScreen.instance.myRankRow.rankLabel));
    }

    @Test
    public void closeKeepsTheSavedProfile() {
        edit(false);
        assertProfile("Lan", 3);
    }
}
