package app.forms.fonts.core;

/**
 * Singleton that holds shared helper instances.
 *
 * <p>Use {@link #getInstance()} to obtain the shared instance.</p>
 */
final class ParserRegistry
{
  // -------------------------------------------------------------------------
  // Static fields
  // -------------------------------------------------------------------------

  /** The singleton instance. */
  private static ParserRegistry INSTANCE = new ParserRegistry();

  // -------------------------------------------------------------------------
  // Instance fields
  // -------------------------------------------------------------------------

  private FontInfoHolder tokenizer;

  private ParserFactory reader;

  // -------------------------------------------------------------------------
  // Constructor
  // -------------------------------------------------------------------------

  /** Creates the registry with fresh helper instances. */
  private ParserRegistry()
  {
    // All three helpers are created once, with the singleton, and are shared by every caller of
    // getInstance.
    tokenizer = new FontInfoHolder();
    reader = new ParserFactory();
  }

  // -------------------------------------------------------------------------
  // Accessors
  // -------------------------------------------------------------------------

  /**
   * Returns the singleton instance.
   *
   * @return the shared instance
   */
  public static ParserRegistry getInstance()
  {
    // The instance is built eagerly during class initialisation, so no locking is needed here.
    return INSTANCE;
  }

  /**
   * Returns the shared {@code ParserFactory}.
   *
   * @return the parser factory
   */
  public final ParserFactory getReader()
  {
    return reader;
  }

  /**
   * Returns the shared {@code FontInfoHolder}.
   *
   * @return the font info holder
   */
  public final FontInfoHolder getTokenizer()
  {
    return tokenizer;
  }

}
