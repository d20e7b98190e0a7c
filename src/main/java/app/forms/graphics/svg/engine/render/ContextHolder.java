/*
 * Holds one Resolution reference for the renderer, null until set, read and replaced through a
 * plain getter and setter.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.core.runtime.model.base.types.Resolution;

final class ContextHolder {
    private Resolution context = null;
    public final Resolution getContext() {
        return this.context;
    }

    public final void setContext(Resolution value) {
        this.context = value;
    }

    public ContextHolder(){

    }
}
