/*
 * Boots the game and holds the player's balance. The constructor initialises config and services,
 * loads the balance and builds every screen singleton. It then creates the chip effect, roster and
 * burst game, starts a background fetch of the cross-promotion list and shows the start-up popups;
 * that last step reads screens made by createSingletons, so the order matters. The balance is kept
 * in local preferences and mirrored to the ad manager, scaled by 1000, on each change. confirmExit
 * and showRewardAd build prompts with the shared dialog and the two-button popup.
 */
package game;

import ad.AdManager;

import app.popup.BetSelectPopup;
import app.popup.BettingScreen;
import app.popup.BonusChoicePopup;
import app.popup.DailyRewardScreen;
import app.popup.GameListPopup;
import app.popup.GiftScreen;
import app.popup.DailyGiftScreen;
import app.popup.MainMenuScreen;
import app.popup.MessageDialog;
import app.popup.MissionScreen;
import app.popup.MultiplierScreen;
import app.popup.NoticePopup;
import app.popup.OverScene;
import app.popup.PlayerInfoPopup;
import app.popup.RateDialog;
import app.popup.RegisterScreen;
import app.popup.RewardCountdownPopup;
import app.popup.RulesScreen;
import app.popup.SettingsPopup;
import app.popup.TableScreen;
import app.popup.TwoButtonPopup;
import app.popup.WheelScreen;
import app.popup.WinPopup;
import app.popup.YesNoPopup;

import app.ui.GameHelper;
import app.ui.HttpClient;
import app.ui.RemoteImage;
import app.ui.SoundManager;

import boot.BootConfig;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import game.ads.GameData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import poker.SceneLayout;

import preload.Preloader;

import services.Services;

import util.GameStats;
import util.MoneyFormat;

public class GameCore {
	public static GameCore instance;
	/**
	 * Starting balance until the callback in loadMoney replaces it.
	 */
	public long money = 5000;
    /**
     * Chooses which prompt confirmExit shows: leaving the table when true, quitting the game when
     * false.
     */
    public boolean leaveTable = false;

    public GameCore() {
		instance = this;
		BootConfig.init();
		new Services();
		loadMoney();

		createSingletons();
        new ChipEffect();
        new PlayerRoster();
        new BurstGame();
        fetchCrossData();

        showStartPopups();

	}

	/**
	 * Two separate dialog instances; confirmExit uses dialogs.
	 */
	public static RateDialog dialogs;
	public static RateDialog popups;



