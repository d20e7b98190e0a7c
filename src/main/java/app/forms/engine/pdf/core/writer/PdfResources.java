/*
 * Gathers the fonts, patterns, extended graphics states and XObjects a PDF content stream refers
 * to in four sorted lists, creating each entry on first request and reusing it by key. Codes 1 to
 * 4 pick a list and, through the static typeRegistry, its dictionary name and name prefix.
 * writeTypeDictionaries emits name-to-reference dictionaries and writeAllObjects the object
 * bodies, both in the order font, pattern, graphics state, XObject.
 */
package app.forms.engine.pdf.core.writer;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.runtime.core.internal.compat.system.collections.SortedList;
import app.forms.engine.drawing.impl.util.DefaultContext;
import app.forms.engine.runtime.internal.common.imaging.DoubleRect;
import app.forms.engine.runtime.internal.common.imaging.ColorPair;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import java.util.Iterator;

final class PdfResources {
    /**
     * Static, so it counts entries written by all instances together.
     */
    private static int writeCount;
    private static final Hashtable2 typeRegistry;
    private final SortedList fonts;
    private final SortedList patterns;
    private final SortedList graphicsStates;
    private final SortedList xObjects;
    private final PdfDocumentContext document;
    private final EntryCache shadingCache;
    /** Images of the whole document by the hash of their data, region and colours, so each is written once. */
    final Hashtable2 imageCache = new Hashtable2();

    PdfResources(PdfDocumentContext document) {
        this.fonts = new DefaultContext();
        this.patterns = new DefaultContext();
        this.graphicsStates = new DefaultContext();
        this.xObjects = new SortedList();
        this.shadingCache = new EntryCache();
        this.document = document;
    }

    /**
     * Code 1 gives fonts, 2 patterns, 3 graphics states, 4 XObjects; any other code throws.
     */
    private SortedList resourcesOfType(int resType) {
        switch(resType) {
            case 1:
                return this.fonts;
            case 2:
                return this.patterns;
            case 3:
                return this.graphicsStates;
            case 4:
                return this.xObjects;
            default:
                throw new InvalidStateException("Unknown resource type.");
        }
    }

    private void writeTypeDictionary(int resType, PdfWriter writer) {
        SortedList list = this.resourcesOfType(resType);
        // An empty list writes nothing, not even the type name; otherwise one font gives /Font and
        // a dictionary mapping its raw resource name to its object reference.
        if (list.size() != 0) {
            writer.writeFormattedValue("/{0}", ((KeyValue)typeRegistry.get(resType)).key);
            writer.writeDictStart();
            Iterator iterator = list.values().iterator();

            while(iterator.hasNext()) {
                PdfObject obj = (PdfObject)iterator.next();
                writer.writeEntry(StringUtils2.format("/{0}", obj.getRawResourceName()), obj.getReference());
            }

            writer.writeDictEnd();
        }
    }

    /**
     * Returns the short name prefix for a code, e.g. 3 gives "GS" and 4 gives "X".
     */
    static String prefixFor(int resourceType) {
        return ((KeyValue)typeRegistry.get(resourceType)).value;
    }

    private static void writeEntries(SortedList resourceList, PdfWriter writer) {
        if (resourceList.size() != 0) {
            Iterator iterator = resourceList.values().iterator();

            while(iterator.hasNext()) {
                Object item = iterator.next();
                if (++writeCount == 80) {
                    writeCount = 80;
                }

                ((PdfObject)item).write(writer);
            }
        }
    }

    final PdfImage getImage(byte[] data, DoubleRect effectRegion, ColorPair pair, FrameImage maskImage) {
        int hashKey = DoubleRect.combinedHash(data, effectRegion, pair);
        // The cache used is the one on the document's info object, not this instance's, so an
        // image repeated across pages is built once; it is still added to this set's XObjects
        // under the hash on every call.
        PdfImage result = (PdfImage)this.document.getDocumentInfo().imageCache.get(hashKey);
        if (result == null) {
            result = new PdfImage(this.document, data, effectRegion, pair, maskImage);
            this.document.getDocumentInfo().imageCache.put(hashKey, result);
        }

        this.xObjects.set(hashKey, result);
        return result;
    }

    final int countResources(int resourceType) {
        return this.resourcesOfType(resourceType).size();
    }

    final AbstractFont getFontCacheEntry(FontMetrics2 metrics, boolean verticalWriting, int fontWeight) {
        // Subtype code: 0/1 for TrueType fonts (CID or not), 2 for vertical writing, 3 otherwise
        int subtype;
        // When getOtf is true the subtype is 0 or 1 by the CID flag whatever verticalWriting says;
        // vertical writing only decides between 2 and 3 for other fonts.
        if (metrics.getFont().getOtf()) {
            if (metrics.getFont().isCid()) {
                subtype = 0;
            } else {
                subtype = 1;
            }
        } else if (verticalWriting) {
            subtype = 2;
        } else {
            subtype = 3;
        }

        // fontWeight is not in the key, so a later call differing only in weight gets the font
        // created with the first weight.
        String fontKey = StringUtils2.format("{0}-{1}-{2}", metrics.getFontName(), metrics.getStyle(), subtype);
        AbstractFont found = (AbstractFont)this.fonts.getByKey(fontKey);
        if (found == null) {
            found = AbstractFont.create(this.document, metrics.getStyle(), metrics.getFont(), subtype, fontWeight);
            this.fonts.set(fontKey, found);
        }

        return found;
    }

    final void writeTypeDictionaries(PdfWriter writer) {
        this.writeTypeDictionary(1, writer);
        this.writeTypeDictionary(2, writer);
        this.writeTypeDictionary(3, writer);
        this.writeTypeDictionary(4, writer);
    }

    final void writeAllObjects(PdfWriter writer) {
        writeEntries(this.fonts, writer);
        writeEntries(this.patterns, writer);
        writeEntries(this.graphicsStates, writer);
        writeEntries(this.xObjects, writer);
    }

    final FontCacheEntry getShading(Brush brush, AffineMatrix xform) {
        FontCacheEntry result = null;
        // Type 2 brushes are cached per brush, so repeat calls return the first pattern, built
        // with the first call's matrix; other brushes get a new pattern, registered under its own
        // name, every call.
        if (2 == brush.getType()) {
            if (!this.shadingCache.containsKey(brush)) {
                result = FontCacheEntry.create(brush, this.document, xform);
                this.patterns.set(result.getRawResourceName(), result);
                this.shadingCache.put(brush, result);
            } else {
                result = this.shadingCache.get(brush);
            }
        } else {
            result = FontCacheEntry.create(brush, this.document, xform);
            this.patterns.set(result.getRawResourceName(), result);
        }

        return result;
    }

    final PdfExtGState newExtGState() {
        // Every call creates and registers a new state; none are reused.
        PdfExtGState state = new PdfExtGState(this.document);
        this.graphicsStates.set(state.getRawResourceName(), state);
        return state;
    }

    static {
        // Filled once when the class loads, before any instance can write a dictionary or ask for
        // a prefix.
        typeRegistry = new Hashtable2();
        writeCount = 0;
        typeRegistry.put(1, new KeyValue("Font", "F"));
        typeRegistry.put(2, new KeyValue("Pattern", "P"));
        typeRegistry.put(3, new KeyValue("ExtGState", "GS"));
        typeRegistry.put(4, new KeyValue("XObject", "X"));
    }
}
