/*
 * Holds a value-equal key built from a rectangle plus either an order, a rank or a text label,
 * suitable for hash-based lookups. Its three creation paths set kind, rank, order and the numeric
 * flag to different fixed combinations, and equals and hashCode compare exactly these six fields.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.common.runtime.interop.system.core.Booleans;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class CacheKey {
    /**
     * Filled by copyTo into the key's own rectangle, so the key keeps the rectangle's values as
     * they were at construction.
     */
    private final FloatRectangle bounds;
    private int kind;
    private boolean numeric;
    private String text;
    private int order;
    private int rank;

    /**
     * Order-based key: kind 1, rank 7, numeric, no text.
     */
    public CacheKey(FloatRectangle box, int order) {
        this.bounds = FloatRectangle.EMPTY.copy();
        this.kind = 1;
        this.rank = 7;
        box.copyTo(this.bounds);
        this.numeric = true;
        this.order = order;
    }

    public CacheKey(FloatRectangle point, String text) {
        this.bounds = FloatRectangle.EMPTY.copy();
        point.copyTo(this.bounds);
        // Numeric text (written with a leading "#") keeps everything after its first character;
        // other text is kept whole.
        if (text != null && text.startsWith("#")) {
            this.numeric = true;
            this.text = StringUtils2.substringFrom(text, 1);
        } else {
            this.numeric = false;
            this.text = text;
        }

        this.kind = 0;
        this.rank = 0;
        this.order = -1;
    }

    /**
     * Starts from the order constructor, then overrides rank and resets order to -1 so rank keys
     * don't collide with order keys.
     */
    public static CacheKey ofRank(FloatRectangle point, int rank) {
        CacheKey key = new CacheKey(point, 0);
        key.kind = 1;
        key.rank = rank;
        key.numeric = true;
        key.order = -1;
        return key;
    }

    public boolean isNumeric() {
        return this.numeric;
    }

    public FloatRectangle getBounds() {
        return this.bounds;
    }

    public int getKind() {
        return this.kind;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public boolean equals(Object obj) {
        if (ReferenceUtil.refEquals(null, obj)) {
            return false;
        }
        if (ReferenceUtil.refEquals(this, obj)) {
            return true;
        }
        // Exact class match is required, so an instance of a subclass never equals a plain
        // CacheKey.
        if (ReferenceUtil.classOf(obj) != ReferenceUtil.classOf(this)) {
            return false;
        }
        CacheKey compareKey = (CacheKey)obj;
        return this.bounds.equals(compareKey.bounds)
                && Booleans.areEqual(this.numeric, compareKey.numeric)
                && StringUtils2.equalsSafe(this.text, compareKey.text)
                && this.kind == compareKey.kind
                && this.rank == compareKey.rank
                && this.order == compareKey.order;
    }

    @Override
    public int hashCode() {
        // Mixes the same six fields equals compares, multiplying by 397 before each XOR, so equal
        // keys hash equally.
        int result = this.bounds.hashCode();
        result = result * 397 ^ Booleans.toInt(this.numeric);
        result = result * 397 ^ (this.text != null ? this.text.hashCode() : 0);
        result = result * 397 ^ this.kind;
        result = result * 397 ^ this.rank;
        result = result * 397 ^ this.order;
        return result;
    }

    public int getOrder() {
        return this.order;
    }

    public int getRank() {
        return this.rank;
    }
}
