/*
 * Draws a scene tree from a PathBuilder onto a LayerBase by walking it depth-first and picking the
 * drawing call from each node's runtime type. ShapeElement groups only recurse, GlyphGroup nodes
 * become a path drawn with an optional pen and brush, PathLabel nodes become rotated text, and
 * FrameImage nodes become an image in an integer rectangle. A transform is handed down the
 * recursion, and each node combines its own matrix with its parent's. render() builds the tree
 * first. For a stream-backed EmfRenderer source, it also shifts the root so the stream's pixel
 * bounds start at the origin.
 */
package app.forms.engine.protocol.base.registry;

import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.Path2;
import app.forms.imaging.drawing.Pen;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.drawing.internal.core.converters.BrushConverter;
import app.forms.render.engine.model.builder.PathBuilder;
import imaging.sdk.core.framework.internal.shared.processing.ModelConverter;
import imaging.sdk.core.framework.internal.shared.processing.NodeConverter;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.core.render.graphics.image.EmfRenderer;
import imaging.internal.core.runtime.formats.codecs.graphics.FilterBase;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.codec.internal.BaseHolder.RectUtils;
import app.forms.system.drawing.impl.util.ResourceResolver;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.engine.graphics.render.layers.LayerBase;
import app.forms.imaging.records.StreamState;

public class SvgRenderer {
   /**
    * Supplies the tree through buildElements() and is also tested for being an EmfRenderer in
    * render().
    */
   private final PathBuilder source;
   /**
    * Receives every drawRecord, strokePath, drawText and drawEncoded call.
    */
   private final LayerBase target;

   public SvgRenderer(PathBuilder source, LayerBase target) {
      this.source = source;
      this.target = target;
   }

