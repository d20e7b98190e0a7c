/*
 * Keeps a two-way mapping between integer character codes and glyph names in two hash tables,
 * which the add and replace methods update together. Subclasses fill the tables in their
 * constructors. copy and copyFrom duplicate the entries. encode and decode pass each character to
 * GlyphNameUtil together with this table.
 */
package font.encoding;

import app.forms.runtime.core.system.Convert;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;

import java.util.Iterator;

public class GlyphEncoding implements TextEncoder {
   private boolean strict = false;
   protected HashTable2 codeToName;
   protected HashTable2 nameToCode;

   public GlyphEncoding() {
      this.strict = false;
      this.codeToName = new HashTable2();
      this.nameToCode = new HashTable2();
   }

   public GlyphEncoding(boolean strict) {
      this.strict = false;
      this.codeToName = new HashTable2();
      this.nameToCode = new HashTable2();
   }

   public GlyphEncoding(GlyphEncoding src) {
      this.copyFrom(src);
   }

   public void copyFrom(GlyphEncoding src) {
      this.codeToName = new HashTable2();
      this.nameToCode = new HashTable2();

      Object key;
      // Fresh tables are built first, so any entries already held here are dropped before the
      // source's entries are set one by one.
      for(Iterator keys = src.codeToName.getKeys().iterator(); keys.hasNext(); this.codeToName.set(key, src.codeToName.getItem(key))) {
         key = keys.next();
      }

      for(Iterator keys = src.nameToCode.getKeys().iterator(); keys.hasNext(); this.nameToCode.set(key, src.nameToCode.getItem(key))) {
         key = keys.next();
      }

   }

   /**
    * Both directions are written. Adding code 65 twice with different names leaves both names in
    * nameToCode, each pointing to 65, while codeToName keeps only the last name.
    */
   public void addMapping(int code, String name) {
      this.codeToName.set(code, name);
      this.nameToCode.set(name, code);
   }

   // Codes are given as octal strings; an em dash entry is skipped.
   public void addEntry(String octCode, String name) {
      if (!"—".equals(octCode)) {
         // Parsed in radix 8, so "101" becomes 65.
         int code = Convert.ToInt32(octCode, 8);
         this.addMapping(code, name);
      }
   }

   public void replaceMapping(int code, String name) {
      if (this.codeToName.containsKey(code)) {
         this.codeToName.remove(code);
      }

      this.codeToName.set(code, name);
      this.nameToCode.set(name, code);
   }

   public void replaceOctalMapping(String octCode, String name) {
      if (!"—".equals(octCode)) {
         int code = Convert.ToInt32(octCode, 8);
         this.replaceMapping(code, name);
      }
   }

   public boolean containsCode(int code) {
      return this.codeToName.containsKey(code);
   }

   /**
    * Unknown names give 0, which cannot be told apart from a real mapping to code 0.
    */
   public int getCode(String name) {
      Object res = this.nameToCode.getItem(name);
      return res == null ? 0 : (Integer)res;
   }

   public String nameForCode(int code) {
      Object name = this.codeToName.getItem(code);
      return name == null ? ".notdef" : (String)name;
   }

   public EncodingCopy copy() {
      // The result is always a plain EncodingCopy, so only the entries of the two tables carry
      // over, not the subclass.
      EncodingCopy copy = new EncodingCopy();

      Object key;
      for(Iterator keys = this.codeToName.getKeys().iterator(); keys.hasNext(); copy.codeToName.set(key, this.codeToName.getItem(key))) {
         key = keys.next();
      }

      for(Iterator keys = this.nameToCode.getKeys().iterator(); keys.hasNext(); copy.nameToCode.set(key, this.nameToCode.getItem(key))) {
         key = keys.next();
      }

      return copy;
   }

   public char encodeChar(char inputCharVal) {
      return GlyphNameUtil.encodeWith(inputCharVal, this);
   }

   @Override
   public String encode(String inputStr, boolean doPreserveEncoding, boolean forceTounicode) {
      // Neither flag is read here; each char is mapped on its own and appended, so output has one
      // char per input char.
      String str = "";

      for(int i = 0; i < inputStr.length(); ++i) {
         str = StringUtils2.appendChar(str, this.encodeChar(inputStr.charAt(i)));
      }

      return str;
   }

   public char decodeChar(char inputCharVal) {
      return (char)GlyphNameUtil.decodeWith(inputCharVal, this);
   }

   @Override
   public String decode(String inputStr) {
      String str = "";

      for(int i = 0; i < inputStr.length(); ++i) {
         str = StringUtils2.appendChar(str, this.decodeChar(inputStr.charAt(i)));
      }

      return str;
   }
}
