package app.forms;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.MathUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.core.util.base.Coercions;
import app.core.engine.drawing.colors.Color2;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import engine.document.DocumentHandle;
import engine.document.PdfObjectUtils;
import app.pdf.engine.model.nodes.BeginPathRecord;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import font.encoding.ArithmeticDecoder;

/**
 Represents a collection of bookmarks attached to some position in the document
*/
public final class OutlineItemCollection implements Iterable {

	/**
	 Initializes a new instance of the OutlineItemCollection class, configured 
	 from a existing object reference
	 
	 @param outlineCollection The object reference that will be converted to 
	 a OutlineItemCollection
	*/
	public OutlineItemCollection(PdfStringObject outlineCollection) {
		itemRef = outlineCollection;
	}

	private  Object lock = new Object();
	private int count = -1;

	private int readCount() {
		return PdfObjectUtils.getIntOrDefault(getDictionary(), "Count", 0);
	}

	private void setPrev(OutlineItemCollection value) {
		if (value == null) {
			getDictionary().remove("Prev");
		} else {
			getDictionary().putItem("Prev", value.itemRef);
		}
	}

	PdfStringObject itemRef;

	/**
	 Destination of the outline item
	*/
	Destination destination;

	/**
	 Action of the outline
	*/
	PdfAction action;

	/**
	 Whether the outline item is formatted with italic.
	*/
	boolean italic;
	/**
	 Whether the outline item is formatted with bold.
	*/
	boolean bold;

	/**
	 Color of the outline
	*/
	Color2 color;

	final void setParent(Object parent) {
		if (parent == null) {
			getDictionary().remove("Parent");
		} 
		else if (parent instanceof OutlineTree) {
			getDictionary().putItem("Parent", Coercions.castOrNull(parent, OutlineTree.class).getOrCreateOutlines(itemRef));
		} 
		else if (parent instanceof OutlineItemCollection) {
			getDictionary().putItem("Parent", Coercions.castOrNull(parent, OutlineItemCollection.class).itemRef);
		} else {
			throw new ArgumentOutOfRangeException("Parent must be OutlineCollection or OutlineItemCollection");
		}
	}

	/**
	 Returns the outline hierarchical item 
	 with the specified index from PDF document
	 
	 @param index The index of the outline item to be retrieved. 
	 Index begins with 1.
	 @return An outline item
	*/
	public final OutlineItemCollection getItemAt(int index) {
		Document.ensureWithinLimit(getDictionary(), index);
        int count = 1;
		for (Object obj : this) {
             OutlineItemCollection item = (OutlineItemCollection) obj;
			if (count++ == index) {
				return item;
			}
		}
		
        throw new ArgumentOutOfRangeException("Invalid index: index should be in the range [1..n]"
                + " where n equals to the outline items count.");
	}

	/**
	 Sets the next bookmark attached to the current position in the document
	*/
	final void setNext(PdfStringObject value) {
		if (itemRef == null) {
			return;
		}

		getDictionary().putItem("Next", value);
	}

	/**
	 Gets the previous outline item with same parent and at the same hierarchical level 
	 as the current document object. Null if no such object exists
	 
	 @return the previous outline item with same parent and at the same hierarchical level 
	 as the current document object
	*/
	public final OutlineItemCollection getPrev() {
		if (getDictionary().containsKey("Prev")) {
			OutlineItemCollection result = new OutlineItemCollection(
				Coercions.castOrNull(getDictionary().getItem("Prev"), PdfStringObject.class));
			result.dictionary = dictionary;
			return result;
		} else {
			return null;
		}
	}

	public DocumentHandle dictionary;

	/**
	 Deletes the child item whose title matches the title of the current item
	*/
	public final void delete() {
		delete(getTitle());
	}

	/**
	 Deletes the child OutlineItemCollection with specified title from the 
	 child item collection
	*/
	public final void delete(String title) {
		OutlineTree.removeByTitle(getDictionary(), title);
	}

	public final PdfDictionary getDictionary() {
		return itemRef.asDictionary();
	}

