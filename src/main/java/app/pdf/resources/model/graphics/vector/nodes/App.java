package app.pdf.resources.model.graphics.vector.nodes;

/**
 * Tags of the geometry nodes (geom/*): the name each shape, label, text or anchor node is created
 * with and written under. Short tags stand for the shape nodes, long ones for the defaults nodes.
 */
public final class App {
    /**
     * Holds constants only and is never instantiated.
     */
    private App() {
    }

    /**
     * Each value is the name a node is created and written under, so changing one changes the
     * written output, not just the constant.
     */
    public static final String ANCHOR_DEFAULTS = "AnchorDefaults";
    /** An anchor point. */
    public static final String AP = "AP";
    public static final String DEFAULT_SHAPE = "DefaultShape";
    public static final String ELLIPSE_DEFAULTS = "EllipseDefaults";
    /** An ellipse shape. */
    public static final String ES = "ES";
    public static final String LABEL_DEFAULTS = "LabelDefaults";
    public static final String LINE_SHAPE = "LineShape";
    /** A named label. */
    public static final String NL = "NL";
    /** A named text. */
    public static final String NT = "NT";
    public static final String POINT_SHAPE = "PointShape";
    /** A shape through a pair of points. */
    public static final String PPS = "PPS";
    /** A quadrilateral line shape. */
    public static final String QLS = "QLS";
    /** A rectangle shape. */
    public static final String RS = "RS";
    /** A triangle shape. */
    public static final String TS = "TS";
}
