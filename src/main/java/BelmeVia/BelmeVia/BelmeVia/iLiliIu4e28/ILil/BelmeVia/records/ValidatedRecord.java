/*
 * AbstractDescriptor subtype holding a data array, a Component encoder, a length and a Guid
 * buffer. Like BytesRecord, its setHigh accepts only zero. It checks a guid against KnownGuids
 * before touching the buffer.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.guid.Guid;
import app.forms.imaging.metafiles.emfplus.consts.KnownGuids;
import app.forms.graphics.vector.format.records.Component;

public class ValidatedRecord
extends AbstractDescriptor {
    private byte[] data;
    private Component encoder;
    private int length;
    /**
     * Created here and never reassigned, so getBuffer never returns null and always hands out this
     * shared instance.
     */
    private Guid buffer = new Guid();

    public ValidatedRecord(Descriptor bucked) {
        super(bucked);
    }

    public final int getLength() {
        return this.length;
    }

    @Override
    public short getHigh() {
        return super.getHigh();
    }

    @Override
    public void setHigh(short s) {
        if (s != 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        super.setHigh(s);
    }

    public final void setLength(int n) {
        this.length = n;
    }

    public final void setData(byte[] byArray) {
        this.data = byArray;
    }

    public final Guid getBuffer() {
        return this.buffer;
    }

    public final void setEncoder(Component component) {
        this.encoder = component;
    }

    public final void copyInto(Guid guid) {
        // An unknown guid string throws ArgumentOutOfRangeException and copyFields is skipped,
        // leaving buffer untouched.
        if (KnownGuids.isKnownGuid(guid.toString())) {
            guid.copyFields(this.buffer);
        } else {
            throw new ArgumentOutOfRangeException("value");
        }
    }

    public final byte[] getData() {
        return this.data;
    }
}
