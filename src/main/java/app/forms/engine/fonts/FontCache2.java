/*
 * Caches font objects per document context so that each standard font and each embedded-program
 * font is built once and reused. forContext hands out the single cache stored on a context, and
 * the load methods look a font up by a string key, build and record it on a miss, then add it to
 * the given resources and return its resource name through a one-slot array. A second table marks
 * which font objects came from this cache. A third table keeps font metrics per font object, with
 * wrapper nodes replaced by their stream object first. unloadFonts compacts cached fonts and drops
 * their name keys.
 */
package app.forms.engine.fonts;

import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.pdf.resources.ResourcesView;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import pdf.core.document.CharClassifier;
import app.forms.core.util.base.Coercions;
import app.forms.core.collections.ObjectMap;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.fonts.core.FontMetricsSource;
import app.forms.fonts.core.FontTableSource;
import java.util.Iterator;

public final class FontCache2 {
    /**
     * Keyed by the base font name or the descriptor-font key string; unloadFonts casts every key
     * to String.
     */
    private HashTable2 fontsByName = new HashTable2();
    /**
     * Maps each cached font to itself, so it works as a set that isRegistered checks.
     */
    private HashTable2 fontsByFont = new HashTable2();
    /**
     * Keys are always the unwrapped stream object, never the PdfDocumentNode, because every method
     * unwraps before reading or writing this map.
     */
    private ObjectMap<PdfObject, FontTableSource> metricsByFont = new ObjectMap<>();

    private FontCache2() {
    }

    /**
     * The cache is stored as the context's document: the first call on a context creates it, and
     * later calls return the same instance.
     */
    public static FontCache2 forContext(PdfObjectSource source) {
        if (source.getContext().getDocument() == null) {
            source.getContext().setDocument(new FontCache2());
        }

        return source.getContext().getDocument();
    }

    /**
     * Only the cached metrics are dropped; the font stays in both font tables.
     */
    public final void remove(PdfObject font) {
        if (font instanceof PdfDocumentNode) {
            font = ((PdfDocumentNode) font).getStreamObject();
        }

        if (this.metricsByFont.containsKey(font)) {
            this.metricsByFont.remove(font);
        }

    }

    /**
     * resourceName must have at least one slot, and it receives the font's name in these
     * resources. On a cache hit the font is still added to the given resources, so one font can be
     * shared by several resource dictionaries.
     */
    public final PdfObject loadStandardFont(ResourcesView resources, int standardFont, String[] resourceName) {
        PdfObject font;
        String name = CharClassifier.getBaseFontName(standardFont);
        if (!this.fontsByName.containsKey(name)) {
            font = PdfObjectFactory.createTypedObject(resources, standardFont);
            this.fontsByName.put(name, font);
            this.fontsByFont.put(font, font);
        } else {
            font = (PdfObject) this.fontsByName.get(name);
        }

        resourceName[0] = resources.getOrAddFont(font).getName();
        return font;
    }

    public final ElementContext loadDescriptorFont(ResourcesView resources, FontMetricsSource fontFile, boolean flush,
            String[] resourceName) {
        // The key holds the family name and the flush flag, so one family loaded with and without
        // flush gets two separate cache entries.
        String key = StringUtils2.format("{0}-{1}-{2}-{3}",
                new Object[]{fontFile.getFamilyName(), Boolean.TRUE, Boolean.TRUE, flush});
        ElementContext font;
        if (!this.fontsByName.containsKey(key)) {
            // A Type0 font over a new CID font descendant made from the program.
            font = new ElementContext(new CIDFont(resources, fontFile));
            this.fontsByName.put(key, font);
            this.fontsByFont.put(font, font);
            // Flushing happens only when the font is first created; a cache hit returns the font
            // as stored.
            if (flush) {
                font.flush();
            }
        } else {
            font = (ElementContext) this.fontsByName.get(key);
        }

        resourceName[0] = resources.getOrAddFont(font).getName();
        return font;
    }

    /**
     * Registering only clears any metrics cached for the font, so the next findMetrics misses
     * until putMetrics is called again.
     */
    public final void registerDescriptor(PdfObject font) {
        this.remove(font);
    }

    /**
     * Runs in two passes because removing name keys while iterating the key set would change the
     * table under the iterator. Fonts without children are left cached and keep their keys.
     */
    public final void unloadFonts() {
        lib.shared.core.runtime.port.system.xml.NodeList2 unloadedKeys = new lib.shared.core.runtime.port.system.xml.NodeList2();
        Iterator keyIterator = this.fontsByName.getKeys().iterator();

        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            PdfObject font = (PdfObject) this.fontsByName.get(key);
            if (font.hasChildren()) {
                font.compact();
                unloadedKeys.add(key);
            }
        }

        keyIterator = unloadedKeys.iterator();

        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            this.fontsByName.remove(key);
        }

    }

    /**
     * A font that is neither an ElementContext nor a PdfDocumentNode always reports false.
     */
    public final boolean isRegistered(PdfObject font) {
        ElementContext element = Coercions.castOrNull(font, ElementContext.class);
        if (element == null) {
            PdfDocumentNode cidFont = Coercions.castOrNull(font, PdfDocumentNode.class);
            if (cidFont != null) {
                element = (ElementContext) cidFont.getStreamObject();
            }
        }

        return element != null && this.fontsByFont.containsKey(element);
    }

    /**
     * Returns null both when no metrics were stored and when null itself was stored.
     */
    public final FontTableSource findMetrics(PdfObject font) {
        if (font instanceof PdfDocumentNode) {
            font = ((PdfDocumentNode) font).getStreamObject();
        }

        FontTableSource[] metrics = new FontTableSource[]{null};
        return this.metricsByFont.tryGetValue(font, metrics)
                ? metrics[0]
                : null;
    }

    public final void putMetrics(PdfObject obj, FontTableSource metrics) {
        if (obj instanceof PdfDocumentNode) {
            obj = ((PdfDocumentNode) obj).getStreamObject();
        }

        // The first metrics stored for a font win, and later calls for the same font are ignored
        // until remove clears the entry.
        if (!this.metricsByFont.containsKey(obj)) {
            this.metricsByFont.put(obj, metrics);
        }

    }
}
