/*
 * Reads and writes a PDF cross-reference section together with its trailer dictionary, in either
 * the classic xref table form or the cross-reference stream form. Parsing enters through a
 * writer's writeChildren, which calls parseXRefSection. That method finds the section, falling
 * back to a backward search through findStartXRef, then fills both the document's XrefTable
 * identifiers and this object's own entry list through parseXRefTable or the stream decoding path.
 * Writing goes through getSerializer, which picks TableWriter or StreamWriter from the xrefStream
 * flag. Both writers build their output from the same entry list, trailer dictionary and
 * dataStart, and record the new section offset that is then written after startxref.
 */
package engine.document.nodes;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.forms.graphics.nodes.Size;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import lib.pdf.engine.core.filters.FilterChain;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.internal.runtime.core.collections.ItemCollection;
import app.forms.runtime.core.CharsetErrors.CacheStorage.AuthParams;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.util.base.Coercions;
import app.pdf.engine.model.xref.XrefEntry;
import app.pdf.engine.model.xref.XrefTable;
import pdf.core.document.CharClassifier;
import pdf.core.document.PdfDocument;
import app.text.writer.Element;
import app.text.writer.NodeWriter;
import app.text.writer.SerializationException;
import io.randomaccess.TokenReader;
import io.randomaccess.ByteWriter;
import doc.encryption.SecurityHandler;
import pdf.catalog.SparseList;
import app.fields.widgets.ListWidget;
import pdf.chart.PdfSignatureUtils;

import java.util.Iterator;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.AbstractPdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.LazyPdfStream;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ObjectStreamTable;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ObjectTreeNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfUtils;

/**
 * The value held by this object is its trailer dictionary: getValue, setValue and getParser all
 * use the same field, so writing the trailer and reading Encrypt or ID both go through it.
 */
public final class FontCacheEntry extends AbstractPdfObject implements IndirectReference2, Element {
   /**
    * Generation given to the object 0 entry that both builders insert; in a cross-reference stream
    * it forces at least two bytes for the generation column.
    */
   private static int MAX_GENERATION = 65535;
   /**
    * Per-writer-class values returned by getKey, the first for the table form and the next for the
    * stream form.
    */
   private static BasicRasterizer blockCache = Coercions.typeInfo(TableWriter.class);
   private static BasicRasterizer inverseBlockCache = Coercions.typeInfo(StreamWriter.class);
   /**
    * Chooses the serializer and the getKey result; change it only through setXrefStream so that
    * the Type key follows it.
    */
   private boolean xrefStream;
   /**
    * Byte position of the section, set when parsing and again by each writer; getOffset returns
    * it, and it is written after startxref unless originalXrefOffset is set.
    */
   private long xrefOffset;
   /**
    * After parsing a table it marks where the last subsection's rows begin, after writing a table
    * it is the body start plus the first header line, and after writing a stream it equals
    * xrefOffset.
    */
   private long entriesOffset;
   /**
    * Indirect object carrying the cross-reference stream; set when a stream is parsed and replaced
    * by a new object on each stream write.
    */
   private PdfStringObject xrefObject;
   /**
    * Amount added to each nonzero object's offset when entries are written; parseXRefSection
    * resets it to 0.
    */
   private long dataStart;
   /**
    * Built lazily by getWriterContext from the document and trailer, then reused; nothing in this
    * class clears it.
    */
   private SecurityHandler xrefStreamCache;
   /**
    * Negative means unset; when zero or more, both writers write it after startxref instead of the
    * freshly recorded offset.
    */
   private long originalXrefOffset = -1L;
   /**
    * Entries owned by this section and written by both writers; parsing adds only entries that
    * were not already in the XrefTable's identifiers.
    */
   private AuthParams xrefEntries;
   private PdfDictionary dictionary;
   private PdfObjectSource document;
   private XrefTable xrefTable;

   /**
    * The items are added one by one to a new list, so later additions to the iterable are not
    * seen.
    */
   public FontCacheEntry(Iterable items, PdfDictionary dictionary, PdfDocument source) {
      super(source);
      this.xrefEntries = new AuthParams();
      for (Object item : items) {
         this.xrefEntries.add(item);
      }
      this.dictionary = dictionary;
      this.document = source;
      this.xrefTable = source.getXref();
      // Must run after dictionary is assigned, because setXrefStream adds or removes its Type key;
      // a dictionary holding an XRef key selects the stream form.
      this.setXrefStream(dictionary.containsKey("XRef"));
   }

   /**
    * Starts an empty section with a new dictionary from the factory; xrefStream stays false, so
    * TableWriter is used until a stream is parsed.
    */
   public FontCacheEntry(XrefTable xrefTable, PdfObjectSource source) {
      super(source);
      this.xrefTable = xrefTable;
      this.dictionary = (PdfDictionary)PdfObjectFactory.createPdfObject(7, source);
      this.document = source;
      this.xrefEntries = new AuthParams();
   }

   public FontCacheEntry(PdfObjectSource source) {
      this(source.getXref(), source);
   }

