/*
 * Opens a TrueType collection, checks its "ttcf" tag and reads the table of per-font offsets. Each
 * font is then parsed from its own copy of the source. Fonts the parser returns as null are
 * dropped, so the result can be shorter than the declared count.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import java.util.ArrayList;

public class TtcFontReader implements DateParseException
{
	private AbstractFont source;

	public TtcFontReader(String filename)
	{
		source = new NamedFont(filename);
	}

    @Override
	public Operation[] loadFonts()
	{
	try {
		ResizableList<Operation> fonts = new ResizableList<Operation>();
		FontDataInput reader = new FontDataInput(source);

		try
		{
			String tag = reader.readStringDefault(4, "us-ascii");

			if (StringUtils2.compare(tag, "ttcf", true) != 0)
				throw new FontFormatException("Incorrect TTC file header.");

			// Read only to advance past the version field.
			reader.readFixed();

			long declaredCount = reader.readUnsignedInt() & 0xFFFFFFFFL;

			// The unsigned count is masked first, so a header value above 2147483647 is rejected
			// instead of turning negative when cast to int.
			if (declaredCount > Integer.MAX_VALUE)
				throw new FontFormatException("Incorrect TTC file header.");

			int count = (int)declaredCount;

			ArrayList<Long> offsets = new ArrayList<Long>();

			// All offsets are read while the reader is still positioned in the header, before any
			// font is parsed.
			for (int i = 0; i < count; i++)
			{
				offsets.add(reader.readUnsignedInt());
			}
			
			for (int i = 0; i < count; i++)
			{
				AbstractFont copy = (AbstractFont)source.copy();
				
				long offset = offsets.get(i);

				copy.setLength(offset);
				
				QualifiedName font = new TaggedStream(i, "ttc", copy, offset & 0xFFFFFFFFL);
				Operation parseResult = new DefaultOperationParser().parse(font);

				if (parseResult != null)
					{
                        fonts.add4(new Operation(parseResult.getStartName(), parseResult.getEndName(), 0, font));
                    }
			}
		}
		finally
		{
			// Runs whether parsing succeeds or throws.
			reader.dispose();
		}

		return fonts.toArray(new Operation[0]);
		} catch (FontException fontException) {
			throw fontException;
		} catch (RuntimeException ex) {
			throw new FontFormatException("Unexpected font parsing exception", ex);
		}
	}
}
