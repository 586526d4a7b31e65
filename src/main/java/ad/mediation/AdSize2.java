/*
 * Fixed set of named ad sizes, each a width and height; the private constructor means the
 * constants declared here are the only instances.
 */
package ad.mediation;

public final class AdSize2 {
    public static final AdSize2 BANNER = new AdSize2("BANNER", 320, 50);
    public static final AdSize2 LARGE = new AdSize2("LARGE", 320, 90);
    public static final AdSize2 RECTANGLE = new AdSize2("RECTANGLE", 300, 250);
    protected static final AdSize2 LEADERBOARD = new AdSize2("LEADERBOARD", 728, 90);
    /**
     * SMART has zero width and height, so its dimensions carry no size and isSmart is how it is
     * recognised.
     */
    public static final AdSize2 SMART = new AdSize2("SMART", 0, 0);
    private String description;
    private int mHeight;
    private int mWidth;

    private AdSize2(String description, int width, int height) {
        this.description = description;
        this.mWidth = width;
        this.mHeight = height;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getWidth() {
        return this.mWidth;
    }

    public final int getHeight() {
        return this.mHeight;
    }

    /**
     * Compares the description text, so among the declared constants only SMART returns true.
     */
    public final boolean isSmart() {
        return this.description.equals("SMART");
    }
}
