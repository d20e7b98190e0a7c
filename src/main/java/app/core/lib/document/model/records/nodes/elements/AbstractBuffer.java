package app.core.lib.document.model.records.nodes.elements;

import app.runtime.system.CharsetErrors.TimeSpanFormatter;

/**
 * Package-private base type for the buffers a PdfValue exposes.
 */
abstract class AbstractBuffer extends TimeSpanFormatter {
}
