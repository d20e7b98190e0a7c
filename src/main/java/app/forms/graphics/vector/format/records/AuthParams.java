/*
 * Holds three integers (flags, level and code) with a getter and a setter for each, and no checks
 * on the values.
 */
package app.forms.graphics.vector.format.records;

public final class AuthParams extends ShapeBase {
    private int flags;
    private int level;
    private int code;

    public final int getFlags() {
        return flags;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int value) {
        level = value;
    }

    public final int getCode() {
        return code;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public final void setCode(int value) {
        code = value;
    }
}
