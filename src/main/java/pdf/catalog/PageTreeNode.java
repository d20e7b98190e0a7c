/*
 * Wraps PDF page-tree dictionaries as indirect objects and serves page lookup, insertion and
 * removal by 1-based index. Lookups walk down from a node and use each intermediate kid's Count to
 * skip whole subtrees, while a one-element int array carries the running page total. Insert and
 * remove edit the Kids array of the node that holds the page. They then walk the Parent chain,
 * adjusting every ancestor's Count, and update or clear the cached kid list and kid array. The
 * parent, the kid wrappers, the node kind, the content builder and the page attributes are each
 * cached on first use.
 */
package pdf.catalog;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.NullReferenceException;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.pdf.resources.ContentBuilder;

/**
 * A page-tree dictionary wrapped as an indirect object; the same class models both intermediate
 * nodes and leaf pages, told apart by isPage.
 */
public final class PageTreeNode extends IndirectReference implements FormField {
    /**
     * Content builder created once for a leaf page; never set for an intermediate node.
     */
    private ContentBuilder resources;
    /**
     * Wrapper for the Parent entry, filled on the first getParentField call.
     */
    private FormField parent;
    /**
     * Page attributes created once for a leaf page; stays null for an intermediate node.
     */
    private Page pageAttributes;
    /**
     * Cached cast of getValue(), so the dictionary is looked up only once.
     */
    private PdfDictionary dictionary;
    /**
     * Wrappers for the Kids entries, built lazily by getKidList. insertPage and removePage keep
     * this list in step with Kids, or set it to null so it is rebuilt.
     */
    private ObjectList kids = null;
    /**
     * Array snapshot built by getKids; it is set to null whenever the kid list changes.
     */
    private FormField[] kidArray = null;
    /**
     * Zero means the node kind has not been worked out yet.
     */
    private int kind = 0;


    /**
     * Wraps an existing object under its own object number and generation; its dictionary is read
     * lazily.
     */
    public PageTreeNode(PdfStringObject stringObject) {
        super(stringObject, stringObject.getObjectNumber(), stringObject.getGeneration());
    }


    /**
     * Creates a fresh intermediate node under the xref's next object number with generation 0, an
     * empty Kids array and Count 0. Because it has no Parent entry, it acts as a root.
     */
    public PageTreeNode(PdfObjectSource source) {
        super(source, source.getXref().getNextObjectNumber(), 0);
        PdfDictionary rootDict = PdfObjectFactory.createDictionary(this);
        rootDict.setItem("Type", PdfObjectFactory.createName("Pages"));
        rootDict.setItem("Kids", PdfObjectFactory.createEmptyArray(source));
        rootDict.setItem("Count", PdfObjectFactory.createIntegerObject(0));
        setValue(rootDict);
    }


    /**
     * Creates a leaf page whose Parent is the given node. It does not add itself to that node's
     * Kids; insertPage does that and fixes the counts.
     */
    public PageTreeNode(FormField parent) {
        super(parent, parent.getXref().getNextObjectNumber(), 0);
        PdfDictionary rootDict = PdfObjectFactory.createDictionary(this);
        rootDict.setItem("Type", PdfObjectFactory.createName("Page"));
        rootDict.setItem("Parent", parent);
        setValue(rootDict);
    }


    /**
     * The value must be a dictionary, or the cast fails on first use.
     */
    private PdfDictionary getDictionary() {
        if (dictionary == null) {
            dictionary = (PdfDictionary) getValue();
        }
        return dictionary;
    }


