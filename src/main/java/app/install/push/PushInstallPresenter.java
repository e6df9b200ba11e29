/*
 * Fills a SplashInstallView with a push message's icon, screenshot and install text, then reports
 * analytics for it. onCreate binds the content and hands one PushInstallClickListener to both the
 * click and install hooks before sending a show event. reportClick is package-visible so that
 * listener, which receives this presenter, can report clicks with the same push fields. onPause
 * and onResume only pause and resume the view's animation.
 */
package app.install.push;

import android.content.Context;

import app.base.analytics.EventReporter;
import app.base.ui.mvp.lifecycle.LifecyclePresenter;
import app.theme.stats.Tracker;

import com.qisi.plugin.R;
import com.qisi.plugin.view.SplashInstallView;
import com.smartcross.app.model.PushMsgContentSmartCrossList;

public class PushInstallPresenter implements LifecyclePresenter {

    final boolean isEuRegion;
    Context context;
    private SplashInstallView view;
    PushMsgContentSmartCrossList pushContent;

    public PushInstallPresenter(Context context, SplashInstallView view, PushMsgContentSmartCrossList content, boolean isEuRegion) {
        this.context = context;
        this.view = view;
        this.pushContent = content;
        this.isEuRegion = isEuRegion;
    }



    @Override
    public void onCreate() {
        // A missing view, context or push content ends setup silently: no content is bound, no
        // listeners are attached and no show event is sent.
        if (view == null) {
            return;
        }
        if (context == null) {
            return;
        }

        if (pushContent == null) {
            return;
        }
        view.setLogo(pushContent.getIcon());
        view.setKeyboardScreenshotImageUrl(pushContent.getImpression_screenshot_url());
        view.setInstallDescription(context.getText(R.string.desc_install_push));
        view.setCta(R.string.cta_try_it_now);
        view.applyPushStyle();
        view.showCta();
        // One listener object serves both the click and install callbacks and keeps a reference to
        // this presenter.
        PushInstallClickListener listener = new PushInstallClickListener(this);
        view.setOnClickListener(listener);
        view.setOnInstallListener(listener);
        reportShow();
    }

    @Override
    public void onPause() {
        view.pauseAnimation();
    }

    @Override
    public void onResume() {
        view.resumeAnimation();
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Dereferences pushContent directly, so it expects the non-null content that onCreate
     * confirmed before attaching the listener.
     */
    final void reportClick() {
        Tracker.Extra data = new Tracker.Extra();
        data.put("push_id", String.valueOf(pushContent.getSmart_cross_id()));
        // String.valueOf turns a null title into the text "null" rather than throwing.
        data.put("app", String.valueOf(pushContent.getTitle()));
        data.put("scenario", "keyboard_install");
        EventReporter.report(context, "push", "click", "tech", data);
    }

    private void reportShow() {
        Tracker.Extra data = new Tracker.Extra();
        data.put("scenario", "keyboard_install");
        // Without content the show event still goes out, carrying only the scenario.
        if (pushContent != null) {
            data.put("push_id", String.valueOf(pushContent.getSmart_cross_id()));
        }

        EventReporter.report(context, "push", "show", "tech", data);
    }
}
