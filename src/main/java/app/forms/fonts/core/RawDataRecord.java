/*
 * Wraps another FontRecord, forwarding the font name, family name, style flags and glyph codec to
 * it. It keeps a StringSet of glyph names fed through callbacks on its own GlyphList. The
 * constructor registers this object there as a visitor and twice as a clear listener.
 * accept(target, holder) adds the resolved name of holder.value, and accept(target) empties the
 * set. Each change unlocks the set and relocks it in a finally block, so the set stays locked
 * between calls, even when an add throws.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.NotImplementedException;

public class RawDataRecord extends FontRecord implements FontTableSource, TableVisitor, Callback2
{
  private Object lock = new Object();

  private FontRecord delegate;

  private boolean initialized;

  private GlyphList listeners;

  private StringSet cache;

  RawDataRecord(FontRecord font)
  {
    super(font.getOperation());
    delegate = font;
    initialized = true;
    listeners = new GlyphList();
    listeners.visitors.add(this);
    listeners.clearListeners.add(this);
    listeners.clearListeners.add(this);
    cache = new StringSet();
    cache.lock();
  }

  /**
   * The check is repeated under the lock. Because the constructor sets initialized to true, the
   * delegate is returned without locking.
   */
  private FontRecord requireDelegate()
  {
    if (!initialized)
    {
      synchronized (lock)
      {
        if (!initialized)
        {
          throw new NotImplementedException();
        }
      }
    }
    return delegate;
  }

  /**
   * convert a table key to a string
   * @param key table key
   * @return the glyph name of the key or null
   */
  private String resolveKey(ValueNode key)
  {
    // A numeric key is cast to a char code and mapped through the delegate's codec, and a result
    // that is not a GlyphName gives null. A non-numeric key that is not a GlyphName falls back to
    // the NOTDEF name.
    NumberValue numberValue = Coercions.castOrNull(key, NumberValue.class);
    if (numberValue != null)
    {
      char charCode = (char) numberValue.getValue();
      GlyphName glyph = Coercions.castOrNull(getGlyphPen().charToOffset(charCode), GlyphName.class);
      if (glyph != null)
      {
        return glyph.getName();
      }
      return null;
    }
    else
    {
      GlyphName glyph = Coercions.castOrNull(key, GlyphName.class);
      if (glyph != null)
      {
        return glyph.getName();
      }
      return GlyphName.NOTDEF.getName();
    }
  }

  @Override
  public void accept(Object target, ValueHolder holder)
  {
    try
    {
      cache.unlock();
      cache.addString(resolveKey(holder.value));
    }
    finally
    {
      cache.lock();
    }
  }

  @Override
  public GlyphList getGlyphList()
  {
    return listeners;
  }

  @Override
  public void accept(Object target)
  {
    try
    {
      cache.unlock();
      cache.clear();
    }
    finally
    {
      cache.lock();
    }
  }

  @Override
  public FontRecord getFont()
  {
    return requireDelegate();
  }

  @Override
  public int getStyleFlags()
  {
    return delegate.getStyleFlags();
  }

  @Override
  public GlyphMetrics getGlyphByCode(ValueNode item)
  {
    // A glyph is looked up only when the GlyphList contains the item; otherwise the result is
    // null.
    if (getGlyphList().containsGlyph(item))
    {
      return super.getGlyphByCode(item);
    }
    return null;
  }

  final StringSet getCache()
  {
    return cache;
  }

  @Override
  public Codec getGlyphPen()
  {
    return delegate.getGlyphPen();
  }

  @Override
  public String getFontName()
  {
    return delegate.getFontName();
  }

  @Override
  public String getFamilyName()
  {
    return delegate.getFamilyName();
  }
}
