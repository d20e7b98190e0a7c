/*
 * Declares a package-private final class with no fields, methods or behavior.
 */
package app.forms.fonts.core;

final class Placeholder2
{
}
