/*
 * Holds a signature, an offset and a size as a mutable value with copy semantics. copy, clone and
 * cloneValue each return a new instance filled through copyTo. copyValueTo writes into an existing
 * object instead, so callers can duplicate an entry without sharing it. Equality compares all
 * three fields.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.graphics.nodes.Size;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

final class TagEntry extends BaseValueSupplier<TagEntry> {
    public int signature;
    public long offset;
    public long size;

    public TagEntry() {
    }

    @Override
    public final void copyValueTo(Object obj) {
        // The cast throws ClassCastException when obj is not a TagEntry.
        this.copyTo((TagEntry) obj);
    }

    @Override
    public final Object cloneValue() {
        return this.copy();
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    @Override
    public final boolean equals(Object obj) {
        // The null check comes first, so comparing with null returns false before any cast is
        // attempted.
        if (ReferenceUtil.refEquals(null, obj)) {
            return false;
        } else if (ReferenceUtil.refEquals(this, obj)) {
            return true;
        } else if (!(obj instanceof TagEntry)) {
            return false;
        } else {
            TagEntry temp = (TagEntry) obj;
            // Two entries are equal only when signature, offset and size all match; being the same
            // object is not required.
            return temp.signature == this.signature && temp.offset == this.offset && temp.size == this.size;
        }
    }

    public final void copyTo(TagEntry out) {
        out.signature = this.signature;
        out.offset = this.offset;
        out.size = this.size;
    }

    @Override
    public final String toString() {
        TextBuilder sb = new TextBuilder();
        // Produces text such as "[TagSignature=…; Offset=…; Size=…]", with each field filled in
        // through the builder's {0} format placeholder.
        sb.appendFormat("[TagSignature={0};", this.signature);
        sb.appendFormat(" Offset={0};", this.offset);
        sb.appendFormat(" Size={0}]", this.size);
        return sb.toString();
    }

    public final TagEntry copy() {
        TagEntry ret = new TagEntry();
        this.copyTo(ret);
        return ret;
    }
}
