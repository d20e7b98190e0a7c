package app.forms.runtime.core.system;

/**
 * Implementations render value according to the format string and the provider's conventions.
 */
public interface ValueFormatter {
   String format(String format, Object value, Resolver provider);
}
