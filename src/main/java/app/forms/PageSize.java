/*
 * Holds page dimensions and reports them by an orientation fixed at construction, where landscape
 * means the given width exceeds the height. The getters return the larger side as the width for
 * landscape and as the height otherwise. The order of the constructor arguments therefore matters
 * only for that flag. getDefault returns the A4 constant.
 */
package app.forms;

public final class PageSize {
    private float width;
    private float height;
    private boolean landscape = false;

    public PageSize(float width, float height) {
        this.width = width;
        this.height = height;
        // Equal sides give false, so a square reports the same value from both getters.
        landscape = width > height;
    }

    private static final PageSize A0 = new PageSize(2384, 3370);
    private static final PageSize A1 = new PageSize(1684, 2384);
    private static final PageSize A2 = new PageSize(1190, 1684);
    private static final PageSize A3 = new PageSize(842, 1190);
    private static final PageSize A4 = new PageSize(595, 842);
    private static final PageSize A5 = new PageSize(421, 595);
    private static final PageSize A6 = new PageSize(297, 421);

    private static final PageSize B5 = new PageSize(501, 709);

    private static final PageSize LETTER = new PageSize(612, 792);
    private static final PageSize LEGAL = new PageSize(612, 1008);
    private static final PageSize LEDGER = new PageSize(1224, 792);
    private static final PageSize TABLOID = new PageSize(792, 1224);

    public static PageSize getDefault() {
        return A4;
    }

    /**
     * E.g. new PageSize(842, 595) is landscape, so getWidth returns 842 and getHeight returns 595;
     * LEDGER (1224, 792) likewise reports 1224 wide.
     */
    public final float getWidth() {
        if (landscape) {
            return Math.max(width, height);
        }
        return Math.min(width, height);
    }

    public final float getHeight() {
        if (!landscape) {
            return Math.max(width, height);
        }
        return Math.min(width, height);
    }
}
