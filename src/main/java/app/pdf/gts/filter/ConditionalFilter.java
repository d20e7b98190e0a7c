package app.pdf.gts.filter;

import app.forms.fonts.core.BitExtractor;
import app.forms.fonts.core.FontFlags;
import app.forms.fonts.core.TrueTypeSubsetFont;
import app.forms.engine.fonts.CatalogChangeListener;

final class ConditionalFilter
    implements CatalogChangeListener
{
    private final TrueTypeSubsetFont source;

    public ConditionalFilter(TrueTypeSubsetFont source)
    {
        this.source = source;
    }

    /**
     * Returns false when the font's flags are not the default ones and either checked flag (2: restricted licence embedding, 512: bitmap embedding only) is set.
     */
    @Override
    public final boolean isReady()
    {
        FontFlags flags = BitExtractor.readLookup(source);

        if (flags.isDefault())
        {
            return true;
        }
        else if (flags.hasFlag2())
        {
            return false;
        }

        return !flags.hasFlag512();
    }
}
