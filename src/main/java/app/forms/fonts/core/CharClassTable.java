/*
 * Looks up a class for each byte value, masked to 0-255, in a table that subclasses fill.
 */
package app.forms.fonts.core;

abstract class CharClassTable {
    protected  int[]  classTable;

    public CharClassTable() {
        classTable = new int[256];
    }

    public final int classOf(byte toCompare) {
        return classTable[toCompare & 0xff];
    }
}
