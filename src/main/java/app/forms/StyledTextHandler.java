/*
 * Builds the appearance content stream for a rich-text form field whose RV entry holds XML markup.
 * getOperators parses that markup, sets up a starting style, then walks the tree from the body
 * element through processNode and its helpers, which push styled text runs into the shared writer.
 * The writer is then laid out and its operators are placed after the base field operators inside a
 * marked-content block. The writer field is per-call state, so getOperators must assign it before
 * any node is processed.
 */
package app.forms;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import lib.shared.core.runtime.port.system.xml.XmlNode;
import java.util.ArrayList;
import java.util.List;
import engine.document.PdfObjectUtils;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public final class StyledTextHandler extends TextFieldAppearance
{
	/**
	 * Replaced on every getOperators call; every text node reached by processNode appends its runs
	 * here.
	 */
	private ParagraphLayout writer;

	StyledTextHandler(PdfStringObject type, PdfDestination dict)
	{
		super(type, dict);
	}

	/**
	 * A style attribute derives a new style from its CSS text, and only this element's children
	 * receive it.
	 */
	private void applySpanStyle(app.forms.runtime.core.system.xml.XmlNode node, ParagraphLayout.Style style)
	{
		if (node.getAttributes().getNamedItem("style") != null)
		{
			style = style.copyWith(node.getAttributes().getNamedItem("style").getTextContent());
		}

		for (Object childNode : node.getChildNodes())
		{
			processNode((app.forms.runtime.core.system.xml.XmlNode) childNode, style);
		}
	}

	private void applyParagraphStyle(app.forms.runtime.core.system.xml.XmlNode node, ParagraphLayout.Style style)
	{
		if (node.getAttributes().getNamedItem("style") != null)
		{
			style = style.copyWith(node.getAttributes().getNamedItem("style").getTextContent());
		}

		for (Object childNode : node.getChildNodes())
		{
			processNode((app.forms.runtime.core.system.xml.XmlNode) childNode, style);
		}
	}

	/**
	 * Only text nodes (type 3) and element nodes (type 1) are handled; any other node type is
	 * skipped.
	 */
	private void processNode(app.forms.runtime.core.system.xml.XmlNode node, ParagraphLayout.Style style)
	{
		// 3: text node
		if (node.getNodeType() == 3)
		{
			String text = "";
			// Splits text into runs at each newline and drops carriage returns: "ab\r\ncd" yields
			// "ab", "\n", then "cd".
			for (char ch : node.getTextContent().toCharArray())
			{
				switch (ch)
				{
					case '\r':
						break;
					// Flushes the pending run before emitting the newline as its own run, then
					// starts a new one.
					case '\n':
						if (text != "")
						{
							writer.addText(text, style);
						}
						writer.addText("\n", style);
						text = "";
						break;
					default:
						text += ch;
						break;
				}
			}
			// Flushes whatever follows the last newline.
			if (!text.equals(""))
			{
				writer.addText(text, style);
			}
		}
		// 1: element node
		else if (node.getNodeType() == 1)
		{
			if ("p".equals(node.getLocalName()))
			{
				applyParagraphStyle(node, style);
			}
			else if ("span".equals(node.getLocalName()))
			{
				applySpanStyle(node, style);
			}
			else if ("body".equals(node.getLocalName()))
			{
				processBodyNode(node, style);
			}
			else if ("i".equals(node.getLocalName()))
			{
				// Works on a deep clone so the added italic setting applies only inside this
				// element and leaves the parent's style untouched.
				ParagraphLayout.Style s2 = (ParagraphLayout.Style)style.deepClone();
				s2.properties.set("font-style", "italic");
				applySpanStyle(node, s2);
			}
			else if ("b".equals(node.getLocalName()))
			{
				// Cloned for the same reason as italic, so bold stays scoped to this element.
				ParagraphLayout.Style s2 = (ParagraphLayout.Style)style.deepClone();
				s2.properties.set("font-weight", "bold");
				applySpanStyle(node, s2);
			}
			else
			{
				// Unrecognized elements add no styling; each item of the node is processed with
				// the inherited style.
				for (Object childNode : node)
				{
					processNode((app.forms.runtime.core.system.xml.XmlNode) childNode, style);
				}
			}
		}
	}

	private void processBodyNode(app.forms.runtime.core.system.xml.XmlNode node, ParagraphLayout.Style style)
	{
		for (Object childNode : node.getChildNodes())
		{
			processNode((app.forms.runtime.core.system.xml.XmlNode) childNode, style);
		}
	}

	@Override
	protected final List getOperators(Annotation2.StateValue state, Annotation2 widget)
	{
		if (this.acroForm.getPage().getCatalog().getAcroFormDict() != null)
		{
			if (this.acroForm.getPage().getCatalog().getAcroFormDict().containsKey("DR"))
			{
				PdfDictionary fontRes = this.acroForm.getPage().getCatalog().getAcroFormDict().getItem("DR").asDictionary();
				if (fontRes.containsKey("Font"))
				{
					PdfDictionary fontDict = fontRes.getItem("Font").asDictionary();
				}
			}
		}

		if (getAppearance().get("N").getStream().asDictionary().containsKey("Resources"))
		{
			PdfDictionary fontRes = getAppearance().get("N").getStream().asDictionary().getItem("Resources").asDictionary();
			if (fontRes != null)
			{
				if (fontRes.containsKey("Font"))
				{
					PdfDictionary fontDict = fontRes.getItem("Font").asDictionary();
				}
			}
		}

		// Normalizes the widget rectangle before it is passed to the paragraph layout.
		widget.getRect().normalize();
		List<ContentElement> contentStream = new ArrayList<ContentElement>();

		// Without an RV entry there is nothing to render, so an empty operator list is returned.
		if (getRenderValue() == null)
		{
				return contentStream;
		}

		writer = new ParagraphLayout(widget, isMultiline());

		app.forms.runtime.core.system.xml.DocumentImpl doc = new app.forms.runtime.core.system.xml.DocumentImpl();
		doc.parseString(getRenderValue());

		// The first body element becomes the root of the walk.
		app.forms.runtime.core.system.xml.XmlNode root = doc.compileSelector("body").getItem(0);
		ParagraphLayout.Style style = new ParagraphLayout.Style();

		// A DS style string takes precedence; the default appearance's font, size and color are
		// used only when DS is absent.
		if (getDataSource() != null)
		{
			style = style.copyWith(getDataSource());
		}
		else if (getDefaultAppearance() != null)
		{
			if (getDefaultAppearance().getLabel() != null && !getDefaultAppearance().getLabel().equals(""))
			{
				String fontName = getDefaultAppearance().getLabel();
				style.properties.set("font-family", fontName);
			}
			if (getDefaultAppearance().getWeight() > 0)
			{
				double fontSize = getDefaultAppearance().getWeight();
				style.properties.set("font-size", app.forms.common.runtime.interop.system.core.StringUtils2.format("{0,1:G}pt", fontSize));
			}
			app.core.engine.drawing.colors.Color2 color = getDefaultAppearance().getPattern();
			// Writes the color as uppercase hex, so red 255, green 128, blue 0 gives "#FF8000".
			style.properties.set("color", String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue()));
		}
		if (isJustified())
		{
			style.properties.set("text-align", "justify");
		}

		// Fills the writer with styled runs; it must run before writer.layout() below.
		processNode(root, style);

		lib.shared.core.runtime.port.system.xml.NodeList2 lines = new lib.shared.core.runtime.port.system.xml.NodeList2();
		lib.shared.core.runtime.port.system.xml.NodeList2 fontPrograms = new lib.shared.core.runtime.port.system.xml.NodeList2();

		// Order matters: a Tx marked-content block and saved graphics state enclose the base field
		// operators followed by the laid-out text.
		contentStream.add(new ContentElement.MarkedContent("Tx"));
		contentStream.add(new ContentElement.SaveState());
		contentStream.addAll(super.buildOperators(widget));
		contentStream.addAll(writer.layout());
		contentStream.add(new ContentElement.EndMarkedContent());
		contentStream.add(new ContentElement.RestoreState());
		return contentStream;
	}

	public final String getDataSource()
	{
		// Reads the DS entry of the field dictionary as text.
		return PdfObjectUtils.getTextValue(getDictionary(), "DS");
	}

	@Override
	public final String getValue()
	{
		return super.getValue();
	}

	public final String getRenderValue()
	{
		// Returns the RV entry as text, or null when the dictionary has no RV key.
		if (getDictionary().containsKey("RV"))
		{
			if (getDictionary().containsKey("RV"))
			{
				return PdfObjectUtils.getTextValue(getDictionary(), "RV");
			}
			else
			{
				app.forms.core.internal.platform.system.io.ByteBuffer2 stream = (app.forms.core.internal.platform.system.io.ByteBuffer2)PdfObjectUtils.getNamedStream(getDictionary(), "RV");
				if (stream != null)
				{
					return new String(stream.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}
}
