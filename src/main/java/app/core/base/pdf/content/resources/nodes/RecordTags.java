package app.core.base.pdf.content.resources.nodes;

/**
 * Tags of the PDF record nodes: the content-stream operator a node stands for, or for
 * graphics-state nodes the ExtGState key, and for other nodes the PDF key or name they hold.
 */
public final class RecordTags {
    private RecordTags() {
    }

    // Graphics state parameters (ExtGState keys).
    public static final String LINE_WIDTH = "LW";
    public static final String LINE_CAP = "LC";
    public static final String LINE_JOIN = "LJ";
    public static final String MITER_LIMIT = "ML";
    /**
     * D is the ExtGState dash key, which holds the array and phase together; the lowercase d below
     * is the operator.
     */
    public static final String LINE_DASH = "D";
    public static final String RENDERING_INTENT = "RI";
    public static final String FLATNESS = "FL";
    public static final String SOFT_MASK = "SMask";
    public static final String BLEND_MODE = "BM";
    public static final String MATRIX = "Matrix";
    /** The dash operator: dash array and phase. */
    public static final String DASH_PATTERN = "d";

    // Text operators.
    public static final String CHAR_SPACING = "Tc";
    public static final String WORD_SPACING = "Tw";
    public static final String HORIZONTAL_SCALE = "Tz";
    public static final String TEXT_LEADING = "TL";
    /**
     * Tf takes a font resource name and a size.
     */
    public static final String TEXT_FONT = "Tf";
    public static final String RENDERING_MODE = "Tr";
    public static final String TEXT_RISE = "Ts";
    public static final String TEXT_POSITION = "Td";
    /**
     * TD moves like Td and also sets the leading to the negated y offset.
     */
    public static final String TEXT_SPACING = "TD";
    public static final String TEXT_SHOW = "Tj";
    /**
     * TJ takes an array mixing strings and numbers; each number shifts the next glyph by
     * thousandths of a text space unit.
     */
    public static final String SHOW_TEXT_ARRAY = "TJ";
    /** Move to the next line and show text. */
    public static final String TEXT_OPERATOR = "'";

    // Inline images and image XObjects.
    public static final String IMAGE_OBJECT = "BI";
    public static final String IMAGE_DATA = "ID";
    public static final String END_IMAGE = "EI";
    /**
     * Do paints the XObject whose name is looked up in the resources under the XObject key.
     */
    public static final String IMAGE_STREAM = "Do";
    public static final String IMAGE_DICTIONARY = "XObject";

    // Geometry records.
    public static final String POINT = "Point";
    public static final String VECTOR = "Vector";
    public static final String ELEMENT = "Element";
    public static final String TRANSFORM = "cm";

    // Named objects and form defaults.
    public static final String NAMED_ACTION = "Named";
    public static final String NAMED_DESTINATION = "Dest";
    public static final String NAMED_REF = "Ref";
    public static final String NAMED_SET = "Names";
    public static final String NAMED_VALUE = "Value";
    /**
     * DA is the default appearance string of form fields, written as content-stream operators.
     */
    public static final String DEFAULT_APPEARANCE = "DA";
    // Path painting and compatibility operators.
    /** Begin a compatibility section (BX): operators the reader does not know are skipped until EX. */
    public static final String BEGIN_COMPATIBILITY = "BX";
    /** End a compatibility section (EX). */
    public static final String END_COMPATIBILITY = "EX";
    /** Stroke the current path (S). */
    public static final String STROKE_PATH = "S";
    /** Close and stroke the current path (s). */
    public static final String CLOSE_STROKE_PATH = "s";
    /** Fill the current path with the nonzero winding rule (f). */
    public static final String FILL_PATH = "f";
    /** Fill the current path, nonzero rule; the older spelling of f (F). */
    public static final String FILL_PATH_COMPAT = "F";
    /** Fill the current path with the even-odd rule (f*). */
    public static final String FILL_PATH_EVEN_ODD = "f*";
    /** Fill (nonzero rule) and then stroke the current path (B). */
    public static final String FILL_STROKE = "B";
    /** Fill (even-odd rule) and then stroke the current path (B*). */
    public static final String FILL_STROKE_EVEN_ODD = "B*";
    /** Close, fill (nonzero rule) and stroke the current path (b). */
    public static final String CLOSE_FILL_STROKE = "b";
    /** Close, fill (even-odd rule) and stroke the current path (b*). */
    public static final String CLOSE_FILL_STROKE_EVEN_ODD = "b*";
    /** End the current path without filling or stroking it (n). */
    public static final String END_PATH = "n";
    /** Set word and character spacing, move to the next line and show a text string ("). */
    public static final String NEXT_LINE_SHOW_TEXT_SPACED = "\"";
    /** Close the current subpath with a straight line to its start (h). */
    public static final String CLOSE_PATH = "h";
    /** Save the graphics state (q). */
    public static final String SAVE_STATE = "q";
    /** Restore the graphics state (Q). */
    public static final String RESTORE_STATE = "Q";
    /** Set the text matrix (Tm). */
    public static final String TEXT_MATRIX = "Tm";
    /** Move to the start of the next text line (T*). */
    public static final String NEXT_LINE = "T*";
}
