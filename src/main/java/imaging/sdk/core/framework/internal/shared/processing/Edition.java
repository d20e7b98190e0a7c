package imaging.sdk.core.framework.internal.shared.processing;

/**
 * Defines possible editions.
 */
public enum Edition {
  /**
   * Professional edition.
   */
  Professional,
  
  /**
   * Enterprise edition.
   */
  Enterprise;
}
