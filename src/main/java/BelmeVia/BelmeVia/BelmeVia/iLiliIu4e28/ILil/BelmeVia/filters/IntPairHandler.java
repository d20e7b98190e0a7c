/*
 * Converts a record between a Step and two Int32 values, first then second.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.Step;

/**
 * Simple handler that reads/writes two sequential Int32 values.
 */
public class IntPairHandler extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        // accept replaces bases[0] with the new Step and always returns true; neither value read
        // here is checked.
        Step step = new Step(specs[0]);

        step.setFirst(reader.readInt32());
        step.setSecond(reader.readInt32());

        specs[0] = step;
        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        Step step = Conversions.castNullable(spec, Step.class);

        // Writes in the same order accept reads, so reading and then writing a record gives back
        // the same eight bytes.
        writer.writeInt32(step.getFirst());
        writer.writeInt32(step.getSecond());
    }
}
