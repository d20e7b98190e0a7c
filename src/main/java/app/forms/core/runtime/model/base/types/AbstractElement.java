/*
 * Declares an element with settable text, a short code and a description.
 */
package app.forms.core.runtime.model.base.types;

public interface AbstractElement {

    void setText(String text);

    short getCode();

    String getDescription();
}