    // Walks down the tree to the page with the given 1-based index; cur[0] counts the pages passed so far.
    private FormField findPageAt(int pageIndex, int[] cur) {
        // Each leaf kid adds 1 to cur[0]. An intermediate kid whose Count reaches pageIndex
        // becomes the new holder, and scanning restarts at its first kid; otherwise its Count is
        // added and the scan goes on. Example: root Kids [leaf, node with Count 3, leaf] and
        // pageIndex 3. The leaf gives cur 1, then 3+1>=3 descends into the node, whose first leaf
        // gives cur 2 and whose second leaf matches. An index past the subtree yields null.
        FormField kid;
        PageTreeNode holder = this;
        descend:
        while (cur[0] + holder.getCount().getIntValue() >= pageIndex) {
            for (int i = 0; i < holder.getKidList().size(); i++) {
                if (Coercions.castOrNull(holder.getKidList().getAt(i), FormField.class).isPage() && cur[0] + 1 == pageIndex) {
                    return Coercions.castOrNull(holder.getKidList().getAt(i), FormField.class);
                }
                if (Coercions.castOrNull(holder.getKidList().getAt(i), FormField.class).isPage()) {
                    cur[0] = cur[0] + 1;
                } else {
                    if (cur[0] > pageIndex) {
                        return null;
                    }
                    if (Coercions.castOrNull(holder.getKidList().getAt(i), FormField.class).getCount().getIntValue() + cur[0] >= pageIndex) {
                        kid = Coercions.castOrNull(holder.getKidList().getAt(i), FormField.class);
                        holder = (PageTreeNode) kid;
                        continue descend;
                    }
                    cur[0] = cur[0] + Coercions.castOrNull(holder.getKidList().getAt(i), FormField.class).getCount().getIntValue();
                }
            }
            return null;
        }
        return null;
    }


    // Finds the node that holds the given page; on return cur[0] is the kid index inside that node.
    private FormField locateNode(int pageIndex, int[] cur) {
        // Uses the same walk as findPageAt but returns the holding node instead of the page. When
        // a leaf matches, cur[0] becomes its index in that node's Kids, which is the slot
        // insertPage inserts at and removePage removes from. If the scan runs past the node's
        // kids, cur[0] is set to the holder's Count.
        FormField kid;
        PageTreeNode holder = this;
        descend:
        while (true) {
            for (int i = 0; i < holder.getKidList().size(); i++) {
                if (Coercions.castOrNull(holder.getKidList().getAt(i), FormField.class).isPage() && cur[0] + 1 == pageIndex) {
                    cur[0] = i;
                    return holder;
                }
                if (Coercions.castOrNull(holder.getKidList().getAt(i), FormField.class).isPage()) {
                    cur[0] = cur[0] + 1;
                } else {
                    if (cur[0] > pageIndex) {
                        cur[0] = i;
                        return holder;
                    }
                    if (Coercions.castOrNull(holder.getKidList().getAt(i), FormField.class).getCount().getIntValue() + cur[0] >= pageIndex) {
                        kid = Coercions.castOrNull(holder.getKidList().getAt(i), FormField.class);
                        holder = (PageTreeNode) kid;
                        continue descend;
                    }
                    cur[0] = cur[0] + Coercions.castOrNull(holder.getKidList().getAt(i), FormField.class).getCount().getIntValue();
                }
            }
            cur[0] = holder.getCount().getIntValue();
            return holder;
        }
    }


