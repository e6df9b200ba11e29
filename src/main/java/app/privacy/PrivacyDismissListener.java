/*
 * Turns a dialog dismissal into the privacy callback's onFinished, whichever way the dialog was
 * closed.
 */
package app.privacy;

import android.content.DialogInterface;

final class PrivacyDismissListener implements DialogInterface.OnDismissListener {
    final PrivacyDialog.PrivacyCallback callback;

    PrivacyDismissListener(PrivacyDialog.PrivacyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A null callback is allowed; the dismissal then only closes the dialog.
        if (callback != null) {
            callback.onFinished();
        }
    }
}
