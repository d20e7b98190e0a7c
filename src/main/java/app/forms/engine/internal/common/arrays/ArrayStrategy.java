package app.forms.engine.internal.common.arrays;

import app.forms.imaging.core.BitFlags;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.engine.impl.base.function.Supplier;
import app.forms.engine.internal.common.reflection.ClassResolver;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.lang.reflect.Array;

/**
 * An abstract implementation of {@link ArrayProvider} interface to define an array provider strategy.
 *
 * @param <T> the component type of the arrays provided by the provider.
 */
public abstract class ArrayStrategy<T> implements ArrayProvider<T> {

    /**
     * The filler supplier of an instance.
     */
    protected final Supplier<T> filler;
    /**
     * Holds the component type of the arrays.
     */
    protected Class<T> componentType;

    /**
     * Instantiates a new instance.
     *
     * @param componentType the component type for the inner arrays.
     * @param filler (optional) the {@link Supplier} providing default items for empty indexes. Can be
     *        {@code null} if provided arrays are guaranteed to be filled completely.
     */
    protected ArrayStrategy(final Class<T> componentType, final Supplier<T> filler) {
        // The resolved class, not the argument, is used for every array this strategy allocates.
        this.componentType = new ClassResolver().resolve(componentType);
        this.filler = filler;
    }

    /**
     * Creates an array provider instance in the specified strategy.
     *
     * @param <T> the type of the component for the inner arrays.
     * @param type the type of the component.
     * @param arrayStrategy a {@link StrategyRegistry} flag value representing an array strategy.
     * @return new {@link ArrayProvider} instance in the specified strategy.
     * @see #createWithFiller(Class, int, Supplier)
     */
    public static <T> ArrayProvider<T> create(final Class<T> type, final int arrayStrategy) {
        // Without a filler, slots in new arrays keep the component type's default value.
        return ArrayStrategy.createWithFiller(type, arrayStrategy, null);
    }

    /**
     * Creates an array provider instance in the specified strategy.
     *
     * @param <T> the type of the component for the inner arrays.
     * @param type the type of the component.
     * @param arrayStrategy a {@link StrategyRegistry} flag value representing an array strategy.
     * @param filler (optional) the {@link Supplier} providing default items for empty indexes. Can be
     *        {@code null} if provided arrays are guaranteed to be filled completely.
     * @return new {@link ArrayProvider} instance in the specified strategy.
     * @see #create(Class, int)
     */
    public static <T> ArrayProvider<T> createWithFiller(
        final Class<T> type, final int arrayStrategy, final Supplier<T> filler) {

        // 0: ExactSize, 1: ExactOrGreaterSize
        if (arrayStrategy != 0) {
            // Any value other than 0 or 1, including combined flags, is rejected below.
            if (arrayStrategy == 1) {
                return new AllocatingArrayStrategy<>(type, filler);
            } else {
                // The message shows the value as flag names through StrategyRegistry, so the
                // registry must already be loaded.
                throw new NotSupportedException(
                    StringUtils2.concatAll("The specified strategy type is not supported: ",
                        BitFlags.toFlagString((StrategyRegistry.class), arrayStrategy)));
            }
        } else {
            return new CachingArrayStrategy<>(type, filler);
        }
    }

    /**
     * Returns an array of at least the required length, filling slots that were added when a filler is set.
     */
    protected final Object ensureLength(Object obj, final int requiredLength) {
        // Stays 0 for a null input, so a filler fills every slot of the new array.
        int objLen = 0;
        if (obj == null) {
            obj = Conversions.newArray(this.componentType, requiredLength);
        } else {
            objLen = Array.getLength(obj);
            // An array that is already long enough is returned as is, never shortened; for
            // example, length 8 with 5 required stays at 8.
            if (objLen < requiredLength) {
                final Object newObj = Conversions.newArray(this.componentType, requiredLength);
                // Math.min is always objLen here, since objLen < requiredLength on this branch.
                System.arraycopy(obj, 0, newObj, 0, Math.min(objLen, requiredLength));
                obj = newObj;
            }
        }
        // Only slots from the old length up to requiredLength are filled, so items already copied
        // are kept. Growing from 3 to 5 calls the filler twice, for indexes 3 and 4.
        if (this.filler != null && objLen < requiredLength) {
            while (objLen < requiredLength) {
                Array.set(obj, objLen++, this.filler.get());
            }
        }
        return obj;
    }
}
