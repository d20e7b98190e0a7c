/*
 * Keyed entry naming an enumeration value by two ClassId parts, a type id and a value name,
 * written after a fixed four-byte type code in that order. Both parts are required: the
 * constructor rejects null for either, setEnumName rejects null, and typeId has no setter, so
 * payloadSize and writePayload can use both without null checks.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2;

import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.core.PixelStreamWrapper;

public class EnumNode extends KeyedEntry {
   private ClassId typeId;
   private ClassId enumName;

   public EnumNode(ClassId type, ClassId typeId, ClassId enumName) {
      super(type);
      if (typeId == null) {
         throw new ArgumentNullException("typeID");
      } else if (enumName == null) {
         throw new ArgumentNullException("enumName");
      } else {
         this.typeId = typeId;
         this.enumName = enumName;
      }
   }

   @Override
   public final int payloadSize() {
      // The size grows with the length each ClassId reports for itself, which has to match what
      // its writeTo emits in writePayload.
      return this.size() + this.typeId.length() + this.enumName.length();
   }

   public final ClassId getEnumName() {
      return this.enumName;
   }

   public final void setEnumName(ClassId value) {
      if (value == null) {
         throw new ArgumentNullException("value");
      } else {
         this.enumName = value;
      }
   }

   public final ClassId getTypeId() {
      return this.typeId;
   }

   @Override
   protected final void writePayload(PixelStreamWrapper writer) {
      writer.writeBytes(ByteConverter.intToBytes(1701737837));
      this.typeId.writeTo(writer);
      this.enumName.writeTo(writer);
   }
}
