/*
 * A value readable as int, float, double or Object that lists its buffers and elements and writes
 * itself to a ByteWriter.
 */
package app.core.lib.document.model.records.nodes.elements;

import io.randomaccess.ByteWriter;
import app.forms.core.util.base.ItemList;

public interface PdfValue {
   ItemList<AbstractBuffer> getBuffers();

   float asFloat();

   double asDouble();

   ItemList<AbstractCommandReader> getElements();

   Object getValue();

   int asInt();

   void writeTo(ByteWriter writer);
}
