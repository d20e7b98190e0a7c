package app.forms.imaging.drawing;

/**
 * Matches a stream against paint state and exposes the resolver to use.
 */
public abstract interface FormatMatcher
  extends TimeSource
{
  public abstract boolean matches(StreamWrapper paramStreamWrapper, PaintState paramPaintState);
  
  public abstract Resolver getResolver();
}
