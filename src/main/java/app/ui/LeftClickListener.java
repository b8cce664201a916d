package app.ui;

/**
 * Events from any pointer other than 0 are dropped before the base handling runs, so extra touches
 * cannot affect the click.
 */
public class LeftClickListener extends e4.d_2 {
	@Override
	public void l(b4.f_2 event, float x, float y) {
		// This is intentionally empty, you can override this method in a subclass
	}
	
	@Override
	public void c(b4.f_2 event, float x, float y, int pointer, b4.b_2 actor) {
		if (pointer != 0) {
            return; // only the first pointer is handled
        }
		super.c(event, x, y, pointer, actor);
	}
	
	@Override
    public boolean i(b4.f_2 event, float x, float y, int pointer, int button) {
        // Returning false declines the touch for every pointer except the first.
        if (pointer != 0) {
            return false; // only the first pointer is handled
        }
        return super.i(event, x, y, pointer, button);
    }

    @Override
    public void k(b4.f_2 event, float x, float y, int pointer, int button) {
        if (pointer != 0) {
            return; // only the first pointer is handled
        }
        super.k(event, x, y, pointer, button);
    }

    @Override
    public void b(b4.f_2 event, float x, float y, int pointer, b4.b_2 actor) {
        if (pointer != 0) {
            return; // only the first pointer is handled
        }
        super.b(event, x, y, pointer, actor);
    }
}
