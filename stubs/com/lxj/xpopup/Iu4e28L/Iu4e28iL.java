// Stands in for com.lxj.xpopup.interfaces.OnSelectListener (XPopup, obfuscated name):
// BelmeVia(position, text) hears the row chosen in a list popup.
package com.lxj.xpopup.Iu4e28L;

public interface Iu4e28iL {
    void BelmeVia(int position, String text);
}
