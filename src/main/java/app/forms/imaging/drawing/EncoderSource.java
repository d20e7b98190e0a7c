/*
 * Pairs an image encoder with a test of whether it accepts a given image and options.
 */
package app.forms.imaging.drawing;

public abstract interface EncoderSource
  extends TimeSource
{
  public abstract ImageEncoder getEncoder();
  
  public abstract boolean accept(Image2 paramImage2, AbstractImageOptions paramAbstractImageOptions);
}
