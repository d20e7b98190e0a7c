/*
 * Builds a node's name object on demand and caches it: each subclass reports a fixed buffer size,
 * and when no name is stored, that size is turned into a name through CharClassifier.nameOf.
 */
package pdf.engine.core.impl.color;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import pdf.core.document.CharClassifier;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;

abstract class AbstractLazyNode implements CryptFilterSpec {
    protected NamedObject model;
    private double[] coords = new double[3];

    @Override
    public abstract int getBufferSize();

    @Override
    public NamedObject getNameObject() {
        // A null model, for example when the constructor was given a null name, triggers creation;
        // later calls return the same cached object.
        if (this.model == null) {
            this.model = PdfObjectFactory.createName(CharClassifier.nameOf(getBufferSize()));
        }
        return this.model;
    }
}
