/*
 * Binds its children once inflated, routes screenshot and CTA taps to one optional
 * OnInstallListener, and sways the logo with a repeating rotation animator. Images come either
 * from resources or from URLs read on a worker thread and set back through App's main handler.
 * Every setter needs onFinishInflate to have run first, and the owner drives the sway with
 * resumeAnimation and pauseAnimation.
 */
package com.qisi.plugin.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import com.qisi.plugin.R;
import com.qisi.plugin.manager.App;

/** The install screen: logo, description, keyboard screenshot and CTA; the logo sways. */
public class SplashInstallView extends FrameLayout {

    public interface OnInstallListener {
        void onInstall();
    }

    private ImageView logo;
    private ImageView screenshot;
    private TextView description;
    private TextView cta;
    private ValueAnimator animator;
    private OnInstallListener installListener;

    public SplashInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        logo = findViewById(R.id.logo);
        screenshot = findViewById(R.id.screenshot);
        description = findViewById(R.id.description);
        cta = findViewById(R.id.cta);
        // Taps before a listener is set are ignored; both views share this one lambda.
        OnClickListener install = v -> {
            if (installListener != null) {
                installListener.onInstall();
            }
        };
        screenshot.setOnClickListener(install);
        cta.setOnClickListener(install);
        // Swings from -8 to 8 degrees in 800 ms and back, so one full sway takes 1600 ms.
        animator = ObjectAnimator.ofFloat(logo, View.ROTATION, -8f, 8f).setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
    }

    public void setLogo(int resId) {
        logo.setImageResource(resId);
    }

    public void setLogo(String url) {
        load(logo, url);
    }

    public void setInstallDescription(CharSequence text) {
        description.setText(text);
    }

    public void setKeyboardScreenshotRes(int resId) {
        screenshot.setImageResource(resId);
    }

    public void setKeyboardScreenshotImageUrl(String url) {
        load(screenshot, url);
    }

    public void setCta(int resId) {
        cta.setText(resId);
    }

    public void applyPushStyle() {
        // The six-digit form is opaque, giving 0xFF263238.
        setBackgroundColor(Color.parseColor("#263238"));
        description.setTextColor(Color.WHITE);
    }

    public void showCta() {
        cta.setVisibility(VISIBLE);
    }

    public void setOnInstallListener(OnInstallListener listener) {
        installListener = listener;
    }

    public void resumeAnimation() {
        // A started animator is resumed; one never started must be started, since resume does
        // nothing on it.
        if (animator.isStarted()) {
            animator.resume();
        } else {
            animator.start();
        }
    }

    public void pauseAnimation() {
        // Ignored if the animator has not started yet or has ended.
        animator.pause();
    }

    /** Loads an http or file URL off the main thread. */
    private static void load(final ImageView target, final String url) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                // Undecodable data yields a null bitmap, which then clears the image.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Views are set on the main thread; with several loads on one view, the last to
                // finish wins.
                App.getHandler().post(() -> target.setImageBitmap(bitmap));
            } catch (IOException e) {
                // Failures are only logged; the view keeps its previous image.
                Log.w("SplashInstallView", "cannot load " + url, e);
            }
        }).start();
    }
}
