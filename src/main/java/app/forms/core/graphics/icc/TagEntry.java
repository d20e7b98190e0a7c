/*
 * Directory record for one tag: its signature, the offset of its data, and the data's size. copy,
 * clone and produce each return an independent copy. equals compares all three fields, and
 * toString shows the signature by its registered name.
 */
package app.forms.core.graphics.icc;

import app.forms.graphics.nodes.Size;
import app.forms.core.util.base.TypedCollection;
import app.forms.runtime.core.system.FlagRegistry;
import app.forms.runtime.core.system.ByteStream;
import app.forms.lib.core.system.text.TextBuilder;

class TagEntry extends TypedCollection<TagEntry> {

    public int signature;
    public long offset;
    public long size;

    public TagEntry() {}

    public final void copyTo(TagEntry target) {
        target.signature = this.signature;
        target.offset = this.offset;
        target.size = this.size;
    }

    public final TagEntry copy() {
        TagEntry n = new TagEntry();
        this.copyTo(n);
        return n;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument is never equal.
        if(ByteStream.isSameReference(null, obj)) return false;
        if(ByteStream.isSameReference(this, obj)) return true;
        if(!(obj instanceof TagEntry)) return false;
        TagEntry other = (TagEntry)obj;
        // Two entries are equal only when signature, offset and size all match.
        return other.signature == this.signature
                && other.offset == this.offset
                && other.size == this.size;
    }

    @Override
    public Object produce() {
        return this.copy();
    }

    @Override
    public String toString() {
        TextBuilder builder = new TextBuilder();
        // Looks up the signature's registered name in TagSignatures instead of printing the raw
        // integer.
        builder.appendFormat("[TagSignature={0};", FlagRegistry.nameOf(TagSignatures.class, this.signature));
        builder.appendFormat(" Offset={0};", this.offset);
        builder.appendFormat(" Size={0}]", this.size);
        return builder.toString();
    }
}
