package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.ShadowSpec;

/**
 * Handler of record type 16387, the EMF+ Comment record: its data is private to the program that
 * wrote it and means nothing to the player, so the record is wrapped as a ShadowSpec and its data
 * (as many bytes as the record's data size) is stepped over.
 */
public class RegisterWrapper extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        ShadowSpec record = new ShadowSpec(specs[0]);
        // Only the stream position moves. The skipped bytes are not kept, which is why process
        // writes nothing. A key length of zero skips nothing.
        reader.getBaseStream().seek(record.getKeyLength(), 1);
        specs[0] = record;
        return true;
    }

    /**
     * Writes nothing: the private data is not kept when the record is read.
     */
    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
    }
}
