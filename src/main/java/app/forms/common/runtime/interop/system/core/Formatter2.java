/*
 * Lets an implementing object render itself from a format string and a ValueProvider.
 */
package app.forms.common.runtime.interop.system.core;

public interface Formatter2 {
   String format(String format, ValueProvider provider);
}