   /**
    * Builds an unfiltered cross-reference stream from entries. It inserts the object 0 entry,
    * shifts offsets by dataStart, sorts, sizes the W columns to the largest values, groups
    * consecutive ids into Index pairs and packs one fixed-width row per entry. The caller's list
    * is changed in place: the object 0 entry stays in it, it is left sorted, and nonzero offsets
    * keep the shift.
    */
   static app.stream.StreamObject buildXRefStream(AuthParams entries, PdfDictionary trailer, long dataStart) {
      // object 0 heads the free list
      XrefEntry zeroEntry = new XrefEntry();
      // In-use flag 1 is also what parsing gives free (type 0) entries.
      zeroEntry.setInUseFlag(1);
      zeroEntry.setId(0);
      zeroEntry.setOffset(0L);
      zeroEntry.setGeneration(MAX_GENERATION);
      entries.add(zeroEntry);
      Iterator iterator = entries.iterator();
      long maxGeneration = 0L;
      long maxOffset = 0L;

      // A single pass applies the dataStart shift and finds the largest generation and offset, so
      // the widths below cover the shifted values.
      while(iterator.hasNext()) {
         XrefEntry entry = (XrefEntry)iterator.next();
         if (entry.getGeneration() > maxGeneration) {
            maxGeneration = entry.getGeneration();
         }

         // Object 0 is never shifted, and a zero or negative dataStart leaves every offset
         // unchanged. Example: dataStart 500 turns offset 17 into 517.
         if (dataStart > 0L && entry.getId() > 0) {
            entry.setOffset(entry.getOffset() + dataStart);
         }

         if (entry.getOffset() > maxOffset) {
            maxOffset = entry.getOffset();
         }
      }

      entries.sort(new XrefEntry.XrefEntryComparator());
      // Relies on the sort leaving the highest id last. Example: ids 0, 1, 2 and 5 give Size 6.
      int size = ((XrefEntry)entries.get(entries.size() - 1)).getId() + 1;
      SequenceNode index = (SequenceNode)PdfObjectFactory.createPdfObject(6, trailer);
      SequenceNode widths = (SequenceNode)PdfObjectFactory.createPdfObject(6, trailer);

      // byte widths needed for the generation and offset fields
      int generationWidth;
      // Smallest byte count whose range holds maxGeneration. With the object 0 entry at 65535,
      // 65535 >> 8 is 255, so the loop goes on, and 65535 >> 16 is 0, giving 2.
      for(generationWidth = 1; maxGeneration >> generationWidth * 8 > 0L; ++generationWidth) {
      }

      int offsetWidth;
      // Same rule for offsets. Example: maxOffset 70000 gives 273 after >> 8, 1 after >> 16 and 0
      // after >> 24, so offsetWidth is 3.
      for(offsetWidth = 1; maxOffset >> offsetWidth * 8 > 0L; ++offsetWidth) {
      }

      // W lists a one-byte type column, then the offset column, then the generation column.
      widths.append(PdfObjectFactory.createPdfObject(10, 1));
      widths.append(PdfObjectFactory.createPdfObject(10, offsetWidth));
      widths.append(PdfObjectFactory.createPdfObject(10, generationWidth));
      // Each break in consecutive ids closes a run. Example: ids 0, 1, 2, 5 and 6 produce Index [0
      // 3 5 2].
      int sectionStart = ((XrefEntry)entries.get(0)).getId();
      int sectionLength = 1;

      for(int i = 1; i < entries.size(); ++i) {
         XrefEntry previous = (XrefEntry)entries.get(i - 1);
         XrefEntry current = (XrefEntry)entries.get(i);
         if (previous.getId() != current.getId() - 1) {
            index.append(PdfObjectFactory.createPdfObject(10, sectionStart));
            index.append(PdfObjectFactory.createPdfObject(10, sectionLength));
            sectionStart = current.getId();
            sectionLength = 1;
         } else {
            ++sectionLength;
         }
      }

      // The last run is never closed inside the loop, so it is appended here.
      index.append(PdfObjectFactory.createPdfObject(10, sectionStart));
      index.append(PdfObjectFactory.createPdfObject(10, sectionLength));
      // Rows are packed back to back into an array sized from the widths, so each toBytes row has
      // to be exactly 1 + offsetWidth + generationWidth bytes; any other length would overrun the
      // array or leave zero bytes at its end.
      byte[] data = new byte[(generationWidth + offsetWidth + 1) * entries.size()];
      Iterator entryIterator = entries.iterator();
      int position = 0;

      while(entryIterator.hasNext()) {
         byte[] row = ((XrefEntry)entryIterator.next()).toBytes(generationWidth, offsetWidth);
         int length = row.length;
         int i = 0;

         while(i < length) {
            data[position] = row[i];
            ++i;
            ++position;
         }
      }

      PdfDictionary streamDictionary = (PdfDictionary)PdfObjectFactory.createPdfObject(7, trailer);

      // Copies every other trailer key. W, Index and Size are recomputed below, and Filter and
      // DecodeParms are dropped because the data is stored without a filter.
      for(String key : (ItemCollection<String>)trailer.getKeys()) {
         if (!"W".equals(key) && !"Index".equals(key) && !"Size".equals(key) && !"DecodeParms".equals(key) && !"Filter".equals(key)) {
            streamDictionary.setItem(key, trailer.getValueOf(key));
         }
      }

      streamDictionary.setItem("W", widths);
      streamDictionary.setItem("Index", index);
      streamDictionary.setItem("Size", PdfObjectFactory.createPdfObject(10, size));
      // The stream is created with the filter for code 0 (no filter), so the rows are its data as
      // they are.
      return PdfObjectFactory.createStreamWithData(FilterChain.createByType(0), streamDictionary, data);
   }

   /**
    * Checks count characters from index[0] onward. index[0] advances past each character read,
    * including the first non-digit, so callers continue from the shared index; 48 to 57 are the
    * ASCII digits.
    */
   private static boolean isDigits(char[] chars, int[] index, int count) {
      for(int i = 0; i < count; ++i) {
         char c = chars[index[0]++];
         if (c < 48 || c > 57) {
            return false;
         }
      }

      return true;
   }

   /**
    * An existing Type is kept when switching to the stream form, while leaving the stream form
    * removes Type whatever its value.
    */
   private void setXrefStream(boolean value) {
      this.xrefStream = value;
      if (this.xrefStream && !this.dictionary.containsKey("Type")) {
         this.dictionary.setItem("Type", PdfObjectFactory.createName("XRef"));
      } else if (!this.xrefStream) {
         this.dictionary.remove("Type");
      }

   }

