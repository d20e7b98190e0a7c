/*
 * Checked exception type with no fields or message of its own.
 */
package app.engine.core.pdf.io;

public final class FileException extends Exception
{
}
