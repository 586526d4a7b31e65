/*
 * A FrameLayout subtype; AdViewHolder checks for it and keeps the matching view as its unified ad
 * view.
 */
package ad;

import android.widget.FrameLayout;

public final class UnifiedAdView extends FrameLayout {

    protected UnifiedAdView() {
        super(null);
    }
}
