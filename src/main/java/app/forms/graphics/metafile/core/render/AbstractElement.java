/*
 * Replays drawing records onto a Java 2D Graphics2D while keeping a mutable drawing state
 * (DrawElement) that holds the pen, brush, font, colours, clip, path and two mapping rectangles.
 * The mapping setters feed rebuildTransform, which stores a textTransform. applyTransform then
 * stacks the user transform, that textTransform and the device transform onto the graphics.
 * Drawing calls either add to state.path while inPath is set by beginPath, or draw at once.
 * Graphics setup is cached in drawMode, so paint, stroke and composite are reapplied only when the
 * kind of drawing changes. Objects live in an index table of slots, with negative indices
 * selecting built-in defaults, and pushState/restoreStateLevel save and restore copies of the
 * state.
 */
package app.forms.graphics.metafile.core.render;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GraphicsState;
import app.forms.drawing.metafile.engine.player.DrawElement;
import app.forms.core.imaging.metafile.wmf.gdi.BaseRecord;
import app.forms.core.imaging.metafile.wmf.gdi.DrawOp;
import app.forms.core.imaging.metafile.wmf.gdi.GlyphRun;
import app.forms.core.imaging.metafile.wmf.gdi.LinearSolver;
import app.forms.core.imaging.metafile.wmf.gdi.Pen;
import app.forms.core.imaging.metafile.wmf.gdi.SolidPaintOp;
import app.forms.graphics.format.common.util.ColorMapper;
import app.forms.graphics.metafile.core.hints.TextEngine;
import app.forms.core.drawing.impl.fonts.FontFallback;
import app.forms.lib.imaging.internal.codec.graphics.StubGraphics2D;
import app.forms.engine.render.core.composite.ColorComposite;
import app.forms.engine.render.core.composite.CompositeState;
import app.forms.imaging.formats.core.flags.ProtocolFlags;
import app.imaging.core.formats.internal.shared.records.WrappedBlock;
import app.forms.media.imaging.core.errors.DecodeException;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.internal.core.util.DrawingUnits;
import app.base.lib.graphics.metafile.wmf.objects.FontRecord;
import app.base.lib.graphics.metafile.wmf.objects.ResolvedFont;
import app.base.lib.graphics.metafile.wmf.objects.WmfRegion;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.lib.graphics.imaging.core.formats.metafile.SegmentReader;
import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.engine.port.system.drawing.FontFamily;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.engine.core.pdf.io.FileIO;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RasterFormatException;
import java.awt.image.RenderedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Every drawing method reads pen, brush, font and transforms from the single live state object.
 * Callers should change them through the setters here rather than on the graphics directly,
 * because drawMode caching would otherwise skip the reconfiguration.
 */
public abstract class AbstractElement 
{
  /**
   * Table for negative indices in applyStyleIndex, 20 entries. Entries 0 to 5 are brushes (5 with
   * a null colour), 6 to 8 are pens, and 10 to 14, 16 and 17 are fonts. Null entries (9, 15, 18,
   * 19) make the selection a no-op.
   */
  private static Object[] defaultStyles = { new SolidPaintOp(Color.white), new SolidPaintOp(Color.lightGray), new SolidPaintOp(Color.gray), new SolidPaintOp(Color.darkGray), new SolidPaintOp(Color.black), new SolidPaintOp(null), new Pen(Pen.createStroke(0, 0), Color.white), new Pen(Pen.createStroke(0, 0), Color.black), new Pen(Pen.createStroke(5, 0), null), null, new ResolvedFont("Tahoma", 0, 12), new ResolvedFont("Tahoma", 0, 12), new ResolvedFont("Tahoma", 0, 12), new ResolvedFont("Tahoma", 1, 12), new ResolvedFont("Tahoma", 0, 12), null, new ResolvedFont("Tahoma", 0, 12), new ResolvedFont("Tahoma", 0, 12), null, null };
  /**
   * Compared case-insensitively with the current font family in drawGlyphRuns. The loop there uses
   * a fixed bound of 6, which matches this array's length.
   */
  private static String[] symbolFontNames = { "Wingdings", "Wingdings 1", "Wingdings 2", "Symbol", "Webdings", "MT Extra" };
  /**
   * Shared static composite instances, each wrapping its own operator object in CompositeState.
   * They are reused both through compositeTable and directly by drawImageWithComposite.
   */
  public static final Composite xorComposite = new CompositeState(new Action());
  public static final Composite darkenComposite = new CompositeState(new EncodingSourceBase());
  public static final Composite overlayComposite = new CompositeState(new BlockCopier());
  public static final Composite multiplyComposite = new CompositeState(new DateFieldProvider());
  public static final Composite screenComposite = new CompositeState(new ColorSpace2());
  public static final Composite lightenComposite = new CompositeState(new BlockCodec());
  public static final Composite invertComposite = new CompositeState(new DocumentCatalog());
  public static final Composite burnComposite = new CompositeState(new ComposableFont());
  public static final Composite dodgeComposite = new CompositeState(new AuthParams());
  public static final Composite hardComposite = new CompositeState(new ByteSink());
  public static final Composite softComposite = new CompositeState(new DctTransform());
  public static final Composite subtractComposite = new CompositeState(new NullArgumentException());
  public static final Composite maskComposite = new CompositeState(new DictInitializer());
  public static final Composite sourceOver = AlphaComposite.SrcOver;
  /** Leaves the destination as it is (the raster operation D, 0xAA0029). */
  public static final Composite destinationComposite = AlphaComposite.Dst;
  public static final Composite noComposite = null;
  /**
   * Indexed by state.fillMode in applyCompositeMode and has 17 entries. Index 0 is never read
   * because only modes 1 to 16 are used. Slots 1 and 16 are null here and are filled per instance
   * by the constructor.
   */
  private static final Composite[] compositeRules = { null, null, AbstractElement.overlayComposite, AbstractElement.burnComposite, AbstractElement.darkenComposite, AbstractElement.screenComposite, AbstractElement.hardComposite, AbstractElement.lightenComposite, AbstractElement.dodgeComposite, AbstractElement.multiplyComposite, AbstractElement.softComposite, AbstractElement.maskComposite, AbstractElement.xorComposite, AbstractElement.sourceOver, AbstractElement.subtractComposite, AbstractElement.invertComposite, null };
  /**
   * Parallel to compositeRules, indexed by fill mode. A true entry forces both antialiasing hints
   * off for that mode; a false entry leaves the hints to the font-based rules in
   * applyCompositeMode.
   */
  private static final boolean[] antialiasMask = { false, false, true, true, false, true, true, true, true, true, true, false, true, false, true, true, true };
  /**
   * Static, so it is shared by every instance. It caches FontFallback.isKnownFamily per family
   * name, and a null family is cached under the null key.
   */
  private static Map<String, Boolean> symbolFontCache = new HashMap<String, Boolean>();
  protected RenderContext context;
  protected Graphics2D graphics;
  /**
   * Searched in drawGlyphRuns for a WrappedBlock that yields a replacement family name.
   */
  private Collection<SegmentReader> fontSources;
  /**
   * Horizontal factor for geometry modes 2 to 6 in rebuildTransform. Setting it does not rebuild
   * the transform, so it must be set before the geometry mode is chosen.
   */
  private double unitScale;
  /**
   * Width/height pair read only when setGeometryMode switches to mode 7, where it is multiplied by
   * 10 into clipBounds.
   */
  private FileIO deviceSize;
  private FileIO pageSize;
  private DrawElement state;
  /**
   * Holds earlier state objects. pushState pushes the live object and continues on a copy, so
   * popping brings back the state exactly as it was at the push.
   */
  private Stack<DrawElement> stateStack;
  /**
   * Current position in logical, untransformed coordinates. Range-based line and curve calls start
   * from it, and text with direction bit 0x1 is placed at it.
   */
  private Point penPoint;
  private boolean transparentText;
  /**
   * Which setup was last applied to the graphics: 0 none, 1 pen stroke, 2 brush fill, 3 background
   * paint, 4 text foreground. Setters reset it to 0 so that the next draw reconfigures.
   */
  private int drawMode;
  /**
   * 0 after a font change or state restore, otherwise 1 or 2 as mapped by setFontHintMode. A
   * matching value skips re-applying the font.
   */
  private int fontMode;
  /**
   * The context's transform at construction followed by the optional matrix. It is pushed into the
   * context, and deviceTransform starts as a copy of it.
   */
  protected AffineTransform baseTransform;
  /**
   * Outermost transform for all drawing. drawShape and the clip logic draw shapes that are already
   * in page coordinates under this transform alone.
   */
  protected AffineTransform deviceTransform;
  protected AffineTransform identityTransform;
  /**
   * Vertical factor for geometry modes 2 to 6. It is negated in rebuildTransform, which flips the
   * y axis.
   */
  private double pageHeight;
  /**
   * Graphics state captured over the context at construction; reloadFonts re-applies it.
   */
  private GraphicsState fontManager;
  /**
   * Supplies an extra clip shape that updateClipShape intersects with the state's own clip
   * outline.
   */
  private BoolDecoder regionHelper;
  /**
   * Object table indexed by record handles. A null slot counts as free and is reused by
   * storeObject.
   */
  private ArrayList<Object> objectSlots;
  private TextEngine textEngine;
  /**
   * Per-instance copy of compositeRules, because slots 1 and 16 depend on this instance's colour
   * mapping.
   */
  private Composite[] compositeTable;
  /**
   * Colour mapper taken from a graphics hint. Every colour set here passes through it via
   * resolveColor.
   */
  private ColorMapper renderingHints;
  private float lineWidth;
  /**
   * The antialiasing hint captured from the graphics at construction. applyCompositeMode restores
   * it whenever the fill mode or font does not override it; textAntialias and lcdContrast are
   * handled the same way.
   */
  private Object antialiasing;
  private Object textAntialias;
  private Object lcdContrast;
  /**
   * True between beginPath and resetPath or disableTransparentPath. While true, the geometry calls
   * add to state.path instead of drawing.
   */
  private boolean inPath;
  /**
   * Non-null only when the graphics is a StubGraphics2D. In that case drawGlyphRuns records a
   * GlyphRun for every text run it draws.
   */
  public List<GlyphRun> textRuns;
  
