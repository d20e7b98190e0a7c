/*
 * A concrete name-tree node whose leaf entries sit under Names and whose keys are the text of
 * string objects; newNode makes every child a NamesNode too. Its count, limits, kids, leaves,
 * entries and names overrides only pass through to the base class, using raw types.
 */
package pdf.lib.core.model.nametree;

import app.forms.pdf.Font2.CacheMap;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public final class NamesNode extends NameTreeNode {
    public NamesNode(PdfObject dictionary) {
        super(dictionary);
    }

    /**
     * Reached only through newNode when a Kids element is turned into a child.
     */
    private NamesNode(PdfStringObject dictionary, NameTreeNode<String> owner) {
        super(dictionary, owner);
    }

    @Override
    public final NameTreeNode newNode(PdfStringObject node, NameTreeNode owner) {
        return new NamesNode(node, owner);
    }

    @Override
    public final int getCount() {
        return super.getCount();
    }

    @Override
    public final LimitsRange getLimits() {
        return super.getLimits();
    }

    @Override
    public final Comparable parseKey(PdfObject object) {
        // Each key object must convert to a string, and keys then compare by their text.
        return object.asString().getText();
    }

    @Override
    public final String getKeyName() {
        return "Names";
    }

    @Override
    public final KidsList getKids() {
        return super.getKids();
    }

    @Override
    public final CacheMap getLeaves() {
        return super.getLeaves();
    }

    @Override
    public final ResizableList getNameEntries() {
        return super.getNameEntries();
    }

    @Override
    public final NameEntryList getNames() {
        return super.getNames();
    }
}
