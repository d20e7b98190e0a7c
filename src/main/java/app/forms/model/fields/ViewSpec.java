/*
 * Extends ElementBase with a width, a height and an owned transform rectangle. Flag bit 14 fixes
 * the record layout: when the bit is set, the size is 28 and the key length 16, and when it is
 * clear, the size is 36 and the key length 24. The getters derive these values from the flag
 * alone, and the setters accept only the matching value. The flags therefore need to be set before
 * setSize or setKeyLength is called.
 */
package app.forms.model.fields;

import app.forms.graphics.nodes.Size;
import app.forms.imaging.drawing.FloatRectangle;
import vendor.shared.bundle.core.compat.dotnet.system.io.InvalidDataException;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class ViewSpec extends ElementBase {
  private float width;
  private float height;

  private final FloatRectangle transform = new FloatRectangle();

  public ViewSpec(BaseSpec spec) {
      super(spec);
  }

  public final void setWidth(float value) {
      this.width = value;
  }

  // Allowed lengths and sizes depend on flag bit 14.
  @Override
  public final void setKeyLength(int value) {
      // For example, with bit 14 clear, a value of 16 skips both branches and throws; only 24
      // returns normally.
      if(isFlagSet(14))
      {
          if(value == 16) {
            super.setSize(value);
            return;
          }
      } else
      {
          if(value == 24) {
              super.setSize(value);
              return;
          }
      }
      // The rejected value is formatted into the exception message.
      throw new InvalidDataException(StringUtils2.concatAll("Invalid value: ", IntConversions.formatInt(value)));
  }

  @Override
  public final int getKeyLength() {
      // The stored key length is ignored here, so changing bit 14 changes the value reported even
      // after a set.
      if(isFlagSet(14))
          return 16;
      else
          return 24;
  }

  @Override
  public final void setSize(int value) {
      // For example, with bit 14 set, 36 is rejected and only 28 passes to the base setter.
      if(isFlagSet(14))
      {
          if(value == 28) {
              super.setSize(value);
              return;
          }
      } else
      {
          if(value == 36) {
              super.setSize(value);
              return;
          }
      }
      throw new InvalidDataException("Invalid value");
  }

  public final void applyTransform(FloatRectangle rect) {
      // Values are written into the existing final rectangle, and getTransform hands out that same
      // instance rather than a copy.
      rect.copyTo(this.transform);
  }

  @Override
  public final int getSize() {
      // Like getKeyLength, this ignores the stored size and reads only bit 14, which matters to
      // the BaseSpec copy constructor when it copies from a ViewSpec.
      if(this.isFlagSet(14))
          return 28;
      else
          return 36;
  }

  public final FloatRectangle getTransform() {
      return this.transform;
  }

  public final void setHeight(float value) {
      this.height = value;
  }

  public final float getWidth() {
      return this.width;
  }

  public final float getHeight() {
      return this.height;
  }
}
