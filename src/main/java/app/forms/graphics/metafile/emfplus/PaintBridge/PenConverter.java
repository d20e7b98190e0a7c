package app.forms.graphics.metafile.emfplus.PaintBridge;

import app.forms.system.graphics.core.drawing2d.ScalableShape;
import app.forms.system.graphics.core.drawing2d.PathStroke;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.graphics.vector.format.records.PenGeometry;
import app.forms.graphics.vector.format.records.ItemType;
import app.forms.graphics.vector.format.records.PenFillRecord;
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
   */
  public static DashedStroke convertPen( ItemType source )
  {
    final DashedStroke brush = new DashedStroke( 
            BrushConverter.convertBrush( source.getBrush() ) );
    final PenGeometry data = source.getGeometry();
    final float srcWidth = data.getWidth();
    float width;
    width = ( float ) DrawingUnits.convertValue( data.getUnit(), 
            2, srcWidth );
    brush.setWidth( width );
    final Mesh mesh = data.getMesh();
    if ( mesh != null )
    {
      // each flag bit marks an optional pen property as present
      final int flags = data.getFlags();
      // Each bit is tested on its own, so any mix of properties may be set. Bit 0x0001 replaces
      // the brush passed to the constructor.
      if ( ( flags & 0x0001 ) > 0 )
        brush.setBrush( EmfPlusUtils.toBrushRecord( mesh.getBrush() ) );
      if ( ( flags & 0x0002 ) > 0 )
        brush.setDashStyle( mesh.getDashStyle() );
      if ( ( flags & 0x0004 ) > 0 )
        brush.setPattern( mesh.getPattern() );
      if ( ( flags & 0x0008 ) > 0 )
        brush.setMiter( mesh.getMiter() );
      if ( ( flags & 0x0010 ) > 0 )
        brush.setCap( mesh.getCap() );
      if ( ( flags & 0x0020 ) > 0 )
        brush.setJoin( mesh.getJoin() );
      if ( ( flags & 0x0040 ) > 0 )
        brush.setScale( mesh.getScale() );
      if ( ( flags & 0x0080 ) > 0 )
        brush.setPhase( mesh.getPhase() );
      // When this bit is set, the start cap must be non-null, since its value is read directly.
      // The line-join and custom-cap bits below require the same of their objects.
      if ( ( flags & 0x0100 ) > 0 )
        brush.setStartCap( mesh.getStartCap().getValue() );
      if ( ( flags & 0x0200 ) > 0 )
        brush.setEndCap( mesh.getEndCap() );
      if ( ( flags & 0x0400 ) > 0 )
        brush.setLineJoin( mesh.getLineJoin().getValue() );
      if ( ( flags & 0x0800 ) > 0 )
        brush.setCustomStart( convertLineCap( mesh.getCustomStart()
                .getCapRecord() ) );
      if ( ( flags & 0x1000 ) > 0 )
        brush.setCustomEnd( convertLineCap( mesh.getCustomEnd()
                .getCapRecord() ) );
    }
    return brush;
  }

  /**
   * Builds a path-based cap for depth 0. Depth 1 maps its fields onto a ScalableShape. Any depth
   * reaches the exception unless it returned first.
   */
  private static PathStroke convertLineCap(
          ScopeRecord capRecord )
  {
    switch ( capRecord.getDepth() )
    {
    case 0:
      final PenFillRecord source = ( PenFillRecord ) capRecord.getScope();
      // Both paths are optional. Each is null when the scope or its record is missing, and
      // PathStroke receives the null as is.
      final GlyphPath strokePath = ( source.getScope() != null )
              && ( source.getScope().getPathRecord() != null ) ? 
                      PathConverter.convertPathData( 
              source.getScope().getPathRecord().getPathData() )
              : null;
      final GlyphPath fillPath = ( source.getScope() != null )
              && ( source.getScope().getEndRecord() != null ) ? 
                      PathConverter.convertPathData( 
              source.getScope().getEndRecord().getData() ) : null;
      final PathStroke path = new PathStroke( strokePath, fillPath );
      path.setCap( source.getCap() );
      path.setStrokeWidth( source.getWidth() );
      // The start and end indices are passed as a pair and are not checked against each other
      // here.
      path.setIndexRange( source.getStartIndex(), source.getEndIndex() );
      path.setCount( source.getCount() );
      path.setOpacity( source.getOpacity() );
      return path;
    case 1:
      final CustomCapRecord customSource = ( CustomCapRecord ) capRecord
              .getScope();
      final ScalableShape shape = 
              new ScalableShape(
              customSource.getPath(),
              customSource.getWidth(), customSource.getHeight() );
      shape.setOffset( customSource.getInset() );
      shape.setSize( customSource.getLeft(), customSource.getBottom() );
      shape.setMargin( customSource.getTop() );
      shape.setAlpha( customSource.getAlpha() );
      shape.setAlpha( customSource.getAlpha() );
      break;
    }
    throw new IllegalArgumentException( "Unexpected type of CustomLineCap: "
            + capRecord.getDepth() );
  }
}
