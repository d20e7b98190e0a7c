/*
 * Records drawing calls as a list of nodes: nearly every public method builds one node and appends
 * it to renderList through addNode, and reset starts each recording with four fixed header nodes,
 * the first of which wraps streamState. A few fields carry state from one call to the next. bounds
 * is overwritten by addPath and written out by flush and endFrame, styleId is chosen by
 * setCapacity and read by drawText, and hasImageData links decodeBytes to optimizeOrder. Images
 * are the exception to plain appending: decodeBytes may insert an opening node at index 1, and
 * optimizeOrder appends the closing node and the end node. The expected order is construction,
 * drawing calls, optimizeOrder, then buildRasterLayer, which stamps the node count into the header
 * and hands out the list.
 */
package app.forms.core.engine.graphics.impl.canvas;

import app.forms.graphics.nodes.Size;
import app.forms.imaging.core.engine.convert.BoundingBoxFactory;
import app.forms.imaging.core.engine.convert.MethodEntryFactory;
import imaging.sdk.core.framework.internal.shared.processing.GeometryUtils;
import app.forms.core.common.lang.base.types.Conversions;
import app.core.base.engine.util.common.slots.SlotRemapper;
import app.core.base.engine.util.common.slots.PathConverter;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.codec.internal.BaseHolder.RectUtils;
import app.forms.internal.drawing.impl.arcs.ArcConverter;
import imaging.sdk.engine.core.internal.common.imageutils.AffineTransforms;
import app.forms.core.records.TexturedIntValue;
import app.forms.internal.psd.model.ImageHeader;
import app.forms.internal.psd.model.Magic;
import app.forms.internal.psd.model.ByteBuffer2;
import app.forms.internal.psd.model.Slot;
import app.forms.imaging.emf.RenderList;
import app.forms.imaging.emf.Prototype;
import app.forms.imaging.emf.RasterLayer;
import app.forms.model.fields.Handle;
import app.forms.model.fields.FlaggedSpec;
import app.forms.model.fields.EventSpec;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.ElementPairField;
import app.forms.model.fields.ShortFlagField;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TextStyle;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Margin;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Pallet;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Gear;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ScoreNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ListNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.DateParseException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ItemNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TileMapNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TallyBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Shaft;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Spring;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.IntBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.IntValueBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.LinkedBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TimeZoneOffset;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PointListRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.GroupNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.EmfPlusFlagsRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ListNode2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Lamp;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TableNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.MarkerNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.FlagNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.RowNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TagNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ParamNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.LabelNode2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.IndexNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ScaleNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.IntArrayNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ClipRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ExtNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.BrushGroup;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ShadowGroup;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.NamedData;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Stream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TripleGroup;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.BaseNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ItemNode2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Layer;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ViewNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Stage;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.FillStyle;
import app.forms.imaging.records.BlockWriter;
import app.forms.imaging.records.BoxBounds;
import app.forms.imaging.records.StreamState;
import app.forms.imaging.records.ArrayConfig;
import app.forms.imaging.records.ByteRecord;
import app.forms.imaging.records.IntArrayRecord;
import app.forms.imaging.records.ItemHolder;
import app.forms.imaging.records.SizeTypeRecord;
import app.forms.imaging.records.Gauge;
import app.forms.core.records.Texture;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Path2;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.png.PngImage;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.core.NamedOption;

public class CommandRecorder extends Canvas2 {
    private CommandRecorder.AlphaSink alphaSink;
    /**
     * Replaced by every reset; index 0 always holds the NamedData header that buildRasterLayer
     * casts, and the list size is what getCurrentPosition reports.
     */
    private RenderList renderList;
    /**
     * A reference passed to getNodeRef; only setCapacity and reset change it.
     */
    private int styleId;
    /**
     * One Rect2 kept for the life of the recorder and updated through copyTo, so flush and
     * endFrame hand this same object to their nodes.
     */
    private Rect2 bounds;
    /**
     * Counts successful image blocks and is not cleared by reset, so the tags keep increasing
     * across recordings.
     */
    private int commandCount;
    private boolean hasImageData;
    /**
     * One instance serves as the owner of every image slot and as the handler of the opening
     * EventSpec, tying them together.
     */
    private final Magic magic;
    /**
     * Built once in the constructor and reused as the header content by every reset.
     */
    private StreamState streamState;

