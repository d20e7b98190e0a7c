/*
 * Holds the integer resource ID for the array resource named iel_filters.
 */
package com.solrodex.sticker;

public final class R$array {
    public static final int iel_filters = 0x7f030003;

    private R$array() {}
}
