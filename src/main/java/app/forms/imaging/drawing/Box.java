/*
 * Holds a 2D affine transform as six floats, a 2x2 linear part (scaleX, skewX over skewY, scaleY)
 * plus a translation, together with a bit-flag type that records which of those parts differ from
 * identity. Every mutator either recomputes type through updateType or patches it from the types
 * it combined, and mapPoints and the composition methods switch on type to take short paths for
 * pure translation, scale or shear. Composition runs in two directions: preConcat and the origin-0
 * forms set this to this × other, so the new step acts on points first, while concat with a
 * non-zero order, rotate and the non-zero-origin forms set this to other × this, so it acts last.
 * mapPoints is correct only while type carries a bit for every part whose values are non-zero.
 */
package app.forms.imaging.drawing;

import app.core.lib.engine.exceptions.XmpException;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;
import imaging.sdk.core.framework.internal.shared.processing.GeometryUtils;

/**
 * Matrix layout is [[scaleX, skewX, transX], [skewY, scaleY, transY]] acting on column vectors (x,
 * y, 1); getValues, toString and the six-argument constructor all use the column order scaleX,
 * skewY, skewX, scaleY, transX, transY.
 */
@Annotation2
public class Box {
  private static final int[] stateTable = { 4, 5, 4, 5, 2, 3, 6, 7 };
  // Bit flags: 1 = translation, 2 = scale, 4 = shear/rotation.
  private int type;
  /**
   * updateType sets this to type when type is 0 or 1 and to -1 otherwise; other methods patch it
   * alongside type, for example OR-ing in 1 when a translation bit is added.
   */
  private int typeCache;
  private float scaleX;
  private float scaleY;
  private float skewY;
  private float skewX;
  private float transX;
  private float transY;

  /**
   * Identity: the scales start at 1 and the other floats at 0, so the default type 0 and typeCache
   * 0 already match the values.
   */
  public Box() {
    scaleX = 1.0F;
    scaleY = 1.0F;
  }

  /**
   * Type is derived from the values by updateType, not passed in.
   */
  public Box(float scaleX, float skewY, float skewX, float scaleY, float transX, float transY) {
    this.scaleX = scaleX;
    this.skewY = skewY;
    this.skewX = skewX;
    this.scaleY = scaleY;
    this.transX = transX;
    this.transY = transY;
    updateType(); 
  }

  /**
   * Copies the six values and recomputes type and typeCache instead of copying them.
   */
  public Box(Box from) { 
    scaleX = from.scaleX;
    skewY = from.skewY;
    skewX = from.skewX;
    scaleY = from.scaleY;
    transX = from.transX;
    transY = from.transY;
    updateType(); 
  }

  /**
   * Reached from switch defaults when type lies outside 0 to 7.
   */
  private static void throwInvalidState() {
    throw new XmpException("missing case in transform state switch");
  }

  /**
   * Uses exact float comparisons: any non-zero skew sets the shear bit, with the scale bit added
   * unless both scales are 0; without skew, the scale bit is set unless both scales are exactly 1.
   * Example: scales (2, 2) with translation (0, 5) give 2 | 1 = 3. No skew with both scales 0
   * still gives 2 or 3.
   */
  private void updateType() {
    int i;
    if(skewX != 0.0F || skewY != 0.0F) {
      if(scaleX == 0.0F && scaleY == 0.0F) {
        i = transX == 0.0F && transY == 0.0F ? 4 : 5; 
      } else {
        i = transX == 0.0F && transY == 0.0F ? 6 : 7;
      }
    } else if(scaleX == 1.0F && scaleY == 1.0F) {
      i = transX == 0.0F && transY == 0.0F ? 0 : 1;
    } else {
      i = transX == 0.0F && transY == 0.0F ? 2 : 3;
    } 

    type = i;
    typeCache = i <= 1 ? i : -1;
  }

  /**
   * Each step is applied after the current transform, so mapped points are moved so the pivot sits
   * at the origin, rotated, then moved back, turning the result around pivot.
   */
  public final void rotateAbout(float degrees, FloatPoint pivot, int origin) { 
    translate(-pivot.getX(), -pivot.getY(), 1); 
    rotate(degrees, 1);
    translate(pivot.getX(), pivot.getY(), 1); 
  }

  /**
   * Returns a new array in the constructor's argument order, so passing its entries back to that
   * constructor rebuilds an equal box.
   */
  public final float[] getValues() {
    return new float[] { scaleX, skewY, skewX, scaleY, transX, transY };
  } 

