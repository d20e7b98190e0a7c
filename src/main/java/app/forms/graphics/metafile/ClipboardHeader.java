package app.forms.graphics.metafile;

import lib.graphics.metafile.format.exceptions.MetafileException;

/**
 * Reads the 16-byte clipboard metaheader.
 */
final class ClipboardHeader extends HeaderBase
{
	/**
	 * Parses the clipboard metaheader.
	 * 
	 * @param data The byte array to parse 
	 * @param offset Not used; the fields are read from the start of the array
	 * @return The number of bytes examined during parsing
	 */
	@Override
	final int parse(final byte[] data, final int offset) throws MetafileException
	{
		// Fields come from offset 0 regardless of the offset argument.
		int value = EmfMetafileReader.readInt(data, 0);
		this.version = value;

		// Only versions 1 to 8 are accepted.
		if (this.version <= 0 || this.version > 8)
			throw new MetafileException("Error reading WMFClipboard32Metaheader.");

        if ((this.clipSize = EmfMetafileReader.readInt( data, 4 )) <= 0)
			throw new MetafileException("Error reading WMFClipboard32Metaheader.");
        
        if ((this.clipFormat = EmfMetafileReader.readInt( data, 8 )) <= 0)
			throw new MetafileException("Error reading WMFClipboard32Metaheader.");

		// The header is always 16 bytes, though only the first 12 are checked.
		return 16;
	}
}
