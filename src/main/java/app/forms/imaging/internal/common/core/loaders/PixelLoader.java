/*
 * Builds the TIFF fields for a region of a raster image by overriding the base loader's apply
 * hooks. Most hooks read a value from the options directory handed to the constructor, or use a
 * fixed default when that tag is absent, and write it into a separate working directory. Each hook
 * then filters the working directory's tags for that tag and appends the match to the base class's
 * field list. Width and length come from the region instead of the options.
 * PixelLoaderBase.collectFields later merges that list with the options.
 */
package app.forms.imaging.internal.common.core.loaders;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.common.lang.base.types.Conversions;
import imaging.sdk.core.framework.internal.shared.processing.ArrayUtils;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.tiff.LongFraction;
import app.forms.imaging.tiff.TiffField;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

public class PixelLoader extends PixelLoaderBase {

    /**
     * Working directory the hooks write into; it starts as a new TiffDirectory(13), while the
     * directory passed in is kept by the base as the options.
     */
    private TiffDirectory directory;

    public PixelLoader(RasterImage imageToLoadPixelsFrom, TiffDirectory directory, Rect2 region) {
        super(imageToLoadPixelsFrom, directory, region.copy());
        this.directory = new TiffDirectory(13);
    }

    @Override
    public void applyYResolution() {
        TiffDirectory dir = this.getOptions();
        LongFraction yResolutionDefault = new LongFraction(Conversions.toUnsignedLong(96, 9));
        // The options value is used as is when tag 283 is present, and the fraction built from 96
        // is used otherwise.
        LongFraction yResolution = dir.containsTag(283) ? dir.getYResolution() : yResolutionDefault;
        this.directory.setYResolution(yResolution);

        // fields[0] needs the filter to find at least one field, so setYResolution must already
        // have placed tag 283 in the working directory.
        TiffField[] fields = ArrayUtils.filter(this.directory.getTags(), new CodeFilter283(this), TiffField.class);
        // Each call appends again, so calling a hook twice leaves two entries for the same tag in
        // the base list.
        this.getFields().addItem(fields[0]);
    }

    @Override
    public void applyRowsPerStrip() {
        TiffDirectory dir = this.getOptions();
        // 0xFFFFFFFFL is the largest unsigned 32-bit value, kept in a long so that it stays
        // positive.
        long rowsPerStripDefault = 0xFFFFFFFFL;
        long rowsPerStrip = dir.containsTag(278) ? dir.getRowsPerStrip() : rowsPerStripDefault;
        this.directory.setRowsPerStrip(rowsPerStrip);

        TiffField[] fields = ArrayUtils.filter(this.directory.getTags(), new CodeFilter278(this), TiffField.class);
        this.getFields().addItem(fields[0]);
    }

    @Override
    public void applyImageWidth() {
        // Width comes from the region rather than the options, so a width held in the options is
        // not copied; the base has already turned an empty region into the image's canvas bounds.
        TiffDirectory dir = this.directory;
        dir.setImageWidth(Conversions.toUnsignedLong(this.getRegion().getWidth(), 9));

        TiffField[] fields = ArrayUtils.filter(this.directory.getTags(), new CodeFilter256(this), TiffField.class);
        this.getFields().addItem(fields[0]);
    }

    @Override
    public void applyXResolution() {
        TiffDirectory dir = this.getOptions();
        LongFraction xResolutionDefault = new LongFraction(Conversions.toUnsignedLong(96, 9));
        LongFraction xResolution = dir.containsTag(282) ? dir.getXResolution() : xResolutionDefault;
        this.directory.setXResolution(xResolution);

        TiffField[] fields = ArrayUtils.filter(this.directory.getTags(), new Code282Matcher(this), TiffField.class);
        this.getFields().addItem(fields[0]);
    }

