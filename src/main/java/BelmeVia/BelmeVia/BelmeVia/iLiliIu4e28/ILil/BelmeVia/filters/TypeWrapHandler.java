package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.DefaultField;

/**
 * Record handler that wraps the specification in a default field specification.
 * Writing is a no-op.
 */
public class TypeWrapHandler extends BaseRecordHandler {

    /**
     * Wraps the current specification in a default field specification.
     * 
     * @param specs array of specifications to be processed
     * @param reader binary reader for accessing the source data stream
     * @param state current layer processing state
     * @return true to proceed with inner processing, false to terminate
     */
    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        // Wrap the current specification with default field handling
        specs[0] = new DefaultField(specs[0]);
        
        // Indicate normal processing should continue
        return true;
    }

    /**
     * Write operation for default fields - performs no operation.
     * 
     * @param spec the specification to be written (ignored)
     * @param writer binary writer for output operations (ignored)
     * @param ctr write counter (ignored)
     */
    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter ctr) {
        // Nothing is written for this handler
    }
}
