// Stand-in for Google Play's in-app updates (com.google.android.play:app-update): called members only.
package com.google.android.play.core.install.model;

public @interface AppUpdateType {
    int IMMEDIATE = 1;
}
