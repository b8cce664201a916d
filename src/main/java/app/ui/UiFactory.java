package app.ui;

import CalmeVo.Loader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * Builds the images, labels and buttons of the screens. Every widget is placed with its `align`
 * point at x, y and added to the parent passed last. Text buttons are groups holding their image
 * at child 0 and their label at child 1.
 */
public class UiFactory {

    /** An image of the region, centred in the parent. */
    public static Image addImage(TextureRegion region, Group parent) {
        return createImage(region, parent.getWidth() / 2, parent.getHeight() / 2, Align.center, parent);
    }

    /** An image of the region in its own size. */
    public static Image createImage(TextureRegion region, float x, float y, int align, Group parent) {
        Image image = new Image(region);
        image.setPosition(x, y, align);
        parent.addActor(image);
        return image;
    }

    /** An image of the region stretched to width x height. */
    public static Image addSizedImage(TextureRegion region, float x, float y, int align, float width, float height, Group parent) {
        Image image = new Image(region);
        image.setSize(width, height);
        image.setPosition(x, y, align);
        parent.addActor(image);
        return image;
    }

    /** A width x height image of the region, centred in the parent (popup backgrounds). */
    public static Image addPanel(TextureRegion region, float width, float height, Group parent) {
        return addSizedImage(region, parent.getWidth() / 2, parent.getHeight() / 2, Align.center, width, height, parent);
    }

    /** A plain rectangle of the colour (alpha included). */
    public static Image addColorImage(Color color, float x, float y, int align, float width, float height, Group parent) {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        Texture white = new Texture(pixmap);
        pixmap.dispose();
        Image image = addSizedImage(new TextureRegion(white), x, y, align, width, height, parent);
        image.setColor(color);
        return image;
    }

    /** An image button: callers add their click listener to it. */
    public static Image createButton(TextureRegion region, float x, float y, int align, Group parent) {
        return createImage(region, x, y, align, parent);
    }

    /** A width x height button: the stretched image at child 0, the centred label at child 1. */
    public static Group createTextButton(String text, float scale, Color color, TextureRegion region, float x, float y, int align, float width, float height, Group parent) {
        Group button = new Group();
        button.setSize(width, height);
        addSizedImage(region, 0, 0, Align.bottomLeft, width, height, button);
        createLabel(text, color, scale, width / 2, height / 2, Align.center, button);
        button.setPosition(x, y, align);
        parent.addActor(button);
        return button;
    }

    /** A text button in the size of its region. */
    public static Group addTextButton(String text, float scale, Color color, TextureRegion region, float x, float y, int align, Group parent) {
        return createTextButton(text, scale, color, region, x, y, align, region.getRegionWidth(), region.getRegionHeight(), parent);
    }

    /** A label in the default font, sized to its text; the text keeps to `align` when it changes. */
    public static Label createLabel(String text, Color color, float scale, float x, float y, int align, Group parent) {
        return createLabel(Loader.defaultFont, text, color, scale, x, y, align, parent);
    }

    public static Label createLabel(BitmapFont font, String text, Color color, float scale, float x, float y, int align, Group parent) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setFontScale(scale);
        label.setSize(label.getPrefWidth(), label.getPrefHeight());
        label.setAlignment(align);
        label.setPosition(x, y, align);
        parent.addActor(label);
        return label;
    }

    /** A width x height label whose text wraps and is centred. */
    public static Label createWrappedLabel(String text, Color color, float scale, float x, float y, int align, float width, float height, Group parent) {
        return createWrappedLabel(Loader.defaultFont, text, Align.center, color, scale, x, y, align, width, height, parent);
    }

    /** A width x height wrapping label with its text aligned by labelAlign. */
    public static Label createWrappedLabel(String text, int labelAlign, Color color, float scale, float x, float y, int align, float width, float height, Group parent) {
        return createWrappedLabel(Loader.defaultFont, text, labelAlign, color, scale, x, y, align, width, height, parent);
    }

    public static Label createWrappedLabel(BitmapFont font, String text, int labelAlign, Color color, float scale, float x, float y, int align, float width, float height, Group parent) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setFontScale(scale);
        label.setWrap(true);
        label.setAlignment(labelAlign);
        label.setSize(width, height);
        label.setPosition(x, y, align);
        parent.addActor(label);
        return label;
    }

    public static void setLabelText(Label label, String text, float scale) {
        label.setFontScale(scale);
        label.setText(text);
    }

    public static void setSpriteTexture(Image image, TextureRegion region) {
        image.setDrawable(new TextureRegionDrawable(region));
    }
}
