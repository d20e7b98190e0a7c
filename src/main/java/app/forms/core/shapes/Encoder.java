/*
 * Abstract base holding a code that is always 3 and a buffer rectangle starting as Rect2.empty(),
 * both read-only through getters.
 */
package app.forms.core.shapes;

import app.forms.imaging.drawing.Rect2;

public abstract class Encoder {

    protected Encoder() {
        code = 3;
    }

    {
        code = 3;
    }

    private int code;

    /**
     * <summary>
     * Gets the encoder code.
     * </summary>
     */
    public final int getCode() {
        return this.code;
    }

    private Rect2 buffer;

    {
        buffer = Rect2.empty();
    }

    public final Rect2 getBuffer() {
        return buffer;
    }
}
