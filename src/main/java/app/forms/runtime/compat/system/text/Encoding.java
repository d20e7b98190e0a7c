/*
 * Maps numeric code pages and encoding names to shared Encoding objects and defines the base API
 * that concrete encodings fill in. getEncodingByName turns a name into a code page by trying three
 * sources in turn: a small alias table, records keyed by data name, then an alias map built from
 * comma lists. It passes that number to getEncoding. getEncoding returns a cached object, a lazily
 * built singleton, a dedicated subclass, or an object built from a DctTransform record. All static
 * maps and singleton creation share one lock, and the singleton getters use double-checked locking
 * on volatile fields. Instances take their metadata from a DctTransform record; subclasses supply
 * the abstract counting and converting methods, which decode, encode, getString and convert use in
 * a size-then-fill pattern.
 */
package app.forms.runtime.compat.system.text;

import app.lib.core.runtime.system.base.encodings.CodePage1149Codec;
import lib.text.encoding.port.runtime.system.codepages.Windows1257Codec;
import lib.text.encoding.port.runtime.system.codepages.HzCodec;
import app.lib.core.runtime.system.base.encodings.CompositeHandler;
import app.lib.core.runtime.system.base.encodings.CodePage864Codec;
import app.lib.core.runtime.system.base.encodings.FormatProvider;
import app.lib.core.runtime.system.base.encodings.CodePage20932Codec;
import lib.text.encoding.port.runtime.system.codepages.SingleByteCodec;
import app.lib.core.runtime.system.base.encodings.CodePage437Codec;
import app.lib.core.runtime.system.base.encodings.SizeRecordBase;
import app.lib.core.runtime.system.base.encodings.FormattableValue;
import app.lib.core.runtime.system.base.encodings.CodePage28595Codec;
import app.lib.core.runtime.system.base.encodings.CodePage863Codec;
import app.lib.core.runtime.system.base.encodings.CodePage20866Codec;
import app.lib.core.runtime.system.base.encodings.CodePage28592Codec;
import app.lib.core.runtime.system.base.encodings.CodePage28594Codec;
import lib.text.encoding.port.runtime.system.codepages.Ebcdic20833Codec;
import lib.text.encoding.port.runtime.system.codepages.Ebcdic20278Charset;
import app.lib.core.runtime.system.base.encodings.PdfObject;
import app.lib.core.runtime.system.base.encodings.EmptyCredentials;
import app.lib.core.runtime.system.base.encodings.RenderContext;
import app.lib.core.runtime.system.base.encodings.CodePage10081Codec;
import app.lib.core.runtime.system.base.encodings.CodePage38598Codec;
import app.lib.core.runtime.system.base.encodings.CodePage20949Codec;
import lib.text.encoding.port.runtime.system.codepages.Cp1143Codec;
import app.lib.core.runtime.system.base.encodings.CodePage874Codec;
import lib.text.encoding.port.runtime.system.codepages.CharByteMap;
import app.lib.core.runtime.system.base.encodings.FontRecord;
import app.lib.core.runtime.system.base.encodings.CodePage20277Codec;
import app.lib.core.runtime.system.base.encodings.CodePage50225Codec;
import app.lib.core.runtime.system.base.encodings.CodePage1252Codec;
import app.lib.core.runtime.system.base.encodings.CodePage950Codec;
import app.lib.core.runtime.system.base.encodings.IccProfile;
import app.lib.core.runtime.system.base.encodings.DivideByZeroException;
import app.lib.core.runtime.system.base.encodings.CodePage861Codec;
import app.lib.core.runtime.system.base.encodings.CodePage1361Codec;
import app.lib.core.runtime.system.base.encodings.CodePage28593Codec;
import app.lib.core.runtime.system.base.encodings.CodePage50227Codec;
import app.lib.core.runtime.system.base.encodings.CodePage862Codec;
import app.lib.core.runtime.system.base.encodings.CodePage1254Codec;
import app.lib.core.runtime.system.base.encodings.CodePage500Codec;
import app.lib.core.runtime.system.base.encodings.CodePage28603Codec;
import app.lib.core.runtime.system.base.encodings.CodePage860Codec;
import lib.text.encoding.port.runtime.system.codepages.CodePage20423Codec;
import app.lib.core.runtime.system.base.encodings.AbstractRecordHandler;
import app.lib.core.runtime.system.base.encodings.CodePage50222Codec;
import app.lib.core.runtime.system.base.encodings.MacroblockInfo;
import lib.text.encoding.port.runtime.system.codepages.CodecProvider;
import lib.text.encoding.port.runtime.system.codepages.SingleByteCodec2;
import lib.text.encoding.port.runtime.system.codepages.CodePage20871Codec;
import app.lib.core.runtime.system.base.encodings.EmfPlusFillCodec;
import lib.text.encoding.port.runtime.system.codepages.Ibm1148Charset;
import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;
import app.lib.core.runtime.system.base.encodings.ModeRecord;
import lib.text.encoding.port.runtime.system.codepages.MacRomanCodec;
import app.lib.core.runtime.system.base.encodings.DecimalOverflowException;
import app.lib.core.runtime.system.base.encodings.ViewerPreferences;
import app.lib.core.runtime.system.base.encodings.TileConfig;
import lib.text.encoding.port.runtime.system.codepages.ArabicEbcdicCodec;
import app.lib.core.runtime.system.base.encodings.CodePage28598Codec;
import app.lib.core.runtime.system.base.encodings.CodePage936Codec;
import lib.text.encoding.port.runtime.system.codepages.MacThaiCodec;
import lib.text.encoding.port.runtime.system.codepages.CodePageEncoder;
import app.lib.core.runtime.system.base.encodings.CodePage1251Codec;
import lib.text.encoding.port.runtime.system.codepages.Ebcdic20297Charset;
import app.lib.core.runtime.system.base.encodings.CodePage858Codec;
import lib.text.encoding.port.runtime.system.codepages.Cp870Codec;
import app.lib.core.runtime.system.base.encodings.GlyphNames;
import lib.text.encoding.port.runtime.system.codepages.Ebcdic1140Codec;
import app.lib.core.runtime.system.base.encodings.CodePage20924Codec;
import app.lib.core.runtime.system.base.encodings.CodePage28605Codec;
import app.lib.core.runtime.system.base.encodings.CodePage1146Codec;
import app.lib.core.runtime.system.base.encodings.CodePage20284Codec;
import app.lib.core.runtime.system.base.encodings.AbstractBitmapRecordHandler;
import lib.text.encoding.port.runtime.system.codepages.EbcdicMixedCodec;
import lib.text.encoding.port.runtime.system.codepages.CodePageCodec;
import app.lib.core.runtime.system.base.encodings.CidFont;
import app.lib.core.runtime.system.base.encodings.CodePage10000Codec;
import lib.text.encoding.port.runtime.system.codepages.TableByteCodec;
import app.lib.core.runtime.system.base.encodings.CodePage1026Codec;
import app.lib.core.runtime.system.base.encodings.StringUtil;
import lib.text.encoding.port.runtime.system.codepages.SingleByteCharset;
import app.lib.core.runtime.system.base.encodings.CodePage855Codec;
import app.lib.core.runtime.system.base.encodings.CodePage866Codec;
import app.lib.core.runtime.system.base.encodings.CodePage869Codec;
import app.lib.core.runtime.system.base.encodings.CodePage57008Codec;
import app.lib.core.runtime.system.base.encodings.Outlines;
import app.lib.core.runtime.system.base.encodings.BasicRasterizer;
import app.lib.core.runtime.system.base.encodings.BaseRuntimeException;
import app.lib.core.runtime.system.base.encodings.CodePage720Codec;
import app.lib.core.runtime.system.base.encodings.CodePage1255Codec;
import app.lib.core.runtime.system.base.encodings.ByteBuffer2;
import app.lib.core.runtime.system.base.encodings.CodePage1147Codec;
import app.lib.core.runtime.system.base.encodings.CodePage20003Codec;
import lib.text.encoding.port.runtime.system.codepages.AsciiFoldCodec;
import app.lib.core.runtime.system.base.encodings.TimeZoneProvider;
import lib.text.encoding.port.runtime.system.codepages.CodePage20269Codec;
import app.lib.core.runtime.system.base.encodings.CodePage20280Codec;
import app.lib.core.runtime.system.base.encodings.CodePage932Codec;
import app.lib.core.runtime.system.base.encodings.CodePage37Codec;
import app.lib.core.runtime.system.base.encodings.MetadataStream;
import lib.text.encoding.port.runtime.system.codepages.Cp1142Charset;
import app.lib.core.runtime.system.base.encodings.CodePage20424Codec;
import app.lib.core.runtime.system.base.encodings.CodePage1250Codec;
import app.lib.core.runtime.system.base.encodings.FontCacheEntry;
import app.lib.core.runtime.system.base.encodings.CodePage28599Codec;
import lib.text.encoding.port.runtime.system.codepages.TableCharset;
import app.lib.core.runtime.system.base.encodings.CodePage50221Codec;
import app.lib.core.runtime.system.base.encodings.CodePage50220Codec;
import app.lib.core.runtime.system.base.encodings.ElementContext;
import app.lib.core.runtime.system.base.encodings.CodePage708Codec;
import lib.text.encoding.port.runtime.system.codepages.Ebcdic875Encoder;
import app.lib.core.runtime.system.base.encodings.CodePage949Codec;
import app.lib.core.runtime.system.base.encodings.CodePage21866Codec;
import app.lib.core.runtime.system.base.encodings.CodePage857Codec;
import lib.text.encoding.port.runtime.system.codepages.Ebcdic875Charset;
import app.lib.core.runtime.system.base.encodings.CodePage20285Codec;
import app.lib.core.runtime.system.base.encodings.RawDataRecord;
import app.lib.core.runtime.system.base.encodings.RawFilter;
import lib.text.encoding.port.runtime.system.codepages.MultiByteCodec;
import lib.text.encoding.port.runtime.system.codepages.DoubleByteCharset;
import app.lib.core.runtime.system.base.encodings.UnicodeText;
import app.lib.core.runtime.system.base.encodings.CodePage52936Codec;
import app.lib.core.runtime.system.base.encodings.EmfPlusIntArrayCodec;
import app.lib.core.runtime.system.base.encodings.CodePage1256Codec;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.lib.core.runtime.system.base.encodings.AppearanceForm;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.Copyable;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.imaging.core.Annotation2;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;

