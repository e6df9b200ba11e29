/*
 * Picks the keyboard package to install from the saved download list.
 */
package com.qisi.plugin.manager;

import android.content.Context;

import java.util.List;

import app.core.config.DownloadListManager;
import app.core.config.keyboard.constants.KeyboardPackages;

public final class KeyboardPackageResolver {

    /** The first saved download-list package, else Orbit. */
    public static String resolve(Context context) {
        List<String> list = DownloadListManager.getInstance().getDownloadList(context);
        // Preferences are read on every call, so the latest saved list wins; a stored "nova,orbit"
        // gives nova.
        return list.isEmpty() ? KeyboardPackages.ORBIT : list.get(0);
    }
}