   /**
    * Parses the section at the reader's position into target, which must be a FontCacheEntry. It
    * takes an xref keyword at or near the position; otherwise it parses a cross-reference stream
    * object, and if that fails with the message Wrong object format. it searches backward for
    * another start. Line-break mode stays off throughout and is restored in finally.
    */
   static void parseXRefSection(TokenReader reader, PdfObject target) {
      try {
         // Kept as the offset the backward search excludes, and as the fallback start when only a
         // table can be read.
         long startPosition = reader.getPosition();
         reader.getContext().setLineBreak(false);
         reader.reset();
         FontCacheEntry entry = (FontCacheEntry)target;
         // dataStart is reset so that parsed offsets are taken as they stand in the file.
         entry.setDataStart(0L);
         entry.xrefOffset = reader.getPosition();
         entry.entriesOffset = reader.getPosition();
         NodeWriter parser = PdfObjectFactory.createEmptyFilterList();
         long xrefPosition = reader.getPosition();
         // Offsets already parsed may arrive as the tag of the first context element. It is popped
         // here, so it is used once, and null means nothing is excluded.
         AuthParams visitedOffsets = null;
         if (reader.getContext().size() > 0) {
            visitedOffsets = Coercions.castOrNull(reader.getContext().get(0).getTag(), AuthParams.class);
            reader.getContext().pop();
         }

         if (!"xref".equals(reader.readString(4))) {
            // look for the keyword shortly before or after the expected position
            long from = reader.getPosition() - 300L > 1L ? reader.getPosition() - 300L : 1L;
            long to = reader.getPosition() + 100L > reader.getLength() - 4L ? reader.getLength() - 4L : reader.getPosition() + 100L;

            // The scan stops at the first startxref, leaving xrefPosition unchanged, or at the
            // first xref, taking its start; the bounds are clamped to 1 and to length minus 4.
            for(; from < to; ++from) {
               reader.seek(from, 0);
               if ("startxref".equals(reader.readString(9))) {
                  break;
               }

               if ("xref".equals(reader.readString(4))) {
                  xrefPosition = from;
                  break;
               }
            }

            // Returns to the xref that was found, or to the original position when none was found.
            reader.seek(xrefPosition, 0);
         }

         // A table is parsed only when the position after the keyword has not been visited, so an
         // already parsed table is not read twice; otherwise the stream path is tried.
         if ("xref".equals(reader.readString(4)) && (visitedOffsets == null || !visitedOffsets.contains(reader.getPosition()))) {
            parseXRefTable(reader, entry);
         } else {
            PdfObject xrefStreamObject = PdfObjectFactory.createPdfObject(8, Coercions.castOrNull(entry, PdfObjectSource.class));
            boolean isStream = true;

            try {
               xrefPosition = reader.getPosition();
               PdfObject[] holder = new PdfObject[]{xrefStreamObject};
               parser.writeChildren(reader, holder);
               xrefStreamObject = holder[0];
            } catch (RuntimeException e) {
               if (!"Wrong object format.".equals(e.getMessage())) {
                  throw e;
               }

               reader.seek(xrefPosition, 0);
               // The first search runs backward from at most 400 bytes past the position (or
               // length minus 9) down to the file start, and the second from the file tail down to
               // that limit, so nearby candidates are found first. When a search fails, the reader
               // is put back where it was.
               long searchLimit = reader.getLength() < reader.getPosition() + 400L ? reader.getLength() - 9L : reader.getPosition() + 400L;
               if (!findStartXRef(reader, startPosition, searchLimit, 1L, visitedOffsets)) {
                  findStartXRef(reader, startPosition, reader.getLength() - 9L, searchLimit, visitedOffsets);
               }

               if ("xref".equals(reader.readString(4))) {
                  entry.xrefOffset = reader.getPosition();
                  parseXRefTable(reader, entry);
                  isStream = false;
               } else if (!(new IndirectReference()).parseReference(reader, true, new int[]{0}, new int[]{0})) {
                  entry.getXref().sortEntries();
                  if (entry.getXref().getIdentifiers().size() <= 2) {
                     throw new ListWidget("Cross reference table or cross refference stream not found");
                  }

                  entry.xrefOffset = startPosition;
                  // parseXRefTable first consumes four characters, so the seek steps back four
                  // from the start position.
                  reader.seek(entry.xrefOffset - 4L, 0);
                  parseXRefTable(reader, entry);
                  isStream = false;
               } else {
                  entry.xrefOffset = reader.getPosition();
                  reader.getPosition();
                  PdfObject[] holder = new PdfObject[]{xrefStreamObject};
                  parser.writeChildren(reader, holder);
                  xrefStreamObject = holder[0];
               }
            }

            if (isStream) {
               // From here the stream's own dictionary replaces the trailer, and its decoded data
               // is turned into entries.
               entry.xrefObject = (PdfStringObject)xrefStreamObject;
               ContextProvider content = xrefStreamObject.asStream();
               content.getSourceType();

               try {
                  // The previous trailer's ID is carried over when the stream dictionary has none.
                  PdfObject id = entry.dictionary.getItem("ID");
                  entry.dictionary = content.getSourceType().getDictionary();
                  if (!entry.dictionary.containsKey("ID") && id != null) {
                     entry.dictionary.setItem("ID", id);
                  }

                  // The whole decoded stream is read into one array before it is split into rows.
                  int length = (int)content.getSourceType().getDecodedData().getLength();
                  byte[] data = new byte[length];
                  AbstractStream decodedData = content.getSourceType().getDecodedData();
                  long row = 0L;
                  decodedData.seek(0L, 0);
                  content.getSourceType().getDecodedData().readInto(data, 0, (int)content.getSourceType().getDecodedData().getLength());
                  PdfDictionary streamDictionary = content.getSourceType().getDictionary();
                  int size = ((PdfNumber)streamDictionary.getValueOf("Size")).getIntValue();
                  SequenceNode index;
                  // Without Index, a single run covering ids 0 to Size minus 1 is assumed.
                  if (streamDictionary.containsKey("Index")) {
                     index = (SequenceNode)streamDictionary.getValueOf("Index");
                  } else {
                     index = (SequenceNode)PdfObjectFactory.createPdfObject(6, streamDictionary);
                     index.append(PdfObjectFactory.createPdfObject(10, 0));
                     index.append(PdfObjectFactory.createPdfObject(10, size));
                  }

                  SequenceNode widths = (SequenceNode)streamDictionary.getValueOf("W");
                  int rowWidth = 0;
                  // W is checked before use: at most three widths, none negative, a sum that does
                  // not overflow int, and a positive total row width.
                  if (widths.getCount() > 3) {
                     throw new SerializationException("Invalid W array in cross reference stream");
                  }

                  for(int i = 0; i < widths.getCount(); ++i) {
                     int width = ((PdfNumber)widths.getNodeAt(i)).getIntValue();
                     if (width < 0 || rowWidth > Integer.MAX_VALUE - width) {
                        throw new SerializationException("Invalid W array in cross reference stream");
                     }

                     rowWidth += width;
                  }

                  if (rowWidth <= 0) {
                     throw new SerializationException("Invalid W array in cross reference stream");
                  }

                  // split the decoded data into rows of big-endian fields
                  long[][] rows = new long[length / rowWidth][];
                  // rows holds length / rowWidth rows, and bytes after the last whole row are
                  // ignored. position runs across all rows, because each row reads exactly
                  // rowWidth bytes.
                  int position = 0;

                  while(row < rows.length) {
                     long[] fields = new long[3];

                     for(int field = 0; field < widths.getCount(); ++field) {
                        int width = ((PdfNumber)widths.getNodeAt(field)).getIntValue();

                        for(int b = 1; b <= width; ++position) {
                           // Fields are big-endian: each byte is shifted left by eight bits for
                           // each byte still to come. Example: W [1 2 1] and bytes 01 00 1A 00
                           // give type 1, then 26, then 0. Fields with no W entry stay 0.
                           fields[field] += (long)((data[position] & 255) << (width - b << 3));
                           ++b;
                        }
                     }

                     rows[(int)row] = fields;
                     ++row;
                  }

                  AuthParams entries = new AuthParams();
                  int current = 0;
                  int section = 0;

                  // Index is read as pairs of first id and count, each pair taking the next count
                  // rows in order. A missing count, a negative value, more rows than remain or an
                  // id overflow raises a SerializationException.
                  while(section < index.getCount()) {
                     if (section + 1 >= index.getCount()) {
                        throw new SerializationException("Invalid Index array in cross reference stream");
                     }

                     int objectId = ((PdfNumber)index.getNodeAt(section)).getIntValue();
                     int sectionCount = ((PdfNumber)index.getNodeAt(section + 1)).getIntValue();
                     if (objectId < 0 || sectionCount < 0 || sectionCount > rows.length - current || objectId > Integer.MAX_VALUE - sectionCount) {
                        throw new SerializationException("Invalid Index array in cross reference stream");
                     }

                     int end = sectionCount + current;

                     while(current < end) {
                        XrefEntry xrefEntry = new XrefEntry();
                        // The type column picks the entry kind: 0 is free with the next free id
                        // and a generation, 1 is in use with an offset, and 2 is compressed with
                        // an object stream id and an index. Any other type keeps the defaults and
                        // only gets its id.
                        int type = (int)rows[current][0];
                        switch (type) {
                           case 0:
                              xrefEntry.setInUseFlag(1);
                              xrefEntry.setNextFreeId((int)rows[current][1]);
                              xrefEntry.setGeneration((int)rows[current][2]);
                              break;
                           case 1:
                              xrefEntry.setInUseFlag(0);
                              xrefEntry.setOffset((int)rows[current][1]);
                              xrefEntry.setGeneration((int)rows[current][2]);
                              break;
                           case 2:
                              xrefEntry.setInUseFlag(0);
                              xrefEntry.setCompressed(true);
                              xrefEntry.setStreamObjectId((int)rows[current][1]);
                              xrefEntry.setIndexInStream((int)rows[current][2]);
                        }

                        // Ids count up inside a run, and object 0 is dropped, since the builders
                        // add their own.
                        xrefEntry.setId(objectId++);
                        if (xrefEntry.getId() != 0) {
                           entries.add(xrefEntry);
                        }

                        ++current;
                     }

                     section += 2;
                     current = end;
                  }

                  // Entries whose ids are already in the XrefTable's identifiers are dropped so
                  // that the earlier registration stays, and the object streams they name are
                  // noted.
                  AuthParams streamIds = new AuthParams();
                  SparseList identifiers = entry.getXref().getIdentifiers();
                  AuthParams knownEntries = new AuthParams();

                  for(int i = 0; i < entries.size(); ++i) {
                     if (identifiers.contains((XrefEntry)entries.get(i))) {
                        knownEntries.add(entries.get(i));
                     }
                  }

                  // Each object stream id is recorded once.
                  for(int i = 0; i < knownEntries.size(); ++i) {
                     int streamObjectId = ((XrefEntry)knownEntries.get(i)).getStreamObjectId();
                     if (streamObjectId != 0 && !streamIds.contains(streamObjectId)) {
                        streamIds.add(streamObjectId);
                     }

                     entries.remove(knownEntries.get(i));
                  }

                  // renumber the remaining entries inside each affected object stream
                  Iterator iterator = streamIds.iterator();

                  // Remaining entries in a noted stream get indexes 0, 1, 2 and so on in list
                  // order, replacing the indexes read from the stream.
                  while(iterator.hasNext()) {
                     int streamObjectId = (Integer)iterator.next();
                     int indexInStream = 0;

                     for(int i = 0; i < entries.size(); ++i) {
                        XrefEntry xrefEntry = (XrefEntry)entries.get(i);
                        if (xrefEntry.getStreamObjectId() == streamObjectId) {
                           xrefEntry.setIndexInStream(indexInStream);
                           ++indexInStream;
                        }
                     }
                  }

                  // New entries are registered in the XrefTable before the noted object streams
                  // are loaded, and only afterwards added to this section's own list.
                  entry.getXref().getIdentifiers().addAll(entries);
                  loadObjects(entry, streamIds);
                  entry.xrefEntries.addAll(entries);
               } finally {
                  // The decoded source is disposed even when decoding fails.
                  if (content.getSourceType() != null) {
                     content.getSourceType().dispose();
                  }

               }

               // Reached only when decoding completed; it adds Type XRef to the stream dictionary
               // if it is missing.
               entry.setXrefStream(true);
            }
         }

         // Builds and caches the writer context now that the final trailer is known; the result of
         // the Encrypt lookup is not used.
         entry.getWriterContext();
         entry.getNullObject();
      } catch (ClassCastException e) {
         throw new SerializationException(e.getMessage());
      } finally {
         reader.getContext().setLineBreak(true);
      }

   }

