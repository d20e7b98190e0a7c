package app.forms.runtime.clr.system.reflection;

import app.forms.common.runtime.interop.system.core.ObjectPredicate;

/**
 * Accepts only accessible getter methods; the introspector argument is not used.
 */
final class GetterFilter extends ObjectPredicate<BlockCodec>
    {
        GetterFilter(ClassIntrospector introspector)
        {
        }

        @Override
        final public boolean matches(Object e)
        {
            BlockCodec m = (BlockCodec)e;
            // Accessible: the public access code 6 in the low three modifier bits.
            return (m.getModifiers() & 7) == 6 && m.isGetter;
        }
    }
