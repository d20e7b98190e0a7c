/*
 * Stores ValueCodec instances keyed by a type's full name joined with "#" and the state's string
 * form, and serves them through the NodeBuilder lookup. A hit reports this registry as the
 * supplying builder; a miss falls back to the parent builder when one is set, and otherwise clears
 * the slot and returns null.
 */
package app.forms.runtime.core.system.serialization;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

public class SurrogateRegistry implements NodeBuilder
{
  private lib.runtime.core.internal.compat.system.collections.Hashtable2 surrogates;
  private NodeBuilder parent;

  public SurrogateRegistry()
  {
    this.surrogates = new lib.runtime.core.internal.compat.system.collections.Hashtable2();
    this.parent = null;
  }

  //========================================================================
  // Methods from NodeBuilder
  //========================================================================

  @Override
  public ValueCodec build(TypeWrapper c,
                            StateBox stateBox,
                            NodeBuilder[] builders)
  {
    if (c == null)
      throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("type is null.");

    // The key depends on stateBox.toString(), so states with the same string form share one entry;
    // type a.B with state text S gives key a.B#S.
    String objKey = StringUtils2.concatAll(
      c.getFullName(), "#", stateBox.toString());

    ValueCodec sur = (ValueCodec) surrogates.getItem(objKey);

    if (sur != null)
    {
      // builders needs at least one element; its first slot receives the builder that supplied the
      // codec.
      builders[0] = this;
      return sur;
    }

    // The parent gets a copy of the state, so the lookup does not pass on the caller's instance.
    if (parent != null)
      return parent.build(c, stateBox.copy(), builders);

    builders[0] = null;
    return null;
  }

  //========================================================================
  // Methods specific to SurrogateRegistry
  //========================================================================

  public void registerSurrogate(TypeWrapper c,
                                    StateBox stateBox,
                                    ValueCodec sur)
  {
    if (c == null || sur == null)
      throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("Null reference.");

    String objKey = StringUtils2.concatAll(
      c.getFullName(), "#", stateBox.toString());

    // A repeated key throws instead of replacing the stored codec, so a type and state string can
    // be registered only once.
    if(surrogates.containsKey(objKey)) {
      throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException(StringUtils2.concatAll(
          "A surrogate for ",
          c.getFullName(),
          " already exists."));
    }
      surrogates.add(objKey, sur);
  }
}
