/*
 * Lifecycle hooks an activity forwards to its presenter, in activity order.
 */
package app.base.ui.mvp.lifecycle;

public interface LifecyclePresenter {
    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();
}
