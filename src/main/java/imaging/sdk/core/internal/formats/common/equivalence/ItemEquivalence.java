/*
 * Hashes and compares GraphicsState objects for a keyed collection, with all four Hasher methods
 * casting their arguments and routing to hashState or sameItem. hashState folds the state's
 * fields, its target record (hashed through a RecordEquivalence) and its index list, and sameItem
 * decides equality by comparing those hashes.
 */
package imaging.sdk.core.internal.formats.common.equivalence;

import app.forms.common.runtime.interop.system.core.DoubleUtils;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import imaging.internal.core.formats.model.GraphicsState;
import app.forms.core.collections.Hasher;

/**
 * Matches GraphicsState objects by hashcode.
 */
public class ItemEquivalence implements Hasher<GraphicsState> {

    private final RecordEquivalence recordEquivalence;

    public ItemEquivalence()
    {
        recordEquivalence = new RecordEquivalence();
    }

    @Override
    public int hashKey(Object key) {
        return hashState((GraphicsState)key);
    }

    @Override
    public int hashValue(Object value) {
        return hashState((GraphicsState)value);
    }

    @Override
    public boolean keysEqual(Object lhs, Object rhs) {
        return sameItem((GraphicsState)lhs, (GraphicsState)rhs);
    }

    public final int hashState(GraphicsState obj)
    {
        int hash = obj.getOpacity() & 0xFF;
        // Multiplication binds tighter than xor, so each step is (hash * 397) ^ field and wraps on
        // int overflow; for opacity 255 and depth 2 this gives 255 * 397 = 101235, then 101235 ^ 2
        // = 101233.
        hash = hash * 397 ^ obj.getDepth();
        hash = hash * 397 ^ obj.getWeight();
        hash = hash * 397 ^ FloatUtils.floatBits(obj.getRatio());
        hash = hash * 397 ^ FloatUtils.floatBits(obj.getSpacing());
        hash = hash * 397 ^ DoubleUtils.hashDouble(obj.getPrecision());
        // A null target or index list contributes 0 instead of being dereferenced.
        hash = hash * 397 ^ (obj.getTarget() != null ? recordEquivalence.hashValue(obj.getTarget()) : 0);
        hash = hash * 397 ^ (obj.getIndices() != null ? obj.getIndices().hashCode() : 0);
        return hash;
    }

    @Override
    public boolean keysMatch(Object lhs, Object rhs) {
        return sameItem((GraphicsState)lhs, (GraphicsState)rhs);
    }

    public final boolean sameItem(GraphicsState i1, GraphicsState i2)
    {
        // Two nulls count as the same item, and a single null never matches.
        if (i1 == null && i2 == null) {
            return true;
        }
        if (i1 == null || i2 == null) {
            return false;
        }

        return hashValue(i1) == hashValue(i2);
    }
}
