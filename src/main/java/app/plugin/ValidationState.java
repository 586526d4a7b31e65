/*
 * Records whether a check passed and, once marked invalid, the error behind it; a new instance
 * starts valid with no error.
 */
package app.plugin;

import errors.AdError;

public final class ValidationState {
    private boolean valid = true;
    private AdError error = null;

    /**
     * Nothing resets valid to true, so a later call only replaces the stored error.
     */
    public final void markInvalid(AdError adError) {
        this.valid = false;
        this.error = adError;
    }

    public final boolean isValid() {
        return this.valid;
    }

    public final AdError getError() {
        return this.error;
    }

    @Override
    public final String toString() {
        // The error is shown only when invalid, since it is null while valid.
        if (this.valid) {
            return "valid:" + this.valid;
        }
        return "valid:" + this.valid + ", IronSourceError:" + this.error;
    }
}
