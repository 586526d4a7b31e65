/*
 * Holds a list of ad network ids and a swap flag, the same pair DebugLog.logAdNetworks takes.
 */
package ads.limit;

public final class AdSourceSettings {
  public int[] adNetworkIds;
  public boolean swapEnabled;
}
