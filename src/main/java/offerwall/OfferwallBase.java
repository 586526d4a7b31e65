/*
 * Shared base for offerwall providers. It holds the hosting activity and one loading dialog, which
 * subclasses show before opening a wall and hide from their SDK callbacks.
 */
package offerwall;

import android.app.Activity;
import android.app.Dialog;

import ads.util.LoadingDialog;

public abstract class OfferwallBase {

    public Activity activity;
    /**
     * Only the latest dialog is kept: a second showLoading replaces the reference, so hideLoading
     * then dismisses only the newer dialog.
     */
    private Dialog mDialog;

    public OfferwallBase(Activity activity) {
        this.activity = activity;
    }

    public final void showLoading() {
        mDialog = LoadingDialog.createLoadingDialog(activity);
    }

    public final void hideLoading() {
        // The dialog is null until the first showLoading; any exception from dismiss is swallowed,
        // so it never reaches the SDK callback that called this.
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                // DO NOTHING
            }
        }
    }

    public void refreshOffers() {

    }

}
