/*
 * Action built directly from a given PDF dictionary, which is stored through setDictionary when
 * constructed.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

public final class ActionDictionary extends PdfAction {

    ActionDictionary(PdfDictionary dict) {
        this.setDictionary(dict);
    }

    private int count = 0;
    private TextStyle style = null;

}
