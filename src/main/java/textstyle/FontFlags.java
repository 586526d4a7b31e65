package textstyle;

/** Holder for the flag that switches to synchronous font loading. */
public final class FontFlags {
    /**
     * When true, updatePaint loads fonts synchronously through getFont.
     */
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
