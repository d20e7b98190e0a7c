/*
 * Entity linking a Vector2Data, an AffineTransform2 and a FormatProvider. Each is a separate
 * field, held by reference and set and read on its own. None is required, so each getter returns
 * null until its matching setter has run.
 */
package app.forms.graphics.vector.format.records;

import app.forms.runtime.system.core.drawing.AffineTransform2;

public class Link extends Entity {
    private Vector2Data vector;
    private AffineTransform2 transform;
    private FormatProvider provider;

    public final
    void
    setProvider
    (FormatProvider
     value)
    {
        provider = value;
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
    getProvider
    (
 )
    {
        return provider;
    }

    public final
    void
    setVector
    (Vector2Data
     value)
    {
        vector = value;
    }

    public final
    Vector2Data
    getVector
    (
 )
    {
        return vector;
    }
}
