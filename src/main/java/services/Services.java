package services;

import app.popup.OverScene;

/** Shows the start cover; GameCore creates it before loading the money. */
public class Services {

    public Services() {
        new OverScene().show();
    }
}
