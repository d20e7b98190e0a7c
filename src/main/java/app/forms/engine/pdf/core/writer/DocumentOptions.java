package app.forms.engine.pdf.core.writer;

public class DocumentOptions
{
	private PdfSyntaxStub encryption;
	private app.forms.engine.drawing.model.shapes.NodeFilter objectSettings;
	
	private app.forms.core.internal.platform.system.io.ByteBuffer2 objectBuffer;
	private FieldNameTable resources;
	
	private long bufferSize;
	private int pdfaLevel, compressionLevel, pageLayout, pageMode, flags, textCompression, imageCompression, jpegQuality;
	private boolean optimized, linearized, compressed;
	// Outline depths: headings below maxIndex and bookmarks up to maxLength get outline items; 0
	// leaves the outline empty.
	private int maxIndex, maxLength;
	// Whether link annotations keep the viewer's default border.
	private boolean border;
	private app.forms.lib.common.graphics.core.drawing.Color2 pdfVersion;
	
	public DocumentOptions()
	{
		// Defaults: text compression 3, no image compression, JPEG quality 95, no PDF/A, flags 2,
		// buffer size 8, not linearized.
		this.textCompression = 3;
		this.imageCompression = 0;
		this.jpegQuality = 95;
		this.pdfaLevel = 0;
		this.objectBuffer = new app.forms.core.internal.platform.system.io.ByteBuffer2();
		this.resources = new FieldNameTable();
		this.flags = 2;
		this.pdfVersion = app.forms.lib.common.graphics.core.drawing.Color2.WHITE;
		this.linearized = false;
		this.bufferSize = 8L;
	}

	public boolean isPdfA()
	{	
		// Only levels 1 and 2 count as PDF/A; 0 is the default and means none.
		return this.pdfaLevel == 1 || this.pdfaLevel == 2;
	}

	public void validate() 
	{
		// PDF/A rules out encryption, LZW text compression (2) and the LZW image modes (4 and 5).
		if (this.isPdfA())
		{
			if (this.isEncrypted())
				throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("You have requested both PDF/A compliance and PDF encryption but these options cannot be used together.");
			if (this.textCompression == 2)
				throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("LZW text compression algorithm does not conforms with PDF/A standard.");
			if (this.imageCompression == 4 || this.imageCompression == 5)
				throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("LZW image compression algorithms does not conforms with PDF/A standard.");
		}
		
		// Any encryption setting makes validation throw, whether or not PDF/A is on.
		if (this.encryption != null)
		{
			throw null;
		}
	}

	public app.forms.engine.drawing.model.shapes.NodeFilter getObjectSettings() 
	{
		return this.objectSettings;
	}

	public app.forms.core.internal.platform.system.io.ByteBuffer2 getObjectBuffer() 
	{
		return this.objectBuffer;
	}

	public int getCompressionLevel() 
	{
		return this.compressionLevel;
	}

	final boolean isEncrypted() 
	{
		return this.encryption != null;
	}

	public PdfSyntaxStub getEncryption() 
	{
		return this.encryption;
	}

	public boolean isOptimized() 
	{
		return this.optimized;
	}

	public int getPageMode() 
	{
		return this.pageMode;
	}

	public int getTextCompression() 
	{
		return this.textCompression;
	}

	public int getPageLayout() 
	{
		return this.pageLayout;
	}

	public FieldNameTable getResources() 
	{
		return this.resources;
	}

	public boolean isCompressed() 
	{
		return this.compressed;
	}

	public int getPdfaLevel() 
	{
		return this.pdfaLevel;
	}

	public boolean isLinearized() 
	{
		return this.linearized;
	}

	public long getBufferSize() 
	{
		return this.bufferSize;
	}

	public int getJpegQuality() 
	{
		return this.jpegQuality;
	}

	public int getImageCompression() 
	{
		return this.imageCompression;
	}

	public app.forms.lib.common.graphics.core.drawing.Color2 getPdfVersion() 
	{
		return this.pdfVersion;
	}

	public int getFlags() 
	{
		return this.flags;
	}

	/** The heading level from which headings no longer get an outline item. */
	public int getMaxIndex()
	{
		return this.maxIndex;
	}

	/** The outline level given to bookmarks; 0 writes no bookmark outline items. */
	public int getMaxLength()
	{
		return this.maxLength;
	}

	/** False removes the border around link annotations. */
	public boolean hasBorder()
	{
		return this.border;
	}

	/** The owner and user password entries (/O and /U) of the encryption dictionary. */
	byte[][] getKeys()
	{
		return this.encryption.getKeys();
	}

	/** The standard security handler revision: 2 for 40-bit RC4, 3 for 128-bit RC4. */
	int getMethod()
	{
		return this.encryption.getMethod();
	}

	/** The user access permissions (/P). */
	int getPermissions()
	{
		return this.encryption.getPermissions();
	}
}
