/*
 * Declares an empty abstract base type with no members or behavior.
 */
package app.forms;

public abstract class AbstractContext
{
}
