/*
 * Holds process-wide static state: four decoded storage key constants, the current Activity, a
 * target Activity class and one shared Gson instance. NativeBridge reads currentActivity and GSON
 * through static imports, so each read sees whatever init last stored rather than a copy taken
 * earlier.
 */
package app.bridge;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import static strings.StringDecoder.decode;

/**
 * 应用上下文
 *
 * <p>
 *     提供全局共享的上下文对象和配置信息
 * </p>
 */
public final class AppContext {

    /** Facebook 用户ID存储键 */
    public static final String facebookUidKey = decode(new byte[]{}, "");

    /** Adwords 推荐参数存储键 */
    public static final String adwordsReferrerKey = decode(new byte[]{}, "");

    /** 启动器类型存储键 */
    public static final String launcherType = decode(new byte[]{}, "");

    /** 首次安装相关存储键 */
    public static final String firstInstallKey = decode(new byte[]{}, "");

    /** 当前Activity引用 */
    public static Activity currentActivity = null;

    /** 目标Activity类 */
    public static Class targetClass = null;

    /** JSON解析器实例 */
    public static Gson GSON = new GsonBuilder().create();

    /**
     * 初始化当前Activity引用
     *
     * @param activity 当前Activity
     */
    public static void init(Activity activity) {
        // Must run with a live Activity before NativeBridge methods that dereference
        // currentActivity are called; until then those calls throw NullPointerException or fall
        // into their catch blocks.
        currentActivity = activity;
    }

    /**
     * 设置目标Activity类
     *
     * @param targetClass 目标Activity类
     */
    public static void setTargetClass(Class targetClass) {
        // The class is stored as given; passing null clears it.
        AppContext.targetClass = targetClass;
    }

}
