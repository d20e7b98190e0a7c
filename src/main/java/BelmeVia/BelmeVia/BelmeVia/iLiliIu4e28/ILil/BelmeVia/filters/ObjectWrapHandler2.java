/*
 * Turns a record into a PlainSpec without touching the stream: accept reads no bytes and process
 * writes none.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.PlainSpec;

/**
 * Wraps the record as a PlainSpec; the record carries no data of its own.
 */
public class ObjectWrapHandler2 extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] bases, BinaryReader reader, LayerState env) {
        // The new PlainSpec is built from the incoming bases[0] and replaces it; the reader
        // position does not change.
        bases[0] = new PlainSpec(bases[0]);
        return true;
    }

    @Override
    public void process(BaseSpec base, BinaryWriter writer, Counter ctx) {
    }
}