/**
 * Implements Cloneable so Object.clone can make the field-by-field copies behind clone and copy.
 * Objects returned by getEncoding and the singleton getters are shared between callers, so
 * changing one through setDecoderFallback or setFallbacks is seen by every later caller that
 * receives the same cached object.
 */
@Annotation2
public abstract class Encoding implements Copyable, Cloneable {
    /**
     * Lazily created singletons, one per field. Each field is volatile so that the double-checked
     * locking in its getter publishes a fully constructed object to threads that read the field
     * without taking the lock.
     */
    private static volatile Encoding asciiEncoding;
    private static volatile Encoding utf32Encoding;
    private static volatile Encoding defaultEncoding;
    private static volatile Encoding bigEndianUnicodeEncoding;
    private static volatile Encoding utf8NoBomEncoding;
    private static volatile Encoding utf32BigEndianEncoding;
    private static volatile Encoding unicodeEncoding;
    private static volatile Encoding utf8Encoding;
    private static volatile Encoding utf7Encoding;
    private static volatile Encoding latin1Encoding;
    /**
     * Maps an Integer code page to a shared Encoding. HashMap does no locking of its own, so every
     * read and write in this class happens inside synchronized (syncLock).
     */
    private static HashMap codePageCache = new HashMap();
    /**
     * The one lock for codePageCache and for creating every singleton. getEncoding calls the
     * singleton getters and getDefaultEncoding while already holding it, which works because Java
     * monitors are reentrant.
     */
    private static final Object syncLock = new Object();
    /**
     * Code page to DctTransform record, filled once in the static initializer from
     * DctTransform.endIndex(). The last default branch of getEncoding builds an encoding from
     * these records for pages that have no dedicated class.
     */
    private static final HashMap dataByCodePage = new HashMap();
    /**
     * Alias to code page, compared case-insensitively. It is built in the static initializer from
     * the comma lists in webNamesByCodePage and is the last step getEncodingByName tries.
     */
    private static final TreeMap codePageByName;
    /**
     * Code page to one comma-separated alias string; within this class it is read only while
     * building codePageByName.
     */
    private static final HashMap webNamesByCodePage;
    /**
     * DctTransform records keyed case-insensitively by dataName(); getEncodingByName checks it
     * after the alias table and before codePageByName.
     */
    private static final TreeMap dataByName;
    /**
     * DctTransform records keyed case-insensitively by charsetName(), filled in the same loop as
     * dataByName.
     */
    private static final TreeMap dataByWebName;
    /**
     * Flat list in which each Integer starts a group and the strings that follow are aliases of
     * that code page, written with underscores where names usually have hyphens; getEncodingByName
     * scans it before any map.
     */
    private static final Object[] knownAliasTable;
    /**
     * Fallback passed to decoders. The int constructor, setFallbacks and setDecoderFallback set
     * it, and each new DecoderAdapter copies it when created; equals compares it.
     */
    private EncodingRegistry decoderFallback;
    /**
     * Fallback used on the encoding side. The int constructor or setFallbacks sets it,
     * getEncoderFallback exposes it, and equals compares it.
     */
    private ComposableFont encoderFallback;
    /**
     * Starts as true; the DctTransform constructor replaces it with the record's isReadOnly().
     * While it is true, setDecoderFallback throws InvalidStateException.
     */
    protected boolean readOnly = true;
    /**
     * Java charset resolved on first use by toCharset and kept here, so later calls skip
     * Charset.forName.
     */
    protected Charset charset = null;
    protected boolean emitBom = false;
    protected boolean isBrowserDisplay = false;
    protected String encodingName;
    /**
     * The record that the metadata fields below were copied from. It is still read by toCharset
     * for the Java charset name, by getBodyName when bodyName is null, and by hashCode.
     */
    protected DctTransform codePageData;
    protected String webName;
    /**
     * Numeric identity of the encoding: getCodePage returns it and equals compares it.
     * getBigEndianUnicodeEncoding and getDefaultEncoding use it as their codePageCache key.
     */
    protected int codePage;
    protected int windowsCodePage;
    protected String bodyName;
    protected String displayName;
    protected boolean isMailNewsSave;
    protected boolean isMailNewsDisplay;

    /**
     * Double-checked locking. The first null test avoids the lock once the object exists. The
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance. The object is also stored under 12000, so getEncoding(12000) finds it in the cache
     * from then on.
     */
    public static Encoding getUtf32Encoding() {
        if (utf32Encoding == null) {
            synchronized (syncLock) {
                if (utf32Encoding == null) {
                    utf32Encoding = new DictInitializer(false, true);
                    codePageCache.put(12000, utf32Encoding);
                }
            }
        }
        return utf32Encoding;
    }

    /**
     * Gets the metadata record from DctTransform.forCodePage and lets the private constructor copy
     * it; if the record is null, that constructor throws ArgumentNullException before the switch
     * runs. The switch then picks the fallbacks. Pages 1200, 1201, 12000, 12001 and 65000 break
     * out to the shared assignment at the end, and 65001 sets the same pair directly:
     * EncodingRegistry.getReplacement() with ComposableFont.getWideUnicode(). Any other page, for
     * example 1252, takes the default branch and gets getUnicode() from both types.
     */
    protected Encoding(int codePage) {
        this(DctTransform.forCodePage(codePage));
        switch (codePage) {
            // These empty cases only leave the switch so that the assignments after it run.
            case 1200: {
                break;
            }
            case 1201: {
                break;
            }
            case 12000: {
                break;
            }
            case 12001: {
                break;
            }
            case 65000: {
                break;
            }
            case 65001: {
                this.decoderFallback = EncodingRegistry.getReplacement();
                this.encoderFallback = ComposableFont.getWideUnicode();
                return;
            }
            default: {
                this.decoderFallback = EncodingRegistry.getUnicode();
                this.encoderFallback = ComposableFont.getUnicode();
                return;
            }
        }
        this.decoderFallback = EncodingRegistry.getReplacement();
        this.encoderFallback = ComposableFont.getWideUnicode();
    }

    /**
     * Leaves every field at its declared default: readOnly true, charset null, emitBom false,
     * codePage 0, no DctTransform and null fallbacks. A subclass that uses it has those values
     * until it sets its own, for example through setFallbacks.
     */
    protected Encoding() {
    }

    /**
     * Picks a platform encoding name in this order: the sun.jnu.encoding system property, then
     * ibm.system.encoding, then Charset.defaultCharset().name(). An empty property counts as
     * missing. The chosen name goes through getEncodingByName. Any exception from that lookup
     * leaves the getter before defaultEncoding is assigned, so the field stays null and the next
     * call tries again.
     */
    public static Encoding getDefaultEncoding() {
        if (defaultEncoding == null) {
            synchronized (syncLock) {
                if (defaultEncoding == null) {
                    String codePageName = System.getProperty("sun.jnu.encoding");
                    if (codePageName == null || codePageName.isEmpty()) {
                        codePageName = System.getProperty("ibm.system.encoding");
                    }
                    defaultEncoding = Encoding.getEncodingByName(codePageName == null || codePageName.isEmpty() ? Charset.defaultCharset().name() : codePageName);
                    // The default is stored under its own code page. For pages whose getEncoding
                    // case does not cache, such as 1252, this put makes later getEncoding calls
                    // for that page return this same default object.
                    codePageCache.put(defaultEncoding.getCodePage(), defaultEncoding);
                }
            }
        }
        return defaultEncoding;
    }

    /**
     * Copies the record's identity, names and flags into fields so the getters do not go back to
     * the record. A null record throws ArgumentNullException("data") before any field is assigned.
     * Fallbacks are not set here; the int constructor chooses them after this returns.
     */
    private Encoding(DctTransform data) {
        if (data != null) {
            this.codePageData = data;
            this.webName = data.webName();
            this.codePage = data.codePage();
            this.windowsCodePage = data.windowsCodePage();
            this.bodyName = data.bodyName();
            this.displayName = data.displayName();
            this.isMailNewsSave = this.codePageData.isMailNewsSave();
            this.isBrowserDisplay = this.codePageData.isBrowserDisplay();
            this.readOnly = this.codePageData.isReadOnly();
            this.isMailNewsDisplay = this.codePageData.isMailNewsDisplay();
            this.emitBom = this.codePageData.emitBom();
            return;
        }
        throw new ArgumentNullException("data");
    }

