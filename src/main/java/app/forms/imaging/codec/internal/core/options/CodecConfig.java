package app.forms.imaging.codec.internal.core.options;

import app.forms.core.internal.port.system.geometry.IntRectangle;

/**
 * Options a pixel codec (decoder, encoder, locker) is built with: the locked rectangle of the
 * bitmap, the lock mode flags (1 read, 2 write, 4 user buffer) and the pixel format code of the
 * locked bytes. The codecs hand it on to their base, CodecBase, which reads it; the size limits
 * they check come from the bitmap, held in the base's EncoderConfig field.
 */
public final class CodecConfig {
    /**
     * All three fields are final, so a config never changes after it is built.
     */
    private final IntRectangle rect;
    private final int flags;
    private final int formatCode;

    /**
     * Values are stored as given with no checks, so a null rectangle or any flag combination is
     * accepted here.
     */
    public CodecConfig(IntRectangle rect, int flags, int formatCode) {
        this.rect = rect;
        this.flags = flags;
        this.formatCode = formatCode;
    }

    /** The rectangle of the bitmap that is locked. */
    public IntRectangle getRect() {
        return rect;
    }

    /** The lock mode flags. */
    public int getFlags() {
        return flags;
    }

    /** The pixel format code of the locked bytes. */
    public int getFormatCode() {
        return formatCode;
    }
}
