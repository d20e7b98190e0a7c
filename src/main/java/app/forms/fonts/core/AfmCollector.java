package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;

/**
 * Reads an AFM file: every "Key value" line becomes an entry named by its key with the rest of
 * the line as value (FontMetricsParser); the StartCharMetrics and StartComposites sections
 * become one entry each, named by the section's keyword, whose value is a BufferHolder with one
 * entry per line; inside StartKernData the kerning pairs give a StartKernPairs entry and the
 * track kerning a StartTrackKern entry the same way. The entries are handed to the listener when
 * the whole file has been read (getOutput).
 */
final class AfmCollector extends ParserBase
{
    private BufferHolder output;

    public AfmCollector(ParserContext format)
    {
        super(format, null);

        // sections are tried before the key/value line, which starts anywhere
        super.setChildren(new TokenMatcher[] {
            new CharMetricsParser(format, this),
            new CompositeMetricsParser(format, this),
            new KernDataTable(format, this),
            new FontMetricsParser(format, this)
        });

        // The start and end patterns stay empty; matchStart and matchEnd below decide where the
        // file begins and ends.
        this.startPatterns = new byte[][] {};
        this.endPatterns = new byte[][] {};
    }

    public final BufferHolder getOutput()
    {
        return output;
    }

    @Override
    public final void accept(Object token)
    {
        FontMetricsParser line = Coercions.castOrNull(token, FontMetricsParser.class);
        if (line != null)
        {
            // A line the line parser leaves without a name is not kept.
            if (line.getBuffer().getName() != null)
            {
                output.getBuffer().add(line.getBuffer());
            }
        }
        else if (token instanceof CharMetricsParser)
        {
            add("StartCharMetrics", ((CharMetricsParser) token).getMetrics());
        }
        else if (token instanceof CompositeMetricsParser)
        {
            add("StartComposites", ((CompositeMetricsParser) token).getComposites());
        }
        else if (token instanceof KernDataTable)
        {
            // One kern data section gives two entries, the kerning pairs first and then the track
            // kerning.
            add("StartKernPairs", ((KernDataTable) token).getStartTable());
            add("StartTrackKern", ((KernDataTable) token).getEndTable());
        }
        super.accept(token);
    }

    private void add(String name, BufferHolder lines)
    {
        TaggedValue entry = new TaggedValue();
        entry.setName(name);
        entry.setValue(lines);
        // Section entries carry code 0, the same as the lines inside CharMetricsParser.
        entry.setCode(0);
        output.getBuffer().add(entry);
    }

    @Override
    public final void reset()
    {
        // reset runs before the first entry is taken, so the holder exists for accept
        output = new BufferHolder();
        super.reset();
    }

    @Override
    protected final boolean matchStart(int startIndex, byte[][] startSequence, int[] nextStartIndex)
    {
        // The start matches at any position with an empty pattern, so the collector begins exactly
        // where the scan starts.
        nextStartIndex[0] = startIndex;
        startSequence[0] = new byte[] {};
        return true;
    }

    @Override
    protected final byte[] matchEnd(int startIndex, int[] nextStartIndex)
    {
        // the file is read to its last byte
        nextStartIndex[0] = -1;
        // The end is found only at the last byte: in a 10-byte file, only from index 9 on. Before
        // that, -1 signals no end yet.
        if (startIndex >= bytes.length - 1)
        {
            nextStartIndex[0] = startIndex;
            return new byte[] {};
        }
        return null;
    }

    /** Reads the whole file from its first byte. */
    public final void readStart()
    {
        // Scanning starts at byte 0, so the collector spans the whole file.
        super.scan(0, new int[] { 0 });
    }
}
