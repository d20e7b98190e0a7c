package app.forms.graphics.metafile.emfplus.PaintBridge;

import app.forms.system.graphics.core.drawing2d.ScalableShape;
import app.forms.system.graphics.core.drawing2d.PathStroke;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.graphics.vector.format.records.PenGeometry;
import app.forms.graphics.vector.format.records.ItemType;
import app.forms.graphics.vector.format.records.BoolDecoder;
import app.forms.graphics.vector.format.records.CustomCapRecord;
import app.forms.graphics.vector.format.records.ScopeRecord;
import app.forms.graphics.vector.format.records.Mesh;
import app.forms.drawing.internal.core.util.DrawingUnits;
import app.forms.core.internal.port.system.geometry.DashedStroke;

public class PenConverter
{
  /**
   * Creates a stroke from the pen's brush. It then converts the width from the pen's own unit to
   * unit 2 of DrawingUnits. Optional properties are read only when a mesh is present. Without one,
   * the stroke keeps the values DashedStroke gives it.
   * <p>
   * Pen geometry: capacity holds the pen data flags, alignment the pen unit. Mesh (the optional
   * pen data): transform, total = start cap, offset = end cap, ordinal = line join, scale = miter
   * limit, mode = dash style, level = dash cap, weight = dash offset, handler = dash pattern,
   * count = pen alignment, weights = compound array, relay / emitter = custom start / end cap.
   */
  public static DashedStroke convertPen( ItemType source )
  {
    final DashedStroke brush = new DashedStroke( 
            BrushConverter.convertBrush( source.getPdfObject() ) );
    final PenGeometry data = source.getGeometry();
    final float srcWidth = data.getWidth();
    float width;
    width = DrawingUnits.convertValue( data.getAlignment(), 
            2, srcWidth );
    brush.setWidth( width );
    final Mesh mesh = data.getMesh();
    if ( mesh != null )
    {
      // each flag bit marks an optional pen property as present
      final int flags = data.getCapacity();
      // Each bit is tested on its own, so any mix of properties may be set.
      if ( ( flags & 0x0001 ) > 0 )
        brush.setTransform( EmfPlusUtils.toBrushRecord( mesh.getTransform() ) );
      if ( ( flags & 0x0002 ) > 0 )
        brush.setStartCap( mesh.getTotal() );
      if ( ( flags & 0x0004 ) > 0 )
        brush.setEndCap( mesh.getOffset() );
      if ( ( flags & 0x0008 ) > 0 )
        brush.setLineJoin( mesh.getOrdinal() );
      if ( ( flags & 0x0010 ) > 0 )
        brush.setMiterLimit( mesh.getScale() );
      if ( ( flags & 0x0020 ) > 0 )
        brush.setDashStyle( mesh.getMode() );
      if ( ( flags & 0x0040 ) > 0 )
        brush.setDashCap( mesh.getLevel() );
      if ( ( flags & 0x0080 ) > 0 )
        brush.setDashOffset( mesh.getWeight() );
      // When one of the bits below is set, its object must be non-null, since its value is read
      // directly.
      if ( ( flags & 0x0100 ) > 0 )
        brush.setDashPattern( mesh.getHandler().getFloats() );
      if ( ( flags & 0x0200 ) > 0 )
        brush.setAlignment( mesh.getCount() );
      if ( ( flags & 0x0400 ) > 0 )
        brush.setCompoundArray( mesh.getWeights().getValues() );
      if ( ( flags & 0x0800 ) > 0 )
        brush.setCustomStartCap( convertLineCap( mesh.getRelay().getScope() ) );
      if ( ( flags & 0x1000 ) > 0 )
        brush.setCustomEndCap( convertLineCap( mesh.getEmitter().getScope() ) );
    }
    return brush;
  }

  /**
   * Builds a path-based cap for depth 0 and an arrow cap for depth 1; any other depth throws.
   * <p>
   * Depth 0 (BoolDecoder): source = fill path (ref) and stroke path (encoding), cursor = base
   * cap, threshold = base inset, index / length = start / end cap of the cap's stroke, mode =
   * its line join, scale = width scale. Depth 1 (CustomCapRecord): radius = width, weight =
   * height, enabled = filled, offset = middle inset, flags / index = start / end cap, count =
   * line join, ratio = width scale.
   */
  private static PathStroke convertLineCap(
          ScopeRecord capRecord )
  {
    switch ( capRecord.getDepth() )
    {
    case 0:
      final BoolDecoder source = ( BoolDecoder ) capRecord.getScope();
      // Both paths are optional. Each is null when the source or its record is missing, and
      // PathStroke receives the null as is.
      final GlyphPath fillPath = ( source.getSource() != null )
              && ( source.getSource().getRef() != null ) ? 
                      PathConverter.convertPathData( 
              source.getSource().getRef().getTarget() )
              : null;
      final GlyphPath strokePath = ( source.getSource() != null )
              && ( source.getSource().getEncoding() != null ) ? 
                      PathConverter.convertPathData( 
              source.getSource().getEncoding().getEntry() ) : null;
      final PathStroke path = new PathStroke( fillPath, strokePath,
              source.getCursor(), source.getThreshold() );
      // The start and end caps are passed as a pair and are not checked against each other
      // here.
      path.setIndexRange( source.getIndex(), source.getLength() );
      path.setCount( source.getMode() );
      path.setOpacity( source.getScale() );
      return path;
    case 1:
      final CustomCapRecord customSource = ( CustomCapRecord ) capRecord
              .getScope();
      final ScalableShape shape = 
              new ScalableShape(
              customSource.getRadius(),
              customSource.getWeight(), customSource.isEnabled() );
      shape.setOffset( customSource.getOffset() );
      shape.setIndexRange( customSource.getFlags(), customSource.getIndex() );
      shape.setCount( customSource.getCount() );
      shape.setOpacity( customSource.getRatio() );
      return shape;
    }
    throw new IllegalArgumentException( "Unexpected type of CustomLineCap: "
            + capRecord.getDepth() );
  }
}
