// Stand-in for skydoves' ColorPickerView library (com.github.skydoves:colorpickerview):
// the listener the colour picker dialog calls with the chosen colour.
package com.skydoves.colorpickerview.listeners;

import com.skydoves.colorpickerview.ColorEnvelope;

public interface ColorEnvelopeListener {
    void onColorSelected(ColorEnvelope envelope, boolean fromUser);
}
