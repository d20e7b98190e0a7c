/*
 * Holds an array of Color2 entries, an int and an enabled flag, and is built only through static
 * factories because both constructors are private. createGrayscale fills an evenly spaced gray
 * ramp, of wraps an array the caller supplies, and disabled returns an empty palette with the flag
 * cleared. Two public tables of ARGB ints are also exposed.
 */
package app.forms.imaging.drawing.core.image;

import app.forms.core.internal.port.system.geometry.Color2;

public final class ColorPalette
{
  /**
   * Starts as an empty array, so the default constructor and disabled() give a palette with zero
   * entries rather than null.
   */
  private Color2[] entries = new Color2[0];

  private int size;

  /**
   * Set to false only by disabled(); every other factory leaves it true.
   */
  private boolean enabled = true;

  private ColorPalette()
  {}

  /**
   * Keeps the given array reference itself, so later changes the caller makes to that array show
   * up in getEntries.
   */
  private ColorPalette(int dimension, Color2[] entries)
  {
    this.size = dimension;
    this.entries = entries;
  }

  // 16 base colors, 24 unused slots, then the 216 web-safe colors
  public static final int paletteWeb[] = {
      -16777216, -8388608, -16744448, -8355840, -16777088, -8388480, -16744320,
      -8355712, -4144960, -65536, -16711936, -256, -16776961, -65281, -16711681, -1,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      -16777216, -16777165, -16777114, -16777063, -16777012, -16776961,
      -16764160, -16764109, -16764058, -16764007, -16763956, -16763905,
      -16751104, -16751053, -16751002, -16750951, -16750900, -16750849,
      -16738048, -16737997, -16737946, -16737895, -16737844, -16737793,
      -16724992, -16724941, -16724890, -16724839, -16724788, -16724737,
      -16711936, -16711885, -16711834, -16711783, -16711732, -16711681,
      -13434880, -13434829, -13434778, -13434727, -13434676, -13434625,
      -13421824, -13421773, -13421722, -13421671, -13421620, -13421569,
      -13408768, -13408717, -13408666, -13408615, -13408564, -13408513,
      -13395712, -13395661, -13395610, -13395559, -13395508, -13395457,
      -13382656, -13382605, -13382554, -13382503, -13382452, -13382401,
      -13369600, -13369549, -13369498, -13369447, -13369396, -13369345,
      -10092544, -10092493, -10092442, -10092391, -10092340, -10092289,
      -10079488, -10079437, -10079386, -10079335, -10079284, -10079233,
      -10066432, -10066381, -10066330, -10066279, -10066228, -10066177,
      -10053376, -10053325, -10053274, -10053223, -10053172, -10053121,
      -10040320, -10040269, -10040218, -10040167, -10040116, -10040065,
      -10027264, -10027213, -10027162, -10027111, -10027060, -10027009,
      -6750208, -6750157, -6750106, -6750055, -6750004, -6749953,
      -6737152, -6737101, -6737050, -6736999, -6736948, -6736897,
      -6724096, -6724045, -6723994, -6723943, -6723892, -6723841,
      -6711040, -6710989, -6710938, -6710887, -6710836, -6710785,
      -6697984, -6697933, -6697882, -6697831, -6697780, -6697729,
      -6684928, -6684877, -6684826, -6684775, -6684724, -6684673,
      -3407872, -3407821, -3407770, -3407719, -3407668, -3407617,
      -3394816, -3394765, -3394714, -3394663, -3394612, -3394561,
      -3381760, -3381709, -3381658, -3381607, -3381556, -3381505,
      -3368704, -3368653, -3368602, -3368551, -3368500, -3368449,
      -3355648, -3355597, -3355546, -3355495, -3355444, -3355393,
      -3342592, -3342541, -3342490, -3342439, -3342388, -3342337,
      -65536, -65485, -65434, -65383, -65332, -65281,
      -52480, -52429, -52378, -52327, -52276, -52225,
      -39424, -39373, -39322, -39271, -39220, -39169,
      -26368, -26317, -26266, -26215, -26164, -26113,
      -13312, -13261, -13210, -13159, -13108, -13057,
      -256, -205, -154, -103, -52, -1
  };

  // The 16 EGA colors as ARGB values
  public static final int egaPalette[] = {
      -16777216, -8388608, -16744448, -8355840, -16777088, -8388480, -16744320,
      -8355712, -4144960, -65536, -16711936, -256, -16776961, -65281, -16711681, -1
  };

  public static ColorPalette createGrayscale(int colors)
  {
    ColorPalette cp = new ColorPalette();
    // An out-of-range count gives null rather than an exception, so callers must check the result;
    // the object built just above is then dropped.
    if(colors < 0 || colors > 256) return null;
    cp.entries = new Color2[colors];
    // getSize holds the palette flags (1 = has alpha, 2 = grayscale, 4 = halftone), not the number
    // of entries; none are set here.
    cp.size = 0;
    // At 256 entries, level i is i itself, which the general formula would also give (i*255/255).
    // For example, entry 200 becomes (255,200,200,200).
    if ( colors == 256 )
      for ( int i = 0; i < colors; i++ )
        cp.entries[ i ] = Color2.ofArgb(255, i, i, i);
    else
      for ( int i = 0; i < colors; i++ )
      {
        // Spreads the levels evenly across 0..255, e.g. 4 colours give 0, 85, 170, 255. A count of
        // 1 gives a single black entry; a count of 0 never enters the
        // loop.
        int c = ( i * 255 ) / Math.max(1, colors - 1);
        cp.entries[ i ] = Color2.ofArgb(255, c, c, c);
      }
    return cp;
  }

  /**
   * dimension goes straight into size, the value getSize returns; neither argument is checked, so
   * a null array is kept as it is.
   */
  public static ColorPalette of(int dimension, Color2[] entries)
  {
    return new ColorPalette(dimension, entries);
  }

  /**
   * The entries stay the empty array and size stays 0; only the enabled flag differs from a
   * default palette.
   */
  public static ColorPalette disabled()
  {
    ColorPalette cp = new ColorPalette();
    cp.enabled = false;
    return cp;
  }

  /**
   * Returns the internal array, so writes to it change this palette.
   */
  public final Color2[] getEntries()
  {
    return entries;
  }

  public final int getSize()
  {
    return size;
  }
}
