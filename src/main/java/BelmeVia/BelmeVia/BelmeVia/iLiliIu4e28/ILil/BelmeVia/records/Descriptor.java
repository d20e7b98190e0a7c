/*
 * Base record holding two shorts, two ints and a shared AuthParams. The high short also serves as
 * a bit set, read by hasFlag and by the byte extractors. getPosition and getRemaining override the
 * AbstractPathRecord parent to expose count and low.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.graphics.metafile.core.container.AbstractPathRecord;
import com.lanvitec.engine.internal.formats.core.state.AuthParams;

public class Descriptor
extends AbstractPathRecord {
    private short low;
    private short high;
    private int count;
    private int extra;
    private final AuthParams resources;

    /**
     * The copy constructor shares the AuthParams reference and copies the other four fields.
     */
    public Descriptor(Descriptor source) {
        this(source.getResources());
        this.setLow(source.getLow());
        // Assigns the field directly, so an overriding setHigh that rejects nonzero values is not
        // consulted while copying.
        this.high = source.getHigh();
        this.count = source.getPosition();
        this.extra = source.getExtra();
    }

    public Descriptor(AuthParams resources) {
        this.resources = resources;
    }

    public short getHigh() {
        return this.high;
    }

    @Override
    public int getPosition() {
        return this.count;
    }

    public void setExtra(int n) {
        this.extra = n;
    }

    public final AuthParams getResources() {
        return this.resources;
    }

    public void setHigh(short s) {
        this.high = s;
    }

    final byte getHighByte() {
        return (byte)this.high;
    }

    final boolean hasFlag(int n) {
        // With high 0x2800, bits 11 and 13 are set, so hasFlag(13) is true and hasFlag(14) is
        // false. For n of 15, a negative high sign-extends and keeps bit 15 set.
        int n2 = 1 << n;
        return (this.high & n2) == n2;
    }

    public final void setLow(short s) {
        this.low = s;
    }

    /**
     * For high 0x1234 this yields 0x12, while getLowByte yields 0x34.
     */
    final byte getMidByte() {
        return (byte)(this.high >> 8 & 0xFF);
    }

    public int getExtra() {
        return this.extra;
    }

    public void setCount(int n) {
        this.count = n;
    }

    public final short getLow() {
        return this.low;
    }

    @Override
    public int getRemaining() {
        return this.getLow();
    }

    public final byte getLowByte() {
        return (byte)(this.high & 0xFF);
    }
}
