/*
 * Exposes static entry points that read device and app details, persist key-value settings, start
 * intents, share text and report analytics events. Nearly every method goes through
 * AppContext.currentActivity, so AppContext.init must already have run. Methods that touch UI or
 * start activities post a Runnable to that Activity's UI thread and return at once, so their
 * failures never reach the caller. JSON arguments are parsed with Gson on the calling thread
 * before anything is posted, which means malformed JSON throws straight out to the caller.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import ads.AdController;

import app.model.DataModel;
import app.model.DownloadInfo;

import ads.util.EventTracker;
import ads.util.Logger;
import ads.util.MarketUtils;
import ads.util.RootChecker;
import ads.util.SettingsHelper;
import ads.util.ShareHelper;

import com.ads.R;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.ut.device.UTDevice;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import org.json.JSONObject;

import static app.bridge.AppContext.GSON;
import static app.bridge.AppContext.currentActivity;
import static strings.StringDecoder.decode;

@SuppressWarnings("unused")
public final class NativeBridge {

    public static void startTracking() {
        Logger.ensureInit();
    }

    public static void stopTracking() {
        Logger.ensureReady();
    }

    public static void toast(final String msg) {
        // The null, destroyed and finishing checks apply to the Activity seen now, but the
        // Runnable reads currentActivity again when it runs, so it may show the toast on a newer
        // Activity.
        if (currentActivity != null && !currentActivity.isDestroyed() && !currentActivity.isFinishing()) {
            currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void update(String json) {
        // Gson returns null for a null json string; the getter calls inside the Runnable then
        // throw and are swallowed by the catch.
        final DownloadInfo info = GSON.fromJson(json, DownloadInfo.class);
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The catch spans the whole Runnable, so a failed start such as
                // ActivityNotFoundException, or a null info, ends the call silently.
                try {
                    decode(new byte[]{}, "");
                    // When this holds, the installed-app launch below is skipped entirely; the
                    // second comparison never involves info, so its outcome is the same on every
                    // call.
                    if (TextUtils.equals(info.getLocalPath(), decode(new byte[]{}, "")) || TextUtils.equals(decode(new byte[]{}, ""), decode(new byte[]{}, ""))) {
                        // An empty URL here falls back to a market intent for localPath; a null
                        // intent means nothing is started.
                        if (TextUtils.isEmpty(info.getUrl())) {
                            Intent intent = MarketUtils.buildMarketIntent(currentActivity, info.getLocalPath(), false);
                            if (intent != null) {
                                currentActivity.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(decode(new byte[]{}, ""), Uri.parse(info.getUrl()));
                            currentActivity.startActivity(intent);
                        }
                        return;
                    }
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher entry.
                    Intent intent = currentActivity.getPackageManager().getLaunchIntentForPackage(info.getLocalPath());
                    if (intent == null) {
                        // Unlike the branch above, a non-empty URL is tried first and the market
                        // intent is only the fallback.
                        if (!TextUtils.isEmpty(info.getUrl())) {
                            Intent webIntent = new Intent(decode(new byte[]{}, ""), Uri.parse(info.getUrl()));
                            currentActivity.startActivity(webIntent);
                        } else {
                            Intent marketIntent = MarketUtils.buildMarketIntent(currentActivity, info.getLocalPath(), false);
                            if (marketIntent != null) {
                                currentActivity.startActivity(marketIntent);
                            }
                        }
                    } else {
                        currentActivity.startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 判断设备是否已被root
     *
     * @return 如果设备已被root返回true，否则返回false
     */
    public static boolean isRoot() {
        return RootChecker.isRooted();
    }

    /**
     * 判断网络是否连接VPN
     *
     * @return 如果连接VPN返回true，否则返回false
     */
    public static boolean isVPN() {
        return SettingsHelper.isVPN();
    }

    /**
     * 判断网络是否使用代理
     *
     * @return 如果使用代理返回true，否则返回false
     */
    public static boolean isProxy() {
        return SettingsHelper.isProxy();
    }

    /**
     * Polls up to 30 times with 100 ms sleeps, so it blocks the calling thread for up to about 3
     * s; calling it on the UI thread stalls that thread for the same span. If the value appears on
     * the fifth check, it returns after roughly 400 ms.
     */
    public static String getStoredStringWithRetry() {
        int maxRetries = 30;

        for (int i = 0; i < maxRetries; i++) {
            try {
                String value = getStoredString();
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // After an interrupt, one final read is returned even if it is empty.
                return getStoredString();
            }
        }
        // Reached only after all 30 checks came back empty; the last check also sleeps, so the
        // total wait is about 30 × 100 ms = 3000 ms.
        return "";
    }

    /**
     * Can block for up to about 3 s inside getAdjustAdidWithRetry; a JSONException from put makes
     * the result null rather than an empty object.
     */
    public static String getDeviceIdsJson() {
        try {
            String adjustAdid = getAdjustAdidWithRetry();
            String androidId = getAndroidId();

            JSONObject json = new JSONObject();
            json.put(decode(new byte[]{}, ""), adjustAdid);
            json.put(decode(new byte[]{}, ""), androidId);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same polling as getStoredStringWithRetry, applied to the Adjust SDK's device id, which can
     * stay empty until that SDK has one.
     */
    public static String getAdjustAdidWithRetry() {
        int maxRetries = 30;

        for (int i = 0; i < maxRetries; i++) {
            try {
                String adid = com.adjust.sdk.Adjust.getAdid();
                if (!TextUtils.isEmpty(adid)) {
                    return adid;
                }
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return com.adjust.sdk.Adjust.getAdid();
            }
        }
        return "";
    }

    /**
     * Any failure, including a null currentActivity, and an empty setting both yield the same
     * decoded fallback string, so callers cannot tell them apart.
     */
    public static String getAndroidId() {
        try {
            String androidId = Settings.Secure.getString(
                    currentActivity.getContentResolver(),
                    decode(new byte[]{}, "")
            );
            return TextUtils.isEmpty(androidId) ?
                    decode(new byte[]{}, "") :
                    androidId;
        } catch (Exception e) {
            return decode(new byte[]{}, "");
        }
    }

    /**
     * Reads through App.instance rather than currentActivity, and the "" default makes a missing
     * key look the same as an empty stored value; that is why the retry loop treats empty as not
     * yet available.
     */
    private static String getStoredString() {
        return SettingsHelper.loadString(
                com.velrara.games.merge.dogs.App.instance,
                decode(new byte[]{}, ""),
                ""
        );
    }

    public static String umid() {
        return UTDevice.getUtdid(currentActivity);
    }

    /**
     * 返回应用签名证书摘要的Base64编码
     */
    public static String hash(){
        Context context;
        try {
            context = currentActivity;
            // Returns "" with no Activity, while a failed digest returns null further down, so
            // callers see two different failure values.
            if (context == null) {
                return "";
            }
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo info = null;
            try {
                // If the package lookup fails, info stays null and the signatures access below
                // throws; the outer catch turns that into "".
                info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Signature[] signatures = info.signatures;
            // Only the first signature is used; any further signers are ignored.
            byte[] cert = signatures[0].toByteArray();
            ByteArrayInputStream input = new ByteArrayInputStream(cert);
            CertificateFactory certificateFactory = null;
            try {
                certificateFactory = CertificateFactory.getInstance(decode(new byte[]{}, ""));
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            X509Certificate x = null;
            try {
                // A null factory from the failed getInstance above makes this throw
                // NullPointerException, which is not a CertificateException, so it reaches the
                // outer catch and returns "".
                x = (X509Certificate) certificateFactory.generateCertificate(input);
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            try {
                MessageDigest md = MessageDigest.getInstance(decode(new byte[]{}, ""));
                // The digest covers the whole encoded certificate returned by getEncoded, and is
                // Base64-encoded without line breaks.
                byte[] publicKey = md.digest(x.getEncoded());
                return Base64.encodeToString(publicKey, Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }
            return null;
        } catch (Exception e) {
            return "";
        }
    }

    public static String ver() {
        return decode(new byte[]{}, "");
    }

    public static String lang() {
        // Locale.toString gives language and country joined by an underscore, for example "en_US".
        return currentActivity.getResources().getConfiguration().locale.toString();
    }

    public static String dev_fac() {
        return SettingsHelper.normalizeSpaces(Build.MANUFACTURER);
    }

    public static String dev_model() {
        return SettingsHelper.normalizeSpaces(Build.MODEL);
    }

    public static String network() {
        return SettingsHelper.getNetworkName(currentActivity);
    }

    /**
     * Fixed value; it is not read from the package info.
     */
    public static int ver_code() {
        return 11;
    }

    public static String channel() {
        return "";
    }

    public static boolean isConstantMatch() {
        // Compares two decoded constants and never depends on runtime state, so it returns the
        // same result on every call.
        return TextUtils.equals(decode(new byte[]{}, ""), decode(new byte[]{}, ""));
    }

    public static boolean debug() {
        return false;
    }

    public static void oneKeyShare(String strModel) {
        // Uses a fresh Gson instance rather than AppContext.GSON; a null model makes the field
        // reads inside the Runnable throw on the UI thread.
        final DataModel model = new Gson().fromJson(strModel, DataModel.class);
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The shared flag is set before the attempt, so it stays true even when both share
                // attempts fail.
                ShareHelper.shared = true;
                boolean sent = ShareHelper.shareToPackage(currentActivity, decode(new byte[]{}, ""), model.primaryValue);
                if (!sent) {
                    // On failure, secondaryValue goes to the clipboard and is then offered again
                    // with a null package.
                    ShareHelper.copyToClipboard(currentActivity, model.secondaryValue, decode(new byte[]{}, ""));
                    ShareHelper.shareToPackage(currentActivity, null, model.secondaryValue);
                }
            }
        });
    }

    public static void shareWithChannel(String channel, String strModel) {
        // sharePackage is set on the caller's thread before the Runnable is posted, so a later
        // call can overwrite it before this share runs.
        ShareHelper.sharePackage = channel;
        final DataModel model = new Gson().fromJson(strModel, DataModel.class);
        // Posts to AdController.mainActivity instead of currentActivity and leaves
        // ShareHelper.shared untouched, unlike oneKeyShare.
        AdController.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean sent = ShareHelper.shareToPackage(AdController.mainActivity, decode(new byte[]{}, ""), model.primaryValue);
                if (!sent) {
                    ShareHelper.copyToClipboard(AdController.mainActivity, model.secondaryValue, decode(new byte[]{}, ""));
                    ShareHelper.shareToPackage(AdController.mainActivity, null, model.secondaryValue);
                }
            }
        });
    }

    /**
     * 通过包名打开Google Play应用详情页面
     *
     * @param packageName 要打开的应用包名
     */
    public static void openAppInGooglePlay(final String packageName) {
        currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                // 尝试打开Google Play应用详情页面
                Intent intent = MarketUtils.getMarketIntent(currentActivity, packageName);
                // A null intent is skipped, and failures to start it are swallowed.
                if (intent != null) {
                    try {
                        currentActivity.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public static void copy(final String content) {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The empty third argument is passed as the clipboard label.
                ShareHelper.copyToClipboard(currentActivity, content, "");
            }
        });
    }

    public static void onEvent(final String event) {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(currentActivity, event);
            }
        });
    }

    public static void onEventParam(final String eventId, final String message) {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventTracker.onEvent(currentActivity, eventId, message);
            }
        });
    }

    public static void onEventTime(final String eventId, final int value) {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends an empty attribute map, with value as the event's numeric value.
                MobclickAgent.onEventValue(currentActivity, eventId, new HashMap<String, String>(), value);
            }
        });
    }

    public static void putString(String key, String val) {
        // These four setting accessors go through currentActivity, while getStoredString uses
        // App.instance, so they need AppContext.init first.
        SettingsHelper.saveString(currentActivity, key, val);
    }

    public static String getString(String key, String defaultValue) {
        return SettingsHelper.loadString(currentActivity, key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return SettingsHelper.loadBoolean(currentActivity, key, defaultValue);
    }

    public static void putBoolean(String key, boolean val) {
        SettingsHelper.saveBoolean(currentActivity, key, val);
    }

    /**
     * 打开指定URL的网页
     *
     * @param url 要打开的网页URL
     */
    public static void openWebPage(final String url) {
        currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(decode(new byte[]{}, ""), uri);
                // Uri.parse does no validation, so a malformed URL reaches this check; when
                // nothing can handle the intent, the call silently does nothing.
                if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {
                    currentActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 退出应用程序
     * 
     * <p>在主线程中调用System.exit来完全退出应用</p>
     */
    public static void exit() {
        currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Runs only after the Runnables already queued on the UI thread, and exit
                    // returns to its caller before the process ends.
                    System.exit(0);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 判断应用是否已安装
     *
     * @param packageName 应用包名
     * @return 应用已安装返回true，否则返回false
     */
    public static boolean isAppInstalled(String packageName) {
        try {
            PackageManager packageManager = currentActivity.getPackageManager();
            // This tests for a launch intent, so an installed package without a launcher entry is
            // reported as not installed.
            return packageManager.getLaunchIntentForPackage(packageName) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 发送反馈邮件
     *
     * <p>构建并发送包含设备信息的反馈邮件</p>
     *
     * @param context 应用上下文
     * @param sendEmail 收件邮箱地址
     * @param question 用户反馈问题
     * @param user 用户信息
     * @param userId 用户ID（可选）
     */
    public static void sendFeedbackEmail(Context context, String sendEmail, String question, String user, String userId) {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                // version stays "" if the lookup fails.
                version = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String appName = context.getString(R.string.app_name);
        StringBuilder body = new StringBuilder();
        // Body order: question, a blank line, the optional userId, then user, manufacturer and
        // model, OS release, app version and locale, each after its own decoded label.
        body.append(question).append("\n\n");
        if (!TextUtils.isEmpty(userId)) {
            body.append(decode(new byte[]{}, "")).append(userId);
        }
        body.append(decode(new byte[]{}, "")).append(user);
        body.append(decode(new byte[]{}, "")).append(Build.MANUFACTURER).append(" ").append(Build.MODEL);
        body.append(decode(new byte[]{}, "")).append(Build.VERSION.RELEASE);
        body.append(decode(new byte[]{}, "")).append(version);
        body.append(decode(new byte[]{}, "")).append(context.getResources().getConfiguration().locale.toString());
        body.append("\n\n");
        // Every "\n" is replaced before the text is URL-encoded into the data URI.
        String bodyString = body.toString().replaceAll("\n", decode(new byte[]{}, ""));
        Intent intent = new Intent(decode(new byte[]{}, ""));
        // The subject joins app name and version with no separator; an app_name of "Dogs" and a
        // version of "1.2" give "Dogs1.2".
        intent.setData(Uri.parse(decode(new byte[]{}, "") + Uri.encode(sendEmail) + decode(new byte[]{}, "") + Uri.encode(appName + version) + decode(new byte[]{}, "") + Uri.encode(bodyString)));
        // With no app able to take the intent, a toast is shown instead of the chooser.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, decode(new byte[]{}, "")));
        } else {
            Toast.makeText(context, decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    private static String TAG = decode(new byte[]{}, "");
}
