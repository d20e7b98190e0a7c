/*
 * Holds a fixed table of 97 row/column slots and two 33-entry long arrays, plus scalar long and
 * int fields with plain accessors. The constructor fills every slot with a new Slot, so getSlots
 * never hands back null entries. The getters for slots, probs and shifts return the internal
 * arrays, so callers change the table in place.
 */
package app.forms.imaging.jpeg2000.codec.model;

import app.forms.core.common.lang.base.types.BaseValueSupplier;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class SymbolTable {

    /**
     * A new table's slots all hold row 0 and col 0, so they all compare equal to each other until
     * their fields are set.
     */
    private Slot[] slots = new Slot[97];
    private int width;
    private long curValue;
    private long upper;
    private long lowerBound;
    private long hiWord;
    private long lowWord;
    private long sum;
    private long carry;
    private int level;
    private long marker;
    /**
     * probs and shifts start zero-filled with 33 entries each and have no setters, so their length
     * never changes.
     */
    private long[] probs;
    private long[] shifts;



    public SymbolTable() {
        probs = new long[33];
        shifts = new long[33];
        for (int i = 0; i < 97; ++i) {
            slots[i] = new Slot();
        }
    }


    public long getCurValue() {
        return curValue;
    }


    public void setCurValue(long val) {
        curValue = val;
    }


    public Slot[] getSlots() {
        return slots;
    }


    public void setLowWord(long val) {
        lowWord = val;
    }


    public long getLowWord() {
        return lowWord;
    }


    public void setWidth(int value) {
        width = value;
    }


    public long getSum() {
        return sum;
    }


    public void setUpper(long val) {
        upper = val;
    }


    /**
     * Slot behaves as a value: equality and hashing use only row and col, and copy and
     * getValueCopy return a new Slot with the same pair.
     */
    public static class Slot extends BaseValueSupplier<Slot> {

        public int row;
        public int col;


        public Slot copy() {
            Slot slot = new Slot();
            copyTo(slot);
            return slot;
        }


        public void copyTo(Slot target) {
            target.row = row;
            target.col = col;
        }


        @Override
        public boolean equals(Object obj) {

            // obj is rejected first when refEquals reports it matches null. The identity case then
            // returns early, before the type check and the field comparison.
            if (ReferenceUtil.refEquals(null, obj)) {
                return false;
            }

            if (ReferenceUtil.refEquals(this, obj)) {
                return true;
            }

            if (!(obj instanceof Slot)) {
                return false;
            }


            Slot other = (Slot) obj;
            return other.row == row && other.col == col;
        }


        @Override
        public int hashCode() {

            // XOR gives equal slots equal hashes, but mirrored pairs collide: (1, 2) and (2, 1)
            // both give 1 ^ 2 = 3.
            return row ^ col;
        }

        @Override
        public void setValue2(Object target) {

            // The cast throws ClassCastException when target is not a Slot.
            copyTo((Slot) target);
        }

        @Override
        public Object getValueCopy() {
            return copy();
        }


    }

    public long getCarry() {
        return carry;
    }


    public void setHiWord(long val) {
        hiWord = val;
    }


    public long[] getShifts() {
        return shifts;
    }


    public int getLevel() {
        return level;
    }


    public long getUpper() {
        return upper;
    }


    public long getLowerBound() {
        return lowerBound;
    }


    public void setLowerBound(long val) {
        lowerBound = val;
    }


    public void setSum(long val) {
        sum = val;
    }


    public void setCarry(long value) {
        carry = value;
    }


    public int getWidth() {
        return width;
    }


    public long getHiWord() {
        return hiWord;
    }


    public void setMarker(long value) {
        marker = value;
    }


    public long getMarker() {
        return marker;
    }


    public long[] getProbs() {
        return probs;
    }


    public void setLevel(int val) {
        level = val;
    }




}
