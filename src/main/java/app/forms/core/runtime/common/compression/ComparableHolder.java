/*
 * Mutable box for a raw Comparable, which LzmaInputStream uses as its context cells. toString
 * throws NullPointerException while no value is set.
 */
package app.forms.core.runtime.common.compression;

public class ComparableHolder<T extends java.lang.Comparable<T>>
{
    private java.lang.Comparable value;

    public java.lang.Comparable getValue() {
        return value;
    }
    public void setValue(java.lang.Comparable value) {
        this.value = value;
    }

    public ComparableHolder() {
    }

    public ComparableHolder(java.lang.Comparable value) {
        this.value = value;
    }


    @Override
    public String toString(){return value.toString();}
}
