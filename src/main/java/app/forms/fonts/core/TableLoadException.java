/*
 * Font exception for a table load failure, keeping its runtime cause.
 */
package app.forms.fonts.core;

class TableLoadException extends FontException {
    public TableLoadException(String message, RuntimeException e) {
        super(message, e);
    }
}
