/*
 * Mutable FontRecord subtype that holds plain font record values: ints, floats, shorts, a long
 * seed and a VertexList owner. Each value sits in its own field and is stored as given. No setter
 * validates its input, and no field is derived from another, so the setters can be called in any
 * order. Fields that are never set read back as zero or null.
 */
package app.forms.graphics.vector.format.records;

public class CidFont extends FontRecord {
    private int materialId;
    private VertexList owner;
    private short flags;
    private float mass;
    private int rank;
    private float speed;
    private int groupId;
    private float drag;
    private int colorIndex;
    private long seed;
    private int layer;
    private float alpha;
    private int timer;
    private short tag;
    private int kind;

    /**
     * Stores the value that getLayerIndex returns. There is no range check, so a negative layer is
     * kept as given.
     */
    public final
    void
    setLayer
    (int
     value)
    {
        layer = value;
    }

    public final
    int
    getRank
    (
 )
    {
        return rank;
    }

    public final
    short
    getMaterialId
    (
 )
    {
        return flags;
    }

    public final
    long
    getSeed
    (
 )
    {
        return seed;
    }

    public final
    int
    getMass
    (
 )
    {
        return materialId;
    }

    public final
    void
    setMaterialId
    (int
     value)
    {
        materialId = value;
    }

    public final
    void
    setSpeed
    (float
     value)
    {
        speed = value;
    }

    /**
     * A short holds -32768 to 32767. A caller that narrows an int with a cast keeps only its low
     * 16 bits, so 70000 becomes 4464.
     */
    public final
    void
    setFlags
    (short
     value)
    {
        flags = value;
    }

    public final
    int
    getLayerIndex
    (
 )
    {
        return layer;
    }

    public final
    int
    getGroupId
    (
 )
    {
        return groupId;
    }

    public final
    void
    setAlpha
    (float
     value)
    {
        this.alpha = value;
    }

    public final
    void
    setRank
    (int
     value)
    {
        rank = value;
    }

    public final
    int
    getTimer
    (
 )
    {
        return timer;
    }

    public final
    int
    getLayer
    (
 )
    {
        return kind;
    }

    public final
    void
    setTimer
    (int
     value)
    {
        this.timer = value;
    }

    public final
    void
    setMass
    (float
     value)
    {
        mass = value;
    }

    public final
    void
    setGroupId
    (int
     value)
    {
        groupId = value;
    }

    /**
     * Keeps the given VertexList reference itself, so later changes to that list are visible
     * through getOwner. Null is accepted.
     */
    public final
    void
    setOwner
    (VertexList
     owner)
    {
        this.owner = owner;
    }

    public final
    int
    getColorIndex
    (
 )
    {
        return colorIndex;
    }

    public final
    void
    setColorIndex
    (int
     value)
    {
        colorIndex = value;
    }

    public final
    float
    getSpeed
    (
 )
    {
        return speed;
    }

    public final
    short
    getTag
    (
 )
    {
        return tag;
    }

    public final
    void
    setTag
    (short
     value)
    {
        this.tag = value;
    }

    /**
     * Holds the full 64-bit value, and no other field is derived from it.
     */
    public final
    void
    setSeed
    (long
     value)
    {
        this.seed = value;
    }

    public final
    VertexList
    getOwner
    (
 )
    {
        return owner;
    }

    public final
    void
    setDrag
    (float
     value)
    {
        drag = value;
    }

    /**
     * Kept as given, with no check on its range.
     */
    public final
    void
    setKind
    (int
     value)
    {
        kind = value;
    }

    public final
    float
    getAlpha
    (
 )
    {
        return alpha;
    }
}
