/*
 * Pairs a float size with an ErrorReason value and gives the pair value equality, a matching hash,
 * and text formatted with US English culture settings.
 */
package app.forms.engine.internal.common.css;

import app.forms.graphics.nodes.Size;
import app.imaging.engine.image.raster.base.Converter;
import app.imaging.engine.image.raster.base.ServiceRegistry;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.ui.components.core.flags.ErrorReason;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class SizedValue
{
    public static final CharsetUtil LOCALE_US = new CharsetUtil("en-US");

    private float size;
    /**
     * Every constructor call replaces this initial value with its argument, which may be null.
     */
    private ErrorReason attributes = new ErrorReason();

    public SizedValue(float size, ErrorReason attributes)
    {
        this.size = size;
        this.attributes = attributes;
    }

    /**
     * A null argument gives false and the same reference gives true. Otherwise both fields must
     * match: the attributes by value equality and the size through FloatUtils.floatsEqual.
     */
    public boolean isSameAs(SizedValue other)
    {
        if (ReferenceUtil.refEquals(null, other))
        {
            return false;
        }
        if (ReferenceUtil.refEquals(this, other))
        {
            return true;
        }

        return ReferenceUtil.valuesEqual(other.attributes, attributes) && FloatUtils.floatsEqual(other.size, size);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ReferenceUtil.refEquals(null, obj))
        {
            return false;
        }
        if (ReferenceUtil.refEquals(this, obj))
        {
            return true;
        }

        // An object of another type casts to null and so compares unequal.
        SizedValue value = Conversions.castNullable(obj, SizedValue.class);
        if (ReferenceUtil.refEquals(null, value))
        {
            return false;
        }

        return isSameAs(value);
    }

    @Override
    public int hashCode()
    {
        // Multiplication binds tighter than XOR, so this is (attributes hash × 397) XOR the float
        // bits. A hash of 1 and a size whose bits are 0 give 397. A null attributes field throws
        // here.
        return attributes.hashCode() * 397 ^ FloatUtils.floatBits(size);
    }

    @Override
    public String toString()
    {
        Converter conv = ServiceRegistry.getInstance(ErrorReason.class);
        // Prints the size followed by the converter's text for the attributes, with no separator.
        // The fixed US culture keeps the number's format independent of the machine's locale.
        return StringUtils2.formatWith(LOCALE_US, "{0}{1}", size, conv.convert(attributes));
    }
}
