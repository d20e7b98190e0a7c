/*
 * Extends PixelProcessor with read-write properties for origin X and Y, pixel type, channel count,
 * layout and depth, each exposed as a getter and setter pair.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.Area2;
import app.forms.imaging.drawing.Box;

public interface RasterTarget extends PixelProcessor
{
   void setOriginX(int value);

   int getOriginX();

   void setOriginY(int value);

   int getOriginY();

   Area2 getPixelType();

   int getChannels();

   void setPixelType(Area2 value);

   void setChannels(int value);

   void setLayout(Box value);

   void setDepth(int value);

   Box getLayout();

   int getDepth();
}
