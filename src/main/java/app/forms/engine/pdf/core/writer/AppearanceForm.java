/*
 * A PDF form XObject stream whose body bytes come from a ByteArraySource and whose dictionary
 * declares type, subtype, form type, bounding box and a resources dictionary. write() copies the
 * source bytes into the stream before the base class writes it, and writeExtraEntries adds the
 * form entries after the base entries, so the source must be set before writing.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.ByteArraySource;

final class AppearanceForm extends PdfStreamObject {
	private ByteArraySource source;
	
	final ByteArraySource getSource() {
		return source;
	}

	final void setSource(ByteArraySource value) {
		source = value;
	}

	/**
	 * Starts as a copy of EMPTY because writeBBox copies into this instance in place; holding
	 * EMPTY itself would let that copy change the shared constant.
	 */
	private app.forms.core.internal.port.system.geometry.FloatRectangle bbox = app.forms.core.internal.port.system.geometry.FloatRectangle.EMPTY.copy();
	
	final app.forms.core.internal.port.system.geometry.FloatRectangle getBBox() {
		return bbox;
	}
	
	public AppearanceForm(PdfDocumentContext fontWriter) {
		super(fontWriter);
	}

	@Override
	public final void write(PdfWriter writer) {
		// The length is narrowed to int, so the source must fit an int-sized array range.
		writeBytes(source.toByteArray(), 0, (int)source.getLength());
		super.write(writer);
	}

	final void writeBBox(app.forms.core.internal.port.system.geometry.FloatRectangle value) {
		value.copyTo(bbox);
	}

	@Override
	final void writeExtraEntries(PdfWriter writer) {
		super.writeExtraEntries(writer);
		writer.writeEntry("/Type", "/XObject");
		writer.writeEntry("/Subtype", "/Form");
		writer.writeIntEntry("/FormType", 1);
		writer.writeRectangle("/BBox", bbox);
		
		writer.writeString("/Resources");
		writer.writeDictStart();
		// The resources dictionary is filled from the document info rather than from this form.
		document.getDocumentInfo().writeTypeDictionaries(writer);
		writer.writeDictEnd();
	}
	

}
