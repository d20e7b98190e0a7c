/*
 * Holds mutable state with package access: a number stack, an integer map, four blend weights,
 * three UnitVector values and two ScalarFunction values, plus current coordinates, a path flag, a
 * hint count and two scales. The constructor gives every field a starting value before any other
 * code reads it.
 */
package app.forms.fonts.core;

import app.forms.core.collections.ObjectMap;

final class BoundsTracker
{
  OutlineRecorder hintFlags;

  double stemWidth;

  int lenIV;

  OutlineRecorder blueValues;

  OutlineRecorder otherBlues;

  int stdHW;

  int stdVW;

  OutlineRecorder targetZone;

  PsNumberStack stack = new PsNumberStack();

  ObjectMap<Integer, Integer> indexMap = new ObjectMap<Integer, Integer>();

  double[] blendWeights = new double[4];

  UnitVector transform;

  UnitVector inverseTransform;

  UnitVector matrix;

  ScalarFunction startPoint;

  ScalarFunction currentPoint;

  int currentX;

  int currentY;

  boolean pathOpen;

  int hintCount;

  int scaleX;

  int scaleY;

  public BoundsTracker()
  {
    for (int i = 0; i < 4; i++)
    {
      blendWeights[i] = 0;
    }
    // Each UnitVector starts from set(1, 0), and both points start as new AddCombiner instances.
    transform = new UnitVector();
    transform.set(1, 0);
    inverseTransform = new UnitVector();
    inverseTransform.set(1, 0);
    matrix = new UnitVector();
    matrix.set(1, 0);
    startPoint = new AddCombiner();
    currentPoint = new AddCombiner();
    currentX = 0;
    currentY = 0;
    // The path starts open, and hintCount, scaleX and scaleY start at 1, unlike the coordinates,
    // which start at 0.
    pathOpen = true;
    hintCount = 1;
    scaleX = 1;
    scaleY = 1;
  }
}
