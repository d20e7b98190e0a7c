// Stand-in for skydoves' ColorPickerView library (com.github.skydoves:colorpickerview):
// ColorPickerDialog.Builder shows an AlertDialog with a palette of colours in place of the
// HSV wheel, optional alpha and brightness bars and a preview; the positive button hands the
// chosen colour to the listener. With a preference name the last chosen colour is kept in
// SharedPreferences and preselected the next time.
package com.skydoves.colorpickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

public class ColorPickerDialog {
    /** The palette the picker offers, in the order shown. */
    public static final int[] PALETTE = {Color.BLACK, Color.WHITE, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA, Color.GRAY, 0xFF795548};

    public static class Builder {
        private final Context context;
        private final AlertDialog.Builder builder;
        private String preferenceName;
        /**
         * Both bars stay off unless attached here, while the library's builder attaches the alpha
         * and brightness bars by default.
         */
        private boolean alphaBar;
        private boolean brightnessBar;
        private int bottomSpace;
        private int baseColor = Color.BLACK;
        private int alpha = 255;
        private int brightness = 100;
        private View preview;

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.builder = new AlertDialog.Builder(context, themeResId);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setPreferenceName(String preferenceName) {
            this.preferenceName = preferenceName;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final ColorEnvelopeListener listener) {
            builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int color = getColor();
                    if (preferenceName != null) {
                        prefs().edit().putInt(preferenceName, color).apply();
                    }
                    if (listener != null) {
                        listener.onColorSelected(new ColorEnvelope(color), true);
                    }
                }
            });
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder attachAlphaSlideBar(boolean attach) {
            this.alphaBar = attach;
            return this;
        }

        public Builder attachBrightnessSlideBar(boolean attach) {
            this.brightnessBar = attach;
            return this;
        }

        public Builder setBottomSpace(int bottomSpace) {
            this.bottomSpace = bottomSpace;
            return this;
        }

        /** The colour now chosen: palette colour, darkened by the brightness bar, with the alpha bar's alpha. */
        public int getColor() {
            int r = Color.red(baseColor) * brightness / 100;
            int g = Color.green(baseColor) * brightness / 100;
            int b = Color.blue(baseColor) * brightness / 100;
            return Color.argb(alpha, r, g, b);
        }

        private SharedPreferences prefs() {
            return context.getSharedPreferences("com.skydoves.colorpickerview", Context.MODE_PRIVATE);
        }

        public AlertDialog create() {
            if (preferenceName != null && prefs().contains(preferenceName)) {
                int saved = prefs().getInt(preferenceName, baseColor);
                alpha = Color.alpha(saved);
                baseColor = saved | 0xFF000000;
            }
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad + bottomSpace);
            LinearLayout palette = new LinearLayout(context);
            palette.setOrientation(LinearLayout.HORIZONTAL);
            for (final int c : PALETTE) {
                View swatch = new View(context);
                swatch.setBackgroundColor(c);
                swatch.setContentDescription(String.format("#%06X", c & 0xFFFFFF));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseColor = c;
                        updatePreview();
                    }
                });
                palette.addView(swatch, new LinearLayout.LayoutParams(0, pad * 3, 1f));
            }
            root.addView(palette);
            if (alphaBar) {
                root.addView(bar(255, alpha, 0));
            }
            if (brightnessBar) {
                root.addView(bar(100, brightness, 1));
            }
            preview = new View(context);
            root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
            updatePreview();
            builder.setView(root);
            return builder.create();
        }

        private SeekBar bar(int max, int value, final int which) {
            SeekBar bar = new SeekBar(context);
            bar.setMax(max);
            bar.setProgress(value);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (which == 0) {
                        alpha = progress;
                    } else {
                        brightness = progress;
                    }
                    updatePreview();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            return bar;
        }

        private void updatePreview() {
            if (preview != null) {
                preview.setBackgroundColor(getColor());
            }
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
