/*
 * Constant keys for xmpMM properties. Each is built with StringUtils2.concatAll from the "xmpMM"
 * prefix and a colon-led property name such as ":DocumentID".
 */
package app.forms.core.imaging.media.image.xmp;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class XmpMetadataKeys
{
	/**
	 * All these values are computed once, during class initialization.
	 */
	public static final String DERIVED_FROM = StringUtils2.concatAll("xmpMM", ":DerivedFrom");

	public static final String DOCUMENT_ID = StringUtils2.concatAll("xmpMM", ":DocumentID");

	public static final String INSTANCE_ID = StringUtils2.concatAll("xmpMM", ":InstanceID");

	public static final String ORIGINAL_DOCUMENT_ID = StringUtils2.concatAll("xmpMM", ":OriginalDocumentID");

	public static final String RENDITION_CLASS = StringUtils2.concatAll("xmpMM", ":RenditionClass");

	public static final String RENDITION_PARAMS = StringUtils2.concatAll("xmpMM", ":RenditionParams");

}
