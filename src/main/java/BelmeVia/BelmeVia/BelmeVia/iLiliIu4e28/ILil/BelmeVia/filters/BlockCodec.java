package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.PlainSpec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;

/**
 * Record handler with no payload: accept only rewraps the spec as a PlainSpec and reads
 * nothing.
 */
public class BlockCodec extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] line, BinaryReader reader, LayerState state) {
        line[0] = new PlainSpec(line[0]);

        return true;
    }

    /**
     * Writes nothing, matching accept, which consumes no bytes.
     */
    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
    }
}
