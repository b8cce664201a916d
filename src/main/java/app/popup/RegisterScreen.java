/*
 * Profile setup popup with a name field, a five-by-two avatar grid and close and save buttons.
 * Tapping the field opens the platform text input dialog instead of the on-screen keyboard.
 * Tapping an avatar dims every tile to 0.4 and lights the chosen one. Save stores the name, with
 * "Player" for an empty name, and the selected avatar. Close writes back the stored name and the
 * avatar loaded on show. Both then call PlayerData.saveAndUpload, whose callbacks set the static
 * registered flag and status message, and dismiss the screen.
 */
package app.popup;

import CalmeVo.Loader;

import app.data.PlayerData;
import app.ui.GameHelper;
import app.ui.LeftClickListener;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class RegisterScreen extends BaseScreen {

	public static RegisterScreen instance;
	public Actor closeButton, saveButton;
	public Actor background;
	public TextField nameField;

	public Table avatarGrid;
	public int selectedAvatar;
	/**
	 * Avatar read from storage in show; close uses it to undo an unsaved selection.
	 */
	public int savedAvatar;
	public static boolean registered = false;
	public static String statusMessage = "";
	/**
	 * Set to 1 while the native input dialog is open so a second focus event does not open
	 * another. The dialog's input and cancel callbacks set it back to 0.
	 */
	public static int inputBusy;
	public RegisterScreen() {
		instance = this;
		overlay.setColor(new Color(0, 0, 0, 0.9f));

		background = UiFactory.addPanel(Loader.getTexture("popup"), StageManager.SCREEN_WIDTH * 0.8f, StageManager.SCREEN_HEIGHT * 0.8f,
				panel);
		background.setVisible(false);

		UiFactory.createLabel("THIẾT LẬP THÔNG TIN", Color.WHITE, 1.2f, background.getX(Align.center), background.getY(Align.top) - 30,
				Align.top, panel);

		// ===== 1. TEXTFIELD =====
		TextField.TextFieldStyle style = new TextField.TextFieldStyle();
		style.font = Loader.fontDefault;
		style.fontColor = Color.BLACK;

		TextureRegion selectionRegion = Loader.loadRegion("NoAtlas/tfSelection.png");
		TextureRegion backgroundRegion = Loader.loadRegion("NoAtlas/tfbackground.png");
		TextureRegion cursorRegion = Loader.loadRegion("NoAtlas/cursor.png");

		style.selection = new TextureRegionDrawable(selectionRegion);
		style.background = new TextureRegionDrawable(backgroundRegion);
		style.cursor = new TextureRegionDrawable(cursorRegion);

		nameField = new TextField("", style);
		nameField.setMessageText("Nhập tên...");
		nameField.setMaxLength(20);
		// style.font is the shared Loader.fontDefault, so this scale applies to every user of that
		// font.
		style.font.getData().setScale(1.f);
		style.background.setLeftWidth(20);

		// Opening the on-screen keyboard shows a native text input dialog instead
		TextField.OnscreenKeyboard listener = new TextField.OnscreenKeyboard() {
			@Override
			public void show(boolean hasFocus) {
				if (inputBusy == 1)
					return;

				inputBusy = 1;
				Gdx.input.getTextInput(new Input.TextInputListener() {
					@Override
					public void input(String value) {
						// The typed name goes to PlayerData right away, before save; the field
						// text is updated so saveProfile reads the same value.
						PlayerData.name = value;
						showStatus(statusMessage);
						nameField.setText(value);
						inputBusy = 0;
					}

					@Override
					public void canceled() {
						inputBusy = 0;
					}
				}, "Tên người chơi", nameField.getText(), "");
			}
		};

		nameField.setOnscreenKeyboard(listener);
		nameField.setSize(500,70);
		nameField.setPosition(background.getX(Align.center), background.getY(Align.top) - 200, Align.center);
		UiFactory.createLabel("Tên người chơi", Color.WHITE, 1f, background.getX(Align.center),
				background.getY(Align.top) - 160, Align.bottom, panel);
		UiFactory.createLabel("Chọn Avatar", Color.WHITE, 1f, background.getX(Align.center),
				background.getY(Align.top) - 290, Align.bottom, panel);

		panel.addActor(nameField);
		// ===== 2. AVATAR =====
		avatarGrid = new Table();
		avatarGrid.setSize(background.getWidth(), background.getHeight());
		avatarGrid.setPosition(background.getX(Align.bottom), background.getY(Align.bottom), Align.bottom);
		// Replaces the Y from setPosition and places the grid at a fixed -16 inside the panel.
		avatarGrid.setY(-16);

		int columns = 5;
		int rows = 2;

		// Ten avatars; the single row break after i = 4 gives two rows of five.
		for (int i = 0; i < columns * rows; i++) {

			final int index = i;

			Group item = new Group();
			item.setSize(
					Loader.getTexture("ava0").getRegionWidth(),
					Loader.getTexture("ava0").getRegionHeight());

			Actor avatar = UiFactory.createButton(
					Loader.getFrame("ava", i),
					0, 0, Align.bottomLeft, item);

			// Clears the button's own listeners so this selection listener is the only tap
			// handler.
			avatar.clearListeners();

			avatar.addListener(new LeftClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SoundManager.playPopSound();
					// reset alpha toàn bộ
					for (Actor a : avatarGrid.getChildren()) {
						a.getColor().a = 0.4f;
					}

					// highlight một cái
					item.getColor().a = 1f;

					selectedAvatar = index;
				}
			});

			avatarGrid.add(item).pad(5,10,5,10);

			if (i + 1 == columns) {
				avatarGrid.row();
			}
		}

		panel.addActor(avatarGrid);
		closeButton = UiFactory.addTextButton("ĐÓNG", 1f, Color.WHITE, Loader.getTexture("btnNo"),
				background.getX(Align.center) - 200, background.getY(Align.bottom) + 60,
				Align.center, panel);

		closeButton.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playPopSound();
				// Close writes the stored name back to itself and writes back savedAvatar before
				// uploading, so a name typed in the dialog is replaced in PlayerData.name.
				restoreProfile();
				refreshHud();
				PlayerData.avatar = savedAvatar;

				PlayerData.saveAndUpload(
						new Runnable() {
							@Override
							public void run() {
								statusMessage = "Đăng ký thất bại, xin hãy thử lại sau";
								registered = false;
								showStatus(statusMessage);
							}
						},
						new Runnable() {
							@Override
							public void run() {
								statusMessage = "Đăng ký thành công!";
								registered = true;
								showStatus(statusMessage);
								PlayerData.uploadScore(0L, new Runnable() {
									@Override
									public void run() {
									}
								}, new Runnable() {
									@Override
									public void run() {
									}
								});
								MainMenuScreen.instance.refreshRanking();
							}
						});
				exitScreen();
			}
		});
		saveButton = UiFactory.addTextButton("LƯU", 1f, Color.WHITE, Loader.getTexture("btnYes"),
				background.getX(Align.center) + 200, background.getY(Align.bottom) + 60,
				Align.center, panel);

		saveButton.addListener(new LeftClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playPopSound();
				// saveProfile runs before refreshHud so the HUD shows the new name.
				saveProfile();
				refreshHud();
				PlayerData.avatar = selectedAvatar;

				PlayerData.saveAndUpload(
						new Runnable() {
							@Override
							public void run() {
								statusMessage = "Đăng ký thất bại, xin hãy thử lại sau";
								registered = false;
								showStatus(statusMessage);
							}
						},
						new Runnable() {
							@Override
							public void run() {
								statusMessage = "Đăng ký thành công!";
								registered = true;
								showStatus(statusMessage);
								PlayerData.uploadScore(0L, new Runnable() {
									@Override
									public void run() {
									}
								}, new Runnable() {
									@Override
									public void run() {
									}
								});
								MainMenuScreen.instance.refreshRanking();
							}
						});
				exitScreen();
			}
		});

	}

	@Override
	public void show() {
		super.show();
		// ===== LOAD AVATAR HIỆN TẠI + HIGHLIGHT =====

		savedAvatar = selectedAvatar = GameHelper.getInt("PlayerAvatar", 0);

		Actor selected = avatarGrid.getChildren().get(selectedAvatar);

		for (Actor a : avatarGrid.getChildren()) {
			a.getColor().a = 0.4f;
		}

		selected.getColor().a = 1f;
	}

	public static void showStatus(String msg) {
	}

	public void saveProfile() {

		String finalName = nameField.getText();

		// An empty field is saved as "Player".
		if (finalName.equals(""))
			finalName = "Player";

		GameHelper.putString("PlayerName", finalName);
		GameHelper.putInt("PlayerAvatar", selectedAvatar);
		PlayerData.name = finalName;
	}

	public void restoreProfile() {
		// Writing the stored name back to itself creates the entry with "Player" when it was
		// missing.
		GameHelper.putString("PlayerName", GameHelper.getString("PlayerName", "Player"));
		GameHelper.putInt("PlayerAvatar", savedAvatar);
		PlayerData.name = GameHelper.getString("PlayerName", "Player");
	}

	/**
	 * Requires both MainMenuScreen.instance and PlayerInfoPopup.current to exist.
	 */
	public void refreshHud() {
		MainMenuScreen.instance.refreshPlayerInfo();
		PlayerInfoPopup.current.refreshPlayerInfo();
	}

	public void exitScreen() {
		dismiss();
	}

}
