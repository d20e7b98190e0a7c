package app.forms.engine.scene.core.serialization;

import app.forms.runtime.platform.io.AbstractStream;

/**
 * Serialization context that holds the target stream, the element writer
 * and the inline flag used during conversion.
 */
public class RenderContext extends OperatorRegistry
{
	/**
	 * The element writer is created on the first call to openContent. Until then getState returns
	 * null, so writers must run after that call.
	 */
	private ElementWriter elementWriter;
	private boolean inline = false;
	private AbstractStream document;

	/**
	 * Constructs a new conversion context for the given target stream.
	 *
	 * @param document the stream that receives the output
	 */
	public RenderContext( AbstractStream document )
	{
		this.document = document;
	}

	public void setInline( boolean value )
	{
		this.inline = value;
	}

	/**
	 * Opens a writing context for the document content, returning a writer
	 * initialized for this conversion operation.
	 *
	 * @return a new writing context
	 */
	public DocumentWriter openContent()
	{
		// Create element writer lazily when needed
		if( this.elementWriter == null )
			this.elementWriter = new ElementWriter( this, this.document );

		// Each call returns a new DocumentWriter, but all of them share the single element writer
		// held here.
		return new DocumentWriter( this );
	}

	/**
	 * Provides access to the element writer used for writing presentation
	 * commands to the document.
	 *
	 * @return the element writer
	 */
	public ElementWriter getState()
	{
		return this.elementWriter;
	}

	public boolean isInline()
	{
		return this.inline;
	}
}
