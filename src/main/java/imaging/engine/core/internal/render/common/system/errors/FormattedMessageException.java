package imaging.engine.core.internal.render.common.system.errors;

import app.forms.compat.runtime.system.interop.MacroblockInfo;
import lib.engine.core.imaging.color.cms.common.ErrorMessages;
import vendor.shared.bundle.core.compat.dotnet.system.runtime.interop.ExternalException;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Represents formatted message exceptional situation
 *
 * @see ExternalException
 */
public class FormattedMessageException extends ExternalException
{

    /**
     * Initializes a new instance of the <see cref="FormattedMessageException" /> class.
     *
     * @param messageId identifier of descriptive message
     */
    public FormattedMessageException(int messageId)
    {
        this.messageId = messageId;
    }

    private Object[] arguments;

    /**
     * Arguments of descriptive message
     */
    public Object[] getArguments()
    {
        // This is created lazily, so callers always get a non-null array. Nothing shown ever fills
        // it, so it stays empty.
        if (arguments == null)
        {
            arguments = new Object[0];
        }
        return arguments;
    }

    /**
     * Initializes a new instance of the <see cref="FormattedMessageException" /> class.
     */
    public FormattedMessageException()
    {
        // The message id comes from MacroblockInfo.addressSize(), so it depends on the running
        // platform.
        this(MacroblockInfo.addressSize());
    }

    /**
     * Initializes a new instance of the <see cref="FormattedMessageException" /> class.
     *
     * @param messageId the identifier of descriptive message
     * @param message   the message that describes the cause of the error
     */
    public FormattedMessageException(int messageId, String message)
    {
        super(message);
        this.messageId = messageId;
    }

    private final int messageId;

    /**
     * {@inheritDoc}
     *
     * @return the descriptive message
     */
    @Override
    public String getMessage()
    {
        // The message is built on every call from the stored id, so the arguments and default
        // locale in effect at that moment decide the text.
        String format = ErrorMessages.getErrorMessage(messageId);
        // Replacements run in list order. An earlier rewrite can change what later patterns see,
        // so reordering the table changes the output.
        for (PatternReplacement r : replacements)
        {
            format = format.replaceAll(r.pattern, r.replacement);
        }

        StringBuilder buffer = new StringBuilder();
        Formatter f = new Formatter(buffer);
    	// Arguments are never null here, so a format without placeholders works. A placeholder
    	// with no matching argument makes the Formatter throw.
    	f.format(Locale.getDefault(), format, getArguments());
    	f.close();
    	return buffer.toString();
    }

    private static List<PatternReplacement> replacements;
    static
    {
        // Entries come in pairs: a regex, then its replacement. An odd count would overrun the
        // array in the loop below.
        String[] patterns = {

            "(\\%\\d+)(!s!|!hs!)",                      "$1\\$s",       // %1s[!hs!] [!s!] -> %1$s

            // /lx
            "(\\%\\d+)(!lx!)",                          "$1\\$x",       // %1x[!lx!] -> %1$x

            // /d
            "(\\%\\d+)(!d!|!ld!)",                      "$1\\$d",       // %1d -> %1$d

			"(\\%\\d+)(]|\\))", 	"$1\\$s$2",
			"(\\%\\d+)(\\s|,|\\.)", "$1\\$s$2",
            "(\\%)(wZ)",            "$1s",               // %wZ -> %s
            "(0x)(\\%\\d+)(!)(\\d+)(lx!|x!)",           // [0x][%1]!%4lx! -> 0x%$4X
                                                "$1$2\\$$4X",
            "(\\%\\d+)[^d^s^x^]^\\)\\w]",               // [%1][s] -> [%1$s]
                                                "$1\\$s"
        };
        List<PatternReplacement> l = new ArrayList<PatternReplacement>();
        // The loop steps by two to read each pattern together with its replacement.
        for (int i = 0; i < patterns.length; i += 2)
        {
            l.add(new PatternReplacement(patterns[i], patterns[i + 1]));
        }
        replacements = l;
    }
    static final class PatternReplacement
    {
        PatternReplacement(String pattern, String replacement)
        {
            this.pattern = pattern;
            this.replacement = replacement;
        }
        String pattern, replacement;
    }
}
