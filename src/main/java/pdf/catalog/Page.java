/*
 * Wraps one page-tree node and exposes its page dictionary as PdfGeometry boxes, a Rotate number,
 * a ResourcesView, annotations and content streams. CropBox, MediaBox, Resources and Rotate are
 * read from the page first and then from ancestors through findInheritedEntry. Boxes and resources
 * are cached after the first lookup, so direct dictionary edits are seen only after clearCache.
 * Some reads write back: a missing MediaBox triggers applyDefaultSize, and missing Resources get
 * an empty dictionary stored on the page.
 */
package pdf.catalog;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfUtils;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.pdf.resources.ResourcesView;
import pdf.core.document.CharClassifier;

public class Page implements PageModel
{
    /**
     * Page-tree node supplied at construction; its resolved object is cast to the page dictionary
     * that every accessor reads and writes.
     */
    private FormField pageTreeNode;
    private ResourcesView resourcesCache;
    private PdfGeometry cropBoxCache;
    private PdfGeometry contentsCache;
    private PdfGeometry annotationsCache;
    private PdfGeometry mediaBoxCache;

    public Page(FormField pageTreeNode)
    {
        if (pageTreeNode == null) throw new ArgumentNullException("pageTreeNode");
        // The constructor rejects any node whose isPage() is false, so every Page holds a
        // non-null node passing that check.
        if (!pageTreeNode.isPage()) throw new ArgumentOutOfRangeException("Parameter pageTreeNode should be page.");
        this.pageTreeNode = pageTreeNode;
    }

    /**
     * Looks only at the page's own dictionary and passes the value through PdfUtils.unwrap;
     * callers test hasEntry first, since ancestors are not consulted here.
     */
    private PdfObject getEntry(String key)
    {
        return PdfUtils.unwrap(getPageDictionary().getValueOf(key));
    }

    private PdfDictionary getPageDictionary()
    {
        return (PdfDictionary)(pageTreeNode.resolve());
    }

    private boolean hasEntry(String key)
    {
        return getPageDictionary().containsKey(key);
    }

    // Walks up the page tree and returns the first ancestor value for the key.
    private PdfObject findInheritedEntry(String key)
    {
        // The loop moves to the parent before any check, so the page's own dictionary is never
        // examined here.
        FormField node = pageTreeNode;
        while (true)
        {
            node = node.getParentField();
            if (node == null) break;
            // The walk stops with null at the first ancestor whose object reports isNull(),
            // without checking its keys.
            if (node.resolve().isNull()) return null;
            PdfDictionary dict = Coercions.castOrNull(node.resolve(), PdfDictionary.class);
            // Returns the value without the unwrap getEntry applies; the nearest ancestor holding
            // the key wins, so a parent's value hides a grandparent's.
            if (dict.containsKey(key)) return dict.getValueOf(key);
        }
        return null;
    }

    @Override
    public SequenceNode getAnnotations()
    {
        // Null when the page has no Annots key; an Annots value that is not an array is left to
        // asArray.
        return hasEntry("Annots") ? getEntry("Annots").asArray() : null;
    }

    @Override
    public PdfObject getContents()
    {
        return hasEntry("Contents") ? getEntry("Contents") : null;
    }

    @Override
    public void setAnnotations(SequenceNode annotations)
    {
        getPageDictionary().setItem("Annots", annotations);
    }

    @Override
    public PdfGeometry getCropBox()
    {
        PdfObject lil;
        // A page-level CropBox is preferred; the inherited lookup below runs only when the page
        // has none and nothing is cached.
        if (cropBoxCache == null && hasEntry("CropBox"))
        {
            lil = getEntry("CropBox");
            cropBoxCache = PdfObjectFactory.createStringFromArray(lil.asArray());
        }
        else if (cropBoxCache == null)
        {
            lil = findInheritedEntry("CropBox");
            if (lil != null)
            {
                cropBoxCache = PdfObjectFactory.createStringFromArray(lil.asArray());
            }
        }

        // With no CropBox on the page or any ancestor nothing is cached, so the lookup repeats
        // each call before returning the MediaBox.
        return cropBoxCache == null ? getMediaBox() : cropBoxCache;
    }

    @Override
    public PdfNumber getRotate()
    {
        // Rotate is not cached: each call repeats the page and ancestor lookup, and null means
        // neither found the key.
        if (hasEntry("Rotate"))
        {
            return getEntry("Rotate").asNumber();
        }
        PdfObject lil = findInheritedEntry("Rotate");
        if (lil != null)
        {
            return lil.asNumber();
        }
        return null;
    }

    @Override
    public PdfGeometry getMediaBox()
    {
        if (mediaBoxCache == null)
        {
            if (hasEntry("MediaBox"))
            {
                mediaBoxCache = PdfObjectFactory.createStringFromArray(getEntry("MediaBox").asArray());
            }

            if (mediaBoxCache == null)
            {
                PdfObject lil = findInheritedEntry("MediaBox");
                if (lil != null)
                {
                    mediaBoxCache = PdfObjectFactory.createStringFromArray(lil.asArray());
                }
            }

            // applyDefaultSize reaches setSize, which writes a MediaBox into the page dictionary
            // and sets mediaBoxCache, so the return below sees the default box.
            if (mediaBoxCache == null) applyDefaultSize(4);
        }

        return mediaBoxCache;
    }

