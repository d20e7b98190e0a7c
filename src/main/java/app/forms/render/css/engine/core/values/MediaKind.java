package app.forms.render.css.engine.core.values;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * CSS media types: NONE is 0 (no keyword), ALL to TV run 1 to 10 in keyword order; labels are
 * registered once when the class loads.
 */
public final class MediaKind extends BitFlags<MediaKind> {

    /**
     * The values count up by one rather than taking one bit each, so ALL | BRAILLE is 3, the value
     * of EMBOSSED.
     */
    public static final MediaKind NONE = new MediaKind(0);

    public static final MediaKind ALL = new MediaKind(1);

    public static final MediaKind BRAILLE = new MediaKind(2);

    public static final MediaKind EMBOSSED = new MediaKind(3);

    public static final MediaKind HANDHELD = new MediaKind(4);

    public static final MediaKind PRINT = new MediaKind(5);

    public static final MediaKind PROJECTION = new MediaKind(6);

    public static final MediaKind SCREEN = new MediaKind(7);

    public static final MediaKind SPEECH = new MediaKind(8);

    public static final MediaKind TTY = new MediaKind(9);

    public static final MediaKind TV = new MediaKind(10);

    static {
        // Static initialisers run in text order; placed after the constants, this runs once they
        // are all assigned.
        initLabels(MediaKind.class);
    }

    public MediaKind() {
        super();
    }

    private MediaKind(int flags) {
        super(flags);
    }
}