    /**
     * The first state rectangle is rect scaled by the two sizes and the second is rect as given;
     * reset then fills the list with the fixed header nodes.
     */
    public CommandRecorder(Rect2 rect, SizeF firstSize, SizeF secondSize) {
        // bounds has to exist before reset runs, because reset copies an empty rectangle into it.
        this.bounds = new Rect2();
        this.commandCount = 0;
        this.hasImageData = false;
        this.magic = new Magic();
        this.magic.setType(1);
        this.magic.setMagic(900097);
        StreamState state = new StreamState();
        state.appendPrimaryTo(RectUtils.scaleRect(rect, firstSize, secondSize));
        state.appendSecondaryTo(rect);
        state.copyPrimaryTableTo(firstSize);
        state.copySecondaryTableTo(secondSize);
        state.setMagic(1179469088);
        this.streamState = state;
        // reset must run last because it wraps the finished streamState in the header node at
        // index 0.
        this.reset();
    }

    /**
     * Returns false and adds nothing unless the bytes load as a PngImage; the image and the source
     * are disposed on every path, including a throw.
     */
    private boolean addImageBlock(byte[] data, Rect2 destination) {
        AbstractStream source = new ByteArraySource(data);
        Rect2 imageBounds;

        try {
            Image2 image = Image2.loadFromSource(source);

            try {
                // Only a PngImage is accepted; any other format that loads is disposed and
                // rejected, while a load failure propagates after the source has been disposed.
                if (!Conversions.isInstanceOf(image, PngImage.class)) {
                    return false;
                }
                // The canvas bounds are read while the image is still open; the finally block then
                // disposes of the image before those bounds are used below.
                imageBounds = image.createCanvas();
            } finally {
                if (image != null) {
                    image.dispose();
                }
            }
        } finally {
            source.dispose();
        }

        // Past this point decoding has succeeded, so the method always appends one node and bumps
        // commandCount; the header carries the original bytes passed in, not decoded pixels.
        ByteBuffer2 buffer = new ByteBuffer2();
        buffer.setBytes(data);
        ImageHeader header = new ImageHeader();
        header.setChannelType(1);
        header.setPixelFormat(buffer);
        // Width takes the image height, flags take the width, and height takes width << 2, so a
        // 100-pixel-wide image gives 400; these fields are paired as the code pairs them.
        header.setWidth(imageBounds.getHeight());
        header.setFlags(imageBounds.getWidth());
        header.setHeight(imageBounds.getWidth() << 2);
        header.setDepth(0);
        app.forms.internal.psd.model.Slot slot = new app.forms.internal.psd.model.Slot();
        slot.setType(1);
        slot.setContent(header);
        slot.setOwner(this.magic);
        Handle handle = new Handle(new BaseSpec());
        handle.setSprite(slot);
        // The low byte of commandCount tags both the handle and the pair, so after 256 images the
        // tags wrap around.
        handle.setLowByte((byte)this.commandCount);
        // replace bits 8-14 of the flags with 0x05
        handle.setFlags((short)(handle.getFlags() & -32513));
        handle.setFlags((short)(handle.getFlags() | 1280));
        ElementPairField pair = new ElementPairField(new BaseSpec());
        pair.setFlag(14, true);
        pair.setImageAttributesId(-1);
        // The first rectangle comes from destination and the second from the image bounds read
        // above.
        pair.applyFirst(FloatRectangle.fromRectangle(destination));
        pair.applySecond(FloatRectangle.fromRectangle(imageBounds));
        pair.setIndex(2);
        pair.setLowByte((byte)this.commandCount);
        ListNode listNode = new ListNode(new Frame2());
        listNode.setType(70);
        listNode.setIndex(726027589);
        listNode.setFrames(new BaseSpec[3]);
        listNode.getFrames()[0] = handle;
        listNode.getFrames()[1] = pair;
        // The third frame is a FlaggedSpec with default content, the same type the opening node in
        // decodeBytes uses as its second frame.
        FlaggedSpec flaggedSpec = new FlaggedSpec(new BaseSpec());
        listNode.getFrames()[2] = flaggedSpec;
        // This goes straight to renderList, not through addNode; commandCount only grows after a
        // successful add, so tags stay consecutive.
        this.renderList.addItem(listNode);
        ++this.commandCount;
        return true;
    }

