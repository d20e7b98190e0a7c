package app.forms.engine.dom.impl.media;

import app.imaging.engine.image.raster.base.ServiceRegistry;
import app.forms.render.css.engine.core.values.MediaKind;

/**
 * Query part that matches a specific media type.
 */
public class MediaType extends QueryCondition {
    /**
     * The type stays null when parsing fails, so it is set only for text the registry recognises.
     */
    private MediaKind type = null;
    private String text;

    public MediaType(String text) {
        this.text = text;
        // The one-element array serves as an out parameter for tryParse, and it is read only when
        // the parse succeeds.
        MediaKind[] typeOut = new MediaKind[]{MediaKind.NONE};
        if (ServiceRegistry.getInstance(MediaKind.class).tryParse(text, typeOut)) {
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
