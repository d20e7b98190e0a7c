package imaging.sdk.core.framework.internal.shared.processing;

/**
 * Mutable holder for a scale factor so that a callee can return the value through it.
 */
public class ScaleFactor {
  /**
   * The scale factor.
   */
  public double factor;
}
