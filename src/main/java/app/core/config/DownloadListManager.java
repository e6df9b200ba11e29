/*
 * Persists a list of package names as one comma-joined preference string and splits it back,
 * through an eagerly made singleton.
 */
package app.core.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.base.util.PreferenceUtils;

/** Keeps the server's download list, in order, in the preferences. */
public final class DownloadListManager {
    private static final String KEY = "download_list";
    private static final DownloadListManager INSTANCE = new DownloadListManager();

    public static DownloadListManager getInstance() {
        return INSTANCE;
    }

    public void saveDownloadList(Context context, List<String> list) {
        // ["a","b"] is stored as "a,b"; an entry holding a comma would come back split in two.
        PreferenceUtils.getPreferences(context).edit().putString(KEY, TextUtils.join(",", list)).apply();
    }

    public List<String> getDownloadList(Context context) {
        String saved = PreferenceUtils.getPreferences(context).getString(KEY, "");
        // "".split(",") would give [""], so an empty string maps to an empty list; Arrays.asList
        // is fixed-size.
        return saved.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(saved.split(","));
    }
}
