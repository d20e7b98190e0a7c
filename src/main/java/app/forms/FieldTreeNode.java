/*
 * Treats the Kids array of a field dictionary as a set of radio options, and builds a
 * RadioButtonWidget for a 1-based position. findField first compares each kid's on-state with the
 * requested value and then falls back to the matching Opt entry. count and fieldAt use the same
 * 1-based positions as findField.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

final class FieldTreeNode extends AbstractOptionHolder {
    FieldTreeNode(PdfDictionary dictionary, ConversionSettings parent) {
        super(dictionary, parent);
    }

    @Override
    public final int count() {
        // The option count is the length of Kids, not of Opt.
        return this.dictionary.getItem("Kids").asArray().getCount();
    }

    @Override
    public final FieldStateCheck findField(String optionValue) {
        SequenceNode refArray = this.dictionary.getItem("Kids").asArray();
        // Kid i pairs with Opt element i-1 because Kids positions start at 1 while getNodeAt is
        // 0-based; for example the second kid, i=2, reads Opt element 1.
        for (int i = 1; i <= refArray.getCount(); i++) {
            if (RadioButtonWidget.findOnState(this.dictionary, i).equals(optionValue)) {
                return new RadioButtonWidget(this.dictionary, i, this.settings);
            }
            PdfDictionary dict = this.dictionary;
            String strVal = null;

            if (dict.containsKey("Opt")) {
                if ((dict.getItem("Opt").isArray()) && (dict.getItem("Opt").asArray().getNodeAt(i - 1)).isString()) {
                    PdfObject optVal = ((dict.getItem("Opt").asArray().getNodeAt(i - 1)));
                    strVal = optVal.asString().getRawText();
                } else if ((dict.getItem("Opt").asArray().getNodeAt(i - 1)).isArray()) {
                    if ((dict.getItem("Opt").asArray().getNodeAt(i - 1)).asArray().getNodeAt(0).isString()) {
                        PdfObject optVal = ((dict.getItem("Opt").asArray().getNodeAt(i - 1)).asArray().getNodeAt(0));
                        strVal = optVal.asString().getRawText();
                    }
                }
            }
            if (strVal != null && strVal.equals(optionValue)) {
                return new RadioButtonWidget(this.dictionary, i, this.settings);
            }
        }

        // Reached when no kid matches, either by on-state or by Opt text.
        return null;
    }

    @Override
    public final FieldStateCheck fieldAt(int index) {
        // The index is passed to the widget unchecked and is read as a 1-based Kids position.
        return new RadioButtonWidget(this.dictionary, index, this.settings);
    }
}
