/*
 * Decodes LZW-compressed data through the PDF filter interface: decode rewinds both streams, reads
 * variable-width codes with a BitReader, looks each code up in a table of byte strings and writes
 * the matching bytes to the output. The table and the code width are instance state, rebuilt by
 * resetTable at the start of each decode and at every clear code and grown by addEntry as codes
 * arrive. Two decodes running at once on one instance would therefore share and overwrite them.
 */
package pdf.engine.core.model.lzw;

import pdf.core.document.BitReader;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.system.NotImplementedException;
import lib.pdf.engine.core.filters.Filter;

public final class LzwDecoder implements Filter {
   private NodeList2 table = new NodeList2();
   private int codeSize = 9;

   /**
    * Returns a new array holding data followed by value, e.g. {0x41} with 0x42 gives {0x41, 0x42}.
    */
   private static byte[] appendByte(byte[] data, byte value) {
      ByteBuffer2 buffer = new ByteBuffer2(data.length);
      buffer.write(data, 0, data.length);
      buffer.writeByte(value);
      return buffer.toByteArray();
   }

   private void addEntry(byte[] entry) {
      // Codes are at most 12 bits wide, so the table holds at most 4096 entries.
      if (this.table.size() >= 4096) {
         return;
      }

      this.table.add(entry);
      // The code width grows once the table fills the current width.
      switch(this.table.size()) {
      case 511:
         this.codeSize = 10;
         return;
      case 1023:
         this.codeSize = 11;
         return;
      case 2047:
         this.codeSize = 12;
         return;
      default:
      }
   }

   private void resetTable() {
      this.table.clear();

      for(int i = 0; i < 256; ++i) {
         this.table.add(new byte[]{(byte)i});
      }

      // These two non-byte placeholders take indices 256 and 257, so the first learned string
      // lands at 258.
      this.table.add("clear-table");
      this.table.add("EOD");
      this.codeSize = 9;
   }

   @Override
   public final int getType() {
      return 1;
   }

   @Override
   public final void decode(AbstractStream input, AbstractStream output, int param, Object... options) {
      // A null options array, or one with up to two elements, is accepted.
      if (options != null && options.length > 2) {
         throw new NotImplementedException();
      } else {
         input.seek(0L, 0);
         output.seek(0L, 0);
         BitReader reader = new BitReader(input);
         reader.seek(0L, 0);
         this.resetTable();
         int[] code = new int[1];
         int previous = 0;

         // Code 256 resets the table, code 257 ends the data.
         while(reader.readBits(code, 0, this.codeSize) == this.codeSize && code[0] != 257) {
            byte[] entry;
            if (code[0] == 256) {
               this.resetTable();
               // After a clear the next code must be a plain byte below 256; running out of bits,
               // EOD or any other code ends decoding.
               if (reader.readBits(code, 0, this.codeSize) != this.codeSize || code[0] == 257 || code[0] >= 256) {
                  return;
               }

               entry = (byte[])this.table.get(code[0]);
            } else if (code[0] < this.table.size()) {
               entry = (byte[])this.table.get(code[0]);
               // A known code adds the previous string plus the first byte of this entry, e.g.
               // previous A and entry B add AB.
               this.addEntry(appendByte((byte[])this.table.get(previous), entry[0]));
            } else if (code[0] == this.table.size()) {
               // A code equal to the next free index is not in the table yet, so it must be the
               // previous string plus its own first byte, e.g. previous AB gives ABA.
               entry = (byte[])this.table.get(previous);
               entry = appendByte(entry, entry[0]);
               this.addEntry(entry);
            } else {
               return;
            }

            // The current code becomes the prefix for the next table entry.
            previous = code[0];
            output.write(entry, 0, entry.length);
         }

      }
   }
}
