package lifecycle;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Holds one page's data. After construction only the tag list can change. The constructors are
 * package-private, so entries are created only inside lifecycle.
 */
public final class PageEntry {
    /**
     * These defaults stay in force only with the empty constructor: empty strings, zero numbers,
     * enabled false, visible and cacheable true.
     */
    private String title = "";
    private String url = "";
    private int depth;
    private long size;
    private int level;
    private boolean enabled = false;
    private long startTime = 0;
    private long endTime = 0;
    private long loadTime = 0;
    private long duration = 0;
    private boolean visible = true;
    private boolean cacheable = true;
    private ArrayList<String> tags = new ArrayList<String>();
    private int flags = 0;
    
    /**
     * Пустой конструктор
     */
    PageEntry() {
    }
    
    /**
     * Конструктор с инциализацией данных
     */
    PageEntry(String pageTitle, String pageUrl, int pageDepth, int pageLevel,
              long loadSize, boolean isEnabled, long startPageTime, long endPageTime,
              long exchangeTime, long requiredTime, boolean isVisible,
              boolean isCacheable, int countFlags) {
        
        // Values are stored as given, so a null title or url replaces the empty-string default.
        title = pageTitle;
        url = pageUrl;
        depth = pageDepth;
        level = pageLevel;
        size = loadSize;
        enabled = isEnabled;
        startTime = startPageTime;
        endTime = endPageTime;
        loadTime = exchangeTime;
        duration = requiredTime;
        visible = isVisible;
        cacheable = isCacheable;
        flags = countFlags;
        // Every entry starts with an empty tag list. No constructor argument fills it.
        tags = new ArrayList<>();
    }
    
    /**
     * Возвращает признак enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Возвращает заголовок.
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * Метод, который возвращает URL.
     */
    public String getUrl() {
        return url;
    }
    
    /**
     * Метод, который возвращает время начала.
     */
    public long getStartTime() {
        return startTime;
    }
    
    /**
     * Метод, который возвращает время окончания.
     */
    public long getEndTime() {
        return endTime;
    }
    
    /**
     * Метод, возвращающий время загрузки.
     */
    public long getLoadTime() {
        return loadTime;
    }
    
    /**
     * Возвращает длительность.
     */
    public long getDuration() {
        return duration;
    }
    
    /**
     * Метод, который возвращает признак visible.
     */
    public boolean isVisible() {
        return visible;
    }
    
    /**
     * Метод, который возвращает признак cacheable.
     */
    public boolean isCacheable() {
        return cacheable;
    }
    
    /**
     * Метод, который возвращает глубину.
     */
    public int getDepth() {
        return depth;
    }
    
    /**
     * Метод, который возвращает размер.
     */
    public long getSize() {
        return size;
    }
    
    /**
     * Возвращает уровень.
     */
    public int getLevel() {
        return level;
    }
    
    /**
     * Возвращает tag-и.
     */
    public ArrayList<String> getTags() {
        // Returns the live list, so a caller's changes alter this entry and skip the empty-tag
        // check in addTag.
        return tags;
    }
    
    /**
     * Добавляет непустой тег к списку {@link PageEntry#tags}
     *
     * @param tag добавляемый тег.
     */
    public void addTag(String tag) {
        // Null and empty tags are dropped. Duplicates are kept.
        if (!TextUtils.isEmpty(tag)) {
            tags.add(tag);
        }
    }
    
    /**
     * Возвращает флаги.
     */
    public int getFlags() {
        return flags;
    }
    
}