	public static void fetchCrossData(){
        // The request and parsing run off the render thread; textures are gathered later on it
        // through postRunnable.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The address can be overridden with the crossdata.url system property.
                String url  = System.getProperty("crossdata.url", "https://api.crossdata.example/z/com.baicao");
                String data = HttpClient.get(url);
                JsonReader jsonReader = new JsonReader();
                try {
                    JsonValue root = jsonReader.parse(data);
                    JsonValue games = root.get("crossData");

                    List<JsonValue> gameArr = new ArrayList<>();
                    for(int i=0;i<games.size;i++) {
                        gameArr.add(games.get(i));
                    }
                    // Shuffled so each launch shows a different subset; at most 8 are kept, so 12
                    // entries give 8 and 5 give 5.
                    Collections.shuffle(gameArr);
                    int lim = 8;
                    if(gameArr.size()<=lim){
                        lim = gameArr.size();
                    }
                    final String[] names = new String[lim];
                    final String[] packageUrls = new String[lim];
                    final String[] icons = new String[lim];
                    for(int i=0;i<names.length;i++){
                        names[i] = gameArr.get(i).getString("name_vi");
                        packageUrls[i] = gameArr.get(i).getString("packageUrl");
                        icons[i] = gameArr.get(i).getString("icon128");
                    }
                    GameHelper.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The Texture objects are gathered here on the render thread, where
                            // libGDX graphics work must run.
                            Texture[] regions = new Texture[icons.length];
                            for(int i=0;i<icons.length;i++){
                                RemoteImage image = new RemoteImage(icons[i],180,180);
                                regions[i] = image.data;
                            }
                            GameListPopup.current.populateGames(names,regions,packageUrls);
                        }
                    });

                } catch (Exception e){
                }
            }
        }).start();
	}


	public static void showRewardAd(final long reward, final Runnable onCancel, final Runnable onNo, final Runnable onYes){
        // When no rewarded video is ready, only onCancel runs, if given.
        if(GameData.adManager.isRewardedReady()){
			String money = MoneyFormat.format(reward);
			String content = "B\u1ea0N NH\u1eacN \u0110\u01af\u01a0C "+money+", XEM VIDEO \u0110\u1ec2 X2 TI\u1ec0N TH\u01af\u1edeNG";
			TwoButtonPopup.current.setup(content,"KH\u00d4NG", new Runnable() {
				@Override
				public void run() {
					if(onNo != null) onNo.run();
				}
			}, "XEM", new Runnable() {
				@Override
				public void run() {
					GameData.adManager.showRewardedVideo(new AdManager.AdResultListener() {
						@Override
						public void onResult(boolean success) {
							// A successful video runs onYes, otherwise onNo; either may be null
							// and is then skipped.
							Runnable r = success ? onYes : onNo;
							if(r != null) r.run();
						}
					});
				}
			});
		}
		else if(onCancel != null){
			onCancel.run();
		}
	}

	// opens the daily reward screen when it is due, then the first-run info
	public final void showStartPopups(){
		DailyRewardScreen screen = DailyRewardScreen.instance;
		if(screen.rewardAvailable){
			screen.show();
		}
		showFirstInfo();
	}

	public final void registerListener(){
        GameData.adManager.onConsentRequest(new AdManager.ConsentCallback() {
        });
    }

    public void showFirstInfo(){
	    // The flag is set before anything is shown, so this branch runs only on the first launch;
	    // it closes the daily reward screen that showStartPopups may have just opened, so
	    // registration takes its place.
	    if(!GameHelper.getBoolean("IsShowInfoFirst",false)){
            GameHelper.putBoolean("IsShowInfoFirst",true);
            MainMenuScreen.instance.refreshPlayerInfo();
            RegisterScreen.instance.show();
            DailyRewardScreen.instance.dismiss();
        }
    }
    public final void createSingletons(){

		new TableScreen();
		new BettingScreen();

		// The main menu is shown and made the current scene before the remaining screens exist.
		new MainMenuScreen().show();
		SceneLayout.replaceScene(MainMenuScreen.instance);

		new MultiplierScreen();

		new RewardCountdownPopup();

		new BetSelectPopup();

		new SettingsPopup();
		new WinPopup();
		new WheelScreen();
		dialogs = new RateDialog();
		new MessageDialog();
		popups = new RateDialog();
		new NoticePopup();
		new DailyRewardScreen();
		new DailyGiftScreen();
		new BonusChoicePopup();
		new GiftScreen();
		new MissionScreen();
		new GameListPopup();
		new RulesScreen();
		new PlayerInfoPopup();
		new RegisterScreen();
		new YesNoPopup();
		new TwoButtonPopup();

	}
	public final void loadMoney(){
        registerListener();
        // A positive remote value is taken once: it is copied locally and the remote copy is set
        // to 0, so later launches read the stored balance. A value of 0 or less falls back to the
        // local "money" key, which defaults to 5000.
        GameData.adManager.fetchDouble("money", 5000.0, new AdManager.ValueCallback() {
			@Override
			public void onValue(double value) {
				if(value<=0) {
					money = GameHelper.getLong("money", 5000);
				} else {
					money = (long)value;
					GameData.adManager.putDouble("money",0.0);
					GameHelper.putLong("money", money);
				}
				// Whatever the source, the balance never starts below 1000.
				if(money<1000)  money = 1000;
				OverScene.instance.dismiss();
			}
		});

		// Runs right after registering the callback, without waiting for it.
		Preloader.prepare();
        Preloader.start();
		GameStats.load();
	}

	public void confirmExit(){
		// Does nothing unless Back or Escape was just pressed. leaveTable chooses between the leave-table
		// and quit-game prompts.
		if(GameHelper.isBackPressed()){
			SoundManager.playPopSound();
			if(leaveTable){
				Runnable onYes = new Runnable() {
					@Override
					public void run() {
                        // The burst game's pending tasks are cancelled before returning to the
                        // main menu; the second button gets no action.
                        BurstGame.instance.cancelTasks();
						MainMenuScreen.instance.show();
					}
				};
				dialogs.setup("B\u1ea1n c\u00f3 ch\u1eafc r\u1eddi kh\u1ecfi b\u00e0n kh\u00f4ng?","C\u00f3", onYes,"Kh\u00f4ng",null);
			} else {
				Runnable onYes = new Runnable() {
					@Override
					public void run() {
						GameHelper.exitApp();
					}
				};
				dialogs.setup("B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t kh\u1ecfi game kh\u00f4ng?","C\u00f3", onYes,"Kh\u00f4ng",null);
			}
		}
	}
	public boolean addMoney(long d, float time) {
		long nm = money + d;
		// A change that would go below zero is refused and nothing is updated; with money 300, a d
		// of -500 gives -200 and returns false.
		if(nm<0) return false;
		// money is the old balance, read before the update.
		TableScreen.instance.updateMoney(nm,money, time);
		money = nm;
		GameHelper.putLong("money",money);
        // The ad manager side holds the balance times 1000, so a balance of 5000 is sent as
        // 5000000.
        GameData.adManager.setLong("money",money*1000);
        GameData.adManager.grantCoins(money*1000, new AdManager.CompleteCallback() {
        });
        MainMenuScreen.instance.updateMoneyLabel();
		return true;
	}

    public boolean addMoneyQuiet(long d, float time) {
        // Same update as addMoney but without the table animation; instead the ranking refreshes
        // and the gift screen shows the amount d.
        long nm = money + d;
        if(nm<0) return false;
        money = nm;
        GameHelper.putLong("money",money);
        GameData.adManager.setLong("money",money*1000);
        GameData.adManager.grantCoins(money*1000, new AdManager.CompleteCallback() {
        });
        MainMenuScreen.instance.refreshRanking();
        GiftScreen.instance.showReward(d);
        MainMenuScreen.instance.updateMoneyLabel();
        return true;
    }
}
