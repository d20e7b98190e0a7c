/*
 * Renders an SVG node into a new PNG image sized from the render result, and draws raster images
 * at a page point through ImageDrawer. The rendering size is kept as a SizeF that both accessors
 * copy, and open reads it again on every call.
 */
package app.forms.imaging.internal.core.pipeline;

import app.forms.engine.drawing.impl.util.NumberUtil;
import app.forms.graphics.vector.records.rendering.ImageDrawer;
import app.forms.graphics.svg.engine.render.SvgRenderer;
import app.forms.engine.drawing.model.shapes.Rotator;
import lib.graphics.core.runtime.drawing.base.svg.NodeInfo;
import app.forms.core.internal.port.system.geometry.Dimension;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.Point2;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.png.PngImage;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.SizeF;
import app.forms.imaging.drawing.FrameSource;

public class DefaultPipelineStage implements PipelineStage {

  /**
   * getState and setState both copy, so no caller ever holds a reference to this field.
   */
  private SizeF state = new SizeF();

  public SizeF getState() {
    return this.state.copy();
  }

  @Override
  public void run( Rotator global, RasterImage raster, Point2 pagePoint, ByteArraySource[] sources ) {
    // Clears the caller's first slot, so sources must have at least one element.
    sources[ 0 ] = null;
    ImageDrawer.drawImage( global, raster, pagePoint );
  }

  @Override
  public FrameSource open( NodeInfo node, Rotator[] global ) {
    FrameSource source = null;

    SvgRenderer renderer = new SvgRenderer();
    try {
      // render the document at the configured size
      global[ 0 ] = renderer.renderDocument( node, new Dimension( getState().getWidth(), getState().getHeight() ) );

      // initialize new image
      int width = Conversions.doubleToInt( MathUtils.ceil( NumberUtil.toDouble( global[ 0 ].getX() ) ) );
      // Rounding up before converting keeps a fractional extent from being cut short; for example,
      // an X of 10.2 gives a width of 11.
      int height = Conversions.doubleToInt( MathUtils.ceil( NumberUtil.toDouble( global[ 0 ].getY() ) ) );

      PngImage image = new PngImage( width, height );
      image.setProcessingEnabled( true );

      source = image;
    } finally {
      // The renderer is released in finally, so it is freed even when rendering or image creation
      // throws; the exception still propagates and nothing is returned.
      renderer.dispose();
    }
    return source;
  }

  public void setState( SizeF value ) {
    this.state = value.copy();
  }
}