  /**
   * Left-multiplies by [[cos, -sin], [sin, cos]], so the rotation acts after the existing
   * transform and also turns the translation. Multiples of 90 degrees swap and negate entries
   * directly, avoiding rounding from sine and cosine; for example 90 degrees on the identity gives
   * skewX -1 and skewY 1, mapping (1, 0) to (0, 1).
   */
  public final void rotate(float degrees, int origin) { 
    if(degrees == 0.0F){
      return;
    }

    float resultX, resultY;
    if(degrees != 90.0F && degrees != -270.0F){
      if(degrees != -90.0F && degrees != 270.0F){
        if(degrees == 180.0F || degrees == -180.0F){
          scaleX = -scaleX;
          skewX = -skewX;
          skewY = -skewY;
          scaleY = -scaleY;
          transX = -transX;
          resultY = -transY;
          transY = resultY;
          updateType();
          return;
        }

        double radians = GeometryUtils.toRadians(degrees);
        double sin = MathUtils.sine(radians);
        double cos = MathUtils.cosine(radians);
        // A cosine of exactly 1, as at 360 degrees, means no change, so the update and
        // reclassification are skipped.
        if (cos != 1.0){
          float old00 = scaleX;
          float old10 = skewY;
          scaleX = (float) (cos * old00 - sin * old10);
          skewY = (float) (sin * old00 + cos * old10);

          old00 = skewX;
          old10 = scaleY;
          skewX = (float) (cos * old00 - sin * old10);
          scaleY = (float) (sin * old00 + cos * old10);

          old00 = transX;
          old10 = transY;
          transX = (float) (cos * old00 - sin * old10);
          transY = (float) (sin * old00 + cos * old10);

          updateType();
        }
        return;
      }

      // For -90 or 270 degrees (cos 0, sin -1) the new first row is the old second row and the new
      // second row is the negated old first row.
      resultX = skewY;
      resultY = -scaleX;
      scaleX = resultX;
      skewY = resultY;
      resultX = scaleY;
      resultY = -skewX;
      skewX = resultX;
      scaleY = resultY;
      resultX = transY;
      resultY = -transX;
      transX = resultX;
      transY = resultY;
    } else {
      // For 90 or -270 degrees (cos 0, sin 1) the new first row is the negated old second row and
      // the new second row is the old first row.
      resultX = -skewY;
      resultY = scaleX;
      scaleX = resultX;
      skewY = resultY;
      resultX = -scaleY;
      resultY = skewX;
      skewX = resultX;
      scaleY = resultY;
      resultX = -transY;
      resultY = transX;
      transX = resultX;
      transY = resultY;
    } 
    updateType();
  }

