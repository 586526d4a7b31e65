/*
 * Turns Firebase Cloud Messaging data messages into local notifications. onMessageReceived parses
 * the message data into an AdConfig with Gson and records a receive event with its type. Unless
 * that type matches a decoded value, it builds a notification whose title and text
 * pickLocalizedText chooses for the device locale. Tapping or dismissing the notification sends a
 * broadcast to DogsProNotifyBroadcast with action code 10 or 11. Umeng onResume and onPause
 * bracket the handling, and any exception inside the try is swallowed, so onPause still runs.
 */
package com.velrara.games.merge.dogs.component;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import strings.StringDecoder;

import app.constants.AppConstants;
import app.bridge.AppContext;

import ads.config.AdConfig;
import ads.util.EventTracker;
import ads.util.Logger;
import ads.util.SettingsHelper;

import com.velrara.games.merge.dogs.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class DogsProFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // Overwrites any earlier token stored under the decoded key, so only the latest one is
        // kept.
        SettingsHelper.saveString(this, StringDecoder.decode(new byte[]{}, ""), token);
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // Umeng session statistics around message handling
        MobclickAgent.onResume(getApplication());
        super.onMessageReceived(remoteMessage);
        try {
            StringDecoder.decode(new byte[]{}, "");
            Logger.debug();
            // Gson parses the data map's toString form. If the parse fails, this line throws; if
            // it yields null, the getType call below throws. Either way the outer catch drops the
            // message without a notification.
            AdConfig config = AppContext.GSON.fromJson(remoteMessage.getData().toString(), AdConfig.class);
            // Counted before the type filter, so suppressed messages still count as received.
            EventTracker.onEvent(getApplication(), AppConstants.EVENT_PUSH_RECEIVE, config.getType());
            if (!TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), config.getType())) {
                NotificationManager notificationManager = getSystemService(NotificationManager.class);

                int notifyId = new Random(System.nanoTime()).nextInt();
                try {
                    // With the type's hash as the id, a later push of the same type replaces the
                    // earlier notification. A null type throws here and keeps the random id.
                    notifyId = config.getType().hashCode();
                } catch (Exception e) {
                }
                // The notification needs a matching channel to be shown on Android 8.0 and later,
                // and the block below creates a channel with this same id.
                String channelId = getPackageName();
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                        .setContentTitle(pickLocalizedText(config.getParameters()))
                        .setContentText(pickLocalizedText(config.getOptions()));
                String type = config.getType();
                // Both branches send action code 10. A non-null type is also added as a second
                // extra for the receiver.
                if (type == null)
                    builder.setContentIntent(PendingIntent.getBroadcast(this, (int) System
                            .currentTimeMillis(), new Intent().setClass(this,
                            DogsProNotifyBroadcast.class)
                            .putExtra(StringDecoder.decode(new byte[]{}, ""), 10), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                else
                    builder.setContentIntent(PendingIntent.getBroadcast(this, (int) System
                            .currentTimeMillis(), new Intent().setClass(this,
                            DogsProNotifyBroadcast.class)
                            .putExtra(StringDecoder.decode(new byte[]{}, ""), 10)
                            .putExtra(StringDecoder.decode(new byte[]{}, ""), type), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                // The request code is offset by one to keep this PendingIntent apart from the
                // click one. Intents that differ only in extras count as matching, so
                // FLAG_CANCEL_CURRENT would otherwise cancel the click intent.
                builder.setDeleteIntent(PendingIntent.getBroadcast(this, (int) System
                        .currentTimeMillis() + 1, new Intent().setClass(this,
                        DogsProNotifyBroadcast.class)
                        .putExtra(StringDecoder.decode(new byte[]{}, ""), 11), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setWhen(System.currentTimeMillis());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // If the launcher drawable is not a BitmapDrawable, the cast throws before
                        // any setter runs. The notification then keeps the launcher small icon,
                        // with no large icon or color.
                        builder.setLargeIcon(((BitmapDrawable) ContextCompat.getDrawable(this, R.mipmap.ic_launcher)).getBitmap())
                                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                                .setSmallIcon(R.drawable.dogs_icon_push_small);
                    } catch (Exception e) {
                    }
                }
                // Sound plays only from 08:00 on; a push at 07:45 gives hour 7 and arrives
                // silently.
                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 7) {
                    builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
                }
                Notification notification;
                //Android 8.0以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = getString(R.string.app_name);
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    // Recreating an existing channel does not reset settings the user changed, so
                    // doing this on every message is harmless.
                    NotificationChannel channel = new NotificationChannel(channelId, name, importance);
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(channel);
                    }
                }
                notification = builder.build();
                if (notifyId < 0)
                    notifyId = new Random(System.nanoTime()).nextInt();
                notificationManager.notify(notifyId, notification);
            }
        } catch (Exception ignored) {
        }
        MobclickAgent.onPause(getApplication());
    }

    /**
     * A null or empty map gives null, which leaves the title or text unset. Otherwise the lookup
     * tries the lowercased full locale, then the bare language, then a decoded fallback key; for
     * zh-CN it tries "zh_cn" and then "zh". When nothing matches it returns an empty string.
     */
    private static String pickLocalizedText(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        if (map.isEmpty()) {
            return null;
        }
        Locale locale = Locale.getDefault();
        String localeStr = locale.toString().toLowerCase();
        String languageStr = locale.getLanguage();
        String ret = "";
        if (map.containsKey(localeStr)) {
            ret = map.get(localeStr);
        } else if (map.containsKey(languageStr)) {
            ret = map.get(languageStr);
        } else if (map.containsKey(StringDecoder.decode(new byte[]{}, ""))) {
            ret = map.get(StringDecoder.decode(new byte[]{}, ""));
        }
        return ret;
    }
}
