/*
 * Handles the privacy dialog's disagree button: it clears the in-memory agreed flag, reports the
 * click, and then shows the later toast.
 */
package app.privacy;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import app.base.analytics.EventReporter;
import app.theme.common.util.privacy.PrivacyFlags;

import com.qisi.plugin.R;
import com.qisi.plugin.manager.App;

final class DisagreeClickListener implements View.OnClickListener {
    final Activity activity;

    DisagreeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyFlags.agreed = false;
        EventReporter.reportEvent(App.getContext(), "privacy_pop", "no_button_click");

        // Despite declining, this stores isAgree as true, so later show calls skip the dialog;
        // only PrivacyFlags.agreed records the refusal.
        PrivacyDialog.acceptPrivacy(activity);

        Toast.makeText(activity, activity.getString(R.string.keyboard_later),
                Toast.LENGTH_SHORT).show();
    }
}
