/*
 * Extends the base element with a root given as a string code.
 */
package app.forms.core.runtime.model.base.types;

public interface Tree extends AbstractElement {
    StringCode getRoot();
}
