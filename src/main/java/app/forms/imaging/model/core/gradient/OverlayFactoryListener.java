package app.forms.imaging.model.core.gradient;

import app.pdf.forms.graphics.sync.AnnotationSync;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.DefaultInstance;
import lib.imaging.core.image.formats.internal.sections.PsdResourceBlocks;

/**
 * Forwards layer events to the overlay as child options; the event argument must be a
 * PsdResourceBlocks instance.
 */
final class OverlayFactoryListener
extends ValueHandler {
    private AnnotationSync overlay;

    OverlayFactoryListener(AnnotationSync annotationSync) {
        this.overlay = annotationSync;
    }

    @Override
    public final void handle(Object object, DefaultInstance defaultInstance) {
        // The argument is cast to PsdResourceBlocks and throws ClassCastException for any other
        // event value.
        PsdResourceBlocks psdResourceBlocks = (PsdResourceBlocks)(defaultInstance);
        this.overlay.applyChildOptions(psdResourceBlocks);
    }
}
