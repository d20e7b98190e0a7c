package app.engine.core.pdf.io;

/**
 * Holds no members.
 */
public final class FileIO
{
}
