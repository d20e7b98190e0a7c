/*
 * Wraps a CMapParser that maps a font's character codes to and from Unicode. The constructor reads
 * the font's encoding entry. A name, given directly or through a reference, goes to loadCMap. A
 * stream, given directly or through a reference, is parsed from its decoded data and then
 * disposed. Every lookup method reads the cMap field, so a constructor must have set it first. A
 * missing encoding entry, or an entry of any other kind, leaves it null.
 */
package font.encoding;

import app.forms.pdf.cmaps.CMapParser;
import app.forms.engine.fonts.ElementContext;
import app.forms.engine.fonts.SimpleFontBase;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.core.util.base.Coercions;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import app.stream.StreamObject;
import pdf.core.document.CharClassifier;

public class CMapEncoding {
   public CMapParser cMap;

   public CMapParser getCMap() {
      return this.cMap;
   }

   public CMapEncoding(ElementContext element) {
      SimpleFontBase simpleFont = Coercions.castOrNull(element, SimpleFontBase.class);
      if (simpleFont.getEncodingEntry() != null) {
         if (simpleFont.getEncodingEntry().isName()) {
            this.loadCMap(simpleFont.getEncodingEntry().asName().getName());
         } else {
            ContextProvider cntx = null;
            if (simpleFont.getEncodingEntry().isStream()) {
               cntx = simpleFont.getEncodingEntry().asStream();
            } else if (simpleFont.getEncodingEntry().isReference() && simpleFont.getEncodingEntry().getReference().resolve().isName()) {
               this.loadCMap(simpleFont.getEncodingEntry().getReference().resolve().asName().getName());
            } else if (simpleFont.getEncodingEntry().isReference() && simpleFont.getEncodingEntry().getReference().resolve().isStream()) {
               cntx = simpleFont.getEncodingEntry().getReference().resolve().asStream();
            }

            if (cntx != null) {
               StreamObject cmapStream = cntx.getSourceType();

               // The finally block disposes the source stream after parsing, even when reading
               // CMapName or parsing throws.
               try {
                  PdfObject cmapId = simpleFont.getEncodingEntry().asDictionary().getValueOf("CMapName");
                  // A CMapName of OneByteIdentityH selects the parser constructor that takes the
                  // extra argument 1; any other name, or none, uses the one-argument form.
                  if (cmapId != null && cmapId.asName() != null && "OneByteIdentityH".equals(cmapId.asName().getName())) {
                     this.cMap = new CMapParser(cntx.getSourceType().getDecodedData(), 1);
                  } else {
                     this.cMap = new CMapParser(cmapStream.getDecodedData());
                  }
               } finally {
                  if (cmapStream != null) {
                     cmapStream.dispose();
                  }

               }
            }

         }
      }
   }

   public CMapEncoding(CMapParser cMapParser) {
      this.cMap = cMapParser;
   }

   private void loadCMap(String name) {
      // Predefined names come from CodeRangeTable; any other name gets an empty CMapParser rather
      // than leaving cMap null.
      if (CMapParser.isPredefinedCMap(name)) {
         this.cMap = CodeRangeTable.loadCMap(name);
      } else {
         this.cMap = new CMapParser();
      }

   }

   public char getCharCode(char value) {
      // The width passed to toHex is the CMap's Unicode length doubled by the shift; a length of 2
      // gives 4.
      String key = CharClassifier.toHex(value, this.cMap.getUnicodeLength() << 1);
      int[] code = this.cMap.getCodesForUnicode(key);
      // When the first code is a space, prefer the plain space code among the candidates.
      if (CharClassifier.isSpace(code[0]) && code.length > 0) {
         int[] candidates = code;
         int count = code.length;

         // If code[0] counts as a space and the candidates include 32, then 32 is returned; if
         // there is no 32, the loop ends and code[0] is used.
         for(int index = 0; index < count; ++index) {
            int i = candidates[index];
            if (i == 32) {
               return (char)i;
            }
         }
      }

      return (char)code[0];
   }

   public char toUnicode(char index) {
      // An empty Unicode string maps to 0; otherwise the string is parsed and narrowed to a char.
      return !this.cMap.getUnicode(index).equals("") ? (char)IntFormatter.parse(this.cMap.getUnicode(index), 515) : 0;
   }

   public String toUnicodeString(char index) {
      // Produces one char per Unicode value, so a code that maps to several values gives a longer
      // string.
      String[] unicodeValues = this.cMap.getUnicodes(index);
      char[] chars = new char[unicodeValues.length];

      for(int i = 0; i < unicodeValues.length; ++i) {
         chars[i] = !"".equals(unicodeValues[i]) ? (char)IntFormatter.parse(unicodeValues[i], 515) : 0;
      }

      return new String(chars);
   }
}
