/*
 * Builds and posts notifications. Each public send method passes a fixed page name and a fixed id
 * to sendNotification. That method posts the notification at once, then calls notify again with
 * the same id when the image has loaded, so the version with the picture replaces the first one
 * instead of adding a second. Because the id is fixed per kind, a new notification of one kind
 * replaces the last one of that kind. The two other helpers cancel all of the app's notifications
 * and check whether the app's process is in the foreground.
 */
package com.zalterix.sevgili.util;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalterix.sevgili.NotifGoActivity;
import com.zalterix.sevgili.R;

/**
 * Push notifications; a tap opens NotifGoActivity with the GoPage of the screen to show, and the sender's photo becomes the large icon once loaded.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "sevgili";

    public static void sendNotificationMessage(Context context, String title, String text, String images) {
        sendNotification(context, title, text, images, "ChatRoomActivity", 1);
    }

    public static void sendNotificationVisitor(Context context, String title, String text, String images) {
        sendNotification(context, title, text, images, "MyProfilVisitor", 2);
    }

    public static void sendNotificationFriend(Context context, String title, String text, String images) {
        sendNotification(context, title, text, images, "FriendsActionActivity", 3);
    }

    public static void sendNotificationGift(Context context, String title, String text, String images) {
        sendNotification(context, title, text, images, "GelenHediyeler", 4);
    }

    public static void sendNotificationPhotoLike(Context context, String title, String text, String images) {
        sendNotification(context, title, text, images, "PhotoLikeActivity", 5);
    }

    public static void sendNotificationSupport(Context context, String title, String text, String images) {
        sendNotification(context, title, text, images, "HelpcenterActivity", 6);
    }

    private static void sendNotification(final Context context, String title, String text, final String images, String goPage, final int id) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8.0 (O) on. Creating a channel whose id already
            // exists does not add a second one, so this can run on every call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Bildirimler", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, NotifGoActivity.class);
        intent.putExtra("GoPage", goPage);
        // NEW_TASK is needed to start an activity from a context that is not an activity.
        // CLEAR_TOP closes any activities above an existing NotifGoActivity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the per-kind id, so intents of different kinds don't overwrite each
        // other. FLAG_UPDATE_CURRENT refreshes the GoPage extra of an intent of the same kind, and
        // the mutability flag must be stated when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Posting before the image loads means the notification appears even if the image never
        // arrives.
        manager.notify(id, builder.build());

        // Glide's into() has to run on the main thread, hence the post. The large icon is added
        // only when the load succeeds; a failed load leaves the first notification unchanged.
        new Handler(Looper.getMainLooper()).post(() -> Glide.with(context).asBitmap().load(images).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Rebuilding from the same builder and posting under the same id updates the shown
                // notification in place.
                manager.notify(id, builder.setLargeIcon(resource).build());
            }

            // Nothing to release here: the target keeps no reference to the bitmap once it has
            // been handed to notify.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        }));
    }

    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app posted, whatever its kind.
        manager.cancelAll();
    }

    /**
     * Starts as true and becomes false only when a process of foreground importance lists this
     * package, so an empty process list counts as background. The loop keeps going after a match,
     * which doesn't change the result.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }
}
