/*
 * Builds and shows pop-up option panels for text, image, pen and eraser settings in an Activity.
 * Each show method inflates its own layout into the inherited view field and wraps it in a new
 * focusable, full-width PopupWindow stored in popWindow. It then calls packagePopWindow, shows the
 * popup and wires the panel's widgets. Choices go out through the inherited OnClickListener, whose
 * argument type depends on the panel (alignment, string, int, Typeface or the tapped View), or
 * through StrokeCallback and ShadowCallback. The nested listener classes open a colour picker and
 * push the picked colour into the panel's swatch and callback. Every handler reads popWindow when
 * it fires, so close buttons dismiss only the most recently shown panel; show one panel at a time.
 */
package com.solrodex.sticker.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.widget.pop.PopupWindowBase;
import com.viterbi.common.widget.view.ItemDecorationPading;
import com.solrodex.sticker.R;
import com.solrodex.sticker.adapter.SIconSeAdapter;
import com.solrodex.sticker.adapter.SImageFileAdapter;
import com.solrodex.sticker.adapter.STypefaceAdapter;
import com.solrodex.sticker.entitys.ImageFileEntity;
import com.solrodex.sticker.entitys.TypefaceEntity;
import com.solrodex.sticker.utils.FontCache;
import com.ixrotra.camera45.widget.view.CicleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one Activity and reuses the base class's view and popWindow fields for whichever panel was
 * shown last; each show call replaces both fields.
 */
public class TextPopupWindow extends PopupWindowBase {

    /**
     * The activity stored here is the context used to inflate layouts, read strings, show toasts
     * and build colour dialogs.
     */
    public TextPopupWindow(Activity context) {
        mContext = context;
    }

