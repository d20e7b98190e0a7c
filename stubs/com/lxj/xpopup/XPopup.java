// Stands in for com.lxj.xpopup.XPopup (XPopup): its Builder makes popups; BelmeVia(title, data,
// listener) = asBottomList(title, data, listener), a list that slides up from the bottom.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.Iu4e28L.Iu4e28iL;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.BottomListPopupView;

public class XPopup {
    public static class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /** asBottomList: rows of data under an optional title; a tap calls the listener and closes it. */
        public BottomListPopupView BelmeVia(CharSequence title, String[] data, Iu4e28iL listener) {
            return new BottomListPopupView(context, popupInfo, title, data, listener);
        }
    }
}
