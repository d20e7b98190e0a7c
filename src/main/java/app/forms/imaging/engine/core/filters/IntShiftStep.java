/*
 * A blit step that runs ColorFilters.applyBrightness with one fixed int offset. prepareSurface
 * filters the target's background palette, when present, and offers it back as a new ArgbPalette.
 * enqueue applies the same filter to every int buffer in the supplied sequence.
 */
package app.forms.imaging.engine.core.filters;

import app.forms.engine.impl.base.function.Supplier;
import app.forms.imaging.internal.core.blit.BlitOperation;
import app.forms.imaging.core.internal.impl.filters.ColorFilters;
import app.forms.core.imaging.internal.runtime.helpers.EmfPlusIntArrayCodec;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.drawing.ArgbPalette;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;
import app.forms.core.collections.Cursor;
import app.forms.core.collections.Traversable;

public class IntShiftStep extends BlitOperation {
    private final int offset;

    public IntShiftStep(RasterImage srcImage, Rect2 region, int offset) {
        // The region object is handed to the base as given, without a copy.
        super(srcImage, region);
        this.offset = offset;
    }


    /**
     * 应用 背景
     */
    @Override
    protected final void prepareSurface() {
        Segmented palette = getTarget().getBackground();
        // With no background, the palette step is skipped.
        if (palette != null) {
            int[] rPalette = palette.getOffsets();
            ColorFilters.applyBrightness(rPalette, offset);
            // The filtered values go into a fresh ArgbPalette, and the boolean from
            // tryApplyBackground is ignored.
            ArgbPalette copy = new ArgbPalette(rPalette);
            getTarget().tryApplyBackground(copy);
        }
    }

    @Override
    protected final void enqueue(Supplier<Traversable<EmfPlusIntArrayCodec>> supplier) {
        // The supplier is evaluated once, and one cursor walks its items.
        Cursor<EmfPlusIntArrayCodec> enumerator = ((Traversable<EmfPlusIntArrayCodec>) supplier.get()).iterator();
        try {
            while (enumerator.hasNext()) {
                EmfPlusIntArrayCodec s = enumerator.next();
                int[] buffer = s.getValues();
                ColorFilters.applyBrightness(buffer, offset);
            }
        } finally {
            // Disposal sits in finally and runs only for a Disposable2 cursor, including when
            // applyBrightness throws.
            if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }
    }
}
