// Stand-in for com.warkiz.widget.IndicatorSeekBar: a seek bar (the platform's, without the
// floating indicator of the original).
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
