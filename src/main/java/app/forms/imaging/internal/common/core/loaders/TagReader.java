/*
 * Loader that sets a bits-per-sample array on its directory and adds the resulting tag 258 field
 * to its field list. The array comes from the options directory when that directory has tag 258;
 * otherwise a one-element default is used. The filter step relies on tag 258 being present once
 * the array has been set.
 */
package app.forms.imaging.internal.common.core.loaders;

import app.forms.core.common.lang.base.types.Conversions;
import imaging.sdk.core.framework.internal.shared.processing.ArrayUtils;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.tiff.TiffField;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

public class TagReader extends PixelLoader {

    public TagReader(RasterImage image, TiffDirectory directory,
                     Rect2 bounds) {
        super(image, directory, bounds.copy());
    }

    @Override
    public void applyBitsPerSample() {
        TiffDirectory directory = this.getOptions();
        // default used when the directory has no tag 258
        int[] bits = new int[] { Conversions.toUnsignedShort(8, 9) };
        if (directory.containsTag(258))
            bits = directory.getBitsPerSample();

        TiffDirectory copy = this.getDirectory();
        copy.setBitsPerSample(bits);

        // Only the first matching field is added; if none matched, fields[0] throws
        // ArrayIndexOutOfBoundsException.
        TiffField[] fields = ArrayUtils.filter(copy.getTags(), new ChildTypeFilter(this), TiffField.class);
        getFields().addItem(fields[0]);
    }
}