    //显示实体选择对齐方式面板
    public void showTextAlignment(View view, OnClickListener onClickListener) {
        // The null parent with attach set to false means the layout root's own size params are not
        // applied. The PopupWindow's MATCH_PARENT width and WRAP_CONTENT height size it instead,
        // and the true flag makes the popup focusable so it receives touches and key events.
        this.view = LayoutInflater.from(mContext).inflate(R.layout.s_pop_text_alignment, null, false);
        popWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        packagePopWindow();
        // The popup is shown before its children are looked up; this works because the inflated
        // tree already holds them, and listeners added afterwards still take effect.
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ImageView cancel = this.view.findViewById(R.id.iv_cancle);
        ImageView _01 = this.view.findViewById(R.id.iv_01);
        ImageView _02 = this.view.findViewById(R.id.iv_02);
        ImageView _03 = this.view.findViewById(R.id.iv_03);
        // The handler reads the popWindow field at click time, so it closes whichever panel was
        // shown most recently.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        _01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three buttons behave as one choice: the tapped one gets the yellow
                // background and the other two grey. This code sets no starting highlight, and the
                // panel stays open after a tap so other options can be tried.
                _01.setBackgroundResource(R.drawable.s_shape_radius_yellow);
                _02.setBackgroundResource(R.drawable.s_shape_radius_grey);
                _03.setBackgroundResource(R.drawable.s_shape_radius_grey);
                if (null != onClickListener) {
                    // ALIGN_NORMAL is the start edge of the text direction, which is the left edge
                    // for left-to-right text.
                    onClickListener.onClick(Layout.Alignment.ALIGN_NORMAL);
                }
            }
        });
        _02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _01.setBackgroundResource(R.drawable.s_shape_radius_grey);
                _02.setBackgroundResource(R.drawable.s_shape_radius_yellow);
                _03.setBackgroundResource(R.drawable.s_shape_radius_grey);

                if (null != onClickListener) {
                    // ALIGN_CENTER centres each line between the layout's edges.
                    onClickListener.onClick(Layout.Alignment.ALIGN_CENTER);
                }
            }
        });
        _03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _01.setBackgroundResource(R.drawable.s_shape_radius_grey);
                _02.setBackgroundResource(R.drawable.s_shape_radius_grey);
                _03.setBackgroundResource(R.drawable.s_shape_radius_yellow);

                if (null != onClickListener) {
                    // ALIGN_OPPOSITE is the end edge of the text direction, which is the right
                    // edge for left-to-right text.
                    onClickListener.onClick(Layout.Alignment.ALIGN_OPPOSITE);
                }
            }
        });
    }

    //显示描边面板
    public void showTextStroke(View view, boolean se, StrokeCallback strokeCallback, StrokeCallback callback01, StrokeCallback callback02) {
        // Three callbacks split the events. strokeCallback hears checkbox toggles, callback01
        // hears colour picks and callback02 hears width drags. Each callback may be null; a null
        // one simply drops its events.
        this.view = LayoutInflater.from(mContext).inflate(R.layout.s_pop_text_stroke, null, false);
        popWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        packagePopWindow();
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ImageView cancel = this.view.findViewById(R.id.iv_cancle);
        // The seek bar's progress is sent as the stroke width. Its starting value and range come
        // from the layout, because this method does not set them.
        SeekBar seekBar = this.view.findViewById(R.id.seekBar);
        CheckBox checkBox = this.view.findViewById(R.id.checkBox);
        // The se flag sets the checkbox before its listener is attached, so opening the panel
        // reports nothing.
        checkBox.setChecked(se);
        // The swatch holds the current stroke colour. Every report reads it with getColor, so it
        // is the one source of the colour for the panel and for the picker dialog.
        CicleView _01 = this.view.findViewById(R.id.iv_01);
        ImageView _getImage01 = this.view.findViewById(R.id.imageView);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (null != strokeCallback) {
                    // The report goes out on both tick and untick with the current width and
                    // colour, so the receiver can switch the stroke off as well as on.
                    strokeCallback.onStrokeChanged(isChecked, seekBar.getProgress(), _01.getColor());
                }
            }
        });
        // Tapping the image opens the colour picker. The listener keeps the swatch, checkbox and
        // seek bar so a picked colour can be sent with the current width.
        _getImage01.setOnClickListener(new StrokeColorClickListener(this, _01,callback01,checkBox,seekBar));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count, so setProgress calls from code stay silent, and nothing
                // is sent while the checkbox is off. Example: with the box ticked, dragging to 8
                // sends onStrokeChanged(true, 8f, swatch colour).
                if (fromUser) {
                    if (null != callback02) {
                        if (checkBox.isChecked()) {
                            callback02.onStrokeChanged(true, seekBar.getProgress(), _01.getColor());
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    //显示保存和分享面板
    public void showSaveShare(View view, OnClickListener onClickListener) {
        // This panel is centred rather than placed at the bottom. Both the close icon and the
        // second text button send "cancle", so the receiver cannot tell them apart; the share
        // button sends "share". Each button dismisses after notifying, even when the listener is
        // null.
        this.view = LayoutInflater.from(mContext).inflate(R.layout.s_pop_save_share, null, false);
        popWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        packagePopWindow();
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        ImageView cancel = this.view.findViewById(R.id.iv_cancle);
        TextView share = this.view.findViewById(R.id.tv_share);
        TextView cancel02 = this.view.findViewById(R.id.tv_02);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickListener) {
                    onClickListener.onClick("cancle");
                }
                popWindow.dismiss();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickListener) {
                    onClickListener.onClick("share");
                }
                popWindow.dismiss();
            }
        });
        cancel02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickListener) {
                    onClickListener.onClick("cancle");
                }
                popWindow.dismiss();
            }
        });
    }

    //显示间距面板
    public void showWordSpacing(View view, OnClickListener onClickListener) {
        // Each user drag step sends the raw progress to the listener, and the label shows that
        // value as a percent of the bar's maximum.
        this.view = LayoutInflater.from(mContext).inflate(R.layout.s_pop_word_spacing, null, false);
        popWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        packagePopWindow();
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ImageView cancel = this.view.findViewById(R.id.iv_cancle);
        SeekBar seekBar = this.view.findViewById(R.id.seekBar);
        TextView tv = this.view.findViewById(R.id.textView5);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (null != onClickListener) {
                        // The listener gets the raw progress, not the percentage shown on the
                        // label, so its meaning depends on the layout's max.
                        onClickListener.onClick(seekBar.getProgress());
                        try {
                            // The percent is integer and truncated: progress 37 with max 50 gives
                            // 3700 / 50 = 74, shown as "74%". The catch covers any exception from
                            // this step, such as an ArithmeticException from a max of 0. The label
                            // changes only on user drags while a listener is set.
                            tv.setText((progress * 100 / seekBar.getMax()) + "%");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    //文字输入
    public void showTextInput(View view, String text, OnClickListener onClickListener) {
        this.view = LayoutInflater.from(mContext).inflate(R.layout.s_pop_text_input, null, false);
        popWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        packagePopWindow();
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ImageView ok = this.view.findViewById(R.id.iv_ok);
        EditText et = this.view.findViewById(R.id.et_text);
        // Prefills the field and moves the cursor to its end so typing appends; for text "ab" the
        // cursor lands at index 2.
        et.setText(text);
        et.setSelection(et.getText().length());
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getText = et.getText().toString();
                // Empty input shows a short toast and keeps the panel open. StringUtils.isEmpty
                // treats only null or zero length as empty, so text made only of spaces is
                // accepted.
                if (StringUtils.isEmpty(getText)) {
                    ToastUtils.showShort(mContext.getText(R.string.sl_01_toast_05));
                    return;
                }
                // The panel closes only after a listener receives the text; with a null listener
                // the OK button does nothing and the panel stays open.
                if (null != onClickListener) {
                    onClickListener.onClick(getText);
                    popWindow.dismiss();
                }
            }
        });
    }

    //显示用户选择的图片列表
    public void showSelectedFile(View view, List<ImageFileEntity> list, OnClickListener onClickListener) {
        this.view = LayoutInflater.from(mContext).inflate(R.layout.s_pop_selected_file, null, false);
        popWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        packagePopWindow();
        // This panel is anchored just below the given view rather than at the bottom of the
        // screen.
        popWindow.showAsDropDown(view);
        RecyclerView recyclerView = this.view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Spacing of 5 is passed to the padding decoration. Each call inflates a fresh
        // RecyclerView, so decorations do not pile up across calls.
        ItemDecorationPading pading = new ItemDecorationPading(5);
        recyclerView.addItemDecoration(pading);
        // The caller's list goes to the adapter unchanged, so a reported position is an index into
        // that same list.
        BaseRecylerAdapter<ImageFileEntity> adpter = new SImageFileAdapter(mContext, list, R.layout.s_item_image_file);
        recyclerView.setAdapter(adpter);
        adpter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, final int position, Object entity) {
                if (null != onClickListener) {
                    // Only the position is reported, and the popup closes only when a listener
                    // exists.
                    onClickListener.onClick(position);
                    popWindow.dismiss();
                }
            }
        });
    }

    //显示画笔粗细面板
    public void showPenThickness(View view, int normal, OnClickListener onClickListener) {
        this.view = LayoutInflater.from(mContext).inflate(R.layout.s_pop_pen_thickness, null, false);
        popWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        packagePopWindow();
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ImageView close = this.view.findViewById(R.id.iv_cancle);
        SeekBar seekBar = this.view.findViewById(R.id.seekBar);
        View view21 = this.view.findViewById(R.id.view_thickness);
        // The value normal is used twice: as the preview view's height in pixels and as the seek
        // bar's starting progress. Example: normal 12 gives a 12 px preview and progress 12.
        // SeekBar clamps progress to its range but the height is not clamped, so a value above the
        // max leaves the two apart until the first drag. The cast requires the preview to sit in a
        // ConstraintLayout.
        ConstraintLayout.LayoutParams para = (ConstraintLayout.LayoutParams) view21.getLayoutParams();
        para.height = normal;
        view21.setLayoutParams(para);
        seekBar.setProgress(normal);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Changes during a drag are ignored; only the end of a drag reports.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the width is sent and the preview is resized to the same pixel
                // height. Without a listener neither step runs, so the preview does not change.
                if (null != onClickListener) {
                    onClickListener.onClick(seekBar.getProgress());
                    ConstraintLayout.LayoutParams para = (ConstraintLayout.LayoutParams) view21.getLayoutParams();
                    para.height = seekBar.getProgress();
                    view21.setLayoutParams(para);
                }
            }
        });
    }

    //显示添加字体控件面板
    public void showTextTypeface(View view, OnClickListener onClickListener) {
        this.view = LayoutInflater.from(mContext).inflate(R.layout.s_pop_text_typeface, null, false);
        popWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        packagePopWindow();
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ImageView close = this.view.findViewById(R.id.iv_cancle);
        RecyclerView recyclerView = this.view.findViewById(R.id.recycler_typeface);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // The list is rebuilt on every call: the system default face first, then three faces from
        // FontCache for three font file paths, each with the same argument 1. Positions 0 to 3
        // follow this order.
        final List<TypefaceEntity> list = new ArrayList<>();
        TypefaceEntity entity01 = new TypefaceEntity();
        entity01.setName(mContext.getString(R.string.sl_01_menu_34));
        entity01.setType(Typeface.DEFAULT);
        list.add(entity01);
        TypefaceEntity entity02 = new TypefaceEntity();
        entity02.setName(mContext.getString(R.string.sl_01_hint_07));
        entity02.setType(FontCache.getTypeface("fonts/v_free_ShouShuTi-2.ttf", mContext, 1));
        list.add(entity02);
        TypefaceEntity entity03 = new TypefaceEntity();
        entity03.setName(mContext.getString(R.string.sl_01_hint_08));
        entity03.setType(FontCache.getTypeface("fonts/v_free_ChillLongCangKaiShu_Regular.otf", mContext, 1));
        list.add(entity03);
        TypefaceEntity entity04 = new TypefaceEntity();
        entity04.setName(mContext.getString(R.string.sl_01_hint_09));
        entity04.setType(FontCache.getTypeface("fonts/v_free_FangZhengKaiTiJianTi-1.ttf", mContext, 1));
        list.add(entity04);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // The faces are laid out as a horizontal strip, with 25 passed to the spacing decoration.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        ItemDecorationPading pading = new ItemDecorationPading(25);
        recyclerView.addItemDecoration(pading);
        final STypefaceAdapter adpter = new STypefaceAdapter(mContext, list, R.layout.s_item_typeface);
        recyclerView.setAdapter(adpter);
        adpter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, Object entity) {
                // The tapped position is passed to setSe before the listener runs. The panel stays
                // open so several faces can be tried, and the listener gets the Typeface object
                // rather than the position.
                adpter.setSe(position);
                if (null != onClickListener) {
                    onClickListener.onClick(list.get(position).getType());
                }
            }
        });
    }

    //显示字符串列表
    public void showStringList(View view, String title, final List<String> list, OnClickListener onClickListener) {
        // Reuses the typeface panel layout, replaces its title text with the given title, and
        // fills its strip with the caller's strings through SIconSeAdapter and the s_item_bg_color
        // item layout.
        this.view = LayoutInflater.from(mContext).inflate(R.layout.s_pop_text_typeface, null, false);
        popWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        packagePopWindow();
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ImageView close = this.view.findViewById(R.id.iv_cancle);
        RecyclerView recyclerView = this.view.findViewById(R.id.recycler_typeface);
        TextView tv = (TextView) this.view.findViewById(R.id.textView3);
        tv.setText(title);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        ItemDecorationPading pading = new ItemDecorationPading(15);
        recyclerView.addItemDecoration(pading);
        BaseRecylerAdapter<String> adpter = new SIconSeAdapter(mContext, list, R.layout.s_item_bg_color);
        recyclerView.setAdapter(adpter);
        adpter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, Object entity) {
                if (null != onClickListener) {
                    // Sends the string at the tapped position from the caller's list, then closes
                    // the panel. With a null listener the tap is ignored and the panel stays open.
                    onClickListener.onClick(list.get(position));
                    popWindow.dismiss();
                }
            }
        });
    }

    //显示橡皮擦粗细面板
    public void showEraserThickness(View view, int normal, OnClickListener onClickListener) {
        // Follows the same flow as the pen thickness panel, with its own layout: normal sets the
        // preview height and starting progress, and only the end of a drag reports and resizes.
        this.view = LayoutInflater.from(mContext).inflate(R.layout.s_pop_eraser_thickness, null, false);
        popWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        packagePopWindow();
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ImageView close = this.view.findViewById(R.id.iv_cancle);
        SeekBar seekBar = this.view.findViewById(R.id.seekBar);
        View view21 = this.view.findViewById(R.id.view_thickness);
        // The cast requires the preview to sit in a ConstraintLayout, as in the pen panel.
        ConstraintLayout.LayoutParams para = (ConstraintLayout.LayoutParams) view21.getLayoutParams();
        para.height = normal;
        view21.setLayoutParams(para);
        seekBar.setProgress(normal);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null != onClickListener) {
                    // The value reported is the final progress; the preview height follows it in
                    // pixels, so progress 30 gives a 30 px preview.
                    onClickListener.onClick(seekBar.getProgress());
                    ConstraintLayout.LayoutParams para = (ConstraintLayout.LayoutParams) view21.getLayoutParams();
                    para.height = seekBar.getProgress();
                    view21.setLayoutParams(para);
                }
            }
        });
    }

    //显示图片透明度面板
    public void showBitmapAlpha(View view, OnClickListener onClickListener) {
        // Follows the same flow as the spacing panel. Raw progress goes to the listener on each
        // user drag step, and the label shows it as a truncated percent of the max: 128 of 255
        // gives 12800 / 255 = 50%.
        this.view = LayoutInflater.from(mContext).inflate(R.layout.s_pop_bitmap_alpha, null, false);
        popWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        packagePopWindow();
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ImageView cancel = this.view.findViewById(R.id.iv_cancle);
        SeekBar seekBar = this.view.findViewById(R.id.seekBar);
        TextView tv = this.view.findViewById(R.id.textView5);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (null != onClickListener) {
                        // As with spacing, the listener receives progress units, not the
                        // percentage on the label.
                        onClickListener.onClick(seekBar.getProgress());
                        try {
                            tv.setText((progress * 100 / seekBar.getMax()) + "%");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    //显示图片布局面板
    public void showTextArray(View view, OnClickListener onClickListener) {
        this.view = LayoutInflater.from(mContext).inflate(R.layout.s_pop_text_array, null, false);
        popWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        packagePopWindow();
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ImageView cancel = this.view.findViewById(R.id.iv_cancle);
        ImageView _01 = this.view.findViewById(R.id.iv_01);
        ImageView _02 = this.view.findViewById(R.id.iv_02);
        ImageView _03 = this.view.findViewById(R.id.iv_03);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // This panel uses the same single-choice highlight as the alignment panel, but each button
        // sends an int code.
        _01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _01.setBackgroundResource(R.drawable.s_shape_radius_yellow);
                _02.setBackgroundResource(R.drawable.s_shape_radius_grey);
                _03.setBackgroundResource(R.drawable.s_shape_radius_grey);
                if (null != onClickListener) {
                    onClickListener.onClick(0);
                }
            }
        });
        _02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _01.setBackgroundResource(R.drawable.s_shape_radius_grey);
                _02.setBackgroundResource(R.drawable.s_shape_radius_yellow);
                _03.setBackgroundResource(R.drawable.s_shape_radius_grey);

                if (null != onClickListener) {
                    // The codes are not in button order: the first button sends 0, the middle one
                    // 2 and the third 1. Receivers must match on these values, not on positions.
                    onClickListener.onClick(2);
                }
            }
        });
        _03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _01.setBackgroundResource(R.drawable.s_shape_radius_grey);
                _02.setBackgroundResource(R.drawable.s_shape_radius_grey);
                _03.setBackgroundResource(R.drawable.s_shape_radius_yellow);

                if (null != onClickListener) {
                    onClickListener.onClick(1);
                }
            }
        });
    }

    //显示阴影面板
    public void showTextShadow(View view, boolean se, ShadowCallback shadowCallback, ShadowCallback callback01, ShadowCallback callback02, ShadowCallback callback03) {
        // Works like the stroke panel with a second seek bar. shadowCallback hears checkbox
        // toggles, callback01 colour picks, callback02 the first bar and callback03 the second.
        // Every report carries both bar values and the swatch colour, so the receiver always gets
        // the whole shadow state.
        this.view = LayoutInflater.from(mContext).inflate(R.layout.s_pop_text_shadowlayer, null, false);
        popWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        packagePopWindow();
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ImageView cancel = this.view.findViewById(R.id.iv_cancle);
        SeekBar seekBar = this.view.findViewById(R.id.seekBar);
        SeekBar seekBar02 = this.view.findViewById(R.id.seekBar_02);
        CheckBox checkBox = (CheckBox) this.view.findViewById(R.id.checkBox);
        // The checkbox is set before its listener is attached, so opening the panel sends nothing.
        checkBox.setChecked(se);
        CicleView _01 = (CicleView) this.view.findViewById(R.id.iv_01);
        ImageView imageView = (ImageView) this.view.findViewById(R.id.imageView);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (null != shadowCallback) {
                    // Both bars and the swatch colour are read at toggle time. An untick therefore
                    // reports false with the current values, and the receiver decides how to clear
                    // the shadow.
                    shadowCallback.onShadowChanged(isChecked, seekBar.getProgress(), seekBar02.getProgress(), _01.getColor());
                }
            }
        });
        imageView.setOnClickListener(new ShadowColorClickListener(this, _01,callback01,checkBox,seekBar,seekBar02));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (null != callback02) {
                        if (checkBox.isChecked()) {
                            // Inside this listener the parameter named seekBar hides the outer
                            // local, but both refer to the same bar, so the values match.
                            callback02.onShadowChanged(true, seekBar.getProgress(), seekBar02.getProgress(), _01.getColor());
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBar02.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (null != callback03) {
                        if (checkBox.isChecked()) {
                            callback03.onShadowChanged(true, seekBar.getProgress(), seekBar02.getProgress(), _01.getColor());
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 显示笔类型面板
     */
    public void showPen(View view, OnClickListener onClickListener) {
        // Each of the six pen icons sends the tapped View itself, so the receiver tells the pens
        // apart by that view, for example by its id. The panel closes after the listener runs;
        // with a null listener taps do nothing.
        this.view = LayoutInflater.from(mContext).inflate(R.layout.s_pop_pen, null, false);
        popWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        packagePopWindow();
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ImageView _01 = this.view.findViewById(R.id.iv_pen_01);
        ImageView _02 = this.view.findViewById(R.id.iv_pen_02);
        ImageView _03 = this.view.findViewById(R.id.iv_pen_03);
        ImageView _04 = this.view.findViewById(R.id.iv_pen_04);
        ImageView _05 = this.view.findViewById(R.id.iv_pen_05);
        ImageView _06 = this.view.findViewById(R.id.iv_pen_06);
        ImageView close = this.view.findViewById(R.id.iv_cancle);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        _01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickListener) {
                    onClickListener.onClick(v);
                    popWindow.dismiss();
                }
            }
        });
        _02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickListener) {
                    onClickListener.onClick(v);
                    popWindow.dismiss();
                }
            }
        });
        _03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickListener) {
                    onClickListener.onClick(v);
                    popWindow.dismiss();
                }
            }
        });
        _04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickListener) {
                    onClickListener.onClick(v);
                    popWindow.dismiss();
                }
            }
        });
        _05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickListener) {
                    onClickListener.onClick(v);
                    popWindow.dismiss();
                }
            }
        });
        _06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickListener) {
                    onClickListener.onClick(v);
                    popWindow.dismiss();
                }
            }
        });

    }

    /**
     * Opens the colour picker for the stroke panel. It keeps the panel's swatch, checkbox and seek
     * bar so a picked colour can be sent with the current width.
     */
    static class StrokeColorClickListener implements View.OnClickListener {
        TextPopupWindow owner;
        CicleView _01;
        StrokeCallback strokeCallback;
        CheckBox checkBox;
        SeekBar seekBar;

        public StrokeColorClickListener(TextPopupWindow owner, CicleView _01, StrokeCallback callback01, CheckBox checkBox, SeekBar seekBar) {
            this.owner = owner;
            this._01=_01;
            this.strokeCallback=callback01;
            this.checkBox=checkBox;
            this.seekBar=seekBar;
        }

        @Override
        public void onClick(View v) {
            // A new dialog is built on every tap, with alpha and brightness sliders, so the picked
            // colour can carry transparency. Both colour dialogs pass the same preference name, so
            // whatever the picker library stores under that name is shared between the stroke and
            // shadow panels.
            new ColorPickerDialog.Builder(owner.mContext, R.style.MyDialog)
                    .setTitle(owner.mContext.getString(R.string.sl_01_menu_05))
                    .setPreferenceName("MyColorPickerDialog")
                    .setPositiveButton(owner.mContext.getString(R.string.sl_01_menu_06),
                            new StrokeColorSelectListener(this))
                    .setNegativeButton(owner.mContext.getString(R.string.sl_01_menu_07),
                            new StrokeDismissDialogListener(this))
                    .attachAlphaSlideBar(true)
                    .attachBrightnessSlideBar(true)
                    .setBottomSpace(12)
                    .show();
        }

        static class StrokeDismissDialogListener implements DialogInterface.OnClickListener {
            StrokeColorClickListener owner;


            public StrokeDismissDialogListener(StrokeColorClickListener owner) {
                this.owner = owner;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; the swatch and callbacks are left untouched.
                dialog.dismiss();
            }
        }

        static class StrokeColorSelectListener implements ColorEnvelopeListener {

            StrokeColorClickListener owner;

            public StrokeColorSelectListener(StrokeColorClickListener owner) {
                this.owner = owner;
            }

            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                // The swatch is updated even while the checkbox is off, and the checkbox listener
                // later sends it when the box is ticked. The callback reads the colour back from
                // the swatch rather than the envelope, so both paths report the same value.
                owner._01.setColor(envelope.getColor());
                if (null != owner.strokeCallback) {
                    if (owner.checkBox.isChecked()) {
                        owner.strokeCallback.onStrokeChanged(true, owner.seekBar.getProgress(), owner._01.getColor());
                    }
                }
            }
        }
    }

    /**
     * This is the shadow version of the colour listener. It also keeps the second seek bar so a
     * picked colour is reported with both shadow values.
     */
    static class ShadowColorClickListener implements View.OnClickListener{
        TextPopupWindow owner;
        CicleView _01;
        ShadowCallback shadowCallback;
        CheckBox checkBox;
        SeekBar seekBar;
        SeekBar seekBar02;

        public ShadowColorClickListener(TextPopupWindow owner, CicleView _01, ShadowCallback shadowCallback, CheckBox checkBox, SeekBar seekBar, SeekBar seekBar02) {
            this.owner = owner;
            this._01=_01;
            this.shadowCallback=shadowCallback;
            this.checkBox=checkBox;
            this.seekBar=seekBar;
            this.seekBar02=seekBar02;
        }

        @Override
        public void onClick(View v) {
            new ColorPickerDialog.Builder(owner.mContext,R.style.MyDialog)
                    .setTitle(owner.mContext.getString(R.string.sl_01_menu_05))
                    .setPreferenceName("MyColorPickerDialog")
                    .setPositiveButton(owner.mContext.getString(R.string.sl_01_menu_06),
                            new ShadowColorSelectListener(this))
                    .setNegativeButton(owner.mContext.getString(R.string.sl_01_menu_07),
                            new ShadowDismissDialogListener(this))
                    .attachAlphaSlideBar(true)
                    .attachBrightnessSlideBar(true)
                    .setBottomSpace(12)
                    .show();
        }

        static class ShadowDismissDialogListener implements DialogInterface.OnClickListener {
            ShadowColorClickListener owner;

            public ShadowDismissDialogListener(ShadowColorClickListener owner) {
                this.owner = owner;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; the swatch keeps its previous colour.
                dialog.dismiss();
            }
        }

        static class ShadowColorSelectListener implements ColorEnvelopeListener{

            ShadowColorClickListener owner;

            public ShadowColorSelectListener(ShadowColorClickListener owner) {
                this.owner = owner;
            }

            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                // The colour is stored in the swatch whatever the checkbox state, and is reported
                // through shadowCallback only while the box is ticked, along with both bar values.
                owner._01.setColor(envelope.getColor());
                if (null != owner.shadowCallback) {
                    if (owner.checkBox.isChecked()) {
                        owner.shadowCallback.onShadowChanged(true, owner.seekBar.getProgress(), owner.seekBar02.getProgress(), owner._01.getColor());
                    }
                }
            }
        }

    }

    /**
     * checkBoxSte is the checkbox state and strokeWidth is the seek bar progress widened from int
     * to float. color is the packed ARGB int read from the swatch.
     */
    public interface StrokeCallback {
        void onStrokeChanged(boolean checkBoxSte, float strokeWidth, @ColorInt int color);
    }

    /**
     * radius takes the first seek bar's progress and number the second's, both widened to float.
     * checkBoxSte is false only on reports from an untick; every other report sends true.
     */
    public interface ShadowCallback {
        void onShadowChanged(boolean checkBoxSte, float radius, float number, @ColorInt int color);
    }
}
