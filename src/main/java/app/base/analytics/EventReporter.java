/*
 * Turns analytics calls into logcat lines under TAG, gated by a static enabled flag that
 * onPrivacyAccepted copies from PrivacyFlags.agreed.
 */
package app.base.analytics;

import android.content.Context;
import android.util.Log;

import app.theme.common.util.privacy.PrivacyFlags;
import app.theme.stats.Tracker;

/** Stand-in for the analytics backend, which is not rebuilt: events go to logcat under one tag. */
public final class EventReporter {
    static final String TAG = "EventReporter";

    /**
     * True until the first onPrivacyAccepted call; calling it again after consent is given turns
     * reporting back on.
     */
    private static boolean enabled = true;

    public static void reportEvent(Context context, String category, String action) {
        report(context, category, action, null, null);
    }

    public static void report(Context context, String category, String action, String type, Tracker.Extra extra) {
        if (!enabled) {
            return;
        }
        // report(ctx, "splash_install", "click", "item", extra) logs "splash_install click item
        // {…}"; a null type or extra drops that part, so reportEvent logs only category and
        // action.
        Log.i(TAG, category + " " + action + (type == null ? "" : " " + type) + (extra == null ? "" : " " + extra));
    }

    /** After a disagree, later events are not sent. */
    public static void onPrivacyAccepted() {
        enabled = PrivacyFlags.agreed;
    }
}
