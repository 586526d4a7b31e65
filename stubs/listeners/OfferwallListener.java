// Stand-in for the IronSource SDK's offerwall listener.
package listeners;

import errors.AdError;

public interface OfferwallListener {

    void onAvailabilityChanged(boolean available);

    void onOfferwallShown();

    void onOfferwallError(AdError error);

    boolean onCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onOfferwallFetchFailed(AdError error);

    void onOfferwallClosed();
}
