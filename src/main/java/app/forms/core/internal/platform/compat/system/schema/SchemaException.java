package app.forms.core.internal.platform.compat.system.schema;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.imaging.engine.image.internal.runtime.exceptions.SystemException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.runtime.core.system.xml.LocationInfo;
import app.forms.runtime.core.system.xml.ParticleNode;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

/**
 * Exception class for XML Schema errors.
 */
@Annotation2
public class SchemaException extends SystemException {
	/**
	 * The line number in the XML Schema file where the error was located;
	 * 0 if not known.
	 */
	private int line = 0;

	/**
	 * The column number in the XML Schema file where the error was located;
	 * 0 if not known.
	 */
	private int column = 0;

	/** The XML Schema item related to the error. */
	private ParticleNode relatedItem;

	/**
	 * The URI of the schema file that generated the error.
	 */
	private String sourceUri;

	/**
	 * Initializes a new instance of the class with a default message.
	 */
	public SchemaException() {
		// Every constructor funnels through buildMessage, so the text always begins with
		// "XmlSchema error: ".
		this("A schema error occurred.");
	}

	/**
	 * Initializes a new instance of the class with the specified message.
	 * @param message A description of the error that occurred.
	 */
	public SchemaException(String message) {
		this(message, null);
	}

	public SchemaException(String errorMessage, int lineNumber, int columnNumber,
			ParticleNode schemaItemWithError, String schemaSourceUri,
			ManagedException innerException) {
		// Position fields are set after super because the message must be built before the
		// instance exists, hence the static helper.
		super(buildMessage(errorMessage, schemaSourceUri, lineNumber,
				columnNumber, schemaItemWithError), innerException);

		this.line = lineNumber;
		this.column = columnNumber;
		this.relatedItem = schemaItemWithError;
		this.sourceUri = schemaSourceUri;
	}

	public SchemaException(String message, ManagedException innerException) {

		// No position or item is known here, so line and column keep their default 0 and the
		// message gets no position part.
		super(buildMessage(message, null, 0, 0, null), innerException);
	}

	/**
	 * Initializes a new instance of the class with the related XML Schema item
	 * that generated the error.
	 * @param message A description of the error that occurred.
	 * @param schemaItemWithError The schema item containing the error; its
	 *		position and source URI are taken over.
	 */
	public SchemaException(String message, ParticleNode schemaItemWithError,
			ManagedException innerException) {

		// schemaItemWithError must not be null here; its position and URI are read directly after
		// the message is built.
		super(buildMessage(message, null, 0, 0, schemaItemWithError),
				innerException);
		this.line = schemaItemWithError.getLineNumber();
		this.column = schemaItemWithError.getLinePosition();
		this.relatedItem = schemaItemWithError;
		this.sourceUri = schemaItemWithError.getSourceUri();
	}

	/**
	 * Initializes a new instance of the class with the position where the
	 * error occurred.
	 * @param message A description of the error that occurred.
	 * @param location If it is a {@link LocationInfo}, its position is used.
	 * @param schemaSourceUri (*may be null) The URI to the schema file that
	 *		generated the error.
	 * @param schemaItemWithError The schema item related to the error.
	 * @param innerException The exception that is the cause of the current
	 *		exception (*may be null).
	 */
	public SchemaException(String message, Object location,
			String schemaSourceUri, ParticleNode schemaItemWithError,
			ManagedException innerException) {

		// The message always takes the LocationInfo position, but the line and column fields below
		// are set only when isEof is true, so the two can differ.
		super((location instanceof LocationInfo)
				? buildMessage(message, schemaSourceUri,
						((LocationInfo) location).getOffset(),
						((LocationInfo) location).getDepth(),
						schemaItemWithError)
				: buildMessage(message, schemaSourceUri, 0, 0,
						schemaItemWithError),
				innerException);
		if (location instanceof LocationInfo) {
			if (((LocationInfo) location).isEof()) {
				this.line = ((LocationInfo) location).getOffset();
				this.column = ((LocationInfo) location).getDepth();
			}
		}
		// sourceUri is not stored by this constructor even though it appears in the message.
		this.relatedItem = schemaItemWithError;
	}

	/**
	 * Builds the message text, adding the position and the related schema
	 * item when they are known.
	 */
	private static String buildMessage(String message, String sourceUri,
			int line, int column, ParticleNode relatedItem) {
		// A line of 0 or less counts as unknown, so the position sentence is left out entirely.
		boolean lineInfo = line > 0;

		message = StringUtils2.concatAll(
				"XmlSchema error: ", message);
		if (lineInfo) {
			// An empty or null URI drops the "URI: ... ." part, for example " XML  Line 3,
			// Position 7." instead of " XML URI: a.xsd . Line 3, Position 7.".
			message = StringUtils2.concat(message, StringUtils2.formatWith(CharsetUtil.getCurrentCulture(),
					" XML {0} Line {1}, Position {2}.", (sourceUri == null || "".equals(sourceUri))
							? ""
							: StringUtils2.concatAll("URI: ", sourceUri, " ."),
					line, column));
		}
		// Item details are added independently of lineInfo, so an item with a known position still
		// shows it when the error position is unknown.
		if (relatedItem != null) {
			message = StringUtils2.concat(message, StringUtils2.formatWith(CharsetUtil.getCurrentCulture(),
					" Related schema item SourceUri: {0}, Line {1}, Position {2}.",
					relatedItem.getSourceUri(),
					relatedItem.getLineNumber(),
					relatedItem.getLinePosition()));
		}
		return message;
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}

}
