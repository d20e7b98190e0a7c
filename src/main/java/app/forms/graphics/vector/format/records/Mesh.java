/*
 * Entity that gathers a mesh's numeric settings (count, total, offset, level, mode, ordinal, scale
 * and weight) and its references to other records: a transform, a FloatWeights, a Relay, an
 * Emitter and an EventHandler. Each field has a plain setter and getter with no validation and no
 * derived values. Fields can therefore be set in any order; unset references read as null and
 * unset numbers as zero.
 */
package app.forms.graphics.vector.format.records;

import app.forms.runtime.system.core.drawing.AffineTransform2;

public class Mesh extends Entity {
    private int count;
    private AffineTransform2 transform;
    /**
     * This is separate from the float field weight. It refers to the FloatWeights record, which
     * has its own values array and count.
     */
    private FloatWeights weights;
    /**
     * Stored independently of count, and nothing here relates the two.
     */
    private int total;
    private float scale;
    private int ordinal;
    private float weight;
    /**
     * Refers to a Relay record, which carries its own ScopeRecord and is held by reference.
     */
    private Relay relay;
    private EventHandler handler;
    private int offset;
    /**
     * Emitter carries its own ScopeRecord and depth, and this field only refers to it.
     */
    private Emitter emitter;
    private int level;
    private int mode;

    public final
    void
    setMode
    (int
     value)
    {
        mode = value;
    }

    public final
    void
    setOffset
    (int
     value)
    {
        offset = value;
    }

    public final
    void
    setTotal
    (int
     value)
    {
        total = value;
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
    Relay
    getRelay
    (
 )
    {
        return relay;
    }

    public final
    void
    setScale
    (float
     value)
    {
        scale = value;
    }

    public final
    void
    setWeight
    (float
     value)
    {
        weight = value;
    }

    public final
    void
    setRelay
    (Relay
     value)
    {
        relay = value;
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
    void
    setEmitter
    (Emitter
     emitter)
    {
        // Only the reference is stored. The emitter's scope and depth are neither copied nor
        // checked.
        this.emitter = emitter;
    }

    public final
    void
    setCount
    (int
     value)
    {
        count = value;
    }

    public final
    int
    getCount
    (
 )
    {
        return count;
    }

    public final
    int
    getMode
    (
 )
    {
        return mode;
    }

    public final
    void
    setLevel
    (int
     value)
    {
        level = value;
    }

    public final
    int
    getLevel
    (
 )
    {
        return level;
    }

    public final
    void
    setWeights
    (FloatWeights
     value)
    {
        weights = value;
    }

    public final
    FloatWeights
    getWeights
    (
 )
    {
        return weights;
    }

    public final
    int
    getOrdinal
    (
 )
    {
        return ordinal;
    }

    public final
    void
    setOrdinal
    (int
     value)
    {
        ordinal = value;
    }

    public final
    int
    getOffset
    (
 )
    {
        return offset;
    }

    public final
    void
    setHandler
    (EventHandler
     value)
    {
        handler = value;
    }

    public final
    EventHandler
    getHandler
    (
 )
    {
        return handler;
    }

    public final
    float
    getScale
    (
 )
    {
        return scale;
    }

    public final
    float
    getWeight
    (
 )
    {
        return weight;
    }

    public final
    Emitter
    getEmitter
    (
 )
    {
        return emitter;
    }

    public final
    int
    getTotal
    (
 )
    {
        return total;
    }
}
