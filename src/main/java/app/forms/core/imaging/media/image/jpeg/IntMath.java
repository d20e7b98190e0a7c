/*
 * Small integer helpers for shifting, rounded shifting, ceiling division and alignment.
 */
package app.forms.core.imaging.media.image.jpeg;

public final class IntMath
{
public static int shiftRight(final int original, final int bits)
{
return original >> bits;
}

public static int shiftRightRounded(final int original, final int bits)
{
// Adds half of 2^bits before shifting, so 5 with bits 1 gives 6>>1 = 3.
return original + (1 << bits - 1) >> bits;
}

public static int ceilDivide(final int dividend, final int divisor)
{
return (dividend + divisor - 1) / divisor;
}

public static int alignUp(final int original, final int align)
{
int value = original + (align - 1);
// Example: 13 aligned to 8 gives 20 - 4 = 16.
return value - value % align;
}
}
