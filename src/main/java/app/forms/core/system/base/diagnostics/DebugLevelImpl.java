/*
 * Package-private concrete LogPlaceholder subclass that adds no members of its own.
 */
package app.forms.core.system.base.diagnostics;

import lib.vendor.shaded.core.impl.support.logging.DebugLog.LogPlaceholder;

final class DebugLevelImpl extends LogPlaceholder {
}
