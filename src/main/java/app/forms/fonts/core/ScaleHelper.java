package app.forms.fonts.core;

/**
 * The helper a Type 1 font's private state hands to its charstring program: the local
 * subroutines (Subrs), by index, that callsubr runs.
 */
final class ScaleHelper {
    private byte[][] subroutines = new byte[0][];

    byte[][] getSubroutines() {
        return subroutines;
    }

    void setSubroutines(byte[][] value) {
        // Null is stored as an empty array, so callers can read the length without a null check.
        subroutines = value != null ? value : new byte[0][];
    }
}
