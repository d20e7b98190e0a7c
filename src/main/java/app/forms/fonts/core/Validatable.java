package app.forms.fonts.core;

/**
 * Something that can report whether it is valid.
 */
public interface Validatable {

    /**
     * @return whether this object is valid
     */
    boolean isValid();

}
