// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump:user-messaging-platform): called members only.
// Consent updates here never fail and no form is shown, so no error is ever made.
package com.google.android.ump;

public abstract class FormError {
    public abstract int getErrorCode();

    public abstract String getMessage();
}