   /**
    * Reads subsections of a classic table up to the trailer keyword or the end of data,
    * registering entries through addEntry. It then parses the trailer dictionary and switches the
    * section to table form.
    */
   private static void parseXRefTable(TokenReader reader, FontCacheEntry entry) {
      NodeWriter parser = PdfObjectFactory.createEmptyFilterList();
      reader.reset();
      reader.readChars(new char[4], 0, 4);
      reader.reset();

      // Each subsection starts with a first id and a count. Up to count lines are read, and a line
      // that fails to parse ends the subsection with the reader back at that line.
      while(!"trailer".equals(reader.readString(7)) && reader.getPosition() != reader.getLength()) {
         long sectionPosition = reader.getPosition();
         PdfObject firstIdObject = PdfObjectFactory.createDefaultObject(10);
         PdfObject countObject = PdfObjectFactory.createDefaultObject(10);
         NodeWriter numberParser = PdfObjectFactory.createEmptyFilterList();
         PdfObject[] firstIdHolder = new PdfObject[]{firstIdObject};
         numberParser.writeChildren(reader, firstIdHolder);
         PdfObject firstIdValue = firstIdHolder[0];
         PdfObject[] countHolder = new PdfObject[]{countObject};
         numberParser.writeChildren(reader, countHolder);
         PdfObject countValue = countHolder[0];
         reader.reset();
         int count = ((PdfNumber)countValue).getIntValue();
         int firstId = ((PdfNumber)firstIdValue).getIntValue();
         entry.entriesOffset = reader.getPosition();

         // Ids are firstId plus the line number. Example: header 5 3 gives ids 5, 6 and 7.
         for(int i = 0; i < count; ++i) {
            long linePosition = reader.getPosition();
            char[] line = new char[18];
            reader.readChars(line, 0, 18);
            reader.reset();
            XrefEntry xrefEntry = new XrefEntry();
            int id = firstId + i;

            try {
               xrefEntry.parseEntry(line, id);
            } catch (RuntimeException e) {
               reader.seek(linePosition, 0);
               break;
            }

            // Object 0 is skipped, since the builders supply it when writing.
            if (xrefEntry.getId() != 0) {
               addEntry(xrefEntry, entry);
            }
         }

         // entries beyond the declared count of the subsection
         reader.reset();
         // Extra lines are accepted while they match isXRefEntry, each taking id firstId plus the
         // running count.
         char[] line = StringUtils2.toCharArray(reader.readString(18));
         if (isXRefEntry(line)) {
            while(true) {
               long linePosition = reader.getPosition();
               reader.reset();
               XrefEntry xrefEntry = new XrefEntry();

               try {
                  xrefEntry.parseEntry(line, firstId + count);
               } catch (BaseException e) {
                  reader.seek(linePosition, 0);
                  break;
               }

               addEntry(xrefEntry, entry);
               // Moves 18 characters forward from the current position before reading the next
               // candidate line.
               reader.seek(18L, 1);
               reader.reset();
               line = StringUtils2.toCharArray(reader.readString(18));
               if (!isXRefEntry(line)) {
                  break;
               }

               // count grows only for nonzero ids, so the next extra line gets the following id.
               if (xrefEntry.getId() != 0) {
                  ++count;
               }
            }
         }

         // If nothing was consumed, the reader moves one byte, so a malformed subsection cannot
         // stall the loop.
         if (reader.getPosition() == sectionPosition) {
            reader.readByte();
         }
      }

      // Consumes the trailer keyword, then parses the dictionary after it unless the reader is
      // already at the end.
      reader.readChars(new char[7], 0, 7);
      PdfDictionary dictionary = entry.dictionary;
      PdfObject trailer = dictionary;
      PdfObject id = dictionary.getItem("ID");
      if (reader.getPosition() != reader.getLength()) {
         PdfObject[] holder = new PdfObject[]{trailer};
         parser.writeChildren(reader, holder);
         trailer = holder[0];
      }

      // A trailer without ID receives the ID held before parsing, if there was one.
      PdfDictionary trailerDictionary = trailer.asDictionary();
      if (!trailerDictionary.containsKey("ID") && id != null) {
         trailerDictionary.setItem("ID", id);
      } else if (!trailer.asDictionary().containsKey("ID") && id != null) {
         SequenceNode ids = trailerDictionary.getValueOf("ID").asArray();
         if (CharClassifier.isNullOrEmpty(ids.getCount() > 0 ? ids.getNodeAt(0).asString().getRawText() : "")) {
            trailerDictionary.setItem("ID", id);
         }
      }

      // Removes Type, so the section is written out again as a table.
      entry.setXrefStream(false);
   }