    /**
     * Each result is a one-element array used as an out parameter; the search starts from the
     * canvas width and height, not from the first point.
     */
    private void computeExtents(Point2[] points, int[] minX, int[] minY, int[] maxX, int[] maxY) {
        // Because the search starts from the canvas size, the extents always reach that corner: on
        // a 100 by 50 canvas, points (10,10) and (20,20) give min (10,10) and max (100,50), not
        // max (20,20).
        minX[0] = this.getWidth();
        minY[0] = this.getHeight();
        maxX[0] = minX[0];
        maxY[0] = minY[0];

        // Because of the else-if, a point that sets a new minimum is not checked against the
        // maximum; both bounds start at the same value, so the first point past either side moves
        // exactly one of them.
        for(int index = 0; index < points.length; ++index) {
            Point2 point = points[index];
            if (minX[0] > point.getCoordX()) {
                minX[0] = point.getCoordX();
            } else if (maxX[0] < point.getCoordX()) {
                maxX[0] = point.getCoordX();
            }

            if (minY[0] > point.getCoordY()) {
                minY[0] = point.getCoordY();
            } else if (maxY[0] < point.getCoordY()) {
                maxY[0] = point.getCoordY();
            }
        }

    }

    @Override
    public void moveToFixed(int x, int y) {
        Margin margin = new Margin();
        // The offset is a new Point2 built from x and y, so the node shares no point object with
        // the caller.
        margin.setOffset(new Point2(x, y));
        // The node is appended first, and then setSize receives the same coordinates, as in
        // lineToFixed.
        this.addNode(margin);
        this.setSize(x, y);
    }

    @Override
    public void setLineWidth(int width) {
        IntValueBlock block = new IntValueBlock();
        // The width is stored as the ordinal with no range check, so zero or negative widths are
        // recorded as given.
        block.setOrdinal(width);
        this.addNode(block);
    }

    @Override
    public void addPath(Path2 path) {
        FloatRectangle pathBounds = new FloatRectangle();
        FloatRectangle[] boundsRef = new FloatRectangle[]{pathBounds};
        // The converter receives the recorder itself plus a one-element array for the bounds;
        // element 0 is copied back because the converter may leave a different object there.
        PathConverter.convert(path, this, boundsRef);
        boundsRef[0].copyTo(pathBounds);
        // Replaces the stored bounds instead of merging them; flush and endFrame later write
        // whatever was stored last.
        BoundingBoxFactory.fromBounds(pathBounds).copyTo(this.bounds);
    }

    /**
     * rect and both angles go unchanged to arcToCurves, and rect also goes to the node, so the
     * node keeps both the ellipse bounds and the computed end points.
     */
    public void addGradientPath(Rect2 rect, float startAngle, float sweepAngle) {
        Point2 start = new Point2();
        Point2 end = new Point2();
        Point2[] startRef = new Point2[]{start};
        Point2[] endRef = new Point2[]{end};
        // arcToCurves returns the start and end points through one-element arrays; copying element
        // 0 back keeps start and end correct even if the arrays were given new objects.
        ArcConverter.arcToCurves(rect, startAngle, sweepAngle, startRef, endRef);
        startRef[0].copyTo(start);
        endRef[0].copyTo(end);
        BrushGroup group = new BrushGroup();
        group.applyState(rect);
        group.applyStart(start);
        group.applyEnd(end);
        this.addNode(group);
        // After the gradient arc, the current point becomes the arc end; the triple and shadow
        // variants leave it alone.
        this.applySize(end);
    }

