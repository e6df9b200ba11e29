/*
 * Logs a splash "click" event whose extras come from the splash presenter's recordInstallClick.
 */
package app.install.splash;

import android.view.View;

import app.base.analytics.EventReporter;

final class SplashClickListener implements View.OnClickListener {
    final SplashInstallPresenter owner;

    SplashClickListener(SplashInstallPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The extras are computed before report checks consent, so recordInstallClick runs even
        // with reporting off.
        EventReporter.report(owner.context, "splash_install", "click", "item", owner.recordInstallClick());
    }
}
