/*
 * Handles the back key while the privacy dialog is showing. On key-down it reports a back click.
 * For EU it returns false, and the non-cancelable dialog then stays open. Elsewhere it accepts
 * privacy, shows the later toast and consumes the key, just as the disagree button does.
 */
package app.privacy;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import app.base.analytics.EventReporter;

import com.qisi.plugin.R;
import com.qisi.plugin.manager.App;

final class PrivacyBackKeyListener implements DialogInterface.OnKeyListener {
    final boolean isEu;
    final Activity activity;

    PrivacyBackKeyListener(boolean isEu, Activity activity) {
        this.isEu = isEu;
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so one press reports once; the matching key-up falls
        // through to false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The category is privacy_pop even when the EU dialog is showing.
            EventReporter.reportEvent(App.getContext(), "privacy_pop", "back_click");
            if (isEu) {
                return false;
            }
            PrivacyDialog.acceptPrivacy(activity);
            Toast.makeText(activity, activity.getString(R.string.keyboard_later),
                    Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
