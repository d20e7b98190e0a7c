package app.forms.core.engine.common.TypeNames;

/**
 * One stripe class of ContextModeler: the first band it covers and how many bands it spans.
 */
final class Action {
    private final int offset;
    private final int length;

    Action(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }

    int getOffset() {
        return offset;
    }

    int getLength() {
        return length;
    }
}
