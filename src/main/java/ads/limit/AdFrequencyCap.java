/*
 * Limits how often an ad of one type may show at one placement, with two limits: a per-day count
 * kept in default SharedPreferences and a minimum gap between shows held in memory. of builds one
 * cached instance per placement and ad type from the static configs map. The constructor restores
 * or resets the stored count for the current UTC day. isCapped checks both limits before a show,
 * and recordShow must be called after each show to advance them. recycle drops the cache so later
 * of calls rebuild from configs.
 */
package ads.limit;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告的视频和插屏的分别的展示次数和时间限制
 */
public final class AdFrequencyCap {

  /**
   * Keyed by placement only; of reads it only when first creating an instance, so later edits
   * reach only instances built after recycle.
   */
  public static Map<String, LimitConfig> configs = new HashMap<>();

  /**
   * The defaults mean no daily limit and no spacing.
   */
  public static final class LimitConfig {

    public int videoLimit = Integer.MAX_VALUE;
    public int interstitialLimit = Integer.MAX_VALUE;
    public long intervalMillis = 0;
  }

  private static Map<String, AdFrequencyCap> instances = new HashMap<>();

  public static void recycle() {
    instances.clear();
  }

  /**
   * Returns the cached instance for placement_adType if present. Otherwise interstitial takes
   * interstitialLimit and intervalMillis, video takes videoLimit with no spacing, and any other
   * type or a missing config stays unlimited. For example, a config of 3 and 30000 ms allows at
   * most 3 interstitials a day, 30 s apart.
   */
  public static AdFrequencyCap of(final Context context, final String placement, final String adType) {
    String key = placement + "_" + adType;
    AdFrequencyCap cap = instances.get(key);
    if (cap != null) {
      return cap;
    }
    LimitConfig config = configs.get(placement);

    int dailyLimit = Integer.MAX_VALUE;
    long interval = 0;

    if (config != null) {
      switch (adType) {
        case "interstitial":
          dailyLimit = config.interstitialLimit;
          interval = config.intervalMillis;
          break;
        case "video":
          dailyLimit = config.videoLimit;
          break;
      }
    }
    cap = new AdFrequencyCap(context, placement, adType, dailyLimit, interval);
    instances.put(key, cap);
    return cap;
  }

  private final String placement;
  private final String adType;
  private int dailyLimit = Integer.MAX_VALUE;
  private final long intervalMillis;

  private AdFrequencyCap(final Context context, final String placement, final String adType, final int dailyLimit, long intervalMillis) {
    this.placement = placement;
    this.adType = adType;
    this.dailyLimit = dailyLimit;

    //初始化日期
    long todayOffsetDays = System.currentTimeMillis() / (24 * 60 * 60 * 1000L);
    // Millis divided by 86,400,000 gives whole UTC days since the epoch, so the count rolls over
    // at UTC midnight rather than local midnight.
    this.day = todayOffsetDays;

    long storedDay = 0;
    String dateKey = getDateKey();
    if (context != null) {
      storedDay = PreferenceManager.getDefaultSharedPreferences(context).getLong(dateKey, 0);
    }

    // A stored day of 0 (first run or null context) or an older day resets the persisted count
    // before it is read below, so a count from an earlier day never carries over.
    if (storedDay != todayOffsetDays) {
      String key = getDateKey();
      if (context != null) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putLong(key, todayOffsetDays).apply();
      }
      AdUtils.saveDailyCount(context, getDailyTimesKey(), 0); //每日展示次数清零
    }

    //初始化展示间隔
    this.intervalMillis = intervalMillis;

    //初始化展示次数
    String dailyTimesKey = getDailyTimesKey();
    // With a null context nothing is read or written and the count starts at 0.
    shownToday = 0;
    if (context != null) {
      shownToday = PreferenceManager.getDefaultSharedPreferences(context).getInt(dailyTimesKey, 0);
    }

  }

  /**
   * Held only in memory, so it is 0 in every new instance and the first isCapped check passes the
   * interval test.
   */
  private long lastShownTime;

  /** The UTC day the count in shownToday belongs to. */
  private long day;

  private int shownToday;

  /**
   * Capped while less than intervalMillis has passed since the last show, e.g. 10 s after a show
   * with a 30000 ms interval.
   */
  public final boolean isCapped() {
    //时间限制
    if (System.currentTimeMillis() - lastShownTime < intervalMillis) { //时间频率控制
      DebugLog.flush();
      return true;
    } else {
      DebugLog.flush();
    }

    // A count from an earlier day no longer limits.
    boolean limit = day == System.currentTimeMillis() / (24 * 60 * 60 * 1000L) && shownToday >= dailyLimit;
    {
      DebugLog.flush();
    }
    return limit;
  }

  /**
   * Call after each actual show. It stamps the time for the interval check, starts a new day's
   * count at zero if the UTC day changed, then increments and persists the count. Without a
   * context the in-memory state still advances but nothing is saved.
   */
  public final void recordShow(final Context context) {
    lastShownTime = System.currentTimeMillis();
    long today = lastShownTime / (24 * 60 * 60 * 1000L);
    if (today != day) { // a new day starts the count at zero
      day = today;
      shownToday = 0;
      if (context != null) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(getDateKey(), today).apply();
      }
    }
    ++shownToday;
    if (context != null) {
      AdUtils.saveDailyCount(context, getDailyTimesKey(), shownToday);
    }

    //仅仅是日志
    {
      DebugLog.flush();
    }
  }

  private String getDailyTimesKey() {
    return getPrefix() + "daily_times";
  }

  private String getDateKey() {
    return getPrefix() + "date";
  }

  /**
   * Keys are scoped per placement and ad type, e.g. home_interstitial_daily_times and
   * home_interstitial_date.
   */
  private String getPrefix() {
    return placement + "_" + adType + "_";
  }

}
