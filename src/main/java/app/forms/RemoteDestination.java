package app.forms;

import engine.document.Node2.PdfStringObject;

/**
 * A representation of the remote location pointed by the outline entry.
 */
public final class RemoteDestination extends PdfObjectBase {

    /**
     * A constructor.
     * @param destinationType
     * @param remote
     */
	RemoteDestination(PdfStringObject destinationType, PdfDestination remote) {
	    // Both values are passed unchanged to the base class, which holds them.
	    super(destinationType, remote);
    }
}
