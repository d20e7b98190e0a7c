package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteStream;

/**
 * Base class for parsers working on the data of a {@link ParserContext}.
 */
abstract class ParserBase extends TokenMatcher
{
    /**
     * Parser object to process
     */
    private ParserContext parser;

    protected ParserBase(ParserContext parser, ParserBase parent)
    {
        // The base is built before the null check, so it receives null data before the exception
        // is thrown.
        super(parent, parser.getData());
        this.parser = parser;

        if (parser.getData() == null)
        {
            throw new FontFormatException2(
                            StringUtils2.format(
                            "The parser {0} could not start because parsing content is empty",
                            ByteStream.getType(this).getName()
                    )
            );
        }
    }

    public final ParserContext getParser()
    {
        return parser;
    }

    /** Run the sub parser over the given stream.
     *
     * @param position The position in the stream to start.
     * @param data The data passed on to the base scan.
     */
    @Override
    public final void scan(int position, int[] data)
    {
        try
        {
            // Any runtime failure is wrapped with the parser's type name so the failing parser can
            // be traced.
            super.scan(position, data);
            return;
        }
        catch (RuntimeException ex)
        {
            String[] parts = new String[2];
            parts[0] = ByteStream.getType(this).getName();
            parts[1] = StringUtils2.EMPTY;
            String message = StringUtils2.format(
                    "Error happened during parsing {0}",
                    StringUtils2.concat(parts));
            throw new FontFormatException2(message, ex);
        }
    }
}
