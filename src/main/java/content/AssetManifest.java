/*
 * Turns three space-separated key tables, plus generated card keys, into AssetInfo lists that give
 * each asset's path and type. Atlas regions are flagged loaded and have a bare .png path, while
 * preload images and sounds are not flagged and carry their folder. The constructor does all the
 * work once, and keys() expands the ranges.
 */
package content;

import content.AssetInfo.AssetType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every asset key the game uses. "name1-4" stands for name1..name4. Loader registers `queued` and
 * `initial` when it is built and `atlas` once Atlas/dataTexture.atlas is loaded.
 */
public class AssetManifest {
    /** Regions of Atlas/dataTexture.atlas; the cards 1c..13s are added in the constructor. */
    static final String ATLAS = "back0 10k 20k 50k 100k 200k 500k ava0-13 day1-7 txt_x2 txt_x5 txt_x10 txt_x15 txt_x20"
            + " arrowLeft arrowRight ava_overlay avatarBox bar_money box boxInfo btnGreen_Video btnNo btnSpinMenu btnYes"
            + " btn_blue btn_exit btn_gamekhac btn_gift btn_green btn_guide btn_guide2 btn_leaderboard btn_menu"
            + " btn_nhiemvu btn_rate btn_red btn_soundOff btn_soundOn btn_spin btn_start btn_video btn_x circle hand"
            + " icon_card icon_money icon_money_small icon_winRate leaderboard_box logo_small mission myRankBox shadow";
    /** Separate images: PreloadTexture/<key>.png. */
    static final String PRELOAD = "bg_start table table_play popup popup_small header footer box_leaderboard"
            + " circle_outside circle_wheel giftbox icon_thanglon smallbox";
    /** Sounds/<key>.wav. */
    static final String SOUNDS = "pop coin bet follow turnoff downcards dissapoint ChipLand1-4 DealCard1-5 punch1-3"
            + " clap1-3 suprise1-2 yeah1-2";

    public List<AssetInfo> queued = new ArrayList<>();
    public List<AssetInfo> initial = new ArrayList<>();
    public List<AssetInfo> atlas = new ArrayList<>();

    public AssetManifest() {
        for (int rank = 1; rank <= 13; rank++) {
            for (char suit : "cdhs".toCharArray()) {
                // The empty string makes this string concatenation; without it the int and the
                // char would add numerically. The loops yield 52 keys from "1c" to "13s", each
                // with a path such as "1c.png".
                atlas.add(new AssetInfo(rank + "" + suit, rank + "" + suit + ".png", AssetType.Texture, true));
            }
        }
        for (String key : keys(ATLAS)) atlas.add(new AssetInfo(key, key + ".png", AssetType.Texture, true));
        for (String key : keys(PRELOAD)) initial.add(new AssetInfo(key, "PreloadTexture/" + key + ".png", AssetType.Texture, false));
        for (String key : keys(SOUNDS)) queued.add(new AssetInfo(key, "Sounds/" + key + ".wav", AssetType.Sound, false));
    }

    private static List<String> keys(String table) {
        List<String> keys = new ArrayList<>();
        // The lazy prefix and matches() over the whole word split "ChipLand1-4" into "ChipLand", 1
        // and 4. A word without a dash range, such as "10k", fails to match and is kept as
        // written.
        Pattern range = Pattern.compile("(.*?)(\\d+)-(\\d+)");
        for (String word : table.split(" ")) {
            Matcher m = range.matcher(word);
            if (!m.matches()) {
                keys.add(word);
                continue;
            }
            // Both bounds are inclusive, so 1-4 adds four keys; a reversed range such as 4-1 adds
            // none.
            for (int i = Integer.parseInt(m.group(2)); i <= Integer.parseInt(m.group(3)); i++) keys.add(m.group(1) + i);
        }
        return keys;
    }
}