    /**
     * The clone is a field-by-field copy of this object, so it is never the instance that
     * getEncoding caches for this code page.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The cast only narrows the static type; Object.clone already returns an instance of the
        // runtime subclass, with the same references for the fallbacks, record and cached charset.
        return (Encoding) super.clone();
    }

    /** The Copyable form of clone(). */
    @Override
    public Object copy() {
        // Because Encoding implements Cloneable, Object.clone does not throw here unless a
        // subclass override does. The checked exception is rewrapped as unchecked so copy()
        // declares none.
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Two encodings are equal when they have the same code page and their decoder and encoder
     * fallbacks compare equal through ReferenceUtil.valuesEqual. A null or non-Encoding argument
     * leaves other null and gives false. Names, flags and the cached charset play no part, so a
     * clone whose fallbacks are unchanged equals its source.
     */
    @Override
    public boolean equals(Object obj) {
        Encoding other = null;
        if (obj instanceof Encoding) {
            other = (Encoding)obj;
        }
        return other != null && this.codePage == other.codePage && ReferenceUtil.valuesEqual(this.getDecoderFallback(), other.getDecoderFallback()) && ReferenceUtil.valuesEqual(this.getEncoderFallback(), other.getEncoderFallback());
    }

    /**
     * Hashes the metadata record the encoding was built from.
     */
    @Override
    public int hashCode() {
        return this.codePageData.hashCode();
    }

    /**
     * Same double-checked pattern as the other singletons. The cache key comes from getCodePage()
     * of the new Utf16Encoding rather than from a literal, so the entry sits under whatever code
     * page that object reports.
     */
    public static Encoding getBigEndianUnicodeEncoding() {
        if (bigEndianUnicodeEncoding == null) {
            synchronized (syncLock) {
                if (bigEndianUnicodeEncoding == null) {
                    bigEndianUnicodeEncoding = new Utf16Encoding(true, true);
                    codePageCache.put(bigEndianUnicodeEncoding.getCodePage(), bigEndianUnicodeEncoding);
                }
            }
        }
        return bigEndianUnicodeEncoding;
    }

    /**
     * Returns null for a null encoding; otherwise returns the charset already stored on the
     * encoding, or resolves codePageData.charsetName() with Charset.forName and stores the result
     * on that instance. Charset.forName reports illegal, unsupported and null names as
     * IllegalArgumentException or its subclasses. This rethrows them as IllegalStateException
     * naming the code page. Nothing is stored in that case, so a later call looks the name up
     * again.
     */
    public static Charset toCharset(Encoding encoding) {
        if (encoding == null) {
            return null;
        }
        Charset cs = encoding.charset;
        if (cs != null) {
            return cs;
        }
        try {
            cs = Charset.forName(encoding.codePageData.charsetName());
            encoding.charset = cs;
            return cs;
        }
        catch (IllegalArgumentException e) {
            throw new IllegalStateException("Encoding missed in java CodePage:" + encoding.getCodePage(), e);
        }
    }

    /**
     * Returns a new empty array on each call, so a caller may change its copy without affecting
     * later calls.
     */
    public byte[] getPreamble() {
        return new byte[0];
    }

    /**
     * Registered under 12001. On a cache miss getEncoding(12001) comes through this getter, and
     * after that it reads the cache, so both paths yield the same object.
     */
    public static Encoding getUtf32BigEndianEncoding() {
        if (utf32BigEndianEncoding == null) {
            synchronized (syncLock) {
                if (utf32BigEndianEncoding == null) {
                    utf32BigEndianEncoding = new DictInitializer(true, true);
                    codePageCache.put(12001, utf32BigEndianEncoding);
                }
            }
        }
        return utf32BigEndianEncoding;
    }

    /**
     * readOnly is forced to true after construction, whatever the constructor set, so the shared
     * instance rejects setDecoderFallback. It is cached under 65001, the page that the utf_8
     * aliases and getEncoding(65001) resolve to.
     */
    public static Encoding getUtf8Encoding() {
        if (utf8Encoding == null) {
            synchronized (syncLock) {
                if (utf8Encoding == null) {
                    utf8Encoding = new HmacFactory( true);
                    utf8Encoding.readOnly = true;
                    codePageCache.put(65001, utf8Encoding);
                }
            }
        }
        return utf8Encoding;
    }

    /**
     * Cached under 20127, the page that the ASCII group of knownAliasTable points to, so names
     * such as "ascii" and "us_ascii" all return this one instance.
     */
    public static Encoding getAscii() {
        if (asciiEncoding == null) {
            synchronized (syncLock) {
                if (asciiEncoding == null) {
                    asciiEncoding = new AsciiCodec();
                    codePageCache.put(20127, asciiEncoding);
                }
            }
        }
        return asciiEncoding;
    }

    /**
     * Private; within this class it is reached only through getEncoding(28591), which the
     * iso_8859_1 and latin1 entries of knownAliasTable also lead to. The instance is cached under
     * 28591.
     */
    private static Encoding getLatin1Encoding() {
        if (latin1Encoding == null) {
            synchronized (syncLock) {
                if (latin1Encoding == null) {
                    latin1Encoding = new NullArgumentException();
                    codePageCache.put(28591, latin1Encoding);
                }
            }
        }
        return latin1Encoding;
    }

    /**
     * Unlike the other singletons, this one is never put in codePageCache, so neither getEncoding
     * nor getEncodingByName returns it; this getter is the only way to obtain it.
     */
    public static Encoding getUtf8NoBomEncoding() {
        if (utf8NoBomEncoding == null) {
            synchronized (syncLock) {
                if (utf8NoBomEncoding == null) {
                    utf8NoBomEncoding = new HmacFactory( false, false);
                }
            }
        }
        return utf8NoBomEncoding;
    }

    /**
     * Each call builds a new DecoderAdapter that forwards counting and decoding to this encoding
     * and starts with this encoding's decoder fallback when that is non-null.
     */
    public ByteDecoder createDecoder() {
        return new DecoderAdapter(this);
    }

    /**
     * Two passes: getCharCount sizes the output exactly, then getChars fills it from index 0. The
     * count returned by getChars is not checked, so the array length depends on both methods
     * agreeing for the same range. For example, in an encoding with one byte per char, the bytes
     * {72, 105, 33} give a count of 3 and a three-char array.
     */
    public char[] decode(byte[] bytes, int byteIndex, int byteCount) {
        char[] chars = new char[this.getCharCount(bytes, byteIndex, byteCount)];
        this.getChars(bytes, byteIndex, byteCount, chars, 0);
        return chars;
    }

    /**
     * Decodes the range into a char array and turns it into a String with StringUtils2.fromChars.
     * When getCharCount reports 0, as for an empty range, the result is built from an empty array.
     */
    public String decodeBytes(byte[] bytes, int index, int count) {
        return StringUtils2.fromChars(this.decode(bytes, index, count));
    }

    /**
     * Callers in this class size the target with getByteCount before calling it (encodeToBytes,
     * encodeChars) or pass a caller-owned array (getBytes). An implementation's output for a range
     * must therefore fit in the count that getByteCount reports for the same range.
     */
    public abstract int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex);

    /**
     * Same size-then-fill pattern as decode. getByteCount sets the array length, and the byte
     * count returned by encodeInto is ignored.
     */
    public byte[] encodeToBytes(char[] chars, int index, int count) {
        byte[] bytes = new byte[this.getByteCount(chars, index, count)];
        this.encodeInto(chars, index, count, bytes, 0);
        return bytes;
    }

    /**
     * Whole-array form of encodeToBytes. A null array fails with NullPointerException at
     * chars.length rather than with ArgumentNullException.
     */
    public byte[] encodeChars(char[] chars) {
        byte[] bytes = new byte[this.getByteCount(chars, 0, chars.length)];
        this.encodeInto(chars, 0, chars.length, bytes, 0);
        return bytes;
    }

    /**
     * A null string is rejected with ArgumentNullException before any conversion. Otherwise all of
     * the string's chars are encoded as one range, so an empty string gives an empty array when
     * getByteCount reports 0.
     */
    public byte[] encodeString(String string) {
        if (string == null) {
            throw new ArgumentNullException("s");
        }
        char[] chars = StringUtils2.toCharArray(string);
        return this.encodeToBytes(chars, 0, chars.length);
    }

    /**
     * Cached under the literal 1200, the page that the unicode and utf_16 entries of
     * knownAliasTable lead to. getBigEndianUnicodeEncoding keys its instance by getCodePage()
     * instead.
     */
    public static Encoding getUnicodeEncoding() {
        if (unicodeEncoding == null) {
            synchronized (syncLock) {
                if (unicodeEncoding == null) {
                    unicodeEncoding = new Utf16Encoding(false, true);
                    codePageCache.put(1200, unicodeEncoding);
                }
            }
        }
        return unicodeEncoding;
    }

    /**
     * Uses the copied bodyName field and falls back to the record's bodyName() only when the field
     * is null.
     */
    public String getBodyName() {
        String name = this.bodyName;
        return name == null ? this.codePageData.bodyName() : name;
    }

    /**
     * Converts the whole string to a char array and passes the range and target straight to
     * encodeInto, returning its result. Unlike encodeToBytes, the caller supplies the byte array
     * here, so no getByteCount sizing happens and the array must already have room for the output.
     */
    public int getBytes(String s, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        if (s != null) {
            return this.encodeInto(StringUtils2.toCharArray(s), charIndex, charCount, bytes, byteIndex);
        }
        throw new ArgumentNullException("s");
    }

    /**
     * Each subclass supplies its own CharEncoder; for decoding, createDecoder instead wraps the
     * encoding in DecoderAdapter.
     */
    public abstract CharEncoder createEncoder();

    /**
     * Builds a fresh java.nio decoder for this encoding's Java charset that replaces malformed and
     * unmappable input with "?" instead of throwing. If no Java charset matches, toCharset throws
     * IllegalStateException before any decoder exists.
     */
    protected final CharsetDecoder createReplacingDecoder() {
        Charset charset = Encoding.toCharset(this);
        CharsetDecoder decoder = charset.newDecoder();
        decoder.onMalformedInput(CodingErrorAction.REPLACE);
        decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
        decoder.replaceWith("?");
        return decoder;
    }

