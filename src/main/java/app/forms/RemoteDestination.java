package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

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
