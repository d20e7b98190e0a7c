/*
 * Describes a font by name, em size, style bits, units and character set, all fixed at
 * construction. Every public constructor funnels into init, which rejects a null name or an
 * unusable size before any field is set. Instances compare by value, with a small tolerance on the
 * size, and the getters only read the stored fields.
 */
package app.forms.imaging.drawing;

import app.forms.graphics.nodes.Size;
import graphics.library.internal.core.annotations.ValueStruct;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.core.common.lang.base.types.Conversions;

@ValueStruct
public final class ArithmeticDecoder {

    private int style;
    private int charSet;
    private float emSize;
    private String name;
    private int units;

    private ArithmeticDecoder() {
    }

    /**
     * Defaults are character set 1, units 3 and style 0; the shorter constructors use these same
     * defaults.
     */
    public ArithmeticDecoder(String name, float size) {
        this.init(name, size, 1, 3, 0);
    }

    public ArithmeticDecoder(String name, float size, int style) {
        this.init(name, size, 1, 3, style);
    }

    public ArithmeticDecoder(String name, float size, int style, int units) {
        this.init(name, size, 1, units, style);
    }

    public ArithmeticDecoder(String name, float size, int style, int units, int charSet) {
        this.init(name, size, charSet, units, style);
    }

    /**
     * Parameter order here is charSet, units, style, the reverse of the public constructors, so
     * each caller reorders its arguments when forwarding.
     */
    private void init(String name, float size, int charSet, int units, int style) {
        if (name == null) {
            throw new ArgumentNullException("name");
        } else if (FloatUtils.isNaN(size) || FloatUtils.isInfinite(size) || size <= 0.0F) {
            throw new ArgumentOutOfRangeException("emSize", "The font size is incorrect. Must be valid positive number and not infinity.");
        } else {
            this.charSet = charSet;
            this.units = units;
            this.style = style;
            this.emSize = size;
            this.name = name;
        }
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isBold() {
        // Style is a bit set, with bit 1 read as bold and bit 2 as italic, so a style of 3 reports
        // both.
        return (this.style & 1) != 0;
    }

    public final boolean isItalic() {
        return (this.style & 2) != 0;
    }

    public final int getStyle() {
        return this.style;
    }

    public final float getSize() {
        return this.emSize;
    }

    public final int getUnits() {
        return this.units;
    }

    public final int getCharSet() {
        return this.charSet;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            ArithmeticDecoder f = Conversions.castNullable(o, ArithmeticDecoder.class);
            // A null result from castNullable gives false; sizes within 1e-5 count as equal, so
            // 12.0 and 12.000005 match, while the other fields must match exactly.
            return f == null ? false : f.charSet == this.charSet && StringUtils2.equalsSafe(f.name, this.name) && Math.abs(f.emSize - this.emSize) <= 1.0E-5F && f.style == this.style && f.units == this.units;
        }
    }

    @Override
    public final int hashCode() {
        // Each int field is scaled by its own multiplier and XORed with the raw bits of the size
        // and the name's hash.
        return this.charSet * 16843009 ^ this.style * 268435455 ^ this.units * 536870911 ^ FloatUtils.floatBits(this.emSize) ^ this.name.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils2.formatWith(CharsetUtil.getInvariantCulture(), "[Font details: Name={0}, Size={1}, Units={2}, CharSet={3}, Style={4}", this.name, this.emSize, this.units, this.charSet, this.style);
    }
}
