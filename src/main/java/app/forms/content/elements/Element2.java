/*
 * Edits one text-showing run inside a content stream held by a ContentStreamBuilder. Each instance
 * keeps OperationRef handles, in fields and NodeList2 lists, to the operators it has written:
 * highlight, underline, stroke setup, text matrices, and font, scale and color changes. It removes
 * those before writing new ones, so repeated edits replace earlier ones instead of piling up. The
 * run's position is kept in page space in advance and baseline, and is converted into text space
 * through the inverse of the state's font context whenever an operator is written. Layout changes
 * end in layoutLine, whose commitState call re-applies the highlight and underline. The static
 * methods share background, underline and clip operators across a group of runs through Buffers.
 */
package app.forms.content.elements;

import app.forms.ContentElement;
import app.forms.ElementUtil;
import app.pdf.resources.ResourcesView;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.forms.ContentElement.ClipPath;
import app.forms.ContentElement.EndPath;
import app.forms.ContentElement.FillPath;
import geom.shape.RectangleShape;
import app.forms.ContentElement.RestoreState;
import app.forms.ContentElement.SaveState;
import app.forms.ContentElement.SetLineWidth;
import app.pdf.resources.nodes.fonts.HorizontalScale;
import app.forms.ContentElement.SetRenderMode;
import app.pdf.resources.nodes.fonts.TextFont;
import app.geom.shapes.Transform;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.forms.fonts.core.AffineTransform2;
import app.forms.fonts.core.AbstractSource;
import app.forms.fonts.core.FontMetricsSource;
import app.forms.fonts.core.FontRecord;
import app.forms.fonts.core.SymbolFont;
import app.forms.fonts.core.TrueTypeSubsetFont;
import app.pdf.engine.model.color.Rectangle2;
import app.pdf.engine.model.color.FunctionBase;
import app.pdf.engine.model.color.RgbColor;
import app.pdf.engine.model.color.ScalarRange;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.engine.fonts.PdfObject;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.engine.fonts.TrueTypeFont;
import app.forms.engine.fonts.ElementContext;
import app.forms.engine.fonts.Type1Font2;
import lib.pdf.core.engine.fontutil.FontResolver;
import app.pdf.core.text.resolvers.DefaultResolver;
import app.pdf.core.text.resolvers.Resolver;
import app.pdf.core.text.resolvers.ScopeLookupResolver;
import app.pdf.core.text.resolvers.ValueResolver;
import app.pdf.core.engine.streams.StreamUpdater;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.lang.core.CacheStorage.ArrayStack;
import app.forms.runtime.lang.core.CacheStorage.KeyValuePair;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.core.util.base.Coercions;

import java.util.Iterator;

/**
 * Base for one editable text-showing run in a content stream: it holds references to the operators
 * around the run and inserts or removes operators in the builder so the run's font, size, color,
 * position, clip, underline and highlight can change in place. Subclasses supply how glyphs are
 * measured and how the operand list is rebuilt.
 */
public abstract class Element2 {
    /**
     * Nothing in this class assigns startPoint. writeFill reads it as the point after which a
     * group's clip is restored.
     */
    ContentStreamBuilder.OperationRef startPoint;
    /**
     * Holds the highlight from setPath: its color, its reverse flag, and the five operators
     * written for it. The group methods anchor new backgrounds before its first operator.
     */
    private Subpath undoSnapshot;
    /**
     * This is the text-matrix operator that layoutLine placed in front of the run, and the next
     * layout removes it.
     */
    private ContentStreamBuilder.OperationRef endPoint;
    /**
     * This is the baseline saved by saveBaselineSnapshot, and finishLine lays the run out again on
     * it.
     */
    private double lastWidth;
    /**
     * This is the measurement flag from the last updateLayout call, reused when refreshLayout
     * rebuilds the underline.
     */
    private boolean reversed;
    private PathText text = new PathText();
    /**
     * Holds the underline operators written by updateLayout. A non-empty list is what makes
     * refreshLayout rebuild the underline.
     */
    private NodeList2 pendingRuns = new NodeList2();
    /**
     * altEnd is the right-hand operator created by hitTest. altStartMarker is the matrix that
     * layoutLine puts before that operator. lastEndMarker is the matrix after the run that
     * restores the position. Each is removed before layoutLine writes its replacement.
     */
    private ContentStreamBuilder.OperationRef altEnd = null;
    private ContentStreamBuilder.OperationRef altStartMarker = null;
    private ContentStreamBuilder.OperationRef lastEndMarker = null;
    /**
     * ascentRuns holds the stroke setup before the run and descentRuns its undo after the run.
     * Both stay null while stroking is off.
     */
    private NodeList2 ascentRuns = null;
    private NodeList2 descentRuns = null;
    private StreamUpdater updater = null;
    protected String label = null;
    /**
     * setTextValue stores the measured text here, and its length decides where the remainder
     * begins.
     */
    private String fontName = null;
    private String remainder = null;
    private Options layoutOptions = new Options();
    /**
     * Holds per-character advances keyed by global character index, filled by layoutGlyphs.
     */
    private WordCache wordCache = new WordCache();
    /**
     * lineIndex starts at 1, which makes getLineBottom add the font descent to the baseline.
     * Nothing in this class changes it.
     */
    private int lineIndex = 1;
    /**
     * Both bounds start at the lowest finite double, so any real position compares greater.
     */
    private double maxPos = -1.7976931348623157E308D;
    private double minPos = -1.7976931348623157E308D;
    /**
     * skew is the horizontal shear set by bit 2 of setLineIndent. layoutLine applies it, and
     * measureLines checks it for the last run.
     */
    public double skew = 0.0d;
    private ContentStreamBuilder.OperationRef startBounds;
    ContentStreamBuilder.OperationRef endMarker;
    public ContentStreamBuilder builder;
    ResourcesView resources;
    /**
     * advance and baseline are the run's start x and baseline in page space. appendRuns moves
     * advance, and layoutLine resets both.
     */
    private double advance;
    private double baseline;
    protected GraphicState state;

    protected Element2(String labelText, ContentStreamBuilder.OperationRef startRef, ContentStreamBuilder.OperationRef endRef, ContentStreamBuilder builder, ResourcesView parentResources, StreamUpdater updater, double x, double y, GraphicState state, Options options) {
        // The constructor arguments cross over: endRef is stored as startBounds and startRef as
        // endMarker. The rest of the class relies on this, with endMarker as the text-showing
        // operator and startBounds as the point where background and underline operators are
        // inserted.
        this.startBounds = endRef;
        this.endMarker = startRef;
        this.builder = builder;
        this.resources = parentResources;
        this.updater = updater;
        this.advance = x;
        this.baseline = y;
        this.state = state;
        this.label = labelText;
        this.layoutOptions = options;
    }

    /**
     * Picks the subclass by operator name. Only a show-text-array operator gets TextLayout2, and
     * every other operator gets TextPath.
     */
    static Element2 create(String labelText, ContentStreamBuilder.OperationRef startRef, ContentStreamBuilder.OperationRef endRef, ContentStreamBuilder builder, ResourcesView parentResources, StreamUpdater operationHandler, double x, double y, GraphicState state, Options options) {
        if (!startRef.operation.getOperator().equals(RecordTags.SHOW_TEXT_ARRAY)) {
            return new TextPath(labelText, startRef, endRef, builder, parentResources, operationHandler, x, y, state, options);
        }
        return new TextLayout2(labelText, startRef, endRef, builder, parentResources, operationHandler, x, y, state, options);
    }

    /**
     * Redraws the background rectangle behind a group of runs. The old rectangle operators are
     * removed first and the new ones are written where the first operator in destinations.list
     * stood. Failing that, they go before the earliest run, or before that run's own highlight
     * snapshot if it has one.
     */
    public static void layoutRuns(Buffers destinations, FunctionBase clip, ContentStreamBuilder builder2, Element2[] path, double left, double top, double width, double height) {
        ContentStreamBuilder.OperationRef insertAfter;
        // destinations.list holds writeFill's clip operators, and its first entry is the
        // save-state in front of the clip. The background therefore goes just before the group's
        // clip setup.
        if (destinations.list.size() > 0) {
            insertAfter = (ContentStreamBuilder.OperationRef) destinations.list.get(0);
        } else {
            insertAfter = null;
        }
        // This must run after insertAfter is read from destinations.list. It only clears
        // destinations.items, so the anchor is still present in the builder.
        clearSegments(destinations, builder2);
        // The candidate starts as path[0], so path must contain at least one run.
        ContentStreamBuilder.OperationRef opRef = path[0].startBounds;
        Element2 m = path[0];
        // The loop compares against path[0]'s index every time instead of the best one found so
        // far. The last run that comes before path[0] wins, which is not always the earliest.
        for (Element2 m2 : path) {
            if (m2.startBounds.getIndex() < opRef.getIndex()) {
                m = m2;
            }
        }
        Subpath subpath = m.undoSnapshot;
        // Anchoring at the highlight's first operator writes the background before the highlight,
        // so the highlight is drawn over it.
        ContentStreamBuilder.OperationRef opRef2 = subpath != null ? (ContentStreamBuilder.OperationRef) subpath.items.get(0) : m.startBounds;
        if (insertAfter == null) {
            insertAfter = opRef2;
        }
        // The one-element arrays receive the x and y outputs of inverseTransformPoint.
        double[] xy = {0.0d};
        double[] xy2 = {0.0d};
        // Converts the page rectangle into text-space units. The translation is subtracted before
        // the inverse transform, so only the linear part of the font context applies to the
        // corner.
        m.state.fontContext().inverseTransformPoint(left - m.state.fontContext().getE(), top - m.state.fontContext().getF(), xy, xy2);
        double x1 = xy[0];
        double y1 = xy2[0];
        double[] xy3 = {0.0d};
        double[] xy4 = {0.0d};
        // Width and height are vectors, not points, so they go through the inverse transform
        // without the translation being removed.
        m.state.fontContext().inverseTransformPoint(width, height, xy3, xy4);
        double w1 = xy3[0];
        double h1 = xy4[0];
        // The operators in nodes are moved to the same insertion point after the rectangle is
        // written. Inserting each one at that index places them ahead of the new rectangle, so the
        // underline stays drawn above the fill.
        writeBorder(destinations.items, builder2, insertAfter, clip, x1, y1, w1, h1);
        NodeList2 nodes = destinations.nodes;
        NodeList2 l1liVar = new NodeList2();
        // Removing an operator changes the indexes of the operators after it, so the elements are
        // gathered first and reinserted in a second pass.
        for (ContentStreamBuilder.OperationRef ref : (Iterable<ContentStreamBuilder.OperationRef>) nodes) {
            builder2.removeOperation(ref);
            l1liVar.add(ref.operation);
        }
        nodes.clear();
        for (ContentElement element : (Iterable<ContentElement>) l1liVar) {
            nodes.add(builder2.insertOperation(insertAfter.getIndex(), element));
        }
        // Only the chosen earliest run has its pending underline rebuilt.
        m.refreshLayout();
    }

