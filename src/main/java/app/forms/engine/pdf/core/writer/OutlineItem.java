package app.forms.engine.pdf.core.writer;

/**
 * One entry of the document outline. previous is the parent entry (OutlineTree climbs through it);
 * children are kept as a linked list through firstChild, lastChild and next.
 */
final class OutlineItem extends PdfObject
{
    final String title;
    final int level;
    final XyzDestination destination;
    OutlineItem previous;
    OutlineItem firstChild;
    OutlineItem lastChild;
    OutlineItem next;
    private OutlineItem prevSibling;

    OutlineItem(PdfDocumentContext document, String title, int level, XyzDestination destination)
    {
        super(document);
        this.title = title;
        this.level = level;
        this.destination = destination;
    }

    /** Appends item as the last child of this entry. */
    void attach(OutlineItem item)
    {
        // previous is the parent, and it becomes this item's /Parent when written.
        item.previous = this;
        if (this.lastChild == null)
        {
            this.firstChild = item;
        }
        else
        {
            this.lastChild.next = item;
            // Only an item with an earlier sibling gets prevSibling, so the first child writes no
            // /Prev.
            item.prevSibling = this.lastChild;
        }
        this.lastChild = item;
    }

    /** All entries below this one, at any depth. */
    private int countDescendants()
    {
        int count = 0;
        for (OutlineItem c = this.firstChild; c != null; c = c.next)
        {
            // Each child counts itself and its descendants: a child with two grandchildren adds 3.
            count += 1 + c.countDescendants();
        }
        return count;
    }

    /** Writes this entry, then its children in order. */
    @Override
    public void write(PdfWriter writer)
    {
        writer.beginObject(this);
        writer.writeDictStart();
        writer.writeStringEntry("/Title", this.title, true);
        if (this.previous != null)
        {
            writer.writeEntry("/Parent", this.previous.getReference());
        }
        if (this.prevSibling != null)
        {
            writer.writeEntry("/Prev", this.prevSibling.getReference());
        }
        if (this.next != null)
        {
            writer.writeEntry("/Next", this.next.getReference());
        }
        if (this.firstChild != null)
        {
            writer.writeEntry("/First", this.firstChild.getReference());
            writer.writeEntry("/Last", this.lastChild.getReference());
            // A positive count shows the entry open.
            writer.writeIntEntry("/Count", countDescendants());
        }
        if (this.destination != null)
        {
            writer.writeKey("/Dest");
            this.destination.writeTo(writer);
        }
        writer.writeDictEnd();
        writer.endObject();
        // Children are written after this object is closed, depth first and in sibling order.
        for (OutlineItem c = this.firstChild; c != null; c = c.next)
        {
            c.write(writer);
        }
    }
}
