/*
 * Builds the appearance of a push-button field. getOperators turns the caption, colors, border and
 * alignment into content operators that fill the button face, draw a two-tone bevel and place the
 * caption, varying them for the "N" and "D" states. beforeRender refills the down ("D") appearance
 * stream with those operators inside a FontRegistry render scope. writeValues stamps the
 * button-specific dictionary entries, and the caption is read from the MK/CA entry through
 * getCharacteristic.
 */
package app.forms;

import app.forms.core.util.base.Coercions;
import app.forms.core.runtime.platform.system.drawing.ArgbColor;
import app.core.engine.drawing.colors.Color2;
import engine.document.PdfObjectUtils;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import java.util.ArrayList;
import java.util.List;

/**
  Appearance of the push-button fields.
*/
final class PushButtonAppearance extends ConversionSettings {

	/** Creates an instancefor an existing field.  */
	PushButtonAppearance(PdfStringObject annotationObject, PdfDestination destination) {
		super(annotationObject, destination);
	}

    /** Returns characteristic value.  */
	private String getCharacteristic(String key) {
        // Yields null when MK is absent or is not a dictionary, which makes getCaption return null
        // and getOperators fall back to the field value.
        if (getDictionary().containsKey("MK")) {
            PdfDictionary value = Coercions.castOrNull(getDictionary()
                    .getItem("MK"), PdfDictionary.class);
            if (value != null) {
                return PdfObjectUtils.getTextValue(value, key);
            }
        }

        return null;
	}

	/**
	 * Multiplies each RGB channel by factor and truncates to int, keeping alpha unchanged; for
	 * example, red 200 at .85 becomes 170.
	 */
	private static Color2 scaleColor(Color2 color, double factor) {
		return new Color2(color.getAlpha() & 0xff,
				(int) ((color.getRed() & 0xff) * factor),
				(int) ((color.getGreen() & 0xff) * factor),
				(int) ((color.getBlue() & 0xff) * factor));
	}

