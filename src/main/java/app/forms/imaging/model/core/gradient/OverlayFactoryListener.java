/*
 * Relays a ValueHandler event to an AnnotationSync. Each PsdResourceBlocks argument it receives
 * goes to the overlay's applyChildOptions, and the sender object is ignored.
 */
package app.forms.imaging.model.core.gradient;

import app.pdf.forms.graphics.sync.AnnotationSync;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import lib.imaging.core.image.formats.internal.sections.PsdResourceBlocks;

final class OverlayFactoryListener
extends ValueHandler<PsdResourceBlocks> {
    private AnnotationSync overlay;

    OverlayFactoryListener(AnnotationSync annotationSync) {
        this.overlay = annotationSync;
    }

    @Override
    public final void handle(Object object, PsdResourceBlocks psdResourceBlocks) {
        this.overlay.applyChildOptions(psdResourceBlocks);
    }
}
