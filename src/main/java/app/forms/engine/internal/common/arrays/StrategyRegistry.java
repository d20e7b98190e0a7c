package app.forms.engine.internal.common.arrays;

import app.forms.imaging.core.BitFlags;

/**
 * Contains flags to resolve an implementation for the various strategies for allocating an array. The
 * values are defined by {@link ExactSizeStrategy}.
 *
 * @see ArrayStrategy
 * @see ArrayProvider
 */
public final class StrategyRegistry extends BitFlags {

	static{
		// Registering in the static block ties the flag names to this class the first time it is
		// loaded.
		BitFlags.register(new ExactSizeStrategy(StrategyRegistry.class, Integer.class));
	}

    /**
     * Not instantiable; the class exists only to carry the registered flags.
     */
    private StrategyRegistry() {}
}