   /**
    * Scans backward one byte at a time, from from down to just above to. It looks for a startxref
    * whose offset leads to an xref keyword, an xref keyword that is not part of startxref, or a
    * /XRef name. On success the reader is left at the found position and true is returned;
    * otherwise it goes back to where it was and false is returned.
    */
   private static boolean findStartXRef(TokenReader reader, long excludedOffset, long from, long to, AuthParams visitedOffsets) {
      NodeWriter parser = PdfObjectFactory.createEmptyFilterList();
      long position = reader.getPosition();
      boolean found;

      while(true) {
         if (from <= to) {
            found = false;
            break;
         }

         reader.seek(from, 0);
         // The first byte selects the check: 115 is s, 120 is x and 47 is the slash.
         byte current = reader.peekByte();
         checks: {
            if (current == 115 && "startxref".equals(reader.readString(9))) {
               reader.seek(reader.getPosition() + 9L + 1L, 0);
               PdfObject[] holder = new PdfObject[]{PdfObjectFactory.createDefaultObject(10)};
               parser.writeChildren(reader, holder);
               long offset = holder[0].asNumber().getLongValue();
               // An offset outside the file, equal to excludedOffset or already visited moves the
               // scan on to the next byte; otherwise an xref keyword must sit at that offset.
               if (offset > reader.getLength() || offset == excludedOffset || containsOffset(visitedOffsets, offset) || offset >= reader.getLength() || offset < 0L) {
                  break checks;
               }

               reader.seek(offset, 0);
               if ("xref".equals(reader.readString(4))) {
                  position = offset;
                  found = true;
                  break;
               }
            }

            // An xref that has already been visited is skipped; otherwise it is accepted only when
            // the text read after stepping back is not startxref.
            if (current == 120 && "xref".equals(reader.readString(4))) {
               if (containsOffset(visitedOffsets, reader.getPosition())) {
                  break checks;
               }

               reader.seek(reader.getPosition() - 5L, 0);
               if (!"startxref".equals(reader.readString(9))) {
                  position = from;
                  found = true;
                  break;
               }
            }

            // A /XRef name ends the search whether or not an object header is found before it.
            if (current == 47 && StringUtils2.concat("/", "XRef").equals(reader.readString(5))) {
               // walk back to the "n g obj" header of the cross-reference stream
               IndirectReference reference = new IndirectReference();
               found = false;
               boolean visited = false;
               int objectNumber = 0;
               int generation = 0;

               while(!found && !visited) {
                  // Steps back one byte per pass. At each whitespace the text that follows is
                  // tried as an object header, and a header that has already been visited ends the
                  // walk without success.
                  reader.seek(-1L, 1);
                  if (CharClassifier.isWhitespace(reader.peek())) {
                     long candidatePosition = reader.getPosition();
                     reader.reset();
                     int[] objectNumberHolder = new int[]{objectNumber};
                     int[] generationHolder = new int[]{generation};
                     boolean parsed = reference.parseReference(reader, true, objectNumberHolder, generationHolder);
                     objectNumber = objectNumberHolder[0];
                     generation = generationHolder[0];
                     // position becomes the reader's position after the header has been parsed.
                     if (parsed) {
                        if (containsOffset(visitedOffsets, reader.getPosition())) {
                           visited = true;
                        } else {
                           position = reader.getPosition();
                           found = true;
                        }
                     } else {
                        reader.seek(candidatePosition, 0);
                     }
                  }
               }
               break;
            }
         }

         --from;
      }

      // Restores the found position or the starting one.
      reader.seek(position, 0);
      return found;
   }

