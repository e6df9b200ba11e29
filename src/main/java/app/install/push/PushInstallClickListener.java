/*
 * Sends view taps and the view's install callback down one path: report on the push presenter,
 * then open the store for the resolved keyboard.
 */
package app.install.push;

import android.view.View;

import app.base.util.InstallUtils;

import com.qisi.plugin.manager.KeyboardPackageResolver;
import com.qisi.plugin.view.SplashInstallView;

final class PushInstallClickListener implements View.OnClickListener, SplashInstallView.OnInstallListener {
    final PushInstallPresenter owner;

    PushInstallClickListener(PushInstallPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        onInstall();
    }

    @Override
    public void onInstall() {
        // The report comes first, so the event is logged before the store activity starts.
        owner.reportClick();
        InstallUtils.install(KeyboardPackageResolver.resolve(owner.context), owner.context);
    }
}
