/*
 * Sets bits per sample and photometric interpretation on a directory of its own, taking each from
 * the source options when the tag is present and from a default otherwise. After each write, the
 * first filtered field of the target goes into getFields().
 */
package app.forms.imaging.internal.common.core.loaders;

import app.forms.imaging.tiff.TiffField;
import app.forms.core.shapes.TiffDirectory;
import imaging.sdk.core.framework.internal.shared.processing.ArrayUtils;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

public class SizeCommand extends TagReader
{
    /**
     * Three 8-bit samples, used when the source has no tag 258.
     */
    private static final int[] defaultSizes = {8,8,8};
    
    public SizeCommand(RasterImage image, TiffDirectory dir, Rect2 bounds)
    {
        super(image, dir, bounds.copy());
        // Replaces the directory given to the superclass with a new one, so later writes go there.
        setDirectory(new TiffDirectory(14));
    }

    /**
     * Returns the target so callers can filter its tags right after the write; a source without
     * tag 258 leaves {8,8,8} on it.
     */
    private TiffDirectory prepareSizes(TiffDirectory source)
    {
        int[] defaults = SizeCommand.defaultSizes;
        int[] sizes = source.containsTag(258) ? source.getBitsPerSample() : defaults;
        
        TiffDirectory target = getDirectory();
        target.setBitsPerSample(sizes);
        return target;
    }
    
    @Override
    public void applyBitsPerSample()
    {
        TiffField[] bitsPerSample = ArrayUtils.filter(prepareSizes(getOptions()).getTags(), new CodeFilter258(this), TiffField.class);
        getFields().addItem(bitsPerSample[0]);
    }
    
    @Override
    public void applyDefaults()
    {
        // Same preparation as applyBitsPerSample; the field added is the first one TypeFilter277
        // keeps.
        TiffField[] bitsPerSample = ArrayUtils.filter(prepareSizes(getOptions()).getTags(), new TypeFilter277(this), TiffField.class);
        getFields().addItem(bitsPerSample[0]);
    }
    
    @Override
    public void applyPhotometric()
    {
        TiffDirectory source = getOptions();
        
        // without tag 262 the photometric interpretation defaults to 2
        int interpretation = (source.containsTag(262) ? source.getPhotometricInterpretation() : 2);
        
        TiffDirectory target = getDirectory();
        target.setPhotometricInterpretation(interpretation);
        
        TiffField[] photometricInterpretation = ArrayUtils.filter(target.getTags(), new TypeFilter262(this), TiffField.class);
        getFields().addItem(photometricInterpretation[0]);
    }
}
