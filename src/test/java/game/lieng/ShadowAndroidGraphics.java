package game.lieng;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test-only: libGDX's AndroidGraphics without the EGL check and the wait for a GL thread. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true; // EGL has no native here
    }

    @Implementation
    protected void destroy() {
        // finish()+pause() waits forever otherwise
    }
}
