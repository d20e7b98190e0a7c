/*
 * Carries an XMP packet inside a UUID box. Parsing decodes the user data after the 16 UUID bytes
 * as UTF-8 and builds a packet from it; writing re-serializes the current packet behind the same
 * UUID. The packet field is shared state: getBoxData, getDocument and serialize all read whatever
 * setPacket last stored.
 */
package app.forms.imaging.internal.common.boxes;

import app.forms.xmp.internal.xml.parser.XmpDocumentParser;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.runtime.compat.system.text.Encoding;
import app.docs.engine.model.xmp.XmpBasicSchema;
import app.forms.core.xmp.PacketTrailer;
import app.forms.core.xmp.XmpMetaElement;
import app.collection.XmpPacket;
import app.forms.core.xmp.XpacketHeader;
import app.forms.imaging.internal.common.constants.UuidConstants;
import app.forms.core.values.DateValue;
import com.lanvitec.engine.internal.formats.core.xmp.XmpKeys;

public class XmlBox extends UuidBox {
   private XmpPacket packet;

   public XmlBox() {
      // Delegating with null already installs a generated packet, and the next line replaces it
      // with another freshly generated one.
      this((XmpPacket)null);
      this.setPacket((XmpPacket)null);
   }

   public XmlBox(int boxType, byte[] data) {
      super(boxType, data);
      String xml = Encoding.getUtf8Encoding().decodeBytes(this.userData, 0, this.userData.length);
      this.setPacket((new XmpDocumentParser(xml, false)).parse());
   }

   // 1970628964 is the 'uuid' box type.
   public XmlBox(XmpPacket packet) {
      // The stored UUID comes from the first 16 bytes of UuidConstants.uuidBytes.
      super(1970628964, UuidConstants.uuidBytes);
      this.setPacket(packet);
   }

   @Override
   protected final byte[] getBoxData() {
      // Overriding getBoxData means BoxWriter writes a freshly serialized packet each time, not
      // stored bytes.
      return this.serialize();
   }

   // A null packet is replaced by a new one carrying the current creation date.
   public void setPacket(XmpPacket packet) {
      XmpPacket result = packet;
      if (packet == null) {
         XpacketHeader header = new XpacketHeader(AppContext.newId().toString());
         PacketTrailer trailer = new PacketTrailer(true);
         XmpMetaElement meta = new XmpMetaElement();
         packet = new XmpPacket(header, trailer, meta);
         XmpBasicSchema schema = new XmpBasicSchema();
         BlockCodec now = BlockCodec.utcNow();
         schema.setArray(now);
         schema.addNode(XmpKeys.CREATE_DATE, new DateValue(now));
         packet.addDescription(schema);
         result = packet;
      }

      this.packet = result;
   }

   public XmpPacket getDocument() {
      return this.packet;
   }

   public byte[] serialize() {
      String xml = this.packet.serialize();
      byte[] xmlBytes = Encoding.getUtf8Encoding().encodeString(xml);
      // A 200-byte UTF-8 XML string gives a 216-byte payload, which BoxWriter frames as a 224-byte
      // box.
      byte[] result = new byte[xmlBytes.length + 16];
      System.arraycopy(this.getUuid().toBytes(), 0, result, 0, 16);
      System.arraycopy(xmlBytes, 0, result, 16, xmlBytes.length);
      return result;
   }
}
