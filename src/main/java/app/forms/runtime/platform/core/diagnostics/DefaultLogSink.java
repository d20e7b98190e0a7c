package app.forms.runtime.platform.core.diagnostics;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.liLi.DebugLogger;

/**
 * Adds nothing to AbstractHolder; it exists only so Logger2 has a concrete holder instance.
 */
final class DefaultLogSink extends DebugLogger.AbstractHolder {
}
