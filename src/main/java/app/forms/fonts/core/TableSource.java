/*
 * Declares one method that yields an array of Operation objects.
 */
package app.forms.fonts.core;

public interface TableSource 
{
    app.forms.fonts.core.Operation[] getTables();
}
