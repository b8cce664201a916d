/*
 * Serves a crossData feed of nine games and an 8x8 PNG icon from an HttpServer on a free loopback
 * port, and points the crossdata.url system property at the feed for the whole class. The test
 * checks that the menu's game list fills with eight of the nine entries and that tapping a game
 * opens its store page through a mocked Gdx.net. The server and property are torn down after the
 * class.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.matches;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import testutil.GameTest;

/** The feed of 9 games served by a local server; the game is pointed at it by crossdata.url. */
public class GameListPopupTest extends GameTest {
    static HttpServer server;

    @BeforeClass
    public static void serveFeed() throws Exception {
        // Port 0 lets the system choose a free port; the real one is read back below to build the
        // base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        StringBuilder json = new StringBuilder("{\"crossData\":[");
        for (int i = 1; i <= 9; i++) {
            // Each entry has name_vi, packageUrl and icon128 fields: i = 3 gives "Game 3" and
            // com.t.g3, and all share the one icon URL.
            json.append(i > 1 ? "," : "").append("{\"name_vi\":\"Game ").append(i).append("\",\"packageUrl\":\"com.t.g")
                .append(i).append("\",\"icon128\":\"").append(base).append("/i.png\"}");
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank ARGB image encoded as PNG gives the icon requests real image bytes to decode.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", png);
        serve("/feed", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        serve("/i.png", png.toByteArray());
        server.start();
        System.setProperty("crossdata.url", base + "/feed");
    }

    static void serve(String path, byte[] body) {
        server.createContext(path, ex -> {
            // The exact body length goes in the header before the body is written; closing the
            // exchange ends the response.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
    }

    @AfterClass
    public static void stop() {
        // Clearing the property keeps later test classes off this server, which is then stopped
        // with no delay.
        System.clearProperty("crossdata.url");
        server.stop(0);
    }

    @Test
    public void feedListsEightGamesAndOpensTheStore() {
        MainMenuScreen menu = MainMenuScreen.instance;
        // The hint label reading "8" marks the feed as loaded and listed; the limit allows for the
        // network round trip.
        assertTrue(waitFor(() -> "8".equals(menu.hintLabel.getText().toString()), 10));
        // The grid is the last child added to the popup's panel.
        Table grid = (Table) GameListPopup.current.panel.getChildren().peek();
        assertEquals(8, grid.getChildren().size);
        Group cell = (Group) grid.getChildren().first();
        // Child 1 of a cell is its name label; which game lands first is not fixed, hence the
        // pattern.
        assertTrue(((Label) cell.getChildren().get(1)).getText().toString().matches("Game [1-9]"));

        RegisterScreen reg = RegisterScreen.instance;
        // The register screen is waited out until its panel has no running actions and then
        // closed, so the menu button under it can be tapped.
        assertTrue(waitFor(() -> !reg.panel.hasActions(), 5));
        tap(reg.closeButton);
        assertTrue(waitFor(() -> !reg.isVisible(), 5));
        tap(menu.otherGamesButton);
        assertTrue(waitFor(() -> !GameListPopup.current.panel.hasActions(), 5));
        // Gdx.net is swapped for a mock only after the feed has loaded over the real one.
        Net net = Gdx.net = mock(Net.class);
        tap(GameListPopup.current.gameButton);
        verify(net).openURI(matches("market://details\\?id=com\\.t\\.g[1-9]"));
    }
}
