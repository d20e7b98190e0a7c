/*
 * Value object that describes an encoded codestream: its byte data and size, header segments, enum
 * values and an alpha flag. copy and copyInto, reached through setValue2 and getValueCopy, copy
 * field by field and share the arrays rather than duplicating them. equals compares the arrays
 * through ReferenceUtil.valuesEqual.
 */
package app.forms.imaging.internal.core.jp2;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class CodestreamInfo extends BaseValueSupplier<CodestreamInfo> {
    private static boolean assertsEnabled = true;
    public long size;
    public byte[] data;
    public GraphicsEnum[] enumValues;
    public Jp2Segment[] headers;
    public boolean hasAlpha;
    /**
     * The cast makes any value that is not a CodestreamInfo fail with ClassCastException, and a
     * null value fails inside copyInto.
     */
    @Override
    public void setValue2(Object value) { copyInto((CodestreamInfo)value); }
    @Override
    public Object getValueCopy() { return this.copy(); }
    @Override
    public boolean equals(Object other) {
        if (!assertsEnabled && other == null) throw new AssertionError();
        if (ReferenceUtil.refEquals(null, other)) return false;
        if (ReferenceUtil.refEquals(this, other)) return true;
        if (!(other instanceof CodestreamInfo)) return false;
        CodestreamInfo otherValue = (CodestreamInfo)other;
        return ReferenceUtil.valuesEqual(otherValue.data, this.data) && otherValue.size == this.size && ReferenceUtil.valuesEqual(otherValue.headers, this.headers) && ReferenceUtil.valuesEqual(otherValue.enumValues, this.enumValues) && otherValue.hasAlpha == this.hasAlpha;
    }
    /**
     * Java binds & before ^ before |, so the result is (dataLen ^ (int)size) | (headersLen ^
     * (enumLen & alphaMask)). For data length 4, size 1, no headers, 3 enum values and hasAlpha
     * true, it gives 5 | 3 = 7.
     */
    @Override
    public int hashCode() {
        // A null data, headers or enumValues array, which create leaves them as, counts as
        // length 0.
        return (this.data == null ? 0 : this.data.length) ^ (int)this.size | (this.headers == null ? 0 : this.headers.length) ^ (this.enumValues == null ? 0 : this.enumValues.length) & (this.hasAlpha ? 255 : 0);
    }
    public CodestreamInfo copy()
    {
        CodestreamInfo result = new CodestreamInfo();
        this.copyInto(result);
        return result;
    }
    public void copyInto(CodestreamInfo output)
    {
        // Array references are shared, so later changes to an array's elements show through both
        // objects.
        output.data = this.data;
        output.size = this.size;
        output.headers = this.headers;
        output.enumValues = this.enumValues;
        output.hasAlpha = this.hasAlpha;
    }
}