  /**
   * Sets this to this × that, so that acts on a point before this does. Each branch specialises
   * the product for the two types, and several set type directly from the input types instead of
   * calling updateType.
   */
  public final void preConcat(Box that) {
    int thisType = this.type;
    int otherType = that.type;
    // This is the identity, so the product is just that: only the parts flagged in that's type are
    // copied, because the rest already hold identity values.
    if (thisType == 0) {
      if ((otherType & 2) != 0) {
        scaleX = that.scaleX;
        scaleY = that.scaleY;
      } 
      if ((otherType & 4) != 0) {
        scaleX = that.scaleX;
        skewX = that.skewX;
        skewY = that.skewY;
        scaleY = that.scaleY;
      } 
      if ((otherType & 1) != 0) {
        transX = that.transX;
        transY = that.transY;
      } 
      this.type = otherType;
      typeCache = that.typeCache;
    } else {
      if (otherType == 0)
        {
        return;
      } 
      // Pure translation or pure scale on the right reduce to applyTranslate or applyScale, which
      // compute this same product.
      if (otherType == 1) {
        applyTranslate(that.transX, that.transY);
        return;
      } 
      if (otherType == 2) {
        applyScale(that.scaleX, that.scaleY);
        return;
      } 
      // Shear-only that is [[0, that.skewX], [that.skewY, 0]]; multiplying by it on the right
      // swaps this's columns and scales them, so scale and shear trade places and XOR with 6 maps
      // 2 to 4, 3 to 5 and back.
      if (otherType == 4) {
        switch (thisType) {
          // Translation times shear keeps this's translation and takes that's skews.
          case 1:
            scaleX = 0.0F;
            skewX = that.skewX;
            skewY = that.skewY;
            scaleY = 0.0F;
            type = 5;
            typeCache = -1;
            return;
          case 2:
          case 3:
            skewX = scaleX * that.skewX;
            scaleX = 0.0F;
            skewY = scaleY * that.skewY;
            scaleY = 0.0F;
            type = thisType ^ 0x6;
            typeCache = -1;
            return;
          case 4:
          case 5:
            scaleX = skewX * that.skewY;
            skewX = 0.0F;
            scaleY = skewY * that.skewX;
            skewY = 0.0F;
            type = thisType ^ 0x6;
            typeCache = -1;
            return;
          // A full linear part keeps its type; its columns swap and are scaled.
          case 6:
          case 7:
            float otherSkewX = that.skewX;
            float otherSkewY = that.skewY;
            float oldScaleX = scaleX;
            scaleX = skewX * otherSkewY;
            skewX = oldScaleX * otherSkewX;
            float oldSkewY = skewY;
            skewY = scaleY * otherSkewY;
            scaleY = oldSkewY * otherSkewX;
            typeCache = -1;
            return;
          default:
            break;
        } 
      } 
      // The general product for that of type 3, 5, 6 or 7, specialised by this's type.
      float sx = that.scaleX;
      float sx2 = that.skewX;
      float tx = that.transX;
      float sy = that.skewY;
      float sy2 = that.scaleY;
      float ty = that.transY;
      switch (thisType) {
        // Pure translation: the linear part is that's and the translations add, e.g. (1, 2) and
        // (3, 4) give (4, 6); type becomes that's plus the translation bit.
        case 1:
          scaleX = sx;
          skewX = sx2;
          transX = transX + tx;
          skewY = sy;
          scaleY = sy2;
          transY = transY + ty;
          type = otherType | 0x1;
          typeCache = -1;
          return;
        // Diagonal this multiplies that's first row by scaleX and its second row by scaleY,
        // translation included.
        case 2:
        case 3:
          float sx3 = scaleX;
          scaleX = sx * sx3;
          skewX = sx3 * sx2;
          transX = transX + tx * sx3;
          sx3 = scaleY;
          skewY = sy * sx3;
          scaleY = sy2 * sx3;
          transY = transY + ty * sx3;
          break;
        // Anti-diagonal this fills the first row with skewX times that's second row and the second
        // row with skewY times that's first row.
        case 4:
        case 5:
          float sk = skewX;
          scaleX = sy * sk;
          skewX = sy2 * sk;
          transX = transX + ty * sk;
          sk = skewY;
          skewY = sx * sk;
          scaleY = sx2 * sk;
          transY = transY + tx * sk;
          break;
        case 6:
        case 7:
          // For type 6 the translation bit comes from that; type 7 already has it.
          if (thisType == 6)
            type = thisType | otherType; 
          float scx = scaleX;
          float skx = skewX;
          scaleX = sx * scx + sy * skx;
          skewX = sx2 * scx + sy2 * skx;
          transX = transX + tx * scx + ty * skx;
          float scy = scaleY;
          skx = skewY;
          skewY = sx * skx + sy * scy;
          scaleY = sx2 * skx + sy2 * scy;
          transY = transY + tx * skx + ty * scy;
          typeCache = -1;
          return;
        default:
          throwInvalidState();
          break;
      } 
      // Cases 2 to 5 can yield any shape, so the type is recomputed from the values.
      updateType();
    } 
  }

  public final float getSkewY() {
    return skewY;
  }

  public final float getScaleX() {
    return scaleX;
  }

  public final float getTransX() {
    return transX;
  }

  /**
   * Origin 0 applies the scale before the current transform through applyScale; any other origin
   * applies it after, multiplying the first row by sx and the second by sy, translation included.
   * Example: translation (3, 4) scaled by (2, 2) becomes scales 2 with translation (6, 8).
   */
  public final void scale(float sx, float sy, int origin) {
    if(origin == 0){
      applyScale(sx, sy);
    } else {
      int mask = type;
      // From type 0 or 1 the scale bit is set even when sx and sy are both 1.
      if (mask == 1 || mask == 0) {
        type = mask | 0x2;
      }

      mask = type;
      // With shear but no scale bit both scales are zero, so only the skews need multiplying.
      if ((mask & 0x4) != 0) {
        skewX *= sx;
        skewY *= sy;
        if ((mask & 0x2) != 0) {
          scaleX *= sx;
          scaleY *= sy;
        }
      } else {
        scaleX *= sx;
        scaleY *= sy;
      } 
      // Without the translation bit the translation is zero and stays zero.
      if ((mask & 0x1) != 0) {
        transX *= sx;
        transY *= sy;
      } 
      typeCache = -1;
    }
  }

