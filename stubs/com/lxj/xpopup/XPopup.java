// Stands in for com.lxj.xpopup.XPopup (XPopup): its Builder makes popups; asBottomList(title,
// data, listener) is a list that slides up from the bottom.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.impl.BottomListPopupView;

public class XPopup {
    public static class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /** Rows of data under an optional title; a tap calls the listener and closes it. */
        public BottomListPopupView asBottomList(CharSequence title, String[] data, OnSelectListener listener) {
            return new BottomListPopupView(context, popupInfo, title, data, listener);
        }
    }
}