    /**
     * Redraws the underline bar for a group of runs. Its old operators in destinations.nodes are
     * dropped and the new bar is anchored at the first clip operator if there is one, otherwise
     * before the earliest run or its highlight.
     */
    public static void layoutRun(Buffers destinations, ContentStreamBuilder builder2, Element2[] path, double left, double top, double width, double height, FunctionBase clip) {
        ContentStreamBuilder.OperationRef opRef;
        if (destinations.list.size() > 0) {
            opRef = (ContentStreamBuilder.OperationRef) destinations.list.get(0);
        } else {
            opRef = null;
        }
        // The old underline operators are removed before any new ones are written, and the
        // background operators in items are left untouched.
        Iterator<ContentStreamBuilder.OperationRef> it = destinations.nodes.iterator();
        while (it.hasNext()) {
            builder2.removeOperation(it.next());
        }
        destinations.nodes.clear();
        ContentStreamBuilder.OperationRef opRef2 = path[0].startBounds;
        Element2 m = path[0];
        // This has the same selection rule as layoutRuns: each run is compared with path[0] rather
        // than with the current best.
        for (Element2 m2 : path) {
            if (m2.startBounds.getIndex() < opRef2.getIndex()) {
                m = m2;
            }
        }
        Subpath subpath = m.undoSnapshot;
        ContentStreamBuilder.OperationRef opRef3 = subpath != null ? (ContentStreamBuilder.OperationRef) subpath.items.get(0) : m.startBounds;
        // A clip operator recorded for the group takes priority over the earliest run's own
        // position.
        ContentStreamBuilder.OperationRef anchor = opRef != null ? opRef : opRef3;
        double[] xy = {0.0d};
        double[] xy2 = {0.0d};
        m.state.fontContext().inverseTransformPoint(left - m.state.fontContext().getE(), top - m.state.fontContext().getF(), xy, xy2);
        double x1 = xy[0];
        double y1 = xy2[0];
        double[] xy3 = {0.0d};
        double[] xy4 = {0.0d};
        m.state.fontContext().inverseTransformPoint(width, height, xy3, xy4);
        double w1 = xy3[0];
        double h1 = xy4[0];
        // The new operators are recorded in destinations.nodes, so the next call can remove them.
        addStrokeOps(destinations.nodes, builder2, anchor, clip, x1, y1, w1, h1);
    }

    /**
     * Writes five operators in this order: save state, fill color, rectangle, fill, restore state.
     * Each one is inserted at the anchor's current index. The anchor reference is assumed to shift
     * forward on each insert, which keeps the five in order directly in front of it. The save and
     * restore pair stops the color change from reaching the text that follows.
     */
    private static void writeBorder(NodeList2 destinations, ContentStreamBuilder builder2, ContentStreamBuilder.OperationRef startRef, FunctionBase inkRef, double left, double top, double width, double height) {
        ContentElement style = toElement(inkRef);
        destinations.add(builder2.insertOperation(startRef.getIndex(), ContentElement.wrap(new SaveState())));
        destinations.add(builder2.insertOperation(startRef.getIndex(), style));
        destinations.add(builder2.insertOperation(startRef.getIndex(), ContentElement.wrap(new RectangleShape(left, top, width, height))));
        destinations.add(builder2.insertOperation(startRef.getIndex(), ContentElement.wrap(new FillPath())));
        destinations.add(builder2.insertOperation(startRef.getIndex(), ContentElement.wrap(new RestoreState())));
    }

    /**
     * This has the same structure as writeBorder, but the rectangle is a bar 1/20 of the absolute
     * height. For example, a height of 12 gives a bar 0.6 units thick.
     */
    private static void addStrokeOps(NodeList2 destinations, ContentStreamBuilder builder2, ContentStreamBuilder.OperationRef startRef, FunctionBase rawValue, double left, double top, double width, double height) {
        ContentElement strokeColor = toElement(rawValue);
        destinations.add(builder2.insertOperation(startRef.getIndex(), ContentElement.wrap(new SaveState())));
        destinations.add(builder2.insertOperation(startRef.getIndex(), strokeColor));
        destinations.add(builder2.insertOperation(startRef.getIndex(), ContentElement.wrap(new RectangleShape(left, top, width, Math.abs(height) / 20.0d))));
        destinations.add(builder2.insertOperation(startRef.getIndex(), ContentElement.wrap(new FillPath())));
        destinations.add(builder2.insertOperation(startRef.getIndex(), ContentElement.wrap(new RestoreState())));
    }

    /**
     * Removes the clip operators recorded in destinations.list and empties the list, so calling it
     * twice is harmless.
     */
    public static void clearRuns(Buffers destinations, ContentStreamBuilder builder2) {
        Iterator<ContentStreamBuilder.OperationRef> it = destinations.list.iterator();
        while (it.hasNext()) {
            builder2.removeOperation(it.next());
        }
        destinations.list.clear();
    }

    /**
     * Removes each of this run's recorded operators from its builder and then empties the list. It
     * is used for the underline list.
     */
    private void clearMeasures(NodeList2 refs) {
        for (ContentStreamBuilder.OperationRef ref : (Iterable<ContentStreamBuilder.OperationRef>) refs) {
            this.builder.removeOperation(ref);
        }
        refs.clear();
    }

    /**
     * Removes the group's background operators in destinations.items and empties that list. The
     * clip and underline lists are not touched.
     */
    public static void clearSegments(Buffers destinations, ContentStreamBuilder builder2) {
        Iterator<ContentStreamBuilder.OperationRef> it = destinations.items.iterator();
        while (it.hasNext()) {
            builder2.removeOperation(it.next());
        }
        destinations.items.clear();
    }

    /**
     * These lists hold operator references owned by a group of runs: list holds the clip operators
     * from writeFill, items holds the background operators from layoutRuns, and nodes holds the
     * underline operators from layoutRun.
     */
    public static final class Buffers {
        NodeList2 list = new NodeList2();
        NodeList2 items = new NodeList2();
        NodeList2 nodes = new NodeList2();
    }

