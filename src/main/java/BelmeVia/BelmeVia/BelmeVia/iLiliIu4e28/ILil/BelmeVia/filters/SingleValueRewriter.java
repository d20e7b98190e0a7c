/*
 * Reads one float into an AlphaSpec that replaces the caller's line[0], and process writes that
 * float back. The payload holds nothing else, so reading or writing any other field would shift
 * every record after this one.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.AlphaSpec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;

/**
 * Record handler whose payload is a single float (type 16431, the EMF+ RotateWorldTransform
 * record, whose one float is the angle).
 */
public class SingleValueRewriter extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] line, BinaryReader reader, LayerState state) {
        AlphaSpec alphaSpec = new AlphaSpec(line[0]);
        // Exactly one float is read, so the reader ends right after this payload.
        alphaSpec.setAlpha(reader.readFloat());
        line[0] = alphaSpec;

        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        AlphaSpec alphaSpec = Conversions.castNullable(spec, AlphaSpec.class);
        // Exactly one float is written, matching the single read in accept.
        writer.writeFloat(alphaSpec.getAlpha());
    }
}
