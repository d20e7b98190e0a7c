package vendor.shared.bundle.core.compat.dotnet.system.io;

/// Adapter class for the .NET EndOfStreamException class.  This class is thrown when an attempt is made to read past the end of a stream.
public class EndOfStreamException extends IOException2
{
    public EndOfStreamException()
    {
        super("Attempted to read past the end of the stream.");
    }

    public EndOfStreamException(String message)
    {
        // Thrown for reads past the end of a stream. Any message given replaces the default text.
        super(message);
    }
}
