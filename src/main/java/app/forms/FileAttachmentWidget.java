package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

/** File attachment annotation.
 */
final class FileAttachmentWidget extends OpacityAnnotation {

	/**
	 * The specification of a FileDescription type.
	 */
	private TextStyle fileSpec;

	/** Creates an instance of the annotation.  */
	FileAttachmentWidget(PdfStringObject annotationObject,
			PdfDestination destination) {
		super(annotationObject, destination);
		
		if (annotationObject.asDictionary().getValueOf("FS") != null) {
		fileSpec = new TextStyle(
				annotationObject.asDictionary().getValueOf("FS"));
		}
	}

}
