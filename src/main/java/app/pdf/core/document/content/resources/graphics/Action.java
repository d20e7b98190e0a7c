package app.pdf.core.document.content.resources.graphics;

/**
 * Tags of the colour nodes of a content stream: the operator each stands for. The plain nodes set
 * the fill colour (lower-case operators), the "Alt" and second nodes the stroke colour.
 */
public final class Action {
    private Action() {
    }

    public static final String GRAY_COLOR = "g";
    public static final String GRAY_COLOR_ALT = "G";
    public static final String RGB_COLOR = "rg";
    public static final String RGB_COLOR_ALT = "RG";
    public static final String CMYK_COLOR = "k";
    public static final String CMYK_COLOR_ALT = "K";
    /** Colour space for filling, with its name. */
    public static final String NAMED_COLOR_SPACE_ONE = "cs";
    /** Colour space for stroking, with its name. */
    public static final String NAMED_COLOR_SPACE_TWO = "CS";
    /** Fill colour in the current colour space. */
    public static final String DEFAULT_COLOR_SPACE = "sc";
    /** Stroke colour in the current colour space. */
    public static final String COLOR_SPACE_VARIANT = "SC";
    /** Fill colour in the current colour space, with pattern support. */
    public static final String INDEXED_COLOR_SPACE = "scn";
    /** Stroke colour in the current colour space, with pattern support. */
    public static final String CALIBRATED_COLOR_SPACE = "SCN";
}
