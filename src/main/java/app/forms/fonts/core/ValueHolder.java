package app.forms.fonts.core;

/**
 * What a GlyphList tells its TableVisitor listeners when an entry is added: the entry.
 */
final class ValueHolder
{
    /** The entry added to the list. */
    final ValueNode value;

    ValueHolder(ValueNode value)
    {
        // The entry is stored as given, null included.
        this.value = value;
    }
}
