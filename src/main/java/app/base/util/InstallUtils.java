package app.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class InstallUtils {

    public static void install(String pkg, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // NEW_TASK lets a non-activity context start the store.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
