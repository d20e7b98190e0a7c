/*
 * Turns a metafile byte array into a tree of shape elements. decode picks a renderer from the file
 * type and builds a decoder whose root picture is scaled from the file bounds to the requested
 * size. The renderer then plays the records and calls back into the overridden drawing methods
 * below. New items are appended to currentPicture, and the pictureHolder stack saves parents
 * between onStart and beginLayer. Between begin and endFrame, line-like calls collect subpaths in
 * pathBuilder. setClipped moves each subpath into pendingPath, and endPaths, finishPath, finish or
 * flush later attach it to the current picture.
 */
package app.forms.imaging.render.internal.wmf;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.system.drawing.impl.util.ShapeCodec;
import lib.runtime.core.internal.compat.system.collections.ArrayStack;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidFormatException;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.drawing.model.shapes.AngleCalculator;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.DrawContext;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.GeodesicCircle;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.engine.drawing.model.shapes.PathLabel;

final class MetafileDecoder extends AbstractTileHandler
{
  /**
   * Renderer that drives the callbacks; it also supplies the state record (pen, brush, transforms,
   * clip) and the current point read at each call.
   */
  private final MetafileRenderer context;
  /**
   * True between begin and endFrame; while set, the line, polygon and point calls record into
   * pathBuilder instead of emitting shapes.
   */
  private boolean inPath;
  /**
   * Group that collects recorded subpaths; it is set to null once attached to a picture, and begin
   * replaces it.
   */
  private GlyphGroup pendingPath;
  /**
   * Node that new items are appended to; reset, onStart and beginLayer replace it.
   */
  private ShapeElement currentPicture;
  /**
   * onStart pushes the current picture here and beginLayer pops it back, so the two calls must
   * pair up.
   */
  private final ArrayStack pictureHolder = new ArrayStack();
  /**
   * Open subpath, created lazily by ensurePendingList and cleared by setClipped after moving it
   * into pendingPath.
   */
  private PathBuilder pathBuilder;
  /**
   * Position of the last text output, compared in drawText to detect text that continues from the
   * current position.
   */
  private FloatPoint origin = FloatPoint.EMPTY.copy();
  /**
   * Outermost element returned by decode; the root picture created in the constructor is its
   * child.
   */
  private final ShapeElement result;
  
  private MetafileDecoder(final MetafileReader reader, 
    final MetafileRenderer renderer,final FloatSize size)
  {
  	this.context = renderer;
  	this.result = new ShapeElement();
  	final ShapeElement root = new ShapeElement();
  	this.result.addChild(root);
  	this.currentPicture = root;
  	final FloatRectangle bounds=reader.getBounds();
  	// Maps the file bounds onto the requested size; for example, size 200x100 over bounds 400x400
  	// gives scales 0.5 and 0.25. A zero bounds width or height yields an infinite or NaN scale,
  	// because float division does not throw.
  	final float scaleX=size.getWidth()/bounds.getWidth();
  	final float scaleY=size.getHeight()/bounds.getHeight();
  	this.currentPicture.setSink(new AffineMatrix(scaleX,0f,0f,
  	   scaleY,0f,0f));
  	// Adds a translation by the negated bounds corner, e.g. (-10,-20) for bounds at (10,20), so
  	// the bounds' top-left corner is brought to the origin.
  	this.currentPicture.getImage().translate(-bounds.getX(),-bounds.getY(),0);
  }
  
  /**
   * Gives a recorded path the mapping transform in force now, but only once, so later state
   * changes do not alter it. It relies on begin having set pendingPath whenever inPath is true.
   */
  private void flushPendingPath()
  {
  	if(this.inPath && this.pendingPath.getImage() == null)
    {
     this.pendingPath.setSink(this.context.getStateRecord()
     	.getMappingTransform().copy());
    }
  }
  
  /**
   * Renders synchronously: the renderer plays every record into the decoder before result is
   * returned. Any type outside 1 to 5 throws InvalidFormatException before anything is drawn.
   */
  public static ShapeElement decode(final byte[] data,final FloatSize size,
    final MetaFileMarker options)
  {
  	final MetafileReader reader=new MetafileReader(data);
  	final int type=reader.getFileType();
  	final MetafileRenderer renderer;
  	// types 1-2 and 3-5 are played by different renderers
  	if(type != 1 && type != 2)
    {
     if(type != 3 && type != 4 && type != 5)
     {
      throw new InvalidFormatException("Unknown metafile type.");
     }
     renderer=new OpcodeExecutor();
    }
  	else
    {
     renderer=new RecordParser();
    }
  	final MetafileDecoder decoder=new MetafileDecoder(reader,renderer,size);
  	renderer.render(reader,decoder,options);
  	return decoder.result;
  }
  