    /**
     * Replaces the Count entry rather than changing a number in place; a null value is rejected.
     */
    private void setCount(PdfNumber value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        } else {
            getDictionary().putItem("Count", value);
        }
    }


    /**
     * Follows Parent links until it reaches a node without a parent; a node that has no Parent is
     * its own root.
     */
    public final FormField getRoot() {
        FormField currentHolder = getParentField();
        FormField rootHolder = this;
        while (true) {
            FormField nextHolder;
            if (currentHolder != null) {
                nextHolder = currentHolder.getParentField();
                rootHolder = currentHolder;
                currentHolder = nextHolder;
            } else {
                return rootHolder;
            }
        }
    }


    // Inserts a new page at the given position and updates the counts up to the root.
    @Override
    public final Page2 insertPage(int pageIndex) {
        // Indices are relative to this node's subtree.
        PageTreeNode kid;
        PageTreeNode tempHolder;
        // Clamping means an index above Count+1 appends and an index of 0 or below inserts first.
        if (pageIndex > getCount().getIntValue() + 1) {
            pageIndex = getCount().getIntValue() + 1;
        }
        if (pageIndex <= 0) {
            pageIndex = 1;
        }
        // An index within the existing pages puts the new page in the slot of the page now at that
        // position, so that page and later ones shift by one. Example: Kids [p1, p2] with
        // pageIndex 2 gives slot 1, so the new page becomes page 2 and p2 becomes page 3.
        if (pageIndex <= getCount().getIntValue()) {
            int[] cur = {0};
            kid = (PageTreeNode) locateNode(pageIndex, cur);
            pageIndex = cur[0];
        } else {
            // Appending goes at the end of this node's own Kids, even when those kids are
            // intermediate nodes.
            pageIndex = getDictionary().getValueOf("Kids").asArray().getCount();
            kid = this;
        }
        // A leaf cannot take kids, so a holder that resolves to a page means the tree is
        // malformed.
        if (kid.isPage()) {
            throw new InvalidOperationException("Invalid page tree.");
        } else {
            SequenceNode kids2 = kid.getDictionary().getValueOf("Kids").asArray();
            PageTreeNode newHolder = new PageTreeNode(kid);
            kids2.insert(newHolder, pageIndex);
            // The holder and then every ancestor up to the root gain one page, so the Count values
            // that lookups rely on stay correct.
            kid.setCount(PdfObjectFactory.createIntegerObject(kid.getCount().getIntValue() + 1));
            FormField parent = kid.getParentField();
            while (true) {
                tempHolder = (PageTreeNode) parent;
                if (tempHolder == null) {
                    break;
                }
                tempHolder.setCount(PdfObjectFactory.createIntegerObject(tempHolder.getCount().getIntValue() + 1));
                parent = tempHolder.getParentField();
            }
            // If the kid list is already cached, it gets the same insertion so it need not be
            // rebuilt; the array snapshot is simply dropped.
            if (kid.kids != null) {
                kid.kids.insertAt(pageIndex, newHolder);
            }
            kid.kidArray = null;
            // The new page's content builder is rendered first, and its attributes must then
            // resolve a MediaBox and Resources, otherwise an exception is thrown after the page is
            // already linked in.
            newHolder.getContentBuilder().render();
            if (newHolder.getPageAttributes().getMediaBox() == null) {
                throw new NullReferenceException("MediaBox");
            } else if (newHolder.getPageAttributes().getResources() == null) {
                throw new NullReferenceException("Resources");
            } else {
                return newHolder;
            }
        }
    }


    @Override
    public final Page2 addPage() {
        // Passing Count+1 always takes the append branch of insertPage.
        return insertPage(getCount().getIntValue() + 1);
    }


    @Override
    public final Page2 getItemAt(int pageIndex) {
        // After clamping, Count+1 passes findPageAt's range check and yields null.
        if (pageIndex > getCount().getIntValue() + 1) {
            pageIndex = getCount().getIntValue() + 1;
        }
        if (pageIndex <= 0) {
            pageIndex = 1;
        }
        while (true) {
            PdfObject pParent = getParentField();
            if (pParent != null) {
                if (pParent.isReference()) {
                    pParent = pParent.getReference().resolve();
                }
                if (!pParent.isNull()) {
                    continue;
                }
            }
            // The walk starts with zero pages passed.
            int[] cur = {0};
            return findPageAt(pageIndex, cur);
        }
    }


    @Override
    public final PdfNumber getCount() {
        // A leaf reports a fresh 0 instead of reading a Count entry; the walks count leaves
        // through isPage instead.
        return !this.isPage() ? getDictionary().getValueOf("Count").asNumber() : PdfObjectFactory.createIntegerObject(0);
    }


    @Override
    public final ObjectList getKidList() {
        // Each Kids entry is wrapped through its reference. The list is built once and reused
        // until insertPage or removePage changes or clears it.
        if (kids == null) {
            SequenceNode kidsArray = getDictionary().getValueOf("Kids").asArray();
            kids = new app.forms.runtime.core.CharsetErrors.CacheStorage.AuthParams();
            for (int i = 0; i < kidsArray.getCount(); ++i) {
                kids.addValue(PdfObjectFactory.createOutlineDictionary(kidsArray.getNodeAt(i).getReference()));
            }
        }
        return kids;
    }


    @Override
    public final ContentBuilder getContentBuilder() {
        // Only leaf pages get a content builder; an intermediate node returns null.
        if (isPage()) {
            if (resources == null) {
                resources = PdfObjectFactory.createResources(this);
            }
            return resources;
        } else {
            return null;
        }
    }


    // Removes the page at the given position and updates the counts up to the root.
    @Override
    public final boolean removePage(int pageIndex) {
        // An index outside 1..Count returns false and changes nothing.
        if (pageIndex <= getCount().getIntValue() && pageIndex >= 1) {
            int[] cur = {0};
            FormField tempHolder = locateNode(pageIndex, cur);
            int curKid = cur[0];
            PageTreeNode parent = (PageTreeNode) tempHolder;
            SequenceNode kidsArray = parent.getDictionary().getValueOf("Kids").asArray();
            // The page object is fetched again through the root with the same index, so it can be
            // released from the xref before its Kids entry is removed.
            Page2 curPage = parent.getRoot().getItemAt(pageIndex);
            parent.getXref().releaseObject((PdfStringObject) curPage);
            kidsArray.removeAt(curKid);
            // The holder and every ancestor lose one page so the lookups' Count arithmetic stays
            // consistent.
            parent.setCount(PdfObjectFactory.createIntegerObject(parent.getCount().getIntValue() - 1));
            PageTreeNode tempHolder2 = (PageTreeNode) parent.getParentField();
            // The parent's cached wrappers are dropped so they are rebuilt from its Kids on next
            // access.
            if (tempHolder2 != null) {
                tempHolder2.kidArray = null;
                tempHolder2.kids = null;
            }
            while (tempHolder2 != null) {
                tempHolder2.setCount(PdfObjectFactory.createIntegerObject(tempHolder2.getCount().getIntValue() - 1));
                tempHolder2 = (PageTreeNode) tempHolder2.getParentField();
            }
            // The holder's own cached list, if built, loses the same slot as the Kids array.
            if (parent.kids != null) {
                parent.kids.removeAt(curKid);
            }
            parent.kidArray = null;
            return true;
        } else {
            return false;
        }
    }


    @Override
    public final Page getPageAttributes() {
        // Only leaf pages get attributes, created once; an intermediate node returns null.
        if (isPage() && pageAttributes == null) {
            pageAttributes = PdfObjectFactory.createDefaultFontDictionary(this);
        }
        return pageAttributes;
    }


    // kind caches the node type: 1 for a page, 2 for an intermediate node.
    @Override
    public final boolean isPage() {
        // A Type entry decides the kind: exactly "Page" means a leaf and any other name means an
        // intermediate node. Without Type, a dictionary that has neither Kids nor Count is a leaf.
        // The result is cached, so later edits to Type are not seen.
        if (kind == 0) {
            if (getDictionary().containsKey("Type")) {
                kind = "Page".equals(getDictionary().getValueOf("Type").asName().getName()) ? 1 : 2;
            } else if (!getDictionary().containsKey("Kids") && !getDictionary().containsKey("Count")) {
                kind = 1;
            } else {
                kind = 2;
            }
        }
        return kind == 1;
    }


    @Override
    public final FormField[] getKids() {
        // Intermediate nodes only; for a leaf it stays null. getKidList is called first so kids is
        // filled before being read.
        if (kidArray == null && !isPage()) {
            FormField[] rv = new FormField[getKidList().size()];
            for (int i = 0; i < getKidList().size(); ++i) {
                rv[i] = Coercions.castOrNull(kids.getAt(i), FormField.class);
            }
            // The snapshot is reused until insertPage or removePage resets it to null.
            kidArray = rv;
        }
        return kidArray;
    }


    @Override
    public final FormField getParentField() {
        // Once the Parent entry has been resolved through its reference, it is cached. A node with
        // no Parent keeps a null cache and checks the dictionary again on every call.
        if (parent == null) {
            PdfObject pParent = getDictionary().getValueOf("Parent");
            if (pParent != null) {
                parent = PdfObjectFactory.createOutlineDictionary(pParent.getReference());
            }
        }
        return parent;
    }


}
