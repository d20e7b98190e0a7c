package app.forms.core.internal.platform.compat.system.codecs;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.core.Annotation2;

@Annotation2
public final class OffsetValueRangeException extends ArgumentException {
	
    /**
     * Initializes an instance of the class using a system-supplied message.
     */
    public OffsetValueRangeException() {
    	this("Value does not fall within the expected range.");
    }

    /**
     * Initializes an instance of the class using a specified message.
     * 
     * @param message The error message that explains the reason for the
     *              exception.
     */
    public OffsetValueRangeException(String message ) {
    	super(message);
    }
    
    /**
     * Initializes an instance of the class using a specified message, the
     * byte data involved and an offset into it.
     * 
     * @param message The error message that explains the reason for the
     *              exception.
     * 
     * @param data The bytes that could not be handled.
     * 
     * @param offset The offset within the data.
     */
    public OffsetValueRangeException(String message, byte[] data, int offset) {
    	// The message may be null, as ByteRangeFormat passes, leaving the text to the base class.
    	super(message);
    	// The array is stored as given, not copied, so later changes by the caller show through.
    	this.data = data;
    	this.offset = offset;
    }
    
	private byte[] data;

    /**
     * -1 marks "no offset known"; only the three-argument constructor replaces it.
     */
    private int offset = -1;
}
