package vendor.html.engine.core.css.impl.selectors;

import app.forms.engine.style.css.values.DoubleBits;

/**
 * A selector with a condition (kind 0): the simple selector it narrows and the condition.
 */
public class AlphaInfo extends DoubleBits {
    private final DoubleBits selector;
    private final Action condition;

    /**
     * Holds exactly one condition; attachAction joins further ones into an AbstractRecordHandler
     * instead of nesting these.
     */
    public AlphaInfo(DoubleBits selector, Action condition) {
        this.selector = selector;
        this.condition = condition;
    }

    @Override
    public int getKind() {
        return 0;
    }

    public DoubleBits getSelector() {
        return selector;
    }

    /** The condition. */
    public Action getValue() {
        return condition;
    }

    @Override
    public String getText() {
        // Over the implied "*" the selector text is empty, so ".b" shows alone.
        return selector.getText() + condition.render();
    }
}
