package app.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Events from any pointer other than 0 are dropped before the base handling runs, so extra touches
 * cannot affect the click.
 */
public class LeftClickListener extends ClickListener {
	@Override
	public void clicked(InputEvent event, float x, float y) {
		// This is intentionally empty, you can override this method in a subclass
	}
	
	@Override
	public void exit(InputEvent event, float x, float y, int pointer, Actor actor) {
		if (pointer != 0) {
            return; // only the first pointer is handled
        }
		super.exit(event, x, y, pointer, actor);
	}
	
	@Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning false declines the touch for every pointer except the first.
        if (pointer != 0) {
            return false; // only the first pointer is handled
        }
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer != 0) {
            return; // only the first pointer is handled
        }
        super.touchUp(event, x, y, pointer, button);
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor actor) {
        if (pointer != 0) {
            return; // only the first pointer is handled
        }
        super.enter(event, x, y, pointer, actor);
    }
}
