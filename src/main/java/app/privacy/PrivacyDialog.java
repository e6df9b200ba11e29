/*
 * Shows a one-time privacy consent dialog and decides whether it is the EU variant. show exits
 * early, calling the callback right away, when the activity is missing or finishing, a dialog is
 * already showing, or isAgree is stored. Otherwise it builds a dialog with a linked policy text,
 * hides disagree for EU and wires the listener classes. The static dialog field is shared by show
 * and acceptPrivacy, which those listeners call to dismiss it and store agreement; the callback
 * goes to PrivacyDismissListener.
 */
package app.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.base.analytics.EventReporter;
import app.theme.common.util.device.DeviceUtils;

import com.qisi.plugin.R;
import com.qisi.plugin.manager.App;

public class PrivacyDialog {

    /**
     * Returns true when a debug log-tag override matches or the device country equals a listed
     * code, ignoring case.
     */
    public static boolean isEuRegion(Context context) {
        // Debug override: enable the "privacy" tag and a country tag to force the EU dialog.
        if (Log.isLoggable("privacy", Log.DEBUG)) {
            // The override needs the privacy tag plus at least one country-code tag; with only
            // privacy enabled, control falls through to the real country check.
            for (String cc : euCountryCodes) {
                if (Log.isLoggable(cc, Log.DEBUG)) {
                    return true;
                }
            }
        }

        // A null country code matches nothing, because equalsIgnoreCase returns false for null, so
        // the result is false.
        String countryCode = DeviceUtils.getCountryCode(context);
        for (String cc : euCountryCodes) {
            if (cc.equalsIgnoreCase(countryCode)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Both loops in isEuRegion scan this array, and the debug override also uses each entry as a
     * log tag.
     */
    public static String[] euCountryCodes = new String[]{
            "AT", // Austria
            "BE", // Belgium
            "BG", // Bulgaria
            "HR", // Croatia
            "CY", // Cyprus
            "CZ", // Czech Republic
            "DK", // Denmark
            "EE", // Estonia
            "FI", // Finland
            "FR", // France
            "DE", // Germany
            "GR", // Greece
            "HU", // Hungary
            "IE", // Ireland
            "IT", // Italy
            "LV", // Latvia
            "LT", // Lithuania
            "LU", // Luxembourg
            "MT", // Malta
            "NL", // Netherlands
            "PL", // Poland
            "PT", // Portugal
            "RO", // Romania
            "SK", // Slovakia
            "SI", // Slovenia
            "ES", // Spain
            "SE", // Sweden
            "GB", // United Kingdom
    };

    public interface PrivacyCallback {
        void onFinished();
    }

    /**
     * Holds the most recently created dialog and is never reset to null here, so isShowing, not
     * nullness, tells whether one is live.
     */
    private static Dialog dialog;

    /**
     * Dismisses any current dialog, persists isAgree in default preferences and notifies
     * EventReporter; the three listener classes call it.
     */
    static void acceptPrivacy(Activity activity) {
        if (dialog != null) {
            dialog.dismiss();
        }
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit()
                .putBoolean("isAgree", true)
                .apply();

        EventReporter.onPrivacyAccepted();
    }

    public static void show(final Activity activity, final PrivacyCallback callback) {
        // Each early exit still calls the callback, so callers can chain work on onFinished
        // whether or not the dialog appears.
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean privacyAgreed = sp.getBoolean("isAgree", false);

        if (privacyAgreed) {
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }

        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy, null);

        TextView policyTextView = root.findViewById(R.id.text_view_policy);
        String packName = activity.getString(R.string.app_name);
        // keyboard_terms is a format string that receives the app name.
        String allStr = String.format(activity.getString(R.string.keyboard_terms), packName);
        SpannableString spanStr = new SpannableString(allStr);

        //设置下划线文字
        String privacyStr = activity.getString(R.string.keyboard_privacy);
        // The link covers the first occurrence of the privacy label, end exclusive: a 14-character
        // label found at index 20 spans 20 to 34.
        int start = allStr.indexOf(privacyStr);
        int end = start + privacyStr.length();
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPrivacyClause(activity);
            }
        };

        spanStr.setSpan(privacyClickableSpan, start, end,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1B9AE7")), start,
                end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        policyTextView.setText(spanStr);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps.
        policyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        TextView agreeButton = root.findViewById(R.id.btn_agree);
        TextView disagreeButton = root.findViewById(R.id.btn_disagree);

        // Region is checked with the application context, not the activity.
        boolean isEu = isEuRegion(App.getContext());

        // EU users see only the agree button.
        disagreeButton.setVisibility(isEu ? View.GONE : View.VISIBLE);

        agreeButton.setOnClickListener(new EuAgreeClickListener(isEu, activity));
        disagreeButton.setOnClickListener(new DisagreeClickListener(activity));

        dialog = new Dialog(activity, R.style.ClipDialog);
        // Non-cancelable, so back and outside taps do not dismiss it themselves; back is routed to
        // PrivacyBackKeyListener instead.
        dialog.setCancelable(false);

        dialog.setContentView(root);
        dialog.setOnKeyListener(new PrivacyBackKeyListener(isEu, activity));
        // The callback is handed to the dismiss listener.
        dialog.setOnDismissListener(new PrivacyDismissListener(callback));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(0.5f);
        }

        if (isEu) {
            EventReporter.reportEvent(activity, "eu_privacy_pop", "pop_show");
        } else {
            EventReporter.reportEvent(activity, "privacy_pop", "pop_show");
        }
        dialog.show();
    }

    public static void showIfNeeded(final Activity activity) {
        show(activity, null);
    }

    private static void openPrivacyClause(Context context) {

        // This click is reported under eu_privacy_pop whichever variant is showing.
        EventReporter.reportEvent(context, "eu_privacy_pop", "privacy_clause_click");

        String url = "https://www.keyboard-theme.example/privacy_emoji_theme_keyboard.html";
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the intent start from a non-activity Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
