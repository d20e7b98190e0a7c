package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.common.runtime.interop.system.core.MathUtils;

class Lanczos3Kernel {

  /**
   * lanczos(x) = sinc(x) * sinc(x / a) where a = 3 in our case
   */
  private static double sinc(double x) {
    // sinc(0) is defined as 1, which avoids dividing zero by zero.
    if (x == 0.0) return 1.0;
    x = x * Math.PI;
    return MathUtils.sine(x) / x;
  }

  /**
   * Lanczos kernel with a = 3. It is symmetric and is zero at a distance of 3 or more, so only six
   * neighbouring taps contribute.
   */
  public double weight(double x) {
    if (x < 0.0) x = -x; // lanczos(-t) == lanczos(t)
    if (x < 3.0) {
      return sinc(x) * sinc(x / 3.0);
    } else {
      return 0.0;
    }
  }
}
