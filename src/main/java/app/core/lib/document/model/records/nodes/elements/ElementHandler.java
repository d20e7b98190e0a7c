/*
 * Abstract callback that takes a sender object and an IntRange context.
 */
package app.core.lib.document.model.records.nodes.elements;

import app.forms.runtime.core.system.TimeSpanFormatter;

public abstract class ElementHandler extends TimeSpanFormatter {
	public abstract void handle(Object sender, IntRange context);
}
