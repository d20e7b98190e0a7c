/*
 * Names an element type that adds nothing to the base element contract.
 */
package app.forms.core.runtime.model.base.types;

public interface Labeled extends AbstractElement {
}
