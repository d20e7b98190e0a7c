// Stands in for com.xiaopo.flying.sticker.StickerIconEvent (StickerView): what a touch on one of
// the handling sticker's corner icons does.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