	/**
	 * Returns operators for the graphics state.
	 */
	@Override
	protected final List getOperators(Annotation2.StateValue stateToSet, Annotation2 annotation) {

		// The caption comes from MK/CA first, then from the field value when that is null or
		// empty, and finally becomes "" so ShowText never gets null.
		String caption = getCaption();
		if (caption == null || "".equals(caption)) {
			caption = getValue();
		}
		if (caption == null) {
			caption = "";
		}

		// The font size is half the rect height, capped at 14: height 20 gives 10 and height 40
		// gives 14. A positive weight from the default appearance then overrides it, even above
		// 14.
		double fontSize = getRect().getHeight() / 2;
		if (fontSize > 14) {
			fontSize = 14;
		}

        ColorRule defaultAppearance = getDefaultAppearance();
        String fontName = "Helv";
        if (defaultAppearance != null) {
            if (getDefaultAppearance().getWeight() > 0) {
                fontSize = getDefaultAppearance().getWeight();
            }

            if (!"".equals(getDefaultAppearance().getLabel())) {
                fontName = getDefaultAppearance().getLabel();
            }

        }


        List items = new ArrayList();

		// Light gray (known colour 95) is the face of an unstyled button.
		Color2 surfaceGray = ArgbColor.toRgbColorOrNull(ArgbColor.getKnownColor95());
		if (getContentContext().getBackground() instanceof Color2) {
			surfaceGray = (Color2) getContentContext().getBackground();
		}

		// Without a border color, the light edge is black and the dark edge is white. With one,
		// the dark edge takes the border color and the light edge is that color at half strength.
		Color2 lightGray = Color2.BLACK;
		Color2 darkGray = Color2.WHITE;

		if (getContentContext().getBorderColor() instanceof Color2) {
			darkGray = (Color2) getContentContext().getBorderColor();
			lightGray = scaleColor(darkGray, .5);
		}

		Color2 textColor = Color2.BLACK;

		if (getColor() != null) {
			textColor = getColor().toColorModel();
		}

		// The down state dims every color to 85%.
		if ("D".equals(stateToSet.stateName)) {
			surfaceGray = scaleColor(surfaceGray, .85);
			lightGray = scaleColor(lightGray, .85);
			darkGray = scaleColor(darkGray, .85);
			textColor = scaleColor(textColor, .85);
		}

		items.add(new ContentElement.SaveState());
		items.add(new ContentElement.AppendRect(0, 0, getRect().getWidth(), getRect().getHeight()));

		items.add(new ContentElement.InvokeXObject(surfaceGray));
		items.add(new ContentElement.EndFormObject());

		items.add(new ContentElement.SetLineStyle(lightGray));
		items.add(new ContentElement.AppendRect(0, 0, getRect().getWidth(), getRect().getHeight()));
		items.add(new ContentElement.ClipPath());
		// The first path runs up the left edge and across the top, and the second runs down the
		// right edge and back along the bottom. In "N" the upper-left path is dark and the
		// lower-right path is light; all other states swap them.
		items.add(new ContentElement.SetLineStyle("N".equals(stateToSet.stateName) ? darkGray : lightGray));
		items.add(new ContentElement.MoveTo(1, 1));
		items
				.add(new ContentElement.LineTo(1, getRect().getHeight() - 1));
		items.add(new ContentElement.LineTo(getRect().getWidth() - 1, getRect()
				.getHeight() - 1));
		items.add(new ContentElement.PaintPath());
		items.add(new ContentElement.SetLineStyle("N".equals(stateToSet.stateName) ? lightGray : darkGray));
		items.add(new ContentElement.MoveTo(getRect().getWidth() - 1, getRect()
				.getHeight() - 1));
		items.add(new ContentElement.LineTo(getRect().getWidth() - 1, 1));
		items.add(new ContentElement.LineTo(1, 1));
		items.add(new ContentElement.PaintPath());

		// Centers the font height vertically: height 20 and size 10 give (20-10-2)/2+1 = 5.
		double yy = (getRect().getHeight() - fontSize - 2) / 2 + 1;
		// estimated caption width, replaced by the measured one when a font is found
		double textWidth = getRect().getWidth() - getRect().getHeight();
		ToggleModel font = null;

		// The font is looked up in the state's appearance resources when they have fonts,
		// otherwise in the global resources. A failed lookup leaves font null, so the estimated
		// width stays in use.
		if (getAppearanceSet() != null) {

			FontCollection fonts = getAppearanceSet().get(stateToSet.stateName).getResources().getFont();
			try {
				if (fonts != null) {
					font = getAppearanceSet().get(stateToSet.stateName).getResources().getFont().getFont(fontName);
				} else {
					font = ScriptBase.getInstance().getResources().getFont().getFont(fontName);
				}
			} catch (Exception e) {
			}
		}

		if (font != null) {
			try {
				textWidth = font.getPeer().getDouble(caption, fontSize);
			} catch (Exception e) {
			}
		}

		double borderWidth = 0;
		if (getBorder() != null) {
			borderWidth = getBorder().getWidth();
		}
		// Center (1) is the default unless Q is present. For width 100 and text width 40, center
		// gives (100-40-2)/2+1 = 30, and right with border 1 gives 100-1-40-1 = 58. Values outside
		// 0–2 put the text at x = 2.
		int justified = 1;
		if (getDictionary().containsKey("Q")) {
			justified = getAlignment();
		}

		double xx;
		switch (justified) {
		case 0: // left
			xx = borderWidth * 2 + 1;
			break;
		case 1: // center
			xx = (getRect().getWidth() - textWidth - 2) / 2 + 1;
			break;
		case 2: // right
			xx = getRect().getWidth() - borderWidth - textWidth - 1;
			break;
		default:
			xx = 2;
		}

		// Shifts the text one unit right and one unit down in the down state, so the caption
		// appears pressed.
		if ("D".equals(stateToSet.stateName)) {
			xx++;
			yy--;
		}

		items.add(new ContentElement.BeginText());
		items.add(new ContentElement.InvokeXObject(textColor));
		items.add(new ContentElement.SetFont(fontName, fontSize));
		items.add(new ContentElement.TextPosition(xx, yy));
		items.add(new ContentElement.ShowText(caption));
		items.add(new ContentElement.EndText());
		items.add(new ContentElement.RestoreState());

		return items;
	}

    /** Writes default values.  */
	@Override
	final void writeValues(Page page) {

        super.writeValues(page);
        getDictionary().setItem("FT", new Name("Btn"));
		// In the PDF form standard, Ff 65536 is bit 17, the push-button flag; F 4 is the Print
		// annotation flag; and H /P selects push highlighting.
		getDictionary().setItem("Ff", new EmfPlusPathCodec(65536d));
		getDictionary().setItem("F", new EmfPlusPathCodec(4d));
		getDictionary().setItem("H", new Name("P"));
	}

	/** Builds the appearance stream of the down state.  */
	@Override
	final void beforeRender(Annotation2 annotation) {
		// The scope is closed in finally, even if building the stream throws.
		FontRegistry.beginRenderScope();
		try {
			super.beforeRender(annotation);

			DictInitializer appearanceSet = annotation.getAppearance();
			// Reuses the existing "D" stream or creates and stores one. Its content is cleared
			// before refilling, so repeated renders do not stack operators. Helv is registered so
			// the default font name used by getOperators resolves.
			XForm appearance = appearanceSet.get("D");
			if (appearance == null) {
				appearance = XForm.create(getAnnotationObject());
				appearanceSet.put("D", appearance);
			}
			appearance.getResources().getFont().addType1Font("Helv",
					"Helvetica");

			appearance.setBBox(new Rect(0, 0, getRect()
					.getWidth(), getRect().getHeight()));
			appearance.setMatrix(new Affine2D());
			appearance.getContent().clear();
			List operators = getOperators(new Annotation2.StateValue("D"), annotation);
			appearance.getContent().addAll(operators);
		} finally {
			FontRegistry.endRenderScope();
		}
	}

    /** Returns caption.  */
    public final String getCaption() {
        return getCharacteristic("CA");
    }

}
