/*
 * Holds one page's position in the stream (offset and limit) plus an opaque payload, which
 * BlockDecoder uses for the page's decoder. copyInto assigns each field, so copies share the same
 * payload reference.
 */
package imaging.engine.lib.core.internal.codecs.dicom;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class PageRef extends BaseValueSupplier<PageRef>
{
    private long offset, limit;
    private Object payload;

    @Override
    public void setValue2(Object value)
    {
        // Copies this instance into the argument; an argument that is not a PageRef throws
        // ClassCastException.
        copyInto((PageRef) value);
    }

    @Override
    public Object getValue()
    {
        return duplicate();
    }

    public PageRef duplicate()
    {
        PageRef copy = new PageRef();
        copyInto(copy);
        return copy;
    }

    public Object getPayload()
    {
        return payload;
    }

    public void setLimit(long limit)
    {
        this.limit = limit;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ReferenceUtil.refEquals(null, obj))
            return false;
        if (ReferenceUtil.refEquals(this, obj))
            return true;
        if (!(obj instanceof PageRef))
            return false;
        PageRef param = (PageRef) obj;
        // A null payload makes instances unequal even when offset and limit match.
        return payload != null && payload.equals(param.payload) && limit == param.limit && offset == param.offset;
    }

    @Override
    public int hashCode()
    {
        // Bitwise AND of limit and offset, truncated to int; for example, limit 0 gives 0 for
        // every offset.
        return (int)(limit & offset);
    }

    public void setPayload(Object payload)
    {
        this.payload = payload;
    }

    public long getOffset()
    {
        return offset;
    }

    public void setOffset(long offset)
    {
        this.offset = offset;
    }

    public void copyInto(PageRef page)
    {
        page.offset = this.offset;
        page.limit = this.limit;
        page.payload = this.payload;
    }

}
