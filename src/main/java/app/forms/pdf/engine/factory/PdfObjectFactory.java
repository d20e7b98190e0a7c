package app.forms.pdf.engine.factory;

import app.forms.pdf.codec.EncoderFactory;
import app.forms.pdf.core.DocumentInfo;
import app.forms.pdf.core.DocumentInfoImpl;
import app.forms.pdf.core.EngineSettings;
import app.forms.pdf.core.cache.GlobalCache;
import app.forms.pdf.core.diagnostics.Profiler;
import app.forms.pdf.core.document.Document;
import app.forms.pdf.core.document.DocumentOutput;
import app.forms.pdf.core.document.DocumentOutputImpl;
import app.forms.pdf.core.document.ObjectBuffer;
import app.forms.pdf.core.document.ObjectBufferImpl;
import pdf.core.document.PdfDocument;
import pdf.core.document.PdfDocumentImpl;
import app.forms.pdf.core.document.StandardNames;
import app.forms.pdf.core.document.formats.AccessibleFormat;
import app.forms.pdf.core.document.formats.ArchiveFormat;
import app.forms.pdf.core.document.formats.PdfFormat;
import app.forms.pdf.core.document.formats.PrintFormat;
import app.forms.pdf.core.document.formats.VersionProfile;
import app.forms.pdf.core.document.formats.VersionProfile10;
import app.forms.pdf.core.document.formats.VersionProfile11;
import app.forms.pdf.core.document.formats.VersionProfile12;
import app.forms.pdf.core.document.formats.VersionProfile9;
import app.forms.pdf.core.document.io.ContentReader;
import app.forms.pdf.core.document.io.ContentReaderImpl;
import app.forms.pdf.core.document.io.ContentWriter;
import app.forms.pdf.core.document.io.ContentWriterImpl;
import app.forms.pdf.core.document.io.PdfReader;
import app.forms.pdf.core.document.io.PdfReaderImpl;
import app.text.writer.Token;
import app.forms.pdf.core.document.tokens.TokenImpl;
import app.forms.pdf.core.document.tokens.TokenQueue;
import app.forms.pdf.core.document.tokens.TokenQueueImpl;
import app.text.writer.TokenStack;
import app.forms.pdf.core.document.tokens.TokenStackImpl;
import app.forms.pdf.core.document.xref.LinearizedXrefWriter;
import app.forms.pdf.core.document.xref.StandardXrefWriter;
import app.forms.pdf.core.document.xref.XrefWriter;
import app.forms.pdf.core.metadata.XmpMetadata;
import app.forms.pdf.core.metadata.XmpMetadataImpl;
import app.forms.pdf.core.objects.ObjectContext;
import app.forms.pdf.core.objects.ObjectContextImpl;
import pdf.catalog.PdfArray;
import app.forms.pdf.core.objects.PdfArrayImpl;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfBoolean;
import app.forms.pdf.core.objects.PdfBooleanObject;
import app.forms.pdf.core.objects.PdfComment;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import app.forms.pdf.core.objects.PdfDictionaryImpl;
import app.forms.pdf.core.objects.PdfHeader;
import app.forms.pdf.core.objects.PdfHeaderImpl;
import app.forms.pdf.core.objects.PdfIndirectObject;
import app.forms.pdf.core.objects.PdfIndirectObjectImpl;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import app.forms.pdf.core.objects.PdfNameImpl;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNull;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import app.forms.pdf.core.objects.PdfNumberImpl;
import app.forms.pdf.core.objects.PdfObjectReference;
import app.forms.pdf.core.objects.PdfObjectReferenceImpl;
import app.forms.pdf.core.objects.PdfObjectStream;
import app.forms.pdf.core.objects.PdfObjectStreamImpl;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectType;
import app.forms.pdf.core.objects.PdfPrimitive;
import app.forms.pdf.core.objects.PdfStream;
import app.forms.pdf.core.objects.PdfStreamImpl;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import app.forms.pdf.core.objects.PdfStringImpl;
import app.forms.pdf.core.objects.Trailerable;
import app.forms.pdf.core.objects.streams.FilteredStreamSource;
import app.forms.pdf.core.objects.streams.StreamSource;
import app.forms.pdf.core.structure.ArrayView;
import app.forms.pdf.core.structure.ArrayViewImpl;
import app.forms.pdf.core.structure.DictionaryView;
import app.forms.pdf.core.structure.DictionaryViewImpl;
import app.forms.pdf.core.structure.NamedNode;
import app.forms.pdf.core.structure.NamedNodeImpl;
import pdf.catalog.Page;
import app.forms.pdf.core.structure.PageCollection;
import app.forms.pdf.core.structure.PageCollectionImpl;
import app.forms.pdf.core.structure.PageImpl;
import pdf.catalog.PageTreeNode;
import app.forms.pdf.core.structure.PageTreeNodeImpl;
import pdf.catalog.PdfDate;
import app.forms.pdf.core.structure.PdfDateImpl;
import app.forms.pdf.core.structure.ResourceOwner;
import app.forms.pdf.core.structure.resources.ResourceSet;
import app.forms.pdf.core.structure.resources.ResourceSetImpl;
import app.forms.pdf.core.structure.resources.Resources;
import app.forms.pdf.core.structure.resources.ResourcesImpl;
import app.forms.pdf.engine.colorspaces.CalGrayColorSpace;
import app.forms.pdf.engine.colorspaces.CalRgbColorSpace;
import app.forms.pdf.engine.colorspaces.ColorSpace;
import app.forms.pdf.engine.colorspaces.DeviceCmykColorSpace;
import app.forms.pdf.engine.colorspaces.DeviceGrayColorSpace;
import app.forms.pdf.engine.colorspaces.DeviceNColorSpace;
import app.forms.pdf.engine.colorspaces.DeviceRgbColorSpace;
import pdf.engine.core.impl.color.IccBasedColorSpace;
import app.forms.pdf.engine.colorspaces.IndexedColorSpace;
import app.forms.pdf.engine.colorspaces.LabColorSpace;
import app.forms.pdf.engine.colorspaces.PatternColorSpace;
import app.forms.pdf.engine.colorspaces.SeparationColorSpace;
import app.forms.pdf.engine.compression.Encoder;
import app.forms.pdf.engine.compression.FilterDescriptor;
import app.forms.pdf.engine.compression.FilterNames;
import app.forms.engine.fonts.AfmMetricsParser;
import app.forms.pdf.engine.fontobjects.CidFont;
import app.forms.pdf.engine.fontobjects.DescendantFont;
import app.forms.engine.fonts.FontDescriptor;
import app.forms.pdf.engine.fontobjects.FontDescriptorImpl;
import app.forms.pdf.engine.fontobjects.MMType1Font;
import app.forms.engine.fonts.PdfFont;
import app.forms.pdf.engine.fontobjects.SimpleFont;
import app.forms.pdf.engine.fontobjects.SimpleFontImpl;
import app.forms.engine.fonts.TrueTypeFont;
import app.forms.engine.fonts.Type0Font;
import app.forms.engine.fonts.Type1Font;
import app.forms.pdf.engine.fontobjects.Type3Font;
import app.forms.pdf.engine.fonts.Font;
import app.forms.pdf.engine.fonts.FontDefinition;
import app.forms.pdf.engine.fonts.FontLoader;
import app.forms.fonts.core.TrueTypeSubsetFont;
import app.forms.pdf.engine.functions.ExponentialFunction;
import app.forms.engine.graphics.functions.PdfFunction;
import app.forms.engine.graphics.functions.PostScriptFunction;
import app.forms.engine.graphics.functions.SampledFunction;
import app.forms.engine.graphics.functions.StitchingFunction;
import app.forms.pdf.engine.geometry.Matrix;
import app.forms.pdf.engine.outlines.OutlineBase;
import app.forms.pdf.engine.outlines.OutlineItem;
import app.forms.pdf.engine.outlines.OutlineRoot;
import app.forms.pdf.engine.parser.DefaultObjectParser;
import app.forms.pdf.engine.parser.ObjectParser;
import app.forms.pdf.engine.patterns.ShadingPatternColor;
import app.pdf.resources.PageResources;
import app.forms.pdf.engine.resources.StreamPageResources;
import app.forms.pdf.patterns.ShadingPattern;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.pdf.engine.system.runtime.ArrayHelper;
import app.forms.runtime.core.system.BaseException;
import app.forms.pdf.engine.system.runtime.BitConverter;
import app.forms.runtime.core.system.DateTime;
import app.forms.pdf.engine.system.runtime.EnumHelper;
import app.forms.pdf.engine.system.runtime.InvalidDataException;
import app.forms.runtime.core.system.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.pdf.engine.system.runtime.collections.Hashtable;
import app.forms.pdf.engine.system.runtime.collections.ObjectCollection;
import app.forms.pdf.engine.system.runtime.collections.ObjectTable;
import app.forms.pdf.engine.system.runtime.io.BinaryReader;
import app.forms.core.internal.platform.system.io.FileStream;
import app.forms.pdf.engine.system.runtime.io.MemoryStream;
import app.forms.pdf.engine.system.runtime.io.Stream;
import app.forms.pdf.engine.system.util.Casts;
import app.forms.pdf.engine.system.util.StringSwitch;

