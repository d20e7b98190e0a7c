/*
 * A RawFilter wrapper that keeps the Handler2 given at construction and returns it unchanged from
 * getInner.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.Handler2;

public class RuleHolder implements RawFilter {
    private Handler2 inner;

    public RuleHolder(Handler2 selectors) {
        this.inner = selectors;
    }

    public Handler2 getInner() {
        return this.inner;
    }
}
