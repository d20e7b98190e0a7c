package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.common.runtime.interop.system.core.StringUtils2;
public class FileUriLoader extends BitmapUtil
{
/**
 * Only stream results are supported; a null uri or a non-file scheme yields an empty MemoryBuffer.
 */
@Override
public Object getEntity(app.forms.common.runtime.interop.system.core.Uri2 uri, String mimeType, app.forms.runtime.core.system.BasicRasterizer ofRole)
{
	if (uri == null)
	{
		return new app.core.common.runtime.port.system.io.MemoryBuffer();
	}

	app.forms.runtime.core.system.BasicRasterizer roleToLookup = (ofRole == null ? app.core.common.runtime.port.lang.Types.typeInfo(app.forms.core.internal.platform.system.io.AbstractStream.class) : ofRole);
	if (!roleToLookup.isAssignableFrom(app.core.common.runtime.port.lang.Types.typeInfo(app.forms.core.internal.platform.system.io.AbstractStream.class)))
	{
		// Unsupported object type
		throw new TextParseException("This object type is not supported.");
	}

	if (!uri.isAbsolute())
	{
		throw new app.core.common.runtime.port.system.InvalidArgumentException("uri must be absolute.", "absoluteUri");
	}
	else if (uri.getScheme().equals("file"))
	{
		// A file uri with an empty host is rejected.
		if (app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY.equals(uri.getHost()))
		{
			throw new app.core.common.runtime.port.system.InvalidArgumentException("uri must be absolute.", "absoluteUri");
		}
		// Percent escapes are decoded one at a time, and %25 goes last so a decoded '%' is not
		// read as the start of another escape.
		app.forms.core.internal.platform.system.io.AbstractStream fileStream = new app.forms.core.internal.platform.system.io.FileStream(
			app.forms.common.runtime.interop.system.core.StringUtils2.replace(
			app.forms.common.runtime.interop.system.core.StringUtils2.replace(
			app.forms.common.runtime.interop.system.core.StringUtils2.replace(
			app.forms.common.runtime.interop.system.core.StringUtils2.replace(
			app.forms.common.runtime.interop.system.core.StringUtils2.replace(
			app.forms.common.runtime.interop.system.core.StringUtils2.replace(
				uri.getLocalPath(), "%3C", "<"), "%3E", ">"), "%23", "#"), "%22", "\""), "%20", " "), "%25", "%"),
			3, 1, 1, 131072);

		try
		{
			// The whole file is copied into memory so the file handle can be released before the
			// buffer is returned.
			final int BUFFER_SIZE = 65536;
			app.core.common.runtime.port.system.io.MemoryBuffer source = new app.core.common.runtime.port.system.io.MemoryBuffer();
			byte[] buffer = new byte[BUFFER_SIZE];
			int nCount;
			while ((nCount = fileStream.readInto(buffer, 0, BUFFER_SIZE)) > 0)
			{
				source.write(buffer, 0, nCount);
			}

			// Rewound so callers read from the start.
			source.setPosition(0L);
			return source;
		}
		finally
		{
			fileStream.dispose();
		}
	}

	return new app.core.common.runtime.port.system.io.MemoryBuffer();
}

@Override
public app.forms.common.runtime.interop.system.core.Uri2 resolveUri(app.forms.common.runtime.interop.system.core.Uri2 uri, String mimeType)
{
	return super.resolveUri(uri, mimeType);
}
}
