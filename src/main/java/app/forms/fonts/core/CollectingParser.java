package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;

/**
 * Collects the results of a PostScript tokenizer while parsing.
 */
final class CollectingParser extends ParserBase
{
    /**
     * The collected results
     */
    private ObjectPool collected;

    /**
     * Creates a new instance of CollectingParser
     * @param parser
     */
    public CollectingParser(ParserContext parser)
    {
        super(parser, null);
        // The only child is a tokenizer whose results accept gathers.
        super.setChildren(new ParserBase[] {
            new CommentScanner(parser, this),
            new PostScriptTokenizer(parser, this, true, true)
        });
        // Empty start and end patterns.
        this.startPatterns = new byte[0][];
        this.endPatterns = new byte[0][];
    }

    /**
     * Accepts a parsed token and collects the tokenizer's result
     * @param token
     */
    @Override
    public final void accept(Object token)
    {
        // Only tokenizer tokens are collected; every token still goes on to the base class.
        PostScriptTokenizer result = Coercions.castOrNull(token, PostScriptTokenizer.class);
        if (result != null) {
            // collected is set only by reset, so reset must run before the first token.
            this.collected.add(result.getTagged());
        }

        super.accept(token);
    }

    /**
     * Called when n bytes in the source stream got parsed
     * @param bytes
     */
    @Override
    protected final void onAdvance(int bytes)
    {
        super.onAdvance(bytes);
    }

    /**
     * Starts a new collection and resets the base parser
     */
    @Override
    public final void reset()
    {
        // A fresh pool is made rather than cleared, so callers keep earlier results.
        this.collected = new ObjectPool();
        super.reset();
    }

    /**
     * Gets the collected results.
     * @return
     */
    public final ObjectPool getCollected()
    {
        return this.collected;
    }
}
