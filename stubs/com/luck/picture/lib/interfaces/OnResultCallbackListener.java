// Stands in for com.luck.picture.lib.interfaces.OnResultCallbackListener (PictureSelector):
// onResult(list) gets the chosen media, onCancel() a closed picker.
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
