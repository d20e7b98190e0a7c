package app.forms.engine.graphics.consts;

/**
 * Names of the EMF stock objects (MS-EMF StockObject enumeration), for messages: the ids have the
 * high bit set and count from 0x80000000.
 */
public final class ObjectIds extends app.forms.imaging.core.BitFlags {

    static {
        // Registering in the static initializer makes the names available as soon as the class
        // loads.
        register(new StockObjects(ObjectIds.class, Integer.class));
    }

    /**
     * Not instantiable: the names are reached only through the registered flags.
     */
    private ObjectIds() {
    }

    private static final class StockObjects extends app.forms.imaging.core.BitFlags.SingleFlags {

        StockObjects(Class<? extends app.forms.imaging.core.BitFlags> enumType, Class<? extends Number> valueType) {
            super(enumType, valueType);
            // 0x80000000 is an int literal, so the cast sign-extends it to -2147483648L. That is
            // the same value an Integer holding the id has, which matches the Integer value type
            // above.
            addValue("WHITE_BRUSH", (long) 0x80000000);
            addValue("LTGRAY_BRUSH", (long) 0x80000001);
            addValue("GRAY_BRUSH", (long) 0x80000002);
            addValue("DKGRAY_BRUSH", (long) 0x80000003);
            addValue("BLACK_BRUSH", (long) 0x80000004);
            addValue("NULL_BRUSH", (long) 0x80000005);
            addValue("WHITE_PEN", (long) 0x80000006);
            addValue("BLACK_PEN", (long) 0x80000007);
            addValue("NULL_PEN", (long) 0x80000008);
            addValue("OEM_FIXED_FONT", (long) 0x8000000A);
            addValue("ANSI_FIXED_FONT", (long) 0x8000000B);
            addValue("ANSI_VAR_FONT", (long) 0x8000000C);
            addValue("SYSTEM_FONT", (long) 0x8000000D);
            addValue("DEVICE_DEFAULT_FONT", (long) 0x8000000E);
            addValue("DEFAULT_PALETTE", (long) 0x8000000F);
            addValue("SYSTEM_FIXED_FONT", (long) 0x80000010);
            addValue("DEFAULT_GUI_FONT", (long) 0x80000011);
            addValue("DC_BRUSH", (long) 0x80000012);
            addValue("DC_PEN", (long) 0x80000013);
        }
    }
}
