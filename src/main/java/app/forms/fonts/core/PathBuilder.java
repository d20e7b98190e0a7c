/*
 * Accumulates up to seven points after reset and builds two AffineMatrix segments from them. reset
 * must run first because it allocates the coordinate arrays and sets dirty, and buildSegments
 * clears dirty again.
 */
package app.forms.fonts.core;

/**
 * Collects seven points (a relative start point followed by two groups of three)
 * and turns each group into a segment.
 */
final class PathBuilder {

  
  private AffineMatrix[] segments;  
  private boolean dirty = false; 
  private int argIndex; 
  
  
  
  private double[] ys1;
  private double[] xs1;
  private double[] ys2;  
  private double[] xs2;   
  
  
  private FontSource source;
  private double curX;
  private double curY;
  
  
  public PathBuilder(FontSource source) {
     this.source = source;
  }
  
  
  public final AffineMatrix[] getSegments() {
      return segments;
  }
  

  public final void buildSegments() {
      segments[0] = new AffineMatrix(xs1[0], ys1[0], xs1[1], ys1[1], xs1[2], ys1[2]);
      segments[1] = new AffineMatrix(xs2[0], ys2[0], xs2[1], ys2[1], xs2[2], ys2[2]);
      dirty = false;
  }  


  public final boolean isDirty() {
    return dirty;
  }


  public final void addPoint(double x, double y) {
    
      // Point 0 only sets the current position, point 1 is made absolute by adding that position,
      // points 2 and 3 are stored as given, points 4 to 6 fill the second group, and any later
      // points are ignored. For example, a current point of (10, 20) and a point 1 of (5, -3)
      // store (15, 17).
      switch (argIndex) {
          case 0:
              curX = x;
              curY = y;
              break;
          case 1:
              xs1[argIndex - 1] = x + curX;
              ys1[argIndex - 1] = y + curY;
              break;
          case 2:
          case 3:
              xs1[argIndex - 1] = x;
              ys1[argIndex - 1] = y;
              break;
          case 4:
          case 5:
          case 6:
              xs2[argIndex - 4] = x;
              ys2[argIndex - 4] = y;
              break;
          default:
              break;
      }
      ++argIndex;
  } 

  
  public final void reset() {
    dirty = true;
    this.argIndex = 0;
    this.segments = new AffineMatrix[2]; 
    
    this.ys1 = new double[3];
    this.xs1 = new double[3];
    this.ys2 = new double[3];
    this.xs2 = new double[3];
    
  } 
}
