/*
 * Forwards native events into the Cocos JavaScript runtime: ad callbacks, string payloads, share
 * results, network changes and lifecycle changes. Every method follows one pattern. It checks
 * canCallCocosMethod, then posts a Runnable to the game's GL thread. That Runnable builds a script
 * by joining decoded fragments with the arguments and runs it through
 * Cocos2dxJavascriptJavaBridge.evalString. Events that arrive while the check fails are dropped,
 * not queued, and nothing is reported back to the caller.
 */
package com.velrara.games.merge.dogs.protocol;

import ads.callback.AdListener2;

import strings.StringDecoder;

import ads.util.Logger;
import ads.util.ShareHelper;

import com.velrara.games.merge.dogs.DogsMainActivity;
import com.velrara.games.merge.dogs.GameState;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AndroidCallCocosImpl implements AdListener2 {
    private static final String COCOS_CLASS_NAME = StringDecoder.decode(new byte[]{}, "");

    /**
     * Both the activity instance and the cocosReady flag must be set. The check runs on the
     * calling thread before posting, so it is not repeated when the Runnable later runs.
     */
    public boolean canCallCocosMethod() {
        return DogsMainActivity.instance != null && GameState.cocosReady;
    }

    public void onLoginBindToken(final String info) {

        if (!canCallCocosMethod()) return;

        // evalString drives the JS engine, which runs on the GL thread, so the call is queued
        // there instead of running on the caller's thread.
        DogsMainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The argument is spliced into the script text as-is, between a prefix fragment
                // and a suffix fragment.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + info
                        + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    /**
     * Same shape as onLoginBindToken, with its own fragments around info.
     */
    public void updatePersonInfo(final String info) {

        if (!canCallCocosMethod()) return;

        DogsMainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + info
                        + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    /**
     * Same shape again, with the mobile string between the two fragments.
     */
    public void onAccountKitMobile(final String mobile) {

        if (!canCallCocosMethod()) return;

        DogsMainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + mobile
                        + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    /**
     * The video callbacks build scripts of the form prefix + sdk + separator + placement + suffix
     * and differ only in their decoded fragments.
     */
    @Override
    public void onVideoAdOpen(final String sdk, final String placement) {

        if (!canCallCocosMethod()) return;

        DogsMainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + sdk
                        + StringDecoder.decode(new byte[]{}, "")
                        + placement + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onVideoAdRewarded(final String sdk, final String placement) {

        if (!canCallCocosMethod()) return;

        DogsMainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + sdk
                        + StringDecoder.decode(new byte[]{}, "")
                        + placement + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onVideoAdClose(final String sdk, final String placement, final boolean isReward) {

        if (!canCallCocosMethod()) return;

        DogsMainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + sdk
                        + StringDecoder.decode(new byte[]{}, "")
                        + placement + StringDecoder.decode(new byte[]{}, "") + isReward
                        + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onVideoAdLoadFail(final String sdk, final String placement) {

        if (!canCallCocosMethod()) return;

        DogsMainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + sdk
                        + StringDecoder.decode(new byte[]{}, "")
                        + placement + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    /**
     * onResume, onPause, onReceiveAdwords and onBackPressed take no arguments; each one evaluates
     * a single fixed decoded script.
     */
    @Override
    public void onResume() {

        if (!canCallCocosMethod()) return;

        DogsMainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onPause() {

        if (!canCallCocosMethod()) return;

        DogsMainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void afterShare() {
        if (!canCallCocosMethod()) return;

        DogsMainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (ShareHelper.sharePackage != null) {
                    Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + ShareHelper.sharePackage
                            + StringDecoder.decode(new byte[]{}, "") + (ShareHelper.hasShareReturned())
                            + StringDecoder.decode(new byte[]{}, ""));
                    ShareHelper.sharePackage = null;
                }
            }
        });
    }

    @Override
    public void networkStatusChanged(final boolean isNet) {

        if (!canCallCocosMethod()) return;

        DogsMainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + isNet
                        + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onReceiveAdwords() {

        if (!canCallCocosMethod()) return;

        DogsMainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    /**
     * The event name goes straight into the script; an event x becomes prefix + x + suffix.
     */
    public void adEvent(final String event) {

        if (!canCallCocosMethod()) return;

        DogsMainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + event
                        + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onBackPressed() {

        if (!canCallCocosMethod()) return;

        DogsMainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    /**
     * Reports a package name with the same prefix + name + suffix shape.
     */
    public void onPackageAdd(final String packageName) {

        if (!canCallCocosMethod()) return;

        DogsMainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + packageName
                        + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onInterstitialAdClose() {

        if (!canCallCocosMethod()) return;

        DogsMainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                Logger.debug();
                StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }
}