    /**
     * A null or empty point array adds nothing; an empty rect is filled in place from the points,
     * so the caller's rect changes.
     */
    public void addPolyFill(Point2[] points, Rect2 rect) {
        if (points != null) {
            if (points.length != 0) {
                // An empty rect is replaced before the size test by the integer bounding rectangle
                // of the points, so the test then checks the points themselves.
                if (rect.isEmpty()) {
                    GeometryUtils.integerBoundingRectangle(points).copyTo(rect);
                }

                ExtNode node;
                // the short form is used while the bounds fit into 16-bit coordinates
                if (-32768 <= rect.getX() && rect.getRight() <= 32767 && -32768 <= rect.getTop() && rect.getBottom() <= 32767) {
                    RowNode row = new RowNode();
                    row.setTable(points);
                    row.accept(rect.copy());
                    node = row;
                } else {
                    // Reached, for example, when rect starts at x = -40000; bounds from 0 to 1000
                    // on both axes take the RowNode form instead.
                    Pallet pallet = new Pallet();
                    pallet.setTiles(points);
                    pallet.applyTo(rect.copy());
                    node = pallet;
                }

                this.addNode(node);
                return;
            }
        }

    }

    @Override
    public int getCurrentPosition() {
        // The count includes the four header nodes from reset, so right after reset this returns
        // 4, the position the next addNode fills.
        return this.renderList.size();
    }

    /**
     * Points must be non-empty, since the last point becomes the current point; the node rect is
     * the extents as x, y, width, height, for example min (2,3) and max (10,7) give 2,3,8,4.
     */
    public void addClipPolygon(Point2[] points) {
        int[] minXRef = new int[]{0};
        int[] minYRef = new int[]{0};
        int[] maxXRef = new int[]{0};
        int[] maxYRef = new int[]{0};
        // The extents start from the canvas size, as traced in computeExtents, so the node rect
        // can be larger than the points alone.
        this.computeExtents(points, minXRef, minYRef, maxXRef, maxYRef);
        int minX = minXRef[0];
        int minY = minYRef[0];
        int maxX = maxXRef[0];
        int maxY = maxYRef[0];
        Frame2 node;
        // the short form is used while the extents fit into 16-bit coordinates
        if (-32768 <= minX && maxX <= 32767 && -32768 <= minY && maxY <= 32767) {
            TableNode table = new TableNode();
            table.setTable(points);
            table.accept(new Rect2(minX, minY, maxX - minX, maxY - minY));
            node = table;
        } else {
            // For example, minX = -40000 fails the first test and lands here; the point array and
            // rect are the same in both forms.
            Stream stream = new Stream();
            stream.setItems(points);
            stream.drainTo(new Rect2(minX, minY, maxX - minX, maxY - minY));
            node = stream;
        }

        this.addNode(node);
        this.applySize(points[points.length - 1]);
    }

    public void addBounds(Rect2 rect) {
        ListNode2 node = new ListNode2();
        node.setRect(rect);
        this.addNode(node);
    }

    /**
     * Records a rectangle (EMR_RECTANGLE) over the given bounds.
     */
    public void fillRect(Rect2 rect) {
        Lamp node = new Lamp();
        node.applyTo(rect);
        this.addNode(node);
    }

    @Override
    public void fillPath(Box box) {
        LinkedBlock block;
        // A null box still records a clip node, holding a new Box in place of a copy.
        if (box == null) {
            block = new DateParseException();
            block.setLink(new Box());
        } else {
            block = new DateParseException();
            block.setLink(AffineTransforms.copy(box));
        }

        this.addNode(block);
    }

