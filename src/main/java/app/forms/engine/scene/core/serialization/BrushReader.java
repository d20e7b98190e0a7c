/*
 * Rebuilds a Brush from the current markup element, choosing among solid, texture, hatch,
 * linear-gradient and path-gradient kinds by the element's name. readBrush opens a scope on the
 * first child of the current root, reads required properties through the shared PropertyReader,
 * and builds the brush. It then applies each optional property only when the reader reports it
 * present. The result goes into result[0] and is mirrored by the boolean return: a brush and true,
 * or null and false. The scope is disposed on every exit path.
 */
package app.forms.engine.scene.core.serialization;

import app.document.core.engine.format.markup.serialization.ThreadScope;
import app.forms.system.graphics.core.drawing2d.LineJoinStyle;
import app.forms.system.graphics.core.drawing2d.WrapMode;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Border;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.ColorStop;
import app.forms.lib.common.graphics.core.drawing.ColorTheme;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.RangeSpan;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.core.common.lang.base.types.StringIndex;

final class BrushReader {
   /**
    * Position in this index is the case number in readBrush: SolidBrush is 0 and PathGradientBrush
    * is 4.
    */
   private static final StringIndex BRUSH_TYPES = new StringIndex("SolidBrush", "TextureBrush", "HatchBrush", "LinearGradientBrush", "PathGradientBrush");
   private PropertyReader reader;

   public BrushReader(PropertyReader reader) {
      this.reader = reader;
   }