  /**
   * Emits the state's clip region as a group, but only while the current picture has no shape or
   * an empty one. reset and beginLayer call it before replacing currentPicture, so the clip lands
   * in the picture being left.
   */
  private void addInitialClip()
  {
  	final DeviceContext state=this.context.getStateRecord();
  	if(state.hasClipRegion() && (this.currentPicture.getShape() == null ||
       this.currentPicture.getShape().getChildCount() == 0))
    {
     this.addItem(ShapeCodec.decodeRegions(state.getClipRegion()));
    }
  }
  
  private void ensurePendingList()
  {
  	if(this.pathBuilder==null)
  	 this.pathBuilder=new PathBuilder();
  }
  
  /**
   * When the low align bit is set and the text starts where the previous text did, it starts
   * instead at the renderer's current point. This mutates the caller's point object. A background
   * rectangle filled with the brush color is added before the label. Afterwards the current point
   * advances by the measured width, e.g. text at (10,50) that is 30 wide moves it to (40,50).
   */
  private void drawText(final FloatPoint point,final String text)
  {
  	// low bit of the text align: text advances the current position
  	final boolean alignUpdate = (this.context.getStateRecord().
  		getTextAlign() & 1) != 0;
    if(alignUpdate && FloatPoint.sameLocation(point, this.origin))
    {
     this.context.getPoint().copyTo(point);
    }
    point.copyTo(this.origin);
    final DeviceContext state=this.context.getStateRecord();
    final FloatSize textFrame=state.measureText(text);
    final PathLabel shape=new PathLabel(state.getFont(),
    	state.getBackgroundColor(),Color2.TRANSPARENT,point,text,
       textFrame,state.getBackgroundMode());
    // points[0] is read again after buildBitmapTransform, so the label origin uses whatever that
    // call leaves in it.
    final FloatPoint[] points=(FloatPoint[])ArrayBase.getInnerArray(
      ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class),1));
    point.copyTo(points[0]);
    shape.setListener(state.buildBitmapTransform(points,textFrame,
      shape.getFont()));
    shape.applyOrigin(points[0]);
    final GlyphGroup path=GlyphGroup.ofPath(
      new FloatRectangle(shape.getOrigin(),
        shape.getSize()));
    path.setStyle(new SolidBrush(this.context.getStateRecord().
      getBrushColor()));
    path.setSink(shape.getImage().copy());
    // move the background up by the font ascent
    path.getImage().translate(0f,-shape.getFont().getAscent(),0);
    this.currentPicture.addChild(path);
    this.currentPicture.addChild(shape);
    if(alignUpdate)
    {
     // advance the current position past the text
    	this.context.offsetPoint(new FloatPoint(point.getX()+textFrame.getWidth(),
      	point.getY()));
    }
  }
  
  /**
   * Adds nothing when both pen and brush are null. Otherwise it takes the fill mode from the
   * graphics mode and a copy of the current mapping transform.
   */
  private void addStyledItem(final GlyphGroup group,final Pen pen,final Brush brush)
  {
  	if(pen == null && brush == null)
     return;
  	group.setFill(pen);
  	group.setStyle(brush);
  	final DeviceContext state=this.context.getStateRecord();
  	group.setIndex(MetafileRenderer.toPolyFillMode(state.getGraphicsMode()));
    group.setSink(state.getMappingTransform().copy());
    this.currentPicture.addChild(group);
  }
  
  /**
   * Caller must ensure pendingPath is not null; the callers check this first.
   */
  private void closePendingPath()
  {
  	this.currentPicture.addChild(this.pendingPath);
  	this.pendingPath=null;
  }
  
  
  private void addElement(final GlyphGroup item,final boolean penFill,
     final boolean brushFill)
  {
  	this.addPath(item,penFill,brushFill,false);
  }
  
  /**
   * The pen and brush come from the state only when requested. With reverse set, a non-null state
   * brush is replaced by a solid brush of the state's brush color; a null brush stays null.
   */
  private void addPath(final GlyphGroup item,final boolean penFill,
    final boolean brushFill,final boolean reverse)
  {
  	final DeviceContext state=this.context.getStateRecord();
  	final Pen pen=penFill ? state.getCurrentPen() : null;
  	Brush brush=brushFill ? state.getDeviceTransform() : null;
  	if(reverse && brush != null)
     brush = new SolidBrush(state.getBrushColor());
  	this.addStyledItem(item,pen,brush);
  }
  
  /**
   * Unlike addStyledItem, this applies no mapping transform: any transform the group carries is
   * pushed into its children and then removed.
   */
  private void addItem(final GlyphGroup group)
  {
  	// bake the group transform into its elements
    if(group.getImage()!=null)
    {
     group.applyToChildren(group.getImage());
     group.setSink(null);
    }
    this.currentPicture.addChild(group);
  }
  
  /**
   * After the arc, a one-point subpath at the arc's start point returns the figure to where it
   * began; it is both stroked and filled.
   */
  @Override
  final void drawStroke(final FloatRectangle bounds,final FloatPoint start,
   final FloatPoint end)
  {
  	final GlyphGroup path = new GlyphGroup();
  	final PathBuilder state = new PathBuilder();
  	path.addChild(state);
  	final GeodesicCircle axis=
  	 new AngleCalculator()
  	 	.angleBetweenDirected(bounds,start,end,
  	  		1);
  	state.addPaths(axis);
  	final DrawContext sub=new DrawContext();
  	sub.getPoints().add(axis.getStartPoint());
  	state.addChild(sub);
  	this.addElement(path,true,true);
  }

	/**
	 * Flushes any clip into the layer being closed, then restores the picture saved by the
	 * matching onStart.
	 */
	@Override
	final void beginLayer()
	{
		this.addInitialClip();
		this.currentPicture=(ShapeElement)this.pictureHolder.pop();
	}

	@Override
	final void beginGroup(final FloatRectangle bounds)
	{
		// reset runs first, so the clip is emitted under the old region before the region is
		// narrowed to bounds.
		this.reset();
		this.context.getStateRecord().getClipRegion()
   		.intersectRect(bounds);
	}

	@Override
	final void endGroup()
	{
		final FloatSize frame = this.context.getHeader().getSize();
    this.context.updateBounds(frame);
    this.context.getStateRecord().setViewportExtent(frame);
	}

	/**
	 * An empty array is ignored. In path mode the points are appended as segments and the subpath
	 * stays open; otherwise a pen-only group is added.
	 */
	@Override
	final void drawPolygons(final FloatPoint[] points)
	{
		if(points.length>0)
    {
    	if(this.inPath)
    	{
		  	this.ensurePendingList();
		  	this.pathBuilder.addSegments(points);
		  	return;
    	}
    	final GlyphGroup path = new GlyphGroup();
	  	path.addChild(PathBuilder.fromPoints(points));
	  	this.addElement(path,true,false);
    }
	}

	/**
	 * The pen and brush are passed in rather than read from the state. An empty region cache
	 * produces a group with no children, which is still added if a pen or brush is given.
	 */
	@Override
	final void applyStyle(final PageIndex source,
   final Pen pen,final Brush brush)
  {
		final GlyphGroup path=new GlyphGroup();
    // Each rectangle of the region is added to the group. With no entries, the group has no
    // path.
    for(int i=0;i<source.getCache().size();i++)
    {
    	path.addChild(PathBuilder.fromShape(
    		source.getCache().get(i)));
    }
    this.addStyledItem(path,pen,brush);
	}

	/**
	 * Strokes and fills the recorded path when at least one of brush or pen exists; the open
	 * subpath is first moved in unflagged. With neither, pendingPath stays pending.
	 */
	@Override
	final void endPaths()
	{
		final Brush brush = this.context.getStateRecord().getDeviceTransform();
    final Pen pen = this.context.getStateRecord().getCurrentPen();
    if(this.pendingPath!=null && (brush!=null || pen!=null))
    {
     this.setClipped(false);
     this.pendingPath.setStyle(brush);
     this.pendingPath.setFill(pen);
     this.closePendingPath();
    }
	}

	/**
	 * corner holds the full ellipse size, so the radii are half of it. For bounds (0,0,100,50) and
	 * corner 20x10 the radii are 10x5, the top edge runs from (10,0) to (90,0), and the first arc
	 * lies in (80,0,20,10) from (90,0) to (100,5). The edges then continue right, bottom and left,
	 * each followed by its corner arc.
	 */
	@Override
	final void drawRoundRect(final FloatRectangle bounds,final FloatSize corner)
	{
		final GlyphGroup path = new GlyphGroup();
  	final PathBuilder state = new PathBuilder();
  	path.addChild(state);
  	final FloatSize radius=new FloatSize(corner.getWidth()
  	 /2f,corner.getHeight()/2f);
  	final DrawContext top=new DrawContext();
  	top.getPoints().add(new FloatPoint(bounds.getMinX()+radius.getWidth(),bounds.getMinY()));
  	top.getPoints().add(new FloatPoint(bounds.getMaxX()-radius.getWidth(),bounds.getMinY()));
  	state.addChild(top);
  	final AngleCalculator calculator=new AngleCalculator();
  	state.addPaths(calculator.angleBetween(new FloatRectangle(bounds.getMaxX()
  	 -corner.getWidth(),bounds.getMinY(),corner.getWidth(),corner.getHeight()),
  	  new FloatPoint(bounds.getMaxX()-radius.getWidth(),bounds.getMinY()),
  	  new FloatPoint(bounds.getMaxX(),bounds.getMinY()+radius.getHeight())));
  	final DrawContext right=new DrawContext();
  	right.getPoints().add(new FloatPoint(bounds.getMaxX(),bounds.getMaxY()-radius.getHeight()));
  	state.addChild(right);
  	state.addPaths(calculator.angleBetween(new FloatRectangle(bounds.getMaxX()
  	 -corner.getWidth(),bounds.getMaxY()-corner.getHeight(),corner.getWidth(),corner.getHeight()),
  	  new FloatPoint(bounds.getMaxX(),bounds.getMaxY()-radius.getHeight()),
  	  new FloatPoint(bounds.getMaxX()-radius.getWidth(),bounds.getMaxY())));
  	final DrawContext bottom=new DrawContext();
  	bottom.getPoints().add(new FloatPoint(bounds.getMinX()+radius.getWidth(),bounds.getMaxY()));
  	state.addChild(bottom);
  	state.addPaths(calculator.angleBetween(new FloatRectangle(bounds.getMinX(),
  	 bounds.getMaxY()-corner.getHeight(),corner.getWidth(),corner.getHeight()),
  	  new FloatPoint(bounds.getMinX()+radius.getWidth(),bounds.getMaxY()),
  	  new FloatPoint(bounds.getMinX(),bounds.getMaxY()-radius.getHeight())));
  	final DrawContext left=new DrawContext();
  	left.getPoints().add(new FloatPoint(bounds.getMinX(),bounds.getMinY()+radius.getHeight()));
  	state.addChild(left);
  	state.addPaths(calculator.angleBetween(new FloatRectangle(bounds.getMinX(),
  	 bounds.getMinY(),corner.getWidth(),corner.getHeight()),
  	  new FloatPoint(bounds.getMinX(),bounds.getMinY()+radius.getHeight()),
  	  new FloatPoint(bounds.getMinX()+radius.getWidth(),bounds.getMinY())));
  	this.addElement(path,true,true);
	}

	/**
	 * Same as drawBitmap, except the copied mapping transform is also multiplied by matrix.
	 */
	@Override
	final void drawTransformedBitmap(final FloatRectangle bounds,
   final AffineMatrix matrix,final byte[] buffer)
	{
		final ShapeElement element=new ShapeElement();
    final FloatPoint location = new FloatPoint(bounds.getMinX(),
     bounds.getMinY());
    final FloatSize size = new FloatSize(bounds.getWidth(),
     bounds.getHeight());
    element.addChild(new FrameImage(location,size,buffer));
    element.setSink(this.context.getStateRecord().getMappingTransform().copy());
    element.getImage().multiply(matrix,0);
    this.currentPicture.addChild(element);
	}

	@Override
	final void setLabel(final FloatPoint point,final Color2 textColor)
	{
		// A zero-length segment at point, stroked in textColor and never filled.
		final GlyphGroup group=GlyphGroup.ofCorners(point,
   		point);
    final Pen pen=new Pen(textColor);
    this.addStyledItem(group,pen,null);
	}
	
	@Override
	final void endFeature(final FloatRectangle bounds)
	{
		//pen brush
		this.addElement(GlyphGroup.ofPath(bounds),true,true);
	}
	
	@Override
	final void flushFeatures()
	{
		this.flushPendingPath();
	}
	
	/**
	 * Descends into a new child picture and saves the parent for beginLayer.
	 */
	@Override
	final void onStart()
	{
		this.pictureHolder.push(this.currentPicture);
    final ShapeElement layer=new ShapeElement();
    this.currentPicture.addChild(layer);
    this.currentPicture=layer;		
	}
	
	@Override
	final void onLayerStart(final FloatRectangle bounds)
	{
		// Starts a fresh sibling picture, then removes bounds from the clip region.
		this.reset();
		this.context.getStateRecord().getClipRegion().excludeRect(bounds);
	}
	
	@Override
	final void drawMultiPolygons(final FloatPoint[][] source)
	{
		if(source.length>0)
    {
      if(this.inPath)
      { 
		    // ensurePendingList runs on each pass because setClipped clears the builder, so each
		    // sub-array becomes its own flagged subpath.
		    for(final FloatPoint[] points:source)
        {
         this.ensurePendingList();
         this.pathBuilder.addPolyline(points);
         this.setClipped(true);
        }
         return;
       }
      this.addElement(PolygonFactory.buildPaths(source,true),
       true,true);
    }
	}
	
	@Override
	final void closeShape()
	{
		this.setClipped(true);
	}
	
	@Override
	final void drawLabel(final FloatPoint point,final String text)
	{
		this.drawText(point,text);
	}
	
	/**
	 * Adds a sibling picture that takes the current picture's transform and becomes the target.
	 * The root picture always has result as its parent, so it is attached.
	 */
	@Override
	final void reset()
	{
		this.addInitialClip();
		final ShapeElement picture = new ShapeElement();
		final CompositeNode parent = (CompositeNode)this.currentPicture.getParent();
	  picture.setSink(this.currentPicture.getImage());
		if(parent != null)
    {
     parent.addChild(picture);
    }
    this.currentPicture = picture;
	}
	
	/**
	 * In path mode the polyline is appended and then moved into pendingPath flagged; otherwise it
	 * is drawn with pen and brush.
	 */
	@Override
	final void drawLines(final FloatPoint[] source)
	{
	  if(source.length>0)
    {
    	if(this.inPath)
      {
		    this.ensurePendingList();
		  	//append path
		  	this.pathBuilder.addPolyline(source);
		  	this.setClipped(true);
		  	return;
      }
    	this.addElement(PolygonFactory.buildPath(source,true),true,true);		
    }
	}
	
	/**
	 * Only null is skipped, so an empty array still adds a group outside path mode. In path mode
	 * each sub-array is moved in as its own unflagged subpath.
	 */
	@Override
	final void drawMultiLines(final FloatPoint[][] source)
	{
		if(source!=null)
    {
    	if(this.inPath)
      {
		  	for(final FloatPoint[] points:source)
		  	{
		     this.ensurePendingList();
		     this.pathBuilder.addPolyline(points);
		     this.setClipped(false);
		  	}
		   	return;
      }
      this.addElement(PolygonFactory.buildPaths(source,false),true,false);
    }
	}
	
	
	/**
	 * Draws from the renderer's current point to end and does not itself move the current point.
	 * In path mode the segment stays in the open builder.
	 */
	@Override
	final void drawPoint(final FloatPoint end)
	{
		if(this.inPath)
    {
     this.ensurePendingList();
     final FloatPoint[] points=(FloatPoint[])ArrayBase.getInnerArray(
      ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class),2));
     this.context.getPoint().copyTo(points[0]);
     end.copyTo(points[1]);
     this.pathBuilder.addPolyline(points);
    }
    else
    {
     final GlyphGroup item = GlyphGroup.ofCorners(this.context.getPoint(), end);
     this.addElement(item,true,false);
    }		
	}
	
	@Override
	final void beginPath(final FloatRectangle bounds)
	{
	  //fill brush
    this.addElement(GlyphGroup.ofPath(bounds),false,true);
	}
	
	/**
	 * Strokes the recorded path with the state pen and leaves it pending when there is no pen.
	 */
	@Override
	final void finishPath()
	{
  	final Pen pen = this.context.getStateRecord().getCurrentPen();	
  	if(this.pendingPath!=null && pen!=null)
    {
     this.setClipped(false);
     this.pendingPath.setFill(pen);
     this.closePendingPath();
   	}
	}
	
	/**
	 * The extra subpath from the arc center to its start point closes the figure through the
	 * center before it is stroked and filled.
	 */
	@Override
	final void drawArc(final FloatRectangle bounds,
   final FloatPoint start,final FloatPoint end)
	{
		final GlyphGroup path = new GlyphGroup();
  	final PathBuilder state = new PathBuilder();
  	path.addChild(state);
  	final GeodesicCircle axis=
  	 new AngleCalculator()
  	 	.angleBetweenDirected(bounds,start,end,
  	  		1);
  	state.addPaths(axis);
  	final DrawContext sub=new DrawContext();
  	sub.getPoints().add(axis.getCenter());
  	sub.getPoints().add(axis.getStartPoint());
  	state.addChild(sub);
  	this.addElement(path,true,true);
	}
	
	@Override
	final void setText(final FloatPoint point,final String text)
	{
		this.drawText(point,text);
	}
	
	/**
	 * The open subpath is moved in before the transform is captured, and inPath is cleared last
	 * because flushPendingPath acts only while it is true. pendingPath itself stays for a later
	 * endPaths, finishPath, finish or flush.
	 */
	@Override
	final void endFrame()
	{
		this.setClipped(false);
  	this.flushPendingPath();
  	this.inPath=false;
	}
	
	/**
	 * Like drawPolygons, except a non-path-mode outline is built with the open-figure flag false.
	 */
	@Override
	final void drawRing(final FloatPoint[] source)
	{
		if(source.length>0)
    {
    	if(this.inPath)
    	{
		  	this.ensurePendingList();
		  	this.pathBuilder.addPolyline(source);
		  	return;
    	}
    	this.addElement(PolygonFactory.buildPath(source,false),true,false);
    }
	}
	
	/**
	 * Only the arc itself is drawn, using the undirected angleBetween, and it is stroked without a
	 * fill.
	 */
	@Override
	final void drawCurve(final FloatRectangle bounds,
   final FloatPoint start,final FloatPoint end)
	{
		final GlyphGroup path = new GlyphGroup();
  	final PathBuilder state = new PathBuilder();
  	path.addChild(state);
    final GeodesicCircle result=new AngleCalculator()
     .angleBetween(bounds,start,end);
    state.addPaths(result);
    this.addElement(path,true,false);
	}
	
	
	@Override
	final void drawBitmap(final FloatRectangle bounds,final byte[] buffer)
	{
		final ShapeElement element=new ShapeElement();
    final FloatPoint location = new FloatPoint(bounds.getMinX(),
     bounds.getMinY());
    final FloatSize size = new FloatSize(bounds.getWidth(),
     bounds.getHeight());
    element.addChild(new FrameImage(location,size,buffer));
    element.setSink(this.context.getStateRecord().getMappingTransform().copy());
    this.currentPicture.addChild(element);
	}
	
	/**
	 * Fills the recorded path with the state brush, moving any open subpath in flagged; it does
	 * nothing without a brush.
	 */
	@Override
	final void finish()
	{
		final Brush brush=this.context.getStateRecord().getDeviceTransform();
    if(this.pendingPath!=null &&  brush!=null)
    {
     this.setClipped(true);
     this.pendingPath.setStyle(brush);
     this.closePendingPath();
    }
	}

	/**
	 * Does nothing when no subpath is open; otherwise it flags the builder, appends it to
	 * pendingPath and clears it, so the next recording call starts a new builder.
	 */
	@Override
	public final void setClipped(final boolean value)
	{
		final PathBuilder state = this.pathBuilder;
  	if(state==null)
     return;
  	state.setFlagged(value);
  	this.pendingPath.addChild(state);
  	this.pathBuilder=null;
	}

	@Override
	final void setTransform(final FloatRectangle bounds)
	{
		final GlyphGroup path = new GlyphGroup();
  	final PathBuilder state = new PathBuilder();
  	path.addChild(state);
  	// A full ellipse inscribed in bounds, stroked and filled.
  	final GeodesicCircle axis=new GeodesicCircle(bounds);
  	state.addPaths(axis);
  	this.addElement(path,true,true);
	}

	/**
	 * Unlike closePendingPath, this goes through addItem, so the path's transform is pushed into
	 * its subpaths.
	 */
	@Override
	final void flush()
	{
		if(this.pendingPath==null)
     return;
    this.setClipped(true);
    this.addItem(this.pendingPath);
    this.pendingPath=null;
	}

	@Override
	final void setOrigin(final FloatRectangle bounds)
	{
		// With reverse, the fill uses a solid brush of the brush color, and only if the state
		// holds a brush.
		this.addPath(GlyphGroup.ofPath(bounds),false,true,true);
	}

	@Override
	final void begin()
	{
		// Any earlier pendingPath that was never attached is dropped here.
		this.inPath=true;
		this.pendingPath=new GlyphGroup();
	}

	
	@Override
	final void close()
	{
		// Outside path mode pendingPath may be null, so the fill mode is set only while recording.
		if(this.inPath)
    {
     this.pendingPath.setIndex(MetafileRenderer.toPolyFillMode(
        this.context.getStateRecord().getGraphicsMode()));
    }
	}

}
