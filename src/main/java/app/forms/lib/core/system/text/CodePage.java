/*
 * Maps numeric code pages and charset names to CodePage codecs, and gives every codec shared
 * helpers that turn bytes into chars or strings and back. A name lookup tries a short table of
 * common spellings first, then configuration names, then an alias table built once in the static
 * initializer; each of these paths ends in getEncoding. getEncoding checks the numeric range,
 * consults a cache guarded by one lock, and otherwise picks a concrete subclass for the number.
 * The UTF, ASCII and Latin-1 codecs are lazily created singletons published through volatile
 * fields with double-checked locking, and all but one are also put in that cache. Subclasses
 * supply four primitives that count and convert; the helpers size their output arrays with the
 * counting call before converting, so each count must match what the matching conversion writes.
 */
package app.forms.lib.core.system.text;

import java.io.Serializable;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteStream;
import app.forms.compat.core.internal.text.encodings.Cp37Codec;
import app.forms.compat.core.internal.text.encodings.Cp437Codec;
import app.forms.compat.core.internal.text.encodings.Cp500Codec;
import app.forms.compat.core.internal.text.encodings.Cp708Codec;
import app.forms.compat.core.internal.text.encodings.Cp720Codec;
import app.forms.compat.core.internal.text.encodings.Cp737Codec;
import app.forms.compat.core.internal.text.encodings.Cp775Codec;
import app.forms.compat.core.internal.text.encodings.Cp850Codec;
import app.forms.compat.core.internal.text.encodings.Cp852Codec;
import app.forms.compat.core.internal.text.encodings.Cp855Codec;
import app.forms.compat.core.internal.text.encodings.Cp932Codec;
import app.forms.compat.core.internal.text.encodings.Cp936Codec;
import app.forms.compat.core.internal.text.encodings.Cp1026Codec;
import app.forms.compat.runtime.encoding.charsets.codepages.Cp1047Codec;
import app.forms.compat.runtime.encoding.charsets.codepages.Cp1140Charset;
import app.forms.compat.runtime.encoding.charsets.codepages.Cp1141Charset;
import app.forms.compat.core.internal.text.encodings.Cp1142Codec;
import app.forms.compat.core.internal.text.encodings.Cp1143Codec;
import app.forms.compat.runtime.encoding.charsets.codepages.Ebcdic1144Charset;
import app.forms.compat.runtime.encoding.charsets.codepages.HalfWidthCharset;
import app.forms.compat.core.internal.text.encodings.Cp1146Codec;
import app.forms.compat.runtime.encoding.charsets.codepages.Ebcdic1147Codec;
import app.forms.compat.runtime.encoding.charsets.codepages.Ebcdic1148Decoder;
import app.forms.compat.runtime.encoding.charsets.codepages.TableCharset;
import app.forms.compat.core.internal.text.encodings.Cp1361Codec;
import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCharset;
import app.forms.compat.core.internal.text.encodings.MacUkraineCodec;
import app.forms.compat.runtime.encoding.charsets.codepages.Cp10021Coder;
import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteTable;
import app.forms.compat.core.internal.text.encodings.MacIcelandCodec;
import app.forms.compat.core.internal.text.encodings.MacTurkishCodec;
import app.forms.compat.runtime.encoding.charsets.codepages.MacRomanCharset;
import app.forms.compat.core.internal.text.encodings.Iso2022CnCnsCodec;
import app.forms.compat.core.internal.text.encodings.Cp20001Codec;
import app.forms.compat.core.internal.text.encodings.Cp20002Codec;
import app.forms.compat.core.internal.text.encodings.Cp20003Codec;
import app.forms.compat.core.internal.text.encodings.Cp20004Codec;
import app.forms.compat.core.internal.text.encodings.Cp20005Codec;
import app.forms.compat.runtime.encoding.charsets.codepages.AsciiFoldingCharset;
import app.forms.compat.runtime.encoding.charsets.codepages.IA5GermanCharset;
import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteTableCodec;
import app.forms.compat.core.internal.text.encodings.Cp20108Codec;
import app.forms.compat.core.internal.text.encodings.Cp20261Codec;
import app.forms.compat.core.internal.text.encodings.Cp20269Codec;
import app.forms.compat.runtime.encoding.charsets.codepages.CodePage20273Converter;
import app.forms.compat.core.internal.text.encodings.Cp20277Codec;
import app.forms.compat.core.internal.text.encodings.Cp20278Codec;
import app.forms.compat.core.internal.text.encodings.Cp20280Codec;
import app.forms.compat.runtime.encoding.charsets.codepages.CodePageCodec;
import app.forms.compat.runtime.encoding.charsets.codepages.Cp20285Charset;
import app.forms.compat.runtime.encoding.charsets.codepages.EbcdicKatakanaCodec;
import app.forms.compat.core.internal.text.encodings.Cp20297Codec;
import app.forms.compat.core.internal.text.encodings.Cp20420Codec;
import app.forms.compat.core.internal.text.encodings.Cp20423Codec;
import app.forms.compat.core.internal.text.encodings.Cp20424Codec;
import app.forms.compat.core.internal.text.encodings.Cp20833Codec;
import app.forms.compat.core.internal.text.encodings.Cp20838Codec;
import app.forms.compat.core.internal.text.encodings.Koi8RCodec;
import app.forms.compat.runtime.encoding.charsets.codepages.ByteCharCoder;
import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteTableCodec2;
import app.forms.compat.core.internal.text.encodings.Cp20905Codec;
import app.forms.compat.core.internal.text.encodings.Cp20924Codec;
import app.forms.compat.core.internal.text.encodings.EucJpCodec;
import app.forms.compat.core.internal.text.encodings.Cp20936Codec;
import app.forms.compat.core.internal.text.encodings.Cp20949Codec;
import app.forms.compat.runtime.encoding.charsets.codepages.CodePageMapper;
import app.forms.compat.core.internal.text.encodings.Koi8UCodec;
import app.forms.compat.core.internal.text.encodings.Iso8859_2Codec;
import app.forms.compat.core.internal.text.encodings.Iso8859_3Codec;
import app.forms.compat.core.internal.text.encodings.Iso8859_4Codec;
import app.forms.compat.core.internal.text.encodings.Iso8859_5Codec;
import app.forms.compat.core.internal.text.encodings.Iso8859_6Codec;
import app.forms.compat.core.internal.text.encodings.Iso8859_7Codec;
import app.forms.compat.core.internal.text.encodings.Iso8859_8Codec;
import app.forms.compat.core.internal.text.encodings.Iso8859_9Codec;
import app.forms.compat.core.internal.text.encodings.Iso8859_13Codec;
import app.forms.compat.core.internal.text.encodings.Iso8859_15Codec;
import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCodec;
import app.forms.compat.core.internal.text.encodings.Cp38598Codec;
import app.forms.compat.core.internal.text.encodings.Cp50220Codec;
import app.forms.compat.runtime.encoding.charsets.codepages.Cp50221Charset;
import app.forms.compat.core.internal.text.encodings.Cp50222Codec;
import app.forms.compat.core.internal.text.encodings.Cp50225Codec;
import app.forms.compat.core.internal.text.encodings.Cp50227Codec;
import app.forms.compat.core.internal.text.encodings.Cp51932Codec;
import app.forms.compat.core.internal.text.encodings.Cp51936Codec;
import app.forms.compat.core.internal.text.encodings.Cp51949Codec;
import app.forms.compat.core.internal.text.encodings.Cp52936Codec;
import app.forms.compat.runtime.encoding.charsets.codepages.Gb18030Codec;
import app.forms.compat.runtime.encoding.charsets.codepages.Cp57002CodecFamily;
import app.forms.compat.runtime.encoding.charsets.codepages.Cp57003Charset;
import app.forms.compat.runtime.encoding.charsets.codepages.CodePage57004Provider;
import app.forms.compat.runtime.encoding.charsets.codepages.DeadCharset;
import app.forms.compat.runtime.encoding.charsets.codepages.RasterFactory;
import app.forms.compat.runtime.encoding.charsets.codepages.CodePageProvider;
import app.forms.compat.runtime.encoding.charsets.codepages.TimeZoneProvider;
import app.forms.compat.runtime.encoding.charsets.codepages.CodePage57009Provider;
import app.forms.compat.core.internal.text.encodings.Cp57010Codec;
import app.forms.compat.core.internal.text.encodings.Cp57011Codec;
import app.forms.compat.core.internal.text.encodings.Cp860Codec;
import app.forms.compat.core.internal.text.encodings.Cp861Codec;
import app.forms.compat.core.internal.text.encodings.Cp862Codec;
import app.forms.compat.core.internal.text.encodings.Cp863Codec;
import app.forms.compat.core.internal.text.encodings.Cp864Codec;
import app.forms.compat.core.internal.text.encodings.Cp865Codec;
import app.forms.compat.core.internal.text.encodings.Cp866Codec;
import app.forms.compat.core.internal.text.encodings.Cp1250Codec;
import app.forms.compat.core.internal.text.encodings.Cp1251Codec;
import app.forms.compat.core.internal.text.encodings.Cp1252Codec;
import app.forms.compat.core.internal.text.encodings.Cp1253Codec;
import app.forms.compat.core.internal.text.encodings.Cp1254Codec;
import app.forms.compat.core.internal.text.encodings.Cp1255Codec;
import app.forms.compat.core.internal.text.encodings.Cp1256Codec;
import app.forms.compat.core.internal.text.encodings.Cp1257Codec;
import app.forms.compat.runtime.encoding.charsets.codepages.BlockCopier;
import app.forms.compat.core.internal.text.encodings.MacRomanCodec;
import app.forms.compat.core.internal.text.encodings.MacJapaneseCodec;
import app.forms.compat.core.internal.text.encodings.MacChineseTradCodec;
import app.forms.compat.core.internal.text.encodings.MacKoreanCodec;
import app.forms.compat.core.internal.text.encodings.MacArabicCodec;
import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCharset2;
import app.forms.compat.runtime.encoding.charsets.codepages.MacGreekCodec;
import app.forms.compat.core.internal.text.encodings.MacCyrillicCodec;
import app.forms.compat.core.internal.text.encodings.MacChineseSimpCodec;
import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;
import app.forms.compat.core.internal.text.encodings.Cp857Codec;
import app.forms.compat.core.internal.text.encodings.Cp858Codec;
import app.forms.compat.core.internal.text.encodings.Cp869Codec;
import app.forms.compat.runtime.encoding.charsets.codepages.Cp870Codec;
import app.forms.compat.core.internal.text.encodings.Cp874Codec;
import app.forms.compat.runtime.encoding.charsets.codepages.Ibm875Codec;
import app.forms.compat.core.internal.text.encodings.Cp949Codec;
import app.forms.compat.core.internal.text.encodings.Cp950Codec;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public abstract class CodePage implements Serializable, Cloneable {
   /**
    * Lazily created singletons, each assigned at most once while holding lock. They are volatile
    * so that a thread reading a non-null reference outside the lock, in the double-checked
    * getters, also sees the fully constructed object.
    */
   private static volatile CodePage asciiEncoding;
   private static volatile CodePage utf32Encoding;
   private static volatile CodePage defaultEncoding;
   private static volatile CodePage bigEndianUnicodeEncoding;
   private static volatile CodePage utf8NoBomEncoding;
   private static volatile CodePage utf32BigEndianEncoding;
   private static volatile CodePage unicodeEncoding;
   private static volatile CodePage utf8Encoding;
   private static volatile CodePage utf7Encoding;
   private static volatile CodePage latin1Encoding;
   /**
    * Cache from Integer code page to codec. Every read and write in this class happens while
    * holding lock, because HashMap itself does not synchronize. Entries come from the singleton
    * getters, from getDefault and from the configuration branch of getEncoding; codecs built by
    * the explicit switch cases are not stored here.
    */
   private static HashMap encodings = new HashMap();
   /**
    * The one monitor for the cache and all singleton getters. Java monitors are reentrant, so
    * getEncoding can call getDefault or getUtf8 while it already holds this lock.
    */
   private static Object lock = new Object();
   /**
    * Filled once in the static initializer from CoderConfig.values(). If two configurations share
    * a number, the later one in that order replaces the earlier one, and the same holds for the
    * two name maps below.
    */
   private static final HashMap configsByCodePage = new HashMap();
   /**
    * Alias to code page, compared case-insensitively, so "UTF-8" and "utf-8" find the same entry.
    */
   private static final TreeMap aliasToCodePage = new TreeMap(String.CASE_INSENSITIVE_ORDER);
   /**
    * Comma-separated alias strings per code page, read only by the static initializer to fill
    * aliasToCodePage.
    */
   private static final HashMap aliasLists = new HashMap();
   /**
    * Configuration name to configuration, compared case-insensitively; getEncodingByName checks it
    * after the common-name table.
    */
   private static final TreeMap configsByName = new TreeMap(String.CASE_INSENSITIVE_ORDER);
   private static final TreeMap configsByJavaName = new TreeMap(String.CASE_INSENSITIVE_ORDER);
   /**
    * Flat table of Integer markers, each followed by names for that code page. getEncodingByName
    * scans it before consulting the maps.
    */
   private static final Object[] commonNames;
   protected String preambleName;
   /**
    * Starts true. The configuration constructor replaces it with the configuration's flag, and
    * setDecoderFallback refuses to run while it is true.
    */
   protected boolean readOnly = true;
   /**
    * The Java Charset that toCharset resolves from data on first use and returns on every later
    * call.
    */
   protected Charset cachedCharset = null;
   protected boolean mailNewsFlag = false;
   protected boolean hasBom = false;
   /**
    * Set by the int constructor according to the code page number, then changeable through
    * setFallbacks or setDecoderFallback. equals compares both fallbacks.
    */
   private CodecSettings decoderFallback;
   private CodingAction encoderFallback;
   /**
    * The configuration this codec was built from. The name, number and flag fields below are
    * copied from it once, at construction, rather than read through it.
    */
   protected CoderConfig data;
   protected String webName;
   protected int codePageNumber;
   protected int fallbackFlags;
   protected String dataName;
   protected String displayName;
   protected boolean ignoreBom;
   protected boolean fallbackAllowed;

   /**
    * Leaves data, the names and both fallbacks null and readOnly true. A subclass using this
    * constructor must set whatever it needs itself; hashCode reads data.
    */
   protected CodePage() {
   }   protected CodePage(int codePage) {
      // Loads the configuration for the number through the private constructor first, then picks
      // the fallback pair. So fallbacks are set only after every configuration field has been
      // copied.
      this(CoderConfig.forCodePage(codePage));
      // Unicode code pages get their own default fallbacks
      switch(codePage) {
         // These are the numbers getEncoding routes to the UTF-32 little and big endian, UTF-7 and
         // UTF-8 getters. The UTF-16 group below receives the identical pair.
         case 12000:
         case 12001:
         case 65000:
         case 65001:
            this.decoderFallback = CodecSettings.unicodeDefault();
            this.encoderFallback = CodingAction.unicodeDefault();
            break;
         case 1200:
         case 1201:
            this.decoderFallback = CodecSettings.unicodeDefault();
            this.encoderFallback = CodingAction.unicodeDefault();
            break;
         // Every other number, for example 1252, gets the code-page default fallbacks.
         default:
            this.decoderFallback = CodecSettings.codePageDefault();
            this.encoderFallback = CodingAction.codePageDefault();
      }

   }

   /**
    * Throws ArgumentNullException("data") when no configuration is supplied. Otherwise copies the
    * web name, number, names and flags into fields, and overwrites readOnly with the
    * configuration's own flag. Fallbacks stay null until the int constructor sets them.
    */
   private CodePage(CoderConfig config) {
      if(config == null) {
         throw new ArgumentNullException("data");
      } else {
         this.data = config;
         this.webName = config.getWebName();
         this.codePageNumber = config.getCodePageNumber();
         this.fallbackFlags = config.getFallbackFlags();
         this.dataName = config.getDataName();
         this.displayName = config.getDisplayName();
         this.hasBom = this.data.isBom();
         this.mailNewsFlag = this.data.isMailNews();
         this.ignoreBom = this.data.isIgnoreBom();
         this.fallbackAllowed = this.data.isFallbackAllowed();
         this.readOnly = this.data.isReadOnlyFlag();
      }
   }

   /**
    * Checks all three arguments before any work. It then decodes the whole array into chars with
    * the source codec and re-encodes those chars with the destination. The result length is
    * whatever the destination's getByteCount reports for the decoded chars, not the input length.
    */
   public static byte[] convert(CodePage srcEncoding, CodePage dstEncoding, byte[] bytes) {
      if(srcEncoding == null) {
         throw new ArgumentNullException("srcEncoding");
      } else if(dstEncoding == null) {
         throw new ArgumentNullException("dstEncoding");
      } else if(bytes == null) {
         throw new ArgumentNullException("bytes");
      } else {
         return dstEncoding.encodeChars(srcEncoding.decodeChars(bytes, 0, bytes.length));
      }
   }

   /**
    * Double-checked creation. The null test outside the lock skips locking once the singleton
    * exists, and the repeat test inside the lock stops two threads that both saw null from each
    * building one. The codec is also cached under 20127, so getEncoding(20127) finds it in the
    * map.
    */
   public static CodePage getAscii() {
      if(asciiEncoding == null) {
         synchronized(lock) {
            if(asciiEncoding == null) {
               asciiEncoding = new AsciiCodec();
               encodings.put(Integer.valueOf(20127), asciiEncoding);
            }
         }
      }

      return asciiEncoding;
   }

   /**
    * Same pattern as getAscii. UnicodeCodec(false, true) is cached under 1200, the number
    * getEncoding also routes to this getter.
    */
   public static CodePage getUnicode() {
      if(unicodeEncoding == null) {
         synchronized(lock) {
            if(unicodeEncoding == null) {
               unicodeEncoding = new UnicodeCodec(false, true);
               encodings.put(Integer.valueOf(1200), unicodeEncoding);
            }
         }
      }

      return unicodeEncoding;
   }

   /**
    * Cached under the number the new codec reports through getCodePageNumber, not under a literal,
    * unlike the other getters.
    */
   public static CodePage getBigEndianUnicode() {
      if(bigEndianUnicodeEncoding == null) {
         synchronized(lock) {
            if(bigEndianUnicodeEncoding == null) {
               bigEndianUnicodeEncoding = new UnicodeCodec(true, true);
               encodings.put(Integer.valueOf(bigEndianUnicodeEncoding.getCodePageNumber()), bigEndianUnicodeEncoding);
            }
         }
      }

      return bigEndianUnicodeEncoding;
   }

   /**
    * Returns null for a null codec. Otherwise it resolves data's Java name once and stores the
    * result in cachedCharset. An illegal or unsupported name raises IllegalArgumentException in
    * Charset.forName, which is rethrown as IllegalStateException naming the code page, with the
    * original as cause. newReplacingDecoder and getMaxByteCount depend on this.
    */
   public static Charset toCharset(CodePage encoding) {
      if(encoding == null) {
         return null;
      } else {
         Charset charset = encoding.cachedCharset;
         if(charset != null) {
            return charset;
         } else {
            try {
               return encoding.cachedCharset = Charset.forName(encoding.data.getJavaName());
            } catch (IllegalArgumentException e) {
               throw new IllegalStateException("Encoding missed in java CodePage:" + encoding.getCodePageNumber(), e);
            }
         }
      }
   }

   /**
    * Private; callers reach the Latin-1 singleton through getEncoding(28591), which it caches
    * under that number.
    */
   private static CodePage getLatin1() {
      if(latin1Encoding == null) {
         synchronized(lock) {
            if(latin1Encoding == null) {
               latin1Encoding = new Latin1Codec();
               encodings.put(Integer.valueOf(28591), latin1Encoding);
            }
         }
      }

      return latin1Encoding;
   }

   /**
    * The readOnly field is forced to true after construction, overriding any value the constructor
    * set. Because the instance is shared and cached under 65001, setDecoderFallback on it throws
    * InvalidOperationException.
    */
   public static CodePage getUtf8() {
      if(utf8Encoding == null) {
         synchronized(lock) {
            if(utf8Encoding == null) {
               (utf8Encoding = new Utf8Codec(true)).readOnly = true;
               encodings.put(Integer.valueOf(65001), utf8Encoding);
            }
         }
      }

      return utf8Encoding;
   }

   /**
    * Same double-checked pattern; the UTF-7 codec is cached under 65000.
    */
   public static CodePage getUtf7() {
      if(utf7Encoding == null) {
         synchronized(lock) {
            if(utf7Encoding == null) {
               utf7Encoding = new Utf7Codec();
               encodings.put(Integer.valueOf(65000), utf7Encoding);
            }
         }
      }

      return utf7Encoding;
   }

   /**
    * Same pattern; UTF-32 big endian is cached under 12001.
    */
   public static CodePage getUtf32BigEndian() {
      if(utf32BigEndianEncoding == null) {
         synchronized(lock) {
            if(utf32BigEndianEncoding == null) {
               utf32BigEndianEncoding = new Utf32Codec(true, true);
               encodings.put(Integer.valueOf(12001), utf32BigEndianEncoding);
            }
         }
      }

      return utf32BigEndianEncoding;
   }

   // Not registered in the code page cache
   public static CodePage getUtf8NoBom() {
      // Utf8Codec(false, false) is a separate instance from the getUtf8 singleton. Because it
      // never enters the cache, getEncoding(65001) never returns it.
      if(utf8NoBomEncoding == null) {
         synchronized(lock) {
            if(utf8NoBomEncoding == null) {
               utf8NoBomEncoding = new Utf8Codec(false, false);
            }
         }
      }

      return utf8NoBomEncoding;
   }

   /**
    * Resolves the JVM default charset's name through getEncodingByName. For example, "UTF-8"
    * becomes "utf_8", matches in the common-name table and yields the getUtf8 singleton. If the
    * name instead resolves to 1252, a fresh codec is built, and the put below makes later
    * getEncoding(1252) calls return that same instance. If the name is unsupported, the exception
    * propagates and the field stays null, so the next call tries again.
    */
   public static CodePage getDefault() {
      if(defaultEncoding == null) {
         synchronized(lock) {
            if(defaultEncoding == null) {
               defaultEncoding = getEncodingByName(Charset.defaultCharset().name());
               encodings.put(Integer.valueOf(defaultEncoding.getCodePageNumber()), defaultEncoding);
            }
         }
      }

      return defaultEncoding;
   }

   /**
    * Same pattern; UTF-32 little endian is cached under 12000.
    */
   public static CodePage getUtf32() {
      if(utf32Encoding == null) {
         synchronized(lock) {
            if(utf32Encoding == null) {
               utf32Encoding = new Utf32Codec(false, true);
               encodings.put(Integer.valueOf(12000), utf32Encoding);
            }
         }
      }

      return utf32Encoding;
   }

   /**
    * Resolves a name in three stages: the common-name table, then configuration names, then
    * aliases. Each stage ends in getEncoding, so singletons and cached codecs are reused. Null or
    * empty names throw before any lookup.
    */
   public static CodePage getEncodingByName(String name) {
      if(name != null && name.length() > 0) {
         Object[] names = commonNames;
         // Holds the number from the most recent Integer marker, so it is always set by the time a
         // name entry after that marker matches.
         int codePage = 0;

         // 43 is the length of commonNames, so the loop visits every entry. The input is
         // lowercased and its hyphens become underscores before each comparison. For example,
         // "US-ASCII" becomes "us_ascii", which follows marker 20127, so the call returns
         // getEncoding(20127), the ASCII singleton.
         for(int i = 0; i < 43; ++i) {
            Object entry = names[i];
            if(entry instanceof Integer) {
               codePage = ((Integer)entry).intValue();
            } else if(((String)entry).equals(name.toLowerCase().replace('-', '_'))) {
               return getEncoding(codePage);
            }
         }

         // Configuration names compare case-insensitively and without the hyphen rewrite, so a
         // configuration's name matches in any letter case.
         CoderConfig config = (CoderConfig)configsByName.get(name);
         if(config != null) {
            codePage = config.getCodePageNumber();
         } else {
            // The last resort. A name found in neither map, such as "no-such-charset", throws
            // ArgumentOutOfRangeException with the name in the message.
            if(!aliasToCodePage.containsKey(name)) {
               throw new ArgumentOutOfRangeException(StringUtils2.format("'{0}' is not a supported encoding", name));
            }

            // Aliases are stored lowercased and trimmed, but the map is case-insensitive, so
            // "KOI8-R" finds the "koi8-r" entry and returns code page 20866.
            codePage = ((Integer)aliasToCodePage.get(name)).intValue();
         }

         return getEncoding(codePage);
      } else {
         throw new ArgumentOutOfRangeException("The argument cannot be null or empty string.\r\nParameter name: charsetName");
      }
   }

   /**
    * The encoder of this code page. This one works through getByteCount and encodeInto and keeps
    * no state between calls; code pages that shift between modes return their own.
    */
   public CharCoder getData() {
      // Each call creates a new adapter that holds only this codec, so adapters share nothing with
      // one another.
      return new CodePage.StreamEncoder(this);
   }

   public CodecSettings getDecoderFallback() {
      return this.decoderFallback;
   }

   /**
    * Builds a new decoder on every call through toCharset, so it throws IllegalStateException when
    * the Java name cannot be resolved. Malformed and unmappable input are both replaced with "?"
    * rather than reported as errors. In this class, only getMaxCharCount uses it.
    */
   protected final CharsetDecoder newReplacingDecoder() {
      CharsetDecoder decoder = toCharset(this).newDecoder();
      decoder.onMalformedInput(CodingErrorAction.REPLACE);
      decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
      decoder.replaceWith("?");
      return decoder;
   }

   /**
    * Two passes over the same range: getByteCount sizes the array exactly, then encodeInto fills
    * it from offset 0. A count lower than what encodeInto writes would overflow the array, and a
    * higher count leaves trailing zero bytes. A null array fails with NullPointerException at
    * chars.length.
    */
   public byte[] encodeChars(char[] chars) {
      byte[] bytes = new byte[this.getByteCount(chars, 0, chars.length)];
      this.encodeInto(chars, 0, chars.length, bytes, 0);
      return bytes;
   }

   /**
    * Writes the chars for bytes[byteIndex, byteIndex + byteCount) starting at chars[charIndex] and
    * returns how many it wrote. decodeToChars and decodeChars allocate exactly getCharCount for
    * the same range, so the two must agree.
    */
   public abstract int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex);

   /**
    * Must return exactly the number of bytes encodeInto would write for the same range, because
    * the encode helpers size their arrays with it.
    */
   public abstract int getByteCount(char[] chars, int index, int count);

   /**
    * Writes bytes for chars[charIndex, charIndex + charCount) starting at bytes[byteIndex] and
    * returns the number written. It is used by the helpers below and by StreamEncoder.
    */
   public abstract int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex);

   /**
    * Lets a subclass replace either fallback; a null argument keeps the current value. Unlike
    * setDecoderFallback, it ignores readOnly, so it also works on codecs that start read-only.
    */
   protected final void setFallbacks(CodingAction encoderFallback, CodecSettings decoderFallback) {
      if(encoderFallback != null) {
         this.encoderFallback = encoderFallback;
      }

      if(decoderFallback != null) {
         this.decoderFallback = decoderFallback;
      }

   }

   /**
    * Rejects null, then decodes the whole array through decodeToString.
    */
   public String decode(byte[] bytes) {
      if(bytes == null) {
         throw new ArgumentNullException("bytes");
      } else {
         return this.decodeToString(bytes, 0, bytes.length);
      }
   }

   public String getWebName() {
      return this.webName;
   }

   /**
    * This class writes no preamble. A new empty array is returned on every call, so a caller can
    * never change what another caller receives.
    */
   public byte[] getPreamble() {
      return new byte[0];
   }

   /**
    * Rejects null, sizes the result with getCharCount over the whole array, then fills it from
    * index 0 with decodeInto.
    */
   public char[] decodeToChars(byte[] bytes) {
      if(bytes == null) {
         throw new ArgumentNullException("bytes");
      } else {
         char[] chars = new char[this.getCharCount(bytes, 0, bytes.length)];
         this.decodeInto(bytes, 0, bytes.length, chars, 0);
         return chars;
      }
   }

   /**
    * Sizes the result with getByteCount for the same range, then encodes into it from offset 0.
    * Checking index and count is left to the subclass primitives.
    */
   public byte[] encodeToBytes(char[] chars, int index, int count) {
      byte[] bytes = new byte[this.getByteCount(chars, index, count)];
      this.encodeInto(chars, index, count, bytes, 0);
      return bytes;
   }

   /**
    * Rejects null, copies the string into a char array and encodes all of it.
    */
   public byte[] encodeString(String s) {
      if(s == null) {
         throw new ArgumentNullException("s");
      } else {
         char[] chars = StringUtils2.toCharArray(s);
         return this.encodeToBytes(chars, 0, chars.length);
      }
   }

   /**
    * Takes the Java encoder's worst-case bytes per char from toCharset and multiplies in float.
    * The int cast truncates toward zero, so 7 chars at 1.5 bytes each give 10. Unlike the other
    * helpers, the answer comes from the Java charset, not from this codec's getByteCount.
    */
   public int getMaxByteCount(int charCount) {
      CharsetEncoder encoder = toCharset(this).newEncoder();
      encoder.onMalformedInput(CodingErrorAction.REPLACE);
      encoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
      return (int)((float)charCount * encoder.maxBytesPerChar());
   }

   /**
    * Object.clone copies references, so the original and the copy share the same data,
    * cachedCharset and fallback objects rather than holding duplicates.
    */
   @Override
   protected Object clone() throws CloneNotSupportedException {
      // The copy is a field-by-field copy of this object, so it already has
      // this object's flags, charset and data.
      return (CodePage)super.clone();
   }

   @Override
   public boolean equals(Object other) {
      CodePage encoding = null;
      if(other instanceof CodePage) {
         encoding = (CodePage)other;
      }

      // Equal only to another CodePage with the same number whose decoder and encoder fallbacks
      // both match through ByteStream.equalsNullSafe. Anything else, including null, gives false.
      return encoding != null && this.codePageNumber == encoding.codePageNumber && ByteStream.equalsNullSafe(this.getDecoderFallback(), encoding.getDecoderFallback()) && ByteStream.equalsNullSafe(this.getEncoderFallback(), encoding.getEncoderFallback());
   }

   @Override
   public int hashCode() {
      // Uses only the configuration object, so codecs built from the same configuration hash alike
      // whatever their fallbacks are.
      return this.data.hashCode();
   }

   public int getCodePageNumber() {
      return this.codePageNumber;
   }

   /**
    * Each call creates a new adapter, which takes the decoder fallback this codec has at that
    * moment.
    */
   public ByteCoder createStreamDecoder() {
      return new CodePage.StreamDecoder(this);
   }

   public boolean isReadOnly() {
      return this.readOnly;
   }

   /**
    * Must return exactly the number of chars decodeInto writes for the same range, because
    * decodeToChars and decodeChars size their arrays with it.
    */
   public abstract int getCharCount(byte[] bytes, int index, int count);

   public int getMaxCharCount(int byteCount) {
      CharsetDecoder decoder = this.newReplacingDecoder();
      // Same arithmetic as getMaxByteCount, using maxCharsPerByte from the replacing decoder. For
      // example, with 1.0 chars per byte, 100 bytes give 100.
      return (int)((float)byteCount * decoder.maxCharsPerByte());
   }

   /**
    * Sizes the result with getCharCount for the range, then decodes into it from offset 0. This is
    * the shared step behind convert and decodeToString.
    */
   public char[] decodeChars(byte[] bytes, int index, int count) {
      char[] chars = new char[this.getCharCount(bytes, index, count)];
      this.decodeInto(bytes, index, count, chars, 0);
      return chars;
   }

   public CodingAction getEncoderFallback() {
      return this.encoderFallback;
   }

   public int encodeRangeToBytes(String s, int charIndex, int charCount, byte[] bytes, int byteIndex) {
      if(s == null) {
         throw new ArgumentNullException("s");
      } else {
         // The whole string is copied before encoding, but only chars[charIndex, charIndex +
         // charCount) are encoded, and bytes must have room from byteIndex. It returns the count
         // from encodeInto.
         return this.encodeInto(StringUtils2.toCharArray(s), charIndex, charCount, bytes, byteIndex);
      }
   }

   public void setDecoderFallback(CodecSettings fallback) {
      // The read-only check runs first, so on a read-only codec even a null argument gets
      // InvalidOperationException, not ArgumentNullException.
      if(this.isReadOnly()) {
         throw new InvalidOperationException("This Encoding is readonly.");
      } else if(fallback == null) {
         throw new ArgumentNullException();
      } else {
         this.decoderFallback = fallback;
      }
   }

   public String decodeToString(byte[] bytes, int index, int count) {
      // Decodes the range into a right-sized char array and builds the string from it.
      return StringUtils2.fromChars(this.decodeChars(bytes, index, count));
   }

   public static CodePage getEncoding(int codePage) {
      // Numbers outside 0 to 65535, for example 70000 or -1, throw ArgumentOutOfRangeException2
      // before the lock is taken.
      if(codePage < 0 || codePage > 65535) {
         throw new ArgumentOutOfRangeException2("codepage", "Valid values are between 0 and 65535, inclusive.");
      }

      CodePage encoding;
      // The first lookup takes the lock only to read the map. When the number is already cached,
      // this is all the call does.
      synchronized(lock) {
         encoding = (CodePage)encodings.get(Integer.valueOf(codePage));
      }

      if(encoding == null) {
         // The repeat lookup inside the lock catches a codec that another thread cached between
         // the two blocks, so a configuration codec is never built twice for one number.
         synchronized(lock) {
            encoding = (CodePage)encodings.get(Integer.valueOf(codePage));
            if(encoding == null) {
               switch(codePage) {
                  // Zero means the JVM default charset, resolved and cached through getDefault.
                  case 0:
                     return getDefault();
                  // These numbers are rejected outright with ArgumentOutOfRangeException, even
                  // though they pass the range check.
                  case 1:
                  case 2:
                  case 3:
                  case 42:
                     throw new ArgumentOutOfRangeException(codePage + " is not a supported code page.");
                  // Each explicit case that calls a constructor returns a new codec without
                  // caching it, so two calls for 857 give two distinct objects. The exception is a
                  // number getDefault has already cached, which the lookup above returns instead.
                  case 857:
                     return new Cp857Codec();
                  case 858:
                     return new Cp858Codec();
                  case 869:
                     return new Cp869Codec();
                  case 870:
                     return new Cp870Codec();
                  case 874:
                     return new Cp874Codec();
                  case 875:
                     return new Ibm875Codec();
                  case 949:
                     return new Cp949Codec();
                  case 950:
                     return new Cp950Codec();
                  // Numbers with a singleton getter delegate to it. The getter takes lock again,
                  // which is allowed because the monitor is reentrant, and it caches the singleton
                  // for later lookups.
                  case 1200:
                     return getUnicode();
                  case 1201:
                     return getBigEndianUnicode();
                  case 37:
                     return new Cp37Codec();
                  case 437:
                     return new Cp437Codec();
                  case 500:
                     return new Cp500Codec();
                  case 708:
                     return new Cp708Codec();
                  case 720:
                     return new Cp720Codec();
                  case 737:
                     return new Cp737Codec();
                  case 775:
                     return new Cp775Codec();
                  case 850:
                     return new Cp850Codec();
                  case 852:
                     return new Cp852Codec();
                  case 855:
                     return new Cp855Codec();
                  case 932:
                     return new Cp932Codec();
                  case 936:
                     return new Cp936Codec();
                  case 1026:
                     return new Cp1026Codec();
                  case 1047:
                     return new Cp1047Codec();
                  case 1140:
                     return new Cp1140Charset();
                  case 1141:
                     return new Cp1141Charset();
                  case 1142:
                     return new Cp1142Codec();
                  case 1143:
                     return new Cp1143Codec();
                  case 1144:
                     return new Ebcdic1144Charset();
                  case 1145:
                     return new HalfWidthCharset();
                  case 1146:
                     return new Cp1146Codec();
                  case 1147:
                     return new Ebcdic1147Codec();
                  case 1148:
                     return new Ebcdic1148Decoder();
                  case 1149:
                     return new TableCharset();
                  case 1361:
                     return new Cp1361Codec();
                  case 10010:
                     return new SingleByteCharset();
                  case 10017:
                     return new MacUkraineCodec();
                  case 10021:
                     return new Cp10021Coder();
                  case 10029:
                     return new SingleByteTable();
                  case 10079:
                     return new MacIcelandCodec();
                  case 10081:
                     return new MacTurkishCodec();
                  case 10082:
                     return new MacRomanCharset();
                  case 12000:
                     return getUtf32();
                  case 12001:
                     return getUtf32BigEndian();
                  case 20000:
                     return new Iso2022CnCnsCodec();
                  case 20001:
                     return new Cp20001Codec();
                  case 20002:
                     return new Cp20002Codec();
                  case 20003:
                     return new Cp20003Codec();
                  case 20004:
                     return new Cp20004Codec();
                  case 20005:
                     return new Cp20005Codec();
                  case 20105:
                     return new AsciiFoldingCharset();
                  case 20106:
                     return new IA5GermanCharset();
                  case 20107:
                     return new SingleByteTableCodec();
                  case 20108:
                     return new Cp20108Codec();
                  case 20127:
                     return getAscii();
                  case 20261:
                     return new Cp20261Codec();
                  case 20269:
                     return new Cp20269Codec();
                  case 20273:
                     return new CodePage20273Converter();
                  case 20277:
                     return new Cp20277Codec();
                  case 20278:
                     return new Cp20278Codec();
                  case 20280:
                     return new Cp20280Codec();
                  case 20284:
                     return new CodePageCodec();
                  case 20285:
                     return new Cp20285Charset();
                  case 20290:
                     return new EbcdicKatakanaCodec();
                  case 20297:
                     return new Cp20297Codec();
                  case 20420:
                     return new Cp20420Codec();
                  case 20423:
                     return new Cp20423Codec();
                  case 20424:
                     return new Cp20424Codec();
                  case 20833:
                     return new Cp20833Codec();
                  case 20838:
                     return new Cp20838Codec();
                  case 20866:
                     return new Koi8RCodec();
                  case 20871:
                     return new ByteCharCoder();
                  case 20880:
                     return new SingleByteTableCodec2();
                  case 20905:
                     return new Cp20905Codec();
                  case 20924:
                     return new Cp20924Codec();
                  case 20932:
                     return new EucJpCodec();
                  case 20936:
                     return new Cp20936Codec();
                  case 20949:
                     return new Cp20949Codec();
                  case 21025:
                     return new CodePageMapper();
                  case 21866:
                     return new Koi8UCodec();
                  case 28591:
                     return getLatin1();
                  case 28592:
                     return new Iso8859_2Codec();
                  case 28593:
                     return new Iso8859_3Codec();
                  case 28594:
                     return new Iso8859_4Codec();
                  case 28595:
                     return new Iso8859_5Codec();
                  case 28596:
                     return new Iso8859_6Codec();
                  case 28597:
                     return new Iso8859_7Codec();
                  case 28598:
                     return new Iso8859_8Codec();
                  case 28599:
                     return new Iso8859_9Codec();
                  case 28603:
                     return new Iso8859_13Codec();
                  case 28605:
                     return new Iso8859_15Codec();
                  case 29001:
                     return new SingleByteCodec();
                  case 38598:
                     return new Cp38598Codec();
                  case 50220:
                     return new Cp50220Codec();
                  case 50221:
                     return new Cp50221Charset();
                  case 50222:
                     return new Cp50222Codec();
                  case 50225:
                     return new Cp50225Codec();
                  case 50227:
                     return new Cp50227Codec();
                  case 51932:
                     return new Cp51932Codec();
                  case 51936:
                     return new Cp51936Codec();
                  case 51949:
                     return new Cp51949Codec();
                  case 52936:
                     return new Cp52936Codec();
                  case 54936:
                     return new Gb18030Codec();
                  case 57002:
                     return new Cp57002CodecFamily();
                  case 57003:
                     return new Cp57003Charset();
                  case 57004:
                     return new CodePage57004Provider();
                  case 57005:
                     return new DeadCharset();
                  case 57006:
                     return new RasterFactory();
                  case 57007:
                     return new CodePageProvider();
                  case 57008:
                     return new TimeZoneProvider();
                  case 57009:
                     return new CodePage57009Provider();
                  case 57010:
                     return new Cp57010Codec();
                  case 57011:
                     return new Cp57011Codec();
                  case 65000:
                     return getUtf7();
                  case 65001:
                     return getUtf8();
                  case 860:
                     return new Cp860Codec();
                  case 861:
                     return new Cp861Codec();
                  case 862:
                     return new Cp862Codec();
                  case 863:
                     return new Cp863Codec();
                  case 864:
                     return new Cp864Codec();
                  case 865:
                     return new Cp865Codec();
                  case 866:
                     return new Cp866Codec();
                  case 1250:
                     return new Cp1250Codec();
                  case 1251:
                     return new Cp1251Codec();
                  case 1252:
                     return new Cp1252Codec();
                  case 1253:
                     return new Cp1253Codec();
                  case 1254:
                     return new Cp1254Codec();
                  case 1255:
                     return new Cp1255Codec();
                  case 1256:
                     return new Cp1256Codec();
                  case 1257:
                     return new Cp1257Codec();
                  case 1258:
                     return new BlockCopier();
                  case 10000:
                     return new MacRomanCodec();
                  case 10001:
                     return new MacJapaneseCodec();
                  case 10002:
                     return new MacChineseTradCodec();
                  case 10003:
                     return new MacKoreanCodec();
                  case 10004:
                     return new MacArabicCodec();
                  case 10005:
                     return new SingleByteCharset2();
                  case 10006:
                     return new MacGreekCodec();
                  case 10007:
                     return new MacCyrillicCodec();
                  case 10008:
                     return new MacChineseSimpCodec();
                  default: {
                     // Other code pages are built from their configuration data and cached
                     CoderConfig config = (CoderConfig)configsByCodePage.get(Integer.valueOf(codePage));
                     // An in-range number with neither an explicit case nor a configuration from
                     // CoderConfig.values() throws NotSupportedException.
                     if(config == null) {
                        throw new NotSupportedException(StringUtils2.format("No data is available for encoding {0}.", Integer.valueOf(codePage)));
                     }

                     // Unlike the explicit cases, codecs built from configuration are cached, so
                     // repeated calls for the same number return this one instance.
                     encoding = new SingleByteCoder(config);
                     encodings.put(Integer.valueOf(codePage), encoding);
                  }
               }
            }
         }
      }

      return encoding;
   }

   static {
      // Runs once, when the class is initialized. It indexes every configuration by number, name
      // and Java name before the alias table is built.
      for(CoderConfig config : CoderConfig.values()) {
         configsByCodePage.put(Integer.valueOf(config.getCodePageNumber()), config);
         configsByName.put(config.getName(), config);
         configsByJavaName.put(config.getJavaName(), config);
      }

      // Each value lists several names for one code page in one string. Spaces around the commas
      // are trimmed in the loop below.
      aliasLists.put(Integer.valueOf(37), "ebcdic-cp-us, ebcdic-cp-ca, ebcdic-cp-wt, ebcdic-cp-nl, csibm037, ibm037, cp037,cs-ebcdic-cp-nl, 037, ibm-37, cs-ebcdic-cp-us, cs-ebcdic-cp-wt, ibm-037, cs-ebcdic-cp-ca, cpibm37");
      aliasLists.put(Integer.valueOf(437), "ibm437, 437, cp437, cspc8, codepage437, cspc8codepage437, ibm-437, windows-437");
      aliasLists.put(Integer.valueOf(500), "ibm500, cp500, csibm500, ebcdic-cp-be, ebcdic-cp-ch, ibm-500, ebcdic-cp-bh, 500");
      aliasLists.put(Integer.valueOf(708), "asmo-708, arabic, ibm1089, iso8859_6, iso-ir-127, 8859_6, cp1089, ECMA-114, ISO_8859-6, csISOLatinArabic, ibm-1089, 1089, ISO8859-6, ISO_8859-6:1987");
      aliasLists.put(Integer.valueOf(720), "dos-720");
      aliasLists.put(Integer.valueOf(737), "ibm737, CP737, ibm-737, 737");
      aliasLists.put(Integer.valueOf(775), "ibm775, cp775, cspc775baltic, ibm-775, 775");
      aliasLists.put(Integer.valueOf(850), "ibm850, cp850, 850, cspc850multilingual, ibm-850");
      aliasLists.put(Integer.valueOf(852), "ibm852, cp852, 852, cspcp852, ibm-852");
      aliasLists.put(Integer.valueOf(855), "ibm855, cp855, 855, csibm855, cspcp855, ibm-855");
      aliasLists.put(Integer.valueOf(857), "ibm857, cp857, 857, csibm857, ibm-857");
      aliasLists.put(Integer.valueOf(858), "ibm00858, ccsid00858, cp00858, pc-multilingual-850+euro, cp858, 858");
      aliasLists.put(Integer.valueOf(860), "ibm860, cp860, 860, csibm860, ibm-860");
      aliasLists.put(Integer.valueOf(861), "ibm861, cp861, 861, cp-is, csibm861, ibm-861");
      aliasLists.put(Integer.valueOf(862), "dos-862, ibm862, cp862, 862, cspc862latinhebrew, ibm-862, csIBM862");
      aliasLists.put(Integer.valueOf(863), "ibm863, cp863, 863, csibm863, ibm-863");
      aliasLists.put(Integer.valueOf(864), "ibm864, cp864, csibm864, 864, ibm-864");
      aliasLists.put(Integer.valueOf(865), "ibm865, cp865, 865, csibm865, ibm-865");
      aliasLists.put(Integer.valueOf(866), "cp866, ibm866, 866, csibm866, ibm-866");
      aliasLists.put(Integer.valueOf(869), "ibm869, cp869, 869, cp-gr, csibm869, ibm-869");
      aliasLists.put(Integer.valueOf(870), "cp870, ebcdic-cp-roece, ebcdic-cp-yu, csibm870, ibm870, ibm-870, 870");
      aliasLists.put(Integer.valueOf(874), "windows-874, dos-874, iso-8859-11, tis-620, cp874, ms-874, ms874");
      aliasLists.put(Integer.valueOf(875), "x-ebcdic-greekmodern, cp875, ibm875, 875, ibm-875");
      aliasLists.put(Integer.valueOf(932), "shift_jis, csshiftjis, cswindows31j, ms_kanji, shift-jis, x-ms-cp932, x-sjis, sjis, cp932, ms932, shifft_jis, shifft_jis-ms, sjis-ms, sjis-open, sjis-win, windows-932, windows-31j");
      aliasLists.put(Integer.valueOf(936), "gb2312, chinese, cn-gb, csgb2312, csgb231280, csiso58gb231280, gb_2312-80, gb231280, gb2312-80, gbk, iso-ir-58, cp936, ms936, windows-936, ms_936");
      aliasLists.put(Integer.valueOf(949), "ks_c_5601-1987, csksc56011987, iso-ir-149, korean, ks_c_5601, ks_c_5601_1987, ks_c_5601-1989, ksc_5601, ksc5601, ks-c-5601, ks-c5601, cp949, uhc, 5601, ksc5601-1987, ksc5601_1987, euckr, euc_kr, csEUCKR");
      aliasLists.put(Integer.valueOf(950), "big5, cn-big5, csbig5, x-x-big5, cp950, big5-hkscs");
      aliasLists.put(Integer.valueOf(1026), "cp1026, csibm1026, ibm1026, ibm-1026, 1026");
      aliasLists.put(Integer.valueOf(1047), "ibm01047, cp1047, 1047, ibm-1047");
      aliasLists.put(Integer.valueOf(1140), "x-ebcdic-cp-us-euro, ibm01140, ccsid01140, cp01140, ebcdic-us-37+euro, 1140, cp1140");
      aliasLists.put(Integer.valueOf(1141), "x-ebcdic-germany-euro, ibm01141, ccsid01141, cp01141, ebcdic-de-273+euro, cp1141, 1141");
      aliasLists.put(Integer.valueOf(1142), "x-ebcdic-denmarknorway-euro, ibm01142, ccsid01142, cp01142, ebcdic-dk-277+euro, ebcdic-no-277+euro, cp1142, 1142");
      aliasLists.put(Integer.valueOf(1143), "x-ebcdic-finlandsweden-euro, x-ebcdic-france, ibm01143, ccsid01143, cp01143, ebcdic-fi-278+euro, ebcdic-se-278+euro, 1143, cp1143");
      aliasLists.put(Integer.valueOf(1144), "x-ebcdic-italy-euro, ibm01144, ccsid01144, cp01144, ebcdic-it-280+euro, cp1144, 1144");
      aliasLists.put(Integer.valueOf(1145), "x-ebcdic-spain-euro, ibm01145, ccsid01145, cp01145, ebcdic-es-284+euro, cp1145, 1145");
      aliasLists.put(Integer.valueOf(1146), "x-ebcdic-uk-euro, ibm01146, ccsid01146, cp01146, ebcdic-gb-285+euro, cp1146, 1146");
      aliasLists.put(Integer.valueOf(1147), "x-ebcdic-france-euro, ibm01147, ccsid01147, cp01147, ebcdic-fr-297+euro, cp1147, 1147");
      aliasLists.put(Integer.valueOf(1148), "x-ebcdic-international-euro, ibm01148, ccsid01148, cp01148, ebcdic-international-500+euro, cp1148, 1148");
      aliasLists.put(Integer.valueOf(1149), "x-ebcdic-icelandic-euro, ibm01149, ccsid01149, cp01149, ebcdic-is-871+euro, cp1149, 1149");
      aliasLists.put(Integer.valueOf(1200), "unicode, utf-16, cp1200, utf16le, ucs-2le, utf16, ucs-2, utf-16le, iso-10646-ucs-2, UnicodeLittleUnmarked, UTF_16LE, X-UTF-16LE");
      aliasLists.put(Integer.valueOf(1201), "unicodefffe, cp1201, utf16be, ucs-2be, utf-16be, X-UTF-16BE, UTF_16BE, ISO-10646-UCS-2, UnicodeBigUnmarked");
      aliasLists.put(Integer.valueOf(1250), "windows-1250, x-cp1250, cp1250, ms-ee, cp5346");
      aliasLists.put(Integer.valueOf(1251), "windows-1251, x-cp1251, cp1251, ms-cyrl, ansi-1251, cp5347");
      aliasLists.put(Integer.valueOf(1252), "windows-1252, x-ansi, cp1252, ms-ansi, cp5348");
      aliasLists.put(Integer.valueOf(1253), "windows-1253, cp1253, ms-greek, cp5349");
      aliasLists.put(Integer.valueOf(1254), "windows-1254, cp1254, ms-turk, cp5350");
      aliasLists.put(Integer.valueOf(1255), "windows-1255, cp1255, ms-hebr");
      aliasLists.put(Integer.valueOf(1256), "windows-1256, cp1256, cp1256, ms-arab");
      aliasLists.put(Integer.valueOf(1257), "windows-1257, cp1257, winbaltrim, cp5353");
      aliasLists.put(Integer.valueOf(1258), "windows-1258, cp1258");
      aliasLists.put(Integer.valueOf(1361), "johab, cp1361, ksc5601_1992, ms1361, ksc5601-1992");
      aliasLists.put(Integer.valueOf(10000), "macintosh, mac, csmacintosh, x-macroman, MacRoman");
      aliasLists.put(Integer.valueOf(10001), "x-mac-japanese");
      aliasLists.put(Integer.valueOf(10002), "x-mac-chinesetrad");
      aliasLists.put(Integer.valueOf(10003), "x-mac-korean");
      aliasLists.put(Integer.valueOf(10004), "x-mac-arabic, x-macarabic, MacArabic");
      aliasLists.put(Integer.valueOf(10005), "x-mac-hebrew, x-machebrew, MacHebrew");
      aliasLists.put(Integer.valueOf(10006), "x-mac-greek, x-macgreek, MacGreek");
      aliasLists.put(Integer.valueOf(10007), "x-mac-cyrillic, x-maccyrillic, MacCyrillic");
      aliasLists.put(Integer.valueOf(10008), "x-mac-chinesesimp");
      aliasLists.put(Integer.valueOf(10010), "x-mac-romanian, x-macromania, MacRomania");
      aliasLists.put(Integer.valueOf(10017), "x-mac-ukrainian, x-macukraine, MacUkraine");
      aliasLists.put(Integer.valueOf(10021), "x-mac-thai, x-macthai, MacThai");
      aliasLists.put(Integer.valueOf(10029), "x-mac-ce, x-maccentraleurope, MacCentralEurope");
      aliasLists.put(Integer.valueOf(10079), "x-mac-icelandic, x-maciceland, MacIceland");
      aliasLists.put(Integer.valueOf(10081), "x-mac-turkish, x-macturkish, MacTurkish");
      aliasLists.put(Integer.valueOf(10082), "x-mac-croatian");
      aliasLists.put(Integer.valueOf(12000), "utf-32, utf-32le, cp12000, utf32le, utf32, X-UTF-32LE, UTF_32LE");
      aliasLists.put(Integer.valueOf(12001), "utf-32be, cp12001, utf32be, X-UTF-32BE, UTF_32BE");
      aliasLists.put(Integer.valueOf(20000), "x-chinese-cns, x-chinese_cns, ISO-2022-CN-CNS, ISO2022CN_CNS");
      aliasLists.put(Integer.valueOf(20001), "x-cp20001");
      aliasLists.put(Integer.valueOf(20002), "x-Chinese-Eten, x_Chinese-Eten");
      aliasLists.put(Integer.valueOf(20003), "x-cp20003");
      aliasLists.put(Integer.valueOf(20004), "x-cp20004");
      aliasLists.put(Integer.valueOf(20005), "x-cp20005");
      aliasLists.put(Integer.valueOf(20105), "x-IA5, irv");
      aliasLists.put(Integer.valueOf(20106), "x-IA5-German, din_66003, german");
      aliasLists.put(Integer.valueOf(20107), "x-IA5-Swedish, sen_850200_b, swedish");
      aliasLists.put(Integer.valueOf(20108), "x-IA5-Norwegian, norwegian, ns_4551-1");
      aliasLists.put(Integer.valueOf(20127), "us-ascii, ANSI_X3.4-1968, ANSI_X3.4-1986, ascii, cp367, csASCII, IBM367, ISO_646.irv:1991, ISO646-US, iso-ir-6us, iso-ir-6, us,ascii7, 646, iso_646.irv:1983");
      aliasLists.put(Integer.valueOf(20261), "x-cp20261");
      aliasLists.put(Integer.valueOf(20269), "x-cp20269");
      aliasLists.put(Integer.valueOf(20273), "x-EBCDIC-Germany, IBM273, CP273, csIBM273, ibm-273, 273");
      aliasLists.put(Integer.valueOf(20277), "x-EBCDIC-DenmarkNorway, IBM277, EBCDIC-CP-DK, EBCDIC-CP-NO, csIBM277, cp277, 277, ibm-277");
      aliasLists.put(Integer.valueOf(20278), "x-EBCDIC-FinlandSweden, IBM278, CP278, ebcdic-cp-fi, ebcdic-cp-se, csIBM278, 278, ebcdic-sv, ibm-278");
      aliasLists.put(Integer.valueOf(20280), "x-EBCDIC-Italy, IBM280, CP280, ebcdic-cp-it, csIBM280, 280, ibm-280");
      aliasLists.put(Integer.valueOf(20284), "X-EBCDIC-Spain, IBM284, CP284, ebcdic-cp-es, csIBM284, cpibm284, 284, ibm-284");
      aliasLists.put(Integer.valueOf(20285), "x-EBCDIC-UK, IBM285, CP285, ebcdic-cp-gb, csIBM285, cpibm285, ebcdic-gb, 285, ibm-285");
      aliasLists.put(Integer.valueOf(20290), "x-EBCDIC-JapaneseKatakana, IBM290, cp290, EBCDIC-JP-kana, csIBM290");
      aliasLists.put(Integer.valueOf(20297), "IBM297, cp297, ebcdic-cp-fr, csIBM297, 297, cpibm297, ibm-297");
      aliasLists.put(Integer.valueOf(20420), "IBM420, cp420, ebcdic-cp-ar1, csIBM420, 420, ibm-420");
      aliasLists.put(Integer.valueOf(20423), "x-EBCDIC-Greek, IBM423, cp423, ebcdic-cp-gr, csIBM423");
      aliasLists.put(Integer.valueOf(20424), "x-EBCDIC-Hebrew, IBM424, cp424, ebcdic-cp-he, csIBM424, ibm-424, 424");
      aliasLists.put(Integer.valueOf(20833), "x-EBCDIC-KoreanExtended");
      aliasLists.put(Integer.valueOf(20838), "x-EBCDIC-Thai, IBM-Thai, csIBMThai, 838, cp838, ibm838, ibm-838");
      aliasLists.put(Integer.valueOf(20866), "koi8-r, csKOI8R, koi, koi8, koi8r, koi8_r");
      aliasLists.put(Integer.valueOf(20871), "x-EBCDIC-Icelandic, IBM871, CP871, ebcdic-cp-is, csIBM871, ibm-871, 871");
      aliasLists.put(Integer.valueOf(20880), "x-EBCDIC-CyrillicRussian, IBM880, cp880, EBCDIC-Cyrillic, csIBM880");
      aliasLists.put(Integer.valueOf(20905), "x-EBCDIC-Turkish, IBM905, CP905, ebcdic-cp-tr, csIBM905");
      aliasLists.put(Integer.valueOf(20924), "IBM00924, CCSID00924, CP00924, ebcdic-Latin9--euro");
      aliasLists.put(Integer.valueOf(20932), "EUC-JP, csEUCPkdFmtJapanese, eucjis, x-eucjp, eucjp, euc_jp, x-euc-jp");
      aliasLists.put(Integer.valueOf(20936), "x-cp20936");
      aliasLists.put(Integer.valueOf(20949), "x-cp20949");
      aliasLists.put(Integer.valueOf(21025), "x-EBCDIC-CyrillicSerbianBulgarian, cp1025, ibm-1025, 1025, ibm1025");
      aliasLists.put(Integer.valueOf(21866), "koi8-u, koi8-ru, koi8_u");
      aliasLists.put(Integer.valueOf(28591), "iso-8859-1, cp819, Latin1, ibm819, iso_8859-1, iso_8859-1:1987, iso8859-1, iso-ir-100, l1, csISOLatin1, IBM-819, 8859_1, ISO_8859_1, ISO8859_1, 819");
      aliasLists.put(Integer.valueOf(28592), "iso-8859-2, csISOLatin2, iso_8859-2, iso_8859-2:1987, iso8859-2, iso-ir-101, l2, latin2, ibm-912, 8859_2, ibm912, 912, iso8859_2, cp912");
      aliasLists.put(Integer.valueOf(28593), "iso-8859-3, Latin3, ISO_8859-3, ISO_8859-3:1988, iso-ir-109, l3, csISOLatin3, iso8859-3, ibm-913, 8859_3, ibm913, 913, iso8859_3, cp913");
      aliasLists.put(Integer.valueOf(28594), "iso-8859-4, csISOLatin4, ISO_8859-4, ISO_8859-4:1988, iso-ir-110, l4, latin4, iso8859-4, ibm914, ibm-914, 914, 8859_4, iso8859_4, cp914");
      aliasLists.put(Integer.valueOf(28595), "iso-8859-5, csISOLatin5, csISOLatinCyrillic, cyrillic, ISO_8859-5, ISO_8859-5:1988, iso-ir-144, iso8859-5, cp915, ibm915, ibm-915, 8859_5, 915, iso8859_5");
      aliasLists.put(Integer.valueOf(28596), "iso-8859-6, arabic, csISOLatinArabic, ECMA-114, ISO_8859-6, ISO_8859-6:1987, iso-ir-127, iso8859-6, ibm1089, iso8859_6, 8859_6, cp1089, ibm-1089, 1089, ASMO-708");
      aliasLists.put(Integer.valueOf(28597), "iso-8859-7, csISOLatinGreek, ECMA-118, ELOT_928, greek, greek8, ISO_8859-7, ISO_8859-7:1987, iso-ir-126, iso8859-7, sun_eu_greek, 813, ibm-813, iso8859_7, 8859_7, cp813, ibm813");
      aliasLists.put(Integer.valueOf(28598), "iso-8859-8, csISOLatinHebrew, hebrew, ISO_8859-8, ISO_8859-8:1988, iso-ir-138, visual, iso8859-8, iso-8859-8 visual, logical, ibm916, cp916, ibm-916, iso8859_8, 916, 8859_8");
      aliasLists.put(Integer.valueOf(28599), "iso-8859-9, Latin5, ISO_8859-9, ISO_8859-9:1989, iso-ir-148, l5, iso8859-9, csisolatin5, 920, iso8859_9, 8859_9, ibm920, cp920, ibm-920");
      aliasLists.put(Integer.valueOf(28603), "ISO-8859-13, iso8859-13, 8859_13, iso8859_13, iso_8859-13");
      aliasLists.put(Integer.valueOf(28605), "iso-8859-15, Latin9, ISO_8859-15, l9, Latin-9, iso8859-15, csisolatin9, IBM923, 8859_15, ISO8859_15_FDIS, 923, LATIN0, csISOlatin0, IBM-923, ISO8859_15, cp923");
      aliasLists.put(Integer.valueOf(29001), "x-Europa");
      aliasLists.put(Integer.valueOf(38598), "iso-8859-8-i, logical, iso8859-8-i");
      aliasLists.put(Integer.valueOf(50220), "iso-2022-jp, x-windows-50220, cp50220, ms50220");
      aliasLists.put(Integer.valueOf(50221), "csISO2022JP, _iso-2022-jp, CP50221, ISO-2022-JP-MS, ISO2022-JP-MS, MS50221, WINDOWS-50221, x-windows-50221");
      aliasLists.put(Integer.valueOf(50222), "_iso-2022-jp$SIO, iso-2022-jp, jis_encoding, csjisencoding, jis, iso2022jp, csISO2022JP");
      aliasLists.put(Integer.valueOf(50225), "iso-2022-kr, csISO2022KR, iso2022-kr, iso-2022-kr-7, iso-2022-kr-7bit, ISO2022KR");
      aliasLists.put(Integer.valueOf(50227), "x-cp50227, cp50227");
      aliasLists.put(Integer.valueOf(51932), "x-euc, x-euc-jp, CP51932, MS51932, WINDOWS-51932, iso-2022-jpeuc, euc-jp, eucjis, Extended_UNIX_Code_Packed_Format_for_Japanese, x-eucjp, eucjp, csEUCPkdFmtjapanese");
      aliasLists.put(Integer.valueOf(51936), "EUC-CN, x-euc-cn, gb2312-1980, gb2312, gb2312-80, euccn, EUC_CN");
      aliasLists.put(Integer.valueOf(51949), "euc-kr, csEUCKR, iso-2022-kr-8, iso-2022-kr-8bit, 5601, ksc5601-1987, ksc5601_1987, euckr, ksc5601, ksc_5601, ks_c_5601-1987, euc_kr");
      aliasLists.put(Integer.valueOf(52936), "hz-gb-2312");
      aliasLists.put(Integer.valueOf(54936), "GB18030, ISO-4873:1986, gb18030-2000");
      aliasLists.put(Integer.valueOf(57002), "x-iscii-de");
      aliasLists.put(Integer.valueOf(57003), "x-iscii-be");
      aliasLists.put(Integer.valueOf(57004), "x-iscii-ta");
      aliasLists.put(Integer.valueOf(57005), "x-iscii-te");
      aliasLists.put(Integer.valueOf(57006), "x-iscii-as");
      aliasLists.put(Integer.valueOf(57007), "x-iscii-or");
      aliasLists.put(Integer.valueOf(57008), "x-iscii-ka");
      aliasLists.put(Integer.valueOf(57009), "x-iscii-ma");
      aliasLists.put(Integer.valueOf(57010), "x-iscii-gu");
      aliasLists.put(Integer.valueOf(57011), "x-iscii-pa");
      aliasLists.put(Integer.valueOf(65000), "utf-7, csUnicode11UTF7, unicode-1-1-utf-7, x-unicode-2-0-utf-7, unicode-2-0-utf-7, x-unicode-1-1-utf-7");
      aliasLists.put(Integer.valueOf(65001), "utf-8, unicode-1-1-utf-8, unicode-2-0-utf-8, x-unicode-2-0-utf-8, x-unicode-1-1-utf-8, CP65001, UTF8");
      // Walks every code page in the alias lists. An alias listed under two pages, such as
      // "iso-2022-jp" under 50220 and 50222, keeps the page put last. Which page that is depends
      // on the HashMap's key iteration order, which the map does not specify.
      Iterator codePages = aliasLists.keySet().iterator();

      while(codePages.hasNext()) {
         Integer codePage = (Integer)codePages.next();
         // Splits on commas only, so "us,ascii7" gives the two aliases "us" and "ascii7".
         String[] aliases = ((String)aliasLists.get(codePage)).split(",");

         for(String alias : aliases) {
            // Lowercases and trims each alias. An alias that is empty after trimming, which a
            // doubled comma would produce, is skipped rather than stored.
            alias = alias.toLowerCase().trim();
            if(!alias.equals("")) {
               aliasToCodePage.put(alias, codePage);
            }
         }
      }

      // Each code page is followed by the names that map to it
      commonNames = new Object[]{Integer.valueOf(20127), "ascii", "us_ascii", "us", "ansi_x3.4_1968", "ansi_x3.4_1986", "cp367", "csascii", "ibm367", "iso_ir_6", "iso646_us", "iso_646.irv:1991", Integer.valueOf(65000), "utf_7", "csunicode11utf7", "unicode_1_1_utf_7", "unicode_2_0_utf_7", "x_unicode_1_1_utf_7", "x_unicode_2_0_utf_7", Integer.valueOf(65001), "utf_8", "unicode_1_1_utf_8", "unicode_2_0_utf_8", "x_unicode_1_1_utf_8", "x_unicode_2_0_utf_8", Integer.valueOf(1200), "utf_16", "UTF_16LE", "ucs_2", "unicode", "iso_10646_ucs2", Integer.valueOf(1201), "unicodefffe", "utf_16be", Integer.valueOf(12000), "utf_32", "UTF_32LE", "ucs_4", Integer.valueOf(12001), "UTF_32BE", Integer.valueOf(28591), "iso_8859_1", "latin1"};
   }

   /**
    * This adapts a CodePage to CharCoder: decode counts the bytes a range of chars takes, encode
    * writes them.
    */
   static final class StreamEncoder extends CharCoder {
      /**
       * The codec whose primitives this adapter calls on every request. The adapter keeps no other
       * state.
       */
      private CodePage encoding;

      public StreamEncoder(CodePage encoding) {
         this.encoding = encoding;
      }

      @Override
      public final int decode(char[] chars, int charIndex, int charCount, boolean endOfInput) {
         // Returns the number of bytes the range would encode to, using the codec's getByteCount.
         // endOfInput is ignored, because nothing is carried from one call to the next.
         return this.encoding.getByteCount(chars, charIndex, charCount);
      }

      @Override
      public final int encode(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean endOfInput) {
         // Writes the encoded bytes through encodeInto and returns the count. Like decode, it
         // ignores endOfInput.
         return this.encoding.encodeInto(chars, charIndex, charCount, bytes, byteIndex);
      }
   }

   /**
    * Adapts a CodePage to ByteCoder: decodeInto counts the chars a byte range yields, and
    * encodeInto writes those chars through the codec's decodeInto.
    */
   static final class StreamDecoder extends ByteCoder {
      private CodePage encoding;

      public StreamDecoder(CodePage encoding) {
         this.encoding = encoding;
         // The decoder fallback is copied once, when the adapter is built. A later
         // setDecoderFallback on the codec is not passed to an existing adapter, and a null
         // fallback leaves the ByteCoder's own replacement unchanged.
         CodecSettings fallback = encoding.getDecoderFallback();
         if(fallback != null) {
            this.setReplacement(fallback);
         }

      }

      @Override
      public final int decodeInto(byte[] bytes, int index, int count) {
         // Returns the codec's getCharCount for the range, the size a caller needs before calling
         // encodeInto on the same bytes.
         return this.encoding.getCharCount(bytes, index, count);
      }

      @Override
      public final int encodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
         // Decodes the byte range into chars starting at charIndex through the codec's decodeInto
         // and returns the number written.
         return this.encoding.decodeInto(bytes, byteIndex, byteCount, chars, charIndex);
      }
   }
}