    @Override
    public void drawText(String text, Point2 origin, float size) {
        // The ArrayConfig carries the text and the origin into the ScaleNode as its kind.
        ArrayConfig config = new ArrayConfig();
        config.setName(text);
        config.copyOutputBufferTo(origin);
        // styleId must point at a ByteRecord; after reset it holds the starting value set there
        // until setStyleRef replaces it.
        ByteRecord record = (ByteRecord)this.getNodeRef(this.styleId);
        // Size is stored in tenths, rounded half-even: 12.25 becomes 122.5, which rounds to 122.
        record.setHeaderLength(Conversions.doubleToInt(MathUtils.roundHalfEven(size * 10.0F)));
        FloatSize measured = MethodEntryFactory.create(record).createLayout(text);
        // The measured text size is cut to int by floatToInt to form the bounds at the origin.
        Rect2 textBounds = new Rect2(origin.getCoordX(), origin.getCoordY(), Conversions.floatToInt(measured.getWidth()), Conversions.floatToInt(measured.getHeight()));
        // Level, scale and weight are fixed at 1 for every text node; only the bounds and the
        // ArrayConfig change.
        ScaleNode style = new ScaleNode();
        style.accept(textBounds);
        style.setKind(config);
        style.setLevel(1);
        style.setScale(1.0F);
        style.setWeight(1.0F);
        this.addNode(style);
    }

    public void addGaugeNode(Gauge gauge, int value) {
        BaseNode node;
        // Anything that is not an IntArrayRecord goes through castNullable as a GaugeRecord.
        if (Conversions.isInstanceOf(gauge, IntArrayRecord.class)) {
            // For example, an IntArrayRecord with value 5 yields an ItemNode2 with tag number 5,
            // while any other Gauge yields an ItemNode with level 5.
            ItemNode2 arrayNode = new ItemNode2();
            arrayNode.setExtra(Conversions.<IntArrayRecord>castNullable(gauge, IntArrayRecord.class));
            arrayNode.setTagNumber(value);
            node = arrayNode;
        } else {
            ItemNode itemNode = new ItemNode();
            itemNode.setAction(Conversions.<ItemHolder>castNullable(gauge, ItemHolder.class));
            itemNode.setLevel(value);
            node = itemNode;
        }

        this.addNode(node);
    }

    public void addGear() {
        Gear gear = new Gear();
        gear.setTeeth(-1);
        this.addNode(gear);
    }

    public void addTripleGroup(Rect2 rect, float startAngle, float sweepAngle) {
        Point2 start = new Point2();
        Point2 end = new Point2();
        Point2[] startRef = new Point2[]{start};
        Point2[] endRef = new Point2[]{end};
        ArcConverter.arcToCurves(rect, startAngle, sweepAngle, startRef, endRef);
        startRef[0].copyTo(start);
        endRef[0].copyTo(end);
        TripleGroup group = new TripleGroup();
        group.applyTripleState(rect);
        group.applyTripleStart(start);
        group.applyTripleEnd(end);
        this.addNode(group);
    }

    public void addTiles(Point2[][] tiles, Rect2 rect) {
        // A null or empty tile array adds nothing; otherwise rect must be non-null, because copy
        // is called on it.
        if (tiles != null) {
            if (tiles.length != 0) {
                TileMapNode node = new TileMapNode();
                node.setTiles(tiles);
                node.drawTo(rect.copy());
                this.addNode(node);
            }
        }
    }

    public void addNode(Frame2 node) {
        // Appends without touching commandCount or hasImageData; only addImageBlock, decodeBytes,
        // optimizeOrder and moveNode write to renderList directly.
        this.renderList.addItem(node);
    }

    @Override
    public void reset() {
        // The base reset runs before the list is rebuilt, and the new list drops every recorded
        // node, including any image nodes.
        super.reset();
        this.renderList = new RenderList();
        NamedData header = new NamedData();
        header.setKind(this.streamState);
        // The header sequence is fixed: NamedData at 0, an IntBlock with index 1, a ScoreNode with
        // 24 and an IndexNode with 13, which leaves four nodes.
        this.addNode(header);
        IntBlock block = new IntBlock();
        block.setIndex(1);
        this.addNode(block);
        ScoreNode score = new ScoreNode();
        score.setValue(24);
        this.addNode(score);
        IndexNode index = new IndexNode();
        index.setValue(13);
        this.addNode(index);
        Rect2.empty().copyTo(this.bounds);
        // hasImageData is cleared together with the list, so no closing image node is ever added
        // for images from an earlier recording.
        this.hasImageData = false;
        // This starting style reference is not a valid node, so drawText needs setStyleRef to have
        // picked a ByteRecord first.
        this.styleId = -2147483635;
    }