    @Override
    public void applyResolutionUnit() {
        TiffDirectory dir = this.getOptions();
        // Used only when the options lack tag 296; otherwise the options' resolution unit is
        // copied unchanged.
        int resolutionUnitDefault = 2;
        int resolutionUnit = dir.containsTag(296) ? dir.getResolutionUnit() : resolutionUnitDefault;
        this.directory.setResolutionUnit(resolutionUnit);

        TiffField[] fields = ArrayUtils.filter(this.directory.getTags(), new TypeFilter296(this), TiffField.class);
        this.getFields().addItem(fields[0]);
    }

    /**
     * Swaps the directory that later hooks write into; fields that earlier hooks appended stay in
     * the base list, and null is rejected before the swap.
     */
    public void setDirectory(TiffDirectory value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        this.directory = value;
    }

    @Override
    public void applyPhotometric() {
        TiffDirectory dir = this.getOptions();
        // Zero is used only when the options lack tag 262.
        int photometricDefault = 0;
        int photometric = dir.containsTag(262) ? dir.getPhotometricInterpretation() : photometricDefault;
        this.directory.setPhotometricInterpretation(photometric);

        TiffField[] fields = ArrayUtils.filter(this.directory.getTags(), new TypeFilter262Alt(this), TiffField.class);
        this.getFields().addItem(fields[0]);
    }

    @Override
    public void applyStripOffsets() {
        TiffDirectory dir = this.getOptions();
        // Without tag 273 in the options a single zero offset is stored; strip byte counts below
        // fall back to the same one-element {0}.
        long[] stripOffsetsDefault = new long[]{0};
        long[] stripOffsets = dir.containsTag(273) ? dir.getStripOffsets() : stripOffsetsDefault;
        this.directory.setStripOffsets(stripOffsets);

        TiffField[] fields = ArrayUtils.filter(this.directory.getTags(), new CodeFilter273(this), TiffField.class);
        this.getFields().addItem(fields[0]);
    }

    @Override
    public void applyStripByteCounts() {
        TiffDirectory dir = this.getOptions();
        long[] stripByteCountsDefault = new long[]{0};
        long[] stripByteCounts = dir.containsTag(279) ? dir.getStripByteCounts() : stripByteCountsDefault;
        this.directory.setStripByteCounts(stripByteCounts);

        TiffField[] fields = ArrayUtils.filter(this.directory.getTags(), new Code279Matcher(this), TiffField.class);
        this.getFields().addItem(fields[0]);
    }

    @Override
    public void applyBitsPerSample() {
        TiffDirectory dir = this.getOptions();
        int[] bitsPerSampleDefault = new int[]{Conversions.toUnsignedShort(1, 9)};
        int[] bitsPerSample = dir.containsTag(258) ? dir.getBitsPerSample() : bitsPerSampleDefault;
        this.directory.setBitsPerSample(bitsPerSample);

        // Unlike the other hooks, this one appends every field the filter returns rather than only
        // the first, and it appends nothing if the filter finds none.
        TiffField[] fields = ArrayUtils.filter(this.directory.getTags(), new TypeFilter258Or277(this), TiffField.class);
        for (TiffField field : fields) {
            this.getFields().addItem(field);
        }
    }

    @Override
    public void applyCompression() {
        TiffDirectory dir = this.getOptions();
        // The compression default of 1 applies only when the options lack tag 259.
        int compressionDefault = 1;
        int compression = dir.containsTag(259) ? dir.getCompression() : compressionDefault;
        this.directory.setCompression(compression);

        TiffField[] fields = ArrayUtils.filter(this.directory.getTags(), new CodeFilter259(this), TiffField.class);
        this.getFields().addItem(fields[0]);
    }

    /**
     * Returns the live working directory, so values set on it later are seen by whoever holds it.
     */
    public TiffDirectory getDirectory() {
        return this.directory;
    }

    @Override
    public void applyImageLength() {
        TiffDirectory dir = this.directory;
        // Mirrors applyImageWidth, using the region's height.
        dir.setImageLength(Conversions.toUnsignedLong(this.getRegion().getHeight(), 9));

        TiffField[] fields = ArrayUtils.filter(this.directory.getTags(), new Code257Matcher(this), TiffField.class);
        this.getFields().addItem(fields[0]);
    }
}