    /**
     * Puts a font-selection operator in front of the run. When a font is already set, it also
     * restores the previous font name and size once the enclosing text object ends, so later text
     * keeps its original font.
     */
    private void insertLabelRun(String labelText, float measuredWidth) {
        // The old name and size are read before anything changes, because the restore written
        // after the text object needs them.
        float oldWidth = this.state.getFontSize();
        String oldName = this.state.getFontName();
        PdfObject font = this.state.getFont();
        int depth = 0;
        boolean first = font != null;
        ContentElement gs = ContentElement.wrap(new TextFont(labelText, measuredWidth));
        if (first) {
            // This walks backward from the operator just before the run, looking for the text
            // object that holds it. A begin-text marker is replaced by the new font operator. An
            // end-text marker means the run sits outside the scanned object, so the font operator
            // goes directly in front of the run.
            int endIndex = this.endMarker.getIndex() - 1;
            ContentElement tmpOc;
            while (true) {
                tmpOc = null;
                // Index 0 is never examined. If no marker is found, the scan stops without
                // inserting anything.
                if (endIndex <= 0) {
                    break;
                }
                if (this.builder.getOperation(endIndex) instanceof ContentElement.BeginTextMarker) {
                    ContentStreamBuilder target = this.builder;
                    ContentStreamBuilder.OperationRef oldRef = endIndex > 0 && endIndex < target.operations.size()
                            ? target.newOperationRef(endIndex, target.operations.getAt(endIndex))
                            : null;
                    // The begin marker's reference is removed and gs is inserted at the same
                    // index, so gs takes the marker's place in the stream.
                    this.builder.removeOperation(oldRef);
                    this.builder.insertOperation(endIndex, gs);
                    break;
                }
                if (this.builder.getOperation(endIndex) instanceof ContentElement.EndTextMarker) {
                    this.builder.insertOperation(this.endMarker.getIndex(), gs);
                    this.builder.refresh();
                    break;
                }
                endIndex--;
            }
            // A forward pass that tracks which begin-text operator is active at each save/restore
            // depth. depth counts only the nesting that comes after the run. Going below zero, or
            // meeting a new text object at the same level, ends the search without inserting a
            // restore.
            ArrayStack arrayStack = new ArrayStack();
            // The null bottom entry lets peek and pop work before any state has been saved.
            arrayStack.push(null);
            for (int index = 1; index <= this.builder.size11(); index++) {
                if (this.builder.getOperation(index) instanceof ContentElement.SaveState) {
                    // A save pushes the text object that is active now, so the matching restore
                    // returns to it.
                    arrayStack.push(tmpOc);
                    if (index >= this.endMarker.getIndex() + 1) {
                        depth++;
                    }
                } else if (this.builder.getOperation(index) instanceof ContentElement.RestoreState) {
                    if (arrayStack.size() > 0) {
                        tmpOc = (ContentElement) arrayStack.pop();
                    }
                    if (index >= this.endMarker.getIndex() + 1) {
                        depth--;
                    }
                } else if (this.builder.getOperation(index) instanceof ContentElement.BeginTextMarker) {
                    // A begin marker replaces the top entry instead of pushing a new one, so it
                    // applies only at the current save level.
                    tmpOc = this.builder.getOperation(index);
                    if (arrayStack.size() > 0) {
                        arrayStack.pop();
                    }
                    arrayStack.push(tmpOc);
                }
                // Only operators after the run can end the search or receive the restore.
                if (index >= this.endMarker.getIndex() + 1) {
                    if (depth < 0 || this.builder.getOperation(index) instanceof ContentElement.BeginTextMarker && depth == 0) {
                        break;
                    }
                    // The previous font is restored only when the text object being closed is the
                    // one whose begin marker was replaced by gs.
                    if (this.builder.getOperation(index) instanceof ContentElement.EndTextMarker && (ContentElement) arrayStack.peek() == gs) {
                        ContentElement restore = ContentElement.wrap(new TextFont(oldName, oldWidth));
                        // The restore goes right after the run itself, not after the end marker
                        // that was found.
                        this.builder.insertAfter(this.endMarker.getIndex(), restore);
                        break;
                    }
                }
            }
        } else {
            // With no current font there is nothing to restore, so the font operator goes straight
            // in front of the run.
            this.builder.insertOperation(this.endMarker.getIndex(), gs);
            this.builder.refresh();
        }
        // Only the name in the state is updated. The size in the state is left unchanged.
        this.state.setText(labelText);
    }

    /**
     * Rebuilds the underline only if one exists, keeping the last reverse setting.
     */
    private void refreshLayout() {
        if (this.pendingRuns.size() > 0) {
            updateLayout(this.reversed);
        }
    }

    /**
     * The current size is kept and only the font name changes in the stream. The font object is
     * then recorded in the state for later encoding and measuring.
     */
    protected final void applyFont(PdfObject font, String label2) {
        insertLabelRun(label2, this.state.getFontSize());
        this.state.setFont(font);
    }

    /**
     * Returns the part of the label text that did not fit in the run, not the label itself. It is
     * null until setTextValue finds an overflow.
     */
    final String getLabel() {
        return this.remainder;
    }

    /**
     * Returns wordCache, the per-character advances that layoutGlyphs fills.
     */
    protected final WordCache getLayoutOptions() {
        return this.wordCache;
    }

    /**
     * Puts the run back at its saved baseline after an edit has changed the font or size.
     */
    private void finishLine() {
        layoutLine((float) getLineTop(0), (float) this.lastWidth, 0);
    }

    /**
     * Gives the bounds of this run alone from startCol to endCol, computed through measureLines.
     */
    public final double[] measureSpan(int startCol, int endCol, boolean isEven) {
        return measureLines(new Element2[]{this}, startCol, endCol, isEven);
    }

    /**
     * This gives the bounding box across several consecutive runs. The first run is measured from
     * startCol and the last run up to endCol, and every run in between is measured whole. Result
     * order is {min x, min y, max x, max y}.
     */
    public static double[] measureBounds(Element2[] metrics, int startCol, int endCol, boolean isEven) {
        double[] bounds = {0.0d, 0.0d, 0.0d, 0.0d};
        if (metrics.length > 0) {
            int rowIndex = metrics.length - 1;
            double maxRight = -1.7976931348623157E308D;
            double minTop = Double.MAX_VALUE;
            // Both vertical extremes are kept through "smaller wins" comparisons, and the final
            // min and max are taken from maxBottom and maxRight.
            double maxBottom = Double.MAX_VALUE;
            double maxLeft = -1.7976931348623157E308D;
            for (; rowIndex >= 0; rowIndex--) {
                // By default a run ends at the last character of its display text, and an empty
                // text gives -1.
                int finalCol = metrics[rowIndex].text.getDisplayText().length() - 1;
                int tmpCol;
                if (rowIndex == 0) {
                    tmpCol = startCol;
                } else {
                    tmpCol = 0;
                }
                if (rowIndex == metrics.length - 1) {
                    finalCol = endCol;
                }
                // The third argument is false only for the last run of the group.
                double width = metrics[rowIndex].measureRange(tmpCol, finalCol, rowIndex != metrics.length - 1);
                // This is the font size in page units, used as the box height above the bottom
                // edge.
                double fontSize = metrics[rowIndex].computeScale(metrics[rowIndex].state.getFontSize());
                double descent;
                // At line index 0 the descent is trimmed by a tenth. For example, a scaled descent
                // of -2 gives -1.8. Other lines get a small positive offset of a tenth of the
                // descent instead.
                if (metrics[rowIndex].lineIndex == 0) {
                    double scaled = metrics[rowIndex].computeScale(metrics[rowIndex].state.getFont().clampValue(metrics[rowIndex].state.getFontSize()));
                    descent = scaled - scaled / 10.0d;
                } else {
                    descent = -metrics[rowIndex].computeScale(metrics[rowIndex].state.getFont().clampValue(metrics[rowIndex].state.getFontSize())) / 10.0d;
                }
                double localTop = metrics[rowIndex].getLineTop(tmpCol);
                double localBottom = metrics[rowIndex].getLineBottom(tmpCol) + descent;
                // Despite the names, localLeft is the right edge (start x plus width) and
                // localRight is the top (bottom plus font height).
                double localLeft = localTop + width;
                double localRight = fontSize + localBottom;
                if (localTop < minTop) {
                    minTop = localTop;
                }
                if (localBottom < maxBottom) {
                    maxBottom = localBottom;
                }
                if (localLeft > maxLeft) {
                    maxLeft = localLeft;
                }
                if (localRight > maxRight) {
                    maxRight = localRight;
                }
            }
            bounds[0] = minTop;
            // Taking the min and max of the two keeps the box ordered when the vertical scale is
            // negative and the height points downward.
            bounds[1] = Math.min(maxBottom, maxRight);
            bounds[2] = maxLeft;
            bounds[3] = Math.max(maxBottom, maxRight);
        }
        return bounds;
    }

    /**
     * This is like measureBounds, but isEven forces trailing-space handling on the last run too,
     * and the descent applies only at line index 0.
     */
    public static double[] measureLines(Element2[] metrics, int startCol, int endCol, boolean isEven) {
        double[] bounds = {0.0d, 0.0d, 0.0d, 0.0d};
        if (metrics.length > 0) {
            int rowIndex = metrics.length - 1;
            double maxRight = -1.7976931348623157E308D;
            double minTop = Double.MAX_VALUE;
            double maxBottom = Double.MAX_VALUE;
            double maxLeft = -1.7976931348623157E308D;
            for (; rowIndex >= 0; rowIndex--) {
                int finalCol = metrics[rowIndex].text.getDisplayText().length() - 1;
                int tmpCol;
                if (rowIndex == 0) {
                    tmpCol = startCol;
                } else {
                    tmpCol = 0;
                }
                if (rowIndex == metrics.length - 1) {
                    finalCol = endCol;
                }
                // isEven makes the third argument true even for the last run.
                double width = metrics[rowIndex].measureRange(tmpCol, finalCol, isEven || rowIndex != metrics.length - 1);
                int last = metrics.length - 1;
                double descent = 0.0d;
                if (rowIndex == last && (metrics[rowIndex].skew != 0.0d || metrics[rowIndex].state.getFont().getFontDescriptor() != null
                        && (metrics[rowIndex].state.getFont().getFontDescriptor().getFlags() & 4) != 0)) {
                    // The multiplier of zero means this extra measurement never changes the width.
                    // It is still evaluated whenever the last run is skewed or uses an italic
                    // font.
                    width += metrics[rowIndex].measureRange(endCol, endCol, isEven || rowIndex != metrics.length - 1) * 0.0d;
                }
                double fontSize = metrics[rowIndex].computeScale(metrics[rowIndex].state.getFontSize());
                // The full scaled descent is added here, not the trimmed value measureBounds uses,
                // and only at line index 0.
                if (metrics[rowIndex].lineIndex == 0) {
                    descent = metrics[rowIndex].computeScale(metrics[rowIndex].state.getFont().clampValue(metrics[rowIndex].state.getFontSize()));
                }
                double localTop = metrics[rowIndex].getLineTop(tmpCol);
                double localBottom = metrics[rowIndex].getLineBottom(tmpCol) + descent;
                double localLeft = width + localTop;
                double localRight = fontSize + localBottom;
                if (localTop < minTop) {
                    minTop = localTop;
                }
                if (localBottom < maxBottom) {
                    maxBottom = localBottom;
                }
                if (localLeft > maxLeft) {
                    maxLeft = localLeft;
                }
                if (localRight > maxRight) {
                    maxRight = localRight;
                }
            }
            bounds[0] = minTop;
            bounds[1] = Math.min(maxBottom, maxRight);
            bounds[2] = maxLeft;
            bounds[3] = Math.max(maxBottom, maxRight);
        }
        return bounds;
    }

