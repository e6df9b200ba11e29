/*
 * Started through startReminder, it posts one tappable reminder that opens InstallActivity, then
 * stops itself; it cannot be bound.
 */
package com.qisi.plugin.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.qisi.plugin.R;
import com.qisi.plugin.manager.App;
import com.qisi.plugin.manager.InstallActivity;

/** Reminds the user to install the keyboard; the notification opens the launcher. */
public class KeyboardInstallNotificationService extends Service {
    private static final String CHANNEL = "install_reminder";

    public static void startReminder() {
        // Uses the application context, so App.onCreate must have run.
        Context context = App.getContext();
        context.startService(new Intent(context, KeyboardInstallNotificationService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating an existing channel again with the same values does nothing, so every start can
        // do it.
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, InstallActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        // Fixed id 1, so a new reminder replaces the previous one; auto-cancel removes it when
        // tapped.
        nm.notify(1, new Notification.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.img_orbit_logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.desc_install))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
        // Stops only if no later start arrived; not-sticky means no restart after the process is
        // killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
