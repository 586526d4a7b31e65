// Stand-in for the IronSource SDK's provider registry: keeps the instances registered with it.
package lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.mediation.ProviderInstance;

public class ProviderRegistry {

    private final List<ProviderInstance> instances = new CopyOnWriteArrayList<>();

    public void register(ProviderInstance instance) {
        if (instance != null && !instances.contains(instance)) {
            instances.add(instance);
        }
    }
}
