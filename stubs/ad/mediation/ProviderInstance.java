// Stand-in for the IronSource SDK's mediated network instance: its name, its adapter and the logger.
package ad.mediation;

import logger.LoggerManager;

public class ProviderInstance {

    /**
     * The network adapter calls the project makes on an instance.
     */
    public interface Adapter {

        void setMediationSegment(String segment);

        void setPluginData(String pluginType, String pluginFrameworkVersion);
    }

    public String name;
    public Adapter adapter;
    public LoggerManager mLoggerManager = LoggerManager.getInstance();

    public String getName() {
        return name;
    }
}
