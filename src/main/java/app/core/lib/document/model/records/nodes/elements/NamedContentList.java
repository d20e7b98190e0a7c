package app.core.lib.document.model.records.nodes.elements;

import io.randomaccess.ByteWriter;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import app.forms.runtime.core.system.ValueSupplier;

/**
 * A named, indexable list of PDF values that can be cleared and serialized.
 */
public interface NamedContentList extends SeekableIterable, ValueSupplier {
   PdfValue getChild(int index);

   int getChildCount();

   void addChildren(NodeList2 items);

   String getName();

   void reset();

   /** A copy of the command with no operands (the registry hands these out). */
   Object copy();

   void writeTo(ByteWriter writer);
}
