/*
 * Extends the base element contract with a setter for a name string.
 */
package app.forms.core.runtime.model.base.types;

public interface CatalogChangeListener extends AbstractElement {
    void setName(String str);
}
