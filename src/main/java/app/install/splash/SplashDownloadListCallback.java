/*
 * Handles the download-list response for SplashInstallPresenter. It saves the list, resolves the
 * keyboard package again, and rewrites the owner's logo and install text to match that package. It
 * writes owner.channel, which the presenter later installs and checks in onDestroy, so a
 * successful response can change both targets.
 */
package app.install.splash;

import app.core.config.DownloadListManager;
import app.core.config.keyboard.constants.KeyboardPackages;
import app.theme.ui.net.callback.RequestHandler;

import com.kikatech.theme.core.config.model.DownloadList;
import com.qisi.plugin.R;
import com.qisi.plugin.manager.KeyboardPackageResolver;
import com.qisi.plugin.request.model.ResultData;

import retrofit2.Response;

class SplashDownloadListCallback extends RequestHandler.Callback<ResultData<DownloadList>> {


    final SplashInstallPresenter owner;

    SplashDownloadListCallback(SplashInstallPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Response<ResultData<DownloadList>> response, ResultData<DownloadList> downloadListResultData) {
        // Any missing level of the response leaves the logo and text that onCreate set.
        if (downloadListResultData == null) {
            return;
        }
        if (downloadListResultData.getData() == null) {
            return;
        }
        if (downloadListResultData.getData().downloadList == null) {
            return;
        }
        DownloadListManager.getInstance().saveDownloadList(owner.context, downloadListResultData.getData().downloadList);
        owner.channel = KeyboardPackageResolver.resolve(owner.context);
        String description = owner.context.getString(R.string.desc_install_open);

        // Logo and product name follow the keyboard package the theme is installed for.
        int resId;
        // NOVA and MAGIC share the Nova logo and wording.
        if (KeyboardPackages.NOVA.equals(owner.channel)
                || KeyboardPackages.MAGIC.equals(owner.channel)) {
            resId = R.drawable.img_nova_logo;
            // replace swaps every "Emoji " including its trailing space, so "Install Emoji
            // Keyboard" becomes "Install Nova Keyboard"; text without that substring stays
            // unchanged.
            description = description.replace("Emoji ", "Nova ");
        } else if (KeyboardPackages.ORBIT.equals(owner.channel)) {
            resId = R.drawable.img_orbit_logo;
            description = description.replace("Emoji ", "Orbit ");
        } else {
            // Any other channel keeps the emoji logo and the unmodified open description.
            resId = R.drawable.theme_keyboard_theme_prompt_emoji_logo;
        }
        owner.view.setInstallDescription(description);
        owner.view.setLogo(resId);
    }
}
