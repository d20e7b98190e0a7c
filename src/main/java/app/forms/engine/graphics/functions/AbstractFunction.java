/*
 * Base for function objects that wraps a referenced object and reads its dictionary's Domain and
 * Range number arrays on first request, caching them for later calls. Input and output counts come
 * from those arrays, read as pairs of bounds, so subclasses read them after construction to size
 * their own data.
 */
package app.forms.engine.graphics.functions;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.forms.core.util.base.Coercions;

abstract class AbstractFunction extends IndirectReference implements Action {

    private double[] rangeCache;

    private double[] domainCache;

    protected AbstractFunction(final PdfStringObject el) {
        // Passes the element's object number, generation and resolved value to the reference base;
        // getFunctionDict later casts that value to a dictionary.
        super(el, el.getObjectNumber(), el.getGeneration(), el.resolve());
    }

    protected final PdfDictionary getFunctionDict() {
        return Coercions.castOrNull(this.getValue(), PdfDictionary.class);
    }

    @Override
    public int getOutputCount() {
        if (this.getRange() != null) {
            // Range holds a min/max pair per output, so [0 1 0 1 0 1] gives 3 outputs; -1 signals
            // that Range is absent.
            return this.getRange().length / 2;
        }
        return -1;
    }

    @Override
    public double[] getDomain() {
        // Parsed once and then served from the cache; when Domain is missing, null is returned and
        // each call checks the dictionary again.
        if (this.domainCache == null && this.getFunctionDict().containsKey("Domain")) {
            final SequenceNode elements = this.getFunctionDict().getValueOf("Domain").asArray();
            this.domainCache = new double[elements.getCount()];
            int i = 0;
            for (final Object element : elements) {
                this.domainCache[i++] = ((PdfObject) element).asNumber().getDoubleValue();
            }
        }
        return this.domainCache;
    }

    @Override
    public int getInputCount() {
        return this.getDomain().length / 2;
    }

    public double[] getRange() {
        if (this.rangeCache == null && this.getFunctionDict().containsKey("Range")) {
            final SequenceNode elements = this.getFunctionDict().getValueOf("Range").asArray();
            this.rangeCache = new double[elements.getCount()];
            int i = 0;
            for (final Object element : elements) {
                this.rangeCache[i++] = ((PdfObject) element).asNumber().getDoubleValue();
            }
        }
        return this.rangeCache;
    }
}