    /**
     * The extreme limits cover the whole run.
     */
    public final double measureRange(boolean isEven) {
        return measureRange(Integer.MIN_VALUE, Integer.MAX_VALUE, isEven);
    }

    /**
     * Returns the font size mapped through both transforms, vertical component only.
     */
    public final double getFontHeight() {
        double[] xy = {0.0d};
        double[] xy2 = {0.0d};
        this.state.fontContext().transformPoint(0.0d, this.state.getFontSize(), xy, xy2);
        double x = xy[0];
        double y = xy2[0];
        this.state.getTransform().transformPoint(x, y, xy, xy2);
        return xy2[0];
    }

    /**
     * Callers pass inclusive column ranges, as getLineTop does with 0..index-1, and pass the int
     * extremes to mean the whole run.
     */
    public abstract double measureRange(int startIndex, int endIndex, boolean isHorizontal);

    /**
     * Changes the run's font, re-encodes its existing text in the new font, and redraws it. The
     * baseline is snapshotted first and restored in finally, so a failure partway through still
     * puts the run back on its line.
     */
    public final void setFontAndText(PdfObject font, String label2) {
        saveBaselineSnapshot();
        try {
            PdfObject orig = this.state.getFont();
            boolean pinTarget;
            // A font link to the parent resources is kept only when the operation list has a
            // parent and children and a font was already set.
            if (ElementUtil.getParent(this.builder.resources) != null && orig != null && ElementUtil.hasChildren(this.builder.resources)) {
                pinTarget = true;
            } else {
                pinTarget = false;
            }
            // The old font is captured before applyFont replaces it in the state, because
            // attachParent needs both the old and the new font.
            PdfObject pinRef = pinTarget ? this.state.getFont() : null;
            applyFont(font, label2);
            PdfString[] resRef = {null};
            // The matches call fills resRef with the text encoded for the new font. It may leave
            // resRef as null.
            font.matches(this.text.getRawText(), resRef);
            PdfString resLis = resRef[0];
            if (pinTarget) {
                ElementUtil.attachParent(this.builder.resources, pinRef, font, this.resources);
            }
            // drawRun receives resLis even when matches left it null.
            drawRun(resLis);
        } finally {
            finishLine();
        }
    }

    /**
     * Splits the run into up to three parts around the inclusive column range col..col2. The left
     * part becomes a new operator in front of this one, this operator keeps the middle part, and a
     * right part becomes a new run returned in ts[0]. Returns false only for empty text.
     */
    public final boolean hitTest(int col, int col2, Element2[] ts) {
        NodeList2 rangeR = null;
        ts[0] = null;
        if (this.text.getDisplayText().length() == 0) {
            return false;
        }
        double leftWidth = 0.0d;
        boolean hasLeft = false;
        // A col of 0 leaves no left part, and a col2 at the last index leaves no right part.
        if (col > 0) {
            hasLeft = true;
        }
        boolean hasRight = false;
        if (col2 < this.text.getDisplayText().length() - 1) {
            hasRight = true;
        }
        ContentElement left = toElementEmpty();
        ContentElement right = toElementEmpty();
        // The operands for each part are built before any operator changes, while the text still
        // covers the whole run.
        NodeList2 rangeL = hasLeft ? createRun(0, col - 1) : null;
        NodeList2 rangeM = createRun(col, col2);
        if (hasRight) {
            rangeR = createRun(col2 + 1, this.text.getDisplayText().length() - 1);
        }
        if (hasLeft) {
            left.setOperands(rangeL);
        }
        if (hasLeft) {
            // The left operator is measured as a temporary run so the middle part can be moved
            // right by its width.
            leftWidth = create((String) null, this.builder.insertOperation(this.endMarker.getIndex(), left), this.startBounds, this.builder, this.resources, this.updater, this.advance, this.baseline, this.state, this.layoutOptions).measureRange(true);
        }
        // The middle operands replace this run's operands, and the start moves right by the left
        // part's width. For example, a left part 12 units wide moves advance from 100 to 112.
        appendRuns(rangeM, leftWidth);
        if (hasRight) {
            right.setOperands(rangeR);
        }
        // The builder is refreshed after the middle operands change and before anything is placed
        // after endMarker, so the insert position takes the new operand list into account.
        this.builder.refresh();
        if (hasRight) {
            // The right part starts at this run's new start plus the middle width. Its operator is
            // remembered in altEnd so layoutLine can place it.
            ts[0] = create((String) null, this.altEnd = this.builder.insertAfter(this.endMarker.getIndex(), right), this.startBounds, this.builder, this.resources, this.updater, this.advance + measureRange(true), this.baseline, this.state, this.layoutOptions);
        }
        return true;
    }

    /**
     * flags bit 1 selects stroke-plus-fill rendering and bit 2 selects a slant. The builder is
     * held pending for the whole call and released in finally.
     */
    public final void setLineIndent(int flags) {
        this.builder.beginNesting();
        int strokeFlag = flags & 1;
        try {
            // bit 1: stroke the glyph outlines in addition to filling them
            if (strokeFlag != 0) {
                // The stroke setup is inserted only once. A second call with bit 1 set does
                // nothing, because ascentRuns is already set.
                if (this.ascentRuns == null) {
                    // The line width is 0.028 of the font size after both transforms. For example,
                    // at 10 pt with identity transforms it is 0.28.
                    double[] xy = {0.028d};
                    this.state.getTransform().transformPoint(0.028d, 0.028d, xy, xy);
                    double locPos = xy[0];
                    this.state.fontContext().transformPoint(locPos, locPos, xy, xy);
                    double lineIndent = xy[0] * this.state.getFontSize();
                    (this.ascentRuns = new NodeList2()).add(this.builder.insertOperation(this.endMarker.getIndex(), ContentElement.wrap(new SetLineWidth(lineIndent))));
                    // Render mode 2 strokes and fills the glyphs. The descent operators after the
                    // run restore the previous mode and width.
                    this.ascentRuns.add(this.builder.insertOperation(this.endMarker.getIndex(), ContentElement.wrap(new SetRenderMode(2))));
                    (this.descentRuns = new NodeList2()).add(this.builder.insertAfter(this.endMarker.getIndex(), ContentElement.wrap(new SetRenderMode(this.state.getRepeatCount()))));
                    this.descentRuns.add(this.builder.insertAfter(this.endMarker.getIndex(), ContentElement.wrap(new SetLineWidth(this.state.getScale()))));
                }
            } else {
                // Clearing bit 1 removes both the setup and the undo operators and nulls both
                // lists, so a later call with bit 1 set can insert them again.
                NodeList2 ascent = this.ascentRuns;
                if (ascent != null) {
                    for (ContentStreamBuilder.OperationRef iter : (Iterable<ContentStreamBuilder.OperationRef>) ascent) {
                        this.builder.removeOperation(iter);
                    }
                    this.ascentRuns = null;
                }
                NodeList2 descent = this.descentRuns;
                if (descent != null) {
                    for (ContentStreamBuilder.OperationRef iter : (Iterable<ContentStreamBuilder.OperationRef>) descent) {
                        this.builder.removeOperation(iter);
                    }
                    this.descentRuns = null;
                }
            }
            float contentWidth;
            double lineBottom;
            // bit 2: slant the text
            if ((flags & 2) != 0) {
                // The fixed slant factor of 0.3 is mapped through the text transform before it is
                // stored.
                this.skew = 0.3d;
                double[] xyPair = {0.3d};
                AffineTransform2 transform = this.state.getTransform();
                double currentSkew = this.skew;
                transform.transformPoint(currentSkew, currentSkew, xyPair, xyPair);
                this.skew = xyPair[0];
                // Both branches take the run's current start and bottom, and only the skew differs
                // between them.
                contentWidth = (float) getLineTop(0);
                lineBottom = getLineBottom(0);
            } else {
                this.skew = 0.0d;
                contentWidth = (float) getLineTop(0);
                lineBottom = getLineBottom(0);
            }
            // Flags 1 makes layoutLine subtract a descent from lineBottom, which offsets the
            // descent getLineBottom adds when lineIndex is 1.
            layoutLine(contentWidth, (float) lineBottom, 1);
            commitState();
        } finally {
            this.builder.endNesting();
        }
    }

    /**
     * Re-applies the highlight and underline after a layout change.
     */
    private void commitState() {
        Subpath subpath = this.undoSnapshot;
        if (subpath != null) {
            setPath(subpath.owner, subpath.flag);
        }
        refreshLayout();
    }

    /**
     * The string is pointed at the current font's encoding before its text is read, so the
     * characters follow that font. With no font, the string's own setting is used.
     */
    protected final String formatRun(PdfString font) {
        if (this.state.getFont() != null) {
            font.setFont(this.state.getFont().getEncodingSource());
        }
        return font.getText();
    }

