/*
 * Drives the install splash page. onCreate starts the asynchronous download-list fetch, sets a
 * default logo and text unless ThemeConfig.logoConfigured is true, and attaches click and install
 * listeners. The fetch callback may later replace the logo, the text and channel. channel is first
 * resolved in the constructor and is the package that recordInstallClick installs and that
 * onDestroy checks before starting a reminder. Pause and resume drive the view animation, and each
 * resume posts a SplashResumeTask.
 */
package app.install.splash;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.ui.mvp.lifecycle.LifecyclePresenter;
import app.base.util.InstallUtils;
import app.base.util.PackageUtils;
import app.base.util.PreferenceUtils;
import app.theme.stats.Tracker;
import app.theme.ui.ThemeConfig;
import app.theme.ui.request.DownloadListRequest;

import com.qisi.plugin.R;
import com.qisi.plugin.manager.App;
import com.qisi.plugin.manager.KeyboardPackageResolver;
import com.qisi.plugin.service.KeyboardInstallNotificationService;
import com.qisi.plugin.view.SplashInstallView;

public class SplashInstallPresenter implements LifecyclePresenter {

    SplashInstallView view;
    Context context;

    String channel;

    private boolean resumed;

    public SplashInstallPresenter(SplashInstallView view, Context context) {
        this.view = view;
        this.context = context;
        channel = KeyboardPackageResolver.resolve(context);
    }



    @Override
    public void onCreate() {
        // The fetch starts before the defaults are written; whichever write reaches the view last
        // decides what it shows.
        loadDownloadList();
        if (!ThemeConfig.logoConfigured) {
            view.setLogo(R.drawable.img_orbit_logo);
            view.setInstallDescription(context.getString(R.string.desc_install));
        }
        view.setKeyboardScreenshotRes(R.drawable.img_keyboard_screenshot);
        view.setOnClickListener(new SplashClickListener(this));
        view.setOnInstallListener(new SplashInstallListener(this));
    }

    @Override
    public void onResume() {
        view.resumeAnimation();
        // Posting to the app handler defers SplashResumeTask until after onResume returns rather
        // than running it inline.
        App.getHandler().post(new SplashResumeTask(this));
        resumed = true;
    }



    /**
     * Starts installing the current channel and builds the click extras: the stored page count as
     * read (default 0) and the click count after incrementing. A stored click count of 2 gives "3"
     * in the extras and 3 written back.
     */
    final Tracker.Extra recordInstallClick() {
        InstallUtils.install(channel, context);
        Tracker.Extra data = new Tracker.Extra();
        SharedPreferences psp = PreferenceUtils.getPreferences(App.getContext());
        int resumeCount = psp.getInt("install_page_count", 0);
        int clickInstallCount = psp.getInt("install_page_click_install_count", 0) + 1;
        data.put("splash_install_resume_count", "" + resumeCount);
        data.put("splash_install_click_count", "" + clickInstallCount);
        // apply persists asynchronously, but the returned extras already hold the new count.
        psp.edit().putInt("install_page_click_install_count", clickInstallCount).apply();
        return data;
    }

    private void loadDownloadList() {
        DownloadListRequest.fetch(new SplashDownloadListCallback(this));
    }

    @Override
    public void onPause() {
        view.pauseAnimation();
    }

    @Override
    public void onDestroy() {
        // Remind the user later while the keyboard is still missing.
        if (!PackageUtils.isInstalled(context, channel)) {
            KeyboardInstallNotificationService.startReminder();
        }
    }
}
