/*
 * Hashes and compares ModelValue records by their kind and by their value converted with
 * TransformRecord.toInt, with the Hasher methods casting their arguments and routing to hashRecord
 * or sameRecord.
 */
package imaging.sdk.core.internal.formats.common.equivalence;

import app.forms.common.runtime.interop.system.core.TransformRecord;
import imaging.internal.core.formats.model.ModelValue;
import app.forms.core.collections.Hasher;

/**
 * Matches records by kind and value.
 */
public class RecordEquivalence implements Hasher<ModelValue> {
    @Override
    public int hashKey(Object key) {
        return hashRecord((ModelValue)key);
    }

    @Override
    public int hashValue(Object value) {
        return hashRecord((ModelValue)value);
    }

    @Override
    public boolean keysEqual(Object lhs, Object rhs) {
        // instanceof is false for null, so keysEqual returns false when either side is null, while
        // keysMatch passes nulls on to sameRecord, which treats two nulls as equal.
        if (!(lhs instanceof ModelValue)) {
            return false;
        }
        if (!(rhs instanceof ModelValue)) {
            return false;
        }

        return sameRecord((ModelValue)lhs, (ModelValue)rhs);
    }

    /**
     * Calculate a hash value for a record.
     *
     * @param record the record to hash
     * @return int The hash code of the given record.
     */
    public int hashRecord(ModelValue record) {
        // With kind 3 and a value that converts to 5, the hash is 3 * 397 = 1191, then 1191 ^ 5 =
        // 1186.
        int hash = record.getKind();
        hash = hash * 397 ^ TransformRecord.toInt(record.getValue());
        return hash;
    }

    @Override
    public boolean keysMatch(Object lhs, Object rhs) {
        return sameRecord((ModelValue)lhs, (ModelValue)rhs);
    }

    public final boolean sameRecord(ModelValue r1, ModelValue r2) {
        if (r1 == null && r2 == null) {
            return true;
        }
        if (r1 == null || r2 == null) {
            return false;
        }

        return r1.getKind() == r2.getKind()
                && TransformRecord.toInt(r1.getValue()) == TransformRecord.toInt(r2.getValue());
    }
}
