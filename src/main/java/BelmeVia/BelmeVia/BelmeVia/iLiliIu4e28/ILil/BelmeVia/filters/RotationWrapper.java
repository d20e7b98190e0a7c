package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.GroupSpec;

/**
 * Handler of record type 16416, the EMF+ SetTextContrast record: the contrast value stands in
 * the record's flags, so the record carries no data of its own and is wrapped as a GroupSpec.
 */
public class RotationWrapper extends BaseRecordHandler {

    /**
     * Nothing is read from the stream; only the type of specs[0] changes.
     */
    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        // Only the type changes. The stream position is left where it is, so the next record is
        // read from the same place.
        specs[0] = new GroupSpec(specs[0]);
        return true;
    }

    /**
     * Writes nothing, matching accept, which consumes no bytes.
     */
    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
    }
}
