/*
 * Supplies opponents for table seats from a pool of avatars loaded as "ava1" to "ava13" and a
 * fixed list of names. seatPlayer takes a random avatar and name out of the pool for a seat.
 * swapPlayer replaces a seated player and puts the old avatar and name back, keeping the pool
 * size. Each opponent's balance is drawn near the player's own.
 */
package game;

import CalmeVo.Loader;

import ad.AdManager;

import app.ui.GameHelper;

import game.ads.GameData;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import poker.PlayerSeat;

public class PlayerRoster {
    public static PlayerRoster instance;

    public List<Drawable> avatars;
    public List<String> names;

    public PlayerRoster(){
        instance = this;
        initPlayers();
        registerListener();
    }

    public final void registerListener(){
        GameData.adManager.onRewardComplete(new AdManager.CompleteCallback() {

        });
    }

    public final void initPlayers(){
        avatars = new ArrayList<>();
        names = new ArrayList<>();
        for(int i=1;i<=13;i++){
            avatars.add(new TextureRegionDrawable(Loader.getTexture("ava"+i)));
        }
        names.add("Lucky Fox");
        names.add("Blaze22");
        names.add("starling900");
        names.add("KoKoMo");
        names.add("nebula31");
        names.add("lili27");
        names.add("pebble55");
        names.add("kiwi09");
        names.add("turbo64");
        names.add("bluefin");
        names.add("zqRiv");
        names.add("Tamarind");
    }

    public void seatPlayer(PlayerSeat player, int side){
        Collections.shuffle(avatars);
        Collections.shuffle(names);
        long m = GameCore.instance.money;
        // The player's balance is clamped to 5000..1000000000, and the opponent gets randomLong(m,
        // 2m); with a balance of 2000, m becomes 5000, so the opponent gets 5000 to 10000.
        if(m<5000) m = 5000;
        if(m>1000000000) m = 1000000000;
        player.sitDown(avatars.get(0),names.get(0), GameHelper.randomLong(m,m*2),side);
        // Removed so the same avatar and name are not given to two seats.
        avatars.remove(0);
        names.remove(0);
    }
    public void swapPlayer(PlayerSeat player, boolean flyIn){
        Drawable oldAvatar = player.avatarDrawable;
        String oldName = player.name;
        Collections.shuffle(avatars);
        Collections.shuffle(names);

        long m = GameCore.instance.money;
        if(m<5000) m = 5000;
        if(m>1000000000) m = 1000000000;

        player.sitDownAnimated(avatars.get(0),names.get(0), GameHelper.randomLong(m,m*2),flyIn);
        avatars.remove(0);
        names.remove(0);
        // The outgoing player's avatar and name go back into the pool for later seats.
        avatars.add(oldAvatar);
        names.add(oldName);
    }



}