    /**
     * When the label is at least as long as the measured text, its prefix of that length is used
     * with backspaces turned into spaces. Any label characters beyond that length are kept as the
     * remainder. The remainder is not cleared on a later call whose label fits.
     */
    protected final void setTextValue(String labelText, String measuredText) {
        if (labelText.length() >= measuredText.length()) {
            String adj = StringUtils2.substringRange(labelText, 0, measuredText.length());
            // Only backspace is replaced. For example, label "a\bcd" over measured text "xyz"
            // stores "a c" and keeps "d" as the remainder.
            for (char filler : new char[]{'\b'}) {
                adj = adj.replace(filler, ' ');
            }
            this.text.setRawText(adj);
        } else {
            // A shorter label is ignored, and the measured text is stored as it is.
            this.text.setRawText(measuredText);
        }
        this.fontName = measuredText;
        if (labelText.length() > this.fontName.length()) {
            this.remainder = StringUtils2.substringFrom(labelText, this.fontName.length());
        }
    }

    /**
     * Rewrites the run's operands from an encoded string. setFontAndText passes the text
     * re-encoded for the new font.
     */
    public abstract void drawRun(PdfString run);

    /**
     * resolveFont calls this with the text to show once the font choice is settled, whether or not
     * a font was found.
     */
    public abstract void setLabelText(String lineText);

    /**
     * Maps a text-space x distance to page space through the font context and then the state
     * transform, keeping only the x result. layoutGlyphs uses it for glyph widths and spacing.
     */
    final double scaleX(double x) {
        double[] xy = {0.0d};
        double[] xy2 = {0.0d};
        this.state.fontContext().transformPoint(x, 0.0d, xy, xy2);
        double tx = xy[0];
        double ty = xy2[0];
        this.state.getTransform().transformPoint(tx, ty, xy, xy2);
        return xy[0];
    }

    /**
     * This maps a page-space x back to text space. A result with a nearly zero y component (within
     * 1e-6) gives x, otherwise y, which handles runs rotated by 90 degrees.
     */
    public final double unscaleX(double x) {
        double[] xy = {0.0d};
        double[] xy2 = {0.0d};
        this.state.getTransform().inverseTransformPoint(x, 0.0d, xy, xy2);
        double tx = xy[0];
        double ty = xy2[0];
        this.state.fontContext().inverseTransformPoint(tx, ty, xy, xy2);
        double outX = xy[0];
        double outY = xy2[0];
        if (outY < 1.0E-6d && outY > -1.0E-6d) {
            return outX;
        }
        return outY;
    }

    /**
     * This is the forward counterpart of unscaleX and uses the same choice of axis.
     */
    public final double scaleY(double y) {
        double[] xy = {0.0d};
        double[] xy2 = {0.0d};
        this.state.fontContext().transformPoint(y, 0.0d, xy, xy2);
        double tx = xy[0];
        double ty = xy2[0];
        this.state.getTransform().transformPoint(tx, ty, xy, xy2);
        double outX = xy[0];
        double outY = xy2[0];
        if (outY < 1.0E-6d && outY > -1.0E-6d) {
            return outX;
        }
        return outY;
    }

    /**
     * This is the vertical counterpart of scaleX. It maps a height such as the font size to page
     * space and keeps the y result, which is negative for a flipped transform.
     */
    private double computeScale(double ratio) {
        double[] xy = {0.0d};
        double[] xy2 = {0.0d};
        this.state.fontContext().transformPoint(0.0d, ratio, xy, xy2);
        double tx = xy[0];
        double ty = xy2[0];
        this.state.getTransform().transformPoint(tx, ty, xy, xy2);
        return xy2[0];
    }

    /**
     * Replaces the run's highlight rectangle. Operators from any earlier snapshot are removed
     * first, so calling it again does not stack fills.
     */
    public final void setPath(FunctionBase fn, boolean isReverse) {
        Subpath subpath = this.undoSnapshot;
        if (subpath != null) {
            for (ContentStreamBuilder.OperationRef ref : (Iterable<ContentStreamBuilder.OperationRef>) subpath.items) {
                this.builder.removeOperation(ref);
            }
            this.undoSnapshot.items.clear();
        }
        Subpath created = new Subpath(this, (byte) 0);
        this.undoSnapshot = created;
        created.owner = fn;
        created.flag = isReverse;
        // isReverse is passed on as the measurement flag for the width.
        double totalWidth = measureRange(isReverse);
        // The height keeps the sign of the vertical scale, while the descent uses its absolute
        // value.
        double x1 = this.state.getFontSize() * this.state.getTransform().toArray()[3];
        double descent = this.state.getFont().clampValue(this.state.getFontSize() * Math.abs(this.state.getTransform().toArray()[3]))
                * Math.abs(this.state.fontContext().toArray()[3]);
        // Position and width are shifted by the font context's translation and divided by its
        // scale, converting page units into the space the rectangle is drawn in. For example, an
        // advance of 110 with scale 2 and translation 10 gives 50.
        writeBorder(this.undoSnapshot.items, this.builder, this.startBounds, fn,
                (this.advance - this.state.fontContext().toArray()[4]) / this.state.fontContext().toArray()[0],
                (this.baseline + descent - this.state.fontContext().toArray()[5]) / this.state.fontContext().toArray()[3],
                totalWidth / this.state.fontContext().toArray()[0], x1);
        // The underline is written after the highlight, so its operators come later in the stream
        // and it is drawn over the fill.
        refreshLayout();
    }

    /**
     * isolated makes layoutLine wrap the run's new matrix in a save and restore pair.
     */
    public static final class Options {
        public boolean isolated = false;
    }

