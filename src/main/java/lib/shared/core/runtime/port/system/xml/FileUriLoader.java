/*
 * Loads the entity behind a URI into an in-memory byte buffer. Only absolute file URIs are read:
 * their local path has six percent escapes decoded, the file is copied in 64 KB chunks into a
 * ByteBuffer2, the buffer is rewound, and the file stream is disposed. A null URI or a scheme
 * other than file gives an empty buffer. A role that cannot take an AbstractStream, a relative
 * URI, or a file URI with an empty path throws. Resolving a URI is left to the base class.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
public class FileUriLoader extends BitmapUtil
{
@Override
public Object getEntity(app.forms.common.runtime.interop.system.core.Uri2 uri, String mimeType, app.forms.common.runtime.interop.system.core.TypeWrapper ofRole)
{
	if (uri == null)
	{
		return new app.forms.core.internal.platform.system.io.ByteBuffer2();
	}

	app.forms.common.runtime.interop.system.core.TypeWrapper streamType = app.forms.core.common.lang.base.types.Conversions.getTypeInfo(app.forms.core.internal.platform.system.io.AbstractStream.class);
	// A null role counts as asking for a stream, so the check below then passes.
	app.forms.common.runtime.interop.system.core.TypeWrapper roleToLookup = (ofRole == null ? streamType : ofRole);
	// The stream type must fit the requested role; a role such as a string type is refused here.
	if (!roleToLookup.isAssignableFrom(streamType))
	{
		// Unsupported object type
		throw new PositionalException("This object type is not supported.");
	}

	if (!uri.isAbsolute())
	{
		throw new app.forms.runtime.core.system.ArgumentException("uri must be absolute.", "absoluteUri");
	}
	else if (uri.getScheme().equals("file"))
	{
		// A file uri with an empty path is rejected (file:///path has an empty host, and is fine).
		if (app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY.equals(uri.getAbsolutePath()))
		{
			throw new app.forms.runtime.core.system.ArgumentException("uri must be absolute.", "absoluteUri");
		}
		// Escapes are undone in order with %25 last, so "%2520" turns into "%20" and not into a
		// space.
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
			final int BUFFER_SIZE = 65536;
			app.forms.core.internal.platform.system.io.ByteBuffer2 source = new app.forms.core.internal.platform.system.io.ByteBuffer2();
			byte[] buffer = new byte[BUFFER_SIZE];
			int nCount;
			// Only the count actually read is written, so a short final read adds no stale bytes
			// from the buffer.
			while ((nCount = fileStream.readInto(buffer, 0, BUFFER_SIZE)) > 0)
			{
				source.write(buffer, 0, nCount);
			}

			// Rewinds the buffer so the caller reads from its start and not from the end where
			// writing left off.
			source.setPosition(0L);
			return source;
		}
		finally
		{
			// Runs whether reading succeeds or throws, so the file handle is released in both
			// cases.
			fileStream.dispose();
		}
	}

	// Absolute URIs with any scheme other than file end here with an empty buffer.
	return new app.forms.core.internal.platform.system.io.ByteBuffer2();
}

@Override
public app.forms.common.runtime.interop.system.core.Uri2 resolveUri(app.forms.common.runtime.interop.system.core.Uri2 uri, String mimeType)
{
	return super.resolveUri(uri, mimeType);
}
}
