/*
 * Parses a JSON object of per-key ad limits into AdFrequencyCap.configs, running on the UI thread
 * as posted by adLimitConfig_dogs. The existing caps are recycled first, and each top-level key
 * then gets a fresh LimitConfig filled from whichever fields its object contains.
 */
package com.velrara.games.merge.dogs.protocol;

import strings.StringDecoder;

import ads.limit.AdFrequencyCap;
import ads.util.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class LimitConfigRunnable implements Runnable {
    final String limitJson;

    LimitConfigRunnable(String limitJson) {
        this.limitJson = limitJson;
    }

    @Override
    public final void run() {
        StringDecoder.decode(new byte[]{}, "");
        Logger.ensureInit();
        // Recycling happens before parsing, so malformed JSON leaves only the entries that were
        // put before the error.
        AdFrequencyCap.recycle();

        try {
            JSONObject jsonObject = new JSONObject(limitJson);
            Iterator<String> iterator = jsonObject.keys();

            while(iterator.hasNext()) {
                String key = iterator.next();
                // Each key starts from a new config, so any absent field keeps the LimitConfig
                // default.
                AdFrequencyCap.LimitConfig config = new AdFrequencyCap.LimitConfig();
                // A value that is not an object throws JSONException, which stops the loop and
                // skips all remaining keys.
                JSONObject item = jsonObject.getJSONObject(key);
                if (item.has(StringDecoder.decode(new byte[]{}, ""))) {
                    config.videoLimit = item.getInt(StringDecoder.decode(new byte[]{}, ""));
                }

                if (item.has(StringDecoder.decode(new byte[]{}, ""))) {
                    config.interstitialLimit = item.getInt(StringDecoder.decode(new byte[]{}, ""));
                }

                if (item.has(StringDecoder.decode(new byte[]{}, ""))) {
                    // The interval is given in seconds and converted with int arithmetic; for
                    // example, 60 becomes 60000 ms.
                    config.intervalMillis = item.getInt(StringDecoder.decode(new byte[]{}, "")) * 1000;
                }

                AdFrequencyCap.configs.put(key, config);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
