package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.Decimal;

/**
 * An element declaration as a particle of a content model: its qualified name, whether it is
 * abstract (it then stands only for the elements that may substitute for it), those substituting
 * elements, and the occurrence range it was resolved to.
 */
final class PathRecord extends OccurrenceParticle
{
    private QName qName = QName.EMPTY;
    private boolean anonymous;
    private final java.util.ArrayList<PathRecord> children = new java.util.ArrayList<PathRecord>();

    /** The element's qualified name (namespace URI and local name). */
    final QName getQName()
    {
        return qName;
    }

    final void setQName(QName value)
    {
        // Null becomes QName.EMPTY, so getQName never returns null.
        qName = value == null ? QName.EMPTY : value;
    }

    /** True when the element is abstract: it never stands in a document under its own name. */
    final boolean isAnonymous()
    {
        return anonymous;
    }

    final void setAnonymous(boolean value)
    {
        anonymous = value;
    }

    /** The elements that may stand in place of this one (its substitution group), in order. */
    final java.util.ArrayList<PathRecord> getChildren()
    {
        // The list itself, not a copy, so elements callers add to it stay in it.
        return children;
    }

    /** The least number of times the element must occur (the resolved minOccurs). */
    final Decimal getStart()
    {
        return getEffectiveMin();
    }

    /** The most times the element may occur (the resolved maxOccurs; MAX_VALUE when unbounded). */
    final Decimal getEnd()
    {
        return getEffectiveMax();
    }
}