   /**
    * Loads each listed object stream that the XrefTable does not yet hold, wrapping it as an
    * ObjectStreamTable and registering it; objects fetched as null are skipped.
    */
   private static void loadObjects(FontCacheEntry entry, AuthParams streamIds) {
      Iterator iterator = streamIds.iterator();

      while(iterator.hasNext()) {
         int id = (Integer)iterator.next();
         if (entry.getXref().getPdfObject(id) == null) {
            try {
               PdfStringObject object = entry.getXref().getObjectAt(id, 0);
               if (object != null) {
                  ObjectStreamTable table = PdfObjectFactory.wrapObject(object);
                  entry.getXref().setPdfObject(table);
               }
            } catch (Exception e) {
               // object streams that cannot be loaded are skipped
            }
         }
      }

   }

   /**
    * Tests the fixed start of a table line: positions 0 to 9 are digits, 10 is a space, 11 to 15
    * are digits and 16 is a space. Example: 0000000017 00000 n passes; character 17 is not
    * checked.
    */
   private static boolean isXRefEntry(char[] line) {
      int[] index = new int[]{0};
      if (!isDigits(line, index, 10)) {
         return false;
      } else if (line[index[0]++] != 32) {
         return false;
      } else if (!isDigits(line, index, 5)) {
         return false;
      } else {
         return line[index[0]] == 32;
      }
   }

   /**
    * Writes the classic table body, where each run of consecutive ids becomes a header line with
    * first id and count, followed by its entries. firstLineLength[0] receives the length of the
    * first header without its CRLF. The object 0 entry is removed again at the end, but entries
    * stays sorted and free entries keep their rewritten offsets.
    */
   static String buildXRefTable(AuthParams entries, long dataStart, int[] firstLineLength) {
      StringBuilder builder = new StringBuilder();
      XrefEntry zeroEntry = new XrefEntry();
      boolean firstSection = true;
      zeroEntry.setInUseFlag(1);
      zeroEntry.setId(0);
      zeroEntry.setOffset(0L);
      zeroEntry.setGeneration(MAX_GENERATION);
      entries.add(zeroEntry);
      entries.sort(new XrefEntry.XrefEntryComparator());
      AuthParams sections = new AuthParams();
      sections.add(new AuthParams());
      int i = 0;
      int section = 0;
      int nextFree = 0;

      while(i < entries.size()) {
         AuthParams currentSection = (AuthParams)sections.get(section);
         XrefEntry xrefEntry = (XrefEntry)entries.get(i);
         currentSection.add(xrefEntry);
         // Free entries (flag 1) are chained inside each run: each gets the id of the previous
         // free entry in the run, and the first gets 0. Example: free ids 0, 4 and 7 in one run
         // get 0, 0 and 4.
         if (xrefEntry.getInUseFlag() == 1) {
            xrefEntry.setOffset(nextFree);
            nextFree = xrefEntry.getId();
         }

         ++i;
         // A gap in ids starts a new run, and the chain restarts at 0.
         if (i < entries.size() && xrefEntry.getId() + 1 != ((XrefEntry)entries.get(i)).getId()) {
            ++section;
            sections.add(new AuthParams());
            nextFree = 0;
         }
      }

      firstLineLength[0] = 0;
      Iterator sectionIterator = sections.iterator();

      while(sectionIterator.hasNext()) {
         AuthParams currentSection = (AuthParams)sectionIterator.next();
         builder.append(IntFormatter.formatDefault(((XrefEntry)currentSection.get(0)).getId()));
         builder.append(" ");
         builder.append(currentSection.size());
         if (firstSection) {
            firstLineLength[0] = builder.length();
            firstSection = false;
         }

         builder.append("\r\n");
         Iterator entryIterator = currentSection.iterator();

         while(entryIterator.hasNext()) {
            XrefEntry xrefEntry = (XrefEntry)entryIterator.next();
            // Entries other than object 0 are formatted with the dataStart shift, while object 0
            // uses its record as it is.
            builder.append(xrefEntry.getId() > 0 ? xrefEntry.formatWithOffset(dataStart) : xrefEntry.formatRecord());
         }
      }

      entries.remove(zeroEntry);
      return builder.toString();
   }

