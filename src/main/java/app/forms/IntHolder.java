/*
 * Wraps a single int that is fixed at construction and only readable afterwards.
 */
package app.forms;

public final class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
