package app.forms.core.imaging.internal.common.jpeg;

/**
 * Hashes short arrays so that equal contents give equal values.
 */
public final class ShortArrayHasher {
// FNV-1a style hash over the low and high byte of each value, using the 64-bit FNV prime.
  public static long hash(short[] data) {
    long d=-2078137563L;
    // The low byte is mixed in before the high byte. The mask after the signed shift makes
    // negative values hash by their two's-complement bytes. An empty array returns the starting
    // value unchanged.
    for (int i=0;i<data.length;i++) {
       d^=(long)(data[i]&0xff);
       d*=0x100000001b3L;
       d^=(long)((data[i]>>8)&0xff);
       d*=0x100000001b3L;
    }
    return d;
  }
}
