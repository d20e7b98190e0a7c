/*
 * Holds string constants for PDF metadata keys, each formed by joining the "pdf" prefix with a
 * colon-led name, so KEYWORDS becomes "pdf:keywords".
 */
package app.forms.core.engine.internal.impl.metadata;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class PdfInfoKeys {
	public static final String KEYWORDS = StringUtils2.concatAll("pdf", ":keywords");
	public static final String PDF_VERSION = StringUtils2.concatAll("pdf", ":PDFVersion");
	public static final String PRODUCER = StringUtils2.concatAll("pdf", ":producer");
	public static final String TRAPPED = StringUtils2.concatAll("pdf", ":trapped");
}