   public final boolean readBrush(Brush[] result) {
      // The scope wraps child 0 of the current root, so the switch below inspects that child's
      // name rather than the current element itself.
      ThreadScope scope = new ThreadScope(ThreadScope.getCurrent().getRoot().getChild(0));

      // The element name selects the brush kind; single-element arrays receive the values read by the property reader.
      try {
         // Any name not in BRUSH_TYPES falls through to default and ends with null and false after
         // the try block.
         switch(BRUSH_TYPES.indexOf(scope.getRoot().getName())) {
         case 0: {
            Color2[] colorHolder = new Color2[]{null};
            // For a solid brush Color is the only property, and it is required.
            boolean hasColor = this.reader.readColor("Color", colorHolder);
            Color2 color = colorHolder[0];
            if (hasColor) {
               result[0] = new SolidBrush(color);
               return true;
            }

            result[0] = null;
            return false;
         }
         case 1: {
            int[] resourceIdHolder = new int[]{0};
            // ResourceId is the one required property for a texture brush; everything after it is
            // optional and leaves the brush's own setting unchanged when absent.
            boolean hasResourceId = this.reader.readInt("ResourceId", resourceIdHolder);
            int resourceId = resourceIdHolder[0];
            if (hasResourceId) {
               // The resource id is resolved to raw bytes through the reader's converter, and
               // those bytes seed the texture brush.
               byte[] imageData = this.reader.getConverter().getResource(resourceId);
               EmbeddedFont textureBrush = new EmbeddedFont(imageData);
               AffineMatrix[] matrixHolder = new AffineMatrix[]{null};
               boolean hasTransform = this.reader.readMatrix("Transform", matrixHolder);
               AffineMatrix transform = matrixHolder[0];
               if (hasTransform) {
                  textureBrush.setStyle(transform);
               }

               int[] wrapModeHolder = new int[]{0};
               boolean hasWrapMode = this.reader.readEnum("WrapMode", WrapMode.class, wrapModeHolder);
               int wrapMode = wrapModeHolder[0];
               if (hasWrapMode) {
                  textureBrush.setDepth(wrapMode);
               }

               float[] opacityHolder = new float[]{0.0F};
               boolean hasOpacity = this.reader.readFloat("Opacity", opacityHolder);
               float opacity = opacityHolder[0];
               if (hasOpacity) {
                  textureBrush.setLowestY(opacity);
               }

               FloatRectangle imageArea = new FloatRectangle();
               FloatRectangle[] imageAreaHolder = new FloatRectangle[]{imageArea};
               boolean hasImageArea = this.reader.readBounds("ImageArea", imageAreaHolder);
               // The holder starts out pointing at imageArea, so this copy pulls in whatever the
               // reader placed there; the brush receives a copy only if ImageArea was present.
               imageAreaHolder[0].copyTo(imageArea);
               if (hasImageArea) {
                  textureBrush.applyDefaultStyle(imageArea.copy());
               }

               Color2[][] colorMapHolder = new Color2[][]{null};
               boolean hasColorMap = this.reader.readChildren("ColorMap", colorMapHolder);
               Color2[] colorMap = colorMapHolder[0];
               if (hasColorMap) {
                  textureBrush.setGlyphs(colorMap);
               }

               result[0] = textureBrush;
               return true;
            }

            result[0] = null;
            return false;
         }
         case 2: {
            Color2[] backgroundHolder = new Color2[]{null};
            Color2[] foregroundHolder = new Color2[]{null};
            // HatchStyle starts at 4, but that value is used only when complete is true, which
            // requires HatchStyle to have been read.
            int[] hatchStyleHolder = new int[]{4};
            // All three properties are required and are read in order, so a missing
            // BackgroundColor skips the two reads after it.
            boolean complete = this.reader.readColor("BackgroundColor", backgroundHolder) && this.reader.readColor("ForegroundColor", foregroundHolder) && this.reader.readEnum("HatchStyle", LineJoinStyle.class, hatchStyleHolder);

            Color2 background = backgroundHolder[0];
            Color2 foreground = foregroundHolder[0];
            int hatchStyle = hatchStyleHolder[0];
            if (complete) {
               // The constructor takes the style first and then foreground before background,
               // which is the reverse of the order in which the colors are read.
               result[0] = new RangeSpan(hatchStyle, foreground, background);
               return true;
            }

            result[0] = null;
            return false;
         }
         case 3: {
            FloatRectangle rectangle = new FloatRectangle();
            FloatRectangle[] rectangleHolder = new FloatRectangle[]{rectangle};
            double[] angleHolder = new double[]{0.0D};
            boolean[] scaledHolder = new boolean[]{false};
            // Rectangle, Angle and IsScaled are all required for a linear gradient; the rest are
            // optional and are applied after construction.
            boolean complete = this.reader.readBounds("Rectangle", rectangleHolder) && this.reader.readDouble("Angle", angleHolder) && this.reader.readBoolean("IsScaled", scaledHolder);
            rectangleHolder[0].copyTo(rectangle);
            double angle = angleHolder[0];
            boolean isScaled = scaledHolder[0];
            if (complete) {
               Border gradientBrush = new Border(rectangle.copy(), angle, isScaled);
               FloatPoint[] startPointHolder = new FloatPoint[]{new FloatPoint()};
               FloatPoint[] endPointHolder = new FloatPoint[]{new FloatPoint()};
               // The start and end points are handled together: nothing happens unless both
               // StartPoint and EndPoint are read.
               if (this.reader.readPointList("StartPoint", startPointHolder) && this.reader.readPointList("EndPoint", endPointHolder)) {
                  gradientBrush.copyStartEffectTo(startPointHolder[0]);
                  gradientBrush.copyEndEffectTo(endPointHolder[0]);
               }

               Color2[] colorHolder = new Color2[]{null};
               boolean hasStartColor = this.reader.readColor("StartColor", colorHolder);
               Color2 startColor = colorHolder[0];
               if (hasStartColor) {
                  gradientBrush.setStartColor(startColor);
               }

               // The colour holder is reused for EndColor; if EndColor is absent, hasEndColor is
               // false and the leftover start colour is never applied as the end colour.
               colorHolder[0] = startColor;
               boolean hasEndColor = this.reader.readColor("EndColor", colorHolder);
               Color2 endColor = colorHolder[0];
               if (hasEndColor) {
                  gradientBrush.setEndColor(endColor);
               }

               AffineMatrix[] matrixHolder = new AffineMatrix[]{null};
               boolean hasTransform = this.reader.readMatrix("Transform", matrixHolder);
               AffineMatrix transform = matrixHolder[0];
               if (hasTransform) {
                  gradientBrush.setStyle(transform);
               }

               int[] wrapModeHolder = new int[]{0};
               boolean hasWrapMode = this.reader.readEnum("WrapMode", WrapMode.class, wrapModeHolder);
               int wrapMode = wrapModeHolder[0];
               if (hasWrapMode) {
                  gradientBrush.setDepth(wrapMode);
               }

               float[][] blendHolder = new float[][]{null};
               boolean hasBlendFactors = this.reader.readFloatArray("BlendFactors", blendHolder);
               float[] blendFactors = blendHolder[0];
               if (hasBlendFactors) {
                  gradientBrush.setStartValues(blendFactors);
               }

               // The blend holder is reused the same way: the factors left in it are not applied
               // as positions, because hasBlendPositions gates the setter.
               blendHolder[0] = blendFactors;
               boolean hasBlendPositions = this.reader.readFloatArray("BlendPositions", blendHolder);
               float[] blendPositions = blendHolder[0];
               if (hasBlendPositions) {
                  gradientBrush.setEndValues(blendPositions);
               }

               ColorStop[][] interpolationHolder = new ColorStop[][]{null};
               boolean hasInterpolation = this.reader.readPoints("InterpolationColors", interpolationHolder);
               ColorStop[] interpolationColors = interpolationHolder[0];
               if (hasInterpolation) {
                  gradientBrush.setStops(interpolationColors);
               }

               result[0] = gradientBrush;
               return true;
            }

            result[0] = null;
            return false;
         }
         case 4: {
            FloatPoint centerPoint = new FloatPoint();
            GlyphGroup[] pathHolder = new GlyphGroup[]{null};
            FloatPoint[] centerPointHolder = new FloatPoint[]{centerPoint};
            // A path gradient requires both a Path reference and a CenterPoint, read in that
            // order.
            boolean complete = this.reader.readReference("Path", pathHolder) && this.reader.readPointList("CenterPoint", centerPointHolder);

            CompositeNode pathNode = pathHolder[0];
            centerPointHolder[0].copyTo(centerPoint);
            if (complete) {
               // The brush is built from the first child of the referenced node, cast to
               // GlyphGroup, together with a copy of the centre point.
               ColorTheme pathBrush = new ColorTheme((GlyphGroup)pathNode.getChild(0), centerPoint.copy());
               float[][] blendHolder = new float[][]{null};
               boolean hasBlendFactors = this.reader.readFloatArray("BlendFactors", blendHolder);
               float[] blendFactors = blendHolder[0];
               if (hasBlendFactors) {
                  pathBrush.setStartValues(blendFactors);
               }

               // As in the linear case, the reused holder matters only if BlendPositions is read.
               blendHolder[0] = blendFactors;
               boolean hasBlendPositions = this.reader.readFloatArray("BlendPositions", blendHolder);
               float[] blendPositions = blendHolder[0];
               if (hasBlendPositions) {
                  pathBrush.setEndValues(blendPositions);
               }

               AffineMatrix[] matrixHolder = new AffineMatrix[]{null};
               boolean hasTransform = this.reader.readMatrix("Transform", matrixHolder);
               AffineMatrix transform = matrixHolder[0];
               if (hasTransform) {
                  pathBrush.setStyle(transform);
               }

               int[] wrapModeHolder = new int[]{0};
               boolean hasWrapMode = this.reader.readEnum("WrapMode", WrapMode.class, wrapModeHolder);
               int wrapMode = wrapModeHolder[0];
               if (hasWrapMode) {
                  pathBrush.setDepth(wrapMode);
               }

               Color2[] centerColorHolder = new Color2[]{null};
               boolean hasCenterColor = this.reader.readColor("CenterColor", centerColorHolder);
               Color2 centerColor = centerColorHolder[0];
               if (hasCenterColor) {
                  pathBrush.setAccent(centerColor);
               }

               ColorStop[][] interpolationHolder = new ColorStop[][]{null};
               boolean hasInterpolation = this.reader.readPoints("InterpolationColors", interpolationHolder);
               ColorStop[] interpolationColors = interpolationHolder[0];
               if (hasInterpolation) {
                  pathBrush.setStops(interpolationColors);
               }

               Color2[][] surroundHolder = new Color2[][]{null};
               boolean hasSurroundColors = this.reader.readChildren("SurroundColors", surroundHolder);
               Color2[] surroundColors = surroundHolder[0];
               if (hasSurroundColors) {
                  pathBrush.setColors(surroundColors);
               }

               FloatPoint focusScales = new FloatPoint();
               FloatPoint[] focusScalesHolder = new FloatPoint[]{focusScales};
               boolean hasFocusScales = this.reader.readPointList("FocusScales", focusScalesHolder);
               // FocusScales is handled like the other point properties: the value is copied out
               // of the holder, and a copy reaches the brush only if the property was read.
               focusScalesHolder[0].copyTo(focusScales);
               if (hasFocusScales) {
                  pathBrush.attachSecondary(focusScales.copy());
               }

               result[0] = pathBrush;
               return true;
            }

            result[0] = null;
            return false;
         }
         default:
            break;
         }
      } finally {
         // Disposal sits in finally so that the scope opened above is released on every return
         // inside the switch, not only on the default path.
         scope.dispose();
      }

      // Only the default path reaches this point; every case returns from inside the try.
      result[0] = null;
      return false;
   }
}
