/*
 * Exposes a width and a height, both as float values.
 */
package app.forms.core.imaging.geometry;

public interface Dimensions
{
  float getFloatWidth();
  
  float getFloatHeight();
}
