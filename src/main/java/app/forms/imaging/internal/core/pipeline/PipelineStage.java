/*
 * Defines a stage that opens an SVG node as a frame source and draws a raster at a page point;
 * DefaultPipelineStage writes into both array parameters.
 */
package app.forms.imaging.internal.core.pipeline;

import app.forms.engine.drawing.model.shapes.Rotator;
import lib.graphics.core.runtime.drawing.base.svg.NodeInfo;
import app.forms.core.shapes.Point2;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.FrameSource;

public interface PipelineStage {

  void run( Rotator global, RasterImage raster, Point2 pagePoint, ByteArraySource[] sources );

  FrameSource open( NodeInfo node, Rotator[] global );

}
