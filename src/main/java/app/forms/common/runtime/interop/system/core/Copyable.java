package app.forms.common.runtime.interop.system.core;

/**
 * Interface that provides copy method.
 *
 */
public interface Copyable {
    /**
     * Returns Object, so callers cast, as PlatformVersion does with Version.
     */
    Object copy();
}
