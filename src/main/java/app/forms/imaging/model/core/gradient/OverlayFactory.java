package app.forms.imaging.model.core.gradient;

import app.pdf.forms.graphics.sync.AnnotationSync;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ExtendedDescriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.FontCacheEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.GradientBlock;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.layers.PsdResource;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import lib.imaging.core.image.formats.internal.sections.PsdLayerInfo;
import app.forms.core.common.lang.base.types.Conversions;

public class OverlayFactory {
    /**
     * Returns an overlay for the first resource that is an ExtendedDescriptor, GradientBlock or
     * FontCacheEntry, or null when none matches or the array is empty.
     */
    public static AnnotationSync createOverlay(PsdHeader psdHeader, Segmented segmented, PsdResource[] psdResourceArray, PsdLayerInfo psdLayerInfo) {
        AnnotationSync annotationSync = null;
        for (PsdResource psdResource : psdResourceArray) {
            if (Conversions.isInstanceOf(psdResource, ExtendedDescriptor.class)) {
                annotationSync = AnnotationSync.createAnnotationSync(psdHeader, segmented);
                break;
            }
            if (Conversions.isInstanceOf(psdResource, GradientBlock.class)) {
                annotationSync = AnnotationSync.createAnnotationSync(psdHeader, segmented);
                break;
            }
            // Only for a FontCacheEntry is the layer's observer list also changed: an
            // OverlayFactoryListener is removed and a BlockSinkVisitor is added. The remove uses a
            // new instance, so whether it matches depends on the equality of the handler.
            if (!Conversions.isInstanceOf(psdResource, FontCacheEntry.class)) continue;
            annotationSync = AnnotationSync.createAnnotationSync(psdHeader, segmented);
            psdLayerInfo.observers.remove(new OverlayFactoryListener(annotationSync));
            psdLayerInfo.observers.add(new BlockSinkVisitor(annotationSync));
            break;
        }
        return annotationSync;
    }
}