    /**
     * Lets subclasses replace either fallback and keep the other by passing null for it. Unlike
     * setDecoderFallback, it does not check readOnly, so it also changes read-only instances.
     */
    protected final void setFallbacks(ComposableFont encoderFallback, EncodingRegistry decoderFallback) {
        if (encoderFallback != null) {
            this.encoderFallback = encoderFallback;
        }
        if (decoderFallback != null) {
            this.decoderFallback = decoderFallback;
        }
    }

    /**
     * encodeToBytes and encodeChars use its value as the exact array length that encodeInto then
     * fills.
     */
    public abstract int getByteCount(char[] chars, int index, int count);

    /**
     * A null string throws ArgumentNullException. An empty string returns 0 without calling the
     * abstract overload. Any other string is counted as a single char range covering all of it.
     */
    public int getByteCount(String string) {
        if (string == null) {
            throw new ArgumentNullException("s");
        }
        if (string.length() == 0) {
            return 0;
        }
        char[] chars = StringUtils2.toCharArray(string);
        return this.getByteCount(chars, 0, chars.length);
    }

    /**
     * Sets the length of the array that decode allocates before getChars fills it, and
     * DecoderAdapter.getCharCount returns its result unchanged.
     */
    public abstract int getCharCount(byte[] bytes, int index, int count);

    public int getCodePage() {
        return this.codePage;
    }

