/*
 * Pairs an array of PointRecord points with an array of float weights. The two are set
 * independently, so nothing checks that their lengths match.
 */
package app.forms.graphics.vector.format.records;

public class VertexList extends Entity {
   private PointRecord[] points;
   private float[] weights;

   public final float[] getWeights() {
      return this.weights;
   }

   public final void setWeights(float[] weights) {
      this.weights = weights;
   }

   public final void setPoints(PointRecord[] points) {
      this.points = points;
   }

   public final PointRecord[] getPoints() {
      return this.points;
   }
}
