/*
 * Receives the click and dismiss broadcasts attached to push notifications. Action code 10 records
 * a click event with the message type and opens DogsMainActivity, passing the type along when it
 * is non-empty. Code 11 only writes a trace.
 */
package com.velrara.games.merge.dogs.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import strings.StringDecoder;

import app.constants.AppConstants;

import ads.util.EventTracker;
import ads.util.Logger;

import com.velrara.games.merge.dogs.DogsMainActivity;

/**
 * Handles clicks on and dismissals of push notifications.
 */
public class DogsProNotifyBroadcast extends BroadcastReceiver {
    public static String actionKey = StringDecoder.decode(new byte[]{}, "");
    public static String typeKey = StringDecoder.decode(new byte[]{}, "");
    @Override
    public void onReceive(Context context, Intent intent) {
        String typeValue = StringDecoder.decode(new byte[]{}, "");
        if (intent.hasExtra(typeKey)) typeValue = intent.getStringExtra(typeKey);
        // A missing action extra leaves -1, which matches no case, so the broadcast is ignored.
        int actionValue = -1;
        if (intent.hasExtra(actionKey)) actionValue = intent.getIntExtra(actionKey, -1);
        switch (actionValue) {
            case 10:
                //推送点击数
                EventTracker.onEvent(context.getApplicationContext(), AppConstants.EVENT_PUSH_CLICK, typeValue);
                StringDecoder.decode(new byte[]{}, "");
                Logger.trace();
                Intent resultIntent = new Intent(context, DogsMainActivity.class);
                if (!TextUtils.isEmpty(typeValue)) {
                    resultIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), typeValue);
                }
                // NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP
                // brings an existing DogsMainActivity forward instead of stacking another one.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(resultIntent);
                break;
            case 11:
                StringDecoder.decode(new byte[]{}, "");
                Logger.trace();
                break;
        }
    }
}
