/*
 * Declares a final class with no fields or methods.
 */
package app.forms.fonts.core;

final class EmptyTable
{
}
