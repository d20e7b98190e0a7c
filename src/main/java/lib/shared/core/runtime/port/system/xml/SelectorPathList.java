package lib.shared.core.runtime.port.system.xml;

/** One field of an identity constraint: its alternative paths ("a | b") and its place among the fields. */
final class SelectorPathList {
    private final SelectorPath[] paths;
    private final int index;

    SelectorPathList(SelectorPath[] paths, int index) {
        // The paths array is kept as given, not copied.
        this.paths = paths;
        this.index = index;
    }

    public SelectorPath[] getPaths() {
        return paths;
    }

    public int getIndex() {
        return index;
    }
}
