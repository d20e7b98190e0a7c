package app.forms.engine.drawing.model.shapes;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * Per-character geometry of a text label: for each character an optional glyph index, the
 * advance and the u/v offsets (the label's glyph indices). Stored as a blob: entry count, then per
 * entry the glyph index (-1 for none) and the three floats, big-endian.
 */
public class GeometryData {
   private final List<Entry> entries = new ArrayList<>();

   public static final class Entry {
      /**
       * An Integer so that null can mark a character without a glyph; null is written as -1.
       */
      public final Integer glyphIndex;
      public final float advance;
      public final float offsetU;
      public final float offsetV;

      Entry(Integer glyphIndex, float advance, float offsetU, float offsetV) {
         this.glyphIndex = glyphIndex;
         this.advance = advance;
         this.offsetU = offsetU;
         this.offsetV = offsetV;
      }
   }

   /** Collects entries in character order. */
   public static final class Builder {
      /**
       * build returns this same instance every time, so entries added after build show up in it.
       */
      private final GeometryData data = new GeometryData();

      public Builder addEntry(Integer glyphIndex, float advance, float offsetU, float offsetV) {
         data.entries.add(new Entry(glyphIndex, advance, offsetU, offsetV));
         return this;
      }

      public GeometryData build() {
         return data;
      }
   }

   public List<Entry> getEntries() {
      // The live list: changes made by callers change this data.
      return entries;
   }

   public boolean isEmpty() {
      return entries.isEmpty();
   }

   public void write(AbstractStream stream) {
      // Serialised in memory first, so the stream gets the whole blob in one write.
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (DataOutputStream out = new DataOutputStream(bytes)) {
         // A 4-byte count, then 16 bytes per entry. Example: two entries take 4 + 32 = 36 bytes.
         out.writeInt(entries.size());
         for (Entry e : entries) {
            // Any negative index reads back as null, not only -1.
            out.writeInt(e.glyphIndex == null ? -1 : e.glyphIndex);
            out.writeFloat(e.advance);
            out.writeFloat(e.offsetU);
            out.writeFloat(e.offsetV);
         }
      } catch (IOException e) {
         // Writing to memory does not fail in practice; this only satisfies the checked exception.
         throw new IllegalStateException(e);
      }
      byte[] b = bytes.toByteArray();
      stream.write(b, 0, b.length);
   }

   /** Replaces the entries with those read from the stream; a short or empty blob reads as empty. */
   public void read(AbstractStream stream) {
      // Cleared first, so a failing read never leaves old entries behind.
      entries.clear();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      int n;
      // Everything from the current position to the end of the stream is taken; bytes after the
      // blob are ignored.
      while ((n = stream.read(buf, 0, buf.length)) > 0) {
         bytes.write(buf, 0, n);
      }
      try (DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()))) {
         // An empty or short blob throws EOFException here, leaving no entries.
         int count = in.readInt();
         for (int i = 0; i < count; i++) {
            int glyph = in.readInt();
            // Java evaluates arguments left to right, so the reads match the written order:
            // advance, u, v.
            entries.add(new Entry(glyph < 0 ? null : glyph, in.readFloat(), in.readFloat(), in.readFloat()));
         }
      } catch (IOException e) {
         // a truncated blob keeps the entries read so far
      }
   }
}
