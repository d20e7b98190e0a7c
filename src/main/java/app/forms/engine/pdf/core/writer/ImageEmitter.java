/*
 * Declares one callback that emits output through a PdfWriter, given two Collation values.
 */
package app.forms.engine.pdf.core.writer;

import lib.runtime.core.internal.compat.system.collections.Collation;

interface ImageEmitter
{
	void emit(PdfWriter writer, Collation quad, Collation rect);
}