   // Draws a node and its children, combining each node's transform with the parent's.
   private void renderNode(SceneNode node, AffineMatrix parentTransform) {
      // Each cast below is tested for null before use, and a node that passes none of the four
      // tests draws nothing.
      ShapeElement group = Conversions.castNullable(node, ShapeElement.class);
      int i = 0;
      app.forms.imaging.drawing.ZoomLevel brush = null;
      AffineMatrix transform = null;
      if (group != null) {
         if (group.getImage() != null) {
            // multiply is applied to the result of copy(), not to the matrix held by the node.
            transform = group.getImage().copy();
         }

         // When both matrices are present they are combined. With only the parent's, a copy of it
         // is passed on, and with neither, the children get null.
         if (parentTransform != null) {
            if (transform == null) {
               transform = parentTransform.copy();
            } else {
               transform.multiply(parentTransform, 1);
            }
         }

         // Children receive the combined transform, so nesting accumulates: a translate on a group
         // and a scale on a child glyph both reach the glyph.
         for(; i < group.getChildCount(); ++i) {
            this.renderNode(group.getChild(i), transform);
         }
      } else {
         GlyphGroup path = Conversions.castNullable(node, GlyphGroup.class);
         float scale = 1.0F;
         if (path != null) {
            AffineMatrix pathTransform;
            if (path.getImage() != null) {
               pathTransform = path.getImage().copy();
            } else {
               pathTransform = null;
            }

            if (parentTransform != null) {
               if (pathTransform == null) {
                  pathTransform = parentTransform.copy();
               } else {
                  pathTransform.multiply(parentTransform, 1);
               }
            }

            Pen pen;
            if (path.getFill() != null) {
               // Pen scale follows the horizontal scale of the combined transform, e.g. a pen
               // scale of 2 under a scaleX of 0.5 becomes 1. With no transform, the factor stays
               // 1.
               float penScale = pathTransform != null ? pathTransform.getScaleX() : scale;
               pen = ModelConverter.toSettings(path.getFill());
               pen.setScale(pen.getScale() * penScale);
            } else {
               pen = null;
            }

            if (path.getStyle() != null) {
               brush = BrushConverter.convertBrush(path.getStyle());
            }

            // The brush is disposed in the finally block, so it is released even when conversion
            // or drawing throws.
            try {
               Path2 shape = NodeConverter.convertTree(path);
               if (pathTransform != null) {
                  // The combined transform is passed to the converted shape before it is drawn.
                  shape.handle(ModelConverter.toStruct(pathTransform));
               }

               // Without a style, the path goes to drawRecord with the pen alone, which may be
               // null. With a style, strokePath gets both pen and brush.
               if (brush == null) {
                  this.target.drawRecord(pen, shape);
               } else {
                  this.target.strokePath(pen, brush, shape);
               }
            } finally {
               if (brush != null) {
                  brush.dispose();
               }
            }

            // Children that are path figures are skipped, since they are part of this path's
            // own geometry.
            for(; i < path.getChildCount(); ++i) {
               if (!Conversions.isInstanceOf(path.getChild(i), app.forms.engine.drawing.model.shapes.PathBuilder.class)) {
                  this.renderNode(path.getChild(i), pathTransform);
               }
            }
         } else {
            PathLabel label = Conversions.castNullable(node, PathLabel.class);
            if (label != null) {
               if (label.getImage() != null) {
                  transform = label.getImage().copy();
               }

               if (parentTransform != null) {
                  if (transform == null) {
                     transform = parentTransform.copy();
                  } else {
                     transform.multiply(parentTransform, 1);
                  }
               }

               float angle;
               if (transform != null) {
                  // Rotation is read as atan2(shearX, scaleX) and turned into degrees for
                  // drawText. Font scale is the absolute value of scaleY·cos + shearX·sin, e.g.
                  // scaleX 2, scaleY 3, shearX 0 gives rotation 0, angle 0 and scale 3.
                  double rotation = MathUtils.atan2(transform.getShearX(), transform.getScaleX());
                  scale = MathUtils.absFloat((float)((double)transform.getScaleY() * MathUtils.cosine(rotation) + (double)transform.getShearX() * MathUtils.sine(rotation)));
                  angle = (float)(180.0 * rotation / 3.141592653589793);
               } else {
                  angle = 0.0F;
               }

               FloatPoint origin = label.getOrigin();
               if (transform != null) {
                  // The anchor point goes through the full transform, while rotation and scale
                  // reach the text only through angle and font scale.
                  origin = transform.transformPoint(origin);
               }

               // Coordinates are rounded before integer conversion.
               Point2 point = new Point2(Conversions.toInt(MathUtils.roundHalfEven(origin.getX()), 14), Conversions.toInt(MathUtils.roundHalfEven(origin.getY()), 14));
               Font2 font = ModelConverter.buildMatrix(label.getFont(), new ResourceResolver(), scale, 3);
               this.target.drawText(label.getText(), font, ModelConverter.toColorSpace(label.getPathAnchor()), point.getCoordX(), point.getCoordY(), angle);
            } else {
               FrameImage image = Conversions.castNullable(node, FrameImage.class);
               if (image != null) {
                  // Only the parent transform applies here; an image node's own matrix is not
                  // read.
                  float height = image.getAnchor().getHeight();
                  float width = image.getAnchor().getWidth();
                  float x = image.getPoint().getX();
                  float y = image.getPoint().getY();
                  FloatRectangle bounds = new FloatRectangle(x, y, width, height);
                  if (parentTransform != null) {
                     // The mapped rectangle is copied back into bounds, replacing the unmapped
                     // one.
                     parentTransform.mapRect(bounds).copyTo(bounds);
                  }

                  Rect2 rect = new Rect2(Conversions.toInt(bounds.getX(), 13), Conversions.toInt(bounds.getY(), 13), Conversions.toInt(bounds.getWidth(), 13), Conversions.toInt(bounds.getHeight(), 13));
                  this.target.drawEncoded(image.getImageData(), rect, 2);
               }
            }
         }
      }
   }

   public final void render() {
      FilterBase root = this.source.buildElements();
      app.forms.imaging.drawing.FloatRectangle bounds = null;
      EmfRenderer emf = Conversions.castNullable(this.source, EmfRenderer.class);
      StreamState stream = null;
      if (emf != null) {
         // Only an EmfRenderer whose source is a StreamState gets the origin shift; any other
         // source renders with the root's matrix unchanged.
         stream = Conversions.castNullable(emf.source, StreamState.class);
      }

      if (stream != null) {
         bounds = RectUtils.toPixelRect(stream);
         if (root.getImage() != null) {
            // The translation becomes minus the top-left of the pixel bounds, e.g. bounds at (100,
            // 50) give (-100, -50), moving that corner to the origin. A root without a matrix gets
            // an identity matrix with that translation.
            root.getImage().setTranslate(-bounds.getLeft(), -bounds.getTop());
         } else {
            root.setSink(new AffineMatrix(1.0F, 0.0F, 0.0F, 1.0F, -bounds.getLeft(), -bounds.getTop()));
         }
      }

      // The root starts with no parent transform, so only its own matrix, if any, applies.
      this.renderNode(root, (AffineMatrix)null);
   }
}
