/*
 * Tree node whose shown capability is returning its parent Element2.
 */
package app.forms.core.engine.render.impl.dom;

public interface Node2 {
    public Element2 getParent();
}
