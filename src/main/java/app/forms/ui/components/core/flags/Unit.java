/*
 * Defines the twenty Unit values, one per code, each built through the private constructor and
 * labelled after all are assigned.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The CSS units of a dimension value, codes 0 to 19 (CssUnitValue): none for a bare number, %,
 * the lengths, angles, times, frequencies and resolutions.
 */
public final class Unit extends BitFlags<Unit> {
    /**
     * Codes are consecutive rather than single bits, so OR-ing two can yield another unit: PERCENT
     * | EM is 1 | 2 = 3, the code of EX.
     */
    public static final Unit NONE = new Unit(0);

    public static final Unit PERCENT = new Unit(1);

    public static final Unit EM = new Unit(2);

    public static final Unit EX = new Unit(3);

    /**
     * Codes 4 to 9 are the absolute lengths, from px through pc.
     */
    public static final Unit PX = new Unit(4);
    public static final Unit CM = new Unit(5);
    public static final Unit MM = new Unit(6);
    public static final Unit IN = new Unit(7);
    public static final Unit PT = new Unit(8);
    public static final Unit PC = new Unit(9);
    /**
     * Codes 10 to 12 are the angles.
     */
    public static final Unit DEG = new Unit(10);
    public static final Unit RAD = new Unit(11);
    public static final Unit GRAD = new Unit(12);
    /**
     * Codes 13 and 14 are the times.
     */
    public static final Unit MS = new Unit(13);
    public static final Unit S = new Unit(14);
    /**
     * Codes 15 and 16 are the frequencies.
     */
    public static final Unit HZ = new Unit(15);
    public static final Unit KHZ = new Unit(16);
    /**
     * Codes 17 to 19 are the resolutions.
     */
    public static final Unit DPI = new Unit(17);
    public static final Unit DPCM = new Unit(18);
    public static final Unit DPPX = new Unit(19);

    static {initLabels(Unit.class);}

    protected Unit() {}

    private Unit(int code) {super(code);}
}
