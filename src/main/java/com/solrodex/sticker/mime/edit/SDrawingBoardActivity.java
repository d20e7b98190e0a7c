/*
 * Runs a drawing board that starts either blank with a square canvas or on a compressed copy of an
 * image given by the "path" extra. The user switches between pen and eraser, picks pen style,
 * stroke widths and text colour through a shared popup and a colour dialog, and can undo, redo or
 * clear. Every click goes through onClickCallback, which dispatches by view id to small helpers
 * that change drawBoardView's mode or settings. Saving asks for storage permissions, writes the
 * board bitmap as a PNG on an IO thread and returns the file path to the caller under "image".
 */
package com.solrodex.sticker.mime.edit;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbFileUtil;
import com.viterbi.common.utils.XXPermissionManager;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.viterbi.common.widget.pop.PopupWindowBase;
import com.solrodex.sticker.popup.TextPopupWindow;
import com.solrodex.sticker.R;
import com.solrodex.sticker.databinding.SActivityDrawingBoardBinding;
import com.solrodex.sticker.utils.SStringUtils;
import com.solrodex.sticker.utils.STimeUtils;
import com.zs.easy.imgcompress.EasyImgCompress;
import com.zs.easy.imgcompress.listener.OnCompressSinglePicListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

/**
 * @Describe 画板
 */

public class SDrawingBoardActivity extends BaseActivity<SActivityDrawingBoardBinding, BasePresenter> {