    /**
     * decode calls it with charIndex 0 and an array exactly getCharCount long; DecoderAdapter
     * forwards whatever indexes its caller passes.
     */
    public abstract int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex);

    public EncodingRegistry getDecoderFallback() {
        return this.decoderFallback;
    }

    public ComposableFont getEncoderFallback() {
        return this.encoderFallback;
    }

    /**
     * Decodes the whole array; a null array throws ArgumentNullException("bytes") before any
     * decoding starts.
     */
    public String getString(byte[] bytes) {
        if (bytes != null) {
            return this.decodeBytes(bytes, 0, bytes.length);
        }
        throw new ArgumentNullException("bytes");
    }

    public String getWebName() {
        return this.webName;
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    /**
     * The read-only check comes first, so a read-only encoding throws InvalidStateException even
     * when the argument is null. On a writable encoding, a null fallback throws
     * ArgumentNullException and the current fallback stays. Because getEncoding hands out shared
     * cached objects, a change made here is seen by every other holder of the same instance.
     */
    public void setDecoderFallback(EncodingRegistry fallback) {
        if (this.isReadOnly()) {
            throw new InvalidStateException("This Encoding is readonly.");
        }
        if (fallback != null) {
            this.decoderFallback = fallback;
        } else {
            throw new ArgumentNullException();
        }
    }

    /**
     * Resolves a name in three steps and stops at the first hit: the knownAliasTable scan, then
     * the dataByName records, then the codePageByName aliases. The code page it finds goes to
     * getEncoding. A null or empty name throws ArgumentException, and so does a name that no step
     * finds, with the name quoted in the message. For example, "UTF-8" normalizes to "utf_8",
     * which follows 65001 in the table, so the UTF-8 singleton is returned.
     */
    public static Encoding getEncodingByName(String name) {
        if (name != null && name.length() > 0) {
            int codePage = 0;
            DctTransform thisEntry;
            Object[] knownAliases = knownAliasTable;
            // An Integer entry starts a code page; the strings after it are its aliases.
            for (int i = 0; i < knownAliases.length; ++i) {
                Object item = knownAliases[i];
                if (item instanceof Integer) {
                    codePage = (Integer)item;
                    continue;
                }
                // Only the incoming name is rewritten: it is lowercased and each '-' becomes '_'.
                // So "US-ASCII" and "us_ascii" both match the "us_ascii" entry in the 20127 group.
                if (!((String)item).equals(name.toLowerCase().replace('-', '_'))) continue;
                return Encoding.getEncoding(codePage);
            }
            // The maps compare case-insensitively but do not rewrite hyphens, so from here on the
            // name is used exactly as given.
            thisEntry = (DctTransform)dataByName.get(name);
            if (thisEntry != null) {
                codePage = thisEntry.codePage();
            } else {
                if (!codePageByName.containsKey(name)) {
                    throw new ArgumentException(StringUtils2.format("'{0}' is not a supported encoding", name));
                }
                // For example, "windows-1252" matches nothing in the table and, unless some
                // record's dataName equals it, is found here as an alias of 1252.
                codePage = (Integer)codePageByName.get(name);
            }
            return Encoding.getEncoding(codePage);
        }
        throw new ArgumentException("The argument cannot be null or empty string.\r\nParameter name: charsetName");
    }

    /**
     * Values outside 0 to 65535 are rejected with ArgumentOutOfRangeException. The method then
     * reads codePageCache under syncLock. On a miss it takes the lock again and reads once more,
     * since another thread may have filled the entry between the two locked sections. Inside the
     * lock, pages 1, 2, 3 and 42 throw ArgumentException, the singleton pages return through their
     * getters, and the other listed pages get their own subclass. Any remaining page is built from
     * its dataByCodePage record, or throws NotSupportedException if there is none.
     */
    public static Encoding getEncoding(int codePage) {
        if (codePage < 0 || codePage > 65535) {
            throw new ArgumentOutOfRangeException("codepage", "Valid values are between 0 and 65535, inclusive.");
        }
        Encoding encoding = null;
        Object object = syncLock;
        synchronized (object) {
            encoding = (Encoding)codePageCache.get(codePage);
        }
        if (encoding == null) {
            object = syncLock;
            synchronized (object) {
                encoding = (Encoding)codePageCache.get(codePage);
                if (encoding == null) {
                    // Code page 0 selects the platform default encoding.
                    if (codePage == 0) {
                        return Encoding.getDefaultEncoding();
                    }
                    // These are rejected before any lookup, so no record in dataByCodePage can
                    // make them usable; 42 is rejected the same way inside the switch.
                    if (codePage == 1 || codePage == 2 || codePage == 3) {
                        throw new ArgumentException(codePage + " is not a supported code page.");
                    }
                    // These pages are tested before the switch and return a new object on each
                    // call without touching codePageCache, so two calls for 857 give two distinct
                    // instances.
                    if (codePage == 857) {
                        return new CodePage857Codec();
                    }
                    if (codePage == 858) {
                        return new CodePage858Codec();
                    }
                    if (codePage == 869) {
                        return new CodePage869Codec();
                    }
                    if (codePage == 870) {
                        return new Cp870Codec();
                    }
                    if (codePage == 874) {
                        return new CodePage874Codec();
                    }
                    if (codePage == 875) {
                        return new Ebcdic875Encoder();
                    }
                    if (codePage == 949) {
                        return new CodePage949Codec();
                    }
                    if (codePage == 950) {
                        return new CodePage950Codec();
                    }
                    // 1200 and 1201 return the shared UTF-16 singletons; their getters put them
                    // into codePageCache, so later calls for these pages are cache hits.
                    if (codePage == 1200) {
                        return Encoding.getUnicodeEncoding();
                    }
                    if (codePage == 1201) {
                        return Encoding.getBigEndianUnicodeEncoding();
                    }
                    // Objects created in this switch go into the local variable and are returned
                    // at the end of the method. Within this method, only the last default branch
                    // writes to codePageCache, so repeated calls for pages such as 37 or 1252
                    // build new instances unless getDefaultEncoding has stored one under that
                    // page.
                    switch (codePage) {
                        case 37: {
                            encoding = new CodePage37Codec();
                            break;
                        }
                        case 42: {
                            throw new ArgumentException(codePage + " is not a supported code page.");
                        }
                        case 437: {
                            encoding = new CodePage437Codec();
                            break;
                        }
                        case 500: {
                            encoding = new CodePage500Codec();
                            break;
                        }
                        case 708: {
                            encoding = new CodePage708Codec();
                            break;
                        }
                        case 720: {
                            encoding = new CodePage720Codec();
                            break;
                        }
                        case 737: {
                            encoding = new MacroblockInfo();
                            break;
                        }
                        case 775: {
                            encoding = new FontCacheEntry();
                            break;
                        }
                        case 850: {
                            encoding = new EmptyCredentials();
                            break;
                        }
                        case 852: {
                            encoding = new RawDataRecord();
                            break;
                        }
                        case 855: {
                            encoding = new CodePage855Codec();
                            break;
                        }
                        case 932: {
                            encoding = new CodePage932Codec();
                            break;
                        }
                        case 936: {
                            encoding = new CodePage936Codec();
                            break;
                        }
                        case 1026: {
                            encoding = new CodePage1026Codec();
                            break;
                        }
                        case 1047: {
                            encoding = new CompositeHandler();
                            break;
                        }
                        case 1140: {
                            encoding = new Ebcdic1140Codec();
                            break;
                        }
                        case 1141: {
                            encoding = new SingleByteCharset();
                            break;
                        }
                        case 1142: {
                            encoding = new Cp1142Charset();
                            break;
                        }
                        case 1143: {
                            encoding = new Cp1143Codec();
                            break;
                        }
                        case 1144: {
                            encoding = new lib.text.encoding.port.runtime.system.codepages.Ibm1144Charset();
                            break;
                        }
                        case 1145: {
                            encoding = new lib.text.encoding.port.runtime.system.codepages.Cp1145Codec();
                            break;
                        }
                        case 1146: {
                            encoding = new CodePage1146Codec();
                            break;
                        }
                        case 1147: {
                            encoding = new CodePage1147Codec();
                            break;
                        }
                        case 1148: {
                            encoding = new Ibm1148Charset();
                            break;
                        }
                        case 1149: {
                            encoding = new CodePage1149Codec();
                            break;
                        }
                        case 1361: {
                            encoding = new CodePage1361Codec();
                            break;
                        }
                        case 10010: {
                            encoding = new EmfPlusFillCodec();
                            break;
                        }
                        case 10017: {
                            encoding = new AbstractRecordHandler();
                            break;
                        }
                        case 10021: {
                            encoding = new MacThaiCodec();
                            break;
                        }
                        case 10029: {
                            encoding = new TileConfig();
                            break;
                        }
                        case 10079: {
                            encoding = new MetadataStream();
                            break;
                        }
                        case 10081: {
                            encoding = new CodePage10081Codec();
                            break;
                        }
                        case 10082: {
                            encoding = new Outlines();
                            break;
                        }
                        // Like the ASCII, Latin-1, UTF-7 and UTF-8 cases below, this returns the
                        // singleton at once and skips the rest of the method.
                        case 12000: {
                            return Encoding.getUtf32Encoding();
                        }
                        case 12001: {
                            return Encoding.getUtf32BigEndianEncoding();
                        }
                        case 20000: {
                            encoding = new PdfObject();
                            break;
                        }
                        case 20001: {
                            encoding = new DecimalOverflowException();
                            break;
                        }
                        case 20002: {
                            encoding = new ViewerPreferences();
                            break;
                        }
                        case 20003: {
                            encoding = new CodePage20003Codec();
                            break;
                        }
                        case 20004: {
                            encoding = new AbstractBitmapRecordHandler();
                            break;
                        }
                        case 20005: {
                            encoding = new SizeRecordBase();
                            break;
                        }
                        case 20105: {
                            encoding = new AsciiFoldCodec();
                            break;
                        }
                        case 20106: {
                            encoding = new CharByteMap();
                            break;
                        }
                        case 20107: {
                            encoding = new lib.text.encoding.port.runtime.system.codepages.LegacyCharCodec();
                            break;
                        }
                        case 20108: {
                            encoding = new StringUtil();
                            break;
                        }
                        case 20127: {
                            return Encoding.getAscii();
                        }
                        case 20261: {
                            encoding = new BaseRuntimeException();
                            break;
                        }
                        case 20269: {
                            encoding = new CodePage20269Codec();
                            break;
                        }
                        case 20273: {
                            encoding = new CodePageEncoder();
                            break;
                        }
                        case 20277: {
                            encoding = new CodePage20277Codec();
                            break;
                        }
                        case 20278: {
                            encoding = new Ebcdic20278Charset();
                            break;
                        }
                        case 20280: {
                            encoding = new CodePage20280Codec();
                            break;
                        }
                        case 20284: {
                            encoding = new CodePage20284Codec();
                            break;
                        }
                        case 20285: {
                            encoding = new CodePage20285Codec();
                            break;
                        }
                        case 20290: {
                            encoding = new EbcdicMixedCodec();
                            break;
                        }
                        case 20297: {
                            encoding = new Ebcdic20297Charset();
                            break;
                        }
                        case 20420: {
                            encoding = new ArabicEbcdicCodec();
                            break;
                        }
                        case 20423: {
                            encoding = new CodePage20423Codec();
                            break;
                        }
                        case 20424: {
                            encoding = new CodePage20424Codec();
                            break;
                        }
                        case 20833: {
                            encoding = new Ebcdic20833Codec();
                            break;
                        }
                        case 20838: {
                            encoding = new CodePageCodec();
                            break;
                        }
                        case 20866: {
                            encoding = new CodePage20866Codec();
                            break;
                        }
                        case 20871: {
                            encoding = new CodePage20871Codec();
                            break;
                        }
                        case 20880: {
                            encoding = new lib.text.encoding.port.runtime.system.codepages.EbcdicCharset();
                            break;
                        }
                        case 20905: {
                            encoding = new TableByteCodec();
                            break;
                        }
                        case 20924: {
                            encoding = new CodePage20924Codec();
                            break;
                        }
                        case 20932: {
                            encoding = new CodePage20932Codec();
                            break;
                        }
                        case 20936: {
                            encoding = new ModeRecord();
                            break;
                        }
                        case 20949: {
                            encoding = new CodePage20949Codec();
                            break;
                        }
                        case 21025: {
                            encoding = new lib.text.encoding.port.runtime.system.codepages.ByteCharCodec();
                            break;
                        }
                        case 21866: {
                            encoding = new CodePage21866Codec();
                            break;
                        }
                        case 28591: {
                            return Encoding.getLatin1Encoding();
                        }
                        case 28592: {
                            encoding = new CodePage28592Codec();
                            break;
                        }
                        case 28593: {
                            encoding = new CodePage28593Codec();
                            break;
                        }
                        case 28594: {
                            encoding = new CodePage28594Codec();
                            break;
                        }
                        case 28595: {
                            encoding = new CodePage28595Codec();
                            break;
                        }
                        case 28596: {
                            encoding = new TimeZoneProvider();
                            break;
                        }
                        case 28597: {
                            encoding = new BasicRasterizer();
                            break;
                        }
                        case 28598: {
                            encoding = new CodePage28598Codec();
                            break;
                        }
                        case 28599: {
                            encoding = new CodePage28599Codec();
                            break;
                        }
                        case 28603: {
                            encoding = new CodePage28603Codec();
                            break;
                        }
                        case 28605: {
                            encoding = new CodePage28605Codec();
                            break;
                        }
                        case 29001: {
                            encoding = new SingleByteCodec();
                            break;
                        }
                        case 38598: {
                            encoding = new CodePage38598Codec();
                            break;
                        }
                        case 50220: {
                            encoding = new CodePage50220Codec();
                            break;
                        }
                        case 50221: {
                            encoding = new CodePage50221Codec();
                            break;
                        }
                        case 50222: {
                            encoding = new CodePage50222Codec();
                            break;
                        }
                        case 50225: {
                            encoding = new CodePage50225Codec();
                            break;
                        }
                        case 50227: {
                            encoding = new CodePage50227Codec();
                            break;
                        }
                        case 51932: {
                            encoding = new MultiByteCodec();
                            break;
                        }
                        case 51936: {
                            encoding = new DoubleByteCharset();
                            break;
                        }
                        case 51949: {
                            encoding = new UnicodeText();
                            break;
                        }
                        case 52936: {
                            encoding = new CodePage52936Codec();
                            break;
                        }
                        case 54936: {
                            encoding = new EmfPlusIntArrayCodec();
                            break;
                        }
                        case 57002: {
                            encoding = new HzCodec();
                            break;
                        }
                        case 57003: {
                            encoding = new TableCharset();
                            break;
                        }
                        case 57004: {
                            encoding = new ByteBuffer2();
                            break;
                        }
                        case 57005: {
                            encoding = new ElementContext();
                            break;
                        }
                        case 57006: {
                            encoding = new RawFilter();
                            break;
                        }
                        case 57007: {
                            encoding = new CodecProvider();
                            break;
                        }
                        case 57008: {
                            encoding = new CodePage57008Codec();
                            break;
                        }
                        case 57009: {
                            encoding = new DivideByZeroException();
                            break;
                        }
                        case 57010: {
                            encoding = new lib.text.encoding.port.runtime.system.codepages.Iso2022Charset();
                            break;
                        }
                        case 57011: {
                            encoding = new Ebcdic875Charset();
                            break;
                        }
                        case 65000: {
                            return Encoding.getUtf7Encoding();
                        }
                        case 65001: {
                            return Encoding.getUtf8Encoding();
                        }
                        // Pages not matched by the first switch go through nested switches in
                        // turn: 860 to 866, then 1250 to 1258, then 10000 to 10008, and finally
                        // the record-driven branch. For example, 1252 misses the first two levels
                        // and gets a CodePage1252Codec at the third.
                        default: {
                            switch (codePage) {
                                case 860: {
                                    encoding = new CodePage860Codec();
                                    break;
                                }
                                case 861: {
                                    encoding = new CodePage861Codec();
                                    break;
                                }
                                case 862: {
                                    encoding = new CodePage862Codec();
                                    break;
                                }
                                case 863: {
                                    encoding = new CodePage863Codec();
                                    break;
                                }
                                case 864: {
                                    encoding = new CodePage864Codec();
                                    break;
                                }
                                case 865: {
                                    encoding = new RenderContext();
                                    break;
                                }
                                case 866: {
                                    encoding = new CodePage866Codec();
                                    break;
                                }
                                default: {
                                    switch (codePage) {
                                        case 1250: {
                                            encoding = new CodePage1250Codec();
                                            break;
                                        }
                                        case 1251: {
                                            encoding = new CodePage1251Codec();
                                            break;
                                        }
                                        case 1252: {
                                            encoding = new CodePage1252Codec();
                                            break;
                                        }
                                        case 1253: {
                                            encoding = new FontRecord();
                                            break;
                                        }
                                        case 1254: {
                                            encoding = new CodePage1254Codec();
                                            break;
                                        }
                                        case 1255: {
                                            encoding = new CodePage1255Codec();
                                            break;
                                        }
                                        case 1256: {
                                            encoding = new CodePage1256Codec();
                                            break;
                                        }
                                        case 1257: {
                                            encoding = new Windows1257Codec();
                                            break;
                                        }
                                        case 1258: {
                                            encoding = new CidFont();
                                            break;
                                        }
                                        default: {
                                            switch (codePage) {
                                                case 10000: {
                                                    encoding = new CodePage10000Codec();
                                                    break;
                                                }
                                                case 10001: {
                                                    encoding = new app.lib.core.runtime.system.base.encodings.StringUtils2();
                                                    break;
                                                }
                                                case 10002: {
                                                    encoding = new FormatProvider();
                                                    break;
                                                }
                                                case 10003: {
                                                    encoding = new FormattableValue();
                                                    break;
                                                }
                                                case 10004: {
                                                    encoding = new AppearanceForm();
                                                    break;
                                                }
                                                case 10005: {
                                                    encoding = new MacRomanCodec();
                                                    break;
                                                }
                                                case 10006: {
                                                    encoding = new SingleByteCodec2();
                                                    break;
                                                }
                                                case 10007: {
                                                    encoding = new GlyphNames();
                                                    break;
                                                }
                                                case 10008: {
                                                    encoding = new IccProfile();
                                                    break;
                                                }
                                                default: {
                                                    // Reached by every page without a case above. A
                                                    // record loaded by the static initializer becomes an
                                                    // Ibm1148Coder, which is cached so that the next
                                                    // request for the page is a cache hit. A page with
                                                    // no record throws NotSupportedException naming the
                                                    // number, for example 12345 when no record has that
                                                    // code page.
                                                    DctTransform thisEntry = (DctTransform)dataByCodePage.get(codePage);
                                                    if (thisEntry == null) {
                                                        throw new NotSupportedException(StringUtils2.format("No data is available for encoding {0}.", Integer.valueOf(codePage)));
                                                    }
                                                    encoding = new Ibm1148Coder(thisEntry);
                                                    codePageCache.put(codePage, encoding);
                                                    return encoding;
                                                }
                                            }
                                            // These breaks only leave the enclosing switch levels;
                                            // encoding already holds the object built by the inner
                                            // switch.
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Every path that reaches this return has set encoding, either from the cache or from a
        // switch case, because every other branch returns or throws first.
        return encoding;
    }

    /**
     * Arguments are checked in order, so when several are null the exception names srcEncoding
     * first. The whole array is decoded with the source encoding, and the resulting chars are
     * encoded with the destination encoding; each pass sizes its array exactly. For example, five
     * bytes in a one-byte-per-char source give five chars, and then however many bytes the
     * destination's getByteCount reports for them.
     */
    public static byte[] convert(Encoding srcEncoding, Encoding dstEncoding, byte[] bytes) {
        if (srcEncoding == null) {
            throw new ArgumentNullException("srcEncoding");
        }
        if (dstEncoding == null) {
            throw new ArgumentNullException("dstEncoding");
        }
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        return dstEncoding.encodeChars(srcEncoding.decode(bytes, 0, bytes.length));
    }

    public int getMaxByteCount(int charCount) {
        CharsetDecoder decoder = this.createReplacingDecoder();
        return (int)(charCount * decoder.maxCharsPerByte());
    }

    /**
     * Multiplies charLength by maxBytesPerChar from a fresh java.nio encoder for this encoding's
     * Java charset and truncates to int. The replace actions set here do not change that maximum.
     * For UTF-8, whose Java encoder reports 3.0, 10 chars give 30. A product beyond the int range
     * becomes Integer.MAX_VALUE under Java's narrowing rule, and toCharset throws
     * IllegalStateException when no Java charset matches.
     */
    public int getMaxEncodedBytes(int charLength) {
        Charset charset = Encoding.toCharset(this);
        CharsetEncoder encoder = charset.newEncoder();
        encoder.onMalformedInput(CodingErrorAction.REPLACE);
        encoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
        return (int)(charLength * encoder.maxBytesPerChar());
    }

    /**
     * Cached under 65000, so getEncoding(65000) and the utf_7 group of knownAliasTable reach this
     * one instance.
     */
    public static Encoding getUtf7Encoding() {
        if (utf7Encoding == null) {
            synchronized (syncLock) {
                if (utf7Encoding == null) {
                    utf7Encoding = new ArithmeticDecoder();
                    codePageCache.put(65000, utf7Encoding);
                }
            }
        }
        return utf7Encoding;
    }

    static {
        // Builds every lookup structure once, at class load. The records come first, keyed by code
        // page, data name and charset name; then the alias map from the comma lists; and the alias
        // table last. The name maps use String.CASE_INSENSITIVE_ORDER, so "UTF-8" and "utf-8" are
        // the same key.
        codePageByName = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
        webNamesByCodePage = new HashMap();
        dataByName = new TreeMap<String, DctTransform>(String.CASE_INSENSITIVE_ORDER);
        dataByWebName = new TreeMap<String, DctTransform>(String.CASE_INSENSITIVE_ORDER);
        // When two records share a code page, data name or charset name, the one iterated later
        // replaces the earlier one in that map.
        for (DctTransform o : DctTransform.endIndex()) {
            dataByCodePage.put(o.codePage(), o);
            dataByName.put(o.dataName(), o);
            dataByWebName.put(o.charsetName(), o);
        }
        // Each value is one comma-separated string. The loop that splits it trims each piece, so
        // an entry such as "cp037,cs-ebcdic-cp-nl" without a space after the comma parses the same
        // as the spaced ones.
        webNamesByCodePage.put(37, "ebcdic-cp-us, ebcdic-cp-ca, ebcdic-cp-wt, ebcdic-cp-nl, csibm037, ibm037, cp037,cs-ebcdic-cp-nl, 037, ibm-37, cs-ebcdic-cp-us, cs-ebcdic-cp-wt, ibm-037, cs-ebcdic-cp-ca, cpibm37");
        webNamesByCodePage.put(437, "ibm437, 437, cp437, cspc8, codepage437, cspc8codepage437, ibm-437, windows-437");
        webNamesByCodePage.put(500, "ibm500, cp500, csibm500, ebcdic-cp-be, ebcdic-cp-ch, ibm-500, ebcdic-cp-bh, 500");
        // Some aliases appear under two pages; "arabic" and "asmo-708" are listed here and again
        // under 28596. The loop that fills codePageByName decides which page keeps each such name.
        webNamesByCodePage.put(708, "asmo-708, arabic, ibm1089, iso8859_6, iso-ir-127, 8859_6, cp1089, ECMA-114, ISO_8859-6, csISOLatinArabic, ibm-1089, 1089, ISO8859-6, ISO_8859-6:1987");
        webNamesByCodePage.put(720, "dos-720");
        webNamesByCodePage.put(737, "ibm737, CP737, ibm-737, 737");
        webNamesByCodePage.put(775, "ibm775, cp775, cspc775baltic, ibm-775, 775");
        webNamesByCodePage.put(850, "ibm850, cp850, 850, cspc850multilingual, ibm-850");
        webNamesByCodePage.put(852, "ibm852, cp852, 852, cspcp852, ibm-852");
        webNamesByCodePage.put(855, "ibm855, cp855, 855, csibm855, cspcp855, ibm-855");
        webNamesByCodePage.put(857, "ibm857, cp857, 857, csibm857, ibm-857");
        webNamesByCodePage.put(858, "ibm00858, ccsid00858, cp00858, pc-multilingual-850+euro, cp858, 858");
        webNamesByCodePage.put(860, "ibm860, cp860, 860, csibm860, ibm-860");
        webNamesByCodePage.put(861, "ibm861, cp861, 861, cp-is, csibm861, ibm-861");
        webNamesByCodePage.put(862, "dos-862, ibm862, cp862, 862, cspc862latinhebrew, ibm-862, csIBM862");
        webNamesByCodePage.put(863, "ibm863, cp863, 863, csibm863, ibm-863");
        webNamesByCodePage.put(864, "ibm864, cp864, csibm864, 864, ibm-864");
        webNamesByCodePage.put(865, "ibm865, cp865, 865, csibm865, ibm-865");
        webNamesByCodePage.put(866, "cp866, ibm866, 866, csibm866, ibm-866");
        webNamesByCodePage.put(869, "ibm869, cp869, 869, cp-gr, csibm869, ibm-869");
        webNamesByCodePage.put(870, "cp870, ebcdic-cp-roece, ebcdic-cp-yu, csibm870, ibm870, ibm-870, 870");
        webNamesByCodePage.put(874, "windows-874, dos-874, iso-8859-11, tis-620, cp874, ms-874, ms874");
        webNamesByCodePage.put(875, "x-ebcdic-greekmodern, cp875, ibm875, 875, ibm-875");
        webNamesByCodePage.put(932, "shift_jis, csshiftjis, cswindows31j, ms_kanji, shift-jis, x-ms-cp932, x-sjis, sjis, cp932, ms932, shifft_jis, shifft_jis-ms, sjis-ms, sjis-open, sjis-win, windows-932, windows-31j");
        webNamesByCodePage.put(936, "gb2312, chinese, cn-gb, csgb2312, csgb231280, csiso58gb231280, gb_2312-80, gb231280, gb2312-80, gbk, iso-ir-58, cp936, ms936, windows-936, ms_936");
        webNamesByCodePage.put(949, "ks_c_5601-1987, csksc56011987, iso-ir-149, korean, ks_c_5601, ks_c_5601_1987, ks_c_5601-1989, ksc_5601, ksc5601, ks-c-5601, ks-c5601, cp949, uhc, 5601, ksc5601-1987, ksc5601_1987, euckr, euc_kr, csEUCKR");
        webNamesByCodePage.put(950, "big5, cn-big5, csbig5, x-x-big5, cp950, big5-hkscs");
        webNamesByCodePage.put(1026, "cp1026, csibm1026, ibm1026, ibm-1026, 1026");
        webNamesByCodePage.put(1047, "ibm01047, cp1047, 1047, ibm-1047");
        webNamesByCodePage.put(1140, "x-ebcdic-cp-us-euro, ibm01140, ccsid01140, cp01140, ebcdic-us-37+euro, 1140, cp1140");
        webNamesByCodePage.put(1141, "x-ebcdic-germany-euro, ibm01141, ccsid01141, cp01141, ebcdic-de-273+euro, cp1141, 1141");
        webNamesByCodePage.put(1142, "x-ebcdic-denmarknorway-euro, ibm01142, ccsid01142, cp01142, ebcdic-dk-277+euro, ebcdic-no-277+euro, cp1142, 1142");
        webNamesByCodePage.put(1143, "x-ebcdic-finlandsweden-euro, x-ebcdic-france, ibm01143, ccsid01143, cp01143, ebcdic-fi-278+euro, ebcdic-se-278+euro, 1143, cp1143");
        webNamesByCodePage.put(1144, "x-ebcdic-italy-euro, ibm01144, ccsid01144, cp01144, ebcdic-it-280+euro, cp1144, 1144");
        webNamesByCodePage.put(1145, "x-ebcdic-spain-euro, ibm01145, ccsid01145, cp01145, ebcdic-es-284+euro, cp1145, 1145");
        webNamesByCodePage.put(1146, "x-ebcdic-uk-euro, ibm01146, ccsid01146, cp01146, ebcdic-gb-285+euro, cp1146, 1146");
        webNamesByCodePage.put(1147, "x-ebcdic-france-euro, ibm01147, ccsid01147, cp01147, ebcdic-fr-297+euro, cp1147, 1147");
        webNamesByCodePage.put(1148, "x-ebcdic-international-euro, ibm01148, ccsid01148, cp01148, ebcdic-international-500+euro, cp1148, 1148");
        webNamesByCodePage.put(1149, "x-ebcdic-icelandic-euro, ibm01149, ccsid01149, cp01149, ebcdic-is-871+euro, cp1149, 1149");
        webNamesByCodePage.put(1200, "unicode, utf-16, cp1200, utf16le, ucs-2le, utf16, ucs-2, utf-16le, iso-10646-ucs-2, UnicodeLittleUnmarked, UTF_16LE, X-UTF-16LE");
        webNamesByCodePage.put(1201, "unicodefffe, cp1201, utf16be, ucs-2be, utf-16be, X-UTF-16BE, UTF_16BE, ISO-10646-UCS-2, UnicodeBigUnmarked");
        webNamesByCodePage.put(1250, "windows-1250, x-cp1250, cp1250, ms-ee, cp5346");
        webNamesByCodePage.put(1251, "windows-1251, x-cp1251, cp1251, ms-cyrl, ansi-1251, cp5347");
        webNamesByCodePage.put(1252, "windows-1252, x-ansi, cp1252, ms-ansi, cp5348");
        webNamesByCodePage.put(1253, "windows-1253, cp1253, ms-greek, cp5349");
        webNamesByCodePage.put(1254, "windows-1254, cp1254, ms-turk, cp5350");
        webNamesByCodePage.put(1255, "windows-1255, cp1255, ms-hebr");
        // cp1256 is listed twice for the same page; the second put writes the same key and value,
        // so the map does not change.
        webNamesByCodePage.put(1256, "windows-1256, cp1256, cp1256, ms-arab");
        webNamesByCodePage.put(1257, "windows-1257, cp1257, winbaltrim, cp5353");
        webNamesByCodePage.put(1258, "windows-1258, cp1258");
        webNamesByCodePage.put(1361, "johab, cp1361, ksc5601_1992, ms1361, ksc5601-1992");
        webNamesByCodePage.put(10000, "macintosh, mac, csmacintosh, x-macroman, MacRoman");
        webNamesByCodePage.put(10001, "x-mac-japanese");
        webNamesByCodePage.put(10002, "x-mac-chinesetrad");
        webNamesByCodePage.put(10003, "x-mac-korean");
        webNamesByCodePage.put(10004, "x-mac-arabic, x-macarabic, MacArabic");
        webNamesByCodePage.put(10005, "x-mac-hebrew, x-machebrew, MacHebrew");
        webNamesByCodePage.put(10006, "x-mac-greek, x-macgreek, MacGreek");
        webNamesByCodePage.put(10007, "x-mac-cyrillic, x-maccyrillic, MacCyrillic");
        webNamesByCodePage.put(10008, "x-mac-chinesesimp");
        webNamesByCodePage.put(10010, "x-mac-romanian, x-macromania, MacRomania");
        webNamesByCodePage.put(10017, "x-mac-ukrainian, x-macukraine, MacUkraine");
        webNamesByCodePage.put(10021, "x-mac-thai, x-macthai, MacThai");
        webNamesByCodePage.put(10029, "x-mac-ce, x-maccentraleurope, MacCentralEurope");
        webNamesByCodePage.put(10079, "x-mac-icelandic, x-maciceland, MacIceland");
        webNamesByCodePage.put(10081, "x-mac-turkish, x-macturkish, MacTurkish");
        webNamesByCodePage.put(10082, "x-mac-croatian");
        webNamesByCodePage.put(12000, "utf-32, utf-32le, cp12000, utf32le, utf32, X-UTF-32LE, UTF_32LE");
        webNamesByCodePage.put(12001, "utf-32be, cp12001, utf32be, X-UTF-32BE, UTF_32BE");
        webNamesByCodePage.put(20000, "x-chinese-cns, x-chinese_cns, ISO-2022-CN-CNS, ISO2022CN_CNS");
        webNamesByCodePage.put(20001, "x-cp20001");
        webNamesByCodePage.put(20002, "x-Chinese-Eten, x_Chinese-Eten");
        webNamesByCodePage.put(20003, "x-cp20003");
        webNamesByCodePage.put(20004, "x-cp20004");
        webNamesByCodePage.put(20005, "x-cp20005");
        webNamesByCodePage.put(20105, "x-IA5, irv");
        webNamesByCodePage.put(20106, "x-IA5-German, din_66003, german");
        webNamesByCodePage.put(20107, "x-IA5-Swedish, sen_850200_b, swedish");
        webNamesByCodePage.put(20108, "x-IA5-Norwegian, norwegian, ns_4551-1");
        // "us,ascii7" has no space, so it splits into two separate aliases, "us" and "ascii7".
        webNamesByCodePage.put(20127, "us-ascii, ANSI_X3.4-1968, ANSI_X3.4-1986, ascii, cp367, csASCII, IBM367, ISO_646.irv:1991, ISO646-US, iso-ir-6us, iso-ir-6, us,ascii7, 646, iso_646.irv:1983");
        webNamesByCodePage.put(20261, "x-cp20261");
        webNamesByCodePage.put(20269, "x-cp20269");
        webNamesByCodePage.put(20273, "x-EBCDIC-Germany, IBM273, CP273, csIBM273, ibm-273, 273");
        webNamesByCodePage.put(20277, "x-EBCDIC-DenmarkNorway, IBM277, EBCDIC-CP-DK, EBCDIC-CP-NO, csIBM277, cp277, 277, ibm-277");
        webNamesByCodePage.put(20278, "x-EBCDIC-FinlandSweden, IBM278, CP278, ebcdic-cp-fi, ebcdic-cp-se, csIBM278, 278, ebcdic-sv, ibm-278");
        webNamesByCodePage.put(20280, "x-EBCDIC-Italy, IBM280, CP280, ebcdic-cp-it, csIBM280, 280, ibm-280");
        webNamesByCodePage.put(20284, "X-EBCDIC-Spain, IBM284, CP284, ebcdic-cp-es, csIBM284, cpibm284, 284, ibm-284");
        webNamesByCodePage.put(20285, "x-EBCDIC-UK, IBM285, CP285, ebcdic-cp-gb, csIBM285, cpibm285, ebcdic-gb, 285, ibm-285");
        webNamesByCodePage.put(20290, "x-EBCDIC-JapaneseKatakana, IBM290, cp290, EBCDIC-JP-kana, csIBM290");
        webNamesByCodePage.put(20297, "IBM297, cp297, ebcdic-cp-fr, csIBM297, 297, cpibm297, ibm-297");
        webNamesByCodePage.put(20420, "IBM420, cp420, ebcdic-cp-ar1, csIBM420, 420, ibm-420");
        webNamesByCodePage.put(20423, "x-EBCDIC-Greek, IBM423, cp423, ebcdic-cp-gr, csIBM423");
        webNamesByCodePage.put(20424, "x-EBCDIC-Hebrew, IBM424, cp424, ebcdic-cp-he, csIBM424, ibm-424, 424");
        webNamesByCodePage.put(20833, "x-EBCDIC-KoreanExtended");
        webNamesByCodePage.put(20838, "x-EBCDIC-Thai, IBM-Thai, csIBMThai, 838, cp838, ibm838, ibm-838");
        webNamesByCodePage.put(20866, "koi8-r, csKOI8R, koi, koi8, koi8r, koi8_r");
        webNamesByCodePage.put(20871, "x-EBCDIC-Icelandic, IBM871, CP871, ebcdic-cp-is, csIBM871, ibm-871, 871");
        webNamesByCodePage.put(20880, "x-EBCDIC-CyrillicRussian, IBM880, cp880, EBCDIC-Cyrillic, csIBM880");
        webNamesByCodePage.put(20905, "x-EBCDIC-Turkish, IBM905, CP905, ebcdic-cp-tr, csIBM905");
        webNamesByCodePage.put(20924, "IBM00924, CCSID00924, CP00924, ebcdic-Latin9--euro");
        webNamesByCodePage.put(20932, "EUC-JP, csEUCPkdFmtJapanese, eucjis, x-eucjp, eucjp, euc_jp, x-euc-jp");
        webNamesByCodePage.put(20936, "x-cp20936");
        webNamesByCodePage.put(20949, "x-cp20949");
        webNamesByCodePage.put(21025, "x-EBCDIC-CyrillicSerbianBulgarian, cp1025, ibm-1025, 1025, ibm1025");
        webNamesByCodePage.put(21866, "koi8-u, koi8-ru, koi8_u");
        webNamesByCodePage.put(28591, "iso-8859-1, cp819, Latin1, ibm819, iso_8859-1, iso_8859-1:1987, iso8859-1, iso-ir-100, l1, csISOLatin1, IBM-819, 8859_1, ISO_8859_1, ISO8859_1, 819");
        webNamesByCodePage.put(28592, "iso-8859-2, csISOLatin2, iso_8859-2, iso_8859-2:1987, iso8859-2, iso-ir-101, l2, latin2, ibm-912, 8859_2, ibm912, 912, iso8859_2, cp912");
        webNamesByCodePage.put(28593, "iso-8859-3, Latin3, ISO_8859-3, ISO_8859-3:1988, iso-ir-109, l3, csISOLatin3, iso8859-3, ibm-913, 8859_3, ibm913, 913, iso8859_3, cp913");
        webNamesByCodePage.put(28594, "iso-8859-4, csISOLatin4, ISO_8859-4, ISO_8859-4:1988, iso-ir-110, l4, latin4, iso8859-4, ibm914, ibm-914, 914, 8859_4, iso8859_4, cp914");
        webNamesByCodePage.put(28595, "iso-8859-5, csISOLatin5, csISOLatinCyrillic, cyrillic, ISO_8859-5, ISO_8859-5:1988, iso-ir-144, iso8859-5, cp915, ibm915, ibm-915, 8859_5, 915, iso8859_5");
        webNamesByCodePage.put(28596, "iso-8859-6, arabic, csISOLatinArabic, ECMA-114, ISO_8859-6, ISO_8859-6:1987, iso-ir-127, iso8859-6, ibm1089, iso8859_6, 8859_6, cp1089, ibm-1089, 1089, ASMO-708");
        webNamesByCodePage.put(28597, "iso-8859-7, csISOLatinGreek, ECMA-118, ELOT_928, greek, greek8, ISO_8859-7, ISO_8859-7:1987, iso-ir-126, iso8859-7, sun_eu_greek, 813, ibm-813, iso8859_7, 8859_7, cp813, ibm813");
        // trim removes only outer spaces, so "iso-8859-8 visual" stays one key with a space inside
        // and matches only a name written that way, ignoring case.
        webNamesByCodePage.put(28598, "iso-8859-8, csISOLatinHebrew, hebrew, ISO_8859-8, ISO_8859-8:1988, iso-ir-138, visual, iso8859-8, iso-8859-8 visual, logical, ibm916, cp916, ibm-916, iso8859_8, 916, 8859_8");
        webNamesByCodePage.put(28599, "iso-8859-9, Latin5, ISO_8859-9, ISO_8859-9:1989, iso-ir-148, l5, iso8859-9, csisolatin5, 920, iso8859_9, 8859_9, ibm920, cp920, ibm-920");
        webNamesByCodePage.put(28603, "ISO-8859-13, iso8859-13, 8859_13, iso8859_13, iso_8859-13");
        webNamesByCodePage.put(28605, "iso-8859-15, Latin9, ISO_8859-15, l9, Latin-9, iso8859-15, csisolatin9, IBM923, 8859_15, ISO8859_15_FDIS, 923, LATIN0, csISOlatin0, IBM-923, ISO8859_15, cp923");
        webNamesByCodePage.put(29001, "x-Europa");
        webNamesByCodePage.put(38598, "iso-8859-8-i, logical, iso8859-8-i");
        webNamesByCodePage.put(50220, "iso-2022-jp, x-windows-50220, cp50220, ms50220");
        webNamesByCodePage.put(50221, "csISO2022JP, _iso-2022-jp, CP50221, ISO-2022-JP-MS, ISO2022-JP-MS, MS50221, WINDOWS-50221, x-windows-50221");
        webNamesByCodePage.put(50222, "_iso-2022-jp$SIO, iso-2022-jp, jis_encoding, csjisencoding, jis, iso2022jp, csISO2022JP");
        webNamesByCodePage.put(50225, "iso-2022-kr, csISO2022KR, iso2022-kr, iso-2022-kr-7, iso-2022-kr-7bit, ISO2022KR");
        webNamesByCodePage.put(50227, "x-cp50227, cp50227");
        webNamesByCodePage.put(51932, "x-euc, x-euc-jp, CP51932, MS51932, WINDOWS-51932, iso-2022-jpeuc, euc-jp, eucjis, Extended_UNIX_Code_Packed_Format_for_Japanese, x-eucjp, eucjp, csEUCPkdFmtjapanese");
        webNamesByCodePage.put(51936, "EUC-CN, x-euc-cn, gb2312-1980, gb2312, gb2312-80, euccn, EUC_CN");
        webNamesByCodePage.put(51949, "euc-kr, csEUCKR, iso-2022-kr-8, iso-2022-kr-8bit, 5601, ksc5601-1987, ksc5601_1987, euckr, ksc5601, ksc_5601, ks_c_5601-1987, euc_kr");
        webNamesByCodePage.put(52936, "hz-gb-2312");
        webNamesByCodePage.put(54936, "GB18030, ISO-4873:1986, gb18030-2000");
        webNamesByCodePage.put(57002, "x-iscii-de");
        webNamesByCodePage.put(57003, "x-iscii-be");
        webNamesByCodePage.put(57004, "x-iscii-ta");
        webNamesByCodePage.put(57005, "x-iscii-te");
        webNamesByCodePage.put(57006, "x-iscii-as");
        webNamesByCodePage.put(57007, "x-iscii-or");
        webNamesByCodePage.put(57008, "x-iscii-ka");
        webNamesByCodePage.put(57009, "x-iscii-ma");
        webNamesByCodePage.put(57010, "x-iscii-gu");
        webNamesByCodePage.put(57011, "x-iscii-pa");
        webNamesByCodePage.put(65000, "utf-7, csUnicode11UTF7, unicode-1-1-utf-7, x-unicode-2-0-utf-7, unicode-2-0-utf-7, x-unicode-1-1-utf-7");
        webNamesByCodePage.put(65001, "utf-8, unicode-1-1-utf-8, unicode-2-0-utf-8, x-unicode-2-0-utf-8, x-unicode-1-1-utf-8, CP65001, UTF8");
        // Each piece is lowercased and trimmed, and blank pieces such as the one between doubled
        // commas are skipped. When two pages list the same alias, the later put wins. Which page
        // comes later depends on the HashMap's key iteration order, which this loop does not
        // control.
        for (Integer codePage : (Set<Integer>)webNamesByCodePage.keySet()) {
            String[] aliases = ((String)webNamesByCodePage.get(codePage)).split(",");
            for (String alias : aliases) {
                String value = alias.toLowerCase().trim();
                if (value.equals("")) continue;
                codePageByName.put(value, codePage);
            }
        }
        // Assigned after all the maps exist. getEncodingByName reads it before any map, so a name
        // listed here resolves to this table's page even if codePageByName maps the same name
        // elsewhere.
        knownAliasTable = new Object[]{20127, "ascii", "us_ascii", "us", "ansi_x3.4_1968", "ansi_x3.4_1986", "cp367", "csascii", "ibm367", "iso_ir_6", "iso646_us", "iso_646.irv:1991", 65000, "utf_7", "csunicode11utf7", "unicode_1_1_utf_7", "unicode_2_0_utf_7", "x_unicode_1_1_utf_7", "x_unicode_2_0_utf_7", 65001, "utf_8", "unicode_1_1_utf_8", "unicode_2_0_utf_8", "x_unicode_1_1_utf_8", "x_unicode_2_0_utf_8", 1200, "utf_16", "UTF_16LE", "ucs_2", "unicode", "iso_10646_ucs2", 1201, "unicodefffe", "utf_16be", 12000, "utf_32", "UTF_32LE", "ucs_4", 12001, "UTF_32BE", 28591, "iso_8859_1", "latin1"};
    }

    /**
     * A ByteDecoder that forwards counting and decoding to the Encoding it wraps, so any Encoding
     * can serve where a ByteDecoder is expected; createDecoder builds a new one on each call.
     */
    static final class DecoderAdapter
    extends ByteDecoder {
        private Encoding encoding;

        /**
         * The encoding's decoder fallback is copied into the ByteDecoder only when it is non-null;
         * otherwise the inherited setting is left as it is. A null encoding fails here with
         * NullPointerException when getDecoderFallback is called.
         */
        public DecoderAdapter(Encoding encoding) {
            this.encoding = encoding;
            EncodingRegistry registry = encoding.getDecoderFallback();
            if (registry != null) {
                this.setDecoderFallback(registry);
            }
        }

        /**
         * Pure delegation: the wrapped encoding's rules on ranges and arrays apply unchanged, and
         * its result is returned as is.
         */
        @Override
        public final int getCharCount(byte[] bytes, int index, int count) {
            return this.encoding.getCharCount(bytes, index, count);
        }

        @Override
        public final int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
            return this.encoding.getChars(bytes, byteIndex, byteCount, chars, charIndex);
        }
    }
}
