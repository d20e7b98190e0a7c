package app.forms.runtime.clr.system.reflection;

/**
 * Marks, parameter by parameter, which arguments of a method lookup are passed by reference;
 * MethodResolver takes an array of them beside the argument types.
 */
public final class ArgumentModifier {
    private final boolean[] byRef;

    public ArgumentModifier(int parameterCount) {
        // At least one parameter is needed; 0 or a negative count is rejected.
        if (parameterCount <= 0) {
            throw new IllegalArgumentException("Must specify one or more parameters.");
        }
        this.byRef = new boolean[parameterCount];
    }

    public boolean isByRef(int index) {
        // Flags start false; an index outside [0, parameterCount) throws
        // ArrayIndexOutOfBoundsException.
        return byRef[index];
    }

    public void setByRef(int index, boolean value) {
        byRef[index] = value;
    }
}