    @Override
    public void optimizeOrder() {
        // If an image was decoded, a closing list node is added before the end node, pairing it
        // with the opening list node that decodeBytes inserted.
        if (this.hasImageData) {
            // Its single frame is a ShortFlagField, unlike the three-frame image node and the
            // two-frame opening node.
            ListNode listNode = new ListNode(new Frame2());
            listNode.setType(70);
            listNode.setIndex(726027589);
            listNode.setFrames(new BaseSpec[1]);
            listNode.getFrames()[0] = new ShortFlagField(new BaseSpec());
            this.renderList.addItem(listNode);
        }

        // The end node goes in before the base ordering pass, so it is ordered together with the
        // rest.
        this.addNode(new IntArrayNode());
        // Each call appends another end node, so a second call leaves two IntArrayNode entries
        // and, after images, two closing nodes.
        super.optimizeOrder();
    }

    public void setAlphaSink(CommandRecorder.AlphaSink sink) {
        this.alphaSink = sink;
    }

    @Override
    protected final void applyOrder(int[] order) {
        // The order array goes unchanged to SlotRemapper.remapLocals along with the whole
        // renderList.
        SlotRemapper.remapLocals(this.renderList, order);
    }

    @Override
    public void setOpacity(int opacity) {
        Layer node = new Layer();
        node.setIndex(opacity);
        this.addNode(node);
    }

    public void addShadowGroup(Rect2 rect, float startAngle, float sweepAngle) {
        Point2 start = new Point2();
        Point2 end = new Point2();
        Point2[] startRef = new Point2[]{start};
        Point2[] endRef = new Point2[]{end};
        ArcConverter.arcToCurves(rect, startAngle, sweepAngle, startRef, endRef);
        startRef[0].copyTo(start);
        endRef[0].copyTo(end);
        ShadowGroup group = new ShadowGroup();
        group.applyState(rect);
        group.applyStart(start);
        group.applyEnd(end);
        this.addNode(group);
    }

    public void addMarker() {
        this.addNode(new MarkerNode());
    }

    @Override
    public void flush() {
        ViewNode node = new ViewNode();
        // Writes the bounds last stored by addPath, or the empty rect set by reset if no path has
        // been added since.
        node.accept(this.bounds);
        this.addNode(node);
    }

    @Override
    public void endFrame() {
        FillStyle node = new FillStyle();
        // Uses the same bounds object as flush, passed through setBounds instead of accept.
        node.setBounds(this.bounds);
        this.addNode(node);
    }

    @Override
    public void setNodeData(Object data, int index) {
        // The checks run in order, so an object matching several types goes to the first branch;
        // an object matching none is ignored.
        if (Conversions.isInstanceOf(data, BoxBounds.class)) {
            this.addBoxBounds((BoxBounds)data, index);
        } else if (Conversions.isInstanceOf(data, TexturedIntValue.class)) {
            TexturedIntValue frame = Conversions.<TexturedIntValue>castNullable(data, TexturedIntValue.class);
            // The frame's width becomes the label index; for example, width 7 and index 3 give a
            // LabelNode2 with index 7 and flags 3.
            this.addLabel(frame.getWidth(), frame.getTexture(), index);
        } else if (Conversions.isInstanceOf(data, Gauge.class)) {
            this.addGaugeNode((Gauge)data, index);
        } else {
            if (Conversions.isInstanceOf(data, ByteRecord.class)) {
                this.addParam((ByteRecord)data, index);
            }

        }
    }

    public void addFlag() {
        this.addNode(new FlagNode());
    }

    public void addBoxBounds(BoxBounds boxBounds, int tagNumber) {
        TagNode tag = new TagNode();
        tag.setTag(boxBounds);
        tag.setTagNumber(tagNumber);
        this.addNode(tag);
    }

