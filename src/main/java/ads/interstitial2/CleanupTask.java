/*
 * Timer body for AdRegistry: asks every registered ad to reload if stale, then reposts itself 20
 * minutes later while the registry's handler is still set, so recycle ends the cycle.
 */
package ads.interstitial2;

final class CleanupTask implements Runnable {
    @Override
    public  final void run() {
        // Reload ads that have gone stale
        for (String key : AdRegistry.registry.keySet()) {
            AdRegistry.registry.get(key).reloadIfStale();
        }
        // Reschedule the task
        if (owner.cleanupHandler != null) {
            owner.cleanupHandler .postDelayed(owner. cleanupTask, 1200000L);
        }
    }
    private final AdRegistry owner;
    CleanupTask(AdRegistry owner){
        this.owner = owner;
    }
}
