/*
 * Builds a Pen from a Shader2. With no property the pen is transparent. Otherwise it takes its
 * brush from BrushConverter and its width from the joint weight. When the joint has a pose, the
 * pen also copies the dash, cap, join, miter and related settings from that pose.
 */
package app.forms.imaging.core.engine.convert;

import app.forms.internal.psd.model.Pose;
import app.forms.internal.psd.model.Shader2;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.Pen;

public final class ImageSpecBuilder {
   public static Pen build(Shader2 shader) {
      Pen pen;
      if (shader.getProperty() != null) {
         Brush brush = BrushConverter.convertBrush(shader.getProperty());
         pen = new Pen(brush, shader.getJoint().getWeight());
         if (shader.getJoint().getPose() != null) {
            Pose pose = shader.getJoint().getPose();
            int dashStyle = 0;
            // Lengths 0 to 4 pass through unchanged, and any other length leaves the dash style at
            // 0.
            switch(pose.getLength()) {
            case 0:
               dashStyle = 0;
               break;
            case 1:
               dashStyle = 1;
               break;
            case 2:
               dashStyle = 2;
               break;
            case 3:
               dashStyle = 3;
               break;
            case 4:
               dashStyle = 4;
            }

            pen.setDashStyle(dashStyle);
            pen.setCap(pose.getCount());
            // A dash array is set only when there are at least two values. A null holder, null
            // values or a single value leave it unset here.
            if (pose.getHolder() != null && pose.getHolder().getValues() != null && pose.getHolder().getValues().length > 1) {
               pen.setDashArray(pose.getHolder().getValues());
            }

            if (pose.getSection() != null) {
               pen.setDashPattern(pose.getSection().getValues());
            }

            pen.setFlatness(pose.getAngle());
            pen.setMiterLimit(pose.getScale());
            pen.setDashIndex(pose.getIndex());
            pen.setCompoundStyle(pose.getStride());
            pen.setJoin(pose.getMode());
            pen.setPhaseIndex(pose.getSize());
         }
      } else {
         pen = new Pen(Color2.TRANSPARENT);
      }

      return pen;
   }
}
