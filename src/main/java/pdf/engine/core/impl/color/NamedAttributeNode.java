/*
 * Checks for a 4- or 5-element sequence whose first element is the name for size 2048, and exposes
 * the names listed in its second element as its components. The component count is the number of
 * those names. The name array and the count are both computed on first request and cached, so
 * later edits to the sequence are not reflected. Because getBufferSize also returns 2048, the name
 * object built lazily by the base class matches the sequence's first element.
 */
package pdf.engine.core.impl.color;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.engine.core.pdf.cache.TwoLevelCache;
import pdf.core.document.CharClassifier;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

public final class NamedAttributeNode extends AbstractLazyNode {
    private String[] names;
    /**
     * Integer.MIN_VALUE means the count has not been computed yet; a real count is always zero or
     * more.
     */
    private int componentCount = Integer.MIN_VALUE;
    private TwoLevelCache cache = null;
    private SequenceNode sequence;

    private NamedAttributeNode(SequenceNode seq) {
        if (seq == null) {
            throw new ArgumentNullException("model");
        }
        // Any other length, or a first element that is not exactly that name, is rejected with
        // ArgumentOutOfRangeException.
        if (seq.getCount() == 4 || seq.getCount() == 5) {
            if (seq.getNodeAt(0).isName() && seq.getNodeAt(0).asName().getName().equals(CharClassifier.nameOf(2048))) {
                this.sequence = seq;
                return;
            }
            throw new ArgumentOutOfRangeException();
        }
        throw new ArgumentOutOfRangeException();
    }

    public NamedAttributeNode(SequenceNode seq, NamedObject name) {
        this(seq);
        this.model = name;
    }

    @Override
    public final int getBufferSize() {
        return 2048;
    }

    @Override
    public final PdfObject getObject() {
        return this.sequence;
    }

    @Override
    public final int getComponentCount() {
        if (this.componentCount == Integer.MIN_VALUE) {
            this.componentCount = getNames().length;
        }
        return this.componentCount;
    }

    /**
     * Collects the entries of the second sequence element that pass the isName test, in order, and
     * caches the result; later changes to the sequence are not seen.
     */
    public final String[] getNames() {
        if (this.names == null) {
            NodeList2 list = new NodeList2();
            // Element 1 must convert to an array, and entries that are not names are skipped; an
            // array holding a name, a number and a name gives two strings in that order and a
            // component count of 2.
            for (Object item : this.sequence.getNodeAt(1).asArray()) {
                PdfObject node = (PdfObject) item;
                if (node.isName()) {
                    list.add(node.asName().getName());
                }
            }
            // The strings are copied into an array of exact size once the list has its final
            // length.
            this.names = new String[list.size()];
            int i = 0;
            for (Object item : list) {
                this.names[i] = (String) item;
                i++;
            }
        }
        return this.names;
    }
}
