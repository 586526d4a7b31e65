/*
 * Starts the Umeng statistics used for the publishing channel and limits how often the same error
 * is reported. init stores the Application in ContextHolder, which reportError reads later. It
 * starts UMConfigure and MobclickAgent only when an app key is given, passing the device locale
 * string as the third argument. reportError forwards an error to MobclickAgent unless the same
 * error on the same app version was the last one reported, which it checks against a hash kept in
 * PublishPrefs. onPause and onResume forward activity lifecycle calls to MobclickAgent.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.appsflyer.events.Events;
import com.appsflyer.publish.ContextHolder;
import com.appsflyer.publish.PublishPrefs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class PublishSdk {
    // 日志tag
    private static final String TAG = "appsflyer_PublishSdk";

    /**
     * 发行渠道统计 sdk 初始化
     *
     * @param application   应用上下文
     * @param publishAppKey 发行统计平台 appkey
     */
    public static void init(Application application, String publishAppKey) {
        boolean debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        ContextHolder.setContext(application);

        if (publishAppKey != null) {

            String locale = null;

            // Each link of the chain is null-checked, so locale stays null when the resources,
            // configuration or locale are unavailable.
            if (application.getResources() != null
                    && application.getResources().getConfiguration() != null
                    && application.getResources().getConfiguration().locale != null) {
                locale = application.getResources().getConfiguration().locale.toString();
            }

            // An empty locale string is also turned into null, so an empty value is never passed
            // on.
            if (TextUtils.isEmpty(locale)) locale = null;

            UMConfigure.init(application, publishAppKey, locale, UMConfigure.DEVICE_TYPE_PHONE, null);

            UMConfigure.setEncryptEnabled(true);

            UMConfigure.setLogEnabled(debuggable);

            MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);
        }

        Events.init(application);

        // 重置已上报错误的记录
        // Clearing the record on every launch means each error can be reported once per process
        // run.
        PublishPrefs.saveInt(application, "KEY_REPORT_ERROR", 0);

        // 记录版本号
        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "publish");
                put("value", "2.0.1");
            }
        });
    }

    /**
     * Needs init to have run first, because every preference and reporting call here uses the
     * context from ContextHolder.
     */
    public static void reportError(String error) {
        Context context = ContextHolder.getContext();
        // From API 28 (P) the version code comes from getLongVersionCode; older releases use the
        // int versionCode field.
        int versionCode = Integer.parseInt(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? String.valueOf(PublishPrefs.getPackageInfo(context).getLongVersionCode())
                : String.valueOf(PublishPrefs.getPackageInfo(context).versionCode));

        // The key combines version and message, e.g. version 12 and "boom" hash the string
        // "12boom", so a new version or different text gives a different code.
        int code = (versionCode + error).hashCode();

        int loadCode = PublishPrefs.loadInt(ContextHolder.getContext(), "KEY_REPORT_ERROR");

        // Only the last reported code is stored, so an error is held back only while it repeats
        // back to back; the sequence A, B, A reports all three.
        if (code != loadCode) {
            // 同一版本的同一错误只上报一次
            MobclickAgent.reportError(ContextHolder.getContext(), error);
            PublishPrefs.saveInt(ContextHolder.getContext(), "KEY_REPORT_ERROR", code);
        }
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }
}
