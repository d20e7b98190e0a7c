package app.core.lib.document.model.records.nodes.elements;

import io.randomaccess.ByteWriter;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import app.runtime.system.CharsetErrors.ValueSupplier;

/**
 * A named, indexable list of PDF values that can be cleared and serialized.
 */
public interface NamedContentList extends SeekableIterable, ValueSupplier {
   PdfValue get(int index);

   int size();

   void addAll(NodeList2 items);

   String getName();

   void reset();

   void writeTo(ByteWriter writer);
}
