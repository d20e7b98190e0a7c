/*
 * Extends the base element with a label given as a string code.
 */
package app.forms.core.runtime.model.base.types;

public interface Node2 extends AbstractElement {
    StringCode getLabel();
}
