/*
 * Keeps one registry of asset descriptors per kind (images, sounds, music), keyed by asset key,
 * and feeds their paths to a libGDX AssetManager. It then serves textures, regions, particle files
 * and sounds back through static accessors that read the most recent instance. The constructor
 * installs the codec on the manager, reads the manifest, queues its queued list, and runs init,
 * which loads fonts and the initial list and blocks until they finish. load must come after that,
 * since it adds to the particle map that init creates; it either blocks again or leaves update to
 * poll until the manager is done and then run the callback. On WebGL, queued manifest entries are
 * only recorded, and sounds and music go through the two native calls instead of the manager.
 */
package CalmeVo;

import app.ui.GameHelper;

import codec.AssetCodec;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import content.AssetInfo;
import content.AssetInfo.AssetType;
import content.AssetManifest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Loader {
	/**
	 * Set by the constructor; every static accessor reads through it, so a Loader must exist
	 * before any of them is called.
	 */
	public static Loader instance;

	public Map<String, AssetInfo> audios;
	public Map<String, AssetInfo> music;
	public Map<String, AssetInfo> images;
	/**
	 * Filled only on WebGL, where queueAssets records manifest entries here instead of loading
	 * them.
	 */
	public Map<String, AssetInfo> queued;
	public Map<String, FileHandle> particles;
	public FileHandle particleDir;

	public AssetManifest manifest;
	public TextureAtlas cardAtlas;

	public static HashMap<String,TextureAtlas> spineAtlas = new HashMap<>();

	public AssetManager manager;

	public static BitmapFont fontDefault;
	public static BitmapFont fontSecond;
	public static BitmapFont fontThird;
	public static BitmapFont defaultFont;
	public static BitmapFont fontGold;
	public static BitmapFont fontRank;

	/**
	 * Stored by load when it gets a callback; update runs it once the manager finishes and then
	 * clears it.
	 */
	public Runnable onFinish;

	public static native void PlaySound_H5(String path);

	public static native void LoadSound_H5(String path);

	public Loader(){
		instance = this;
		audios = new HashMap<>();
		music = new HashMap<>();
		images = new HashMap<>();
		queued = new HashMap<>();
		manager = new AssetManager();

		AssetCodec.install(true,manager,new String[]{"PreloadTexture","Atlas","Fonts","NoAtlas","spine"});
		manifest = new AssetManifest();
		queueAssets();
		init();
	}
	public final void queueAssets(){
		// Off WebGL each entry is queued without a flush, and the finishLoading call in init then
		// completes the loads.
		for(AssetInfo info : manifest.queued){
			if(GameHelper.isWebGL()){
				queued.put(info.key,info);
			} else {
				loadAsset(info,false);
			}
		}
	}

	public void load(Runnable callback){

		manager.load( "Atlas/dataTexture.atlas",TextureAtlas.class);
		manager.load( "spine/figure.atlas",TextureAtlas.class);
		// Blocks so both atlases can be fetched on the next lines; the atlas list queued after
		// this is not waited for unless callback is null.
		manager.finishLoading();
		cardAtlas = manager.get("Atlas/dataTexture.atlas", TextureAtlas.class);
		spineAtlas.put("figure",manager.get("spine/figure.atlas", TextureAtlas.class));
		loadParticles();

		loadAll(manifest.atlas);
		// With no callback the remaining loads finish here; otherwise update must be called each
		// frame to complete them and run the callback.
		if (callback == null) {
			manager.finishLoading();
		} else {
			onFinish = callback;
		}

	}


	public final void init(){
		particleDir = Gdx.files.internal("Particle/");

		particles = new HashMap<>();
		particles.put("loading", Gdx.files.internal("Particle/loading"));

		loadFonts();
		loadAll(manifest.initial);
		// Waits for the initial list and any non-WebGL queued entries, so the accessors can fetch
		// them right after construction.
		manager.finishLoading();
	}

	public final void loadParticles(){
		particles.put("btdownload.p", Gdx.files.internal("Particle/btdownload.p"));
		particles.put("btEffect2.p", Gdx.files.internal("Particle/btEffect2.p"));
		particles.put("icon128.p", Gdx.files.internal("Particle/icon128.p"));
		particles.put("newround.p", Gdx.files.internal("Particle/newround.p"));
		particles.put("burst", Gdx.files.internal("Particle/burst"));
		particles.put("win2.p", Gdx.files.internal("Particle/win2.p"));
		particles.put("coin.p", Gdx.files.internal("Particle/coin.p"));
	}

	public static TextureRegion getFrame(String key , int index){
		// For key "ava" and index 3 the image key is "ava3".
		String name = key + Integer.toString(index);
		AssetInfo info = instance.images.get(name);

		// The region name is the path up to its first dot, so "cards/ace.png" looks up region
		// "cards/ace".
		String[] parts = info.path.split("\\.");
		String regionName = parts[0];

		// An entry marked loaded was never queued by loadTexture, so it comes from cardAtlas;
		// otherwise the manager must already hold the texture under its full path.
		if(instance.cardAtlas != null && info.loaded)
			return instance.cardAtlas.findRegion(regionName);
		else
			return new TextureRegion(instance.manager.get(info.path, Texture.class));
	}

	public static FileHandle getParticle(String name){
		return instance.particles.get(name);
	}

	public static TextureRegion getTexture(String name){

		AssetInfo info = instance.images.get(name);

		// Same lookup as getFrame, but by the image key itself.
		String[] parts = info.path.split("\\.");
		String regionName = parts[0];

		if(instance.cardAtlas != null && info.loaded)
			return instance.cardAtlas.findRegion(regionName);
		else
			return new TextureRegion(instance.manager.get(info.path, Texture.class));
	}

	public static void playSound(String name){
		AssetInfo info = instance.audios.get(name);
		// On WebGL the path goes to the native player; elsewhere the sound must already be loaded
		// by the manager.
		if(GameHelper.isWebGL()) {
			PlaySound_H5(info.path);
		} else
			instance.manager.get(info.path, Sound.class).play();
	}

	public static TextureRegion loadRegion(String path){
		byte[] bytes = Gdx.files.internal(path).readBytes();
		// Bytes the codec recognises as encoded are decoded first; other files go to Pixmap as
		// they are.
		if(AssetCodec.isEncoded(bytes)) bytes = AssetCodec.decode(bytes);
		Pixmap pixmap = new Pixmap(bytes,0,bytes.length);
		return new TextureRegion(new Texture(pixmap));
	}

	public final void loadFonts(){
		String prefixPath = "Fonts/";
		TextureRegion texture = loadRegion(prefixPath + "font.png");
		fontDefault = new BitmapFont(
			Gdx.files.internal(prefixPath + "font.fnt")
			,texture, false);

		texture = loadRegion(prefixPath + "font2.png");
		fontSecond = new BitmapFont(
				Gdx.files.internal(prefixPath + "font2.fnt")
				,texture, false);
		texture = loadRegion(prefixPath + "font3.png");
		fontThird = new BitmapFont(
				Gdx.files.internal(prefixPath + "font3.fnt")
				,texture, false);

		texture = loadRegion(prefixPath + "font_gold.png");
		fontGold = new BitmapFont(
				Gdx.files.internal(prefixPath + "font_gold.fnt")
				,texture, false);

		texture = loadRegion(prefixPath + "purpleRankpurpleRank.png");
		fontRank = new BitmapFont(
				Gdx.files.internal(prefixPath + "purpleRankpurpleRank.fnt")
				,texture, false);
		// defaultFont is an alias of fontDefault, not a separate font.
		defaultFont = fontDefault;
	}

	public final void loadAll(List<AssetInfo> assets){
		for(AssetInfo asset : assets){
			loadAsset(asset,false);
		}
	}

	public void loadAsset(AssetInfo info,boolean flush) {
		// Each kind loads only if its key registers as new, so a duplicate key is neither stored
		// nor loaded again.
		if(info.type == AssetType.Texture && registerAsset(info,images))
			loadTexture(info);
		if(info.type == AssetType.Sound && registerAsset(info,audios))
			loadSound(info);
		if(info.type == AssetType.Music && registerAsset(info,music))
			loadMusic(info);
		// Passing true blocks until everything queued so far has loaded; loadAll passes false and
		// leaves that to its caller.
		if (flush) {
			manager.finishLoading();
		}
	}

	public final boolean registerAsset(AssetInfo info, Map<String,AssetInfo> map){
		// On a duplicate key the first entry is kept and both paths are logged.
		if(map.containsKey(info.key)) {
			GameHelper.logMessage("Erro trung ten: " + info.path + "// " + map.get(info.key).path);
			return false;
		}
		map.put(info.key, info);
		return true;
	}

	public final void loadSound(AssetInfo info){
		if(!GameHelper.isWebGL())
			manager.load(info.path, Sound.class);
		else LoadSound_H5(info.path);
	}

	public final void loadMusic(AssetInfo info){
		if(!GameHelper.isWebGL())
			manager.load(info.path, Music.class);
		else LoadSound_H5(info.path);
	}

	public final void loadTexture(AssetInfo info){
		// Entries with loaded set are served from cardAtlas by the accessors, so they are not
		// queued here.
		if(!info.loaded) {
			manager.load(info.path, Texture.class);
		}
	}

	public void update() {
		if(onFinish == null) return;

		// manager.update advances loading a step and returns true once the queue is empty; the
		// callback then runs exactly once.
		if(manager.update()){
			onFinish.run();
			onFinish = null;
		}
	}
}
