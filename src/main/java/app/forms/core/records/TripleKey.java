/*
 * Value-style key made of three ints that can be compared, hashed and copied into a fresh or an
 * existing instance. Two keys are equal when all three ints match, and hashCode combines the same
 * three fields, so equal keys always hash alike.
 */
package app.forms.core.records;

public final class TripleKey extends app.forms.core.common.lang.base.types.BaseValueSupplier<TripleKey> {
    private int first;
    private int second;
    private int last;

    /**
     * Casts the argument and passes it to copyTo, so a non-TripleKey argument throws
     * ClassCastException and a null argument throws NullPointerException.
     */
    @Override
    public final void setValue2(Object value) {
        copyTo((TripleKey)value);
    }

    @Override
    public final Object getValueCopy() {
        return copy();
    }

    public final void setFirst(int first) {
        this.first = first;
    }

    public final void setSecond(int second) {
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (app.forms.common.runtime.interop.system.core.ReferenceUtil.refEquals(null, obj)) {
            return false;
        }
        if (app.forms.common.runtime.interop.system.core.ReferenceUtil.refEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof TripleKey)) {
            return false;
        }
        TripleKey key = (TripleKey)obj;
        return key.first == first && key.second == second && key.last == last;
    }

    /**
     * XOR of the three fields; for example, 1, 2, 3 gives 1^2=3 and then 3^3=0, the same hash as
     * 0, 0, 0, so different keys can share a hash and equals decides.
     */
    @Override
    public final int hashCode() {
        return first ^ second ^ last;
    }

    public final int getLast() {
        return last;
    }

    public final void copyTo(TripleKey o) {
        o.first = first;
        o.second = second;
        o.last = last;
    }

    /**
     * Returns a new instance holding the same three fields; later changes to either key do not
     * affect the other.
     */
    public final TripleKey copy() {
        TripleKey key = new TripleKey();
        copyTo(key);
        return key;
    }

    public final int getFirst() {
        return first;
    }

    public final void setLast(int last) {
        this.last = last;
    }

    public final int getSecond() {
        return second;
    }
}
