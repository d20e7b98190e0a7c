/*
 * Marks a type that can be traversed as a sequence of strings, adding no members of its own.
 */
package app.forms.core.runtime.model.base.types;

import app.forms.core.collections.Traversable;

public interface BlockCodec extends Traversable<String> {
}
