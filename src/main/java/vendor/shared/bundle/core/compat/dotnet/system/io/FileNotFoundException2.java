package vendor.shared.bundle.core.compat.dotnet.system.io;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import vendor.shared.bundle.core.common.PublicApi;

/// Adapter class for the .NET FileNotFoundException class.
/// This class is thrown when a file could not be found.
@PublicApi
public class FileNotFoundException2 extends IOException2
{
    /**
     * Null unless a constructor that takes fileName was used; getMessage() and toString() both
     * test for that.
     */
    private String fileName;

    /**
     * Initializes a new instance of the {@link FileNotFoundException2} class.
     */
    public FileNotFoundException2() {
        super("Unable to find the specified file.");
    }

    /**
     * Initializes a new instance of the {@link FileNotFoundException2} class with
     * a specified error message.
     *
     * @param message The error message that explains the reason for the exception.
     */
    public FileNotFoundException2(String message)
    {
        super(message);
    }

    /**
     * Initializes a new instance of the {@link FileNotFoundException2} class with
     * a specified error message and the name of the file that could not be found.
     *
     * @param message The error message that explains the reason for the exception.
     * @param fileName The full name of the file that could not be found.
     */
    public FileNotFoundException2(String message, String fileName)
    {
        super(message);
        // Only stored, not checked; an empty string still counts as set for getMessage() but not
        // for toString().
        this.fileName = fileName;
    }

    public FileNotFoundException2(String message, String fileName, Throwable inner)
    {
        super(message, inner);
        this.fileName = fileName;
    }

    /**
     * Leaves fileName null, so getMessage() never builds a file-name message for this instance.
     */
    public FileNotFoundException2(String message, Throwable inner)
    {
        super(message, inner);
    }

    /**
     * Obtains a detailed message.
     * <p>
     * If no message was given and the {@code fileName} is set, the returned message
     * is a default message naming the file. Otherwise it is {@code super.getMessage()}.
     * </p>
     * @return the default message with the file name if {@code super.getMessage()} is {@code null}
     *         and {@code fileName} is set, otherwise {@code super.getMessage()}.
     */
    @Override
    public String getMessage()
    {
        // Falls back to the file-name message only when the stored message is null. A caller that
        // passed an empty message keeps that empty text.
        if( super.getMessage() == null && fileName != null)
        {
            // Formats with the default culture, and {0} is replaced by fileName, e.g. "Could not
            // load file or assembly 'a.dll' or one of its dependencies...".
            return StringUtils2.formatWith(CharsetUtil.getCurrentCulture(),
                StringUtils2.concatAll("Could not load file or assembly '{0}' or one of",
                                              " its dependencies. The system cannot find the",
                                              " file specified."),
                fileName);
        }
        return super.getMessage();
    }

    @Override
    public String toString()
    {
        TextBuilder text = new TextBuilder("com.aspose.tmp.ms.System.IO.FileNotFoundException");
        // Uses getMessage() rather than the stored message, so the file-name fallback also appears
        // here.
        text.appendFormat(": {0}", this.getMessage());

        // Empty names are skipped here even though getMessage() would still use them.
        if(this.fileName != null && this.fileName.length() > 0)
        {
            text.appendString(FolderLocator.osName);
            text.appendFormat("File name: '{0}'",fileName);
        }

        if(this.getCause() != null)
        {
            // Only the cause's message is appended, not its type or stack trace.
            text.appendFormat(" ---> {0}", this.getCause().getMessage());
        }

        if(this.getStackTrace() != null)
        {
            // Each stack frame is written after FolderLocator.osName, in the same way as the file-name
            // section.
            for (StackTraceElement stackTrace : this.getStackTrace()) {
                text.appendString(FolderLocator.osName);
                text.appendString(stackTrace.toString());
            }
        }
        return text.toString();
    }
}
