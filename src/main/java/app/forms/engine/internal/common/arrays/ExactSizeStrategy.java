package app.forms.engine.internal.common.arrays;

import app.forms.imaging.core.BitFlags;

/**
 * Defines the named values of {@link StrategyRegistry}.
 */
final class ExactSizeStrategy extends BitFlags.MultiFlags {

    /**
     * Instantiates a new instance.
     *
     * @param enumClass the enum class type
     * @param enumType the enum type
     */
    ExactSizeStrategy(Class<? extends BitFlags> enumClass, Class<? extends Number> enumType) {
        // Value 0 selects CachingArrayStrategy and 1 AllocatingArrayStrategy in
        // ArrayStrategy.createWithFiller.
        super(enumClass, enumType);
        // These numbers must match the literals checked in createWithFiller.
        addValue("ExactSize", 0L);
        addValue("ExactOrGreaterSize", 1L);
    }
}
