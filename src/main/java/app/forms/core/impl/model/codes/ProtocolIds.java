/*
 * Groups 34 long codes and registers them with BitFlags as an IoctlCodeTable keyed by Long. Each
 * constant is built from a hexadecimal literal passed through Coercions.toLong with a second
 * argument. The static block registers the table once, when the class is first initialized.
 * Callers use only the constants and the registration, since no instance can be made.
 */
package app.forms.core.impl.model.codes;

import app.forms.imaging.core.BitFlags;
import app.forms.core.util.base.Coercions;

public final class ProtocolIds extends BitFlags
{
    /**
     * Private and empty, so the class is only a holder for constants.
     */
    private ProtocolIds()
    {
    }

    /**
     * Every literal with its top bit set carries the L suffix and is passed 10. Without L,
     * 0x98000005 would be the int -1744830459 and sign-extend into a negative long. With L it
     * stays 2550136837.
     */
    public static final long CODE_98000005 = Coercions.toLong(0x98000005L, 10);

    public static final long CODE_9800000A = Coercions.toLong(0x9800000AL, 10);

    /**
     * Literals below 0x80000000 fit in a positive int, so they have no suffix and are passed 9.
     */
    public static final long CODE_28000017 = Coercions.toLong(0x28000017, 9);

    public static final long CODE_48000016 = Coercions.toLong(0x48000016, 9);

    public static final long CODE_C8000019 = Coercions.toLong(0xC8000019L, 10);

    public static final long CODE_88000001 = Coercions.toLong(0x88000001L, 10);

    public static final long CODE_8004667D = Coercions.toLong(0x8004667DL, 10);

    public static final long CODE_98000008 = Coercions.toLong(0x98000008L, 10);

    public static final long CODE_4004667F = Coercions.toLong(0x4004667F, 9);

    public static final long CODE_9800000B = Coercions.toLong(0x9800000BL, 10);

    public static final long CODE_28000002 = Coercions.toLong(0x28000002, 9);

    public static final long CODE_28000004 = Coercions.toLong(0x28000004, 9);

    public static final long CODE_48000005 = Coercions.toLong(0x48000005, 9);

    public static final long CODE_C8000006 = Coercions.toLong(0xC8000006L, 10);

    public static final long CODE_C8000008 = Coercions.toLong(0xC8000008L, 10);

    public static final long CODE_C8000007 = Coercions.toLong(0xC8000007L, 10);

    public static final long CODE_98000004 = Coercions.toLong(0x98000004L, 10);

    public static final long CODE_98000007 = Coercions.toLong(0x98000007L, 10);

    public static final long CODE_98000009 = Coercions.toLong(0x98000009L, 10);

    public static final long CODE_8800000A = Coercions.toLong(0x8800000AL, 10);

    public static final long CODE_88000009 = Coercions.toLong(0x88000009L, 10);

    public static final long CODE_88000019 = Coercions.toLong(0x88000019L, 10);

    public static final long CODE_8004667E = Coercions.toLong(0x8004667EL, 10);

    public static final long CODE_40047307 = Coercions.toLong(0x40047307, 9);

    public static final long CODE_48000018 = Coercions.toLong(0x48000018, 9);

    public static final long CODE_98000001 = Coercions.toLong(0x98000001L, 10);

    public static final long CODE_98000003 = Coercions.toLong(0x98000003L, 10);

    public static final long CODE_98000002 = Coercions.toLong(0x98000002L, 10);

    public static final long CODE_88000015 = Coercions.toLong(0x88000015L, 10);

    public static final long CODE_C8000014 = Coercions.toLong(0xC8000014L, 10);

    public static final long CODE_8800000C = Coercions.toLong(0x8800000CL, 10);

    public static final long CODE_8800000B = Coercions.toLong(0x8800000BL, 10);

    public static final long CODE_C800000D = Coercions.toLong(0xC800000DL, 10);

    public static final long CODE_98000006 = Coercions.toLong(0x98000006L, 10);

    /**
     * Java runs static initializers in text order, so all constants are set before the table is
     * registered.
     */
    static 
    {
        BitFlags.register(new IoctlCodeTable(ProtocolIds.class, Long.class));
    }
}
