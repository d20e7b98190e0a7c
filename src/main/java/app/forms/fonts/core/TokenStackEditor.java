/*
 * Parser node that matches a span starting with "array" and ending at one of several endings, such
 * as "def" or "ND" followed by a line break. Its two children, a ByteCollector and a
 * LineEndingFilter, report back through accept. accept adds each reported code table to a
 * CodeTableStack and raises the stack's maximum code to the highest last code seen. reset replaces
 * the stack with a new one, so tables from earlier spans are dropped.
 */
package app.forms.fonts.core;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.util.base.Coercions;

class TokenStackEditor extends ParserBase
{
    private CodeTableStack stack;

    @Override
    public final void accept(final Object obj)
    {
        final LineEndingFilter r = Coercions.<LineEndingFilter>castOrNull(obj, LineEndingFilter.class);

        if (r != null)
        {
            ((ByteCollector)super.getChildren()[0]).setEnabled(false);
            stack.getTables().add(r.getStateCounter());
            // The maximum only grows: a current maximum of 5 and a last code of 9 give 9, while a
            // last code of 3 keeps 5.
            stack.setMaxCode(stack.getMaxCode() >= r.getStateCounter().getLastCode() ? stack.getMaxCode() : r.getStateCounter().getLastCode());
        }
        else
        {
            final ByteCollector b = Coercions.castOrNull(obj, ByteCollector.class);
            if (b != null)
            {
                // A ByteCollector contributes its output table and raises the maximum in the same
                // way.
                stack.getTables().add(b.getOutputTable());
                stack.setMaxCode(stack.getMaxCode() >= b.getOutputTable().getLastCode() ? stack.getMaxCode() : b.getOutputTable().getLastCode());
            }
        }
        // Every object is passed on to the base class, whether or not it matched either child
        // type.
        super.accept(obj);
    }

    @Override
    protected final void onAdvance(final int offset)
    {
        super.onAdvance(offset);
    }

    @Override
    public final void reset()
    {
        // The new stack is created before the base reset runs.
        stack = new CodeTableStack();
        super.reset();
    }

    public final CodeTableStack getStack()
    { return stack; }


    public TokenStackEditor(final ParserContext initState, final ParserBase parent)
    {
        super(initState, parent);
        // The end patterns include both "\r" and "\n" variants, so either line ending closes the
        // span.
        setConsumeAll(true);
        startPatterns = new byte[][] {
            Encoding.getAscii().encodeString("array")
                                };
        endPatterns = new byte[][] {
            Encoding.getAscii().encodeString("def"),
            Encoding.getAscii().encodeString("readonly def"),
            Encoding.getAscii().encodeString("ND\r"),
            Encoding.getAscii().encodeString("ND\n"),
            Encoding.getAscii().encodeString("|-\r"),
            Encoding.getAscii().encodeString("|-\n")
                                };
        // The order of children matters: accept casts the first child to ByteCollector, so it must
        // stay at index 0.
        super.setChildren(new TokenMatcher[] {
                new ByteCollector(initState, this),
                new LineEndingFilter(initState, this)
                          });
    }
}
