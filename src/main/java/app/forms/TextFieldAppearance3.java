/*
 * Builds the appearance stream of a form field whose displayed text is the selected entry of its
 * option list, and writes that field's dictionary entries. getOperators brackets the parent's
 * operators and one text block between save and restore state, sizing and placing the text from
 * the default appearance, border width, rectangle and alignment. writeValues fills the dictionary
 * after the parent's entries and then registers it as an option of the descriptor info.
 */
package app.forms;

import app.core.engine.drawing.colors.Color2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import java.util.ArrayList;
import java.util.List;

public final class TextFieldAppearance3 extends MemberInfo {
    TextFieldAppearance3(PdfStringObject root, PdfDestination parent) {
        super(root, parent);
    }

    @Override // app.forms.MemberInfo
    protected final List getOperators(Annotation2.StateValue attributes, Annotation2 annotation) {
        ColorRule colorRule = getDefaultAppearance();
        ArrayList arrayList = new ArrayList();
        arrayList.add(new ContentElement.SaveState());
        arrayList.addAll(super.getOperators(attributes, annotation));
        AnnotationBorder border = getBorder();
        double border2 = 0.0d;
        // Border width defaults to 0 when no border is set; it feeds the left and right alignment
        // offsets.
        double width = border != null ? getBorder().getWidth() : 0.0d;
        arrayList.add(new ContentElement.BeginText());
        Color2 color2 = Color2.BLACK;
        // Font size defaults to two thirds of the rectangle height, e.g. 30 gives 20, unless the
        // default appearance supplies a nonzero weight.
        double height = getRect().getHeight() / 1.5d;
        // Shows the option name only when the index lies within 1..size; any other index,
        // including 0, shows empty text.
        String value = (getReturnSlots() <= 0 || getReturnSlots() > getDescriptorInfo().size()) ? "" : getDescriptorInfo().optionAt(getReturnSlots()).getName();
        String str = "Helv";
        if (colorRule != null) {
            if (colorRule.getWeight() != 0.0d) {
                height = colorRule.getWeight();
            }
            String label = colorRule.getLabel();
            color2 = colorRule.getPattern();
            if (!"".equals(label) && label != null) {
                str = label;
            }
        }
        final PageResources resources;
        // Uses the N appearance's resources only if they already hold the chosen font; otherwise
        // resets the shared ScriptBase instance before taking its resources.
        if (annotation.getAppearanceSet().get("N") == null || annotation.getAppearanceSet().get("N").getResources().getFont() == null || !annotation.getAppearanceSet().get("N").getResources().getFont().containsFont(str)) {
            ScriptBase.getInstance().reset();
            resources = ScriptBase.getInstance().getResources();
        } else {
            resources = annotation.getAppearanceSet().get("N").getResources();
        }
        final ToggleModel handler = resources.getFont().getFont(str);
        Color2 styleColor = getColor() != null ? getColor().toColorModel() : color2;
        double textWidth = 0.0d;
        try {
            // If measuring throws, textWidth stays 0, so centred and right alignment place the
            // text as if it had no width.
            textWidth = handler.getPeer().getDouble(value, height);
        } catch (Exception e) {
        }
        int alignment = getAlignment();
        // Example with rectangle width 100, text width 40, border 1: alignment 0 gives x 3, 1
        // gives 30, 2 gives 59; any other value leaves x at 0.
        if (alignment != 0) {
            if (alignment == 1) {
                border2 = (getRect().getWidth() - textWidth) / 2.0d;
            } else if (alignment == 2) {
                border2 = (getRect().getWidth() - width) - textWidth;
            }
        } else {
            border2 = 1.0d + (width * 2.0d);
        }
        // Centres the text vertically, e.g. rectangle height 30 with size 20 gives y 5.
        double height2 = (getRect().getHeight() - height) / 2.0d;
        arrayList.add(new ContentElement.InvokeXObject(styleColor));
        arrayList.add(new ContentElement.SetFont(str, height));
        arrayList.add(new ContentElement.SetTextPosition(border2, height2));
        arrayList.add(new ContentElement.ShowText(value));
        arrayList.add(new ContentElement.EndText());
        arrayList.add(new ContentElement.RestoreState());
        return arrayList;
    }

    @Override // app.forms.MemberInfo
    final void writeValues(Page page) {
        super.writeValues(page);
        // Runs after the parent's values so these entries are written last; Ff 131072 is 2^17, a
        // single flag bit.
        getDictionary().setItem("FT", new Name("Ch"));
        getDictionary().setItem("F", new EmfPlusPathCodec(4.0d));
        getDictionary().setItem("Ff", new EmfPlusPathCodec(131072.0d));
        getDictionary().setItem("Opt", new ArrayWrapper(page.pdPage));
        BeginPathRecord map = new BeginPathRecord(page.pdPage);
        map.putItem("S", new Name("S"));
        map.putItem("W", new EmfPlusPathCodec(0.0d));
        getDictionary().putItem("BS", map);
        BeginPathRecord map2 = new BeginPathRecord(page.pdPage);
        ArrayWrapper array = new ArrayWrapper(page.pdPage);
        map2.putItem("BG", array);
        array.append(new EmfPlusPathCodec(1.0d));
        // MK carries a BG array holding the single component 1.
        getDictionary().setItem("MK", map2);
        // The dictionary joins the option list only after every entry above is set.
        getDescriptorInfo().addOption(getDictionary());
    }
}
