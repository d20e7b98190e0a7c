package app.forms.runtime.clr.system.reflection;

import lib.runtime.core.compat.system.base.ItemFilter;

/**
 * Accepts only accessible getter methods; the introspector argument is not used.
 */
final class GetterFilter extends ItemFilter<MethodInfo>
    {
        GetterFilter(ClassIntrospector introspector)
        {
        }

        @Override
        final public boolean accept(Object e)
        {
            MethodInfo m = (MethodInfo)e;
            return m.isAccessible() && m.isGetter;
        }
    }