    /**
     * True while the pen panel is shown and false while the eraser panel is; clickPen and
     * clickEraser check it so that tapping the active tool again does nothing.
     */
    private boolean showPen = true;
    /**
     * Created once in initView and reused for the pen style, pen width and eraser width choices.
     */
    private TextPopupWindow pop;
    /**
     * Last chosen pen width, starting at 5; it is handed to the popup each time so the popup opens
     * on the current value.
     */
    private int lineStrokeWidth = 5;
    /**
     * Last chosen eraser width, starting at 10, kept in the same way as lineStrokeWidth.
     */
    private int eraserStrokeWidth = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.s_activity_drawing_board);
    }

    @Override
    public void bindEvent() {
        // Sends every click bound in the layout to onClickCallback.
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        // When the extra is null or empty the board starts blank instead of loading an image.
        String path = getIntent().getStringExtra("path");
        if (StringUtils.isEmpty(path)) {
            // Only a blank board gets a 1:1 ratio, with the height taken from the width ("h,1:1");
            // with an image the layout's own sizing applies.
            ConstraintSet set = new ConstraintSet();
            set.clone(binding.conRoot);
            set.setDimensionRatio(R.id.drawBoardView, "h,1:1");
            set.applyTo(binding.conRoot);
        } else {
            // The loading dialog stays up until onSuccess or onError hides it.
            showLoadingDialog();
            // The image is compressed with maxPx 4000 and maxSize 10240 before it is decoded, so
            // the board works on the compressed file and never on the source.
            EasyImgCompress.withSinglePic(mContext, path).maxPx(4000).maxSize(10240).setOnCompressSinglePicListener(new OnCompressSinglePicListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File compressFile) {
                    hideLoadingDialog();
                    Bitmap bitmap = BitmapFactory.decodeFile(compressFile.getPath());
                    // decodeFile returns null when the file cannot be decoded, and the board is
                    // then left without a background.
                    if (bitmap != null) binding.drawBoardView.setImageBitmap(bitmap);
                }

                @Override
                public void onError(String e) {
                    // On a compression error the dialog closes and the board stays as it is, with
                    // no message.
                    hideLoadingDialog();
                }
            }).start();
        }

        pop = new TextPopupWindow(mContext);

        // Starts in mode 1, which matches showPen being true and the first style in clickIv03.
        binding.drawBoardView.setDrawMode(1);
        // Default text colour until clickIv01 picks another.
        binding.drawBoardView.setDrawTextColor(ContextCompat.getColor(mContext, R.color.colorBlack333));
    }

    @Override
    public void onClickCallback(View view) {
        int vId = view.getId();
        if (vId == R.id.iv_back) {
            finish();
        } else if (vId == R.id.iv_save) {
            // Both storage permissions are requested together.
            String[] premissStrings = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // save runs only when the callback reports the permissions granted; on denial nothing
            // else happens.
            XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true, "", String.format(getString(R.string.sl_01_hint_40), getString(R.string.sl_01_hint_41)),
                    true, SStringUtils.getPersmissionsPrompt(mContext),
                    new XXPermissionManager.PermissionListener() {
                        @Override
                        public void requestResult(boolean isPermissionsOwn) {
                            if (isPermissionsOwn) {
                                save();
                            }
                        }
                    }, premissStrings);
        } else if (vId == R.id.iv_left) {
            binding.drawBoardView.undo();
        } else if (vId == R.id.iv_right) {
            binding.drawBoardView.redo();
        } else if (vId == R.id.iv_clear) {
            // Clearing waits for confirmation; cancel leaves the drawing untouched.
            DialogUtil.showConfirmRreceiptDialog(mContext, "", getString(R.string.sl_01_hint_03), new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    binding.drawBoardView.clear();
                }

                @Override
                public void cancel() {

                }
            });
        } else if (vId == R.id.iv_pen) {
            clickPen();
        } else if (vId == R.id.iv_eraser) {
            clickEraser();
        } else if (vId == R.id.iv_03) {
            clickIv03(view);
        } else if (vId == R.id.iv_02) {
            clickIv02(view);
        } else if (vId == R.id.iv_01) {
            clickIv01();
        } else if (vId == R.id.iv_04) {
            clickIv04(view);
        }
    }

    private void clickPen() {
        if (showPen) return;
        showPen = true;
        binding.llPen.setVisibility(View.VISIBLE);
        binding.iv04.setVisibility(View.GONE);
        // An 80 px bottom padding on the active tool icon and 0 on the other marks the selected
        // tool; clickEraser swaps these values.
        binding.ivPen.setPadding(0, 0, 0, 80);
        binding.ivEraser.setPadding(0, 0, 0, 0);
        // Returning to the pen always sets mode 1, whatever style was picked before in clickIv03.
        binding.drawBoardView.setDrawMode(1);
    }

    //    清除像皮设置
    private void clickEraser() {
        if (!showPen) return;
        showPen = false;
        binding.llPen.setVisibility(View.GONE);
        // iv04, the eraser width button, is visible only while the eraser is active.
        binding.iv04.setVisibility(View.VISIBLE);
        binding.ivPen.setPadding(0, 0, 0, 0);
        binding.ivEraser.setPadding(0, 0, 0, 80);
        // Mode 9 is set for the eraser; clickPen sets the mode back when the pen is chosen again.
        binding.drawBoardView.setDrawMode(9);
    }

    // 设置字体颜色
    private void clickIv01() {
        new ColorPickerDialog.Builder(this, R.style.MyDialog)
                .setTitle(getString(R.string.sl_01_menu_10))
                .setPreferenceName("MyColorPickerDialog")
                .setPositiveButton(getString(R.string.sl_01_menu_06), new ColorEnvelopeListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope bag, boolean flag) {
                        // The colour goes both to the board and to the iv01 swatch, so the button
                        // always shows the current text colour.
                        binding.drawBoardView.setDrawTextColor(bag.getColor());
                        binding.iv01.setColor(bag.getColor());
                    }
                })
                .setNegativeButton(getString(R.string.sl_01_menu_07),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface p1, int p2) {
                                // Cancelling only closes the dialog; the colour stays as it was.
                                p1.dismiss();
                            }
                        }
                )
                .attachAlphaSlideBar(true)
                .attachBrightnessSlideBar(true)
                .setBottomSpace(12) // set a bottom space between the last slidebar and buttons.
                .show();
    }

    // 画笔笔触设置
    private void clickIv02(View v) {
        pop.showPenThickness(v, lineStrokeWidth, new PopupWindowBase.OnClickListener() {
            @Override
            public void onClick(Object object) {
                // The popup passes the chosen width as an Integer, and the cast unboxes it;
                // storing it means the next opening shows this value.
                lineStrokeWidth = (int) object;
                binding.drawBoardView.setLineStrokeWidth(lineStrokeWidth);
            }
        });
    }

    // 清除笔触设置
    private void clickIv04(View v) {
        pop.showEraserThickness(v, eraserStrokeWidth, new PopupWindowBase.OnClickListener() {
            @Override
            public void onClick(Object object) {
                // Same handling as the pen width, applied to the eraser width.
                eraserStrokeWidth = (int) object;
                binding.drawBoardView.setEraserStrokeWidth(eraserStrokeWidth);
            }
        });
    }

    // 画笔样式设置
    private void clickIv03(View v) {
        // The popup passes back the clicked View, and its id picks both the draw mode and the icon
        // shown on iv03.
        pop.showPen(v, new PopupWindowBase.OnClickListener() {
            @Override
            public void onClick(Object object) {
                View view = (View) object;
                int id = view.getId();
                if (id == R.id.iv_pen_01) {
                    binding.drawBoardView.setDrawMode(1);
                    binding.iv03.setImageResource(R.mipmap.s_ic_48);
                } else if (id == R.id.iv_pen_02) {
                    binding.drawBoardView.setDrawMode(3);
                    binding.iv03.setImageResource(R.mipmap.s_ic_46);
                } else if (id == R.id.iv_pen_03) {
                    binding.iv03.setImageResource(R.mipmap.s_ic_49);
                } else if (id == R.id.iv_pen_04) {
                    binding.drawBoardView.setDrawMode(5);
                    binding.iv03.setImageResource(R.mipmap.s_ic_50);
                } else if (id == R.id.iv_pen_05) {
                    binding.drawBoardView.setDrawMode(4);
                    binding.iv03.setImageResource(R.mipmap.s_ic_51);
                } else if (id == R.id.iv_pen_06) {
                    binding.iv03.setImageResource(R.mipmap.s_ic_52);
                }
            }
        });
    }

    // 保存文件
    private void save() {
        // Both the success and the error consumer hide this dialog.
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // This body runs on the IO thread, so the bitmap is read and written off the main
                // thread.
                String filePath = VtbFileUtil.getBaseFilePath(mContext, getString(R.string.s_file_name));
                // The file name is the current date string from STimeUtils with ".png" added.
                String fileName = STimeUtils.getNowDate() + ".png";
                Bitmap bitmap = binding.drawBoardView.getImageBitmap();
                // Writes the board bitmap as a PNG to the album path built from the base folder
                // and the file name.
                File file = ImageUtils.save2Album(bitmap, filePath + "/" + fileName, Bitmap.CompressFormat.PNG);
                emitter.onNext(file);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                hideLoadingDialog();
                // If no file comes back the activity stays open and no message is shown.
                if (file != null) {
                    Intent intent = new Intent();
                    intent.putExtra("image", file.getPath());
                    // The caller receives the saved path under the "image" key.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                hideLoadingDialog();
                // Any exception thrown while saving arrives here and shows a short toast.
                ToastUtils.showShort(getString(R.string.sl_01_toast_03));
            }
        });
    }

}
