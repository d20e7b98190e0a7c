package app.forms.lib.core.system.text;

/**
 * Specifies the action a character coder takes on input it cannot convert.
 * 
 */
public abstract class CodingAction {
  /**
   * These shared instances are what the static getters return; the actions compare equal by type,
   * not by identity.
   */
  private static CodingAction IGNORE = new IgnoreAction();
  private static CodingAction REPORT = new EncoderFallback();
  /**
   * This one is reached only through the package-private getReplace.
   */
  private static CodingAction REPLACE = new EncoderFallback("\uFFFD");

  /**
   * Initializes the class.
   */
  protected CodingAction() {
    super();
  }

  /**
   * Gets the shared {@link IgnoreAction} instance.
   * 
   * @return See description.
   */
  public static CodingAction getIgnore() {
    return CodingAction.IGNORE;
  }

  /**
   * Gets the shared {@link EncoderFallback} created with the replacement
   * string U+FFFD.
   * 
   * @return See description.
   */
  static CodingAction getReplace() {
    return CodingAction.REPLACE;
  }

  /**
   * Gets the shared default {@link EncoderFallback} instance.
   * 
   * @return See description.
   */
  public static CodingAction getReport() {
    return CodingAction.REPORT;
  }

  /**
   * The shared action Unicode code pages start with: replacement by U+FFFD.
   *
   * @return See description.
   */
  public static CodingAction unicodeDefault() {
    return CodingAction.REPLACE;
  }

  /**
   * The shared action other code pages start with: replacement by "?".
   *
   * @return See description.
   */
  public static CodingAction codePageDefault() {
    return CodingAction.REPORT;
  }

  /**
   * Gets the maximum number of bytes produced by this action.
   * 
   * @return See description.
   */
  public abstract int getMaxBytes();

  /**
   * Creates a new state for this action.
   * 
   * @return A new coder state.
   */
  public abstract CoderState newState();
}
