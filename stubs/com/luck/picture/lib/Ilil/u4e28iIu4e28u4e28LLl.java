// Stands in for com.luck.picture.lib.interfaces.OnResultCallbackListener (PictureSelector,
// obfuscated name): BelmeVia(list) gets the chosen media, onCancel() a closed picker.
package com.luck.picture.lib.Ilil;

import java.util.ArrayList;

public interface u4e28iIu4e28u4e28LLl<T> {
    void BelmeVia(ArrayList<T> result);

    void onCancel();
}
