/*
 * Holds a form-field node with a lazily created dictionary, a lazily created kids array and a
 * parent link. deepClone builds a new node with a copied dictionary and copied kids. Only kids
 * that are EditableShape are cloned, and the parent link is not carried over, so the copy starts
 * detached.
 */
package app.forms;

import app.forms.runtime.core.system.ValueSupplier;
import app.forms.core.util.base.Coercions;

/**
 Field structure with an optional dictionary and a list of kids.
 */
public final class PixelStreamWrapper implements ValueSupplier
{
    /**
     * Not copied by deepClone; a clone has a null parent until setParent is called.
     */
    private PixelStreamWrapper parent;
    private PdfArray kids;
    /**
     Dictionary object or reference associated with the field.
     */
    private TimeZoneProvider dictionary;

    /**
     * Creates an empty dictionary on first call, so callers never get null, but calling it also
     * fills in the field.
     */
    public final TimeZoneProvider getDictionary() {
        if (dictionary == null) {
            dictionary = new TimeZoneProvider();
        }
        return dictionary;
    }

    /**
     * Lazily created like the dictionary, so iterating kids on a fresh node yields an empty array
     * rather than null.
     */
    public final PdfArray getKids() {
        if (kids == null) {
            kids = new PdfArray();
        }
        return kids;
    }

    /**
     Parent structure of this field.
     */
    final PixelStreamWrapper getParent()
    {
        return parent;
    }
    final void setParent(final PixelStreamWrapper value)
    {
        parent = value;
    }

    @Override
    public final Object deepClone()
    {
        PixelStreamWrapper field = new PixelStreamWrapper();

        // Reads the field directly so that a node without a dictionary does not get an empty one
        // created during cloning.
        if (dictionary != null) {
            field.setDictionary(Coercions.castOrNull(getDictionary().deepClone(), TimeZoneProvider.class));
        }

        // getKids() here creates an empty kids array on the source node if it had none.
        for (BaseElement kid : (Iterable<BaseElement>) getKids())
        {
            BaseElement theKid = kid;
            // EditableShape kids are deep-cloned; any other kid is added by reference and shared
            // between source and clone.
            if (kid instanceof EditableShape)
            {
                theKid = Coercions.castOrNull(Coercions.castOrNull(kid, EditableShape.class).deepClone(), EditableShape.class);
            }
            field.getKids().addLast(theKid);
        }
        return field;
    }

    public final void setDictionary(final TimeZoneProvider value)
    {
        dictionary = value;
    }
}
