package vendor.html.engine.core.css.impl.selectors;

/**
 * Two conditions that must both hold, as in "a.b:hover": made when a condition is attached to a
 * selector that already has one.
 */
public class AbstractRecordHandler extends Action {
    private final Action first;
    private final Action second;

    public AbstractRecordHandler(Action first, Action second) {
        // The AND kind; its parts are kept in first and second.
        super(AND, null, null, null, null, null, null, null);
        this.first = first;
        this.second = second;
    }

    public Action getFirst() {
        return first;
    }

    public Action getSecond() {
        return second;
    }

    @Override
    public String render() {
        // Conditions are written back to back with no separator: ".b" and ":hover" give
        // ".b:hover".
        return first.render() + second.render();
    }
}
