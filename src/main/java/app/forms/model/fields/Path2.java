/*
 * Data record holding a byte array, an int length and a ValueTuple stream. The stream object is
 * created once and only filled by configure, which accepts a GUID value only if GuidCatalog knows
 * its string form and otherwise throws. Flags are kept at zero, because setFlags rejects anything
 * else.
 */
package app.forms.model.fields;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.drawing.emfplus.GuidCatalog;
import pdf.engine.core.model.values.ValueTuple;

public final class Path2 extends DataBase {

    private byte[] data;
    private int length;
    private ValueTuple stream = new ValueTuple();

    public Path2(BaseSpec spec) {
        super(spec);
    }

    public void setLength(int value) {
        length = value;
    }

    @Override
    public short getFlags() {
        return super.getFlags();
    }

    public byte[] getData() {
        return data;
    }

    // only zero flags are accepted
    @Override
    public void setFlags(short value) {
        if (value != 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        super.setFlags(value);
    }

    public ValueTuple getStream() {
        return stream;
    }

    public void setData(byte[] value) {
        data = value;
    }

    public void configure(ValueTuple guid) {
        if (!GuidCatalog.isKnownGuid(guid.toString())) {
            throw new ArgumentOutOfRangeException("value");
        }
        // Copies into the existing stream object rather than keeping guid, so getStream returns
        // the same instance before and after configure.
        guid.copyFieldsTo(stream);
    }

    public int getLength() {
        return length;
    }
}
