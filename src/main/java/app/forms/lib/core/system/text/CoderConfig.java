package app.forms.lib.core.system.text;

import app.forms.runtime.compat.system.text.DctTransform;

import java.util.HashMap;

/**
 * The fixed description of one code page that a CodePage copies when it is built: number, names,
 * the Java charset that converts it and its display flags. The rows are the code page table of
 * DctTransform.
 */
public final class CoderConfig {
   /** Flag bits of getFallbackFlags: shown by mail and news readers, shown by browsers, saved by mail. */
   public static final int MAIL_NEWS_DISPLAY = 0x1;
   public static final int BROWSER_DISPLAY = 0x2;
   public static final int MAIL_NEWS_SAVE = 0x100;

   private static final CoderConfig[] ALL;
   /**
    * Filled once in the static block and only read afterwards.
    */
   private static final HashMap<Integer, CoderConfig> BY_CODE_PAGE = new HashMap<Integer, CoderConfig>();

   static {
      DctTransform[] rows = DctTransform.endIndex();
      ALL = new CoderConfig[rows.length];
      for (int i = 0; i < rows.length; i++) {
         ALL[i] = new CoderConfig(rows[i]);
         // When two rows share a code page, the later row wins here while ALL keeps both.
         BY_CODE_PAGE.put(rows[i].codePage(), ALL[i]);
      }
   }

   private final DctTransform row;

   private CoderConfig(DctTransform row) {
      this.row = row;
   }

   /** The configuration of a code page, or null when the table has none. */
   public static CoderConfig forCodePage(int codePage) {
      return BY_CODE_PAGE.get(codePage);
   }

   /** Every configuration, in table order. */
   public static CoderConfig[] values() {
      // A copy, so callers cannot replace entries of the shared table. The configurations in it
      // are the shared ones.
      return ALL.clone();
   }

   public int getCodePageNumber() {
      return row.codePage();
   }

   /** The name getEncodingByName finds the code page by, e.g. "windows-1252". */
   public String getName() {
      // The same value as getWebName.
      return row.webName();
   }

   public String getWebName() {
      return row.webName();
   }

   public String getDataName() {
      return row.dataName();
   }

   public String getDisplayName() {
      return row.displayName();
   }

   /** The name of the Java charset that converts this code page. */
   public String getJavaName() {
      return row.charsetName();
   }

   public int getFallbackFlags() {
      // Example: a row shown by mail readers and saved by mail gives 0x1 | 0x100 = 0x101.
      return (row.isMailNewsDisplay() ? MAIL_NEWS_DISPLAY : 0) | (row.isBrowserDisplay() ? BROWSER_DISPLAY : 0)
            | (row.isMailNewsSave() ? MAIL_NEWS_SAVE : 0);
   }

   /** The Unicode forms write a byte order mark. */
   public boolean isBom() {
      return row.emitBom();
   }

   /** A code page without a byte order mark takes one at the start of its input as data. */
   public boolean isIgnoreBom() {
      // Always the opposite of isBom.
      return !row.emitBom();
   }

   public boolean isMailNews() {
      return row.isMailNewsDisplay();
   }

   /** Every code page of the table accepts fallbacks for input it cannot convert. */
   public boolean isFallbackAllowed() {
      return true;
   }

   public boolean isReadOnlyFlag() {
      return row.isReadOnly();
   }

   @Override
   public int hashCode() {
      // The code page number, so configurations of different code pages hash apart.
      return row.codePage();
   }
}
