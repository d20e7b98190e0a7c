/*
 * Declares an empty package-private abstract subclass of TimeSpanFormatter that adds no members.
 */
package app.core.lib.document.model.records.nodes.elements;

import app.forms.runtime.core.system.TimeSpanFormatter;

abstract class AbstractCommandReader extends TimeSpanFormatter
{
}