    /**
     * Installs a new text matrix in front of the run and restores the current one after it. The
     * new matrix is also recorded as the clip region in the state.
     */
    public final boolean applyTransform(double[] coords) {
        ContentElement reset = ContentElement.wrap(new Transform(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]));
        // The restore matrix is built from the current transform before the state changes.
        ContentElement restore = ContentElement.wrap(new Transform(this.state.getTransform().toArray()[0], this.state.getTransform().toArray()[1], this.state.getTransform().toArray()[2], this.state.getTransform().toArray()[3], this.state.getTransform().toArray()[4], this.state.getTransform().toArray()[5]));
        this.builder.insertOperation(this.endMarker.getIndex(), reset);
        // The builder is refreshed before insertAfter, so the after-run position accounts for the
        // operator just placed in front of the run.
        this.builder.refresh();
        this.builder.insertAfter(this.endMarker.getIndex(), restore);
        this.state.setClipPath(new AffineTransform2(coords));
        return true;
    }

    /**
     * Rebuilds the underline bar. It sits at the baseline plus nine tenths of the descent, which
     * places it just above the descent line.
     */
    public final void updateLayout(boolean hasClip) {
        this.reversed = hasClip;
        clearMeasures(this.pendingRuns);
        double width = measureRange(hasClip);
        // lineHeight keeps the sign of the vertical scale. addStrokeOps takes its absolute value
        // and uses a twentieth of it as the bar thickness.
        double lineHeight = this.state.getFontSize() * this.state.getTransform().toArray()[3];
        double fontScale = this.state.getFont().clampValue(this.state.getFontSize() * Math.abs(this.state.getTransform().toArray()[3]))
                * Math.abs(this.state.fontContext().toArray()[3]);
        // The bar is filled with the state's clip region, which setClip sets to the chosen color.
        addStrokeOps(this.pendingRuns, this.builder, this.startBounds, this.state.getClipRegion(),
                (this.advance - this.state.fontContext().toArray()[4]) / this.state.fontContext().toArray()[0],
                (this.baseline + fontScale - fontScale / 10.0d - this.state.fontContext().toArray()[5]) / this.state.fontContext().toArray()[3],
                width / this.state.fontContext().toArray()[0], lineHeight);
    }

    /**
     * appendRuns calls this after the operands and start x change, so cached measurements can be
     * rebuilt.
     */
    protected abstract void onReset();

    /**
     * Builds the operand list for columns i..i2 inclusive. hitTest calls it once for each part of
     * a split.
     */
    protected abstract NodeList2 createRun(int i, int i2);

    /**
     * Replaces the run's operands and moves its start x by x. Subclasses then rebuild their cached
     * measurements in onReset.
     */
    protected final void appendRuns(NodeList2 buffer, double x) {
        // The old operands are cleared before the new list is set, so none of them survive.
        this.endMarker.operation.clearOperands();
        this.endMarker.operation.setOperands(buffer);
        this.advance += x;
        onReset();
    }

    /**
     * Clips every run in path to a rectangle. The clip is saved before the earliest run starts and
     * restored after the last run's end point. The end point is taken from startPoint whenever a
     * later endMarker is found.
     */
    public static void writeFill(Buffers destinations, ContentStreamBuilder builder2, Element2[] path, double runX, double runY, double runWidth, double runHeight) {
        // Clips from a previous call are removed first, so the clips do not nest.
        clearRuns(destinations, builder2);
        ContentStreamBuilder.OperationRef cr = path[0].startBounds;
        ContentStreamBuilder.OperationRef arrayEnd = path[0].startPoint;
        for (Element2 m : path) {
            if (m.startBounds.getIndex() < cr.getIndex()) {
                cr = m.startBounds;
            }
            if (m.endMarker.getIndex() > arrayEnd.getIndex()) {
                arrayEnd = m.startPoint;
            }
        }
        double[] xy = {0.0d};
        double[] xy2 = {0.0d};
        // The rectangle is converted as in layoutRuns, using path[0]'s font context for every run.
        path[0].state.fontContext().inverseTransformPoint(
                runX - path[0].state.fontContext().getE(),
                runY - path[0].state.fontContext().getF(),
                xy,
                xy2
        );
        double xf = xy[0];
        double yf = xy2[0];

        double[] xy3 = {0.0d};
        double[] xy4 = {0.0d};
        path[0].state.fontContext().inverseTransformPoint(runWidth, runHeight, xy3, xy4);
        double wf = xy3[0];
        double hf = xy4[0];

        NodeList2 staging = destinations.list;

        staging.add(
                builder2.insertOperation(
                        cr.getIndex(),
                        ContentElement.wrap(new SaveState())
                )
        );

        staging.add(
                builder2.insertOperation(
                        cr.getIndex(),
                        ContentElement.wrap(
                                new RectangleShape(xf, yf, wf, hf)
                        )
                )
        );

        staging.add(
                builder2.insertOperation(
                        cr.getIndex(),
                        ContentElement.wrap(new ClipPath())
                )
        );

        // The end-path operator consumes the rectangle without painting it, so only the clip is
        // applied.
        staging.add(
                builder2.insertOperation(
                        cr.getIndex(),
                        ContentElement.wrap(new EndPath())
                )
        );

        // The restore is inserted after the end point, so the clip stays in force until after the
        // last run.
        staging.add(
                builder2.insertAfter(
                        arrayEnd.getIndex(),
                        ContentElement.wrap(new RestoreState())
                )
        );
    }

    /**
     * Places the run at the given start x and baseline by writing a text-matrix operator in front
     * of it and a matrix that restores the state position after it. Previous positioning operators
     * are removed first, so repeated calls do not add up. flags 1 adds the font's descent to the
     * placement.
     */
    public final void layoutLine(float lineTop, float lineBottom, int flags) {
        this.builder.beginNesting();
        try {
            double xScale;
            double yScale;
            double descent;
            if (flags == 1) {
                double[] xy = {0.0d};
                double[] xy2 = {0.0d};
                // With flags 1 the font size is taken through the text transform, and the font
                // clamps that height into a descent.
                this.state.getTransform().transformPoint(0.0d, this.state.getFontSize(), xy, xy2);
                xScale = xy[0];
                yScale = xy2[0];
                descent = this.state.getFont().clampValue(yScale);
            } else {
                xScale = 0.0d;
                yScale = 0.0d;
                descent = 0.0d;
            }
            if (this.skew != 0.0d) {
                measureRange(this.text.getDisplayText().length() - 1, this.text.getDisplayText().length() - 1, false);
            }
            double[] xy = {0.0d};
            double[] xy2 = {0.0d};
            // The descent is mapped into page space. Its y part is subtracted from the bottom to
            // get the baseline, and its x part shifts the start.
            this.state.fontContext().transformPoint(0.0d, descent, xy, xy2);
            double localXOffset = xy[0];
            double fontCoverage = xy2[0];
            double[] worldX = {xScale};
            double[] worldY = {yScale};
            // With a rotated clip region, the start is not corrected for the descent's horizontal
            // component.
            if (this.state.getClipPath() != null && this.state.getClipPath().getB() != 0.0d) {
                this.state.fontContext().inverseTransformPoint(lineTop - this.state.fontContext().getE(), lineBottom - fontCoverage - this.state.fontContext().getF(), worldX, worldY);
            } else {
                this.state.fontContext().inverseTransformPoint(lineTop - this.state.fontContext().getE() - localXOffset, lineBottom - fontCoverage - this.state.fontContext().getF(), worldX, worldY);
            }
            double tx = worldX[0];
            double ty = worldY[0];
            // advance and baseline are updated before the operators are written, so getLineTop and
            // getSpacing see the new position.
            this.advance = lineTop;
            this.baseline = lineBottom - fontCoverage;
            ContentStreamBuilder.OperationRef oldEndPoint = this.endPoint;
            if (oldEndPoint != null) {
                this.builder.removeOperation(oldEndPoint);
            }
            if (this.layoutOptions.isolated) {
                // In isolated mode a save goes before the new matrix and a restore after the run,
                // so the matrix change does not reach later content.
                this.builder.insertOperation(this.endMarker.getIndex(), ContentElement.wrap(new SaveState()));
            }
            AffineTransform2 cs4;
            if (this.skew != 0.0d) {
                // The skew is applied as a shear on the linear part only. The translation is
                // zeroed here and set later from tx and ty.
                AffineTransform2 updatedTransform = new AffineTransform2(new double[]{this.state.getTransform().toArray()[0], this.state.getTransform().toArray()[1], this.state.getTransform().toArray()[2], this.state.getTransform().toArray()[3], 0.0d, 0.0d});
                double[] skewX = {0.0d};
                double[] skewY = {0.0d};
                AffineTransform2 transform = this.state.getTransform();
                double currentSkew = this.skew;
                transform.inverseTransformPoint(currentSkew, currentSkew, skewX, skewY);
                double skewAngle = skewX[0];
                cs4 = updatedTransform.multiply(new AffineTransform2(new double[]{1.0d, 0.0d, skewAngle, 1.0d, 0.0d, 0.0d}));
            } else {
                cs4 = this.state.getTransform();
            }
            // The computed position becomes the matrix translation, so the text starts at tx, ty
            // in text space.
            AffineTransform2 outerTx = new AffineTransform2(new double[]{cs4.toArray()[0], cs4.toArray()[1], cs4.toArray()[2], cs4.toArray()[3], tx, ty});
            // A clip-region matrix is folded in only when the text matrix is a pure axis-aligned
            // scale. The computed position is then put back into the result.
            if (outerTx.getA() != 0.0d && outerTx.getB() == 0.0d && outerTx.getC() == 0.0d && outerTx.getD() != 0.0d && this.state.getClipPath() != null) {
                outerTx = this.state.getClipPath().multiply(outerTx);
                outerTx.setE(tx);
                outerTx.setF(ty);
            }
            // The reference is kept in endPoint so the next layout can remove this matrix.
            this.endPoint = this.builder.insertOperation(this.endMarker.getIndex(), ContentElement.wrap(new Transform(outerTx.toArray()[0], outerTx.toArray()[1], outerTx.toArray()[2], outerTx.toArray()[3], outerTx.toArray()[4], outerTx.toArray()[5])));
            if (this.layoutOptions.isolated) {
                this.builder.insertAfter(this.endMarker.getIndex(), ContentElement.wrap(new RestoreState()));
            }
            ContentStreamBuilder.OperationRef anchor = this.endMarker;
            // After a split, the right-hand run receives its own position at this run's end x, and
            // the restore matrix is then placed after that run instead of this one.
            if (this.altEnd != null) {
                double startWidth = getLineTop(0) + measureRange(true);
                ContentStreamBuilder.OperationRef splitRef = this.altEnd;
                ContentStreamBuilder.OperationRef oldStart = this.altStartMarker;
                if (oldStart != null) {
                    this.builder.removeOperation(oldStart);
                }
                worldX[0] = tx;
                worldY[0] = ty;
                // The right part starts at this run's new start plus its width, on the state's
                // arcEnd y. For example, a start of 100 and a width of 40 put it at 140.
                this.state.fontContext().inverseTransformPoint(startWidth - this.state.fontContext().getE(), this.state.getArcEnd() - this.state.fontContext().getF(), worldX, worldY);
                tx = worldX[0];
                ty = worldY[0];
                this.altStartMarker = this.builder.insertOperation(splitRef.getIndex(), ContentElement.wrap(new Transform(this.state.getTransform().toArray()[0], this.state.getTransform().toArray()[1], this.state.getTransform().toArray()[2], this.state.getTransform().toArray()[3], tx, ty)));
                anchor = this.altEnd;
            }
            ContentStreamBuilder.OperationRef oldEnd = this.lastEndMarker;
            if (oldEnd != null) {
                this.builder.removeOperation(oldEnd);
            }
            worldX[0] = tx;
            worldY[0] = ty;
            this.state.fontContext().inverseTransformPoint(this.state.getArcStart() - this.state.fontContext().getE(), this.state.getArcEnd() - this.state.fontContext().getF(), worldX, worldY);
            double maxX = worldX[0];
            double maxY = worldY[0];
            // The matrix is anchored after the right-hand run when there is one, and otherwise
            // after this run.
            this.lastEndMarker = this.builder.insertAfter(anchor.getIndex(), ContentElement.wrap(new Transform(this.state.getTransform().toArray()[0], this.state.getTransform().toArray()[1], this.state.getTransform().toArray()[2], this.state.getTransform().toArray()[3], maxX, maxY)));
            commitState();
        } finally {
            this.builder.endNesting();
        }
    }

    /**
     * The index argument is not used. The result depends only on lineIndex.
     */
    public final double getLineBottom(int index) {
        return getSpacing(this.lineIndex);
    }

    /**
     * Removes the underline operators without redrawing them. The emptied list also stops
     * refreshLayout from rebuilding them.
     */
    public final void refreshPending() {
        clearMeasures(this.pendingRuns);
    }

    /**
     * Column 0 gives the run's start x. Otherwise the width of the columns before it is added.
     */
    public final double getLineTop(int index) {
        if (index != 0) {
            // For index 3, this adds the width of columns 0 to 2 to the start x.
            return measureRange(0, index - 1, true) + this.advance;
        }
        return this.advance;
    }

    /**
     * On line 1 the font descent at the transformed size is added to the baseline, or zero if
     * there is no font. Any other line number gives the baseline unchanged.
     */
    public final double getSpacing(int lineNumber) {
        if (lineNumber == 1) {
            double[] xy = new double[1];
            xy[0] = 0.0d;
            double[] baseXY = {0.0d};
            this.state.fontContext().transformPoint(0.0d, this.state.getFontSize(), xy, baseXY);
            double x = xy[0];
            double y = baseXY[0];
            this.state.getTransform().transformPoint(x, y, xy, baseXY);
            double scaledY = baseXY[0];
            double sx = this.state.getFont() != null ? this.state.getFont().clampValue(scaledY) : 0.0d;
            return this.baseline + sx;
        }
        return this.baseline;
    }

    public final PathText getText() {
        return this.text;
    }

    /**
     * Inserts a horizontal-scale operator in front of the run. The previous scale is restored
     * after the run only when the integer parts differ, so 100.4 followed by 100.0 adds no
     * restore.
     */
    public final void setFontSize(float newSize) {
        // Both values are truncated toward zero before comparing, so 100.9 and 100.1 count as
        // equal.
        boolean sizeDiffers = ((int) newSize) != ((int) this.state.getHorizontalScale());
        this.builder.insertOperation(this.endMarker.getIndex(), ContentElement.withOperator(-1, new HorizontalScale(newSize)));
        if (sizeDiffers) {
            this.builder.insertAfter(this.endMarker.getIndex(), ContentElement.withOperator(-1, new HorizontalScale(this.state.getHorizontalScale())));
        }
        // The state is updated only after both operators are written, so the restore operator
        // carries the old scale.
        this.state.setHeight(newSize);
    }

    /**
     * Finds a font that can show lineText in this run. A font of matching subtype already in the
     * resources is tried first, and the resolver chain is used after it. The chosen font is
     * applied and the text set. Returns null when nothing was found or the metrics have no usable
     * font file. The baseline is restored in finally.
     */
    public final PdfObject resolveFont(FontMetricsSource fontMetrica, boolean x, boolean isOdd, String lineText, int charBase) {
        saveBaselineSnapshot();
        PdfObject font;
        try {
            PdfString[] lis = new PdfString[1];
            font = null;
            lis[0] = null;
            // When the metrics have no operation or no operands, no font is searched and only the
            // text is set.
            if (fontMetrica.getOperation() != null && fontMetrica.getOperation().getOperands().length > 0) {
                PdfObject[] existingRef = {null};
                String[] fontNameRef = {null};
                existingRef[0] = null;
                fontNameRef[0] = null;
                search:
                {
                    if (fontMetrica.getSubtype() != null) {
                        // Spaces are stripped from the subtype before it is compared with base
                        // font names.
                        String sub = PdfObjectFactory.stripSpaces(fontMetrica.getSubtype());
                        if (this.resources.getFonts() != null) {
                            Iterator iter = this.resources.getFonts().iterator();
                            KeyValuePair entry;
                            PdfObject val;
                            // Entries that are indirect references are resolved, either directly
                            // or through the document's cross-reference table. An entry matches
                            // when the base name equals the subtype and the font classes are
                            // compatible.
                            do {
                                if (!iter.hasNext()) {
                                    break search;
                                }
                                entry = (KeyValuePair) iter.next();
                                val = Coercions.castOrNull(entry.getValue(), PdfObject.class);
                                if (val == null) {
                                    PdfObject lr = (PdfObject) entry.getValue();
                                    PdfStringObject target;
                                    if (lr.isReference()) {
                                        target = lr.getReference();
                                    } else {
                                        PdfObjectSource source = this.resources;
                                        // A direct entry is wrapped in a new indirect object
                                        // numbered with the next free cross-reference number.
                                        target = PdfObjectFactory.createObjectReference(source, source.getXref().getNextObjectNumber(), 0, lr);
                                    }
                                    val = PdfObjectFactory.getOrCreateFont(target);
                                }
                            } while (val.getBaseFont() == null || !val.getBaseFont().getName().equals(sub)
                                    || (!(fontMetrica instanceof FontRecord) || !(val instanceof Type1Font2))
                                    && (!(fontMetrica instanceof TrueTypeSubsetFont) || !(val instanceof TrueTypeFont))
                                    && (!(fontMetrica instanceof TrueTypeSubsetFont) || !(val instanceof ElementContext)));
                            // The loop is left only on a match, and running out of entries skips
                            // this assignment through break search, leaving existingRef null.
                            existingRef[0] = val;
                            fontNameRef[0] = (String) entry.getKey();
                        }
                    }
                }
                PdfObject match = existingRef[0];
                String matchName = fontNameRef[0];
                // A font already in the resources is kept only if it can encode lineText.
                // Otherwise findFontForText receives three resolvers in this order: scope lookup
                // by subtype, the metrics themselves, then a default.
                if (match == null || !match.matches(lineText, lis)) {
                    existingRef[0] = match;
                    fontNameRef[0] = matchName;
                    ResourcesView res = this.resources;
                    this.state.getFont();
                    Resolver[] resolvers = new Resolver[3];
                    ScopeLookupResolver scopeResolver = new ScopeLookupResolver(PdfObjectFactory.stripSpaces(fontMetrica.getSubtype()));
                    ValueResolver valueResolver = new ValueResolver(fontMetrica);
                    DefaultResolver defaultResolver = new DefaultResolver();
                    resolvers[0] = scopeResolver;
                    resolvers[1] = valueResolver;
                    resolvers[2] = defaultResolver;
                    PdfObject[] foundRef = {null};
                    FontResolver.findFontForText(resolvers, lineText, res, 2, x, isOdd, lis, foundRef, fontNameRef);
                    existingRef[0] = foundRef[0];
                    // A resolved font is marked modified when the metrics are not embedded data
                    // and not a symbol font.
                    if (x && !(fontMetrica.getOperation().getOperands()[0].getValueType() instanceof AbstractSource) && !(fontMetrica instanceof SymbolFont)) {
                        existingRef[0].setModified(true);
                    }
                    match = existingRef[0];
                    matchName = fontNameRef[0];
                }
                // A found font replaces the run's font under its resource name. When none is
                // found, the run keeps its font.
                if (match != null) {
                    applyFont(match, matchName);
                    font = match;
                } else {
                    lis[0] = null;
                }
            } else {
                lis[0] = null;
            }
            setLabelText(lineText);
        } finally {
            finishLine();
        }
        return font;
    }

    public final ContentStreamBuilder.OperationRef getEndMarker() {
        return this.endMarker;
    }

    public final ResourcesView getResources() {
        return this.resources;
    }

    public final Options getOptions() {
        return this.layoutOptions;
    }

    public final GraphicState getState() {
        return this.state;
    }

    /**
     * Records per-character advances for one text element into wordCache. It maps the global start
     * and end indexes into this element's local range and moves rowOffset past it. Spacing and
     * word spacing are applied, and both values are multiplied by the horizontal scale percentage.
     * The return value is always 0.
     */
    protected final double layoutGlyphs(PdfString li, int[] rowOffset, int startIndex, int endIndex) {
        int i = 0;
        int textStart = rowOffset[0];
        // Characters per element are the character count divided by the line count. This assumes
        // the line count is never zero.
        rowOffset[0] += li.getRawText().length() / li.getCodeLength();
        int localStart;
        // Suppose a 5-character element follows 10 earlier characters, so it covers 10..14. Then
        // startIndex 12 gives local 2, and endIndex 20 is clipped to local 4.
        if (startIndex <= textStart) {
            localStart = 0;
        } else {
            if (startIndex > rowOffset[0] - 1) {
                // Ranges that lie wholly after or wholly before this element contribute nothing.
                return 0.0d;
            }
            localStart = startIndex - textStart;
        }
        int localEnd;
        if (endIndex >= rowOffset[0]) {
            localEnd = rowOffset[0] - textStart - 1;
        } else {
            if (endIndex < textStart) {
                return 0.0d;
            }
            localEnd = endIndex - textStart;
        }
        app.forms.engine.fonts.Rectangle2[][] boxHolder = {null};
        // The font fills boxHolder with one box per character of the local range.
        this.state.getFont().transform(li, localStart, localEnd, this.state.getFontSize(), boxHolder);
        app.forms.engine.fonts.Rectangle2[] localBoxes = boxHolder[0];
        for (; i <= localEnd - localStart; i++) {
            int curIndex = localStart + i;
            // The glyph width is the box's right minus its left, mapped to page units.
            double charWidth = scaleX(localBoxes[i].right - localBoxes[i].left);
            WordCache.Word word = new WordCache.Word();
            double rowLength;
            // getStartX is added after every character and getArcEnd after each space, both scaled
            // to page units.
            if (this.state.getStartX() != 0.0f && li.getRawText().length() / li.getCodeLength() > 0) {
                rowLength = scaleX(this.state.getStartX()) + 0.0d;
            } else {
                rowLength = 0.0d;
            }
            if (this.state.getArcEnd() != 0.0f && li.encodedCharAt(curIndex) == ' ') {
                rowLength += scaleX(this.state.getArcEnd());
            }
            if (this.state.getHorizontalScale() != 100.0f) {
                // For example, a horizontal scale of 50 halves both values, so a 10-unit glyph
                // counts as 5.
                rowLength *= this.state.getHorizontalScale() * 0.01d;
                charWidth *= this.state.getHorizontalScale() * 0.01d;
            }
            word.top = rowLength;
            word.width = charWidth;
            word.valid = true;
            // Entries are stored at the global index, so several elements share one cache.
            this.wordCache.copyWord(textStart + curIndex, word.copy());
        }
        return 0.0d;
    }

    public final boolean lookupFont(String text2, int flags, PdfString[] obj) {
        PdfObject current = this.state.getFont();
        PdfString result = null;
        if (current != null) {
            PdfString[] fontRef = {null};
            // Returns false without encoding when the current font cannot show the text, unless
            // flags is 2, which forces encoding.
            boolean supports = flags != 2 && !FontResolver.isGlyphRunValid(this.state.getFont(), text2, fontRef);
            result = fontRef[0];
            if (supports) {
                obj[0] = null;
                return false;
            }
        }
        if (this.state.getFont() instanceof ElementContext) {
            ElementContext fontRef2 = (ElementContext) this.state.getFont();
            PdfString[] cidRef = {result};
            fontRef2.matches(text2, cidRef);
            PdfString cidResult = cidRef[0];
            // When the CID match yields nothing, a string is built from the raw text with its
            // third argument set to true.
            obj[0] = cidResult == null ? new PdfString2(this.resources, text2, true) : cidResult;
        } else if (this.state.getFont() != null) {
            // Other fonts map the text through their encoding before it is wrapped.
            String mapped = this.state.getFont().getEncodingSource().encode(text2, false, false);
            obj[0] = new PdfString2(this.resources, mapped, false);
        } else {
            // With no font, the text is stored unencoded.
            obj[0] = new PdfString2(this.resources, text2, false);
        }
        return true;
    }

    /**
     * Gives the effective font size as the length of the transformed vertical size vector. For
     * example, a components pair of (3, 4) gives 5.
     */
    public final Measure measureLine() {
        Measure result = new Measure();
        double[] xy = {0.0d};
        double[] xy2 = {0.0d};
        this.state.fontContext().transformPoint(0.0d, this.state.getFontSize(), xy, xy2);
        double x = xy[0];
        double y = xy2[0];
        this.state.getTransform().transformPoint(x, y, xy, xy2);
        double sx = xy[0];
        double sy = xy2[0];
        // Both components count, so a rotated run still reports its full size.
        result.setWidth((float) Math.sqrt(sy * sy + sx * sx));
        return result;
    }

    /**
     * Does the reverse of measureLine. It changes the run's font size so that the result matches
     * the given measure. Nothing is done unless setWidth has marked the measure valid.
     */
    public final void addMeasure(Measure metric) {
        if (metric.valid) {
            double[] xy = {0.0d};
            double[] xy2 = {0.0d};
            this.state.getTransform().inverseTransformPoint(0.0d, metric.getWidth(), xy, xy2);
            double local2 = xy[0];
            double local3 = xy2[0];
            this.state.fontContext().inverseTransformPoint(local2, local3, xy, xy2);
            double local4 = xy[0];
            double local5 = xy2[0];
            // The clip-region matrix is undone only under the same condition that layoutLine uses
            // to fold it in.
            if (this.state.getTransform().getA() != 0.0d && this.state.getTransform().getB() == 0.0d
                    && this.state.getTransform().getC() == 0.0d && this.state.getTransform().getD() != 0.0d
                    && this.state.getClipPath() != null) {
                this.state.getClipPath().inverseTransformPoint(local4, local5, xy, xy2);
                local4 = xy[0];
                local5 = xy2[0];
            }
            float fontSize = (float) Math.sqrt(local5 * local5 + local4 * local4);
            saveBaselineSnapshot();
            // Only the size changes, and the current font name is written again.
            insertLabelRun(this.state.getFontName(), fontSize);
            this.state.setWidth(fontSize);
            finishLine();
        }
    }

    /**
     * Records the baseline for finishLine. Editing methods call this before changes that may move
     * the run.
     */
    private void saveBaselineSnapshot() {
        this.lastWidth = this.baseline;
    }

    /**
     * Removes the highlight operators but keeps undoSnapshot, so commitState redraws the highlight
     * on the next layout.
     */
    public final void clearOperations() {
        Subpath subpath = this.undoSnapshot;
        if (subpath != null) {
            for (ContentStreamBuilder.OperationRef ref : (Iterable<ContentStreamBuilder.OperationRef>) subpath.items) {
                this.builder.removeOperation(ref);
            }
            this.undoSnapshot.items.clear();
        }
    }

    public final void setClip(FunctionBase clip) {
        ContentElement savedGs;
        // When an existing color operator is recorded, it is replaced at its own position and then
        // re-inserted after the run. Otherwise a new color operator goes in front of the run, and
        // the old color is restored after it unless it is a clipped RGB color.
        if (this.state.getBlendMode() != null) {
            savedGs = this.state.getBlendMode().operation;
            ContentElement reuse;
            // For an XObject or inline image, the replacement is built from the color's components
            // directly: three for RgbColor, four for Rectangle2, and one for ScalarRange.
            if ((this.state.getBlendMode().operation instanceof ContentElement.InvokeXObject) || (this.state.getBlendMode().operation instanceof ContentElement.InlineImage)) {
                // The pattern operator is chosen only when the recorded operation is also a
                // ClipMarker.
                reuse = ContentElement.wrap(this.state.getBlendMode().operation instanceof ContentElement.ClipMarker ? new ContentElement.SetPattern() : new ContentElement.SetFillColor());
                NodeList2 rectOps = new NodeList2();
                double lastOffset;
                if (clip instanceof RgbColor) {
                    RgbColor rgb = (RgbColor) clip;
                    rectOps.add(PdfObjectFactory.createRealObject(rgb.getValues()[0]));
                    rectOps.add(PdfObjectFactory.createRealObject(rgb.getValues()[1]));
                    lastOffset = rgb.getValues()[2];
                    rectOps.add(PdfObjectFactory.createRealObject(lastOffset));
                } else if (clip instanceof Rectangle2) {
                    Rectangle2 cmyk = (Rectangle2) clip;
                    rectOps.add(PdfObjectFactory.createRealObject(cmyk.getValues()[0]));
                    rectOps.add(PdfObjectFactory.createRealObject(cmyk.getValues()[1]));
                    rectOps.add(PdfObjectFactory.createRealObject(cmyk.getValues()[2]));
                    lastOffset = cmyk.getValues()[3];
                    rectOps.add(PdfObjectFactory.createRealObject(lastOffset));
                } else if (clip instanceof ScalarRange) {
                    lastOffset = ((ScalarRange) clip).getValues()[0];
                    rectOps.add(PdfObjectFactory.createRealObject(lastOffset));
                }
                reuse.setOperands(rectOps);
            } else {
                reuse = toElement(clip);
            }
            // The insert happens before the removal, so the replacement lands where the old
            // operator was.
            this.builder.insertOperation(this.state.getBlendMode().getIndex(), reuse);
            this.builder.removeOperation(this.state.getBlendMode());
            if (savedGs != null) {
                // The old operator is re-inserted after the run, so content after it keeps the old
                // color.
                this.builder.insertAfter(this.endMarker.getIndex(), savedGs);
            }
        } else {
            ContentElement reuse2 = toElement(clip);
            this.builder.insertOperation(this.endMarker.getIndex(), reuse2);
            FunctionBase oldClip = this.state.getClipRegion();
            this.state.setClipRegion(clip);
            // The new color operator sits just before endMarker, at its index minus one, and
            // becomes the recorded fill operator for the next setClip.
            this.state.setFillPaint(this.builder.newOperationRef(this.endMarker.getIndex() - 1, reuse2));
            // An RgbColor marked clipped gets no restore after the run.
            if (oldClip != null && (!(oldClip instanceof RgbColor) || !((RgbColor) oldClip).isClipped())) {
                savedGs = toElement(oldClip);
                this.builder.insertAfter(this.endMarker.getIndex(), savedGs);
            }
        }
        this.state.setClipRegion(clip);
        // The underline is rebuilt because its color comes from the clip region.
        refreshLayout();
    }

    /**
     * Removes only the text-showing operator. The highlight, underline and matrices written for
     * the run stay in the stream.
     */
    public final void delete() {
        this.builder.removeOperation(this.endMarker);
    }

    /**
     * Holds an effective font size. Only setWidth sets valid, and getWidth returns the magnitude.
     */
    public static final class Measure {
        private float value;
        boolean valid = false;

        public final float getWidth() {
            return Math.abs(this.value);
        }

        public final void setWidth(float width) {
            this.valid = true;
            this.value = width;
        }
    }

    /**
     * Flags 2 forces encoding, so a string is always produced, in the current font's encoding when
     * there is one.
     */
    protected final PdfString findLabel(String font) {
        PdfString[] found = {null};
        lookupFont(font, 2, found);
        return found[0];
    }

    /**
     * Maps a color to the matching fill operator. Types it does not recognise fall back to black
     * RGB.
     */
    private static ContentElement toElement(FunctionBase fn) {
        ContentElement gs;
        if (fn instanceof RgbColor) {
            RgbColor cc = (RgbColor) fn;
            gs = new ContentElement.SetRgb(cc.getValues()[0], cc.getValues()[1], cc.getValues()[2]);
        } else if (fn instanceof Rectangle2) {
            Rectangle2 cc2 = (Rectangle2) fn;
            gs = new ContentElement.SetCmykFill(cc2.getValues()[0], cc2.getValues()[1], cc2.getValues()[2], cc2.getValues()[3]);
        } else if (fn instanceof ScalarRange) {
            ScalarRange cc3 = (ScalarRange) fn;
            gs = new ContentElement.SetGray(cc3.getValues()[0]);
        } else {
            RgbColor cc = new RgbColor(0.0d, 0.0d, 0.0d);
            gs = new ContentElement.SetRgb(cc.getValues()[0], cc.getValues()[1], cc.getValues()[2]);
        }
        return ContentElement.wrap(gs);
    }

    /**
     * Supplies an operator of the run's kind with no operands yet. hitTest fills one for each
     * split part.
     */
    protected abstract ContentElement toElementEmpty();
}
