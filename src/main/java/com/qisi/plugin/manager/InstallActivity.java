/*
 * Inflates SplashInstallView, picks a presenter by the intent's extra, and forwards each lifecycle
 * callback to it.
 */
package com.qisi.plugin.manager;

import android.app.Activity;
import android.os.Bundle;

import java.io.Serializable;

import app.base.ui.mvp.lifecycle.LifecyclePresenter;
import app.install.push.PushInstallPresenter;
import app.install.splash.SplashInstallPresenter;
import app.privacy.PrivacyDialog;

import com.qisi.plugin.R;
import com.qisi.plugin.view.SplashInstallView;
import com.smartcross.app.model.PushMsgContentSmartCrossList;

/** The launcher: the splash install screen, or the push one for a push message's content. */
public class InstallActivity extends Activity {
    public static final String EXTRA_PUSH_CONTENT = "push_content";

    private LifecyclePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashInstallView view = (SplashInstallView) getLayoutInflater().inflate(R.layout.view_splash_install, null);
        setContentView(view);
        Serializable content = getIntent().getSerializableExtra(EXTRA_PUSH_CONTENT);
        // A missing or other-typed extra fails instanceof, so a plain launch gets the splash
        // presenter; push content also carries the EU-region check's result.
        presenter = content instanceof PushMsgContentSmartCrossList
                ? new PushInstallPresenter(this, view, (PushMsgContentSmartCrossList) content, PrivacyDialog.isEuRegion(this))
                : new SplashInstallPresenter(view, this);
        presenter.onCreate();
        // Requested after presenter.onCreate, so the presenter has set the screen up before any
        // dialog appears.
        PrivacyDialog.showIfNeeded(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        // The presenter pauses, and later is destroyed, before super, while the activity is still
        // live.
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
