/*
 * Editing screen that loads a picture passed in by path as the background, lets the user stack
 * stickers (asset icons, gallery images, drawings and text) on a StickerView, style them, and save
 * the result. initView compresses and shows the picture, builds the background and layer lists,
 * and can seed the canvas from a template through show(). Taps go through onClickCallback to
 * popups, pickers and ActivityResultLaunchers; picker results are added as DrawableStickers.
 * tempSticker holds the current sticker and is the target of every style action. saveBitmap
 * renders the view to a JPG and a PNG, then opens the save screen, whose "finish" result closes
 * this one.
 */
package com.solrodex.sticker.mime.automatic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbFileUtil;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.utils.XXPermissionManager;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.viterbi.common.widget.pop.PopupWindowBase;
import com.viterbi.common.widget.view.ItemDecorationPading;
import com.solrodex.sticker.IconTitleFactory;
import com.solrodex.sticker.R;
import com.solrodex.sticker.popup.TextPopupWindow;
import com.solrodex.sticker.adapter.SBgTitleAdapter;
import com.solrodex.sticker.adapter.SViewAdapter;
import com.solrodex.sticker.databinding.SActivityTrademarkEditBinding;
import com.solrodex.sticker.entitys.IconTitleEntity;
import com.solrodex.sticker.entitys.StickerListEntity;
import com.solrodex.sticker.entitys.TrademarkEntity;
import com.solrodex.sticker.mime.edit.SDrawingBoardActivity;
import com.solrodex.sticker.mime.edit.SIconSeActivity;
import com.solrodex.sticker.mime.image.SImageListActivity;
import com.solrodex.sticker.utils.SStringUtils;
import com.solrodex.sticker.utils.STimeUtils;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.PositionEntity;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The binding is inflated in onCreate, before the base class calls initView and bindEvent, so the
 * fields below are filled in initView and used by the click handlers.
 */
public class STrademarkEditActivity extends BaseActivity<SActivityTrademarkEditBinding, BasePresenter> {

    /**
     * A single popup helper, created in initView and reused for text input, alpha, typeface,
     * stroke, shadow, spacing, alignment and background lists; handlers that call it must not run
     * before initView.
     */
    private TextPopupWindow pop;
    /**
     * Adapter for the horizontal background category row; its items come from listBg.
     */
    private SBgTitleAdapter adapterBg;
    /**
     * Background categories; getAssetsPath values "album" and "color" are handled specially, any
     * other value names an asset folder looked up in mapPath.
     */
    private List<IconTitleEntity> listBg;
    /**
     * Maps each category's asset folder to the full asset paths inside it. It is filled
     * asynchronously by showImage and stays null until that result arrives on the main thread.
     */
    private Map<String, List<String>> mapPath;
    /**
     * Adapter for the layer list, fed from viewList by clickView and by the delete listener.
     */
    private SViewAdapter viewAdapter;
    /**
     * Layer list entries; each holds a reference to a sticker on the canvas, plus its saved alpha
     * and a show flag.
     */
    private List<StickerListEntity> viewList;
    /**
     * Set when a sticker is added, clicked or double tapped, and cleared when any sticker is
     * deleted; every style action returns without effect while it is null.
     */
    private Sticker tempSticker;//当前选中的view

