/*
 * Holds a mutable color as packed 32-bit ARGB plus flag bits recording how it was made: ofArgb
 * sets 2, createIndexed sets 5 (bit 1 asks for a palette lookup, bit 4 marks it as named),
 * createNamed adds 8, and a failed parse sets 4 on top of 2. Palette-backed colors fill in their
 * ARGB lazily in packedValue(), which the component getters, equals and hashCode all read through.
 * Flags of zero mean an empty color, and copy/copyTo duplicate all four fields.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Transient;
import app.forms.imaging.core.Annotation2;
import app.forms.imaging.core.BitFlags;
import app.core.common.system.drawing.impl.geometry.AbstractElement;
import java.awt.Color;

@Annotation2
public class Color2 extends BaseValueSupplier<Color2> {
   /**
    * While true, a null argument to equals simply compares unequal; when false, equals throws
    * AssertionError for null instead.
    */
   private static boolean strictChecks = true;
   /**
    * Made by the no-argument constructor, so flags stay 0 and isEmpty() reports true.
    */
   public static Color2 EMPTY = new Color2();
   /**
    * Holds either the ARGB given at creation or, for palette colors, the value fetched on first
    * read; 0 doubles as "not yet resolved".
    */
   private long packedValue;
   @Transient
   public short paletteIndex;
   @Transient
   public short flags;
   @Transient
   public String name;

   public static Color2 getPaletteColor27() {
      return AbstractElement.getColor(27);
   }

   public static Color2 getPaletteColor35() {
      return AbstractElement.getColor(35);
   }

   public static Color2 getPaletteColor95() {
      return AbstractElement.getColor(95);
   }

   /**
    * On success the parsed flag value is used as a palette index; on ManagedException the result
    * is transparent black carrying the input text as its name, and flag 4 makes hasName() true so
    * getName() returns that text.
    */
   public static Color2 parseColor(String s) {
      try {
         return AbstractElement.getColor((int)BitFlags.parseFlags(AnimationRenderer.class, s, Boolean.TRUE));
      } catch (ManagedException e) {
         Color2 cu = ofArgb(0, 0, 0, 0).copy();
         cu.name = s;
         cu.flags = (short)(cu.flags | 4);
         return cu;
      }
   }

   /**
    * Flags 5 make hasName() and hasPackedValue() both true, so a zero ARGB here is later replaced
    * by the palette entry's value.
    */
   public static Color2 createIndexed(int a, int r, int g, int b, int paletteColor) {
      Color2 cu = ofArgb(a, r, g, b);
      cu.flags = 5;
      cu.name = AbstractElement.colorNameOf(paletteColor);
      cu.paletteIndex = (short)paletteColor;
      return cu;
   }

   public static Color2 createNamed(int a, int r, int g, int b, String paletteName, int paletteIndex) {
      Color2 tc = createIndexed(a, r, g, b, paletteIndex).copy();
      tc.flags = (short)(tc.flags | 8);
      return tc;
   }

   private static ArgumentException rangeError(int argValue, String argName) {
      Object[] args = new Object[]{argValue, argName};
      return new ArgumentException(StringUtils2.format("'{0}' is not a valid value for '{1}'. '{1}' should be greater or equal to 0 and less than or equal to 255.", args));
   }

   public static Color toAwtColor(Color2 tc) {
      return tc == null ? null : tc.toColor();
   }

   public static Color2 getPaletteColor164() {
      return AbstractElement.getColor(164);
   }

   public static Color2 fromPacked(int packedColor) {
      // Splits an int into bytes; for 0x80FF0010 this gives alpha 128, red 255, green 0, blue 16,
      // and >>> 24 needs no mask because it leaves only the top byte.
      return ofArgb(packedColor >>> 24, packedColor >>> 16 & 255, packedColor >>> 8 & 255, packedColor & 255);
   }

   public static Color2 paletteColor(int paletteIndex) {
      return AbstractElement.getColor(paletteIndex);
   }

   public static Color2 fromRgb(int red, int green, int blue) {
      return ofArgb(255, red, green, blue);
   }

   /**
    * Checks alpha, then red, green and blue, throwing for the first out-of-range one; ofArgb(255,
    * 300, 0, 0) fails with "'300' is not a valid value for 'red'".
    */
   public static Color2 ofArgb(int alpha, int red, int green, int blue) {
      if (alpha <= 255 && alpha >= 0) {
         if (red <= 255 && red >= 0) {
            if (green <= 255 && green >= 0) {
               if (blue <= 255 && blue >= 0) {
                  Color2 cu = new Color2();
                  cu.flags = 2;
                  cu.packedValue = (long)((alpha << 24) + (red << 16) + (green << 8) + blue);
                  return cu;
               } else {
                  throw rangeError(blue, "blue");
               }
            } else {
               throw rangeError(green, "green");
            }
         } else {
            throw rangeError(red, "red");
         }
      } else {
         throw rangeError(alpha, "alpha");
      }
   }

   @Override
   public void setValue2(Object value) {
      // Writes this color's state into the argument rather than reading from it.
      this.copyTo((Color2)value);
   }

   @Override
   public Object getValueCopy() {
      return this.copy();
   }

   public String getName() {
      // Caches on first call: palette-named colors use the palette name, others the ARGB in hex.
      if (this.name == null) {
         this.name = this.hasName() ? AbstractElement.colorName(this.paletteIndex) : StringUtils2.format("{0:x}", this.getArgb());
      }

      return this.name;
   }

   public byte getRed() {
      return (byte)((int)(this.packedValue() >> 16 & 255L));
   }

   public Color toColor() {
      // The getters return signed bytes, so & 255 restores 0..255; a red byte of -1 becomes 255.
      return new Color(this.getRed() & 255, this.getGreen() & 255, this.getBlue() & 255, this.getAlpha() & 255);
   }

   public byte getGreen() {
      return (byte)((int)(this.packedValue() >> 8 & 255L));
   }

   public byte getBlue() {
      return (byte)((int)(this.packedValue() & 255L));
   }

   @Override
   public Object clone() {
      return this.copy();
   }

   @Override
   public boolean equals(Object other) {
      if (!strictChecks && other == null) {
         throw new AssertionError();
      } else if (ReferenceUtil.refEquals((Object)null, other)) {
         return false;
      } else if (ReferenceUtil.refEquals(this, other)) {
         return true;
      } else if (!(other instanceof Color2)) {
         return false;
      } else {
         Color2 that = (Color2)other;
         // Two colors are equal only if ARGB, flags, palette index and name all match, so a
         // palette color and a raw color with the same ARGB differ.
         return that.packedValue() != this.packedValue() ? false : (that.flags != this.flags ? false : (that.paletteIndex != this.paletteIndex ? false : ReferenceUtil.valuesEqual(that.name, this.name)));
      }
   }

   @Override
   public int hashCode() {
      int result = (int)(this.packedValue() ^ this.packedValue() >> 32 ^ (long)this.flags ^ (long)(this.paletteIndex >> 16));
      // Mixes in the name only for named colors, calling getName() and so possibly caching a name.
      if (this.hasName()) {
         result ^= this.getName().hashCode();
      }

      return result;
   }

   final long packedValue() {
      // Resolves lazily through the palette and masks to the low 32 bits; a zero result leaves the
      // field 0, so the lookup repeats on each read.
      if (this.packedValue == 0L && this.hasPackedValue()) {
         this.packedValue = ((long)AbstractElement.getColor(this.paletteIndex).getArgb() & 4294967295L) >>> 0;
      }

      return this.packedValue;
   }

   public boolean hasName() {
      // Mask 5 covers bits 1 and 4, so palette colors and failed parses count as named.
      return (this.flags & 5) != 0;
   }

   public int getArgb() {
      return (int)this.packedValue();
   }

   public byte getAlpha() {
      return (byte)((int)(this.packedValue() >> 24 & 255L));
   }

   public boolean isEmpty() {
      return this.flags == 0;
   }

   public boolean hasPackedValue() {
      return (this.flags & 1) != 0;
   }

   @Override
   public String toString() {
      if (this.isEmpty()) {
         return "Color [Empty]";
      } else if (this.hasName()) {
         return "Color [" + this.getName() + "]";
      } else {
         Object[] args = new Object[]{this.getAlpha() & 255, this.getRed() & 255, this.getGreen() & 255, this.getBlue() & 255};
         return StringUtils2.format("Color [A={0}, R={1}, G={2}, B={3}]", args);
      }
   }

   public void copyTo(Color2 dest) {
      // Copies the raw field, so an unresolved palette color stays unresolved in the copy.
      dest.packedValue = this.packedValue;
      dest.flags = this.flags;
      dest.paletteIndex = this.paletteIndex;
      dest.name = this.name;
   }

   final void setPackedValue(long packedValue) {
      this.packedValue = packedValue;
   }

   public Color2 copy() {
      Color2 dest = new Color2();
      this.copyTo(dest);
      return dest;
   }

   static {
      // Registers ResultFactory as Color2's converter with Conversions when the class loads.
      Conversions.registerConverter(Color2.class, new ResultFactory());
   }
}
