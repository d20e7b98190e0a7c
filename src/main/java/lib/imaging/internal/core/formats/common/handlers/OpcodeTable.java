package lib.imaging.internal.core.formats.common.handlers;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import app.forms.document.io.binary.records.*;

/**
 * Registry of the EMF record handlers, indexed by record type (the EMR_* numbers of the EMF
 * format, 1 = header through 122 = create colour space W). Each handler reads the record body
 * after its 8-byte type/size prefix and writes the same body back. Types with no handler (reserved
 * numbers, types past 122 and records this engine does not parse) get a handler that skips the
 * record on read and leaves it out on write.
 */
public final class OpcodeTable {
    /**
     * This is the highest record type with an entry. The array holds 123 slots, and slot 0 stays
     * empty.
     */
    private static final int MAX_TYPE = 122;

    /**
     * Static fields initialise in textual order, so SKIP is still null while build runs; build
     * must not use it.
     */
    private static final StateHandlerBase<Frame2>[] HANDLERS = build();

    /**
     * This one instance serves every unknown type, so it must keep no state between records.
     */
    private static final StateHandlerBase<Frame2> SKIP = new SeekHandler();

    private OpcodeTable() {
    }

    /**
     * Returns the handler for the given record type, never null.
     */
    public static StateHandlerBase<Frame2> lookup(int type) {
        // Record types come from the file and may be any int; out-of-range values are skipped
        // instead of indexing past the array.
        if (type < 0 || type > MAX_TYPE) {
            return SKIP;
        }
        StateHandlerBase<Frame2> handler = HANDLERS[type];
        // Empty slots (0, 69, 99, 107 and 117) also map to SKIP, so such records are dropped on
        // write.
        return handler != null ? handler : SKIP;
    }

