package app.forms.engine.dom.impl.media;

import app.imaging.engine.image.raster.base.ServiceRegistry;
import app.forms.engine.dom.impl.kinds.MediaTypeKind;

/**
 * Query part that matches a specific media type.
 */
public class MediaType extends QueryCondition {
    /**
     * The type stays null when parsing fails, so it is set only for text the registry recognises.
     */
    private MediaTypeKind type = null;
    private String text;

    public MediaType(String text) {
        this.text = text;
        // The one-element array serves as an out parameter for tryParse, and it is read only when
        // the parse succeeds.
        MediaTypeKind[] typeOut = new MediaTypeKind[]{MediaTypeKind.DEFAULT};
        if (ServiceRegistry.getInstance(MediaTypeKind.class).tryParse(text, typeOut)) {
            this.type = typeOut[0];
        }
    }

    /**
     * Renders the original media type text.
     */
    @Override
    public String render() {
        // Renders the text exactly as it was given, even when it did not parse as a known type.
        return this.text;
    }
}
