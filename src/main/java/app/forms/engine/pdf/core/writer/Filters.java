/*
 * Declares no members; an empty package-private final class.
 */
package app.forms.engine.pdf.core.writer;

final class Filters
{
}