import android.util.Log;

import java.util.Iterator;

/**
 * Factory that creates PDF objects, fonts, functions, color spaces and related helpers.
 */
public final class PdfObjectFactory {

    /**
     * Shared by every caller across threads; a lock object for the static caches, though nothing
     * in the members shown here ever synchronizes on it.
     */
    private static Object lock = new Object();
    /**
     * Static and process-wide, so any entries stored here live as long as the class stays loaded
     * and are visible to every document the factory serves.
     */
    private static Hashtable indexedCache = new Hashtable();
    /**
     * A second process-wide table, kept apart from the indexed cache so lookups by name and by
     * index never collide on the same key.
     */
    private static Hashtable namedCache = new Hashtable();
    /**
     * The order of these subtype names matters if callers switch on the position a name maps to,
     * so new names belong at the end. Inserting one in the middle would shift every later
     * position.
     */
    private static final StringSwitch fontSubtypes = new StringSwitch("Type0", "TrueType", "Type1", "MMType1", "Type3",
            "Form", "Image", "PS");

    /**
     * Wraps the given indirect object in a reference that points back to it. A new reference is
     * built on every call, so two calls for the same object give two distinct reference instances,
     * and comparisons must not rely on identity.
     */
    public static PdfObjectReference createReference(PdfIndirectObject object) {
        return new PdfObjectReferenceImpl(object);
    }

    /**
     * Always throws UnsupportedOperationException, whatever reader is passed, even null. Callers
     * must get a PdfReader some other way, and any code path that reaches this method fails at run
     * time rather than at compile time.
     */
    public static PdfReader createPdfReader(ContentReader reader, PdfIndirectObjectSourceHolder.Unused unused) {
        throw new UnsupportedOperationException();
    }

    /** A new, empty engine document of PDF version 1.version. */
    public static pdf.core.document.CacheService createIntegerRef(int version) {
        return new pdf.core.document.PdfDocumentHandle(version);
    }

    /** The document state over the given stream, a new document of PDF version 1.version. */
    public static pdf.core.document.PdfDocumentState createDocument(app.forms.core.internal.platform.system.io.AbstractStream stream, int version) {
        return new PdfDocumentImpl(stream, version);
    }

    /** The writer that saves the model to the stream. */
    public static pdf.core.document.PdfWriter createStreamReader(app.forms.core.internal.platform.system.io.AbstractStream stream, PdfDocument model) {
        return new pdf.core.document.PdfDocumentWriter(stream, model);
    }
}