  protected AbstractElement(final RenderContext c, final AffineMatrix affineMatrix) {
    this.textRuns = null;
    this.state = new DrawElement();
    this.stateStack = new Stack<DrawElement>();
    this.penPoint = new Point(0, 0);
    this.lineWidth = 1.0f;
    this.transparentText = false;
    this.drawMode = 0;
    this.fontMode = 0;
    this.renderingHints = null;
    this.compositeTable = null;
    this.baseTransform = new AffineTransform();
    // baseTransform starts as identity, so concatenating the context's current transform makes it
    // equal to that transform. Preconcatenating the matrix then applies the matrix after it.
    if (c.getCurrentTransform() != null) {
      this.baseTransform.concatenate(c.getCurrentTransform().getTransform());
    }
    if (affineMatrix != null) {
      this.baseTransform.preConcatenate(affineMatrix.getTransform());
    }
    this.context = c;
    this.graphics = this.context.getGraphics2D();
    this.fontManager = new GraphicsState(this.context, AffineMatrix.IDENTITY, false);
    this.regionHelper = new BoolDecoder(this.context.getGraphics2D(), this.baseTransform);
    // The combined transform now lives in the context, and its current transform is reset to
    // identity so it is not applied a second time.
    this.context.setTransform(AffineMatrix.wrap(this.baseTransform));
    this.context.setCurrentTransform(AffineMatrix.IDENTITY.copy());
    this.deviceTransform = new AffineTransform(this.baseTransform);
    this.identityTransform = new AffineTransform();
    // The default text antialiasing hint is set only when the base transform has no shear
    // component.
    if (this.baseTransform.getShearX() == 0.0 && this.baseTransform.getShearY() == 0.0) {
      this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
    }
    this.objectSlots = new ArrayList<Object>();
    if (this.graphics instanceof StubGraphics2D) {
      this.textRuns = new ArrayList<GlyphRun>();
    }
    // The colour hint may be a ColorMapper or a Map that is converted into one. A failed
    // conversion falls back to the default mapper built at 170.
    final Object renderingHint = this.graphics.getRenderingHint(ColorMapper.colorKey);
    if (renderingHint != null) {
      if (renderingHint instanceof ColorMapper) {
        this.renderingHints = (ColorMapper)renderingHint;
      }
      else if (renderingHint instanceof Map) {
        try {
          this.renderingHints = new ColorMapper((Map)renderingHint);
        }
        catch (ImagingException exc) {
          this.renderingHints = null;
        }
      }
    }
    if (this.renderingHints == null) {
      this.renderingHints = new ColorMapper(1);
    }
    (this.compositeTable = AbstractElement.compositeRules.clone())[1] = new ColorComposite(this.resolveColor(Color.black));
    this.compositeTable[16] = new ColorComposite(this.resolveColor(Color.white));
    this.textEngine = TextEngine.DEFAULT;
    // A TextEngine placed in the graphics hints overrides the default used for decoding text.
    final Object engineHint = this.graphics.getRenderingHint(TextEngine.ENGINE_KEY);
    if (engineHint != null && engineHint instanceof TextEngine) {
      this.textEngine = (TextEngine)engineHint;
    }
    final String property = System.getProperty("os.name");
    Object o;
    if (property.indexOf("win") >= 0) {
      o = RenderingHints.VALUE_TEXT_ANTIALIAS_GASP;
    }
    else {
      o = RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB;
    }
    // Captures the graphics' hints. A missing antialiasing hint defaults to ON and a missing text
    // hint to DEFAULT. lcdContrast may stay null, in which case applyCompositeMode uses 140 only
    // for embossed or shadowed fonts.
    final RenderingHints renderingHints = this.graphics.getRenderingHints();
    this.antialiasing = renderingHints.get(RenderingHints.KEY_ANTIALIASING);
    if (this.antialiasing == null) {
      this.antialiasing = RenderingHints.VALUE_ANTIALIAS_ON;
    }
    this.textAntialias = renderingHints.get(RenderingHints.KEY_TEXT_ANTIALIASING);
    if (this.textAntialias == null) {
      this.textAntialias = RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT;
    }
    this.lcdContrast = renderingHints.get(RenderingHints.KEY_TEXT_LCD_CONTRAST);
    // Stock selections: Integer.MIN_VALUE masks to index 0 (white brush), MIN_VALUE+7 to index 7
    // (black pen), and MIN_VALUE+13 to index 13 (the Tahoma font with style 1). This guarantees a
    // pen and a font before any drawing.
    this.applyStyleIndex(Integer.MIN_VALUE);
    this.applyStyleIndex(-2147483641);
    this.applyStyleIndex(-2147483635);
    // Both colours go through resolveColor, and the composite starts as plain source-over.
    this.setBackground(Color.white);
    this.setForeground(Color.black);
    this.graphics.setComposite(AbstractElement.sourceOver);
  }
  
  /**
   * Stores the transform as userTransform. state.transform becomes the user transform followed by
   * textTransform, and the graphics gets the device transform on top of that. For example, user
   * translate(5,0) with text scale 2 maps (1,0) to (6,0) and then to (12,0) before the device
   * step. Clearing hitOutline makes the clip follow the new transform.
   */
  private void applyTransform(final AffineTransform e) {
    AffineTransform state = e;
    if (e == null) {
      state = new AffineTransform();
    }
    this.state.userTransform = state;
    final AffineTransform clone = (AffineTransform)state.clone();
    if (this.state.textTransform != null) {
      clone.preConcatenate(this.state.textTransform);
    }
    this.state.transform = new AffineTransform(clone);
    if (this.deviceTransform != null) {
      clone.preConcatenate(this.deviceTransform);
    }
    this.graphics.setTransform(clone);
    this.state.hitOutline = null;
    this.updateClipShape();
  }
  
  /**
   * Caches clipShape as the state outline intersected with the helper's clip, or whichever of the
   * two exists. hitOutline is that shape mapped back through the inverse of state.transform,
   * because the graphics clip is read in its current user space. With neither clip present,
   * hitOutline stays null and the clip is cleared.
   */
  private void updateClipShape() {
    if (this.state.hitOutline == null && (this.regionHelper.getClipShape() != null || this.state.outline != null)) {
      if (this.state.clipShape == null) {
        if (this.regionHelper.getClipShape() != null) {
          if (this.state.outline != null) {
            final Area clipShape = new Area(this.state.outline);
            clipShape.intersect(new Area(this.regionHelper.getClipShape()));
            this.state.clipShape = clipShape;
          }
          else {
            this.state.clipShape = this.regionHelper.getClipShape();
          }
        }
        else {
          this.state.clipShape = this.state.outline;
        }
      }
      if (this.state.transform != null) {
        try {
          this.state.hitOutline = this.state.transform.createInverse().createTransformedShape(this.state.clipShape);
        }
        catch (NoninvertibleTransformException ex) {
          this.state.hitOutline = this.state.clipShape;
        }
      }
      else {
        this.state.hitOutline = this.state.clipShape;
      }
    }
    this.applyClip(this.state.hitOutline);
  }
  
  /**
   * Fills under the device transform combined with state.transform, set explicitly for this one
   * fill. The finally block restores the previous graphics transform even if fill throws.
   */
  private void fillWithTransform(final Shape s) {
    AffineTransform transform = this.state.transform;
    if (transform == null) {
      transform = new AffineTransform();
    }
    final AffineTransform affineTransform = new AffineTransform(this.deviceTransform);
    affineTransform.concatenate(transform);
    final AffineTransform transform2 = this.graphics.getTransform();
    try {
      this.graphics.setTransform(affineTransform);
      this.graphics.fill(s);
    }
    finally {
      this.graphics.setTransform(transform2);
    }
  }
  
  /**
   * Dropping both caches forces updateClipShape to rebuild the clip from the new outline.
   */
  private void setClipRegion(final Shape outline) {
    this.state.hitOutline = null;
    this.state.clipShape = null;
    this.state.outline = outline;
    this.updateClipShape();
  }
  
  private void movePen(final int x, final int y) {
    this.penPoint.move(x, y);
  }
  
  /**
   * Rounds half up through +0.5 and truncation. Width 100 with 2/3 gives 66.67+0.5, which becomes
   * 67. Negative sizes truncate toward zero, so -66.67+0.5 becomes -66.
   */
  private static void scaleRectangle(final Rectangle rectangle, final int numerator, final int denominator, final int numerator2, final int denominator2) {
    final java.awt.Dimension size = rectangle.getSize();
    rectangle.setSize((int)(size.getWidth() * numerator / denominator + 0.5), (int)(size.getHeight() * numerator2 / denominator2 + 0.5));
  }
  
