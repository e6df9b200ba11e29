/*
 * Handles the privacy dialog's agree button in both regions. It sets the agreed flag and reports
 * the click under the EU or standard event category chosen by isEu. It then shows the confirmation
 * toast and accepts through PrivacyDialog, which dismisses the dialog and stores isAgree.
 */
package app.privacy;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import app.base.analytics.EventReporter;
import app.theme.common.util.privacy.PrivacyFlags;

import com.qisi.plugin.R;
import com.qisi.plugin.manager.App;

final class EuAgreeClickListener implements View.OnClickListener {
    final boolean isEu;
    final Activity activity;

    EuAgreeClickListener(boolean isEu, Activity activity) {
        this.isEu = isEu;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyFlags.agreed = true;
        // isEu is fixed when the dialog is built, so the category matches the variant that was
        // shown.
        if (isEu) {
            EventReporter.reportEvent(App.getContext(), "eu_privacy_pop", "button_click");
        } else {
            EventReporter.reportEvent(App.getContext(), "privacy_pop", "button_click");
        }

        Toast.makeText(activity, activity.getString(R.string.keyboard_toast), Toast.LENGTH_SHORT).show();
        PrivacyDialog.acceptPrivacy(activity);

    }
}
