package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.core.io.format.codecs.RectArrayCodec;
import app.forms.core.io.format.codecs.TypedRectArrayCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.TransformListSpec;

/**
 * Record handler for array-valued data.
 * Reads and writes the rectangle array of a transformation list specification.
 */
public class ArrayValueHandler extends BaseRecordHandler {
    
    /**
     * Reads the element count and the rectangle array into a transformation list specification.
     * 
     * @param specs array of specifications to be processed
     * @param reader binary reader for accessing the source data stream
     * @param state current layer processing state
     * @return true to proceed with inner processing, false to terminate
     */
    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        // Extract the transformation list specification
        TransformListSpec tList = new TransformListSpec(specs[0]);
        
        // Read the count of transformation elements
        int numElements = reader.readInt32();

        // Process transformation data based on flag 14
        if (tList.isFlagSet(14)) {
            // Read typed rectangle arrays when flag 14 is set
            tList.setTransforms(TypedRectArrayCodec.readRects(numElements, reader));
        } else {
            // Read standard rectangle arrays otherwise
            tList.setTransforms(RectArrayCodec.readRects(numElements, reader));
        }

        // Update the specifications with processed data
        specs[0] = tList;
        
        // Indicate normal processing should continue
        return true;
    }

    /**
     * Writes array value data to the output stream.
     * 
     * @param spec the specification containing array data to be written
     * @param writer binary writer for outputting the data
     * @param ctr write counter
     */
    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter ctr) {
        // Extract the array specification
        TransformListSpec arr = Conversions.cast(spec, TransformListSpec.class);
        
        // Write the number of elements in the array
        writer.writeInt32(arr.getTransforms().length);

        // Determine and apply the appropriate encoding scheme based on flag 14
        boolean hasType = arr.isFlagSet(14);
        // The array is written as it stands, so a null transform list fails here with the length
        // read above; the count and the rect data always come from the same array.
        FloatRectangle[] rects = arr.getTransforms();

        // The flag must match the one tested in accept, since the typed and plain codecs lay out
        // the same count differently and a mismatch misreads every following record.
        if (hasType)
            TypedRectArrayCodec.writeRects(rects, writer);
        else
            RectArrayCodec.writeRects(rects, writer);
    }
}
