package app.forms.core.internal.platform.compat.system.schema;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.imaging.engine.image.internal.runtime.exceptions.SystemException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.runtime.core.system.xml.LocationInfo;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

/**
 * Schema exception that can carry a line, a column and a source URI, which
 * are added to the message when a line is known.
 */
@Annotation2
public class LocatedSchemaException extends SystemException {

	/** Line position (row) of a particular node of the schema file. */
	private int line;

	/** Column position. */
	private int column;

	/** The URI to the schema file that generated the error. */
	private String sourceUri;

	/**
	 * Initializes a new instance of the class without a message.
	 */
	public LocatedSchemaException() {
	}

	/**
	 * The errorCode argument is stored as sourceUri and later shown in the message in that place.
	 */
	public LocatedSchemaException(LocationInfo location, ManagedException innerException,
			String errorCode, String message) {
		this(message, innerException);
		// A null location leaves line at 0, which makes getMessage return the plain base message.
		if (location != null) {
			this.line = location.getOffset();
			this.column = location.getDepth();
		}
		this.sourceUri = errorCode;
	}

	public LocatedSchemaException(LocationInfo location,
			String errorCode, String message) {
		this(location, null, errorCode, message);
	}

	/**
	 * Initializes a new instance of the class with the specified message.
	 * @param message A description of the error that occurred.
	 */
	public LocatedSchemaException(String message) {
		super(message);
	}

	public LocatedSchemaException(String message, ManagedException innerException) {
		super(message, innerException);
	}

	public LocatedSchemaException(String message, ManagedException innerException,
			int line, int column) {
		this(message, innerException);
		this.line = line;
		this.column = column;
	}

	@Override
	public String getMessage() {
		// A line of 0 means unknown; the base message is returned unchanged, so column and
		// sourceUri are ignored too.
		if (this.line == 0)
			return super.getMessage();
		// Placeholder {3} is sourceUri, placed before the position; for example "bad type E1 Line
		// 4, position 2.".
		return StringUtils2.formatWith(CharsetUtil.getCurrentCulture(),
				"{0} {3} Line {1}, position {2}.", super.getMessage(),
				this.line, this.column, sourceUri);
	}

}