   /**
    * Null means no offsets are excluded. Every element is unboxed and compared as a long, so the
    * elements must be Long.
    */
   private static boolean containsOffset(AuthParams offsets, long offset) {
      if (offsets == null) {
         return false;
      }

      Iterator iterator = offsets.iterator();
      boolean found = false;

      while(iterator.hasNext()) {
         if ((Long)iterator.next() == offset) {
            found = true;
         }
      }

      return found;
   }

   /**
    * Registers one parsed table entry. An entry not yet in the identifiers is inserted there and
    * appended to this section's list. For one already present nothing is added, but if it names an
    * object stream, its own index is set to 0 and that stream is loaded.
    */
   private static void addEntry(XrefEntry xrefEntry, FontCacheEntry entry) {
      AuthParams streamIds = new AuthParams();
      boolean known;
      if (entry.getXref().getIdentifiers().contains(xrefEntry)) {
         int streamObjectId = xrefEntry.getStreamObjectId();
         if (streamObjectId != 0 && !streamIds.contains(streamObjectId)) {
            streamIds.add(streamObjectId);
         }

         known = true;
      } else {
         known = false;
      }

      Iterator iterator = streamIds.iterator();

      while(iterator.hasNext()) {
         int streamObjectId = (Integer)iterator.next();
         if (xrefEntry.getStreamObjectId() == streamObjectId) {
            xrefEntry.setIndexInStream(0);
         }
      }

      if (!known) {
         entry.getXref().getIdentifiers().insert(xrefEntry);
      }

      loadObjects(entry, streamIds);
      if (!known) {
         try {
            entry.xrefEntries.add(xrefEntry);
         } catch (OutOfMemoryError e) {
            // Rethrows with the current entry count as the message and the original stack trace.
            OutOfMemoryError error = new OutOfMemoryError(entry.xrefEntries.size() + " ");
            error.setStackTrace(e.getStackTrace());
            throw error;
         }
      }

   }

   public final PdfStringObject getXrefObject() {
      return this.xrefObject;
   }

   @Override
   public final PdfObjectSource getCopy() {
      // Returns this object itself, not a copy.
      return this;
   }

   @Override
   public final NodeWriter getSerializer() {
      // The xrefStream flag alone decides the output form.
      return !this.isXrefStream() ? new TableWriter() : new StreamWriter();
   }

   final void setEntriesOffset(long offset) {
      this.entriesOffset = offset;
   }

   @Override
   public final boolean canAccept(TokenReader reader) {
      // Accepts when the bytes returned by skipBytes(5) start with %%EOF.
      return this.matches(reader.skipBytes(5));
   }

   public final void setDataStart(long dataStart) {
      this.dataStart = dataStart;
   }

   @Override
   public final Object getValue() {
      return this.dictionary;
   }

   final void setXrefOffset(long offset) {
      this.xrefOffset = offset;
   }

   @Override
   public final int getTypeCode() {
      return 11;
   }

   @Override
   public final int getKind() {
      return 11;
   }

   @Override
   protected final PdfObject createEmpty() {
      // Passes this object as the new instance's source, so the new instance takes this section's
      // XrefTable.
      return new FontCacheEntry(this);
   }

   public final long getOriginalXrefOffset() {
      return this.originalXrefOffset;
   }

   @Override
   public final long getOffset() {
      // Written after startxref when no original offset is set.
      return this.xrefOffset;
   }

   @Override
   public final PdfDictionary getParser() {
      return this.dictionary;
   }

   @Override
   public final BasicRasterizer getKey() {
      return !this.isXrefStream() ? blockCache : inverseBlockCache;
   }

   @Override
   public final PdfDictionary getNullObject() {
      // Returns the Encrypt dictionary after unwrapping it, or null when the key is missing or
      // unwraps to null.
      if (this.getParser().containsKey("Encrypt")) {
         PdfObject encrypt = PdfUtils.unwrap(this.getParser().getValueOf("Encrypt"));
         if (encrypt != null) {
            return encrypt.asDictionary();
         }
      }

      return null;
   }

   public final long getDataStart() {
      return this.dataStart;
   }

   @Override
   public final XrefTable getXref() {
      return this.xrefTable;
   }

   @Override
   public final void setValue(Object value) {
      this.dictionary = (PdfDictionary)value;
   }

   @Override
   public final boolean matches(byte[] bytes) {
      return CharClassifier.startsWith(bytes, "%%EOF");
   }

   @Override
   public final SecurityHandler getWriterContext() {
      // Built once from the document and the trailer; later changes to the trailer do not rebuild
      // it.
      if (this.xrefStreamCache == null) {
         this.xrefStreamCache = PdfObjectFactory.createFontWithName(this.document, this.getParser(), null);
      }

      return this.xrefStreamCache;
   }

   public final boolean isXrefStream() {
      return this.xrefStream;
   }

   /**
    * Writes the classic table form; reading goes through the same parseXRefSection as the stream
    * writer.
    */
   public static class TableWriter implements NodeWriter {
      @Override
      public void write(ByteWriter writer, PdfObject object, long[] offset) {
         // offset[0] is cleared first and set to the xref offset only when writing succeeds.
         offset[0] = 0L;
         this.writeXRef(writer, object, true, offset);
      }

      @Override
      public void writeNode(ByteWriter writer, PdfObject object) {
         this.writeXRef(writer, object, false, new long[]{0L});
      }

      @Override
      public void writeChildren(TokenReader reader, PdfObject[] objects) {
         try {
            reader.getContext().setLineBreak(false);
            FontCacheEntry.parseXRefSection(reader, objects[0]);
         } finally {
            reader.getContext().setLineBreak(true);
         }

      }

