/*
 * Holds one public, mutable value.
 */
package app.forms.core.util.base;

public class Box<E> {

    public Object value;

    public Box(Object value) {
        this.value = value;

    }


    /**
     * With no value held this returns null itself, not the text "null".
     */
    @Override
    public String toString() {
        if (value != null) {
            return value.toString();
        }
        return null;

    }

}
