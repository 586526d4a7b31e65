/*
 * Lazily created process-wide holder of the plugin type, plugin version and framework version
 * strings.
 */
package app.plugin;

public final class PluginInfo {
    private static PluginInfo instance;
    private String mPluginType;
    private String pluginVersion;
    private String mPluginFrameworkVersion;
    private String[] knownPluginTypes = new String[]{"Unity", "AdobeAir", "Xamarin", "Corona", "AdMob", "MoPub"};

    /**
     * Synchronized, so concurrent first calls cannot create two instances; every later call
     * returns the same object.
     */
    public static synchronized PluginInfo getInstance() {
        if (instance == null) {
            instance = new PluginInfo();
        }
        return instance;
    }

    public final String getPluginType() {
        return this.mPluginType;
    }

    public final String getPluginVersion() {
        return this.pluginVersion;
    }

    public final String getPluginFrameworkVersion() {
        return this.mPluginFrameworkVersion;
    }
}
