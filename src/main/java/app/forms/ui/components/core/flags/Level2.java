/*
 * Defines ten Level2 values with codes 0 to 9, one per digit and with no gaps. Each is built
 * through the private constructor, and the static block labels them after all ten exist.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Level2 extends BitFlags<Level2> {
    public static final Level2 VALUE_0 = new Level2(0);

    public static final Level2 VALUE_1 = new Level2(1);

    public static final Level2 VALUE_2 = new Level2(2);

    public static final Level2 VALUE_3 = new Level2(3);

    public static final Level2 VALUE_4 = new Level2(4);

    public static final Level2 VALUE_5 = new Level2(5);

    public static final Level2 VALUE_6 = new Level2(6);

    public static final Level2 VALUE_7 = new Level2(7);

    public static final Level2 VALUE_8 = new Level2(8);

    /**
     * The highest code; a value above 9 has no named constant here.
     */
    public static final Level2 VALUE_9 = new Level2(9);

    static {initLabels(Level2.class);}

    public Level2() {}

    private Level2(int code) {super(code);}
}