  /**
   * Origin 0 moves points before the current transform through applyTranslate; otherwise the
   * offset is added to the translation, so it acts after. Without the translation bit the stored
   * translation is zero, so assigning equals adding, and the bit is then set even for a zero
   * offset.
   */
  public final void translate(float tx, float ty, int origin) {
    if(origin == 0){
      applyTranslate(tx, ty);
    } else {
      switch (type) {
        case 0:
        case 2:
        case 4:
        case 6:
          transX = tx;
          transY = ty;
          type |= 0x1;
          typeCache |= 0x1;
          break;
        case 1:
        case 3:
        case 5:
        case 7:
          transX = transX + tx;
          transY = transY + ty;
          break;
      } 
    } 
  }

  /**
   * Order 0 defers to preConcat, giving this × mat; any other order sets this to mat × this, so
   * mat acts on points after this.
   */
  public final void concat(Box mat, int order) {
    if(order == 0){
      preConcat(mat);
      return;
    }
    int thisType = type;
    int otherType = mat.type;
    if (otherType == 0)
      return;

    // A translation-only mat adds its offset, as translate does with a non-zero origin.
    if (otherType == 1) {
      switch (thisType) {
        case 1:
        case 3:
        case 5:
        case 7:
          transX += mat.transX;
          transY += mat.transY;
          return;
        case 0:
        case 2:
        case 4:
        case 6:
          transX = mat.transX;
          transY = mat.transY;
          type |= 0x1;
          typeCache |= 0x1;
          return;
      }
    } else if (otherType == 2) {
      // Scale-only mat multiplies this's first row by its scaleX and second row by its scaleY; the
      // bit tests below use the old thisType.
      if (thisType == 1 || thisType == 0)
        type = thisType | 0x2; 
      float sx = mat.scaleX;
      float sy = mat.scaleY;
      if ((thisType & 0x4) != 0) {
        skewX *= sx;
        skewY *= sy;
        if ((thisType & 0x2) != 0) {
          scaleX *= sx;
          scaleY *= sy;
        } 
      } else {
        scaleX *= sx;
        scaleY *= sy;
      } 
      if ((thisType & 0x1) != 0) {
        transX *= sx;
        transY *= sy;
      } 
      typeCache = -1;
    } else {
      float oldScaleX, oldScaleY, oldSkewX, oldSkewY, oldTransX, oldTransY;
      float sx, sy;

      // Shear-only mat swaps this's rows: the new first row is mat.skewX times the old second row
      // and the new second row is mat.skewY times the old first. Types 4 and 5 become 2 and 3,
      // types 0 to 3 gain the shear bit, and 6 and 7 keep their type.
      if (otherType == 4) {
        if (thisType == 5 || thisType == 4)
          type = (thisType |= 0x2) ^ 0x4; 
        if (thisType == 1 || thisType == 0 || thisType == 3 || thisType == 2)
          type = thisType ^ 0x4; 
        oldSkewX = mat.skewX;
        oldSkewY = mat.skewY;
        sx = scaleX;
        scaleX = skewY * oldSkewX;
        skewY = sx * oldSkewY;
        sx = skewX;
        skewX = scaleY * oldSkewX;
        scaleY = sx * oldSkewY;
        sx = transX;
        transX = transY * oldSkewX;
        transY = sx * oldSkewY;
        typeCache = -1;
      } else {
        oldScaleX = mat.scaleX;
        oldSkewX = mat.skewX;
        oldTransX = mat.transX;
        oldSkewY = mat.skewY;
        oldScaleY = mat.scaleY;
        oldTransY = mat.transY;

        // The new translation is mat's translation plus mat's linear part applied to this's
        // translation; e.g. mat scale 2 with translation (1, 0) after this translation (3, 4)
        // gives (7, 8).
        if ((thisType & 0x1) != 0) {
          sx = transX;
          sy = transY;
          oldTransX += sx * oldScaleX + sy * oldSkewX;
          oldTransY += sx * oldSkewY + sy * oldScaleY;
        } 
        switch (thisType) {
          // This's linear part is the identity, so the result takes mat's, and the type is the
          // union of both.
          case 1:
          case 0:
            transX = oldTransX;
            transY = oldTransY;
            scaleX = oldScaleX;
            skewY = oldSkewY;
            skewX = oldSkewX;
            scaleY = oldScaleY;
            type = thisType | otherType;
            typeCache = -1;
            return;
          // Diagonal this multiplies mat's first column by scaleX and its second column by scaleY.
          case 3:
          case 2:
            transX = oldTransX;
            transY = oldTransY;

            sx = scaleX;
            scaleX = oldScaleX * sx;
            skewY = sx * oldSkewY;
            float sk = scaleY;
            skewX = oldSkewX * sk;
            scaleY = sk * oldScaleY;
            break;
          // Anti-diagonal this: the new first column is skewY times mat's second column and the
          // new second column is skewX times mat's first column.
          case 5:
          case 4:
            transX = oldTransX;
            transY = oldTransY;
            float sk1 = skewY;
            scaleX = oldSkewX * sk1;
            skewY = sk1 * oldScaleY;
            sk1 = skewX;
            skewX = oldScaleX * sk1;
            scaleY = sk1 * oldSkewY;
            break;
          case 7:
          case 6:
            transX = oldTransX;
            transY = oldTransY;
            sx = scaleX;
            float k = skewY;
            scaleX = sx * oldScaleX + k * oldSkewX;
            skewY = sx * oldSkewY + k * oldScaleY;
            k = skewX;
            sx = scaleY;
            skewX = oldScaleX * k + oldSkewX * sx;
            scaleY = k * oldSkewY + sx * oldScaleY;
            break;
          default:
            throwInvalidState();
            break;
        } 
        // The product may contain zero or unit entries, so the type is recomputed.
        updateType();
      } 
    } 
  }

