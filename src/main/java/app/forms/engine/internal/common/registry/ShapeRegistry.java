/*
 * Declares an abstract base type implementing Collation that adds no members.
 */
package app.forms.engine.internal.common.registry;

import lib.runtime.core.internal.compat.system.collections.Collation;

public abstract class ShapeRegistry implements Collation
{
}
