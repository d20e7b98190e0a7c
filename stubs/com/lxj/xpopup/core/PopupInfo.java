// Stands in for com.lxj.xpopup.core.PopupInfo (XPopup): the settings one popup is shown with.
package com.lxj.xpopup.core;

public class PopupInfo {
    /** Tapping outside the popup closes it. */
    public boolean isDismissOnTouchOutside = true;
    /** The back key closes the popup. */
    public boolean isDismissOnBackPressed = true;
    /** Length of the show and dismiss animations in ms. */
    public int animationDuration = 250;
}
