/*
 * Pairs a private copy of a tag directory entry with its parsed tag, which stays null until setTag
 * is called.
 */
package app.forms.core.graphics.icc;

final class TagBinding {

    private TagEntry entry = new TagEntry();
    private TagType tag;

    public TagBinding(TagEntry e) {
        // Copies the fields, so later changes to e do not reach this binding's entry.
        e.copyTo(entry);
        tag = null;
    }

    public final TagType getTag() {
        return tag;
    }

    public final void setTag(TagType value) {
        tag = value;
    }

    public final TagEntry getEntry() {
        return entry;
    }
}
