package app.forms.core.model;

/**
 * Tagging interface.
 *
 */
public interface Tagged {


}
