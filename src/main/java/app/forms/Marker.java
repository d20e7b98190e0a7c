/*
 * Declares an empty marker interface with no members.
 */
package app.forms;

public interface Marker
{
}
