/*
 * Holds two static lookup tables keyed by integer tag, filled once by the static initializer when
 * the class loads: paramsByTag gives an AuthParams pair of format code and component count, and
 * typeByTag gives a directory index of 0, 1 or 2. A caller looks up both by the same tag, so tag
 * 258 yields format 3 with count 3 and index 0. Both maps are public, static and non-final, and
 * getTypeByTag returns the field's own map, so any change a caller makes is seen by every other
 * user. AuthParams is a mutable value holder whose copy methods move its two fields between
 * instances.
 */
package app.forms.lib.media.image.exif;

import app.forms.core.collections.ObjectMap;
import app.forms.core.common.lang.base.types.BaseValueSupplier;

/**
 * Serves only as a holder for the two static tables; it declares no constructor, so an instance
 * made through the implicit one carries no state of its own.
 */
public final class DateParseException {

    // tag -> value format and component count
    public static ObjectMap<Integer, AuthParams> paramsByTag = new ObjectMap<Integer, AuthParams>();
    // tag -> index of the directory the tag belongs to
    public static ObjectMap<Integer, Integer> typeByTag = new ObjectMap<Integer, Integer>();

    static {
        // Each put pairs a tag with a new AuthParams(format, count); the keys are all distinct, so
        // the order of these calls does not change what a lookup by tag returns.
        paramsByTag.put(42240, new AuthParams(5, 1));
        paramsByTag.put(41996, new AuthParams(3, 1));
        paramsByTag.put(256, new AuthParams(4, 1));
        paramsByTag.put(257, new AuthParams(4, 1));
        paramsByTag.put(258, new AuthParams(3, 3));
        paramsByTag.put(259, new AuthParams(3, 1));
        paramsByTag.put(262, new AuthParams(3, 1));
        paramsByTag.put(274, new AuthParams(3, 1));
        paramsByTag.put(277, new AuthParams(3, 1));
        paramsByTag.put(284, new AuthParams(3, 1));
        paramsByTag.put(530, new AuthParams(3, 2));
        paramsByTag.put(531, new AuthParams(3, 1));
        paramsByTag.put(282, new AuthParams(5, 1));
        paramsByTag.put(283, new AuthParams(5, 1));
        paramsByTag.put(296, new AuthParams(3, 1));
        paramsByTag.put(301, new AuthParams(3, 768));
        paramsByTag.put(318, new AuthParams(5, 2));
        paramsByTag.put(319, new AuthParams(5, 6));
        paramsByTag.put(529, new AuthParams(5, 3));
        paramsByTag.put(532, new AuthParams(5, 6));
        paramsByTag.put(306, new AuthParams(2, 20));
        // Several entries here and below store Integer.MAX_VALUE as their count instead of a fixed
        // number; it is held as a plain int, so a reader must test for it before using count in
        // arithmetic, since that count times any size above one exceeds the int range.
        paramsByTag.put(270, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(271, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(272, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(305, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(315, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(33432, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(36864, new AuthParams(7, 4));
        paramsByTag.put(40960, new AuthParams(7, Integer.MAX_VALUE));
        paramsByTag.put(40961, new AuthParams(3, 1));
        paramsByTag.put(37121, new AuthParams(7, 4));
        paramsByTag.put(37122, new AuthParams(5, 1));
        paramsByTag.put(37500, new AuthParams(7, Integer.MAX_VALUE));
        paramsByTag.put(37510, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(40964, new AuthParams(2, 13));
        paramsByTag.put(36867, new AuthParams(2, 20));
        paramsByTag.put(36868, new AuthParams(2, 20));
        paramsByTag.put(37520, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(37521, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(37522, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(37377, new AuthParams(10, 1));
        paramsByTag.put(37378, new AuthParams(5, 1));
        paramsByTag.put(37379, new AuthParams(10, 1));
        paramsByTag.put(37380, new AuthParams(10, 1));
        paramsByTag.put(37381, new AuthParams(5, 1));
        paramsByTag.put(33434, new AuthParams(5, 1));
        paramsByTag.put(33437, new AuthParams(5, 1));
        paramsByTag.put(34850, new AuthParams(3, 1));
        paramsByTag.put(34852, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(34855, new AuthParams(4, 1));
        paramsByTag.put(34856, new AuthParams(7, Integer.MAX_VALUE));
        paramsByTag.put(37382, new AuthParams(5, 1));
        paramsByTag.put(37383, new AuthParams(3, 1));
        paramsByTag.put(37384, new AuthParams(3, 1));
        paramsByTag.put(37385, new AuthParams(3, 1));
        paramsByTag.put(37386, new AuthParams(5, 1));
        paramsByTag.put(37396, new AuthParams(3, 4));
        // Tag 41483 gets a format and count here but is never put into typeByTag, so it has
        // parameters and no directory index.
        paramsByTag.put(41483, new AuthParams(5, 1));
        paramsByTag.put(41484, new AuthParams(7, Integer.MAX_VALUE));
        paramsByTag.put(41486, new AuthParams(5, 1));
        paramsByTag.put(41487, new AuthParams(5, 1));
        paramsByTag.put(41488, new AuthParams(3, 1));
        paramsByTag.put(41492, new AuthParams(3, 2));
        paramsByTag.put(41493, new AuthParams(5, 1));
        paramsByTag.put(41495, new AuthParams(3, 1));
        paramsByTag.put(41728, new AuthParams(7, 1));
        paramsByTag.put(41729, new AuthParams(7, 1));
        paramsByTag.put(41730, new AuthParams(7, Integer.MAX_VALUE));
        paramsByTag.put(41985, new AuthParams(3, 1));
        paramsByTag.put(41986, new AuthParams(3, 1));
        paramsByTag.put(41987, new AuthParams(3, 1));
        paramsByTag.put(41988, new AuthParams(5, 1));
        paramsByTag.put(41989, new AuthParams(3, 1));
        paramsByTag.put(41990, new AuthParams(3, 1));
        paramsByTag.put(41991, new AuthParams(3, 1));
        paramsByTag.put(41992, new AuthParams(3, 1));
        paramsByTag.put(41993, new AuthParams(3, 1));
        paramsByTag.put(41994, new AuthParams(3, 1));
        paramsByTag.put(42016, new AuthParams(2, 33));
        // Tags 0 through 30 form a contiguous block, all later mapped to directory index 2; a few
        // pairs below are inserted out of numeric order, which has no effect on keyed lookups.
        paramsByTag.put(0, new AuthParams(1, 4));
        paramsByTag.put(1, new AuthParams(2, 2));
        paramsByTag.put(2, new AuthParams(5, 3));
        paramsByTag.put(3, new AuthParams(2, 2));
        paramsByTag.put(4, new AuthParams(5, 3));
        paramsByTag.put(5, new AuthParams(1, 1));
        paramsByTag.put(6, new AuthParams(5, 1));
        paramsByTag.put(7, new AuthParams(5, 3));
        paramsByTag.put(8, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(9, new AuthParams(2, 2));
        paramsByTag.put(10, new AuthParams(2, 2));
        paramsByTag.put(11, new AuthParams(5, 1));
        paramsByTag.put(12, new AuthParams(2, 2));
        paramsByTag.put(13, new AuthParams(5, 1));
        paramsByTag.put(14, new AuthParams(2, 2));
        paramsByTag.put(15, new AuthParams(5, 1));
        paramsByTag.put(16, new AuthParams(2, 2));
        paramsByTag.put(17, new AuthParams(5, 1));
        paramsByTag.put(18, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(19, new AuthParams(2, 2));
        paramsByTag.put(20, new AuthParams(5, 3));
        paramsByTag.put(21, new AuthParams(2, 2));
        paramsByTag.put(22, new AuthParams(5, 3));
        paramsByTag.put(24, new AuthParams(5, 1));
        paramsByTag.put(23, new AuthParams(2, 2));
        paramsByTag.put(26, new AuthParams(5, 1));
        paramsByTag.put(25, new AuthParams(2, 2));
        paramsByTag.put(27, new AuthParams(7, Integer.MAX_VALUE));
        paramsByTag.put(28, new AuthParams(7, Integer.MAX_VALUE));
        paramsByTag.put(30, new AuthParams(3, 1));
        paramsByTag.put(29, new AuthParams(2, 11));
        // Tags 273, 513, 514, 34665, 34853, 278 and 279 in this group also have no typeByTag
        // entry, so looking up their directory index finds nothing even though their format and
        // count are known; 40962, 40963 and the entries after them are mapped.
        paramsByTag.put(273, new AuthParams(4, Integer.MAX_VALUE));
        paramsByTag.put(513, new AuthParams(4, 1));
        paramsByTag.put(514, new AuthParams(4, 1));
        paramsByTag.put(34665, new AuthParams(4, 1));
        paramsByTag.put(34853, new AuthParams(4, 1));
        paramsByTag.put(278, new AuthParams(4, 1));
        paramsByTag.put(279, new AuthParams(4, Integer.MAX_VALUE));
        paramsByTag.put(40962, new AuthParams(4, 1));
        paramsByTag.put(40963, new AuthParams(4, 1));
        paramsByTag.put(34864, new AuthParams(3, 1));
        paramsByTag.put(34865, new AuthParams(4, 1));
        paramsByTag.put(34866, new AuthParams(4, 1));
        paramsByTag.put(34867, new AuthParams(4, 1));
        paramsByTag.put(34868, new AuthParams(4, 1));
        paramsByTag.put(34869, new AuthParams(4, 1));
        paramsByTag.put(41995, new AuthParams(7, Integer.MAX_VALUE));
        paramsByTag.put(42032, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(42033, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(42035, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(42036, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(42037, new AuthParams(2, Integer.MAX_VALUE));
        paramsByTag.put(42034, new AuthParams(5, 4));
        // Directory indexes come in three blocks: 0 for tags from 256 up to 33432, 1 for tags from
        // 33434 upward, and 2 for tags 0 through 30; every key put into this map is also a key of
        // paramsByTag, but not the reverse.
        typeByTag.put(256, 0);
        typeByTag.put(257, 0);
        typeByTag.put(258, 0);
        typeByTag.put(259, 0);
        typeByTag.put(262, 0);
        typeByTag.put(274, 0);
        typeByTag.put(277, 0);
        typeByTag.put(284, 0);
        typeByTag.put(530, 0);
        typeByTag.put(531, 0);
        typeByTag.put(282, 0);
        typeByTag.put(283, 0);
        typeByTag.put(296, 0);
        typeByTag.put(301, 0);
        typeByTag.put(318, 0);
        typeByTag.put(319, 0);
        typeByTag.put(529, 0);
        typeByTag.put(532, 0);
        typeByTag.put(306, 0);
        typeByTag.put(270, 0);
        typeByTag.put(271, 0);
        typeByTag.put(272, 0);
        typeByTag.put(305, 0);
        typeByTag.put(315, 0);
        typeByTag.put(33432, 0);
        typeByTag.put(34864, 1);
        typeByTag.put(34865, 1);
        typeByTag.put(42240, 1);
        typeByTag.put(34866, 1);
        typeByTag.put(34867, 1);
        typeByTag.put(34868, 1);
        typeByTag.put(34869, 1);
        typeByTag.put(42032, 1);
        typeByTag.put(42033, 1);
        typeByTag.put(42035, 1);
        typeByTag.put(42036, 1);
        typeByTag.put(42037, 1);
        typeByTag.put(42034, 1);
        typeByTag.put(36864, 1);
        typeByTag.put(40960, 1);
        typeByTag.put(40961, 1);
        typeByTag.put(40962, 1);
        typeByTag.put(40963, 1);
        typeByTag.put(37121, 1);
        typeByTag.put(37122, 1);
        typeByTag.put(37500, 1);
        typeByTag.put(37510, 1);
        typeByTag.put(40964, 1);
        typeByTag.put(36867, 1);
        typeByTag.put(36868, 1);
        typeByTag.put(37520, 1);
        typeByTag.put(37521, 1);
        typeByTag.put(37522, 1);
        typeByTag.put(33434, 1);
        typeByTag.put(33437, 1);
        typeByTag.put(34850, 1);
        typeByTag.put(34852, 1);
        typeByTag.put(34855, 1);
        typeByTag.put(34856, 1);
        typeByTag.put(37377, 1);
        typeByTag.put(37378, 1);
        typeByTag.put(37379, 1);
        typeByTag.put(37380, 1);
        typeByTag.put(37381, 1);
        typeByTag.put(37382, 1);
        typeByTag.put(37383, 1);
        typeByTag.put(37384, 1);
        typeByTag.put(37385, 1);
        typeByTag.put(37386, 1);
        typeByTag.put(37396, 1);
        typeByTag.put(41484, 1);
        typeByTag.put(41486, 1);
        typeByTag.put(41487, 1);
        typeByTag.put(41488, 1);
        typeByTag.put(41492, 1);
        typeByTag.put(41493, 1);
        typeByTag.put(41495, 1);
        typeByTag.put(41728, 1);
        typeByTag.put(41729, 1);
        typeByTag.put(41730, 1);
        typeByTag.put(41985, 1);
        typeByTag.put(41986, 1);
        typeByTag.put(41987, 1);
        typeByTag.put(41988, 1);
        typeByTag.put(41989, 1);
        typeByTag.put(41990, 1);
        typeByTag.put(41991, 1);
        typeByTag.put(41992, 1);
        typeByTag.put(41993, 1);
        typeByTag.put(41994, 1);
        typeByTag.put(41995, 1);
        typeByTag.put(41996, 1);
        typeByTag.put(42016, 1);
        // Index 2 covers each tag from 0 through 30 exactly once, so any tag in that range
        // resolves to 2.
        typeByTag.put(6, 2);
        typeByTag.put(5, 2);
        typeByTag.put(28, 2);
        typeByTag.put(11, 2);
        typeByTag.put(29, 2);
        typeByTag.put(24, 2);
        typeByTag.put(23, 2);
        typeByTag.put(26, 2);
        typeByTag.put(25, 2);
        typeByTag.put(20, 2);
        typeByTag.put(19, 2);
        typeByTag.put(22, 2);
        typeByTag.put(21, 2);
        typeByTag.put(30, 2);
        typeByTag.put(17, 2);
        typeByTag.put(16, 2);
        typeByTag.put(2, 2);
        typeByTag.put(1, 2);
        typeByTag.put(4, 2);
        typeByTag.put(3, 2);
        typeByTag.put(18, 2);
        typeByTag.put(10, 2);
        typeByTag.put(27, 2);
        typeByTag.put(8, 2);
        typeByTag.put(13, 2);
        typeByTag.put(12, 2);
        typeByTag.put(9, 2);
        typeByTag.put(7, 2);
        typeByTag.put(15, 2);
        typeByTag.put(14, 2);
        typeByTag.put(0, 2);
    }

    /**
     * Returns the same map object the static field holds, not a copy, so a put or remove through
     * the result changes the table for all callers; if the field has been reassigned, the new map
     * is what comes back.
     */
    public static ObjectMap<Integer, Integer> getTypeByTag() {
        return typeByTag;
    }

    /**
     * Pairs a format code with a component count; it extends BaseValueSupplier parameterised on
     * itself and overrides setValue2 and getValueCopy to move both fields between instances.
     */
    public static class AuthParams extends BaseValueSupplier<AuthParams> {
        /**
         * Format code from the table; the entries above use only the values 1, 2, 3, 4, 5, 7 and
         * 10.
         */
        public int type;
        /**
         * Number of components: 1 for single values, fixed larger numbers such as 20 or 768, or
         * Integer.MAX_VALUE for some entries.
         */
        public int count;

        /**
         * Leaves both fields at 0; copy relies on this constructor and then fills the fields
         * through copyInto.
         */
        public AuthParams() {
        }

        /**
         * Stores t as type and c as count with no range check, so a zero or negative count is kept
         * exactly as given.
         */
        public AuthParams(int t, int c) {
            type = t;
            count = c;
        }

        /**
         * This overwrites this instance's fields with those of obj. Passing anything other than an
         * AuthParams throws ClassCastException, and passing null throws NullPointerException.
         */
        @Override
        public void setValue2(Object obj) {
            ((AuthParams) obj).copyInto(this);
        }

        /**
         * Returns a new AuthParams built by copy, so later changes to this instance do not reach
         * the returned object, nor the other way round.
         */
        @Override
        public Object getValueCopy() {
            return copy();
        }

        /**
         * Two instances are equal when both type and count match, even if they are different
         * objects; a null argument fails the instanceof test and returns false.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (!(obj instanceof AuthParams)) {
                return false;
            } else {
                AuthParams p = (AuthParams) obj;
                return p.count == count && p.type == type;
            }
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        /**
         * Creates a zeroed instance and lets copyInto overwrite both fields, so the result equals
         * this one under equals while being a separate object.
         */
        public AuthParams copy() {
            AuthParams r = new AuthParams();
            copyInto(r);
            return r;
        }

        /**
         * Writes this instance's count and type into r, replacing whatever r held; r must not be
         * null, and passing this leaves the values unchanged.
         */
        public void copyInto(AuthParams r) {
            r.count = count;
            r.type = type;
        }
    }
}
