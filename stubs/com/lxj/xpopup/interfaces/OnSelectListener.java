// Stands in for com.lxj.xpopup.interfaces.OnSelectListener (XPopup): onSelect(position, text)
// hears the row chosen in a list popup.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
