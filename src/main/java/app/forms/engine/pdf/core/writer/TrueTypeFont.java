/*
 * Writes a TrueType font resource on top of ConversionSettings and adds glyph subsetting when the
 * document's isEnabled flag is set. Strings written through writeString are passed character by
 * character to a GlyphMapper, and writeBody writes its glyph data before the base body. For this
 * reason, the strings should be written before the body. Font names join the family name with a
 * Bold/Italic suffix and drop all spaces.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.core.rendering.base.fonts.FontInfo;
import app.forms.core.rendering.base.fonts.GlyphMapper;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;

final class TrueTypeFont extends ConversionSettings
{
	private GlyphMapper subsetter;
	
	TrueTypeFont(PdfDocumentContext context, int objectNr, FontInfo font, int firstChar)
	{
		super(context, objectNr, font, firstChar);
		this.setEncoding(new ConvertibleValue(context, this));
		this.setMaxChar((char) MAX_CHAR_CODE);
		// There is one flag per character code, from 0 through MAX_CHAR_CODE.
		this.setGlyphFlags(new boolean[MAX_CHAR_CODE + 1]);
		
		if( this.document.isEnabled() )
		{
			this.subsetter = new GlyphMapper(font, false, false); 
		}
	}
	
	@Override
	final void writeString(String content)
	{
		if( document.isEnabled() )
		{
			for (int i = 0; i < content.length(); i++)
			{
				char c = content.charAt(i);
				// The returned id is not used here; each character is only passed to the mapper
				// before the base class writes the string.
				subsetter.getGlyphId(c);
			}
		}
		super.writeString(content);
	}
	
	@Override
	protected final String buildFontName()
	{
		TextBuilder nameBuilder = new TextBuilder();
		nameBuilder.appendString(getFamilyName());
		if (isBold() && isItalic())
		{
			nameBuilder.appendString(",BoldItalic");
		}
		else if (isBold())
		{
			nameBuilder.appendString(",Bold");
		}
		else if (isItalic())
		{
			nameBuilder.appendString(",Italic");
		}
		// For example, family "Times New Roman" that is bold and italic gives
		// "TimesNewRoman,BoldItalic".
		return nameBuilder
			.replace(" ", StringUtils2.EMPTY)
			.toString();
	}

	@Override
	public final void writeBody(AbstractStream stream) 
	{
		if( document.isEnabled() )
		{
			subsetter.buildGlyphs(stream, true, false);
		}
		super.writeBody(stream);
	}

	@Override
	final String getSubtype() 
	{
		return "/TrueType";
	}
}
