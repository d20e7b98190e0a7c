package app.forms.imaging.internal.common.core.loaders;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import imaging.sdk.core.framework.internal.shared.processing.ArrayUtils;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.tiff.TiffField;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.collections.ResizableList;

/**
 * Base for loaders that read pixels from a raster image within a region and collect the TIFF
 * fields to write. Most hooks here do nothing, so a subclass overrides only the steps it needs.
 */
public class PixelLoaderBase {

    private RasterImage image;
    private TiffDirectory options;
    private Rect2 region = new Rect2();
    private ResizableList<TiffField> fields;

    /**
     * Both the image and the options must be non-null. The region is only read here: its values
     * are copied in, and the caller's object is never kept.
     */
    protected PixelLoaderBase(RasterImage imageToLoadPixelsFrom, TiffDirectory options, Rect2 region) {
        if (imageToLoadPixelsFrom == null) {
            throw new ArgumentNullException("imageToLoadPixelsFrom");
        }
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        this.image = imageToLoadPixelsFrom;
        this.options = options;

        // Copying the region means later changes to the caller's rectangle leave this loader
        // unaffected.
        region.copyTo(this.region);

        fields = new ResizableList<TiffField>();
        // an empty region means the whole image
        if (this.region.isEmpty()) {
            // The image bounds are copied into the region as well, so changing the region later
            // never resizes the image.
            imageToLoadPixelsFrom.createCanvas().copyTo(this.region);
        }

    }

    /**
     * Empty hook. Subclasses override it, and the base adds no behaviour that an override would
     * need to call.
     */
    public void prepare() {
    }

    public void release() {
    }

    public void begin() {
    }

    public void applyYResolution() {
    }

    public void flush() {
    }

    public void readHeader() {
    }

    public void decodeRow() {
    }

    public void encodeRow() {
    }

    /**
     * Merges the option tags with the collected fields, so each tag appears once. With noDefault
     * false, option tags come first, then collected fields whose tag the options lack. With
     * noDefault true, collected fields come first, then option tags not already collected. This
     * local list hides the field of the same name, and the stored collection is never changed.
     */
    public ResizableList<TiffField> collectFields(boolean noDefault) {

        ResizableList<TiffField> fields = new ResizableList<TiffField>();
        TiffField[] defaultValues = options.getTags();

        if (!noDefault) {
            // add defaults first
            for (TiffField field : defaultValues) {
                fields.addItem(field);
            }

            // add others
            ResizableList.Enumerator<TiffField> iterator = this.fields.enumerator();
            try {
                while (iterator.hasNext()) {
                    TiffField field = iterator.next();
                    // A collected tag that also exists in the options is dropped, so the option
                    // value takes precedence.
                    if (!options.containsTag(field.getTag())) {
                        fields.addItem(field);
                    }
                }
            } finally {
                // release the iterator if it is disposable
                if (Conversions.isInstanceOf(iterator, Disposable2.class)) {
                    iterator.dispose();
                }
            }
        } else {
            // add collected tags
            ResizableList.Enumerator<TiffField> iterator = this.fields.enumerator();
            try {
                while (iterator.hasNext()) {
                    fields.addItem(iterator.next());
                }
            } finally {
                // release the iterator if it is disposable
                if (Conversions.isInstanceOf(iterator, Disposable2.class)) {
                    iterator.dispose();
                }
            }

            // add defaults whose tag is not collected yet
            for (TiffField field : defaultValues) {

                // Each option tag scans the whole collected list, so the cost grows with options
                // times collected fields.
                int[] ids = new int[]{field.getTag()};
                TiffField[] ignoredValues = ArrayUtils.filter(this.fields.toArray(new TiffField[0]), new IdSetFilter(this, ids), TiffField.class);
                // A null or empty result both mean the tag was not collected, so the option tag is
                // added.
                if ((ignoredValues == null) || (ignoredValues.length == 0)) {
                    fields.addItem(field);
                }
            }
        }

        return fields;
    }

    public void applyRowsPerStrip() {
    }

    public void applyImageWidth() {
    }

    public void validateSize() {
    }

    public void applyXResolution() {
    }

    public void finishRow() {
    }

    public void resetState() {
    }

    public void nextRow() {
    }

    public void computeBounds() {
    }

    public void applyResolutionUnit() {
    }

    /**
     * Returns the stored rectangle itself, so changes made through it affect this loader.
     */
    public Rect2 getRegion() {
        return region;
    }

    public void clipRegion() {
    }

    public void scaleRegion() {
    }

    public void clearFields() {
    }

    public void skipRows() {
    }

    public void isClipped() {
    }

    public void ensureSize() {
    }

    public void openStream() {
    }

    public void hasPixels() {
    }

    public void packPixels() {
    }

    public void unpackPixels() {
    }

    public void copyPixels() {
    }

    public void prepareBuffer() {
    }

    public void fillRow() {
    }

    public void mergeRows() {
    }

    public void readBytes() {
    }

    public void writeBytes() {
    }

    public void loadRow() {
    }

    public void applyPhotometric() {
    }

    public void sampleRows() {
    }

    public void rowCount() {
    }

    /**
     * Returns the live list that the apply methods append to. Calling an apply method twice adds
     * its field twice.
     */
    public ResizableList<TiffField> getFields() {
        return fields;
    }

    public void adjustHeight() {
    }

    public void applyDefaults() {
    }

    public void copyBounds() {
    }

    public void detach() {
    }

    public void attach() {
    }

    public void pinRows() {
    }

    public void translateRegion() {
    }

    public void resolveTags() {
    }

    public void supportsSeek() {
    }

    public void computeDimensions() {
    }

    public void pollProgress() {
    }

    public TiffDirectory getOptions() {
        return this.options;
    }

    public void refreshCache() {
    }

    public void swapBuffers() {
    }

    public void expandBuffer() {
    }

    public void commitRows() {
    }

    public void sortFields() {
    }

    public void closeStream() {
    }

    public void setBufferSize() {
    }

    public void flushRows() {
    }

    public void recycleBuffers() {
    }

    public void onDisposed() {
    }

    public void wrapRows() {
    }

    public void tileRows() {
    }

    public void initBuffers() {
    }

    public void applyStripOffsets() {
    }

    public void validateRows() {
    }

    public void getMetadata() {
    }

    public void createDefaults() {
    }

    public void lockRows() {
    }

    public void applyStripByteCounts() {
    }

    public void retryRow() {
    }

    public void applyBitsPerSample() {
    }

    public void createCanvas() {
    }

    public void cacheValues() {
    }

    public void scanRows() {
    }

    public void filterRows() {
    }

    public void applyCompression() {
    }

    public void adjustBounds() {
    }

    public void onRelease() {
    }

    public void reportRows() {
    }

    public void getListener() {
    }

    public void getDecoder() {
    }

    public void removeRows() {
    }

    public void mapRows() {
    }

    public void getProcessor() {
    }

    public void trackSize() {
    }

    public void duplicate() {
    }

    public void applyImageLength() {
    }

    public void getVisible() {
    }

    public void getBitDepth() {
    }

    public void getSize() {
    }

    public void measureRows() {
    }

    public void combineRegions() {
    }

}
