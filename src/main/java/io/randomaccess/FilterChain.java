/*
 * Works out what comes next in a token reader from its leading byte. The constructor builds one
 * filter object per kind through PdfObjectFactory and files them in filterTable as ordered
 * candidate lists, keyed by first byte; the restricted flag shortens three of those lists.
 * findFilter reads a 10-byte window and returns the object built by the first candidate whose
 * readFrom succeeds. readNextByte reads a 6-byte window and returns the kind code of the first
 * candidate that accepts, or 0. Both keep the window in the buffer field and restore it after each
 * failed candidate. dispose clears every reference and either disposes or releases the reader.
 */
package io.randomaccess;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.core.collections.ObjectMap;
import app.forms.core.util.base.Box;
import app.forms.core.util.base.Coercions;
import app.text.writer.Element;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.LazyPdfStream;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public class FilterChain implements StreamFilter {
   /**
    * Look-ahead window from the latest skipBytes call; after a failed attempt the saved reference
    * is put back here.
    */
   private byte[] buffer;
   private TokenReader source;
   private PdfObject hexFilter;
   private PdfObject ascii85Filter;
   private PdfObject lzwFilter;
   private PdfObject flateFilter;
   private PdfObject runLengthFilter;
   private PdfObject dctFilter;
   private PdfObject predictorFilter;
   private PdfObject ccittFilter;
   private PdfObject jbig2Filter;
   private PdfObject headerFilter;
   private PdfObject cryptFilter;
   private PdfObject passthroughFilter;
   /**
    * Maps a first byte to the candidates tried in list order, and the first match wins, so order
    * sets priority; the digit keys and '-' share one array instance.
    */
   private ObjectMap<Byte, PdfObject[]> filterTable;

   /**
    * Throws ArgumentNullException when source is null, and pdfSource reaches only the factory
    * calls that take it. With restricted set, '<' tries only ascii85Filter then ccittFilter, '%'
    * tries only cryptFilter, and digits or '-' try only predictorFilter.
    */
   public FilterChain(TokenReader source, PdfObjectSource pdfSource, boolean restricted) {
      if(source == null) {
         throw new ArgumentNullException("reader");
      } else {
         this.source = source;
         this.hexFilter = PdfObjectFactory.createDefaultObject(5);
         this.ascii85Filter = PdfObjectFactory.createPdfObject(2, pdfSource);
         this.lzwFilter = PdfObjectFactory.createDefaultObject(3);
         this.flateFilter = PdfObjectFactory.createPdfObject(6, pdfSource);
         this.runLengthFilter = PdfObjectFactory.createPdfObject(9, pdfSource);
         this.dctFilter = PdfObjectFactory.createPdfObject(8, pdfSource);
         this.predictorFilter = PdfObjectFactory.createDefaultObject(10);
         this.ccittFilter = PdfObjectFactory.createPdfObject(7, pdfSource);
         this.jbig2Filter = PdfObjectFactory.createPdfObject(11, pdfSource);
         this.headerFilter = PdfObjectFactory.createPdfObject(12, "PDF-1.0");
         this.cryptFilter = PdfObjectFactory.createDefaultObject(4);
         this.passthroughFilter = PdfObjectFactory.createDefaultObject(1);
         this.filterTable = new ObjectMap<>();
         // setNext hands the successor this link's previous link and disables it;
         // joining from the tail makes every link the previous one of its successor.
         ReaderFilter hexLink = new ReaderFilter(source, Coercions.castOrNull(this.hexFilter, Element.class));
         ReaderFilter ascii85Link = new ReaderFilter(source, Coercions.castOrNull(this.ascii85Filter, Element.class));
         ReaderFilter lzwLink = new ReaderFilter(source, Coercions.castOrNull(this.lzwFilter, Element.class));
         ReaderFilter flateLink = new ReaderFilter(source, Coercions.castOrNull(this.flateFilter, Element.class));
         ReaderFilter runLengthLink = new ReaderFilter(source, Coercions.castOrNull(this.runLengthFilter, Element.class));
         ReaderFilter dctLink = new ReaderFilter(source, Coercions.castOrNull(this.dctFilter, Element.class));
         ReaderFilter predictorLink = new ReaderFilter(source, Coercions.castOrNull(this.predictorFilter, Element.class));
         ReaderFilter ccittLink = new ReaderFilter(source, Coercions.castOrNull(this.ccittFilter, Element.class));
         ReaderFilter jbig2Link = new ReaderFilter(source, Coercions.castOrNull(this.jbig2Filter, Element.class));
         ReaderFilter headerLink = new ReaderFilter(source, Coercions.castOrNull(this.headerFilter, Element.class));
         ReaderFilter cryptLink = new ReaderFilter(source, Coercions.castOrNull(this.cryptFilter, Element.class));
         ReaderFilter passthroughLink = new ReaderFilter(source, Coercions.castOrNull(this.passthroughFilter, Element.class));
         // Trace of the joins: each setNext disables its argument, so after
         // hexLink.setNext(ascii85Link) only hexLink stays enabled and is its own previous, while
         // every other link forwards buffer reads and writes back along previous to it.
         cryptLink.setNext(passthroughLink);
         headerLink.setNext(cryptLink);
         jbig2Link.setNext(headerLink);
         ccittLink.setNext(jbig2Link);
         predictorLink.setNext(ccittLink);
         dctLink.setNext(predictorLink);
         runLengthLink.setNext(dctLink);
         flateLink.setNext(runLengthLink);
         lzwLink.setNext(flateLink);
         ascii85Link.setNext(lzwLink);
         hexLink.setNext(ascii85Link);

         //hexFilter (t, f)
         PdfObject[] hexTFBytes, lzwBytes, literalBytes, ascii85Bytes, flateBytes, runLengthBytes, commentBytes, passthroughBytes, nums, predictorBytes;
         hexTFBytes = new PdfObject[] { hexFilter };

         //lzwFilter (/)
         lzwBytes = new PdfObject[] { lzwFilter };

         //ascii85Filter/runLengthFilter/ccittFilter (<)
         if (restricted)
         {
            literalBytes = new PdfObject[] { ascii85Filter, ccittFilter };
         }
         else
         {
            literalBytes = new PdfObject[] { ascii85Filter, runLengthFilter, ccittFilter };
         }

         //ascii85Filter (()
         ascii85Bytes = new PdfObject[] { ascii85Filter };

         //flateFilter ([)
         flateBytes = new PdfObject[] { flateFilter };

         //runLengthFilter (s)
         runLengthBytes = new PdfObject[] { runLengthFilter };

         //jbig2Filter/headerFilter/cryptFilter (%)
         if (restricted)
         {
            commentBytes = new PdfObject[] { cryptFilter };
         }
         else
         {
            commentBytes = new PdfObject[] { jbig2Filter, headerFilter, cryptFilter };
         }

         //passthroughFilter (n)
         passthroughBytes = new PdfObject[] { passthroughFilter };

         //dctFilter/predictorFilter (0-9 -)
         if (restricted)
         {
            nums = new PdfObject[] { predictorFilter };
         }
         else
         {
            nums = new PdfObject[] { dctFilter, predictorFilter };
         }

         //predictorFilter (+ .)
         predictorBytes = new PdfObject[] { predictorFilter };

         this.filterTable.put((byte)116, hexTFBytes); //t
         // 'f' gets a separate array holding the same single hexFilter element as the 't' entry.
         this.filterTable.put((byte)102, hexTFBytes.clone()); //f
         this.filterTable.put((byte)47,  lzwBytes); //  /
         this.filterTable.put((byte)60,  literalBytes); //<
         this.filterTable.put((byte)40,  ascii85Bytes); // (
         this.filterTable.put((byte)91,  flateBytes); //  [
         this.filterTable.put((byte)115, runLengthBytes); // s
         this.filterTable.put((byte)37,  commentBytes); // %
         this.filterTable.put((byte)110, passthroughBytes); // n
         // Example: a window starting with '7' (55) looks up nums, so without restriction
         // dctFilter is tried before predictorFilter.
         this.filterTable.put((byte)48,  nums); // 0-9 -
         this.filterTable.put((byte)49,  nums);
         this.filterTable.put((byte)50,  nums);
         this.filterTable.put((byte)51,  nums);
         this.filterTable.put((byte)52,  nums);
         this.filterTable.put((byte)53,  nums);
         this.filterTable.put((byte)54,  nums);
         this.filterTable.put((byte)55,  nums);
         this.filterTable.put((byte)56,  nums);
         this.filterTable.put((byte)57,  nums);
         this.filterTable.put((byte)45,  nums);
         this.filterTable.put((byte)43,  predictorBytes); // +
         this.filterTable.put((byte)46,  predictorBytes); // .
      }
   }

   /**
    * Tries the candidates listed for the window's first byte in order, passing each the window and
    * the reader. Returns the PdfObject that the first successful readFrom writes into its one-slot
    * array. Returns null when the byte has no entry, when the entry is null, or when every
    * candidate fails. An empty window makes buffer[0] throw.
    */
   public PdfObject findFilter() {
      this.buffer = this.source.skipBytes(10);
      PdfObject[][] byFirst = new PdfObject[][] {null};
      new Box<>(null);
      // tryGetValue reports presence through its return value and hands back the list through the
      // one-slot array.
      boolean hasByte = this.filterTable.tryGetValue(this.buffer[0], byFirst);
      PdfObject[] filteredObjects = byFirst[0];
      if(!hasByte) {
         return null;
      } else if(filteredObjects == null) {
         return null;
      } else {
         for(int i = 0; i < filteredObjects.length; ++i) {
            // Every table entry must be an Element, otherwise this cast throws ClassCastException.
            Element filter = (Element)filteredObjects[i];
            byte[] prevBuffer = this.getBuffer();
            PdfObject[] obj = new PdfObject[] { null };
            boolean isMatch = filter.readFrom(this.buffer, this.source, obj);
            PdfObject result = obj[0];
            if(isMatch) {
               return result;
            }

            // The next candidate is handed the same window reference that this one started with.
            this.setBuffer(prevBuffer);
         }

         return null;
      }
   }

   /**
    * The reader is disposed here only when it has a stream and is at end of input. Otherwise it
    * stays set until the releaseSource call at the end, so a non-null reader gets exactly one of
    * the two.
    */
   @Override
   public void dispose() {
      if(this.source != null && this.source.getStream() != null && this.source.isEof()) {
         this.source.dispose();
         this.source = null;
      }

      if(this.buffer != null) {
         this.buffer = null;
      }

      // Release runs while the field still refers to the run-length object, before it is nulled
      // below.
      Coercions.castOrNull(this.runLengthFilter, LazyPdfStream.class).release();

      if(this.runLengthFilter != null) {
         this.runLengthFilter = null;
      }

      this.hexFilter = null;
      this.ascii85Filter = null;
      this.lzwFilter = null;
      this.flateFilter = null;
      this.runLengthFilter = null;
      this.dctFilter = null;
      this.predictorFilter = null;
      this.ccittFilter = null;
      this.jbig2Filter = null;
      this.headerFilter = null;
      this.cryptFilter = null;
      this.passthroughFilter = null;
      this.filterTable = null;
      // Reached with a non-null reader only when the reader was not disposed at the top.
      if(this.source != null) {
         this.source.releaseSource();
      }
      this.source = null;
   }

   @Override
   public byte[] getBuffer() {
      return this.buffer;
   }

   @Override
   public void setBuffer(byte[] buffer) {
      this.buffer = buffer;
   }

   /**
    * Reads a 6-byte window and returns the getKind code of the first candidate for its first byte
    * that accepts. ContextProvider and PdfStringObject candidates judge by reading from the reader
    * through canAccept, and the buffer reference is restored when they refuse. Other candidates
    * judge the window alone through matches. Example: '+' (43) looks up predictorBytes, so only
    * predictorFilter is asked.
    */
   @Override
   public int readNextByte() {
      this.buffer = this.source.skipBytes(6);
      PdfObject[][] localFilterTable = new PdfObject[][] {null};
      boolean firstFound = this.filterTable.tryGetValue(this.buffer[0], localFilterTable);
      PdfObject[] candidates;
      if(firstFound) {
         for(int i = 0; i < (candidates = localFilterTable[0]).length; ++i) {
            Element input = (Element)candidates[i];
            boolean byteAware = input instanceof ContextProvider || input instanceof PdfStringObject;
            if(byteAware) {
               byte[] savedBuffer = this.getBuffer();
               if(input.canAccept(this.source)) {
                  return input.getKind();
               }

               this.setBuffer(savedBuffer);
            } else if(input.matches(this.getBuffer())) {
               return input.getKind();
            }
         }
      }

      // 0 also covers a first byte with no table entry.
      return 0;
   }
}
