// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump:user-messaging-platform): called members only.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
