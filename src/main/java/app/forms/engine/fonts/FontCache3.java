/*
 * Keeps one shared cache that resolves a font name to a loaded Operation. getInstance fills it
 * under a lock: standard names map to bundled metric resources, substitute names map to bundled
 * files, and each font that the loader returns from the configured font directories is indexed by
 * its normalized start and end text. findFont normalizes the name, then tries the metric-backed
 * fonts, then directory and substitute fonts, then the same name with style words removed; bundled
 * files are read only when first asked for. Any change to fontSet calls clear, and the next
 * getInstance loads again.
 */
package app.forms.engine.fonts;

import app.forms.FontRegistry;
import app.forms.TypeEqualObject;
import app.forms.core.rendering.base.fonts.BlockCodec;
import app.forms.pdf.substitution.MappedValueArray;
import app.forms.fonts.core.ByteArraySource;
import app.forms.fonts.core.FontFileLoader;
import app.forms.fonts.core.Operation;
import app.forms.fonts.core.QualifiedName;
import app.forms.runtime.core.system.ApplicationException;
import app.forms.runtime.core.system.FormatHandler;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.port.system.core.io.FileSystem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

public class FontCache3 {
   private static FontCache3 instance = new FontCache3();
   private FormatHandler formatHandler;
   /**
    * Normalized name to a file name in the bundled substitute folder; clear leaves it intact.
    */
   private HashTable2 substituteFontFiles;
   /**
    * Standard name to classpath resource path; clear leaves it intact too.
    */
   private HashTable2 afmFiles;
   private HashTable2 registeredFonts;
   private HashTable2 builtinFonts;
   /**
    * Fonts read on demand from afmFiles, keyed by normalized start text.
    */
   private HashTable2 loadedFonts;
   /**
    * Volatile so that the unlocked check in getInstance sees a load or clear made on another
    * thread.
    */
   private volatile boolean standardLoaded;
   private Object lock;
   private MappedValueArray glyphRegistry;
   private ObservableList fontSet;

   private FontCache3() {
      FontCache3 cache = this;
      // Any change reported by fontSet drops the cached fonts; cache refers to this outer instance
      // inside the handler.
      this.formatHandler = new FormatHandler() {
         @Override
         public final void onChange(Object sender, app.forms.runtime.core.system.EmptyHolder args) {
            cache.clear();
         }
      };
      this.substituteFontFiles = new HashTable2();
      this.afmFiles = new HashTable2();
      this.registeredFonts = new HashTable2();
      this.builtinFonts = new HashTable2();
      this.loadedFonts = new HashTable2();
      this.standardLoaded = false;
      this.lock = new Object();
      this.glyphRegistry = new MappedValueArray();
      this.fontSet = new ObservableList();
      this.fontSet.add(new TypeEqualObject());
      // Attached after the seed element is added, so that add cannot reach clear.
      this.fontSet.changeNotifier.addListener(this.formatHandler);
   }