	/**
	 Inserts the item at the specified position 
	 in a collection of child outline items of the current outline item collection.
	 
	 @param index The one-based index specifying the position
	 of the outline item to be inserted
	 @param item The outline item to be inserted
	*/
	public final void insert(int index, OutlineItemCollection item) {
		if (size() == 0){
            throw new ArgumentOutOfRangeException("Invalid index: index should be in the range [1..n]"
                + " where n equals to the outline items count.");
        }
		OutlineItemCollection value = getItemAt(index);
		boolean start = index == 1;
        boolean end = value.itemRef.getValue().equals(getLast().itemRef.getValue());

		item.setParent(this);
        item.ensureDictionary(Coercions.castOrNull(item.itemRef, PdfObjectSource.class));

		if (start == false) {
			value.getPrev().setNext(item.itemRef);
            item.setPrev(value.getPrev());
		}

		item.setNext(value.itemRef);
		value.setPrev(item);

		if (start) {
			getDictionary().putItem("First", item.itemRef);
		} else if (end) {
			getDictionary().putItem("Last", value.itemRef);
		}

		int current = readCount();
		getDictionary().putItem("Count", new EmfPlusPathCodec(current < 0 ? current - 1 : current + 1));
	}

	/**
	 Gets an iterator that iterates through a collection of child outline items 
	 of the current outline item collection.
	 
	 @return Iterator for bookmarks sequential iteration.
	*/
	@Override
	public final ResettableIterator iterator() {
		return new OutlineTree.OutlineIterator(getDictionary(), dictionary);
	}

	/**
	 Injects the dictionary to the following object reference. 
	 
	 @param attachTo The object where the dictionary should be injected
	 @return Returns an object reference containing the dictionary
	*/
	final PdfStringObject ensureDictionary(PdfObjectSource attachTo) {
		PdfDictionary dictionary = null;

		if (itemRef == null) {
			dictionary = new BeginPathRecord(attachTo);
			itemRef = PdfObjectFactory.createObjectReference(attachTo, attachTo.getXref().getNextObjectNumber(), 0, dictionary);
		} else {
			dictionary = getDictionary();
		}

		if (destination != null) {
			dictionary.putItem("Dest", DestinationFactory.toPdfObject(attachTo, destination));
		}

		if (action != null) {
			dictionary.putItem("A", action.getDictionary());
		}
		if (color != null) {
			dictionary.putItem("C", PdfObjectUtils.createColorObject(attachTo, app.forms.core.runtime.platform.system.drawing.ArgbColor.fromRgbColor(color)));
		}

		if (bold || italic) {
			int result = 0;

            result |= italic ? 1 : 0;
            result |= bold ? 2 : 0;

			dictionary.putItem("F", new EmfPlusPathCodec(result));
		}

		return itemRef;
	}

	/**
	 Gets a title of the outline item captured by current outline item collection
	 
	 @return Title of the outline item
	*/
	public final String getTitle() {
		if (!getDictionary().containsKey("Title")) {
			return "";
		}

		PdfString titleString = getDictionary().getValueOf("Title").asString();
		if (titleString.getFont() == null) {
			titleString.setFont(ArithmeticDecoder.select(3)); // PDFDocEncoding (the fourth column of the Latin codes table)
		}

        return StringUtils2.replace(titleString.getText(), "\u0000", StringUtils2.EMPTY);
	}

	/**
	 The number of child outline items in a collection 
	 of the current outline item collection
	 
	 @return The number of child items
	*/
	public final int size() {
		return MathUtil.abs(readCount());
	}

	/**
	 Gets the last outline item with same parent and at the same hierarchical level 
	 as the current document object. Null if no such object exists
	 
	 @return The last outline item with same parent and at the same hierarchical level 
	 as the current document object
	*/
	public final OutlineItemCollection getLast() {
		if (getDictionary().containsKey("Last")) {
			OutlineItemCollection result = new OutlineItemCollection(
				Coercions.castOrNull(getDictionary().getItem("Last"), PdfStringObject.class));
			result.dictionary = dictionary;
			return result;
		} else {
			return null;
		}
	}
}
