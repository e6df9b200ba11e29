/*
 * Logs a splash "install" event when a SplashInstallView it is registered on reports a screenshot
 * or CTA tap; recordInstallClick runs even when reporting is off.
 */
package app.install.splash;

import app.base.analytics.EventReporter;

import com.qisi.plugin.view.SplashInstallView;

final class SplashInstallListener implements SplashInstallView.OnInstallListener {
    final SplashInstallPresenter owner;

    SplashInstallListener(SplashInstallPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onInstall() {
        EventReporter.report(owner.context, "splash_install", "install", "item", owner.recordInstallClick());
    }
}
