/*
 * Empty final class that declares no fields or methods.
 */
package app.forms;

public final class Utilities {
}
