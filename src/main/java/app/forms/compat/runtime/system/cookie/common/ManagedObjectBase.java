/*
 * Abstract subclass of TimeSpanFormatter that declares no members of its own.
 */
package app.forms.compat.runtime.system.cookie.common;

import app.forms.runtime.core.system.TimeSpanFormatter;

public abstract class ManagedObjectBase extends TimeSpanFormatter {
}
