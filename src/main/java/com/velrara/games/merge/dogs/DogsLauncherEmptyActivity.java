/*
 * Acts as a launcher with no content of its own: it starts another screen and finishes itself.
 * When NativeBridge.isConstantMatch() is true, it starts an intent for a decoded action,
 * restricted to this package; otherwise it opens DogsMainActivity.
 */
package com.velrara.games.merge.dogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.bridge.NativeBridge;

import strings.StringDecoder;

/**
 * Empty launcher activity that immediately redirects to the appropriate
 * main activity based on configuration.
 */
public class DogsLauncherEmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dogs_activity_launcher_empty);

        Intent intent;
        if (NativeBridge.isConstantMatch()) {
            intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
            // Limiting the intent to this package means only this app's own components can handle
            // the action.
            intent.setPackage(getPackageName());
        } else {
            intent = new Intent(this, DogsMainActivity.class);
        }
        startActivity(intent);
        // Finishing removes this activity from the back stack, so Back does not return to it.
        finish();
    }
}