  /**
   * Fill modes 1 to 16 select the composite from compositeTable. Hints then follow the mask table
   * first, then the font's outlined, embossed or shadowed flags, and otherwise the captured
   * defaults. Any other mode uses source-over and the defaults. The font branches read state.font,
   * so a font must be selected.
   */
  private void applyCompositeMode() {
    if (this.state.fillMode > 0 && this.state.fillMode < this.compositeTable.length) {
      this.graphics.setComposite(this.compositeTable[this.state.fillMode]);
      if (AbstractElement.antialiasMask[this.state.fillMode]) {
        this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      }
      else if (this.state.font.isOutlined()) {
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      }
      else if (this.state.font.isEmbossed()) {
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        if (this.lcdContrast == null) {
          this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
        }
        else {
          this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrast);
        }
      }
      else if (this.state.font.isShadowed()) {
        if (this.lcdContrast == null) {
          this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
        }
        else {
          this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrast);
        }
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      }
      else {
        this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasing);
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialias);
        if (this.lcdContrast != null) {
          this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrast);
        }
      }
    }
    else {
      this.graphics.setComposite(AbstractElement.sourceOver);
      this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasing);
      this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialias);
      if (this.lcdContrast != null) {
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrast);
      }
    }
  }
  
  /**
   * Builds a glyph vector from raw glyph indices using the font's plain variant. An odd trailing
   * byte is ignored because count is length/2. Bytes {0x34, 0x12} give glyph 0x1234.
   */
  private GlyphVector createGlyphsFromBytes(final byte[] array) {
    final int count = array.length / 2;
    final int[] glyphs = new int[count];
    for (int i = 0; i < count; ++i) {
      final int offset = i << 1;
      // little-endian 16-bit glyph indices
      glyphs[i] = (0xFF & array[offset]) + ((0xFF & array[offset + 1]) << 8);
    }
    return this.state.font.getPlainFont().createGlyphVector(this.graphics.getFontRenderContext(), glyphs);
  }
  
  /**
   * On the first stroke after another kind of drawing, the pen configures the graphics and the
   * fill-mode composite is applied. The pen is read without a null check, so one must be selected.
   */
  private void drawShape(final Shape shape) {
    if (this.drawMode != 1) {
      this.drawMode = 1;
      if (this.state.pen != null) {
        this.state.pen.draw(this);
      }
      this.applyCompositeMode();
    }
    // A geometric pen draws under the full transform, so its stroke width scales with
    // state.transform.
    if (this.state.pen.isGeometric()) {
      this.graphics.draw(shape);
      return;
    }
    // A non-geometric pen has its shape mapped to page coordinates first and is stroked under the
    // device transform only, so its stroke width does not scale with state.transform.
    AffineTransform transform = this.state.transform;
    if (transform == null) {
      transform = new AffineTransform();
    }
    Shape transformedShape = shape;
    // 0x40 is AffineTransform.TYPE_FLIP. A Rectangle is cloned so the caller's copy is not
    // changed, then re-expressed from its opposite edge with a negative extent on each flipped
    // axis: x=10, width=20 becomes x=30, width=-20.
    if ((transform.getType() & 0x40) != 0x0 && transformedShape instanceof Rectangle) {
      final Rectangle rectangle = (Rectangle)((Rectangle)transformedShape).clone();
      transformedShape = rectangle;
      if (transform.getScaleX() < 0.0) {
        rectangle.x += rectangle.width;
        rectangle.width = -rectangle.width;
      }
      if (transform.getScaleY() < 0.0) {
        rectangle.y += rectangle.height;
        rectangle.height = -rectangle.height;
      }
    }
    final Shape shape2 = transform.createTransformedShape(transformedShape);
    final AffineTransform transform2 = this.graphics.getTransform();
    this.graphics.setTransform(this.deviceTransform);
    this.graphics.draw(shape2);
    this.graphics.setTransform(transform2);
  }
  
  /**
   * Despite the name, this sets the background colour as paint, for the text background boxes. A
   * null background keeps the previous paint but still marks mode 3.
   */
  private void setStrokePaint() {
    if (this.drawMode == 3) {
      return;
    }
    this.drawMode = 3;
    if (this.state.background != null) {
      this.graphics.setPaint(this.state.background);
    }
  }
  
  /**
   * The brush configures the graphics before the fill-mode composite and hints are applied.
   * Repeated fills skip both steps while drawMode stays 2.
   */
  private void prepareShapeFill() {
    if (this.drawMode == 2) {
      return;
    }
    this.drawMode = 2;
    if (this.state.drawOp != null) {
      this.state.drawOp.apply(this);
    }
    this.applyCompositeMode();
  }
  
  /**
   * Path points are stored already passed through state.transform, so the inverse maps them back
   * for drawing under the graphics transform. If the inverse fails, the path is used as stored.
   */
  private Shape currentPathShape() {
    if (this.state.transform != null) {
      try {
        return this.state.transform.createInverse().createTransformedShape(this.state.path);
      }
      catch (NoninvertibleTransformException ex) {}
    }
    return this.state.path;
  }
  
  private static double signum(final double n) {
    if (n < 0.0) {
      return -1.0;
    }
    if (n > 0.0) {
      return 1.0;
    }
    return 0.0;
  }
  
  /**
   * Acts only in geometry mode 7. It gives both axes the smaller of the two bounds/clipBounds
   * magnitudes while keeping each sign. With bounds 200x100 and clipBounds 100x100 the ratios are
   * 2 and 1, and bounds become 100x100.
   */
  private void recalcScale() {
    if (this.state.geometryMode != 7) {
      return;
    }
    final double ratioX = this.state.bounds.getWidth() / this.state.clipBounds.getWidth();
    final double ratioY = this.state.bounds.getHeight() / this.state.clipBounds.getHeight();
    final double signum = signum(ratioX);
    final double signum2 = signum(ratioY);
    final double min = Math.min(Math.abs(ratioX), Math.abs(ratioY));
    this.state.bounds.setSize((int)(this.state.clipBounds.width * min * signum + 0.5), (int)(this.state.clipBounds.height * min * signum2 + 0.5));
  }
  
  /**
   * Mode 1 maps to fontMode 2 and any other mode to 1. The font is applied, followed by the
   * composite rules, only when that value differs from the cached one. Font selection and state
   * restores reset the cache to 0.
   */
  private void setFontHintMode(final int mode, final ResolvedFont resolvedFont) {
    int fontMode;
    if (mode == 1) {
      fontMode = 2;
    }
    else {
      fontMode = 1;
    }
    if (this.fontMode == fontMode) {
      return;
    }
    this.fontMode = fontMode;
    if (resolvedFont != null) {
      resolvedFont.applyTo(this, mode);
    }
    this.applyCompositeMode();
  }
  
  /** Maps the logical window onto the device viewport for the current geometry mode. */
  private void rebuildTransform() {
    // Modes 2 to 6 divide unitScale and the negated pageHeight by a mode-specific constant; for
    // example, mode 3 with unitScale 2 gives scaleX 0.02. Modes 7 and 8 use the bounds/clipBounds
    // size ratios. Unknown modes return and leave textTransform unchanged.
    double scaleX = 1.0;
    double scaleY = 1.0;
    switch (this.state.geometryMode) {
      case 1: {
        scaleX = (scaleY = 1.0);
        break;
      }
      case 2: {
        scaleX = this.unitScale / 10.0;
        scaleY = -this.pageHeight / 10.0;
        break;
      }
      case 3: {
        scaleX = this.unitScale / 100.0;
        scaleY = -this.pageHeight / 100.0;
        break;
      }
      case 4: {
        scaleX = this.unitScale * 25.4 / 100.0;
        scaleY = -this.pageHeight * 25.4 / 100.0;
        break;
      }
      case 5: {
        scaleX = this.unitScale * 25.4 / 1000.0;
        scaleY = -this.pageHeight * 25.4 / 1000.0;
        break;
      }
      case 6: {
        scaleX = this.unitScale * 25.4 / 1440.0;
        scaleY = -this.pageHeight * 25.4 / 1440.0;
        break;
      }
      case 7:
      case 8: {
        scaleX = this.state.bounds.getWidth() / this.state.clipBounds.getWidth();
        scaleY = this.state.bounds.getHeight() / this.state.clipBounds.getHeight();
        break;
      }
      default: {
        return;
      }
    }
    // Translating and then scaling gives x' = (x - clipBounds.x)*scaleX + bounds.x. With
    // clipBounds at (0,0) sized 1000x1000 and bounds at (10,20) sized 500x-500, the point
    // (1000,1000) maps to (510,-480).
    final AffineTransform translateInstance = AffineTransform.getTranslateInstance(-this.state.clipBounds.x * scaleX + this.state.bounds.x, -this.state.clipBounds.y * scaleY + this.state.bounds.y);
    translateInstance.scale(scaleX, scaleY);
    this.state.textTransform = translateInstance;
    // Re-applies the user transform so that the new textTransform reaches state.transform, the
    // graphics and the clip.
    this.restoreTransform();
  }
  
  /**
   * Adds each non-empty polygon as a closed subpath, transformed by state.transform like the other
   * path calls. Null and empty polygons are skipped.
   */
  private void addPolylinePath(final Point[][] array) {
    for (int i = 0; i < array.length; ++i) {
      final Point[] points = array[i];
      if (points != null && points.length > 0) {
        if (this.state.transform != null) {
          final Point2D.Float[] transformed = new Point2D.Float[points.length];
          this.state.transform.transform(points, 0, transformed, 0, points.length);
          this.state.path.moveTo((float)transformed[0].getX(), (float)transformed[0].getY());
          for (int j = 1; j < points.length; ++j) {
            this.state.path.lineTo((float)transformed[j].getX(), (float)transformed[j].getY());
          }
        }
        else {
          this.state.path.moveTo(points[0].x, points[0].y);
          for (int j = 1; j < points.length; ++j) {
            this.state.path.lineTo(points[j].x, points[j].y);
          }
        }
        this.state.path.closePath();
      }
    }
    // After closePath, a GeneralPath's current point is its last moveTo point, so the pen ends on
    // the first vertex of the last polygon. That point is mapped back to logical coordinates and
    // truncated to int.
    final Point2D currentPoint = this.state.path.getCurrentPoint();
    if (currentPoint != null) {
      if (this.state.transform != null) {
        try {
          this.state.transform.inverseTransform(currentPoint, currentPoint);
        }
        catch (NoninvertibleTransformException ex) {}
      }
      this.movePen((int)currentPoint.getX(), (int)currentPoint.getY());
    }
  }
  
  /**
   * Null clears the clip. A shape that DrawingUnits turns into a Rectangle2D.Double is set as that
   * rectangle, and any other shape is set unchanged.
   */
  private void applyClip(final Shape shape) {
    if (shape == null) {
      this.graphics.setClip(null);
      return;
    }
    final Shape rectangle = DrawingUnits.toRectangle(shape);
    if (rectangle instanceof Rectangle2D.Double) {
      final Rectangle defaultSize = new Annotation2().getBounds();
      // a clip covering the whole default area is the same as no clip
      if (((Rectangle2D.Double)rectangle).getWidth() >= defaultSize.width && ((Rectangle2D.Double)rectangle).getHeight() >= defaultSize.height) {
        this.graphics.setClip(null);
        return;
      }
      this.graphics.setClip(rectangle);
      return;
    }
    this.graphics.setClip(shape);
  }
  
  public void setFontSources(final Collection<SegmentReader> fontSources) {
    this.fontSources = fontSources;
  }
  
  /**
   * Draws under the graphics' current transform, composite and clip, without touching drawMode.
   */
  public void drawImage(final RenderedImage renderedImage, final AffineTransform affineTransform) {
    this.graphics.drawRenderedImage(renderedImage, affineTransform);
  }
  
  /**
   * Only stored. Call setGeometryMode or another mapping setter afterwards so that
   * rebuildTransform picks it up.
   */
  public void setUnitScale(final double unitScale) {
    this.unitScale = unitScale;
  }
  
  public boolean isTransparentText() {
    return this.transparentText;
  }
  
  public RenderContext getTarget() {
    return this.context;
  }
  
  /**
   * Moves the clip outline, not the drawing path, by (dx,dy) and rebuilds the clip. Without a clip
   * outline nothing happens.
   */
  public void translatePath(final int dx, final int dy) {
    if (this.state.outline == null) {
      return;
    }
    this.setClipRegion(AffineTransform.getTranslateInstance(dx, dy).createTransformedShape(this.state.outline));
  }
  
  public Graphics2D getGraphics() {
    return this.graphics;
  }
  
  /**
   * Merges the current path with the clip using the combineRegion mode, then drops the path. The
   * path is already in transformed coordinates. inPath is left as it was.
   */
  public void closeRegion(final int mode) throws ImagingException {
    if (this.state.path != null) {
      this.combineRegion(this.state.path, mode);
      this.state.path = null;
    }
  }
  
  /**
   * Reuses the lowest free slot: with slots [A, null, C], the object goes to index 1. Otherwise it
   * is appended. The returned index is the handle for applyStyleIndex and clearObject.
   */
  public int storeObject(final Object obj) {
    for (int size = this.objectSlots.size(), i = 0; i < size; ++i) {
      if (this.objectSlots.get(i) == null) {
        this.objectSlots.set(i, obj);
        return i;
      }
    }
    this.objectSlots.add(obj);
    return this.objectSlots.size() - 1;
  }
  
  /**
   * Changes the clipBounds size and rebuilds the mapping. Unlike scaleClipBounds, it does not
   * apply the mode-7 aspect correction.
   */
  public void setClipSize(final FileIO fileIO) {
    this.state.clipBounds.setSize(fileIO);
    this.rebuildTransform();
  }
  
  /**
   * Out-of-range indices are ignored. The cleared slot becomes free for storeObject.
   */
  public void clearObject(final int index) {
    if (index >= 0 && index < this.objectSlots.size()) {
      this.objectSlots.set(index, null);
    }
  }
  
  public final String decodeText(final int charset, final byte[] array) {
    return this.textEngine.getCodec(charset).decode(array);
  }
  
  /**
   * prepareShapeFill must run first, because it may set the fill-mode composite, which would
   * otherwise replace the one given here. The previous composite comes back after the fill.
   */
  public void fillWithComposite(final Composite composite, final Shape shape) {
    this.prepareShapeFill();
    final Composite composite2 = this.graphics.getComposite();
    this.graphics.setComposite(composite);
    this.fillWithTransform(shape);
    this.graphics.setComposite(composite2);
  }
  
  /**
   * The rectangle is scaled before recalcScale and rebuildTransform, because both read the new
   * clipBounds size.
   */
  public void scaleClipBounds(final int xNum, final int xDenom, final int yNum, final int yDenom) {
    scaleRectangle(this.state.clipBounds, xNum, xDenom, yNum, yDenom);
    this.recalcScale();
    this.rebuildTransform();
  }
  
  /**
   * drawMode is reset only when text was the last setup, because only text uses the foreground
   * colour.
   */
  public void setForeground(final Color color) {
    this.state.foreground = this.resolveColor(color);
    if (this.drawMode == 4) {
      this.drawMode = 0;
    }
  }
  
  /**
   * Leaves path mode but keeps state.path, so fillCurrentPath or closeRegion can still use it.
   */
  public void disableTransparentPath() {
    this.inPath = false;
  }
  
  /**
   * Clamped to the range 1 to 100 and stored as the state's miterLimit: 0.3 becomes 1 and 250
   * becomes 100.
   */
  public void setStrokeWidth(float strokeWidth) {
    if (strokeWidth < 1.0f) {
      strokeWidth = 1.0f;
    }
    if (strokeWidth > 100.0f) {
      strokeWidth = 100.0f;
    }
    this.state.miterLimit = strokeWidth;
  }
  
  /**
   * An index beyond the end is padded with nulls: with size 2 and index 5, slots 2 to 4 become
   * null and the object lands at 5. A negative index skips the padding loop and appends the object
   * at the end.
   */
  public void setObject(final int index, final Object obj) {
    if (index >= 0 && index < this.objectSlots.size()) {
      this.objectSlots.set(index, obj);
    }
    else {
      this.objectSlots.ensureCapacity(index + 1);
      for (int i = this.objectSlots.size(); i < index; ++i) {
        this.objectSlots.add(null);
      }
      this.objectSlots.add(obj);
    }
  }
  
  /**
   * Returns the slot only if it holds a region. Missing indices and other object types give null.
   */
  public WmfRegion getObjectAt(final int index) throws ImagingException {
    Object obj = null;
    if (index >= 0 && index < this.objectSlots.size()) {
      obj = this.objectSlots.get(index);
    }
    if (obj instanceof WmfRegion) {
      return (WmfRegion)obj;
    }
    return null;
  }
  
  /**
   * Bits read by drawGlyphRuns: 0x1 places text at the pen and advances it, 0x6 selects the
   * horizontal alignment and 0x18 the vertical alignment.
   */
  public void setTextDirection(final int direction) {
    this.state.textDirection = direction;
  }
  
  /**
   * Fills and then outlines a single closed polygon through the stroke-restoring variant.
   */
  public void drawPolygon(final Point[] array) {
    this.drawPolygonsRestoringStroke(new Point[][] { array });
  }
  
  /**
   * Outlines the current path with the pen through drawShape; it does not fill.
   */
  public void fillPath() {
    if (this.state.path == null) {
      return;
    }
    this.drawShape(this.currentPathShape());
  }
  
  /**
   * Needed before combineRegion modes 3 and 4 with a null operand, and before switching to
   * geometry mode 7.
   */
  public void setPageSize(final FileIO pageSize) {
    this.pageSize = pageSize;
  }
  
  public void setDeviceSize(final FileIO deviceSize) {
    this.deviceSize = deviceSize;
  }
  
  /**
   * In path mode, the shape is transformed and appended without joining the previous segment. The
   * old current point is then re-entered, so the following lineTo calls continue from where they
   * were. Outside a path the shape is stroked. The pen does not move in either case.
   */
  public void appendShape(final Shape s) {
    if (this.inPath) {
      final Point2D currentPoint = this.state.path.getCurrentPoint();
      Shape transformedShape = s;
      if (this.state.transform != null) {
        transformedShape = this.state.transform.createTransformedShape(s);
      }
      this.state.path.append(transformedShape, false);
      if (currentPoint != null) {
        this.state.path.moveTo((float)currentPoint.getX(), (float)currentPoint.getY());
      }
    }
    else {
      this.drawShape(s);
    }
  }
  
  public void setLineWidthBase(final float lineWidth) {
    this.lineWidth = lineWidth;
  }
  
  /**
   * Does not reset drawMode, so the new mode takes effect the next time the kind of drawing
   * changes and applyCompositeMode runs.
   */
  public void setFillMode(final int fillMode) {
    this.state.fillMode = fillMode;
  }
  
  /**
   * Builds closed subpaths, using the state's isSecondPass value as the winding rule. The fill
   * runs before the outline so the pen draws on top of it. The pen ends on the first vertex of the
   * last polygon.
   */
  public void drawPolygons(final Point[][] array) {
    if (this.inPath) {
      this.addPolylinePath(array);
      return;
    }
    final GeneralPath path = new GeneralPath(this.state.isSecondPass());
    for (int i = 0; i < array.length; ++i) {
      final Point[] points = array[i];
      if (points != null) {
        if (points.length > 0) {
          path.moveTo(points[0].x, points[0].y);
          for (int j = 1; j < points.length; ++j) {
            path.lineTo(points[j].x, points[j].y);
          }
          path.closePath();
        }
      }
    }
    final Point2D currentPoint = path.getCurrentPoint();
    if (currentPoint != null) {
      this.movePen((int)currentPoint.getX(), (int)currentPoint.getY());
    }
    this.prepareShapeFill();
    this.fillWithTransform(path);
    this.drawShape(path);
  }
  
  /**
   * Any exception from closePath, including one from a missing path, is ignored.
   */
  public void closeSubpath() {
    if (this.inPath) {
      try {
        this.state.path.closePath();
      }
      catch (Exception ex) {}
    }
  }
  
  /**
   * Fills the current path with the brush; the path is not stroked or cleared.
   */
  public void fillCurrentPath() {
    if (this.state.path == null) {
      return;
    }
    this.prepareShapeFill();
    this.fillWithTransform(this.currentPathShape());
  }
  
  /**
   * Fewer than two points draw nothing. In path mode, the polyline starts a new subpath at its
   * first point and the previous current point is re-entered afterwards.
   */
  public void drawPolyline(final Point[] array) {
    if (array.length < 2) {
      return;
    }
    if (this.inPath) {
      final Point2D currentPoint = this.state.path.getCurrentPoint();
      if (this.state.transform != null) {
        final Point2D[] transformed = new Point2D[array.length];
        this.state.transform.transform(array, 0, transformed, 0, array.length);
        this.state.path.moveTo((float)transformed[0].getX(), (float)transformed[0].getY());
        for (int i = 1; i < transformed.length; ++i) {
          this.state.path.lineTo((float)transformed[i].getX(), (float)transformed[i].getY());
        }
      }
      else {
        this.state.path.moveTo(array[0].x, array[0].y);
        for (int j = 1; j < array.length; ++j) {
          this.state.path.lineTo(array[j].x, array[j].y);
        }
      }
      if (currentPoint != null) {
        this.state.path.moveTo((float)currentPoint.getX(), (float)currentPoint.getY());
      }
      return;
    }
    final GeneralPath path = new GeneralPath(this.state.isSecondPass());
    path.moveTo(array[0].x, array[0].y);
    for (int k = 1; k < array.length; ++k) {
      final Point point = array[k];
      path.lineTo(point.x, point.y);
    }
    // Outside path mode, moveTo only moves the pen, leaving it on the last point before the
    // stroke.
    this.moveTo(array[array.length - 1].x, array[array.length - 1].y);
    this.drawShape(path);
  }
  
  /**
   * The third argument is a count, turned into an exclusive end and clamped: start 2 with count 5
   * on 6 points gives end 6, covering points 2 to 5. Both branches connect from the existing
   * position (the current path point or the pen) rather than starting at the first listed point.
   */
  public void drawPolylineRange(final Point[] array, final int start, int end) {
    if ((end += start) > array.length) {
      end = array.length;
    }
    if (this.inPath) {
      if (this.state.transform != null) {
        // The whole array is transformed even though only the range from start is used.
        final Point2D[] transformed = new Point2D[array.length];
        this.state.transform.transform(array, 0, transformed, 0, array.length);
        for (int i = start; i < end; ++i) {
          this.state.path.lineTo((float)transformed[i].getX(), (float)transformed[i].getY());
        }
      }
      else {
        for (int j = start; j < end; ++j) {
          this.state.path.lineTo(array[j].x, array[j].y);
        }
      }
      if (start < end) {
        this.movePen(array[end - 1].x, array[end - 1].y);
      }
      return;
    }
    final GeneralPath path = new GeneralPath(this.state.isSecondPass());
    path.moveTo(this.penPoint.x, this.penPoint.y);
    for (int k = start; k < end; ++k) {
      final Point point = array[k];
      path.lineTo(point.x, point.y);
    }
    this.moveTo(array[end - 1].x, array[end - 1].y);
    this.drawShape(path);
  }
  
  public void setLocation(final Point location) {
    this.state.clipBounds.setLocation(location);
    this.rebuildTransform();
  }
  
  /**
   * Compares the pen's paint with a solid brush's colour rather than any font. It returns false
   * when they are equal, or when the pen or its paint is missing and the brush colour is null. It
   * returns true for any non-solid brush. A black pen with a black brush gives false.
   */
  public boolean hasFontChanged() {
    boolean b = true;
    if (this.state.drawOp instanceof SolidPaintOp) {
      if (this.state.pen == null || this.state.pen.getPaint() == null) {
        if (((SolidPaintOp)this.state.drawOp).getColor() == null) {
          b = false;
        }
      }
      else {
        b = !this.state.pen.getPaint().equals(((SolidPaintOp)this.state.drawOp).getColor());
      }
    }
    return b;
  }
  
  public void setBoundsSize(final FileIO fileIO) {
    this.state.bounds.setSize(fileIO);
    this.rebuildTransform();
  }
  
  /**
   * Unlike setForeground, this always resets drawMode, so whatever setup was cached is reapplied
   * on the next draw.
   */
  public void setBackground(final Color color) {
    this.state.background = this.resolveColor(color);
    this.drawMode = 0;
  }
  
  public void resetPath() {
    this.inPath = false;
    this.state.path = null;
  }
  
  public void drawTextLine(final Metafile metafile, final BaseRecord baseRecord, final int mode, final float extentX, final float extentY) {
    this.drawGlyphRuns(metafile, new BaseRecord[] { baseRecord }, mode, extentX, extentY);
  }
  
  public void setAntialiasing(final int antialias) {
    this.state.antialias = antialias;
  }
  
  /**
   * Scales the bounds, then applies the mode-7 aspect correction before rebuilding, in the same
   * order as scaleClipBounds.
   */
  public void scaleSelection(final int xNum, final int xDenom, final int yNum, final int yDenom) {
    scaleRectangle(this.state.bounds, xNum, xDenom, yNum, yDenom);
    this.recalcScale();
    this.rebuildTransform();
  }
  
  /**
   * Both caches are cleared because the restored state may hold a different pen, brush or font. A
   * level of -2 pops two states, and popping stops early once the stack is empty. Zero or a
   * positive level pops nothing but still re-applies the transform.
   */
  public void restoreStateLevel(int level) {
    this.drawMode = 0;
    this.fontMode = 0;
    // a negative level pops that many saved states
    while (level++ < 0 && !this.stateStack.isEmpty()) {
      this.state = this.stateStack.pop();
    }
    this.restoreTransform();
  }
  
  /**
   * The clone keeps later changes to the caller's transform out of the state; null becomes
   * identity.
   */
  public void setTransform(final AffineTransform e) {
    AffineTransform transform;
    if (e != null) {
      transform = (AffineTransform)e.clone();
    }
    else {
      transform = new AffineTransform();
    }
    this.applyTransform(transform);
  }
  
  /**
   * Shifts the clipBounds origin by (dx,dy). Through rebuildTransform this moves every later
   * drawing by -dx*scaleX and -dy*scaleY.
   */
  public void translateLocation(final int dx, final int dy) {
    final int x = this.state.clipBounds.x + dx;
    final int y = this.state.clipBounds.y + dy;
    this.state.clipBounds.setLocation(x, y);
    this.rebuildTransform();
  }
  
  public void translateSelection(final int dx, final int dy) {
    final int x = this.state.bounds.x + dx;
    final int y = this.state.bounds.y + dy;
    this.state.bounds.setLocation(x, y);
    this.rebuildTransform();
  }
  
  /**
   * Mode 1 resets to identity and ignores the argument. Mode 2 applies the given transform before
   * the user transform, and mode 3 applies it after. Any other mode replaces the user transform.
   * With user scale 2 and a given translate(10,0), the origin maps to (20,0) in mode 2 and to
   * (10,0) in mode 3.
   */
  public void applyTransformMode(final AffineTransform affineTransform, final int mode) {
    AffineTransform clone = null;
    Label_0126: {
      switch (mode) {
        case 1: {
          clone = new AffineTransform();
          break Label_0126;
        }
        case 2: {
          if (this.state.userTransform != null) {
            clone = (AffineTransform)this.state.userTransform.clone();
            clone.concatenate(affineTransform);
            break Label_0126;
          }
          clone = (AffineTransform)affineTransform.clone();
          break Label_0126;
        }
        case 3: {
          clone = (AffineTransform)affineTransform.clone();
          if (this.state.userTransform != null) {
            clone.concatenate(this.state.userTransform);
            break Label_0126;
          }
          break Label_0126;
        }
        default: {
          clone = (AffineTransform)affineTransform.clone();
          break;
        }
      }
    }
    this.applyTransform(clone);
  }
  
  /** Draws a bitmap using the raster operation in the high word of {@code rop}. */
  public void drawImageWithComposite(final int rop, final BufferedImage image, final Rectangle destRect, final Rectangle srcRect) {
    Rectangle dest = destRect;
    Rectangle src = srcRect;
    // The arithmetic shift keeps bits 16 and above: rop 0x00110000 gives code 17, and codes
    // without a case use plain source-over. The composite in effect on entry is restored at the
    // end.
    final int ropCode = rop >> 16;
    final Composite composite = this.graphics.getComposite();
    BufferedImage source = image;
    switch (ropCode) {
      // Codes 0 and 255 only fill the destination with mapped black or white under source-over;
      // the image is not drawn.
      case 0:
      case 255: {
        final Paint paint = this.graphics.getPaint();
        this.graphics.setComposite(AbstractElement.sourceOver);
        this.graphics.setPaint(this.resolveColor((ropCode == 0) ? Color.black : Color.white));
        this.graphics.fill(destRect);
        this.graphics.setPaint(paint);
        source = null;
        break;
      }
      case 17: {
        this.graphics.setComposite(AbstractElement.overlayComposite);
        break;
      }
      case 51: {
        this.graphics.setComposite(AbstractElement.darkenComposite);
        break;
      }
      case 68: {
        this.graphics.setComposite(AbstractElement.screenComposite);
        break;
      }
      case 85: {
        final Paint paint = this.graphics.getPaint();
        this.graphics.setComposite(AbstractElement.lightenComposite);
        this.graphics.setPaint(Color.white);
        this.graphics.fill(destRect);
        this.graphics.setPaint(paint);
        source = null;
        break;
      }
      case 90: {
        this.fillWithComposite(AbstractElement.lightenComposite, destRect);
        source = null;
        break;
      }
      case 102: {
        this.graphics.setComposite(AbstractElement.lightenComposite);
        break;
      }
      case 136: {
        this.graphics.setComposite(AbstractElement.multiplyComposite);
        break;
      }
      case 187: {
        this.graphics.setComposite(AbstractElement.xorComposite);
        break;
      }
      case 192: {
        this.fillWithComposite(AbstractElement.sourceOver, destRect);
        this.graphics.setComposite(AbstractElement.multiplyComposite);
        this.graphics.setComposite(AbstractElement.xorComposite);
        break;
      }
      case 238: {
        this.graphics.setComposite(AbstractElement.invertComposite);
        break;
      }
      case 240: {
        this.fillWithComposite(AbstractElement.sourceOver, destRect);
        source = null;
        break;
      }
      case 251: {
        this.fillWithComposite(AbstractElement.invertComposite, destRect);
        this.graphics.setComposite(AbstractElement.xorComposite);
        break;
      }
      default: {
        this.graphics.setComposite(AbstractElement.sourceOver);
        break;
      }
    }
    // Any exception during the image draw, including a rethrown RasterFormatException, is
    // swallowed here, and the composite is still restored afterwards. A null srcRect draws the
    // whole image.
    if (source != null) {
      try {
        final FileIO size = new FileIO(source.getWidth(), source.getHeight());
        float left = 0.0f;
        float top = 0.0f;
        float right = 0.0f;
        float bottom = 0.0f;
        boolean visible = true;
        if (srcRect != null) {
          int x = srcRect.x;
          int x2 = srcRect.x + srcRect.width;
          int y = srcRect.y;
          int y2 = srcRect.y + srcRect.height;
          // A source rectangle entirely outside the image draws nothing.
          if (x >= size.width || y >= size.height || x2 < 0 || y2 < 0) {
            visible = false;
          }
          else {
            // clamp the source rectangle to the image and keep the cut-off fractions for the destination
            if (x < 0) {
              // Example: an image 100 wide with srcRect x=-20 and width 200 gives left 20/200 =
              // 0.1. x2 = 180 exceeds 100, so right is 80/200 = 0.4. A 400-wide destination at x=0
              // then becomes x=40 and width 200.
              left = (float)(-x / srcRect.getWidth());
              x = 0;
            }
            if (y < 0) {
              top = (float)(-y / srcRect.getHeight());
              y = 0;
            }
            if (x2 > size.width) {
              right = (float)((x2 - size.width) / srcRect.getWidth());
              x2 = size.width;
            }
            if (y2 > size.height) {
              bottom = (float)((y2 - size.height) / srcRect.getHeight());
              y2 = size.height;
            }
            src = new Rectangle(x, y, x2 - x, y2 - y);
          }
        }
        if (visible) {
          final float horizontal = right + left;
          if (horizontal + top + bottom > 1e-06) {
            dest = new Rectangle((int)(destRect.x + left * destRect.width + 0.5), (int)(destRect.y + destRect.height * top + 0.5), (int)(destRect.width - horizontal * destRect.width + 0.5), (int)(destRect.height - (top + bottom) * destRect.height + 0.5));
          }
          BufferedImage part = source;
          // A sub-image is taken only when the source rectangle is not the whole image.
          if (src != null && (src.x != 0 || src.y != 0 || src.width < size.width || src.height < size.height)) {
            part = source.getSubimage(src.x, src.y, src.width, src.height);
          }
          // Maps the source part onto the destination rectangle by translating to its corner and
          // scaling by the size ratio.
          final AffineTransform translateInstance = AffineTransform.getTranslateInstance(dest.x, dest.y);
          translateInstance.scale(dest.getWidth() / part.getWidth(), dest.getHeight() / part.getHeight());
          try {
            this.graphics.drawRenderedImage(part, translateInstance);
          }
          catch (RasterFormatException ex) {
            if (!ex.getMessage().equals("(x + width) is outside of Raster")) {
              throw ex;
            }
            // retry once with the clip reduced to its bounds
            final Shape clip = this.graphics.getClip();
            this.applyClip(this.graphics.getClipBounds());
            try {
              this.graphics.drawRenderedImage(part, translateInstance);
            }
            finally {
              this.applyClip(clip);
            }
          }
        }
      }
      catch (Exception ex) {}
    }
    this.graphics.setComposite(composite);
  }
  
  /**
   * Mode 1 intersects the clip; with no current clip, the shape becomes the clip, and a null shape
   * keeps the clip. Mode 2 unites; with no current clip nothing changes, and a null shape removes
   * the clip. Modes 3 and 4 use exclusive-or and subtraction, with the page rectangle standing in
   * for a null operand. Mode 5 replaces the clip. Any other mode throws.
   */
  public void combineRegion(final Shape shape, final int mode) throws ImagingException {
    final Shape outline = this.state.outline;
    switch (mode) {
      case 1: {
        if (outline == null) {
          this.setClipRegion(shape);
          return;
        }
        if (shape == null) {
          return;
        }
        final Area area = new Area(outline);
        area.intersect(new Area(shape));
        this.setClipRegion(area);
        return;
      }
      case 2: {
        if (outline == null) {
          return;
        }
        if (shape == null) {
          this.setClipRegion(null);
          return;
        }
        final Area area = new Area(outline);
        area.add(new Area(shape));
        this.setClipRegion(area);
        return;
      }
      case 3: {
        final Shape first = (outline == null) ? new Rectangle(new Point(0, 0), this.pageSize) : outline;
        final Shape second = (shape == null) ? new Rectangle(new Point(0, 0), this.pageSize) : shape;
        final Area area = new Area(first);
        area.exclusiveOr(new Area(second));
        this.setClipRegion(area);
        return;
      }
      case 4: {
        final Shape first = (outline == null) ? new Rectangle(new Point(0, 0), this.pageSize) : outline;
        final Shape second = (shape == null) ? new Rectangle(new Point(0, 0), this.pageSize) : shape;
        final Area area = new Area(first);
        area.subtract(new Area(second));
        this.setClipRegion(area);
        return;
      }
      case 5: {
        this.setClipRegion(shape);
        return;
      }
      default: {
        throw new ImagingException("Unknown region operation");
      }
    }
  }
  
  /**
   * In path mode the shape is neither filled nor added to the path.
   */
  public void fillIfNotTransparent(final Shape shape) {
    if (this.inPath) {
      return;
    }
    this.prepareShapeFill();
    this.fillWithTransform(shape);
  }
  
  public void setSelectionLocation(final Point location) {
    this.state.bounds.setLocation(location);
    this.rebuildTransform();
  }
  
  /**
   * The stack keeps the original object and the live state becomes its copy, so changes after the
   * push never reach the saved state.
   */
  public void pushState() {
    this.stateStack.push(this.state);
    this.state = (DrawElement)this.state.copy();
  }
  
  public void setPageHeight(final double pageHeight) {
    this.pageHeight = pageHeight;
  }
  
  public float getLineWidth() {
    return this.lineWidth;
  }
  
  /**
   * The extents are reset only on a real change of mode and only when transparentText is off. Mode
   * 8 sets both extents to 1x1. Mode 7 sets bounds to pageSize with a negated height and
   * clipBounds to ten times deviceSize: pageSize 800x600 and deviceSize 210x297 give 800x-600 and
   * 2100x2970. Re-selecting the same mode keeps the current extents.
   */
  public void setGeometryMode(final int geometryMode) {
    if (geometryMode != this.state.geometryMode && !this.transparentText) {
      if (geometryMode != 7) {
        if (geometryMode == 8) {
          this.state.bounds.setSize(1, 1);
          this.state.clipBounds.setSize(1, 1);
        }
      }
      else {
        this.state.bounds.setSize(this.pageSize.width, -this.pageSize.height);
        this.state.clipBounds.setSize(this.deviceSize.width * 10, this.deviceSize.height * 10);
      }
    }
    this.state.geometryMode = geometryMode;
    this.recalcScale();
    this.rebuildTransform();
  }
  
  /**
   * Re-applies the user transform so that changes to textTransform reach the graphics and the
   * clip.
   */
  protected final void restoreTransform() {
    this.applyTransform(this.state.userTransform);
  }
  
  public void setPageShift(final int shiftX, final int shiftY) {
    this.state.shiftX = shiftX;
    this.state.shiftY = shiftY;
  }
  
  public FileIO getDeviceSize() {
    return this.deviceSize;
  }
  
  /**
   * Starts from the pen, not from the first point, and leaves the pen on the last point.
   */
  public void drawPolylineNoClose(final Point[] array) {
    this.drawPolylineRange(array, 0, array.length);
  }
  
  /**
   * The composite set here holds only until applyCompositeMode next runs on a drawMode change.
   */
  public void setComposite(final Composite composite) {
    this.graphics.setComposite(composite);
  }
  
  /**
   * In path mode the point is transformed and starts a new subpath. The pen always receives the
   * untransformed coordinates.
   */
  public void moveTo(final int x, final int y) {
    if (this.inPath) {
      if (this.state.transform != null) {
        final Point2D.Float src = new Point2D.Float(x, y);
        this.state.transform.transform(src, src);
        this.state.path.moveTo(src.x, src.y);
      }
      else {
        this.state.path.moveTo(x, y);
      }
    }
    this.movePen(x, y);
  }
  
  /**
   * Puts the shape into the same transformed space as the path coordinates before combining it
   * with the clip.
   */
  public void combineTransformedRegion(final Shape s, final int mode) throws ImagingException {
    if (this.state.transform != null) {
      this.combineRegion(this.state.transform.createTransformedShape(s), mode);
    }
    else {
      this.combineRegion(s, mode);
    }
  }
  
  public FileIO getPageSize() {
    return this.pageSize;
  }
  
  /**
   * Expects a start point followed by triples of control point, control point and end point: 7
   * points make two curves. Fewer than 4 points draw nothing. In path mode the previous current
   * point is re-entered afterwards, as in drawPolyline.
   */
  public void curveTo(final Point[] array) {
    if (array.length < 4) {
      return;
    }
    if (this.inPath) {
      final Point2D currentPoint = this.state.path.getCurrentPoint();
      if (this.state.transform != null) {
        final Point2D[] transformed = new Point2D[array.length];
        this.state.transform.transform(array, 0, transformed, 0, array.length);
        this.state.path.moveTo((float)transformed[0].getX(), (float)transformed[0].getY());
        for (int i = 1; i < array.length; i += 3) {
          this.state.path.curveTo((float)transformed[i].getX(), (float)transformed[i].getY(), (float)transformed[i + 1].getX(), (float)transformed[i + 1].getY(), (float)transformed[i + 2].getX(), (float)transformed[i + 2].getY());
        }
      }
      else {
        this.state.path.moveTo(array[0].x, array[0].y);
        for (int j = 1; j < array.length; j += 3) {
          this.state.path.curveTo(array[j].x, array[j].y, array[j + 1].x, array[j + 1].y, array[j + 2].x, array[j + 2].y);
        }
      }
      if (currentPoint != null) {
        this.state.path.moveTo((float)currentPoint.getX(), (float)currentPoint.getY());
      }
      return;
    }
    final GeneralPath path = new GeneralPath(this.state.isSecondPass());
    path.moveTo(array[0].x, array[0].y);
    for (int k = 1; k < array.length; k += 3) {
      path.curveTo(array[k].x, array[k].y, array[k + 1].x, array[k + 1].y, array[k + 2].x, array[k + 2].y);
    }
    // Outside path mode, moveTo only moves the pen, leaving it on the last end point before the
    // stroke.
    this.moveTo(array[array.length - 1].x, array[array.length - 1].y);
    this.drawShape(path);
  }
  
  /**
   * The third argument counts curves. With start 0, count 5 and 10 points, end 15 exceeds the
   * length and drops to 9, so three curves use points 0 to 8. Each curve continues from the
   * current path point or the pen, and the pen moves to each curve's end.
   */
  public void curveRange(final Point[] array, final int start, int end) {
    if ((end = end * 3 + start) > array.length) {
      final int available = array.length - start;
      end = available - available % 3;
    }
    if (this.inPath) {
      if (this.state.transform != null) {
        final Point2D[] transformed = new Point2D[array.length];
        this.state.transform.transform(array, 0, transformed, 0, array.length);
        for (int i = start; i < end; i += 3) {
          this.state.path.curveTo((float)transformed[i].getX(), (float)transformed[i].getY(), (float)transformed[i + 1].getX(), (float)transformed[i + 1].getY(), (float)transformed[i + 2].getX(), (float)transformed[i + 2].getY());
        }
      }
      else {
        for (int j = start; j < end; j += 3) {
          this.state.path.curveTo(array[j].x, array[j].y, array[j + 1].x, array[j + 1].y, array[j + 2].x, array[j + 2].y);
        }
      }
      if (start < end) {
        this.movePen(array[end - 1].x, array[end - 1].y);
      }
      return;
    }
    final GeneralPath path = new GeneralPath(this.state.isSecondPass());
    path.moveTo(this.penPoint.x, this.penPoint.y);
    for (int k = start; k < end; k += 3) {
      path.curveTo(array[k].x, array[k].y, array[k + 1].x, array[k + 1].y, array[k + 2].x, array[k + 2].y);
      this.movePen(array[k + 2].x, array[k + 2].y);
    }
    this.drawShape(path);
  }
  
  /**
   * Stored as charSpacing, the extra offset that drawGlyphRuns adds per glyph when a record has no
   * advance array.
   */
  public void setTextAlign(final int spacing) {
    this.state.charSpacing = spacing;
  }
  
  /**
   * Also read by setGeometryMode, by the text hint mode and by the stretched-text and
   * pen-placement rules in drawGlyphRuns.
   */
  public void setTransparentText(final boolean transparentText) {
    this.transparentText = transparentText;
  }
  
  public void setClipShape(final Shape shape) {
    this.setClipRegion(shape);
  }
  
  /** Selects a stored object; negative indices select the built-in stock objects. */
  public void applyStyleIndex(final int value) {
    Object o = null;
    if (value < 0) {
      // Masking off the sign bit gives the stock index: Integer.MIN_VALUE+7 becomes 7. Indices
      // past the table, null entries and non-negative indices beyond the slots are ignored.
      final int index = value & Integer.MAX_VALUE;
      if (index < AbstractElement.defaultStyles.length) {
        o = AbstractElement.defaultStyles[index];
      }
    }
    else {
      if (value >= this.objectSlots.size()) {
        return;
      }
      o = this.objectSlots.get(value);
    }
    if (o == null) {
      return;
    }
    // A new pen or brush invalidates drawMode only if that same setup is cached. A new font always
    // clears fontMode, and a region immediately replaces the clip.
    if (o instanceof Pen) {
      this.state.pen = (Pen)o;
      if (this.drawMode == 1) {
        this.drawMode = 0;
      }
    }
    else if (o instanceof DrawOp) {
      this.state.drawOp = (DrawOp)o;
      if (this.drawMode == 2) {
        this.drawMode = 0;
      }
    }
    else if (o instanceof ResolvedFont) {
      this.state.font = (ResolvedFont)o;
      this.fontMode = 0;
    }
    else if (o instanceof WmfRegion) {
      this.setClipShape((WmfRegion)o);
    }
  }
  
  /**
   * Returns the live state, so changes made through it bypass the drawMode and clip caches.
   */
  public DrawElement getState() {
    return this.state;
  }
  
  /**
   * Re-applies the captured graphics state to the context and points the region helper at the
   * context's current graphics. The graphics field itself is not reassigned.
   */
  public void reloadFonts() {
    this.fontManager.applyTo(this.context);
    this.regionHelper.setGraphics(this.context.getGraphics2D());
  }
  
  /**
   * In path mode the shape is appended joined to the previous segment. Its end point is mapped
   * back through the inverse and moved to, which starts a new subpath there and moves the pen.
   */
  public void appendCurve(final Shape s) {
    if (this.inPath) {
      Shape transformedShape = s;
      if (this.state.transform != null) {
        transformedShape = this.state.transform.createTransformedShape(s);
      }
      this.state.path.append(transformedShape, true);
      final Point2D currentPoint = this.state.path.getCurrentPoint();
      if (this.state.transform != null) {
        try {
          this.state.transform.inverseTransform(currentPoint, currentPoint);
        }
        catch (NoninvertibleTransformException ex) {}
      }
      this.moveTo((int)currentPoint.getX(), (int)currentPoint.getY());
    }
    else {
      // Outside a path, the shape is stroked and then walked to leave the pen on its last point.
      // An empty shape leaves the pen where it was.
      this.drawShape(s);
      final PathIterator pathIterator = s.getPathIterator(null);
      if (pathIterator.isDone()) {
        return;
      }
      float x = this.penPoint.x;
      float y = this.penPoint.y;
      final float[] coords = new float[6];
      // the pen ends at the last point of the shape
      while (!pathIterator.isDone()) {
        // Segment types 0 and 1 (move and line) end at coords 0/1, type 2 (quadratic) at 2/3 and
        // type 3 (cubic) at 4/5. Close segments leave the position unchanged.
        switch (pathIterator.currentSegment(coords)) {
          case 0:
          case 1: {
            x = coords[0];
            y = coords[1];
            break;
          }
          case 2: {
            x = coords[2];
            y = coords[3];
            break;
          }
          case 3: {
            x = coords[4];
            y = coords[5];
            break;
          }
        }
        pathIterator.next();
      }
      this.movePen((int)x, (int)y);
    }
  }
  
  /**
   * Fills and outlines like drawPolygons but sets up the pen inline. On a pen setup it always uses
   * source-over, with the same hint rules as applyCompositeMode. The stroke is captured after the
   * fill and restored at the end if the pen left a stroke that is not a BasicStroke.
   */
  public void drawPolygonsRestoringStroke(final Point[][] array) {
    if (this.inPath) {
      this.addPolylinePath(array);
      return;
    }
    final GeneralPath s = new GeneralPath(this.state.isSecondPass());
    final Shape shape2 = s;
    for (int i = 0; i < array.length; ++i) {
      final Point[] points = array[i];
      if (points != null) {
        if (points.length > 0) {
          s.moveTo(points[0].x, points[0].y);
          for (int j = 1; j < points.length; ++j) {
            s.lineTo(points[j].x, points[j].y);
          }
          s.closePath();
        }
      }
    }
    final Point2D currentPoint = s.getCurrentPoint();
    if (currentPoint != null) {
      this.movePen((int)currentPoint.getX(), (int)currentPoint.getY());
    }
    this.prepareShapeFill();
    this.fillWithTransform(shape2);
    final Stroke stroke = this.graphics.getStroke();
    if (this.drawMode != 1) {
      this.drawMode = 1;
      if (this.state.pen != null) {
        this.state.pen.draw(this);
      }
      final int fillMode = this.state.fillMode;
      // The composite is source-over in both branches, so the fill mode affects only the hints
      // here.
      if (fillMode <= 0 || this.state.fillMode >= this.compositeTable.length) {
        this.graphics.setComposite(AbstractElement.sourceOver);
        this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasing);
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialias);
        if (this.lcdContrast != null) {
          this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrast);
        }
      }
      else {
        this.graphics.setComposite(AbstractElement.sourceOver);
        if (AbstractElement.antialiasMask[this.state.fillMode]) {
          this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
          this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
        else if (this.state.font.isOutlined()) {
          this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
        else if (this.state.font.isEmbossed()) {
          this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
          if (this.lcdContrast == null) {
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
          }
          else {
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrast);
          }
        }
        else if (this.state.font.isShadowed()) {
          if (this.lcdContrast == null) {
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
          }
          else {
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrast);
          }
          this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }
        else {
          this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasing);
          this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialias);
          if (this.lcdContrast != null) {
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrast);
          }
        }
      }
    }
    if (this.state.pen.isGeometric()) {
      this.graphics.draw(shape2);
      return;
    }
    AffineTransform transform = this.state.transform;
    if (transform == null) {
      transform = new AffineTransform();
    }
    Shape transformedShape = shape2;
    if ((transform.getType() & 0x40) != 0x0 && transformedShape instanceof Rectangle) {
      final Rectangle rectangle = (Rectangle)((Rectangle)transformedShape).clone();
      transformedShape = rectangle;
      if (transform.getScaleX() < 0.0) {
        rectangle.x += rectangle.width;
        rectangle.width = -rectangle.width;
      }
      if (transform.getScaleY() < 0.0) {
        rectangle.y += rectangle.height;
        rectangle.height = -rectangle.height;
      }
    }
    final Shape shape3 = transform.createTransformedShape(transformedShape);
    final AffineTransform transform2 = this.graphics.getTransform();
    this.graphics.setTransform(this.deviceTransform);
    this.graphics.draw(shape3);
    this.graphics.setTransform(transform2);
    if (this.drawMode == 1 && !(this.graphics.getStroke() instanceof BasicStroke)) {
      this.graphics.setStroke(stroke);
    }
  }
  
  /**
   * Fills and then outlines, exactly like drawPolygons.
   */
  public void fillPolygon(final Point[] array) {
    this.drawPolygons(new Point[][] { array });
  }
  
  /**
   * Each polyline is stroked separately, and any with fewer than two points is skipped.
   */
  public void drawPolylines(final Point[][] array) {
    for (int i = 0; i < array.length; ++i) {
      this.drawPolyline(array[i]);
    }
  }
  
  public final Color resolveColor(final Color color) {
    return this.renderingHints.mapColor(color);
  }
  
  /**
   * Stores 2 for mode 2 and 1 for any other value.
   */
  public void setTextMode(final int mode) {
    this.state.pass = ((mode != 2) ? 1 : mode);
  }
  
  public void drawGlyphRuns(final Metafile metafile, final BaseRecord[] array, final int mode, final float extentX, final float extentY) {
    if (array == null) {
      return;
    }
    // A symbol family switches on the private-area remapping of character codes further down.
    String family = null;
    if (this.state.font != null) {
      family = this.state.font.getFamily();
    }
    boolean symbolFont = false;
    if (family != null) {
      for (int i = 0; i < 6; ++i) {
        if (AbstractElement.symbolFontNames[i].compareToIgnoreCase(family) == 0) {
          symbolFont = true;
          break;
        }
      }
    }
    // transparentText forces hint mode 2 whatever mode is passed.
    final int hintMode = this.transparentText ? 2 : mode;
    // For a compressed legacy WmfImage whose font charset is not 2, a family that FontFallback
    // reports as known is swapped for another family. That family comes from the first
    // WrappedBlock font source that yields text, or else from the first system family. It is used
    // only to set up hints, and the symbol remapping is turned off for it.
    if (metafile.isCompressed() && metafile instanceof WmfImage && ((WmfImage)metafile).isLegacyFormat() && this.state.font.getCharset() != 2) {
      Boolean known = AbstractElement.symbolFontCache.get(family);
      if (known == null) {
        known = FontFallback.isKnownFamily(family);
        AbstractElement.symbolFontCache.put(family, known);
      }
      if (known) {
        final ResolvedFont current = this.state.font;
        Font fileSource;
        if (hintMode == 2) {
          fileSource = current.getRotatedFont();
        }
        else {
          fileSource = current.getPlainFont();
        }
        String familyName = null;
        if (this.fontSources != null) {
          final Iterator<SegmentReader> iterator = this.fontSources.iterator();
          while (iterator.hasNext()) {
            final SegmentReader segmentReader = iterator.next();
            if (segmentReader instanceof WrappedBlock) {
              final String text = ((WrappedBlock)segmentReader).toText(this);
              if (text != null) {
                familyName = text;
                break;
              }
            }
          }
        }
        if (familyName == null) {
          familyName = FontFamily.getAllFamilies()[0].getFamilyName();
        }
        // Creates the font and then derives it again, so the result has exactly the size and style
        // of the rotated or plain source font.
        final Font font = FontSpec.create(familyName, fileSource.getSize(), fileSource.getStyle()).getFont().deriveFont(fileSource.getStyle(), fileSource.getSize());
        final FontRecord fontRecord = new FontRecord(font);
        final ResolvedFont resolvedFont = new ResolvedFont(this, fontRecord);
        resolvedFont.getFamily();
        this.setFontHintMode(hintMode, resolvedFont);
        symbolFont = false;
      }
      else {
        this.setFontHintMode(hintMode, this.state.font);
      }
    }
    else {
      this.setFontHintMode(hintMode, this.state.font);
    }
    // The user transform on entry is re-applied after each record, so the rotation and scaling for
    // one run do not carry over to the next.
    final AffineTransform transform = this.state.userTransform;
    new Point2D.Float();
    // Metrics come from the graphics font after the hint setup and are used for every record in
    // the batch.
    final FontMetrics fontMetrics = this.graphics.getFontMetrics();
    final int maxAscent = fontMetrics.getMaxAscent();
    final int height = fontMetrics.getHeight();
    AffineTransform savedTextTransform = null;
    for (int j = 0; j < array.length; ++j) {
      final BaseRecord baseRecord = array[j];
      String text = baseRecord.getText();
      int charWidth = 1;
      // Records without text are decoded with the codec for the font's charset (1 when there is no
      // font). The codec's charWidth is how many advance entries each non-ASCII character
      // consumes.
      if (text == null) {
        int encoderIndex = 1;
        if (this.state.font != null) {
          encoderIndex = this.state.font.getCharset();
        }
        text = this.textEngine.getCodec(encoderIndex).decode(baseRecord.getData());
        charWidth = this.textEngine.getCodec(encoderIndex).getCharWidth();
      }
      if (text == null || text.length() == 0) {
        continue;
      }
      // With BIT_2 set, the record bounds are first filled with the background colour. With BIT_4
      // set, drawing is clipped to those bounds, and the previous clip comes back at the end of
      // the record.
      if ((baseRecord.getFlags() & ProtocolFlags.BIT_2) != 0x0) {
        this.setStrokePaint();
        this.fillWithTransform(baseRecord.getBounds());
      }
      Shape clipShape = null;
      if ((baseRecord.getFlags() & ProtocolFlags.BIT_4) != 0x0) {
        clipShape = this.graphics.getClip();
        this.graphics.clip(baseRecord.getBounds());
      }
      double x = baseRecord.getLocation().x;
      double y = baseRecord.getLocation().y;
      // The font's getSize() value is used as an angle in degrees, rotated about the record
      // location. When bounds times clipBounds is negative on an axis, the run is first mirrored
      // about the location on that axis.
      if (mode == 2) {
        AffineTransform transform2;
        if (transform != null) {
          transform2 = (AffineTransform)transform.clone();
        }
        else {
          transform2 = new AffineTransform();
        }
        if ((float)this.state.bounds.width * this.state.clipBounds.width < 0.0f || (float)this.state.bounds.height * this.state.clipBounds.height < 0.0f) {
          transform2.translate(baseRecord.getLocation().x, baseRecord.getLocation().y);
          transform2.scale(((float)this.state.bounds.width * this.state.clipBounds.width < 0.0f) ? -1.0 : 1.0, ((float)this.state.bounds.height * this.state.clipBounds.height < 0.0f) ? -1.0 : 1.0);
          transform2.rotate(-this.state.font.getSize() / 180.0f * 3.141592653589793 * (((float)this.state.bounds.width * this.state.clipBounds.width * this.state.bounds.height * this.state.clipBounds.height < 0.0f) ? -1 : 1));
          transform2.translate(-baseRecord.getLocation().x, -baseRecord.getLocation().y);
        }
        transform2.rotate(-(this.state.font.getSize() * 3.141592653589793 / 180.0), baseRecord.getLocation().x, baseRecord.getLocation().y);
        this.applyTransform(transform2);
      }
      else {
        // Rotates about the location. When both extents are non-zero, x is scaled by
        // extentX/|extentY| and y is flipped for a negative extentY: extents 20 and -10 give
        // scale(2,-1).
        final double angle = -this.state.font.getSize() / 180.0f * 3.141592653589793;
        AffineTransform transform3;
        if (transform == null) {
          transform3 = new AffineTransform();
        }
        else {
          transform3 = (AffineTransform)transform.clone();
        }
        transform3.translate(baseRecord.getLocation().x, baseRecord.getLocation().y);
        transform3.rotate(angle);
        if (Math.abs(extentX) > 0.0f && Math.abs(extentY) > 0.0f) {
          transform3.scale(extentX / Math.abs(extentY), (extentY < 0.0f) ? -1.0 : 1.0);
        }
        transform3.translate(-baseRecord.getLocation().x, -baseRecord.getLocation().y);
        this.applyTransform(transform3);
      }
      // The cast assumes the metafile is a WmfImage. Stretched text needs transparentText, no
      // placeable header and a non-empty family.
      final boolean stretchText = this.transparentText && !((WmfImage)metafile).hasPlaceableHeader() && !this.state.font.getFamily().equals("");
      // The first time, the original textTransform is saved. It is then replaced by one with
      // scaleY on both diagonal entries: scales 0.5 and 2 become 2 and 2, and the later ratio is
      // 0.25. The original is restored after the loop.
      if (stretchText && this.state.textTransform != null) {
        if (savedTextTransform == null) {
          savedTextTransform = this.state.textTransform;
        }
        final double scaleY = this.state.textTransform.getScaleY();
        this.state.textTransform = new AffineTransform(scaleY, this.state.textTransform.getShearY(), this.state.textTransform.getShearX(), scaleY, this.state.textTransform.getTranslateX(), this.state.textTransform.getTranslateY());
      }
      if (stretchText) {
        this.restoreTransform();
      }
      if (symbolFont) {
        // symbol fonts map their single-byte codes into the U+F000 private area
        final char[] charArray = text.toCharArray();
        for (int k = 0; k < charArray.length; ++k) {
          // Only characters whose high byte is zero are shifted: 'A' (0x41) becomes U+F041.
          if ((charArray[k] & '\uff00') == 0x0) {
            charArray[k] |= '\uf000';
          }
        }
        text = new String(charArray);
      }
      GlyphVector vector;
      // BIT_16 takes raw glyph indices from the record data. BIT_128 lays the text out right to
      // left (layout flag 1 is Font.LAYOUT_RIGHT_TO_LEFT). Otherwise plain glyphs are created from
      // the text.
      if ((baseRecord.getFlags() & ProtocolFlags.BIT_16) != 0x0) {
        vector = this.createGlyphsFromBytes(baseRecord.getData());
      }
      else if ((baseRecord.getFlags() & ProtocolFlags.BIT_128) != 0x0) {
        final char[] charArray2 = text.toCharArray();
        vector = this.graphics.getFont().layoutGlyphVector(this.graphics.getFontRenderContext(), charArray2, 0, charArray2.length, 1);
      }
      else {
        vector = this.graphics.getFont().createGlyphVector(this.graphics.getFontRenderContext(), text);
      }
      float runWidth = -1.0f;
      // With an advance array, each glyph is placed at the running sum of advances. Missing
      // entries count as zero. Right-to-left records reverse the array, and character indices are
      // put back into ascending order. For ASCII text "abc" with advances [10,12,8] and ratio 1,
      // the glyphs sit at 0, 10 and 22.
      if (baseRecord.getIndices() != null) {
        int[] advances = baseRecord.getIndices();
        if ((baseRecord.getFlags() & ProtocolFlags.BIT_128) != 0x0) {
          final int[] reversed = new int[advances.length];
          for (int l = 0; l < advances.length; ++l) {
            reversed[l] = advances[advances.length - 1 - l];
          }
          advances = reversed;
        }
        final int numGlyphs = vector.getNumGlyphs();
        final int[] glyphCharIndices = vector.getGlyphCharIndices(0, numGlyphs, null);
        if (glyphCharIndices[0] > glyphCharIndices[glyphCharIndices.length - 1]) {
          for (int k = 0; k < glyphCharIndices.length / 2; ++k) {
            final int tmp = glyphCharIndices[k];
            glyphCharIndices[k] = glyphCharIndices[glyphCharIndices.length - 1 - k];
            glyphCharIndices[glyphCharIndices.length - 1 - k] = tmp;
          }
        }
        int advanceIndex = 0;
        float position = 0.0f;
        for (int glyph = 0; glyph < numGlyphs; ++glyph) {
          int units = 1;
          if (text.charAt(glyphCharIndices[glyph]) > '\u007f') {
            units = charWidth;
          }
          float advance = 0.0f;
          for (int u = 0; u < units; ++u) {
            if (advanceIndex < advances.length) {
              advance += advances[advanceIndex];
            }
            ++advanceIndex;
          }
          double ratio = 1.0;
          if (savedTextTransform != null) {
            ratio = savedTextTransform.getScaleX() / savedTextTransform.getScaleY();
          }
          // With a multi-byte codec, stretched text is scaled horizontally so that each glyph's
          // natural advance matches its summed advance times the ratio.
          if (stretchText && charWidth > 1) {
            final float advanceX = vector.getGlyphMetrics(glyph).getAdvanceX();
            vector.setGlyphTransform(glyph, stretchText ? AffineTransform.getScaleInstance((double)advance / advanceX * ratio, 1.0) : new AffineTransform());
          }
          vector.setGlyphPosition(glyph, new Point2D.Float(position, 0.0f));
          position = (float)(position + advance * ratio);
          // After the loop this holds the last glyph's position plus that glyph's logical width.
          runWidth = (float)vector.getGlyphPosition(glyph).getX() + (float)vector.getGlyphLogicalBounds(numGlyphs - 1).getBounds2D().getWidth();
        }
      }
      else if (this.state.charSpacing != 0) {
        final int numGlyphs2 = vector.getNumGlyphs();
        final float spacing = this.state.charSpacing;
        for (int g = 1; g < numGlyphs2; ++g) {
          vector.setGlyphPosition(g, new Point2D.Float((float)vector.getGlyphPosition(g).getX() + g * spacing, 0.0f));
        }
        vector.setGlyphPosition(numGlyphs2, new Point2D.Float((float)vector.getGlyphPosition(numGlyphs2).getX() + spacing * numGlyphs2, 0.0f));
      }
      final int textDirection = this.state.textDirection;
      final Rectangle2D logicalBounds = vector.getLogicalBounds();
      // The run width is the advance-based width when one was computed, otherwise the rounded
      // logical width. The height is the font metrics height.
      final FileIO size = new FileIO((int)((runWidth >= 0.0f) ? runWidth : (logicalBounds.getWidth() + 0.5)), height);
      if (!(this.transparentText && !((WmfImage)metafile).hasPlaceableHeader()) && (textDirection & 0x1) == 0x1) {
        x = this.penPoint.x;
        y = this.penPoint.y;
      }
      if (savedTextTransform != null) {
        x = x * savedTextTransform.getScaleX() / this.state.textTransform.getScaleX();
        y = y * savedTextTransform.getScaleY() / this.state.textTransform.getScaleY();
      }
      // Alignment bits 2 and 6 put the right edge or the centre at x. Because glyphs are drawn at
      // y plus maxAscent, vertical value 8 puts the bottom at y and value 24 puts the baseline at
      // y.
      switch (textDirection & 0x6) {
        case 2: {
          x -= size.width;
          break;
        }
        case 6: {
          x -= size.width / 2;
          break;
        }
      }
      switch (textDirection & 0x18) {
        case 8: {
          y -= size.height;
          break;
        }
        case 24: {
          y -= maxAscent;
          break;
        }
      }
      // Font hinting, enabled by setFontHinting mode 2, fills an opaque background box under the
      // run before the glyphs are drawn.
      if (this.state.fontHinting) {
        this.setStrokePaint();
        this.graphics.fill(new Rectangle2D.Double(x, y, size.width, size.height));
      }
      if (this.drawMode != 4) {
        this.drawMode = 4;
        if (this.state.foreground != null) {
          this.graphics.setPaint(this.state.foreground);
        }
      }
      this.graphics.drawGlyphVector(vector, (float)x, (float)y + maxAscent);
      if (this.textRuns != null) {
        this.textRuns.add(new GlyphRun((float)x, (float)y + maxAscent, text, this.graphics.getFont(), this.graphics.getColor(), this.graphics.getTransform()));
      }
      if (this.state.font.isItalic() || this.state.font.isUnderlined()) {
        // The line thickness is height/22, so a 22-pixel line height gives 1. The stroke set here
        // is not restored afterwards.
        final float lineThickness = height / 22.0f;
        this.graphics.setStroke(new BasicStroke(lineThickness));
        if (this.state.font.isItalic()) {
          this.graphics.draw(new Line2D.Float((float)x + lineThickness, (float)y + size.height - lineThickness, (float)x + size.width - lineThickness, (float)y + size.height - lineThickness));
        }
        if (this.state.font.isUnderlined()) {
          this.graphics.draw(new Line2D.Float((float)x + lineThickness, (float)y + size.height - maxAscent / 2.0f, (float)x + size.width - lineThickness, (float)y + size.height - maxAscent / 2.0f));
        }
      }
      // The pen advances to the rounded start x plus the run width; y is unchanged.
      if ((textDirection & 0x1) == 0x1) {
        this.movePen((int)Math.round(x) + size.width, this.penPoint.y);
      }
      this.applyTransform(transform);
      if ((baseRecord.getFlags() & ProtocolFlags.BIT_4) == 0x0) {
        continue;
      }
      this.applyClip(clipShape);
    }
    if (savedTextTransform != null) {
      this.state.textTransform = savedTextTransform;
      this.applyTransform(this.state.userTransform);
    }
  }
  
  public void curveToAll(final Point[] array) {
    this.curveRange(array, 0, array.length / 3);
  }
  
  /** Draws an image mapped by the affine transform solved from three point pairs. */
  public void drawImageWarped(final RenderedImage renderedImage, final Point2D[] targetPoints, final Point2D[] sourcePoints) {
    // Solves [sx, sy, 1]·[a, b, c] = tx for the three x targets, and the same system for the y
    // targets, reading the solutions from rhs. Sources (0,0), (1,0), (0,1) mapped to (10,20),
    // (12,20), (10,23) give scale(2,3) with translation (10,20). If solving throws
    // DecodeException, nothing is drawn.
    final LinearSolver linearSolver = new LinearSolver(3);
    final LinearSolver linearSolver2 = new LinearSolver(3);
    linearSolver.matrix[0][0] = sourcePoints[0].getX();
    linearSolver.matrix[0][1] = sourcePoints[0].getY();
    linearSolver.matrix[0][2] = 1.0;
    linearSolver.rhs[0] = targetPoints[0].getX();
    linearSolver2.matrix[0][0] = sourcePoints[0].getX();
    linearSolver2.matrix[0][1] = sourcePoints[0].getY();
    linearSolver2.matrix[0][2] = 1.0;
    linearSolver2.rhs[0] = targetPoints[0].getY();
    linearSolver.matrix[1][0] = sourcePoints[1].getX();
    linearSolver.matrix[1][1] = sourcePoints[1].getY();
    linearSolver.matrix[1][2] = 1.0;
    linearSolver.rhs[1] = targetPoints[1].getX();
    linearSolver2.matrix[1][0] = sourcePoints[1].getX();
    linearSolver2.matrix[1][1] = sourcePoints[1].getY();
    linearSolver2.matrix[1][2] = 1.0;
    linearSolver2.rhs[1] = targetPoints[1].getY();
    linearSolver.matrix[2][0] = sourcePoints[2].getX();
    linearSolver.matrix[2][1] = sourcePoints[2].getY();
    linearSolver.matrix[2][2] = 1.0;
    linearSolver.rhs[2] = targetPoints[2].getX();
    linearSolver2.matrix[2][0] = sourcePoints[2].getX();
    linearSolver2.matrix[2][1] = sourcePoints[2].getY();
    linearSolver2.matrix[2][2] = 1.0;
    linearSolver2.rhs[2] = targetPoints[2].getY();
    try {
      linearSolver.solve();
      linearSolver2.solve();
      final AffineTransform affineTransform = new AffineTransform(linearSolver.rhs[0], linearSolver2.rhs[0], linearSolver.rhs[1], linearSolver2.rhs[1], linearSolver.rhs[2], linearSolver2.rhs[2]);
      this.graphics.drawRenderedImage(renderedImage, affineTransform);
    }
    catch (DecodeException ex) {}
  }
  
  /**
   * Mode 2 turns on the opaque background boxes for text; any other mode turns them off.
   */
  public void setFontHinting(final int mode) {
    this.state.fontHinting = (mode == 2);
    this.drawMode = 0;
  }
  
  /**
   * The path starts with moveTo(0,0) so it has a current point. Without one, GeneralPath rejects
   * lineTo and curveTo.
   */
  public void beginPath() {
    this.inPath = true;
    (this.state.path = new GeneralPath(this.state.isSecondPass())).moveTo(0.0f, 0.0f);
  }
  
  /**
   * In path mode the transformed point extends the path; otherwise a line is stroked from the pen.
   * The pen moves to the untransformed point in both cases.
   */
  public void lineTo(final int x, final int y) {
    if (this.inPath) {
      if (this.state.transform != null) {
        final Point2D.Float src = new Point2D.Float(x, y);
        this.state.transform.transform(src, src);
        this.state.path.lineTo(src.x, src.y);
      }
      else {
        this.state.path.lineTo(x, y);
      }
    }
    else {
      this.drawShape(new Line2D.Float(this.penPoint.x, this.penPoint.y, x, y));
    }
    this.movePen(x, y);
  }
  
  /**
   * Replaces curves with line segments using a flatness of (width+height)/1000 of the path bounds:
   * 400x600 gives 1.0. The winding rule is kept, and on any exception the path stays as it was.
   */
  public void simplifyPath() {
    if (this.state.path == null) {
      return;
    }
    try {
      final GeneralPath path = new GeneralPath(this.state.path.getWindingRule());
      final Rectangle bounds = this.state.path.getBounds();
      path.append(this.state.path.getPathIterator(null, (bounds.getWidth() + bounds.getHeight()) / 1000.0), false);
      this.state.path = path;
    }
    catch (Exception ex) {}
  }
}
