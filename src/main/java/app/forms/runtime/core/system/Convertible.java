/*
 * Declares conversions of a value to primitive types, char, boolean and FixedDecimal, each
 * receiving a Resolver for context.
 */
package app.forms.runtime.core.system;

public interface Convertible {

    float toSingle(Resolver resolver);

    byte toByte(Resolver resolver);

    long toInt64(Resolver resolver);

    FixedDecimal toDecimal(Resolver resolver);

    char toChar(Resolver resolver);

    int toInt32(Resolver resolver);

    boolean toBoolean(Resolver resolver);

    short toInt16(Resolver resolver);

    double toDouble(Resolver resolver);
}
