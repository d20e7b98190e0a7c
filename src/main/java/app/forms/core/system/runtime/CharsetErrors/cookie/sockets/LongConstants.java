package app.forms.core.system.runtime.CharsetErrors.cookie.sockets;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.FlagRegistry;

/**
 * Values are fixed at class initialization via Coercions.toLong with the given second argument;
 * several differ only in the low digits, so look them up by name, never by value.
 */
public final class LongConstants extends FlagRegistry {

    /**
     * Each constant is computed before the static block runs, so registration sees the final
     * values.
     */
    public static final long CONST_01 = Coercions.toLong(2550136837L, 10);

    public static final long CONST_02 = Coercions.toLong(2550136842L, 10);

    public static final long CONST_03 = Coercions.toLong(671088663, 9);

    public static final long CONST_04 = Coercions.toLong(1207959574, 9);

    public static final long CONST_05 = Coercions.toLong(3355443225L, 10);

    public static final long CONST_06 = Coercions.toLong(2281701377L, 10);

    public static final long CONST_07 = Coercions.toLong(2147772029L, 10);

    public static final long CONST_08 = Coercions.toLong(2550136840L, 10);

    public static final long CONST_09 = Coercions.toLong(1074030207, 9);

    public static final long CONST_10 = Coercions.toLong(2550136843L, 10);

    public static final long CONST_11 = Coercions.toLong(671088642, 9);

    public static final long CONST_12 = Coercions.toLong(671088644, 9);

    public static final long CONST_13 = Coercions.toLong(1207959557, 9);

    public static final long CONST_14 = Coercions.toLong(3355443206L, 10);

    public static final long CONST_15 = Coercions.toLong(3355443208L, 10);

    public static final long CONST_16 = Coercions.toLong(3355443207L, 10);

    public static final long CONST_17 = Coercions.toLong(2550136836L, 10);

    public static final long CONST_18 = Coercions.toLong(2550136839L, 10);

    public static final long CONST_19 = Coercions.toLong(2550136841L, 10);

    public static final long CONST_20 = Coercions.toLong(2281701386L, 10);

    public static final long CONST_21 = Coercions.toLong(2281701385L, 10);

    public static final long CONST_22 = Coercions.toLong(2281701401L, 10);

    public static final long CONST_23 = Coercions.toLong(2147772030L, 10);

    public static final long CONST_24 = Coercions.toLong(1074033415, 9);

    public static final long CONST_25 = Coercions.toLong(1207959576, 9);

    public static final long CONST_26 = Coercions.toLong(2550136833L, 10);

    public static final long CONST_27 = Coercions.toLong(2550136835L, 10);

    public static final long CONST_28 = Coercions.toLong(2550136834L, 10);

    public static final long CONST_29 = Coercions.toLong(2281701397L, 10);

    public static final long CONST_30 = Coercions.toLong(3355443220L, 10);

    public static final long CONST_31 = Coercions.toLong(2281701388L, 10);

    public static final long CONST_32 = Coercions.toLong(2281701387L, 10);

    public static final long CONST_33 = Coercions.toLong(3355443213L, 10);

    public static final long CONST_34 = Coercions.toLong(2550136838L, 10);

    /**
     * registers this type with the Long value type
     */
    static {
        // Registers this class for the Long value type on first class initialization.
        FlagRegistry.register(new DocumentCatalog(LongConstants.class, Long.class));
    }

    /**
     * Hide constructor
     */
    private LongConstants() {
        super();
    }
}
