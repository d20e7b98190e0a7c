package app.forms.runtime.core.system;

import app.shared.lib.ported.runtime.security.views.BufferView;
import app.forms.core.net.compat.system.globalization.Asn1Object;

public class Handle
{
    public final static Handle EMPTY;
    private final BufferView  value;
    
    public static boolean valueEquals(Handle left, Handle right)
    {
        return left.value.equals(right.value);
    }
    
    public long toLong()
    {
        // Packs the key into the high 32 bits and the low part below it; getOffset is widened to long
        // first and masked to its low 32 bits, so a negative int cannot fill the high bits with ones.
        return (long) this.value.getKey() << 32 | ((long) this.value.getOffset() & 0xFFFFFFFFL);
    }
    
    public boolean isEmpty()
    {
        return BufferView.EMPTY.equals(this.value);
    }
    
    public BufferView getValue()
    {
        return this.value;
    }
    
    public boolean equals(Object other)
    {
        return other instanceof Handle ? valueEquals(this, (Handle)other) : false;
    }
    
    public int hashCode()
    {
        return this.value != null ? this.value.hashCode() : 0;
    }
    
    public String toString()
    {
        return Hashes.format(this.toLong(), Asn1Object.getComparator());
    }
    
    static
    {
        EMPTY = new Handle(BufferView.EMPTY);
    }
    
    public Handle(BufferView value) {
        // A null value is replaced with BufferView.EMPTY, so value is never null and equals and
        // isEmpty can dereference it without checks.
        this.value = value == null ? BufferView.EMPTY : value;
    }
}
