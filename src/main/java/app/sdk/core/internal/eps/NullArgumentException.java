package app.sdk.core.internal.eps;

import app.forms.imaging.drawing.AbstractImageOptions;

/**
 * Image options that also carry acEobFlags. duplicate keeps it together with the base options.
 */
public class NullArgumentException extends AbstractImageOptions {
    private int acEobFlags;

    public NullArgumentException() {
    }

    /**
     * Copy constructor used by duplicate; the base state is copied by super.
     */
    private NullArgumentException(NullArgumentException source) {
        super(source);

        this.acEobFlags = source.acEobFlags;
    }

    public final int getAcEobFlags() {
        return this.acEobFlags;
    }

    /**
     * Creates a copy of the current instance.
     *
     * @return copy of the current instance.
     */
    @Override
    protected final Object duplicate() {
        return new NullArgumentException(this);
    }
}