  public final float getTransY() {
    return transY;
  }

  @Override
  public boolean equals(Object object) {
    if (object != this) {
      if (object instanceof Box) {
        Box other = (Box)object;
        return ((ReferenceUtil.refEquals(this, other)) || (!ReferenceUtil.refEquals(null, this)
            && scaleX == other.scaleX && skewY == other.skewY && skewX == other.skewX
            && scaleY == other.scaleY && transX == other.transX && transY == other.transY));
      } 
      return false;
    } 
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes the bits of the six values, with -0 taken as 0 to match equals, in a fixed order, then
    // folds the 64-bit sum to 32 bits.
    long hash = 31L * FloatUtils.floatBits(scaleX + 0.0F) + (long)FloatUtils.floatBits(skewX + 0.0F);
    // Rows are hashed in matrix order (scaleX, skewX, transX, then skewY, scaleY, transY), which
    // differs from getValues' order.
    hash = 31L * hash + (long)FloatUtils.floatBits(transX + 0.0F);
    hash = 31L * hash + (long)FloatUtils.floatBits(skewY + 0.0F);
    hash = 31L * hash + (long)FloatUtils.floatBits(scaleY + 0.0F);
    hash = 31L * hash + (long)FloatUtils.floatBits(transY + 0.0F);
    return (int)(hash >> 32) ^ (int)hash;
  }

  public final float getScaleY() {
    return scaleY;
  }

  /**
   * Replaces each array entry in place with a new mapped point, choosing the formula by type so
   * zero parts are skipped; for type 0 the entries stay as they are. Example: type 3 with scales
   * (2, 3) and translation (10, 0) maps (1, 1) to (12, 3).
   */
  public final void mapPoints(FloatPoint[] src) {
    int _type = this.type;
    int counter = 0;

    for(int end = src.length; counter < end; ++counter) {
      float x = src[counter].getX();
      float y = src[counter].getY();
      switch (_type) {
        case 0:
          continue;
        case 1:
          src[counter] = new FloatPoint(x + transX, y + transY);
          break;
        case 2:
          src[counter] = new FloatPoint(x * scaleX, y * scaleY);
          break;
        case 3:
          src[counter] = new FloatPoint(x * scaleX + transX, y * scaleY + transY);
          break;
        case 4:
          // Pure shear swaps the axes: the new x comes from y times skewX, the new y from x times
          // skewY.
          src[counter] = new FloatPoint(y * skewX, x * skewY);
          break;
        case 5:
          src[counter] = new FloatPoint(y * skewX + transX, x * skewY + transY);
          break;
        case 6:
          src[counter] = new FloatPoint(scaleX * x + skewX * y, x * skewY + y * scaleY);
          break;
        case 7:
          src[counter] = new FloatPoint(scaleX * x + skewX * y + transX, x * skewY + y * scaleY + transY);
          break;
        default:
          throwInvalidState();
          break;
      } 
    } 
  }