    /**
     * Java cannot create a generic array directly; the raw array below is what the unchecked
     * warning is about.
     */
    @SuppressWarnings("unchecked")
    private static StateHandlerBase<Frame2>[] build() {
        StateHandlerBase<Frame2>[] t = new StateHandlerBase[MAX_TYPE + 1];
        t[1] = new EmfHeaderRecord();            // HEADER
        t[2] = new RasterFactory();              // POLYBEZIER
        t[3] = new IdHandler();                  // POLYGON
        t[4] = new CodeItemHandler();            // POLYLINE
        t[5] = new ReferenceTransformOne();      // POLYBEZIERTO
        t[6] = new MapItemRewriter();            // POLYLINETO
        t[7] = new ArrayMaskOp();                // POLYPOLYLINE
        t[8] = new IndexTableTransform();        // POLYPOLYGON
        t[9] = new SingleFieldAdapter();         // SETWINDOWEXTEX
        t[10] = new TransformRecordHandler();    // SETWINDOWORGEX
        t[11] = new BlockWrapHandler();          // SETVIEWPORTEXTEX
        t[12] = new ReferenceTransformFour();    // SETVIEWPORTORGEX
        t[13] = new HolderAdapter();             // SETBRUSHORGEX
        t[14] = new TileConfig();                // EOF
        t[15] = new TallyWrapHandler();          // SETPIXELV
        t[16] = new ArrayStoreRewriter();        // SETMAPPERFLAGS
        t[17] = new IntFieldAdapter();           // SETMAPMODE
        t[18] = new ValueTransformOne();         // SETBKMODE
        t[19] = new ShortWrapOp();               // SETPOLYFILLMODE
        t[20] = new BoxWrapHandler();            // SETROP2
        t[21] = new SingleRefRewriter();         // SETSTRETCHBLTMODE
        t[22] = new ConstIntOp();                // SETTEXTALIGN
        t[23] = new ConstStringOp();             // SETCOLORADJUSTMENT
        t[24] = new HeaderLinkTransform();       // SETTEXTCOLOR
        t[25] = new PdfWriter();                 // SETBKCOLOR
        t[26] = new ByteArrayOp();               // OFFSETCLIPRGN
        t[27] = new ValueWrapOp();               // MOVETOEX
        t[28] = new WrapRewriter();              // SETMETARGN (no body)
        t[29] = new LabelHandler();              // EXCLUDECLIPRECT
        t[30] = new BrushRecordHandler();        // INTERSECTCLIPRECT
        t[31] = new EmfPlusBrushCodec();         // SCALEVIEWPORTEXTEX
        t[32] = new MethodRefRewriter2();        // SCALEWINDOWEXTEX
        t[33] = new ArrayWrapRewriter();         // SAVEDC
        t[34] = new LabelOp();                   // RESTOREDC
        t[35] = new ReferenceTransformFive();    // SETWORLDTRANSFORM
        t[36] = new ValuedWrapHandler();         // MODIFYWORLDTRANSFORM
        t[37] = new LdcWrapRewriter();           // SELECTOBJECT
        t[38] = new ElementContext();            // CREATEPEN
        t[39] = new ConstDoubleOp();             // CREATEBRUSHINDIRECT
        t[40] = new EmfPlusPathCodec();          // DELETEOBJECT
        t[41] = new FieldDefRewriter();          // ANGLEARC
        t[42] = new ArrayWrapOp();               // ELLIPSE
        t[43] = new ValueWrapHandler();          // RECTANGLE
        t[44] = new ArrayItemRewriter();         // ROUNDRECT
        t[45] = new BaseMultiOp();               // ARC
        t[46] = new PolygonRecordHandler();      // CHORD
        t[47] = new TripleAdapter();             // PIE
        t[48] = new DataWrapHandler();           // SELECTPALETTE
        t[49] = new PushLocalOp();               // CREATEPALETTE
        t[50] = new ArrayDataRewriter();         // SETPALETTEENTRIES
        // One instance serves both types 51 and 120, so it must keep no state from one record to
        // the next.
        StateHandlerBase<Frame2> twoInts = new TypeIdRewriter();
        t[51] = twoInts;                         // RESIZEPALETTE
        t[52] = new WrapStreamTransform();       // REALIZEPALETTE (no body)
        t[53] = new ReferenceTransformTwo();     // EXTFLOODFILL
        t[54] = new MethodBodyRewriter();        // LINETO
        t[55] = new PenRecordHandler();          // ARCTO
        t[56] = new IincWrapRewriter();          // POLYDRAW
        t[57] = new ClipRecordHandler();         // SETARCDIRECTION
        t[58] = new TypeInsnRewriter();          // SETMITERLIMIT
        // The path records without a body share one handler that picks the node by type.
        StateHandlerBase<Frame2> pathOps = new ItemFactoryRewriter();
        t[59] = pathOps;                         // BEGINPATH
        t[60] = pathOps;                         // ENDPATH
        t[61] = pathOps;                         // CLOSEFIGURE
        t[62] = new ConstFloatOp();              // FILLPATH
        t[63] = new FillStyleAdapter();          // STROKEANDFILLPATH
        t[64] = new ViewNodeAdapter();           // STROKEPATH
        // FLATTENPATH, WIDENPATH and ABORTPATH have no body either and go to the same shared
        // handler.
        t[65] = pathOps;                         // FLATTENPATH
        t[66] = pathOps;                         // WIDENPATH
        t[67] = new IntAdapter();                // SELECTCLIPPATH
        t[68] = pathOps;                         // ABORTPATH
        t[70] = new DispatchHandler();           // GDICOMMENT
        t[71] = new InsertHandler();             // FILLRGN
        t[72] = new MethodTableRewriter();       // FRAMERGN
        t[73] = new SkipAdapter();               // INVERTRGN
        t[74] = new ClassEditRewriter();         // PAINTRGN
        t[75] = new CompressBodyTransform();     // EXTSELECTCLIPRGN
        t[76] = new ProtoIdHandler();            // BITBLT
        t[77] = new ClassHeaderRewriter();       // STRETCHBLT
        t[78] = new StretchDibHandler();         // MASKBLT
        t[79] = new LookupSwitchOp();            // PLGBLT
        t[80] = new FieldIdHandler();            // SETDIBITSTODEVICE
        t[81] = new PatternRecordCodec();        // STRETCHDIBITS
        t[82] = new ImageDataCodec();            // EXTCREATEFONTINDIRECTW
        t[83] = new LargeBoxHandler();           // EXTTEXTOUTA
        t[84] = new MethodIdHandler();           // EXTTEXTOUTW
        t[85] = new RectTransform();             // POLYBEZIER16
        t[86] = new ArrayLengthOp();             // POLYGON16
        t[87] = new OffsetTransform();           // POLYLINE16
        t[88] = new FieldLoadRewriter();         // POLYBEZIERTO16
        t[89] = new ArrayHandler();              // POLYLINETO16
        t[90] = new LoadStoreHandler();          // POLYPOLYLINE16
        t[91] = new MatrixGroupAdapter();        // POLYPOLYGON16
        t[92] = new NewArrayOp();                // POLYDRAW16
        t[93] = new SizeTableTransform();        // CREATEMONOBRUSH
        t[94] = new ClassDefHandler();           // CREATEDIBPATTERNBRUSHPT
        t[95] = new TableSwitchRewriter();       // EXTCREATEPEN
        t[96] = new ArrayTransform();            // POLYTEXTOUTA
        t[97] = new ArrayAdapter();              // POLYTEXTOUTW
        t[98] = new CheckCastRewriter();         // SETICMMODE (left out on write)
        t[100] = new ClipCodec();                // SETCOLORSPACE
        t[101] = new ProtoRewriter();            // DELETECOLORSPACE
        t[102] = new SkipOp();                   // GLSRECORD
        t[103] = new SizeFieldRewriter();        // GLSBOUNDEDRECORD
        t[104] = new ObjectRefAdapter();         // PIXELFORMAT
        // Both escape records are an escape number, a byte count and that many bytes.
        StateHandlerBase<Frame2> escape = new ColorMatrixCodec();
        t[105] = escape;                         // DRAWESCAPE
        t[106] = escape;                         // EXTESCAPE
        t[108] = new CodeItemRewriter();         // SMALLTEXTOUT
        t[109] = new MapModeRecordHandler();     // FORCEUFIMAPPING (left out on write)
        t[110] = new ValueTransformTwo();        // NAMEDESCAPE (UTF-16 driver name)
        t[111] = new HeaderRewriter();           // COLORCORRECTPALETTE
        t[112] = new BlendCodec();               // SETICMPROFILEA
        t[113] = new StringDataRewriter();       // SETICMPROFILEW
        t[114] = new CodeItemRewriter2();        // ALPHABLEND
        t[115] = new IndexHandler();             // SETLAYOUT
        t[116] = new MethodHeaderAdapter();      // TRANSPARENTBLT
        t[118] = new GradientFillCodec();        // GRADIENTFILL
        t[119] = new ItemArrayAdapter();         // SETLINKEDUFIS
        t[120] = twoInts;                        // SETTEXTJUSTIFICATION
        t[121] = new FrameRewriter();            // COLORMATCHTOTARGETW
        t[122] = new JumpRewriter();             // CREATECOLORSPACEW
        return t;
    }
}
