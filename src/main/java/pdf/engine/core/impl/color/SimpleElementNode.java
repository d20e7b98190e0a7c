/*
 * Checks for a sequence of exactly four elements whose first element reads as the name for size
 * 1024, keeps that sequence as the node's object, and always reports one component. getBufferSize
 * returns the same 1024, so the lazily built name object matches that first element.
 */
package pdf.engine.core.impl.color;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.engine.core.pdf.cache.TwoLevelCache;
import pdf.core.document.CharClassifier;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

public class SimpleElementNode extends AbstractLazyNode {
    private TwoLevelCache cache = null;
    private SequenceNode sequence;

    private SimpleElementNode(SequenceNode seq) {
        if (seq == null) {
            throw new ArgumentNullException("model");
        } else if (seq.getCount() != 4) {
            throw new ArgumentOutOfRangeException();
        } else if (seq.getNodeAt(0).asName() == null || !seq.getNodeAt(0).asName().getName().equals(CharClassifier.nameOf(1024))) {
            throw new ArgumentOutOfRangeException();
        } else {
            this.sequence = seq;
        }
    }

    public SimpleElementNode(SequenceNode seq, NamedObject name) {
        this(seq);
        this.model = name;
    }

    @Override
    public final int getBufferSize() {
        return 1024;
    }

    @Override
    public final PdfObject getObject() {
        return this.sequence;
    }

    @Override
    public final int getComponentCount() {
        return 1;
    }
}