  /**
   * Sets this to this × T: the offset goes through the linear part and is added to the
   * translation, so it moves points before the current transform. Each case then sets or clears
   * the translation bit depending on whether the result is zero. Example: type 2 with scales (2,
   * 3) and offset (1, 1) gets translation (2, 3) and becomes type 3.
   */
  public final void applyTranslate(float x, float y) {
    float newX;
    float newY;
    switch (type) {
      case 1:
        newX = transX = x + transX;
        newY = transY = y + transY;
        if (newX != 0.0 || newY != 0.0) {
          break;
        }

        // The offset cancelled the translation, so the box is back to identity.
        type = 0;

        typeCache = 0;

        break;
      case 0:
        transX = x;
        transY = y;

        if (x == 0.0F && y == 0.0F) {
          break;
        }

        type = 1;

        typeCache = 1;

        break;
      case 3:
        newX = transX = x * scaleX + transX;
        newY = transY = y * scaleY + transY;
        if (newX != 0.0 || newY != 0.0) {
          break;
        }

        type = 2;

        // -1 is kept as it is; any other cached value loses the translation bit by subtracting 1.
        if (typeCache != -1) {
          --typeCache;
        }
        break;
      case 2:
        newX = transX = x * scaleX;
        newY = transY = y * scaleY;
        if (newX == 0.0 && newY == 0.0) {
          break;
        }

        type = 3;

        typeCache |= 0x1;

        break;
      case 5:
        newX = transX = y * skewX + transX;
        newY = transY = x * skewY + transY;
        if (newX != 0.0 || newY != 0.0) {
          break;
        }

        type = 4;

        if (typeCache != -1) {
          --typeCache;
        }
        break;
      case 4:
        newX = transX = y * skewX;
        newY = transY = x * skewY;
        if (newX == 0.0 && newY == 0.0) {
          break;
        }

        type = 5;

        typeCache |= 0x1;

        break;
      case 7:
        newX = transX = scaleX * x + skewX * y + transX;
        newY = transY = x * skewY + y * scaleY + transY;
        if (newX != 0.0 || newY != 0.0) {
          break;
        }

        type = 6;
        if (typeCache != -1) {
          --typeCache;
        }
        break;
      case 6:
        newX = transX = scaleX * x + skewX * y;
        newY = transY = x * skewY + y * scaleY;
        if (newX == 0.0 && newY == 0.0) {
          break;
        }

        type = 7;

        typeCache |= 0x1;

        break;
      default:
        throwInvalidState();
        break;
    } 
  }

  /**
   * Sets this to this × S: the first column is multiplied by sX and the second by sY, so the scale
   * acts on points before the current transform and the translation is untouched. Example: scales
   * 2 followed by applyScale(0.5, 0.5) give scales 1, and the scale bit is dropped.
   */
  public final void applyScale(float sX, float sY) {
    int _type = this.type;
    if ((_type & 0x2) != 0) {
      scaleX *= sX;
      scaleY *= sY;
    } 
    switch (_type) {
      case 1:
      case 0:
        // With no scale bit the scales are 1, so assigning equals multiplying.
        scaleX = sX;
        scaleY = sY;

        if (sX != 1.0F || sY != 1.0F) {
          type = _type | 0x2;
          typeCache = -1;
        } 
        break;
      case 3:
      case 2:
        if (scaleX == 1.0F && scaleY == 1.0F) {
          type = _type & 0x1;

          typeCache = ((_type & 0x1) != 0) ? 1 : 0;
          break;
        } 
        typeCache = -1;
        break;
      case 5:
      case 4:
      case 7:
      case 6:
        // skewX sits in the second column and skewY in the first, so each is scaled by the other
        // axis factor. If both become zero, only the translation bit remains, plus the scale bit
        // unless both scales are 1.
        float xz = skewX *= sY;
        float yz = skewY *= sX;
        if (xz == 0.0F && yz == 0.0F) {
          int mask = _type & 0x1;
          if (scaleX == 1.0F && scaleY == 1.0F) {
            typeCache = mask != 0 ? 1 : 0;
          } else {
            mask |= 0x2;
            typeCache = -1;
          } 
          type = mask;
        } 
        break;
      default:
        throwInvalidState();
        break;
    } 
  }

  public final float getSkewX() {
    return skewX;
  }

  @Override
  public String toString() {
    return StringUtils2.format("{0}, {1}, {2}, {3}, {4}, {5}", new Object[] { Float.valueOf(scaleX), Float.valueOf(skewY), Float.valueOf(skewX), Float.valueOf(scaleY), Float.valueOf(transX), Float.valueOf(transY) });
  }
}