    public void addLabel(int index, Texture texture, int flags) {
        LabelNode2 label = new LabelNode2();
        label.setIndex(index);
        label.setOwner(texture);
        label.setFlags(flags);
        this.addNode(label);
    }

    @Override
    protected final void moveNode(int position, int value) {
        EmfPlusFlagsRecord record = new EmfPlusFlagsRecord();
        record.setFlags(value);
        // Inserted at a position, not appended, so nodes already at or after that position move
        // down by one.
        this.renderList.setAt(position, record);
    }

    @Override
    public void setCapacity(int ref) {
        switch(ref) {
            // these reserved references never become the remembered style
            case -2147483643:
            case -2147483640:
            case -2147483630:
            case -2147483629:
                break;
            default:
                Prototype prototype = this.getNodeRef(ref);
                // Only a ByteRecord that is not also a BoxBounds, Frame or Gauge becomes the text
                // style used by drawText.
                if (!Conversions.isInstanceOf(prototype, BoxBounds.class)
                        && !Conversions.isInstanceOf(prototype, TexturedIntValue.class)
                        && !Conversions.isInstanceOf(prototype, Gauge.class)
                        && Conversions.isInstanceOf(prototype, ByteRecord.class)) {
                    this.styleId = ref;
                }
                break;
        }

        // A Shaft carrying ref is appended for every reference, the reserved ones included,
        // whether or not styleId changed.
        Shaft shaft = new Shaft();
        shaft.setLength(ref);
        this.addNode(shaft);
    }

    public void addClipRecord(int value) {
        ClipRecord record = new ClipRecord();
        record.setValue(value);
        this.addNode(record);
    }

    @Override
    public void invalidate() {
        TimeZoneOffset record = new TimeZoneOffset();
        record.setWriter(new BlockWriter());
        record.getWriter().setState(new SizeTypeRecord());
        record.getWriter().getState().setFlags(0);
        record.getWriter().setBlocks(new Rect2[0]);
        // The writer holds a state with flags 0 and no blocks, so this node always carries an
        // empty block list and zone 5.
        record.setZone(5);
        this.addNode(record);
    }

    @Override
    public void drawGlyph(Texture texture, Rect2 destination, Rect2 source) {
        Stage node = new Stage();
        node.applyTo(destination);
        node.setActor(texture);
        // destination serves as both the node's target and its clip, while source is loaded as the
        // bounds.
        node.loadClip(destination);
        node.loadBounds(source);
        // The size and both offsets are the same for every glyph; only the texture, destination
        // and source vary.
        node.setSize(-1);
        node.setOffsetX(0);
        node.setOffsetY(13369376);
        this.addNode(node);
    }

    public void addPolyline(Point2[] points, Rect2 rect) {
        if (points != null) {
            if (points.length != 0) {
                if (rect.isEmpty()) {
                    // Unlike addPolyFill, this swaps in a new local rect, so the caller's empty
                    // rect is left as it was.
                    rect = GeometryUtils.integerBoundingRectangle(points);
                }

                ExtNode node;
                // the short form is used while the bounds fit into 16-bit coordinates
                if (-32768 <= rect.getX() && rect.getRight() <= 32767 && -32768 <= rect.getTop() && rect.getBottom() <= 32767) {
                    PointListRecord shortPoly = new PointListRecord();
                    shortPoly.setPairs(points);
                    // The short form copies rect into the record's own rectangle; the long form
                    // below hands rect itself to renderTo, unlike addPolyFill, which passes a
                    // copy.
                    rect.copyTo(shortPoly.getRect());
                    node = shortPoly;
                } else {
                    GroupNode longPoly = new GroupNode();
                    longPoly.setCells(points);
                    longPoly.renderTo(rect);
                    node = longPoly;
                }

                this.addNode(node);
                return;
            }
        }

    }

