/*
 * Entity that combines an AffineTransform2 with an array of FormatProvider objects. Both are held
 * by reference, so a caller who changes the array after setProviders also changes what the group
 * holds.
 */
package app.forms.graphics.vector.format.records;

import app.forms.runtime.system.core.drawing.AffineTransform2;

public final class Group extends Entity {
    private AffineTransform2 transform;
    private FormatProvider[] providers;

    public final
    void
    setProviders
    (FormatProvider
     []
     value)
    {
        providers = value;
    }

    public final
    AffineTransform2
    getTransform
    (
 )
    {
        return transform;
    }

    public final
    void
    setTransform
    (AffineTransform2
     value)
    {
        transform = value;
    }

    public final
    FormatProvider
    []
    getProviders
    (
 )
    {
        return providers;
    }
}
