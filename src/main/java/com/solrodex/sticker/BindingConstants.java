/*
 * Shared integer constants; ALL equals 0, the id the binding mapper names "_all".
 */
package com.solrodex.sticker;

public class BindingConstants {
    public static final int ALL = 0;
    public static final int SECONDARY = 4;
}
