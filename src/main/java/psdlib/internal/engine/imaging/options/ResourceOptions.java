package psdlib.internal.engine.imaging.options;

import app.forms.imaging.drawing.AbstractImageOptions;

/**
 * Options of an image read from an embedded resource: the base load settings only.
 * ResourceReaderProvider routes these options to its reader.
 */
public class ResourceOptions extends AbstractImageOptions {
    public ResourceOptions() {
    }

    protected ResourceOptions(ResourceOptions source) {
        super(source);
    }

    @Override
    protected Object duplicate() {
        return new ResourceOptions(this);
    }
}
