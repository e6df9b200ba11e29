/*
 * Runnable holding the splash presenter for its context; each run bumps one preference counter.
 */
package app.install.splash;

import android.content.SharedPreferences;

import app.base.util.PreferenceUtils;

/** Counts each resume of the splash screen in install_page_count. */
final class SplashResumeTask implements Runnable {
    final SplashInstallPresenter owner;

    SplashResumeTask(SplashInstallPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SharedPreferences psp = PreferenceUtils.getPreferences(owner.context);
        // Read-modify-write with 0 as default: the first run stores 1, a stored 4 becomes 5.
        psp.edit().putInt("install_page_count", psp.getInt("install_page_count", 0) + 1).apply();
    }
}
