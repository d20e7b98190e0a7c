/*
 * Declares an empty package-private final class that has no members.
 */
package app.forms.fonts.core;

final class Defaults
{
}
