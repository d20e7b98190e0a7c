/*
 * Decodes a binary text-group record into a Group node and registers it in the document's page
 * table stroke map by id. The record holds character style runs, with their font, size and color
 * references, plus the run text. decode picks one of four byte layouts from the document version.
 * It reads a header and a bounded array of Record runs, then a per-character flag table and data
 * bytes that decodeText turns into the label. From version 1600, each run's settings are JSON text
 * that readCharacterProps copies into its Record. Tag, brush and frame ids are resolved through
 * the shared page table, and ids not yet present there leave the matching field unset.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.core.collections.ObjectMap;
import app.core.lib.engine.exceptions.FontException;
import app.forms.util.data.common.lists.ByteList;
import app.forms.graphics.vector.core.props.ColorConverter;
import app.forms.runtime.compat.system.text.Encoding;
import app.core.lib.graphics.vector.engine.outline.GeometryConverter;
import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.imaging.internal.core.json.JsonParser;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.nodes.Brush;
import app.forms.graphics.nodes.ConfigEntry;
import app.forms.graphics.nodes.Group;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.Record;
import app.forms.graphics.nodes.Tag;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * A RecordHandler whose decode override fills a Group node in place; it keeps no state of its own,
 * and every helper method is static.
 */
public
     class
      CharacterStyleParser
         extends                    RecordHandler
    {
     
      /**
       * Reads length bytes as text, parses them as JSON and copies the character settings into
       * record. Before version 1700 the text is decoded as two-byte Unicode and from 1700 as
       * UTF-8, and callers pass a byte count already doubled for the older form.
       */
      private static void readCharacterProps(ByteReader reader, DocumentLoader doc, int length, Record record)
        {
         // A negative length is treated as zero, so a corrupt size never reaches the array
         // allocation as a negative value.
         if (length < 0) {
              length = 0;
           }
         // A length past the end of the stream is cut to what remains. With the two-byte encoding
         // an odd remainder is trimmed by one so only whole characters are decoded, e.g. 7
         // remaining bytes become 6.
         if (length > reader.remaining()) {
              length = (int) reader.remaining();
             if (doc.getVersion() < 1700 && (length & 0x1) != 0)
               {
                 length -= 1;
               }
           }
         byte[] buffer = new byte[length];
         // When nothing could be read, the record is left untouched and does not even gain the
         // default entry and style objects created below.
         if (0 == reader.readBytes(buffer, 0, length)) {
              return;
           }
         String text = (doc.getVersion() < 1700 ? Encoding.getUnicodeEncoding() : Encoding.getUtf8Encoding()).getString(buffer);
         
         // Keys are looked up as dotted paths such as character.latin.font; each sub-object is
         // optional, and only the ones present overwrite record fields.
         JsonParser parser = new JsonParser(text);
         // The outline and fill sections write into the entry and style objects, so both are
         // created first; this happens even when the JSON has no character object.
         if (record.getEntry() == null) {
             record.setEntry(new ConfigEntry());
           }
         if (record.getStyle() == null) {
             record.setStyle(new Brush());
           }
         if (!parser.contains("character")) {
              return;
           } 
         if (parser.contains("character.latin"))
           {
         // From the latin block, font becomes the record name, size becomes weight and weight
         // becomes count; missing or unparsable numbers fall back to 0 through parseIntOrDefault.
         record.setName(parser.getValue("character.latin.font"));
         
         int charset = GeometryConverter.parseIntOrDefault(parser.getValue("character.latin.charset"), 0);
         
         // The size value is divided by 254000 before toPixels, so a missing size yields 0 pixels.
         record.setWeight(
             GeometryConverter.toPixels(
             GeometryConverter.parseIntOrDefault(
             parser.getValue("character.latin.size"), 0) / 254000d));
         
         record.setCount(GeometryConverter.parseIntOrDefault(parser.getValue("character.latin.weight"), 0));
           }
         String blank = StringUtils2.EMPTY;
         if (parser.contains("character.outline"))
           {
             // The entry flag is set to 0. Outline width uses the same 254000 divisor but is
             // stored without pixel conversion. The parsed color is then resolved to ARGB with the
             // document's color profiles and written back into that same color object.
             record.getEntry().setFlag((short)0);
             
             record.getEntry().setWeight(GeometryConverter.parseIntOrDefault(parser.getValue("character.outline.width"), 0) / 254000d);
             
             String outlineColor = parser.getValue("character.outline.color");
             record.getEntry().setStyle(ColorConverter.parseColor(outlineColor));
             
             
             int argb = ColorConverter.toArgb(record.getEntry().getStyle(), doc.getColorProfiles());
             record.getEntry().getStyle().setArgb(argb);
           }
         if (parser.contains("character.fill"))
           {
         // The fill type is narrowed to short and stored as the brush thickness.
         record.getStyle().setThickness(
             (short)GeometryConverter.parseIntOrDefault(parser.getValue("character.fill.type"), 0));
         
         // The primaryColor key is stored through setSecondaryColor and the secondaryColor key
         // through setColor. Each is resolved to ARGB only when parseColor returned a non-null
         // color.
         String primaryColor = parser.getValue("character.fill.primaryColor");
         record.getStyle().setSecondaryColor(ColorConverter.parseColor(primaryColor));
         
        
         int argb1;
         if (record.getStyle().getSecondaryColor() != null) {
             argb1 = ColorConverter.toArgb(record.getStyle().getSecondaryColor(), doc.getColorProfiles());
             record.getStyle().getSecondaryColor().setArgb(argb1);
           }
         
    
         String secondaryColor = parser.getValue("character.fill.secondaryColor");
         record.getStyle().setColor(ColorConverter.parseColor(secondaryColor));
         if (record.getStyle().getColor() != null) {
             argb1 = ColorConverter.toArgb(record.getStyle().getColor(), doc.getColorProfiles());
             record.getStyle().getColor().setArgb(argb1);
           }
           }
         if (parser.contains("character.paragraph"))
           {
             int justify = GeometryConverter.parseIntOrDefault(parser.getValue("character.paragraph.justify"), 0);
           }
       }
     
     /**
      * Caps a declared element count by how many elements of at least minEntrySize bytes still fit
      * in the stream, so a corrupt count cannot allocate a huge array. E.g. count 1000 with 340
      * bytes left and size 34 gives 10, and a count of 0 or less gives 0. Callers pass 34, 58, 3
      * or 17.
      */
     private static int boundedCount(int count, long remaining, long minEntrySize)
       {
         if (count <= 0) {
             return 0;
           }
         return (int) Math.min((long) count, remaining / minEntrySize);
       }
     
     // Bit 0 of a flag marks two-byte (Unicode) characters, otherwise single-byte ASCII.
     private static String decodeText(byte[] data, byte[] flags)
       {
         // Bytes collect in byteList while the flag stays the same. Each change of flag flushes
         // the buffer with the encoding of the previous flag, and the last run is flushed after
         // the loop.
         ByteList byteList = new ByteList();
         String result = StringUtils2.EMPTY;
         int position = 0;
         // currentFlag starts at 0, so a leading flag of 0 triggers no flush; the buffer is empty
         // at that point anyway.
         byte currentFlag = 0;
         // Each flag governs one character, which consumes one data byte, or two when bit 0 is set
         // and a second byte exists. The walk stops when either flags or data run out, so data
         // beyond the flags is dropped. Example: flags [0,0,1] over bytes 41 42 43 00 give "AB" as
         // ASCII, then the pair 43 00 as one two-byte character.
         for (int j = 0; j < flags.length && position < data.length; j++) {
             int flag = flags[j] & 0xFF;
             int previousFlag = currentFlag & 0xFF;
             if (flag != previousFlag) {
                 String chars = StringUtils2.EMPTY;
                 if (byteList.size() > 0) {
                     chars = StringUtils2.concat(chars, (previousFlag & 0x1) != 0 ?
                         Encoding.getUnicodeEncoding().getString(byteList.toArray()) :
                         Encoding.getAscii().getString(byteList.toArray()));
                   }
                 result = StringUtils2.concat(result, chars);
                 byteList.clear();
                 currentFlag = flags[j];
               }
             int next = position + 1;
             byteList.add(data[position]);
             // A two-byte flag on the final data byte leaves that single byte in the buffer, to be
             // decoded with the two-byte encoding.
             if ((currentFlag & 0xFF & 0x1) != 0 && next < data.length) {
                 position = next + 1;
                 byteList.add(data[next]);
               } else {
                 position = next;
               }
           }
         String pending = StringUtils2.EMPTY;
         // The remaining buffer is decoded with the last flag's encoding and appended, and each
         // carriage return in the whole text is replaced by a CR LF pair.
         return StringUtils2.replace(StringUtils2.concat(result,
             byteList.size() > 0 ?
             StringUtils2.concat(pending, (currentFlag & 0xFF & 0x1) != 0 ?
                 Encoding.getUnicodeEncoding().getString(byteList.toArray()) :
                 Encoding.getAscii().getString(byteList.toArray())) : pending),
             "\r", "\r\n");
       }
     
     /**
      * Reads one text-group record into node, which must be a Group; for other nodes, and for
      * documents below version 500, nothing is read or registered. Each branch sets groupMap and
      * groupId for the final put, except the 700 to 1599 branch, which registers its sections
      * itself and returns.
      */
     @Override
     public void decode(ByteReader reader, DocumentLoader doc, Node2 node, int nodeType)
       {
         Group group = Conversions.castNullable(node, Group.class);
         if (group == null) {
             return;
           }
         if (doc.getVersion() < 500) {
             return;
           }
         ObjectMap<Integer, Group> groupMap;
         Integer groupId;
         // Versions below 600 use fixed-width runs with one-byte tag ids, followed by 8-byte
         // character entries.
         if (doc.getVersion() < 600)
           {
             // Header layout: 4 skipped bytes, the short group id, 4 more skipped bytes, a
             // discarded short, then the run count.
             reader.getStream().seek(4L, 1);
             short id = reader.readShort();
             reader.getStream().seek(4L, 1);
             reader.readShort();
             short count = reader.readShort();
             // Each run occupies at least 34 bytes. The loop also stops once fewer than 34 bytes
             // remain, which leaves later slots null.
             Record[] recs = new Record[boundedCount(count, reader.remaining(), 34L)];
             for (int i = 0; i < recs.length && reader.remaining() >= 34L; i++)
               {
                 Record record = new Record();
                 // Bits of the run flag mark which fields hold data: 0x1 tag id, 0x4 size, 0x10
                 // brush id, 0x20 frame id. Absent fields are still skipped by their slot width,
                 // which keeps the next run aligned.
                 byte flag = reader.readByte();
                 reader.getStream().seek(1L, 1);
                 int kind = flag & 0xFF;
                 if ((kind & 0x1) != 0)
                   {
                     // The tag id is read as an unsigned byte and resolved through the page table
                     // tags; an unknown id leaves the name unset.
                     short propId = (short)(reader.readByte() & 0xFF);
                     if (doc.getPageTable().getTags().containsKey((int) propId))
                       {
                         Tag prop = doc.getPageTable().getTags().get((int) propId);
                         record.setName(prop.getName());
                         prop.getKind();
                       }
                     reader.readByte();
                   }
                 else
                   {
                     reader.getStream().seek(2L, 1);
                   }
                 reader.getStream().seek(6L, 1);
                 if ((kind & 0x4) != 0)
                   {
                     record.setWeight(reader.readNumber(doc.getDepth()));
                   }
                 else
                   {
                     reader.getStream().seek(2L, 1);
                   }
                 reader.getStream().seek(2L, 1);
                 if ((kind & 0x10) != 0)
                   {
                     // Brush and frame ids are looked up in the page table colors and frames; ids
                     // not present leave style or entry unset.
                     int brushDefId = reader.readInt();
                     if (doc.getPageTable().getColors().containsKey(brushDefId)) {
                         record.setStyle(doc.getPageTable().getColors().get(brushDefId));
                       }
                   }
                 else
                   {
                     reader.getStream().seek(4L, 1);
                   }
                 if ((kind & 0x20) != 0)
                   {
                     int styleDefId = reader.readInt();
                     if (doc.getPageTable().getFrames().containsKey(styleDefId)) {
                         record.setEntry(doc.getPageTable().getFrames().get(styleDefId));
                       }
                   }
                 else
                   {
                     reader.getStream().seek(4L, 1);
                   }
                 reader.getStream().seek(14L, 1);
                 recs[i] = record;
               }
             // The character-entry count is capped at remaining/8, matching the 8-byte stride of
             // each entry.
             int dataLength = reader.readShort();
             if (dataLength > reader.remaining() / 8L) {
                 dataLength = (int)(reader.remaining() / 8L);
               }
             byte[] data = new byte[dataLength];
             byte[] flags = new byte[dataLength];
             for (int i = 0; i < dataLength; i++)
               {
                 reader.getStream().seek(4L, 1);
                 // Each entry yields one data byte and a short, which is shifted right by 3 and
                 // kept in flags.
                 data[i] = reader.readByte();
                 reader.getStream().seek(1L, 1);
                 flags[i] = (byte)(reader.readShort() >> 3);
               }
             // In this layout the label is decoded from the data bytes as UTF-8, not through
             // decodeText.
             String text = Encoding.getUtf8Encoding().getString(data);
             group.setValue(id);
             group.setLabel(text);
             group.setRecords(recs);
             groupMap = doc.getPageTable().getStrokes();
             groupId = (int) id;
           }
         else
           {
             int id;
             // Versions 600 to 699 use an int header with a kind selector and an int id, and runs
             // of at least 58 bytes.
             if (doc.getVersion() < 700)
               {
                 int kind = reader.readInt();
                 reader.getStream().seek(32L, 1);
                 id = reader.readInt();
                 reader.getStream().seek(48L, 1);
                 reader.getStream().seek(4L, 1);
                 // A kind of 0 carries 8 more header bytes before the discarded int and the run
                 // count.
                 if (kind == 0) {
                     reader.getStream().seek(8L, 1);
                   }
                 reader.readInt();
                 int count = reader.readInt();
                 Record[] recs = new Record[boundedCount(count, reader.remaining(), 58L)];
                 for (int i = 0; i < recs.length && reader.remaining() >= 58L; i++)
                   {
                     Record record = new Record();
                     byte flag = reader.readByte();
                     reader.getStream().seek(3L, 1);
                     int props = flag & 0xFF;
                     // The flag bits are the same as in the older layout, but the tag id is a
                     // short and the slots are wider. When bit 0x10 or 0x20 is clear, nothing is
                     // skipped for that field.
                     if ((props & 0x1) != 0)
                       {
                         short propId = reader.readShort();
                         if (doc.getPageTable().getTags().containsKey((int) propId))
                           {
                             Tag prop = doc.getPageTable().getTags().get((int) propId);
                             record.setName(prop.getName());
                             prop.getKind();
                           }
                         reader.readByte();
                       }
                     else
                       {
                         reader.getStream().seek(4L, 1);
                       }
                     reader.getStream().seek(4L, 1);
                     if ((props & 0x4) != 0)
                       {
                         record.setWeight(reader.readNumber(doc.getDepth()));
                       }
                     else
                       {
                         reader.getStream().seek(4L, 1);
                       }
                     reader.getStream().seek(44L, 1);
                     if ((props & 0x10) != 0)
                       {
                         int brushDefId = reader.readInt();
                         if (doc.getPageTable().getColors().containsKey(brushDefId)) {
                             record.setStyle(doc.getPageTable().getColors().get(brushDefId));
                           }
                       }
                     if ((props & 0x20) != 0)
                       {
                         int styleDefId = reader.readInt();
                         if (doc.getPageTable().getFrames().containsKey(styleDefId)) {
                             record.setEntry(doc.getPageTable().getFrames().get(styleDefId));
                           }
                       }
                     recs[i] = record;
                   }
                 // Character entries here are capped at remaining/12.
                 int dataLength = reader.readInt();
                 if (dataLength > reader.remaining() / 12L) {
                     dataLength = (int)(reader.remaining() / 12L);
                   }
                 byte[] data = new byte[dataLength];
                 byte[] flags = new byte[dataLength];
                 for (int i = 0; i < dataLength; i++)
                   {
                     reader.getStream().seek(4L, 1);
                     data[i] = reader.readByte();
                     reader.getStream().seek(5L, 1);
                     // The flag byte is shifted left by 1 before decodeText, which clears bit 0.
                     // For example, a stored 0x01 becomes 0x02, so decodeText reads every
                     // character as a single ASCII byte.
                     flags[i] = (byte)((reader.readByte() & 0xFF) << 1);
                   }
                 String text = decodeText(data, flags);
                 group.setValue(id);
                 group.setLabel(text);
                 group.setRecords(recs);
               }
             else
               {
                 // Versions 700 to 1599 may hold several sections, each a Group with its own runs
                 // and text. The header layout shifts with the version; e.g. 37 bytes are skipped
                 // first from 1500 on, 36 before.
                 if (doc.getVersion() < 1600)
                   {
                     AbstractStream stream = reader.getStream();
                     stream.seek(doc.getVersion() >= 1500 ? 37L : 36L, 1);
                     // Before 800, a non-zero int here adds 32 skipped bytes, and 4 more always
                     // follow. From 800, a similar int after the section id and 48 skipped bytes
                     // adds 32 bytes, or 40 from 1300.
                     if (reader.readInt() != 0 && doc.getVersion() < 800) {
                         stream.seek(32L, 1);
                       }
                     if (doc.getVersion() < 800) {
                         stream.seek(4L, 1);
                       }
                     // The section id is read once and shared by every section decoded below.
                     int sectionId = reader.readInt();
                     stream.seek(48L, 1);
                     if (doc.getVersion() >= 800 && reader.readInt() != 0)
                       {
                         stream.seek(32L, 1);
                         if (doc.getVersion() >= 1300) {
                             stream.seek(8L, 1);
                           }
                       }
                     if (doc.getVersion() >= 1500) {
                         stream.seek(12L, 1);
                       }
                     int single;
                     // A non-zero int marks a single section. Otherwise a version-dependent block
                     // is skipped and the section count is read from the stream.
                     if (reader.readInt() != 0) {
                         single = 1;
                       } else {
                         single = 0;
                       }
                     int sectionCount;
                     if (single == 0) {
                         if (doc.getVersion() >= 800) {
                             stream.seek(4L, 1);
                           }
                         if (doc.getVersion() > 800) {
                             stream.seek(2L, 1);
                           }
                         if (doc.getVersion() >= 1400) {
                             stream.seek(2L, 1);
                           }
                         stream.seek(24L, 1);
                         if (doc.getVersion() < 800) {
                             stream.seek(8L, 1);
                           }
                         sectionCount = reader.readInt();
                       } else {
                         sectionCount = 1;
                       }
                     // Each section needs at least 14 bytes left to start. Its leading int is
                     // discarded, and from 1300 a single section has one extra byte before the run
                     // count.
                     for (int section = 0; section < sectionCount && reader.remaining() >= 14L; section++)
                       {
                         reader.readInt();
                         if (doc.getVersion() >= 1300 && single != 0) {
                             stream.seek(1L, 1);
                           }
                         stream.seek(1L, 1);
                         int recordCount = reader.readInt();
                         // Runs vary in size, with a 3-byte minimum: kind, a skipped byte, the
                         // property bits, and from 800 a fourth byte of extra bits.
                         Record[] recs = new Record[boundedCount(recordCount, reader.remaining(), 3L)];
                         for (int k = 0; k < recs.length && reader.remaining() >= 3L; k++)
                           {
                             byte kind = reader.readByte();
                             reader.readByte();
                             byte propsByte = reader.readByte();
                             byte extraFlags = doc.getVersion() >= 800 ? reader.readByte() : (byte) 0;
                             Record record = new Record();
                             int props = propsByte & 0xFF;
                             // Property bits in read order: 0x1 tag id short plus a short; 0x2
                             // skip 4; 0x4 size; 0x8, 0x10 and 0x20 skip 4 each; 0x40 brush id,
                             // with 48 more bytes from 1500; 0x80 frame id. The order matters
                             // because each field starts right after the previous field that is
                             // present.
                             if ((props & 0x1) != 0)
                               {
                                 short propId = reader.readShort();
                                 if (doc.getPageTable().getTags().containsKey((int) propId))
                                   {
                                     Tag prop = doc.getPageTable().getTags().get((int) propId);
                                     record.setName(prop.getName());
                                     prop.getKind();
                                   }
                                 reader.readShort();
                               }
                             if ((props & 0x2) != 0) {
                                 stream.seek(4L, 1);
                               }
                             if ((props & 0x4) != 0)
                               {
                                 record.setWeight(reader.readNumber(doc.getDepth()));
                               }
                             if ((props & 0x8) != 0) {
                                 stream.seek(4L, 1);
                               }
                             if ((props & 0x10) != 0) {
                                 stream.seek(4L, 1);
                               }
                             if ((props & 0x20) != 0) {
                                 stream.seek(4L, 1);
                               }
                             if ((props & 0x40) != 0)
                               {
                                 int brushDefId = reader.readInt();
                                 if (doc.getPageTable().getColors().containsKey(brushDefId)) {
                                     record.setStyle(doc.getPageTable().getColors().get(brushDefId));
                                   }
                                 if (doc.getVersion() >= 1500) {
                                     stream.seek(48L, 1);
                                   }
                               }
                             if ((props & 0x80) != 0)
                               {
                                 int styleDefId = reader.readInt();
                                 if (doc.getPageTable().getFrames().containsKey(styleDefId)) {
                                     record.setEntry(doc.getPageTable().getFrames()
                                       .get(styleDefId));
                                   }
                               }
                             // From 1300, extra bit 0x8 gives a count of two-byte units to skip,
                             // e.g. 5 skips 10 bytes; earlier it is a fixed 4 bytes. Bit 0x20
                             // reads a byte, and a non-zero value adds 52 skipped bytes.
                             int extra = extraFlags & 0xFF;
                             if ((extra & 0x8) != 0) {
                                 if (doc.getVersion() >= 1300) {
                                     stream.seek(reader.readInt() << 1, 1);
                                   } else {
                                     stream.seek(4L, 1);
                                   }
                               }
                             if ((extra & 0x20) != 0 && (reader.readByte() & 0xFF) != 0)
                               {
                                 stream.seek(52L, 1);
                               }
                             // Runs of kind 2 carry a further 48 bytes from version 1300.
                             if ((kind & 0xFF) == 2 && doc.getVersion() >= 1300) {
                                 stream.seek(48L, 1);
                               }
                             recs[k] = record;
                           }
                         int flagCount = reader.readInt();
                         // The cap divides the remaining bytes by 8 from version 1200 and by 4
                         // before.
                         int entrySize = doc.getVersion() >= 1200 ? 8 : 4;
                         if (flagCount > reader.remaining() / (long) entrySize) {
                             flagCount = (int)(reader.remaining() / (long) entrySize);
                           }
                         byte[] flags = new byte[flagCount];
                         for (int k = 0; k < flagCount; k++)
                           {
                             long value;
                             if (doc.getVersion() >= 1200) {
                                 value = reader.readUnsignedInt() & 0xFFFFFFFFL;
                               } else {
                                 value = reader.readInt();
                               }
                             // Bit 0 of the value is ORed with the value shifted down by 16, then
                             // truncated to a byte. So bit 0 of the result, which selects two-byte
                             // decoding, comes from bit 0 or bit 16: 0x00020001 gives 0x03 and
                             // 0x00020000 gives 0x02.
                             flags[k] = (byte)(int)(value & 1L | value >> 16);
                           }
                         // Before 1200 the data byte count equals the flag count; from 1200 it is
                         // read explicitly. A negative count, a count past the end of the stream,
                         // or a short read throws FontException instead of decoding partial text.
                         int dataLength = flagCount;
                         if (doc.getVersion() >= 1200)
                           {
                             dataLength = reader.readInt();
                           }
                         if (dataLength < 0 || dataLength > reader.remaining()) {
                             throw new FontException("Readed bytes not equal actual bytes");
                           }
                         byte[] data = new byte[dataLength];
                         if (reader.readBytes(data, 0, dataLength) != dataLength) {
                             throw new FontException("Readed bytes not equal actual bytes");
                           }
                         String text = decodeText(data, flags);
                         // One byte follows each section's text and is skipped before the next
                         // section.
                         stream.seek(1L, 1);
                         Group target;
                         // The first section fills the caller's group and later ones go into new
                         // Group objects. Every section is put under the same sectionId key.
                         if (section == 0) {
                             target = group;
                           } else {
                             target = new Group();
                           }
                         target.setValue(sectionId);
                         target.setLabel(text);
                         target.setRecords(recs);
                         doc.getPageTable().getStrokes().put(sectionId, target);
                       }
                     // Returning here bypasses the shared put at the end, because each section has
                     // already been registered.
                     return;
                   }
                 // Versions 1600 and later follow the header with a property block and style runs
                 // whose settings are JSON text read by readCharacterProps.
                 int kind = reader.readInt();
                 reader.getStream().seek(41L, 1);
                 id = reader.readInt();
                 reader.getStream().seek(48L, 1);
                 // A kind of 0 carries a name whose length is counted in characters (two bytes
                 // each before 1700), followed by 4 bytes. Other kinds carry 48 bytes if the next
                 // int is 1 and 8 otherwise, then 4 more.
                 if (kind == 0) {
                     reader.getStream().seek(28L, 1);
                     int nameLength = reader.readInt();
                     int skip = doc.getVersion() < 1700 ? nameLength << 1 : nameLength;
                     reader.getStream().seek(skip + 4, 1);
                   } else {
                     if (reader.readInt() == 1) {
                         reader.getStream().seek(4L, 1);
                         reader.getStream().seek(4L, 1);
                         reader.getStream().seek(4L, 1);
                         reader.getStream().seek(4L, 1);
                         reader.getStream().seek(4L, 1);
                         reader.getStream().seek(4L, 1);
                         reader.getStream().seek(4L, 1);
                         reader.getStream().seek(4L, 1);
                         reader.getStream().seek(4L, 1);
                         reader.getStream().seek(4L, 1);
                         reader.getStream().seek(4L, 1);
                         reader.getStream().seek(4L, 1);
                       } else {
                         reader.getStream().seek(8L, 1);
                       }
                     reader.getStream().seek(4L, 1);
                   }
                 reader.readInt();
                 if (kind != 0) {
                     reader.getStream().seek(1L, 1);
                   }
                 reader.getStream().seek(1L, 1);
                 // The property block length counts characters. Before 1700 it is doubled to a
                 // byte count for two-byte text, e.g. 20 becomes 40.
                 int propsLength = reader.readInt();
                 int len = doc.getVersion() < 1700 ? propsLength << 1 : propsLength;
                 // The base block is parsed into a local record that is not attached to the group;
                 // parsing it moves the reader past the block to the run count.
                 Record baseRecord = new Record();
                 readCharacterProps(reader, doc, len, baseRecord);
                 
                 int styleCount = reader.readInt();
                 // Each run needs at least 17 bytes, so the run count is capped at remaining/17.
                 Record[] recs = new Record[boundedCount(styleCount, reader.remaining(), 17L)];
                 // Every element of recs is its own Record, so each readCharacterProps call below
                 // writes only that run's values.
                 for (int i = 0; i < recs.length && reader.remaining() >= 17L; i++) {
                     // every style run gets its own record
                     recs[i] = new Record();
                     reader.getStream().seek(4L, 1);
                     int styleFlags = reader.readByte() & 0xFF;
                     reader.getStream().seek(1L, 1);
                     // Style flag bit 0x4 marks an attribute block whose length is counted in
                     // two-byte units, so a value of 6 skips 12 bytes.
                     if ((styleFlags & 0x4) != 0) {
                         int attributeSize = reader.readInt() << 1;
                         reader.getStream().seek(attributeSize, 1);
                       }
                     int propertyByteSize = reader.readInt();
                     if (doc.getVersion() < 1700) {
                         propertyByteSize <<= 1;
                       }
                     readCharacterProps(reader, doc, propertyByteSize, recs[i]);
                   }
                 // Each flag entry is an 8-byte long of which only the low byte is kept;
                 // 0x0000000100000001 yields 0x01, so that character is decoded as two bytes.
                 int flagCount = reader.readInt();
                 if (flagCount > reader.remaining() / 8L) {
                     flagCount = (int)(reader.remaining() / 8L);
                   }
                 byte[] column = new byte[flagCount];
                 for (int i = 0; i < flagCount; i++) {
                     column[i] = (byte)(int)reader.readLong();
                   }
                 int dataBytesLength = reader.readInt();
                 // The text byte count must be non-negative, fit in the stream and be read in
                 // full. Otherwise FontException is thrown before the group receives any of this
                 // record's values.
                 if (dataBytesLength < 0 || dataBytesLength > reader.remaining()) {
                     throw new FontException("Readed bytes not equal actual bytes");
                   }
                 byte[] data = new byte[dataBytesLength];
                 if (reader.readBytes(data, 0, dataBytesLength) != dataBytesLength) {
                     throw new FontException("Readed bytes not equal actual bytes");
                   }
                 String text = decodeText(data, column);
                 group.setValue(id);
                 group.setLabel(text);
                 group.setRecords(recs);
               }
             // This branch registers the group under its id in the page table strokes map, as the
             // pre-600 branch does.
             groupMap = doc.getPageTable().getStrokes();
             groupId = id;
           }
         // The group is registered only after its value, label and runs are set.
         groupMap.put(groupId, group);
       }
    }
