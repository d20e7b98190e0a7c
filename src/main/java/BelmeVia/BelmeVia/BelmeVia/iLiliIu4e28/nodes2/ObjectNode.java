/*
 * Keyed entry describing a structured object: a class name string, a ClassId and an array of keyed
 * fields. writePayload emits a fixed four-byte type code, the class name through PsdIo, the
 * ClassId, a four-byte field count and then each field, and payloadSize adds up the same parts.
 * Only classId is required; className and fields may be null, and a null field array is written as
 * a count of zero.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2;

import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.core.PixelStreamWrapper;

public class ObjectNode extends KeyedEntry {
   private ClassId classId;
   private String className;
   /**
    * Kept as the caller's array, not copied; getFields returns the same reference.
    */
   private KeyedEntry[] fields;

   public ObjectNode(ClassId type, ClassId classId, String className, KeyedEntry[] fields) {
      super(type);
      if (classId == null) {
         throw new ArgumentNullException("classID");
      } else {
         this.classId = classId;
         this.className = className;
         this.fields = fields;
      }
   }

   @Override
   public final int payloadSize() {
      // Key string length plus 8, the encoded class name, the ClassId's length and the four-byte
      // field count; each field then adds its full payloadSize.
      int result = this.getKey().asString().length() + 4 + 4 + PsdIo.unicodeLength(this.className) + this.classId.length() + 4;
      if (this.fields != null) {
         KeyedEntry[] items;
         int count = (items = this.fields).length;

         for(int i = 0; i < count; ++i) {
            KeyedEntry field = items[i];
            result += field.payloadSize();
         }
      }

      return result;
   }

   public final KeyedEntry[] getFields() {
      return this.fields;
   }

   public final void setFields(KeyedEntry[] value) {
      this.fields = value;
   }

   public final ClassId getClassId() {
      return this.classId;
   }

   @Override
   protected final void writePayload(PixelStreamWrapper writer) {
      writer.writeBytes(ByteConverter.intToBytes(1331849827));
      PsdIo.writeUnicodeWithLength(writer, this.className);
      this.classId.writeTo(writer);
      if (this.fields != null) {
         writer.writeBytes(ByteConverter.intToBytes(this.fields.length));
         KeyedEntry[] items;
         int count = (items = this.fields).length;

         for(int i = 0; i < count; ++i) {
            KeyedEntry field = items[i];
            field.write(writer);
         }
      } else {
         // Writes the zero count for a null array so the four count bytes in payloadSize are still
         // emitted.
         writer.writeBytes(ByteConverter.intToBytes(0));
      }

   }
}
