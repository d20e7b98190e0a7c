package app.forms.common.runtime.interop.system.core;

/**
 * The nullable form of a value type (a value or none). Only its type is used: the method binder
 * lets a parameter of this generic type take an argument of its first type argument.
 */
public final class OptionalValue<T> {
}
