/*
 * Turns a record into a Label without touching the stream: accept reads no bytes and process
 * writes none.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.Label;

/**
 * Wraps the record as a Label; the record carries no data of its own.
 */
public class NullWrapHandler extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] bases, BinaryReader reader, LayerState env) {
        // The reader is not advanced, and the Label is built from the record already held in
        // bases[0].
        bases[0] = new Label(bases[0]);
        return true;
    }

    @Override
    public void process(BaseSpec base, BinaryWriter writer, Counter ctx) {
    }
}