      /**
       * Writes xref, the table body, trailer, the trailer dictionary, startxref with its offset
       * and then %%EOF, with line breaks off until it is done.
       */
      public void writeXRef(ByteWriter writer, PdfObject object, boolean storeOffset, long[] offset) {
         try {
            writer.getContext().setLineBreak(false);
            FontCacheEntry entry = (FontCacheEntry)object;
            NodeWriter objectWriter = PdfObjectFactory.createEmptyFilterList();
            String newLine = PdfSignatureUtils.repeatChar('\n', 1);
            // xrefOffset is taken before the keyword is written, so startxref points at the xref
            // keyword.
            entry.setXrefOffset(writer.getPosition());
            writer.writeString(StringUtils2.concat("xref", newLine));
            int[] firstLineLength = new int[]{0};
            String table = FontCacheEntry.buildXRefTable(entry.xrefEntries, entry.getDataStart(), firstLineLength);
            int headerLength = firstLineLength[0];
            // entriesOffset is the body start plus the length of the first header line.
            entry.setEntriesOffset(writer.getPosition() + (long)headerLength);
            writer.writeString(table);
            writer.writeString(PdfSignatureUtils.concatStrings("trailer", newLine));
            // Size is set to the XrefTable count plus one just before the trailer is written,
            // replacing any parsed value.
            entry.getParser().setItem("Size", PdfObjectFactory.createIntegerObject(entry.getXref().size() + 1));
            objectWriter.writeNode(writer, (PdfObject)entry.getValue());
            writer.writeString(PdfSignatureUtils.concatStrings(newLine, "startxref", newLine));
            // A stored original offset takes precedence over the one just recorded.
            objectWriter.writeNode(writer, entry.getOriginalXrefOffset() < 0L ? PdfObjectFactory.createPdfObject(10, Long.valueOf(entry.getOffset())) : PdfObjectFactory.createPdfObject(10, Long.valueOf(entry.getOriginalXrefOffset())));
            writer.writeString(PdfSignatureUtils.concatStrings(newLine, "%%EOF", newLine));
            if (storeOffset) {
               offset[0] = entry.getOffset();
            }
         } catch (ClassCastException e) {
            throw new SerializationException(e.getMessage());
         } finally {
            writer.getContext().setLineBreak(true);
         }

      }
   }

   /**
    * Writes the cross-reference stream form. Its private constructor lets only the enclosing class
    * create it, as getSerializer does.
    */
   static class StreamWriter implements NodeWriter {
      private StreamWriter() {
      }

      /**
       * Adds an entry for the stream object itself, builds the stream from all entries, writes it
       * as a new indirect object and then writes startxref and %%EOF. The stream's own entry must
       * carry its offset before the stream is built, because its row is part of the data.
       */
      private static void writeXRefStream(ByteWriter writer, PdfObject object, boolean storeOffset, long[] offset) {
         try {
            FontCacheEntry entry = (FontCacheEntry)object;
            NodeWriter objectWriter = PdfObjectFactory.createEmptyFilterList();
            String newLine = PdfSignatureUtils.repeatChar('\n', 1);
            // The CRLF is written before the position is read, so the stream's offset does not
            // include it.
            writer.writeString("\r\n");
            XrefEntry streamEntry = new XrefEntry();
            streamEntry.setInUseFlag(0);
            // The stream gets the next free object number with generation 0.
            streamEntry.setId(entry.getXref().getNextObjectNumber());
            streamEntry.setGeneration(0);
            entry.xrefObject = PdfObjectFactory.createIndirectObject(entry.document, streamEntry.getId(), streamEntry.getGeneration());
            entry.document.getXref().registerObject(entry.getXrefObject());
            streamEntry.setOffset(writer.getPosition());
            // Listing its own entry makes the stream describe itself.
            entry.xrefEntries.add(streamEntry);
            LazyPdfStream stream = (LazyPdfStream)PdfObjectFactory.createPdfObject(9, Coercions.castOrNull(entry, PdfObjectSource.class));
            PdfDictionary dictionary = entry.getParser();
            // buildXRefStream shifts every nonzero offset in the list by dataStart, this one
            // included.
            stream.setValue(FontCacheEntry.buildXRefStream(entry.xrefEntries, dictionary, entry.getDataStart()));
            entry.getXrefObject().setValue(stream);
            writer.getContext().setLineBreak(false);
            long[] writtenOffset = new long[]{0L};
            // The offset actually written is taken from the write call and becomes both xrefOffset
            // and entriesOffset.
            objectWriter.write(writer, entry.getXrefObject(), writtenOffset);
            entry.setXrefOffset(writtenOffset[0]);
            entry.setEntriesOffset(entry.getOffset());
            // Undoing the shift restores the position read before the build. A difference from the
            // written offset means the stream's row for itself does not match where it landed, so
            // writing stops with an exception. Example: position 1000 and dataStart 500 become
            // 1500 in the data and 1000 again here.
            streamEntry.setOffset(streamEntry.getOffset() - entry.getDataStart());
            if (entry.getOffset() != streamEntry.getOffset()) {
               throw new InvalidOperationException("Offset of the trailer is changed after serialization.");
            } else {
               writer.writeString(PdfSignatureUtils.concatStrings("startxref", newLine));
               objectWriter.writeNode(writer, entry.getOriginalXrefOffset() < 0L ? PdfObjectFactory.createPdfObject(10, Long.valueOf(entry.getOffset())) : PdfObjectFactory.createPdfObject(10, Long.valueOf(entry.getOriginalXrefOffset())));
               writer.writeString(PdfSignatureUtils.concatStrings(newLine, "%%EOF"));
               if (storeOffset) {
                  offset[0] = entry.getOffset();
               }

            }
         } catch (BaseException e) {
            // Library failures during writing are rethrown wrapped in ObjectTreeNode.
            throw new ObjectTreeNode(e);
         } finally {
            writer.getContext().setLineBreak(true);
         }

      }

      @Override
      public void write(ByteWriter writer, PdfObject object, long[] offset) {
         offset[0] = 0L;
         writeXRefStream(writer, object, true, offset);
      }

      @Override
      public void writeNode(ByteWriter writer, PdfObject object) {
         writeXRefStream(writer, object, false, new long[]{0L});
      }

      @Override
      public void writeChildren(TokenReader reader, PdfObject[] objects) {
         try {
            reader.getContext().setLineBreak(false);
            FontCacheEntry.parseXRefSection(reader, objects[0]);
         } finally {
            reader.getContext().setLineBreak(true);
         }

      }
   }
}
