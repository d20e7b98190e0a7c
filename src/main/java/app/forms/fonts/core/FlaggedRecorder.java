package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.compat.system.text.Encoding;

/**
 * Parser section for a dictionary a Type 1 font opens inside an entry, from "begin" to "end"
 * (e.g. "/Private 8 dict dup begin ... end" or "/CharStrings 190 dict dup begin ... end"): it
 * reads the entries with a PostScript tokenizer of its own and hands them up together, as the
 * entry's value.
 */
class FlaggedRecorder extends ParserBase
{
    private BufferHolder output;

    /**
     * The tokenizer inside reads no further nested dictionaries; readPrograms is passed on as its
     * own option.
     */
    public FlaggedRecorder(ParserContext source, ParserBase parent, boolean readPrograms)
    {
        super(source, parent);
        this.startPatterns = new byte[][]{Encoding.getAscii().encodeString("begin")};
        this.endPatterns = new byte[][]{Encoding.getAscii().encodeString("end")};
        // The false flag keeps the inner tokenizer from opening another begin/end section of its
        // own.
        super.setChildren(new TokenMatcher[]{new PostScriptTokenizer(source, this, false, readPrograms)});
    }

    /** Each entry the inner tokenizer reads is added to the output. */
    @Override
    public final void accept(Object token)
    {
        // Only tokenizer tokens carry an entry; anything else is just passed on.
        PostScriptTokenizer entry = Coercions.castOrNull(token, PostScriptTokenizer.class);
        if (entry != null)
        {
            // output is null until reset runs, so reset must come before the first token.
            this.output.getBuffer().add(entry.getTagged());
        }
        // The token still reaches the base class after it is recorded.
        super.accept(token);
    }

    @Override
    public final void reset()
    {
        // A new holder per run, so a dictionary read earlier keeps its entries.
        this.output = new BufferHolder();
        // The holder is replaced before the base class resets.
        super.reset();
    }

    /** The entries of the dictionary, in the order read. */
    public final BufferHolder getOutput()
    {
        // This is null before the first reset.
        return this.output;
    }
}