    public void applyDefaultSize(int sizeIndex)
    {
        // One-element arrays serve as out-parameters that CharClassifier.getDefaultSize fills; if
        // it leaves them untouched the box becomes 0 by 0.
        double[] width = new double[]{0};
        double[] height = new double[]{0};

        CharClassifier.getDefaultSize(sizeIndex, width, height);

        setSize(width[0], height[0]);
    }

    public void setContentStream(int index, PdfStringObject content)
    {
        if (index < 0) throw new ArgumentOutOfRangeException("contentIndex");
        // An array is changed in place: an entry at index, if present, is released through the
        // xref, then content is appended at the end.
        if (getContents().isArray())
        {
            SequenceNode contents = getContents().asArray();

            if (index < contents.getCount())
            {
                PdfStringObject old = contents.getNodeAt(index).getReference();
                getPageDictionary().getXref().releaseObject(old);
            }

            contents.append(content);
        }
        else
        {
            // With a single stream, index 0 releases it and puts content in its place; any other
            // index builds a two-element array of old and new.
            if (index == 0)
            {
                PdfStringObject old = getPageDictionary().getValueOf("Contents").getReference();
                getPageDictionary().getXref().releaseObject(old);
                getPageDictionary().putItem("Contents", content);
            }
            else
            {
                PdfStringObject old = getPageDictionary().getValueOf("Contents").getReference();
                SequenceNode array = PdfObjectFactory.createEmptyArray(getPageDictionary());
                array.append(old);
                array.append(content);

                getPageDictionary().putItem("Contents", array);
            }
        }
    }

    public PdfObject getContentsRaw()
    {
        return getPageDictionary().getItem("Contents");
    }

    @Override
    public ResourcesView getResources()
    {
        if (resourcesCache != null)
        {
            return resourcesCache;
        }

        PdfDictionary dict = null;

        if (hasEntry("Resources"))
        {
            dict = getEntry("Resources").asDictionary();
        }
        else
        {
            PdfObject lil = findInheritedEntry("Resources");
            if (lil != null)
            {
                dict = lil.asDictionary();
            }
        }

        if (dict != null)
        {
            resourcesCache = PdfObjectFactory.createPatternFromDictionary(dict);
        }
        else
        {
            // With no Resources on the page or its ancestors, an empty dictionary is created,
            // parented to this node and stored on the page.
            resourcesCache = PdfObjectFactory.createPatternFromDictionary(PdfObjectFactory.createDictionary(pageTreeNode));
            resourcesCache.setParent(pageTreeNode);
            getPageDictionary().setItem("Resources", resourcesCache);
        }

        return resourcesCache;
    }

    @Override
    public void addContent(PdfStringObject content)
    {
        // No Contents sets content directly; an array passes its last index to setContentStream; a
        // single stream passes index 0.
        if (getContents() == null)
        {
            getPageDictionary().setItem("Contents", content);
        }
        else if (getContents().isArray())
        {
            this.setContentStream(getContents().asArray().getCount() - 1, content);
        }
        else
        {
            this.setContentStream(0, content);
        }
    }

    /**
     * Call after editing the page or ancestor dictionaries directly, so box and resource getters
     * read them again.
     */
    public void clearCache()
    {
        resourcesCache = null;
        cropBoxCache = null;
        contentsCache = null;
        annotationsCache = null;
        mediaBoxCache = null;
    }

    @Override
    public void setSize(double x, double y)
    {
        // Builds [0 0 x y]; setSize(612, 792) gives integers 0 and 0 followed by reals 612.0 and
        // 792.0.
        SequenceNode box = PdfObjectFactory.createEmptyArray(getPageDictionary());
        box.addAll(
                PdfObjectFactory.createIntegerObject(0),
                PdfObjectFactory.createIntegerObject(0),
                PdfObjectFactory.createRealObject(x),
                PdfObjectFactory.createRealObject(y)
        );

        PdfObject mediaBox = getPageDictionary().getValueOf("MediaBox");

        // When the existing value passes isReference(), the referenced object is updated in place
        // instead of replacing the key.
        if (mediaBox != null && mediaBox.isReference())
        {
            mediaBox.getReference().setValue(box);
        }
        else
        {
            getPageDictionary().putItem("MediaBox", box);
        }

        mediaBoxCache = PdfObjectFactory.createStringFromArray(box);
    }

    /**
     * Unlike findInheritedEntry, the search includes the page node itself and returns the node
     * holding the key, not its value.
     */
    public PdfObject findNodeWithKey(String key)
    {
        FormField node = pageTreeNode;
        while (node != null)
        {
            if (Coercions.castOrNull(node.resolve(), PdfDictionary.class).containsKey(key))
            {
                return node;
            }

            node = node.getParentField();
        }

        return null;
    }
}
