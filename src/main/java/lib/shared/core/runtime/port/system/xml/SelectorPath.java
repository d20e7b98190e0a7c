package lib.shared.core.runtime.port.system.xml;

/**
 * One path of an identity-constraint selector or field: its steps in order, and whether it starts
 * with ".//" (isDescendant: the path may begin at any depth below the context).
 */
final class SelectorPath {
    public SelectorStep[] steps;
    public boolean isDescendant;

    SelectorPath(SelectorStep[] steps, boolean isDescendant) {
        this.steps = steps;
        this.isDescendant = isDescendant;
    }

    /** True when the last step selects an attribute. */
    public boolean isAttribute() {
        // An empty path has no last step, so it is not an attribute path.
        return steps.length != 0 && steps[steps.length - 1].isAttribute;
    }
}
