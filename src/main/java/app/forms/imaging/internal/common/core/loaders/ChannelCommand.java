/*
 * Fills the target directory from the source options and records chosen target fields.
 * refreshCache picks an output format from the first sample width, carries over the source color
 * map, and adds the first field ChildFilter keeps. applyPhotometric sets the interpretation and
 * adds its tag 262 field.
 */
package app.forms.imaging.internal.common.core.loaders;

import app.forms.imaging.tiff.TiffField;
import app.forms.core.shapes.TiffDirectory;
import app.forms.core.common.lang.base.types.Conversions;
import imaging.sdk.core.framework.internal.shared.processing.ArrayUtils;
import app.forms.imaging.drawing.CacheFactory;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

public class ChannelCommand extends TagReader
{
    public ChannelCommand(RasterImage image, TiffDirectory dir, Rect2 bounds)
    {
        super(image, dir, bounds.copy());
    }
    
    @Override
    public void refreshCache()
    {
        TiffDirectory source = getOptions();
        TiffDirectory target = getDirectory();
        
        // A null array, or a first entry that does not come out as 8, selects the wide-sample
        // format; later entries are never checked.
        int[] sizes = source.getBitsPerSample();
        
        // 8 bits per sample select the byte variant
        if(sizes != null && Conversions.toUnsignedShort(sizes[0], 8) == 8)
            target.setOutputFormat(CacheFactory.forByteSamples());
        
        else 
            target.setOutputFormat(CacheFactory.forWideSamples());
        
        
        // the source's color map (tag 320) replaces the target's when present
        int[] colorMap = target.getColorMap();
        // Without tag 320 the target's existing map is written back to it.
        target.setColorMap((source.containsTag(320) ? source.getColorMap() : colorMap));
        
        // Only the first field ChildFilter keeps goes into getFields(); any later matches are
        // dropped.
        TiffField[] fields = ArrayUtils.filter(target.getTags(), new ChildFilter(this), TiffField.class);
        getFields().addItem(fields[0]);
    }
    
    @Override
    public void applyPhotometric()
    {
        TiffDirectory source = getOptions();
        
        // without tag 262 the photometric interpretation defaults to 3
        int interpretation = (source.containsTag(262) ? source.getPhotometricInterpretation() : 3);
        
        TiffDirectory target = getDirectory();
        target.setPhotometricInterpretation(interpretation);
        
        // CodeFilter262 keeps only tag 262 fields, so this adds the interpretation entry of the
        // target.
        TiffField[] photometricInterpretation = ArrayUtils.filter(target.getTags(), new CodeFilter262(this), TiffField.class);
        getFields().addItem(photometricInterpretation[0]);
    }
}