    /**
     * 点击贴纸图标
     */
    private ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        // Result of the icon chooser: the "icon" extra is an asset path, loaded with
        // SStringUtils.getDrawableFromAssetsFile.
        @Override
        public void onActivityResult(ActivityResult result) {
            // Results need both RESULT_OK and a data intent; a cancel, an empty icon string or an
            // asset that fails to load adds nothing.
            if (Activity.RESULT_OK == result.getResultCode() && null != result.getData()) {
                String icon = result.getData().getStringExtra("icon");
                if (!StringUtils.isEmpty(icon)) {
                    Drawable drawable = SStringUtils.getDrawableFromAssetsFile(mContext, icon);
                    if (drawable != null) {
                        binding.sticker.addSticker(new DrawableSticker(drawable));
                    }
                }
            }
        }
    });

    /**
     * 自定义图标
     */
    private ActivityResultLauncher launcherImage = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
    // Result of the gallery picker for a custom icon; the picker is launched with max 1, so only
    // the first path in the "image" list is turned into a sticker.
    @Override
        public void onActivityResult (ActivityResult result){
    // A missing list or a non-OK result is ignored; a path that SStringUtils.path2Drawable cannot
    // turn into a drawable adds nothing.
    if (Activity.RESULT_OK == result.getResultCode() && null != result.getData()) {
        ArrayList<String> imageList = result.getData().getStringArrayListExtra("image");
        if (imageList != null) {
            VtbLogUtil.e("----------------", imageList);
            Drawable drawable = SStringUtils.path2Drawable(mContext, imageList.get(0));
            if (drawable != null) {
                binding.sticker.addSticker(new DrawableSticker(drawable));
            }
        }
    }
}
});
    /**
     * 选择背景
     */
    private ActivityResultLauncher launcherBg = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        // Result of the gallery picker launched from the "album" background category with key
        // "cropping".
        @Override
        public void onActivityResult(ActivityResult result) {
            // The chosen file replaces the background picture; the rest of the canvas and its
            // stickers are left as they are.
            if (Activity.RESULT_OK == result.getResultCode() && null != result.getData()) {
                ArrayList<String> imageList = result.getData().getStringArrayListExtra("image");
                if (imageList != null) {
                    VtbLogUtil.e("----------------", imageList);
                    // Clearing the background first removes any solid color set earlier by the
                    // color category, which would otherwise stay behind the loaded picture.
                    binding.ivBg.setBackground(null);
                    Glide.with(mContext).load(imageList.get(0)).into(binding.ivBg);
                }
            }
        }
    });
    /**
     * 自定义图标
     */
    private ActivityResultLauncher launcherDra = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        // Result of the drawing board; unlike the gallery picker it returns one path string under
        // the same "image" key.
        @Override
        public void onActivityResult(ActivityResult result) {
            // An empty path or a drawable that fails to load leaves the canvas unchanged.
            if (Activity.RESULT_OK == result.getResultCode() && null != result.getData()) {
                String imageList = result.getData().getStringExtra("image");
                if (!StringUtils.isEmpty(imageList)) {
                    VtbLogUtil.e("----------------", imageList);
                    Drawable drawable = SStringUtils.path2Drawable(mContext, imageList);
                    if (drawable != null) {
                        binding.sticker.addSticker(new DrawableSticker(drawable));
                    }
                }
            }
        }
    });

    /**
     * 保存后回显示页面
     */
    private ActivityResultLauncher launcherSave = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        // Result of the save screen; only the key "finish" closes this editor, while any other key
        // or a cancel returns the user to editing.
        @Override
        public void onActivityResult(ActivityResult result) {
            if (Activity.RESULT_OK == result.getResultCode() && null != result.getData()) {
                String key = result.getData().getStringExtra("key");
                if (!StringUtils.isEmpty(key)) {
                    if ("finish".equals(key)) {
                        finish();
                    }
                }
            }
        }
    });

    /**
     * Wires every bound click to onClickCallback and tracks the current sticker through the
     * StickerView listener.
     */
    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        binding.sticker.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.e("---------------", "onStickerAdded");
                // A new sticker becomes the target of the style buttons at once, without a tap.
                tempSticker = sticker;
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.e("---------------", "onStickerClicked");
                // A tapped sticker becomes the current sticker for the color, alpha and text
                // actions.
                tempSticker = sticker;
                stickerIsText();
            }

            // A deleted sticker must not stay the target of later actions, and its layer entry
            // must go so the list never points at a removed sticker.
            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.e("---------------", "onStickerDeleted");
                tempSticker = null;
                // Entries are matched by reference, and the loop runs backward so removing index i
                // does not shift entries not yet checked; for example with three entries where
                // index 1 matches, i goes 2, 1 (removed), 0.
                if (viewList.size() > 0) {
                    for (int i = viewList.size() - 1; i >= 0; i--) {
                        if (viewList.get(i).getSticker() == sticker) {
                            viewList.remove(i);
                        }
                    }
                    // The adapter gets the pruned list so the layer row matches the canvas.
                    viewAdapter.addAllAndClear(viewList);
                }
            }

            // The remaining listener callbacks only log and change no state.
            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.e("---------------", "onStickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.e("---------------", "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.e("---------------", "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.e("---------------", "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                // A double tap on a text sticker opens the input popup filled with its current
                // text; double tapping an image sticker only selects it.
                Log.e("---------------", "onDoubleTapped: double tap will be with two click");
                tempSticker = sticker;
                if (tempSticker != null && stickerIsText()) {
                    // The popup callback writes the new text, resizeText recomputes the sticker's
                    // size for it, and replace redraws it in place.
                    pop.showTextInput(binding.sticker, ((TextSticker) tempSticker).getText(), new PopupWindowBase.OnClickListener() {
                        @Override
                        public void onClick(Object data) {
                            ((TextSticker) tempSticker).setText(data.toString());
                            ((TextSticker) tempSticker).resizeText();
                            binding.sticker.replace(tempSticker);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs before bindEvent; the order matters because pop, the sticker icons, viewList and
     * viewAdapter are used by the listeners set there.
     */
    @Override
    public void initView() {
        // The popup and the corner icons are set up before anything can add or select a sticker.
        pop = new TextPopupWindow(mContext);
        initSticker();
        // The "path" extra is the picture chosen before this screen opened; it is compressed to at
        // most 4000 px on a side with maxSize(10 * 1024) before it is shown.
        String path = getIntent().getStringExtra("path");
        showLoadingDialog();
        com.zs.easy.imgcompress.EasyImgCompress.withSinglePic(mContext,path).maxPx(4000).maxSize(10 * 1024).setOnCompressSinglePicListener(new com.zs.easy.imgcompress.listener.OnCompressSinglePicListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // The loading dialog is hidden on both success and error; a file that
                // BitmapFactory cannot decode leaves ivBg empty.
                hideLoadingDialog();
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    binding.ivBg.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(String error) {
                // On a compression error no background is set, and the user can still pick one
                // from the category row.
                hideLoadingDialog();
            }
        }).start();
        // Also starts showImage, which fills mapPath in the background.
        initBgAdapter();
        // viewList must exist before SViewAdapter is built on it and before the delete listener
        // reads its size.
        viewList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.addItemDecoration(new ItemDecorationPading(10));
        // A tap on a layer reads the entry's show flag: when false the sticker is made fully
        // transparent (alpha 0); when true its saved alpha is restored. In both cases it becomes
        // the handling sticker and is redrawn. The flag itself is not changed here.
        viewAdapter = new SViewAdapter(mContext, viewList, R.layout.s_item_view, new BaseAdapterOnClick() {
            @Override
            public void baseOnClick(View v, int position, Object data) {
                //点击显示
                if (!viewList.get(position).isShowSticker()) {
                    // Alpha 0 hides the sticker without removing it, so it keeps its place and its
                    // entry in the list.
                    viewList.get(position).getSticker().setAlpha(0);
                    binding.sticker.setHandlingSticker(viewList.get(position).getSticker());
                    binding.sticker.replace(viewList.get(position).getSticker());
                } else {
                    // Only text and drawable stickers have a restore path, matching the two kinds
                    // that clickView puts in the list.
                    if (viewList.get(position).getSticker() instanceof TextSticker) {
                        ((TextSticker) viewList.get(position).getSticker()).setAlpha(viewList.get(position).getAlphaSave());
                        binding.sticker.setHandlingSticker(viewList.get(position).getSticker());
                        binding.sticker.replace(viewList.get(position).getSticker());
                    } else if (viewList.get(position).getSticker() instanceof DrawableSticker) {
                        ((DrawableSticker) viewList.get(position).getSticker()).setAlpha(viewList.get(position).getAlphaSave());
                        binding.sticker.setHandlingSticker(viewList.get(position).getSticker());
                        binding.sticker.replace(viewList.get(position).getSticker());
                    }
                }
            }
        });
        binding.recyclerView.setAdapter(viewAdapter);
        // A template picked on the look-over screen comes with its layers, name and slogan.
        TrademarkEntity trademark = (TrademarkEntity) getIntent().getSerializableExtra("trademark");
        if (trademark != null) {
            // The "drawcble" extra chooses how the template image is loaded ("assets" or a
            // resource name); "logo" and "slogan" become the two text stickers.
            show(trademark, getIntent().getStringExtra("drawcble"), getIntent().getStringExtra("logo"), getIntent().getStringExtra("slogan"));
        }
    }

    /**
     * Every bound click lands here and is routed by view id.
     */
    @Override
    public void onClickCallback(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.iv_save) {
            // Saving an empty canvas is refused with a toast before any dialog or permission
            // prompt.
            if (binding.sticker.getStickers().size() == 0) {
                ToastUtils.showShort(getString(R.string.sl_01_toast_01));
                return;
            }
            // Confirm dialog first, then the storage permission request; saveBitmap runs only when
            // both succeed.
            DialogUtil.showConfirmRreceiptDialog(mContext, "", getString(R.string.sl_01_hint_02), new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    // If permission is refused, nothing is written and the editor stays as it was.
                    XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(mContext, true, true, "", String.format(getString(R.string.sl_01_hint_40), getString(R.string.sl_01_hint_41)), true, SStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
                        @Override
                        public void requestResult(boolean isOK) {
                            if (isOK) saveBitmap();
                        }
                    }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                }

                @Override
                public void cancel() {

                }
            });
        } else if (i == R.id.iv_view) {
            // Shows or hides the layer list; each show rebuilds it from the stickers on the
            // canvas.
            clickView();
        } else if (i == R.id.iv_menu_01) {
            // The three menu buttons switch between the three tool panels.
            setMenuStatus(v);
        } else if (i == R.id.iv_menu_02) {
            setMenuStatus(v);
        } else if (i == R.id.iv_menu_03) {
            setMenuStatus(v);
        } else if (i == R.id.tv_bitmap_01) {
            //图标
            binding.recyclerView.setVisibility(View.GONE);
            // The layer list is hidden before every add flow, because a rebuilt canvas would leave
            // its entries stale.
            launcher.launch(new Intent(mContext, SIconSeActivity.class));
        } else if (i == R.id.tv_bitmap_02) {
            //自定义图标
            binding.recyclerView.setVisibility(View.GONE);
            // Storage permission is needed before the gallery picker opens; it returns a single
            // image to launcherImage.
            XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(STrademarkEditActivity.this, true, true, "", String.format(getString(R.string.sl_01_hint_40), getString(R.string.sl_01_hint_41)), true, SStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
                @Override
                public void requestResult(boolean isOK) {
                    if (isOK) {
                        Intent intent = new Intent(mContext, SImageListActivity.class);
                        intent.putExtra("max", 1);
                        launcherImage.launch(intent);
                    }
                }
            }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        } else if (i == R.id.tv_bitmap_03) {
            //自定义
            binding.recyclerView.setVisibility(View.GONE);
            // The drawing board returns a saved drawing path to launcherDra.
            launcherDra.launch(new Intent(mContext, SDrawingBoardActivity.class));
        } else if (i == R.id.tv_bitmap_04) {
            //颜色
            clickBitmap04();
        } else if (i == R.id.tv_bitmap_05 || i == R.id.tv_text_04) {
            //透明度
            clickBitmap05(v);
        } else if (i == R.id.tv_text_01) {
            //文字内容
            clickText01(v);
        } else if (i == R.id.tv_text_02) {
            //文字字体
            clickText02(v);
        } else if (i == R.id.tv_text_03) {
            //文字颜色
            clickText03();
        } else if (i == R.id.tv_text_05) {
            //文字描边
            clickText05(v);
        } else if (i == R.id.tv_text_06) {
            //文字文字间距
            clickText06(v);
        } else if (i == R.id.tv_text_07) {
            //文字文字对齐
            clickText07(v);
        } else if (i == R.id.tv_text_08) {
            //文字阴影
            clickText08(v);
        } else if (i == R.id.tv_text_09) {
            //文字描边
            clickText09(v);
        }
    }

    //背景
    private void initBgAdapter() {
        // Builds the background category row. A tap picks from the gallery, from a color picker,
        // or from the asset list of the tapped category.
        listBg = IconTitleFactory.getBackgroundTitles(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        binding.recyclerBg.setLayoutManager(linearLayoutManager);
        binding.recyclerBg.addItemDecoration(new ItemDecorationPading(10));
        adapterBg = new SBgTitleAdapter(mContext, listBg, R.layout.s_item_icon_bg);
        binding.recyclerBg.setAdapter(adapterBg);
        adapterBg.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // The "album" category needs storage permission and then opens the gallery in
                // cropping mode; its result arrives in launcherBg.
                if ("album".equals(listBg.get(position).getAssetsPath())) {
                    XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(mContext, true, true, "", String.format(getString(R.string.sl_01_hint_40), getString(R.string.sl_01_hint_41)), true, SStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
                        @Override
                        public void requestResult(boolean isOK) {
                            if (isOK) {
                                Intent intent = new Intent(mContext, SImageListActivity.class);
                                intent.putExtra("max", 1);
                                intent.putExtra("key", "cropping");
                                launcherBg.launch(intent);
                            }
                        }
                    }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                } else if ("color".equals(listBg.get(position).getAssetsPath())) {
                    // The color category clears the picture and sets a solid background color; the
                    // picker's alpha and brightness bars let the color be translucent or darker.
                    new ColorPickerDialog.Builder(mContext, R.style.MyDialog).setTitle(getString(R.string.sl_01_menu_09)).setPreferenceName("MyColorPickerDialog").setPositiveButton(getString(R.string.sl_01_menu_06), new ColorEnvelopeListener() {
                        @Override
                        public void onColorSelected(ColorEnvelope colorEnvelope, boolean fromUser) {
                            // The bitmap is cleared so the solid color is not covered by an
                            // earlier picture.
                            binding.ivBg.setImageBitmap(null);
                            binding.ivBg.setBackgroundColor(colorEnvelope.getColor());
                        }
                    }).setNegativeButton(getString(R.string.sl_01_menu_07), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).attachAlphaSlideBar(true).attachBrightnessSlideBar(true).setBottomSpace(12).show();
                } else {
                    // Any other category lists the assets in its folder through mapPath; the
                    // chosen asset replaces both the picture and any solid color.
                    pop.showStringList(view, listBg.get(position).getName(), mapPath.get(listBg.get(position).getAssetsPath()), new PopupWindowBase.OnClickListener() {
                        @Override
                        public void onClick(Object data) {
                            Drawable drawable = SStringUtils.getDrawableFromAssetsFile(mContext, data.toString());
                            if (drawable != null) {
                                binding.ivBg.setBackground(null);
                                binding.ivBg.setImageDrawable(drawable);
                            }
                        }
                    });
                }
            }
        });
        // Starts listing the asset folders once listBg is set, since showImage reads it.
        showImage();
    }

    /**
     * Lists every category's asset folder on an io thread and hands the map to the main thread,
     * where it replaces mapPath.
     */
    private void showImage() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<Map<String, List<String>>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, List<String>>> emitter) throws Exception {
                // A fresh map is built for each run, so mapPath is swapped in whole and is never
                // changed while in use.
                Map<String, List<String>> map = new HashMap<>();
                for (int i = 0; i < listBg.size(); i++) {
                    String path = listBg.get(i).getAssetsPath();
                    List<String> list = new ArrayList<>();
                    try {
                        // Each entry gets its folder prefix with File.separator, so a folder "bg"
                        // holding "x.png" gives "bg/x.png", the form getDrawableFromAssetsFile is
                        // later given.
                        String[] paths = mContext.getAssets().list(path);
                        for (String s : paths) {
                            list.add(path + File.separator + s);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    map.put(path, list);
                }
                emitter.onNext(map);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, List<String>>>() {
                    @Override
                    public void accept(Map<String, List<String>> integers) throws Exception {
                        // The loading dialog is hidden only when the map arrives.
                        hideLoadingDialog();
                        mapPath = integers;
                    }
                });
    }

    /**
     * 初始化贴纸操作图标
     */
    private void initSticker() {
        // Sets up the handles drawn on the selected sticker: delete at the top left, zoom and
        // flip.
        Drawable drawableClose = ContextCompat.getDrawable(this, R.mipmap.s_ic_42);
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(drawableClose, BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        Drawable drawableZoom = ContextCompat.getDrawable(this, R.mipmap.s_ic_41);
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(drawableZoom, 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        Drawable drawableFlip = ContextCompat.getDrawable(this, com.xiaopo.flying.sticker.R.drawable.sticker_ic_flip_white_18dp);
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(drawableFlip, BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        // Icons are replaced as a set, so only these three handles are shown.
        binding.sticker.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        // The white background also appears in the saved images, since they are rendered from this
        // view.
        binding.sticker.setBackgroundColor(Color.WHITE);
        binding.sticker.setLocked(false);
        // Constrained keeps stickers within the view while they are moved.
        binding.sticker.setConstrained(true);
    }

    /**
     * Writes the canvas twice, once as a gallery JPG and once as a PNG in the app folder without
     * the background picture, then opens the save screen with both paths.
     */
    private void saveBitmap() {
        // The handles are hidden so they do not show in the rendered bitmaps; they come back at
        // the end on both the success and failure paths.
        binding.sticker.setShowIcons(false);
        String path = VtbFileUtil.getBaseFilePath(mContext, getString(R.string.s_file_name));
        // Names the file after the current time from STimeUtils, so saves at different times get
        // distinct names.
        String fileName = STimeUtils.currentDateParserLong() + ".jpg";
        // The returned path is where the picture was written; empty means the save failed.
        String p = VtbFileUtil.saveImageToGalleryJPG(mContext, ImageUtils.view2Bitmap(binding.sticker), getString(R.string.s_file_name), fileName, true);
        if (!StringUtils.isEmpty(p)) {
            ToastUtils.showShort(getString(R.string.sl_01_toast_02));
            // The save screen previews the logo (path1) and the logo without its background
            // (path2, a PNG); it returns key "finish" to launcherSave when it is done.
            binding.ivBg.setVisibility(View.INVISIBLE);
            // The PNG name is a second timestamp, so its name can differ from the JPG's.
            String path2 = path + "/" + STimeUtils.currentDateParserLong() + ".png";
            // ivBg is hidden only for this render, so the PNG leaves out the background picture
            // while the stickers remain.
            ImageUtils.save(ImageUtils.view2Bitmap(binding.sticker), path2, Bitmap.CompressFormat.PNG);
            binding.ivBg.setVisibility(View.VISIBLE);
            // Named, not linked: the save screen builds only with the PDF library (app.forms).
            Intent intent = new Intent().setClassName(mContext, "com.solrodex.sticker.mime.save.SSaveActivity");
            intent.putExtra("path1", p);
            intent.putExtra("path2", path2);
            // The save screen's answer arrives in launcherSave, which closes this editor on
            // "finish".
            launcherSave.launch(intent);
        } else {
            ToastUtils.showShort(getString(R.string.sl_01_toast_03));
        }
        binding.sticker.setShowIcons(true);
    }

    //菜单状态
    private void setMenuStatus(View v) {
        binding.ivMenu01.setImageResource(R.mipmap.s_ic_14_un);
        binding.ivMenu02.setImageResource(R.mipmap.s_ic_15_un);
        binding.ivMenu03.setImageResource(R.mipmap.s_ic_16_un);
        int i = v.getId();
        if (i == R.id.iv_menu_01) {
            binding.ivMenu01.setImageResource(R.mipmap.s_ic_14);
            binding.llMenu01.setVisibility(View.VISIBLE);
            binding.hsMenu02.setVisibility(View.GONE);
            binding.llMenu03.setVisibility(View.GONE);
        } else if (i == R.id.iv_menu_02) {
            binding.ivMenu02.setImageResource(R.mipmap.s_ic_15);
            binding.llMenu01.setVisibility(View.GONE);
            binding.hsMenu02.setVisibility(View.VISIBLE);
            binding.llMenu03.setVisibility(View.GONE);
        } else if (i == R.id.iv_menu_03) {
            binding.ivMenu03.setImageResource(R.mipmap.s_ic_16);
            binding.llMenu01.setVisibility(View.GONE);
            binding.hsMenu02.setVisibility(View.GONE);
            binding.llMenu03.setVisibility(View.VISIBLE);
        }
    }

    //查看已添加的元素
    private void clickView() {
        // Works as a toggle keyed on the list's visibility: a hidden list is rebuilt from the
        // canvas and shown, a shown list is only hidden.
        if (binding.recyclerView.getVisibility() == View.GONE) {
            viewList.clear();
            // The stickers are read in the StickerView's order, so the layer row follows the
            // canvas order.
            List<Sticker> stickers = binding.sticker.getStickers();
            if (stickers.size() > 0) {
                for (int i = 0; i < stickers.size(); i++) {
                    StickerListEntity entity = new StickerListEntity();
                    if (stickers.get(i) instanceof TextSticker) {
                        TextSticker sticker = ((TextSticker) stickers.get(i));
                        // An alpha of 0 is saved as 255, so a sticker hidden through the list
                        // comes back fully opaque; for example alpha 0 saves 255, while alpha 128
                        // saves 128.
                        entity.setAlphaSave(sticker.getAlpha() == 0 ? 255 : sticker.getAlpha());
                        entity.setSticker(sticker);
                        entity.setShowSticker(true);
                        entity.setText(sticker.getText());
                        entity.setTextColor(sticker.getTextColor());
                        viewList.add(entity);
                    } else if (stickers.get(i) instanceof DrawableSticker) {
                        entity.setAlphaSave(((DrawableSticker) stickers.get(i)).getAlpha() == 0 ? 255 : ((DrawableSticker) stickers.get(i)).getAlpha());
                        entity.setShowSticker(true);
                        entity.setDrawable(ImageUtils.drawable2Bitmap(stickers.get(i).getDrawable()));
                        entity.setSticker(stickers.get(i));
                        viewList.add(entity);
                    }
                }
            }
            // The adapter's data is replaced, not appended, matching the viewList.clear() above.
            viewAdapter.addAllAndClear(viewList);
            binding.recyclerView.setVisibility(View.VISIBLE);
        } else {
            binding.recyclerView.setVisibility(View.GONE);
        }
    }


    private void clickBitmap04() {
        // The chosen color goes to the current sticker: text stickers change their text color, and
        // any other sticker is cast to DrawableSticker and tinted.
        new ColorPickerDialog.Builder(this, R.style.MyDialog).setTitle(getString(R.string.sl_01_menu_05)).setPreferenceName("MyColorPickerDialog").setPositiveButton(getString(R.string.sl_01_menu_06), new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope colorEnvelope, boolean fromUser) {
                if (tempSticker != null) {
                    if (stickerIsText()) {
                        ((TextSticker) tempSticker).setTextColor(colorEnvelope.getColor());
                        binding.sticker.replace(tempSticker);
                    } else {
                        // The tinted wrapper replaces the sticker's drawable, so later tints apply
                        // to the wrapper.
                        Drawable drawable = ((DrawableSticker) tempSticker).getDrawable();
                        ((DrawableSticker) tempSticker).setDrawable(tintDrawable(drawable, colorEnvelope.getColor()));
                        binding.sticker.replace(tempSticker);
                    }
                }
            }
        }).setNegativeButton(getString(R.string.sl_01_menu_07), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).attachAlphaSlideBar(true).attachBrightnessSlideBar(true).setBottomSpace(12).show();
    }

    /**
     * @param drawable ：原图片
     * @param color    ：需要改变成的颜色
     */
    public static Drawable tintDrawable(@NonNull Drawable drawable, int color) {
        //着色后的图片
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        //设置着色颜色
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    /**
     * The alpha popup returns an Integer that is set on the current sticker, text or drawable, and
     * the sticker is redrawn.
     */
    private void clickBitmap05(View v) {
        pop.showBitmapAlpha(v, new PopupWindowBase.OnClickListener() {
            @Override
            public void onClick(Object data) {
                if (tempSticker != null) {
                    if (stickerIsText()) {
                        ((TextSticker) tempSticker).setAlpha((Integer) data);
                    } else {
                        ((DrawableSticker) tempSticker).setAlpha((Integer) data);
                    }
                    binding.sticker.replace(tempSticker);
                }
            }
        });
    }

    /**
     * Adds a new text sticker from the typed text, in black and normal alignment; resizeText runs
     * before addSticker so the sticker is sized to its text when it is placed.
     */
    private void clickText01(View v) {
        binding.recyclerView.setVisibility(View.GONE);
        pop.showTextInput(v, "", new PopupWindowBase.OnClickListener() {
            @Override
            public void onClick(Object data) {
                TextSticker textSticker = new TextSticker(mContext);
                textSticker.setText(data.toString());
                textSticker.setTextColor(Color.BLACK);
                textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                textSticker.resizeText();
                binding.sticker.addSticker(textSticker);
            }
        });
    }

    /**
     * The typeface popup returns a Typeface that is applied to the current sticker only when it is
     * text.
     */
    private void clickText02(View v) {
        pop.showTextTypeface(v, new PopupWindowBase.OnClickListener() {
            @Override
            public void onClick(Object data) {
                if (tempSticker != null && stickerIsText()) {
                    Typeface typeface = (Typeface) data;
                    ((TextSticker) tempSticker).setTypeface(typeface);
                    binding.sticker.replace(tempSticker);
                }
            }
        });
    }

    /**
     * Unlike clickBitmap04, this picker changes only text stickers; an image sticker keeps its
     * color.
     */
    private void clickText03() {
        new ColorPickerDialog.Builder(this, R.style.MyDialog).setTitle(getString(R.string.sl_01_menu_08)).setPreferenceName("MyColorPickerDialog").setPositiveButton(getString(R.string.sl_01_menu_06), new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope colorEnvelope, boolean fromUser) {
                if (tempSticker != null && stickerIsText()) {
                    ((TextSticker) tempSticker).setTextColor(colorEnvelope.getColor());
                    binding.sticker.replace(tempSticker);
                }
            }
        }).setNegativeButton(getString(R.string.sl_01_menu_07), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).attachAlphaSlideBar(true).attachBrightnessSlideBar(true).setBottomSpace(12).show();
    }

    /**
     * The popup returns 0, 1 or 2, passed as is to setStroke2; any other value changes no stroke,
     * but the text is still resized and redrawn.
     */
    private void clickText05(View v) {
        pop.showTextArray(v, new PopupWindowBase.OnClickListener() {
            @Override
            public void onClick(Object data) {
                if (tempSticker != null && stickerIsText()) {
                    if ((int) data == 0) {
                        ((TextSticker) tempSticker).setStroke2(0);
                    } else if ((int) data == 1) {
                        ((TextSticker) tempSticker).setStroke2(1);
                    } else if ((int) data == 2) {
                        ((TextSticker) tempSticker).setStroke2(2);
                    }
                    ((TextSticker) tempSticker).resizeText();
                    binding.sticker.replace(tempSticker);
                }
            }
        });
    }

    /**
     * Letter spacing is the popup value divided by 10, so a value of 5 gives 0.5; the value is
     * parsed from its string form, and resizeText then refits the sticker.
     */
    private void clickText06(View v) {
        pop.showWordSpacing(v, new PopupWindowBase.OnClickListener() {
            @Override
            public void onClick(Object data) {
                if (tempSticker != null && stickerIsText()) {
                    ((TextSticker) tempSticker).setLetterSpacing(Float.valueOf(data.toString()) / 10);
                    ((TextSticker) tempSticker).resizeText();
                    binding.sticker.replace(tempSticker);
                }
            }
        });
    }

    /**
     * The popup returns a Layout.Alignment applied to the current text sticker, after which it is
     * resized and redrawn.
     */
    private void clickText07(View v) {
        pop.showTextAlignment(v, new PopupWindowBase.OnClickListener() {
            @Override
            public void onClick(Object data) {
                if (tempSticker != null && stickerIsText()) {
                    Layout.Alignment alignment = (Layout.Alignment) data;
                    ((TextSticker) tempSticker).setTextAlign(alignment);
                    ((TextSticker) tempSticker).resizeText();
                    binding.sticker.replace(tempSticker);
                }
            }
        });
    }

    /**
     * The popup opens with the current text sticker's stroke state, or off when nothing or an
     * image is selected.
     */
    private void clickText09(View v) {
        boolean isStroke = false;
        if (tempSticker != null && stickerIsText()) {
            isStroke = ((TextSticker) tempSticker).getIsStroke();
        }
        // All three callbacks act the same: each applies the on/off state, width and color to the
        // current text sticker, then resizes and redraws it.
        pop.showTextStroke(v, isStroke, new TextPopupWindow.StrokeCallback() {
            @Override
            public void onStrokeChanged(boolean isOpen, float width, int color) {
                if (tempSticker != null && stickerIsText()) {
                    ((TextSticker) tempSticker).setStroke(isOpen, width, color);
                    ((TextSticker) tempSticker).resizeText();
                    binding.sticker.replace(tempSticker);
                }
            }
        }, new TextPopupWindow.StrokeCallback() {
            @Override
            public void onStrokeChanged(boolean isOpen, float width, int color) {
                if (tempSticker != null && stickerIsText()) {
                    ((TextSticker) tempSticker).setStroke(isOpen, width, color);
                    ((TextSticker) tempSticker).resizeText();
                    binding.sticker.replace(tempSticker);
                }
            }
        }, new TextPopupWindow.StrokeCallback() {
            @Override
            public void onStrokeChanged(boolean isOpen, float width, int color) {
                if (tempSticker != null && stickerIsText()) {
                    ((TextSticker) tempSticker).setStroke(isOpen, width, color);
                    ((TextSticker) tempSticker).resizeText();
                    binding.sticker.replace(tempSticker);
                }
            }
        });
    }

    /**
     * The popup opens with the current text sticker's shadow state, or off when no text sticker is
     * selected.
     */
    private void clickText08(View v) {
        boolean shadow = false;
        if (tempSticker != null && stickerIsText()) {
            shadow = ((TextSticker) tempSticker).getIsShadowLayer();
        }
        // Only this first callback handles the off state, clearing the shadow; the other three
        // always set a shadow from their values.
        pop.showTextShadow(v, shadow, new TextPopupWindow.ShadowCallback() {
            @Override
            public void onShadowChanged(boolean isOpen, float radius, float offset, int color) {
                // One offset value is used for both the x and y shift, so an offset of 4 moves the
                // shadow 4 right and 4 down.
                if (isOpen) {
                    if (tempSticker != null && stickerIsText()) {
                        ((TextSticker) tempSticker).setShadowLayer(radius, offset, offset, color);
                        ((TextSticker) tempSticker).resizeText();
                        binding.sticker.replace(tempSticker);
                    }
                } else {
                    if (tempSticker != null && stickerIsText()) {
                        ((TextSticker) tempSticker).clearShadowLayer();
                        ((TextSticker) tempSticker).resizeText();
                        binding.sticker.replace(tempSticker);
                    }
                }
            }
        }, new TextPopupWindow.ShadowCallback() {
            @Override
            public void onShadowChanged(boolean isOpen, float radius, float offset, int color) {
                if (tempSticker != null && stickerIsText()) {
                    ((TextSticker) tempSticker).setShadowLayer(radius, offset, offset, color);
                    ((TextSticker) tempSticker).resizeText();
                    binding.sticker.replace(tempSticker);
                }
            }
        }, new TextPopupWindow.ShadowCallback() {
            @Override
            public void onShadowChanged(boolean isOpen, float radius, float offset, int color) {
                if (tempSticker != null && stickerIsText()) {
                    ((TextSticker) tempSticker).setShadowLayer(radius, offset, offset, color);
                    ((TextSticker) tempSticker).resizeText();
                    binding.sticker.replace(tempSticker);
                }
            }
        }, new TextPopupWindow.ShadowCallback() {
            @Override
            public void onShadowChanged(boolean isOpen, float radius, float offset, int color) {
                if (tempSticker != null && stickerIsText()) {
                    ((TextSticker) tempSticker).setShadowLayer(radius, offset, offset, color);
                    ((TextSticker) tempSticker).resizeText();
                    binding.sticker.replace(tempSticker);
                }
            }
        });
    }

    /**
     * instanceof is false for null, so this also guards against no selection before any cast to
     * TextSticker.
     */
    private boolean stickerIsText() {
        if (tempSticker instanceof TextSticker) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is bound right after super.onCreate, so binding exists before initView and
        // bindEvent run.
        setDataBindingLayout(R.layout.s_activity_trademark_edit);
    }

    /**
     * Rebuilds a template: the first entry of the image list becomes an image sticker, and text01
     * and text02 become text stickers laid out from the first and second text list entries.
     */
    private void show(TrademarkEntity entity, String bg, String text01, String text02) {
        Drawable drawable;
        // The value "assets" loads the image name from assets; any other value, including an empty
        // one, resolves it as a resource through SStringUtils.getResource.
        if (!StringUtils.isEmpty(bg) && "assets".equals(bg)) {
            drawable = SStringUtils.getDrawableFromAssetsFile(mContext, entity.getImage_list().get(0).getResource_name());
        } else {
            drawable = ContextCompat.getDrawable(this, SStringUtils.getResource(mContext, entity.getImage_list().get(0).getResource_name()));
        }
        if (drawable != null) {
            // The layer's width, height, left and top go to addStickerNewTJQ together with the
            // template's total width, which places the sticker.
            PositionEntity positionEntity = new PositionEntity();
            positionEntity.setWidth(entity.getImage_list().get(0).getWidth());
            positionEntity.setHeight(entity.getImage_list().get(0).getHeight());
            positionEntity.setLeft(entity.getImage_list().get(0).getLeft());
            positionEntity.setTop(entity.getImage_list().get(0).getTop());
            positionEntity.setTotalWidth(entity.getWidth());
            binding.sticker.addStickerNewTJQ(new DrawableSticker(drawable), positionEntity);
        }
        if (!StringUtils.isEmpty(text01)) {
            PositionEntity positionEntity = new PositionEntity();
            // The text tag is 1 only when the first image is exactly 100 wide, and 2 otherwise;
            // both text stickers use the same rule.
            if (entity.getImage_list().get(0).getWidth() == 100) {
                positionEntity.setTextTag(1);
            } else {
                positionEntity.setTextTag(2);
            }
            TextSticker textSticker = new TextSticker(this);
            textSticker.setText(text01);
            // The template's color string goes through Color.parseColor, which throws
            // IllegalArgumentException on a string it cannot parse.
            textSticker.setTextColor(Color.parseColor(entity.getText_list().get(0).getText_color()));
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            textSticker.resizeText();
            positionEntity.setWidth(entity.getText_list().get(0).getWidth());
            positionEntity.setHeight(entity.getText_list().get(0).getHeight());
            positionEntity.setLeft(entity.getText_list().get(0).getLeft());
            positionEntity.setTop(entity.getText_list().get(0).getTop());
            positionEntity.setTotalWidth(entity.getWidth());
            binding.sticker.addStickerNewTJQ(textSticker, positionEntity);
        }
        if (!StringUtils.isEmpty(text02)) {
            PositionEntity positionEntity = new PositionEntity();
            if (entity.getImage_list().get(0).getWidth() == 100) {
                positionEntity.setTextTag(1);
            } else {
                positionEntity.setTextTag(2);
            }
            TextSticker textSticker = new TextSticker(this);
            textSticker.setText(text02);
            textSticker.setTextColor(Color.parseColor(entity.getText_list().get(1).getText_color()));
            // Only the second text gets a maximum text size from the template before resizeText
            // fits it.
            textSticker.setMaxTextSize(entity.getText_list().get(1).getText_size());
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            textSticker.resizeText();
            positionEntity.setWidth(entity.getText_list().get(1).getWidth());
            positionEntity.setHeight(entity.getText_list().get(1).getHeight());
            positionEntity.setLeft(entity.getText_list().get(1).getLeft());
            positionEntity.setTop(entity.getText_list().get(1).getTop());
            positionEntity.setTotalWidth(entity.getWidth());
            binding.sticker.addStickerNewTJQ(textSticker, positionEntity);
        }
    }
}
