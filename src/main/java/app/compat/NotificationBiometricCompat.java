/*
 * Static one-line pass-throughs to platform methods on BiometricPrompt.Builder,
 * NotificationManager and Context.
 */
package app.compat;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.biometrics.BiometricPrompt;

import java.util.concurrent.Executor;

public final class NotificationBiometricCompat {
    public static void setConfirmationRequired(BiometricPrompt.Builder builder, boolean z) {
        builder.setConfirmationRequired(z);
    }

    public static void setDeviceCredentialAllowed(BiometricPrompt.Builder builder, boolean z) {
        builder.setDeviceCredentialAllowed(z);
    }

    public static void setGmsNotificationDelegate(NotificationManager notificationManager) {
        // Grants a fixed package the notification delegate role; clearNotificationDelegate passes
        // null to remove it.
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate(null);
    }

    /**
     * Flags come first here but go second to Context.bindService, which also takes the executor
     * for connection callbacks; the result is bindService's own.
     */
    public static boolean bindServiceWithFlags(int i, Context context, Intent intent, ServiceConnection serviceConnection, Executor executor) {
        return context.bindService(intent, i, executor, serviceConnection);
    }
}
