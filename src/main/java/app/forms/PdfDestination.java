package app.forms;

import engine.document.DocumentHandle;
import app.forms.runtime.core.system.Disposable2;

/**
 * The interface which defines the capabilities of the Outline destination object.
 */
public interface PdfDestination extends Disposable2 {
	
	/**
	 * Gets the document handle the destination belongs to.
	 * @return A DocumentHandle instance.
	 */
	DocumentHandle getPage();
	
	/**
	 * Gets the remote target.
	 * @return An EmbeddedFiles instance.
	 */
	EmbeddedFiles getTarget();
	
	/**
	 * Gets the named target.
	 * @return An AcroForm instance.
	 */
	AcroForm getNamedTarget();
	
	/**
	 * A type of the destination.
	 * @return A PageCollection instance.
	 */
	PageCollection getDestinationType();
}
