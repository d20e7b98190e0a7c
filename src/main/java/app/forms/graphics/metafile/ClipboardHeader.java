package app.forms.graphics.metafile;

import lib.graphics.metafile.format.exceptions.MetafileException;

/**
 * Reads the 16-byte clipboard metaheader.
 */
final class ClipboardHeader extends SizedRecord
{
	/**
	 * Parses the clipboard metaheader.
	 * 
	 * @param data The byte array to parse 
	 * @param offset Not used; the fields are read from the start of the array
	 * @return The number of bytes examined during parsing
	 */
	@Override
	final int readHeader(final byte[] data, final int offset) throws MetafileException
	{
		// Fields come from offset 0 regardless of the offset argument.
		this.headerSize = EmfMetafileReader.readInt(data, 0);

		// Only versions 1 to 8 are accepted.
		if (this.headerSize <= 0 || this.headerSize > 8)
			throw new MetafileException("Error reading WMFClipboard32Metaheader.");

        if ((this.count = EmfMetafileReader.readInt( data, 4 )) <= 0)
			throw new MetafileException("Error reading WMFClipboard32Metaheader.");
        
        if ((this.limit = EmfMetafileReader.readInt( data, 8 )) <= 0)
			throw new MetafileException("Error reading WMFClipboard32Metaheader.");

		// The header is always 16 bytes, though only the first 12 are checked.
		return 16;
	}
}
