// Stand-in for Google Play's in-app updates (com.google.android.play:app-update): called members only.
package com.google.android.play.core.install.model;

public @interface UpdateAvailability {
    int UPDATE_NOT_AVAILABLE = 1;
    int UPDATE_AVAILABLE = 2;
}