    public void addTally(Box box, int mode) {
        if (box != null) {
            // A null box or an identity transform adds nothing; mode 1 gives count 3 and every
            // other mode gives 2.
            if (!AffineTransforms.isIdentity(box)) {
                TallyBlock tally = new TallyBlock();
                tally.setLink(AffineTransforms.copy(box));
                tally.setTally(mode == 1 ? 3 : 2);
                this.addNode(tally);
            }
        }
    }

    @Override
    public boolean decodeBytes(byte[] data, Rect2 destination) {
        // If the bytes are not a PNG, nothing is added and false is returned; otherwise the image
        // node has already been appended at the end of the list.
        if (this.addImageBlock(data, destination)) {
            boolean alreadyPresent = false;
            int insertIndex = 0;
            // Position 1 is just after the header; a ListNode already there means the opening
            // image node was added earlier, so it is added only once.
            if (this.renderList.size() > 1) {
                insertIndex = 1;
                if (Conversions.isInstanceOf(this.renderList.get(1), ListNode.class)) {
                    alreadyPresent = true;
                }
            }

            // Trace after reset: the image node goes to index 4, then the opening node is inserted
            // at 1, which moves the IntBlock to 2 and the image node to 5. A second image finds a
            // ListNode at 1 and adds only its own node.
            if (!alreadyPresent) {
                EventSpec eventSpec = new EventSpec(new BaseSpec());
                eventSpec.setCount(96);
                eventSpec.setIndex(96);
                eventSpec.setFlag(0, true);
                eventSpec.setFlags((short)1);
                eventSpec.setMode(1);
                eventSpec.setEnabled(true);
                eventSpec.setHandler(this.magic);
                ListNode listNode = new ListNode(new Frame2());
                listNode.setType(70);
                listNode.setIndex(726027589);
                BaseSpec[] frames = new BaseSpec[2];
                listNode.setFrames(frames);
                frames[0] = eventSpec;
                frames[1] = new FlaggedSpec(new BaseSpec());
                if (insertIndex != 0) {
                    // With only the header present it is appended, which also puts it at index 1.
                    this.renderList.setAt(1, listNode);
                } else {
                    this.renderList.addItem(listNode);
                }

                // Set only when the opening node is added, so optimizeOrder adds exactly one
                // closing node.
                this.hasImageData = true;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setLineStyle(int style) {
        Spring spring = new Spring();
        spring.setStiffness(style);
        this.addNode(spring);
    }

    @Override
    public void setFillRule(int rule) {
        // Uses the same IntBlock type as the second header node that reset adds.
        IntBlock block = new IntBlock();
        block.setIndex(rule);
        this.addNode(block);
    }

    public CommandRecorder.AlphaSink getAlphaSink() {
        return this.alphaSink;
    }

    @Override
    public void lineToFixed(int x, int y) {
        // A line segment is stored as a TextStyle node whose layout is the point (x, y), appended
        // before setSize receives the same coordinates.
        TextStyle line = new TextStyle();
        line.setLayout(new Point2(x, y));
        this.addNode(line);
        this.setSize(x, y);
    }

    public void addParam(ByteRecord record, int count) {
        ParamNode param = new ParamNode();
        param.setItem(record);
        param.setCount(count);
        this.addNode(param);
    }

    public RasterLayer buildRasterLayer() {
        // The count and revision are cast to short, so more than 32767 nodes would wrap; this
        // should be called after optimizeOrder has added the end nodes.
        NamedData header = (NamedData)this.renderList.get(0);
        // The count includes the header itself and any end nodes, so with only the four header
        // nodes it is 4.
        header.getKind().setOffset((short)this.renderList.size());
        header.getKind().setExtra((short)(this.getRevision() + 1));
        RasterLayer layer = new RasterLayer();
        // The layer's image is the same header object just updated, read again from index 0.
        layer.setImage((NamedData)this.renderList.get(0));
        layer.setRenderList(this.renderList);
        return layer;
    }

    /**
     * Abstract hook that takes an alpha value; this class only stores it and hands it back.
     */
    public abstract static class AlphaSink extends NamedOption {
        public abstract void setAlpha(float alpha);
    }
}