   /**
    * Removes every hyphen, space and comma, so 'My-Font, Bold' becomes 'MyFontBold'; every cache
    * key uses this form.
    */
   private static String normalizeName(String name) {
      String normalized = StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(name, "-", ""), " ", ""), ",", "");
      // Drops a subset tag of six upper-case letters and '+' from the start of the name.
      if (normalized.length() > 6 && normalized.charAt(6) == '+') {
         // Example: 'ABCDEF+MyFont' loses its first seven characters and becomes 'MyFont';
         // 'AbCDEF+MyFont' is kept because 'b' is not upper case.
         int index = 0;

         while(true) {
            if (index >= 6) {
               normalized = StringUtils2.removeRange(normalized, 0, 7);
               break;
            }

            char ch = normalized.charAt(index);
            if (!Character.isUpperCase(ch)) {
               break;
            }

            ++index;
         }
      }

      return normalized;
   }

   /**
    * A null or empty start or end text skips that index.
    */
   private void registerFont(Operation font) {
      String key;
      if (font.getStartText() != null && !font.getStartText().equals("")) {
         key = normalizeName(font.getStartText());
         this.registeredFonts.set(key, font);
      }

      if (font.getEndText() != null && !font.getEndText().equals("")) {
         key = normalizeName(font.getEndText());
         this.builtinFonts.set(key, font);
      }

   }

   /**
    * Covers only the metric-backed standard fonts: returns the font cached in loadedFonts, or
    * builds it from the afmFiles resource; null when neither map has name.
    */
   private Operation findRegisteredFont(String name) {
      while(true) {
         if (!this.loadedFonts.containsKey(name)) {
            if (this.afmFiles.containsKey(name)) {
               // Type 0 for a .ttf resource, 1 for any other extension.
               String extension = FileSystem.getExtension(this.afmFiles.get(name).toString()).replace(".", "");
               int fontType = 0;
               if (!extension.equals("ttf")) {
                  fontType = 1;
               }

               Operation font = new Operation(name, "", fontType, new QualifiedName(extension, new ByteArraySource(readResource(this.afmFiles.get(name).toString()))));
               if (font.getStartText() != null && !font.getStartText().equals("")) {
                  String key = normalizeName(font.getStartText());
                  if (!this.loadedFonts.containsKey(key)) {
                     // An existing entry under the same key is kept.
                     this.loadedFonts.put2(key, font);
                  }
               }
               // Loops back to the loadedFonts check; the font cached above is returned on that
               // pass when its normalized start text equals name.
               continue;
            }

            return null;
         }

         return (Operation)this.loadedFonts.get6(name);
      }
   }

   /**
    * Removes 'Bold', 'Italic' and 'Oblique' wherever they occur, not just at the end:
    * 'MyFontBoldOblique' gives 'MyFont'.
    */
   public static String stripStyleSuffixes(String name) {
      return StringUtils2.trimWhitespace(StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(name, "Bold", ""), "Italic", ""), "Oblique", ""));
   }

   /**
    * Read errors are swallowed and the bytes read so far returned; a missing resource gives a null
    * stream whose read and close throw inside the try blocks, so the result is an empty array.
    */
   private static byte[] readResource(String path) {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      InputStream input = FontCache3.class.getClassLoader().getResourceAsStream(path);

      int read;
      try {
         byte[] buffer = new byte[1024];

         while((read = input.read(buffer)) > 0) {
            output.write(buffer, 0, read);
         }
      } catch (Exception ignored) {
         ;
      } finally {
         try {
            input.close();
         } catch (Exception ignored) {
            ;
         }

      }

      return output.toByteArray();
   }

   /**
    * The flag is checked again under the lock so that concurrent callers fill the maps only once.
    */
   private void loadStandardFonts() {
      synchronized(this.lock) {
         if (!this.standardLoaded) {
            String fontFolder = "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/";
            this.afmFiles.put("Courier", fontFolder + "Courier.afm");
            this.afmFiles.put("CourierBold", fontFolder + "Courier-Bold.afm");
            this.afmFiles.put("CourierBoldOblique", fontFolder + "Courier-BoldOblique.afm");
            this.afmFiles.put("CourierOblique", fontFolder + "Courier-Oblique.afm");
            this.afmFiles.put("Helvetica", fontFolder + "Helvetica.afm");
            // Keys hold no hyphen, so they match normalized lookups.
            this.afmFiles.put("HelveticaBold", fontFolder + "Helvetica-Bold.afm");
            this.afmFiles.put("HelveticaBoldOblique", fontFolder + "Helvetica-BoldOblique.afm");
            this.afmFiles.put("HelveticaOblique", fontFolder + "Helvetica-Oblique.afm");
            this.afmFiles.put("TimesRoman", fontFolder + "Times-Roman.afm");
            this.afmFiles.put("Times", fontFolder + "Times-Roman.afm");
            this.afmFiles.put("TimesBold", fontFolder + "Times-Bold.afm");
            this.afmFiles.put("TimesBoldItalic", fontFolder + "Times-BoldItalic.afm");
            this.afmFiles.put("TimesItalic", fontFolder + "Times-Italic.afm");
            this.afmFiles.put("Symbol", fontFolder + "Symbol.afm");
            this.afmFiles.put("ZapfDingbats", fontFolder + "ZapfDingbats.afm");
            this.afmFiles.put("BPGArial", "com/aspose/pdf/internal/foundation/geo_1.ttf");

            // Runs loadSubstituteFontNames once per element of fontSet, which the constructor
            // seeds with one. If it throws, standardLoaded stays false and the next getInstance
            // tries again.
            for (Object item : this.fontSet) {
               this.loadSubstituteFontNames();
            }

            this.registerFont(new Operation("DjVuDingbats", "", 0, new QualifiedName("ttf", new ByteArraySource(readResource(StringUtils2.format("{0}.djVuDingbats.ttf", "Aspose.src.Engine.CommonData.Text.Fonts.StandartFonts"))))));
            this.standardLoaded = true;
         }
      }

   }

   /**
    * Covers directory and substitute fonts: registeredFonts first, then builtinFonts by end text,
    * then a bundled substitute file; null when none matches.
    */
   private Operation findBuiltinFont(String name) {
      while(true) {
         if (!this.registeredFonts.containsKey(name)) {
            if (this.builtinFonts.containsKey(name)) {
               return (Operation)this.builtinFonts.get6(name);
            }

            if (this.substituteFontFiles.containsKey(name)) {
               Operation font = Operation.create(new ByteArraySource(readResource("com/aspose/pdf/internal/android/fonts/" + this.substituteFontFiles.get(name))), 0);
               this.registerFont(font);
               // The loaded file may declare a name other than the key that selected it, so the
               // next pass searches registeredFonts under that declared name.
               name = normalizeName(font.getStartText());
               continue;
            }

            return null;
         }

         return (Operation)this.registeredFonts.get6(name);
      }
   }

   /**
    * Reloads whenever standardLoaded is false, as it is at start and after clear.
    */
   public static FontCache3 getInstance() {
      if (instance == null) {
         instance = new FontCache3();
      }

      if (!instance.standardLoaded) {
         instance.loadStandardFonts();
      }

      return instance;
   }

   public final MappedValueArray getGlyphRegistry() {
      return this.glyphRegistry;
   }

   public final Operation getFont(String name) {
      return this.findFont(name, false);
   }

   /**
    * Standard and substitute fonts can still load on demand afterwards; directory fonts return
    * only when getInstance reloads.
    */
   public final void clear() {
      synchronized(this.lock) {
         this.loadedFonts.clear();
         this.registeredFonts.clear();
         this.builtinFonts.clear();
         this.standardLoaded = false;
      }

   }

   /**
    * Example: 'ABCDEF+My-Font-Bold' normalizes to 'MyFontBold'; if nothing matches, the last step
    * tries 'MyFont'. With standardOnly true only afmFiles fonts are searched.
    */
   public final Operation findFont(String name, boolean standardOnly) {
      String normalized = normalizeName(name);
      Operation font = this.findRegisteredFont(normalized);
      if (!standardOnly) {
         if (font == null) {
            font = this.findBuiltinFont(normalized);
         }

         if (font == null) {
            font = this.findBuiltinFont(stripStyleSuffixes(normalized));
         }
      }

      return font;
   }

   /**
    * Several substitute keys are aliases that share one file.
    */
   private void loadSubstituteFontNames() {
      this.substituteFontFiles.put("ArimoBold", "Arimo-Bold.ttf");
      this.substituteFontFiles.put("ArimoBoldItalic", "Arimo-BoldItalic.ttf");
      this.substituteFontFiles.put("ArimoItalic", "Arimo-Italic.ttf");
      this.substituteFontFiles.put("Arimo", "Arimo-Regular.ttf");
      this.substituteFontFiles.put("CourierPrime", "Courier_Prime.ttf");
      this.substituteFontFiles.put("CourierPrimeBold", "Courier_Prime_Bold.ttf");
      this.substituteFontFiles.put("CourierPrimeBoldItalic", "Courier_Prime_Bold_Italic.ttf");
      this.substituteFontFiles.put("CourierPrimeItalic", "Courier_Prime_Italic.ttf");
      this.substituteFontFiles.put("LiberationSerifBold", "LiberationSerif-Bold.ttf");
      this.substituteFontFiles.put("LiberationSerifBoldItalic", "LiberationSerif-BoldItalic.ttf");
      this.substituteFontFiles.put("LiberationSerifItalic", "LiberationSerif-Italic.ttf");
      this.substituteFontFiles.put("LiberationSerif", "LiberationSerif-Regular.ttf");
      this.substituteFontFiles.put("CourierNew", "Courier_Prime.ttf");
      this.substituteFontFiles.put("CourierNewBold", "Courier_Prime_Bold.ttf");
      this.substituteFontFiles.put("CourierNewBoldItalic", "Courier_Prime_Bold_Italic.ttf");
      this.substituteFontFiles.put("CourierNewItalic", "Courier_Prime_Italic.ttf");
      this.substituteFontFiles.put("TimesNewRomanBoldItalic", "LiberationSerif-BoldItalic.ttf");
      this.substituteFontFiles.put("TimesNewRomanItalic", "LiberationSerif-Italic.ttf");
      List directories = FontRegistry.getFontDirectories();
      int fontCount = 0;

      for(int index = 0; index < directories.size(); ++index) {
         File directory = new File((String)directories.get(index));
         if (directory.exists() && directory.isDirectory()) {
            String path = (String)directories.get(index);

            try {
               FontFileLoader loader = new FontFileLoader(path);
               Operation[] fonts = loader.loadFonts();
               int count = fonts.length;

               for(int fontIndex = 0; fontIndex < count; ++fontIndex) {
                  Operation font = fonts[fontIndex];
                  this.registerFont(font);
                  ++fontCount;
               }
            } catch (Exception ignored) {
               ;
            }
         }
      }

      // Loading aborts when no directory gave a font; otherwise every listed directory, including
      // missing ones, is passed to BlockCodec.
      if (fontCount == 0) {
         throw new ApplicationException("Could not find any font. Use Document.addLocalFontPath(String path) to set correct path for your fonts location.");
      } else {
         BlockCodec.getInstance().setFontFolders((String[])directories.toArray(new String[0]), true);
      }
   }
}
