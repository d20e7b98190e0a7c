/*
 * Record that implements the Gauge capacity and level accessors on top of five integer slots, and
 * also carries an int array and a Texture item. Capacity is stored in secondInt and level in
 * fifthInt, which is why those two slots have no accessors of their own. copy gives the new record
 * its own array and item.
 */
package app.forms.imaging.records;

import app.forms.imaging.emf.Prototype;
import app.forms.core.records.Texture;

public final class IntArrayRecord extends Gauge {

    private int firstInt;

    private int secondInt;

    private int thirdInt;

    private int fourthInt;

    private int fifthInt;

    private Texture innerItem;

    private int[] intArray;

    @Override
    public int getCapacity() {
        return this.secondInt;
    }

    @Override
    public Prototype copy() {
        // The cast relies on Prototype.copy returning an IntArrayRecord. The next two lines give
        // the copy a cloned array and a copied Texture, so editing one record's array does not
        // touch the other. A null array or item stays null.
        IntArrayRecord copy = (IntArrayRecord) super.copy();
        copy.intArray = (intArray == null) ? null : intArray.clone();
        copy.innerItem = (innerItem == null) ? null : (Texture) innerItem.copy();
        return copy;
    }

    public int[] getIntArray() {
        return this.intArray;
    }

    public void setInnerItem(Texture innerItem) {
        this.innerItem = innerItem;
    }

    @Override
    public void setCapacity(int capacity) {
        this.secondInt = capacity;
    }

    @Override
    public int getLevel() {
        return this.fifthInt;
    }

    public int getThirdInt() {
        return this.thirdInt;
    }

    public void setFirstInt(int firstInt) {
        this.firstInt = firstInt;
    }

    public void setFourthInt(int fourthInt) {
        this.fourthInt = fourthInt;
    }

    public Texture getInnerItem() {
        return this.innerItem;
    }

    public int getFirstInt() {
        return this.firstInt;
    }

    /**
     * Stored by reference; only copy clones the array.
     */
    public void setIntArray(int[] intArray) {
        this.intArray = intArray;
    }

    public void setThirdInt(int thirdInt) {
        this.thirdInt = thirdInt;
    }

    @Override
    public void setLevel(int level) {
        this.fifthInt = level;
    }

    public int getFourthInt() {
        return this.fourthInt;
    }
}
