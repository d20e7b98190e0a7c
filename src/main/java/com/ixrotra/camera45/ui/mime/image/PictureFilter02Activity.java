/*
 * Applies a chosen photo filter to the image named by INTENT_KEY_IMG_PATH and saves the result to
 * the gallery. initView loads the full image into srcBitmap and loads a separate 70 dp copy. That
 * copy drives setFilterPreviewBitmap, which runs every filter index on it to build a horizontal
 * strip of thumbnails. Tapping a thumbnail calls filter, which cancels any unfinished job, filters
 * a copy of srcBitmap on an IO thread and shows the result on the main thread. Saving goes through
 * a permission prompt, ByteSink.runAction and a confirm dialog, then returns the saved path as
 * "image" with RESULT_OK.
 */
package com.ixrotra.camera45.ui.mime.image;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ning.remove.R;
import com.viterbi.basecore.ByteSink;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbFileUtil;
import com.viterbi.common.utils.XXPermissionManager;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.ixrotra.camera45.adapter.FilterAdapter;
import com.ixrotra.camera45.databinding.ActivityPictureFilter02Binding;
import com.ixrotra.camera45.utils.BitmapUtils;
import com.ixrotra.camera45.utils.VTBStringUtils;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PictureFilter02Activity extends WrapperBaseActivity<ActivityPictureFilter02Binding, BasePresenter> {

    //图片路径
    public static final String INTENT_KEY_IMG_PATH = "INTENT_KEY_IMG_PATH";

    //原图
    private Bitmap srcBitmap;
    //当前展示的滤镜图
    private Bitmap filterBitmap;
    //订阅
    private Disposable filterDisposable;
    //图片路径
    private String imagePath;
    /**
     * Its item positions double as PhotoProcessing filter indices, because the thumbnails are
     * built in the same order as the filter names.
     */
    private FilterAdapter filterAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_picture_filter_02);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        setRightTitleOnClickListener();
    }

    @Override
    public void initView() {
        initToolBar("滤镜");
        getImageViewLeft().setImageResource(R.mipmap.ic_back);
        setToolBarBg(null);
        getRightTitle().setVisibility(View.VISIBLE);
        getRightTitle().setText("保存");

        // 获取Intent
        imagePath = getIntent().getStringExtra(INTENT_KEY_IMG_PATH);

        //获取原图
        Glide.with(this).asBitmap().load(imagePath).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // filter() copies srcBitmap, so a filter can only be applied after this load has
                // finished.
                srcBitmap = resource;
                binding.ivImg.setImageBitmap(srcBitmap);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

        binding.rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        binding.rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 12 dp gap to the right of every thumbnail.
                outRect.right = SizeUtils.dp2px(12);
            }
        });
        // Starts with no data; names and thumbnails are supplied by setFilterPreviewBitmap once
        // the small image loads.
        filterAdapter = new FilterAdapter(mContext, null, R.layout.item_image_filter);
        filterAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                //刷新
                filterAdapter.setSelectedIndex(position);
                // Redraws every item so the old selection loses its highlight and the new one
                // gains it.
                filterAdapter.notifyDataSetChanged();
                //处理
                onFilter(position, filterAdapter.getFilters(position));
            }
        });
        binding.rv.setAdapter(filterAdapter);


        //小图
        Glide.with(mContext).asBitmap().load(imagePath).override(SizeUtils.dp2px(70), SizeUtils.dp2px(70)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The thumbnail strip is built only after this downscaled load arrives, so the
                // filters run on a 70 dp image instead of the full one.
                setFilterPreviewBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });


        ByteSink.getInstance().attach(this);
    }

    @Override
    public void onClickCallback(View v) {
        int i = v.getId();
        if (i == R.id.tv_title_right) {
            // Storage permission is asked first. Only on success does ByteSink.runAction lead to
            // save(), which still asks for confirmation.
            XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(mContext, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
                @Override
                public void requestResult(boolean isSuccess) {
                    if (isSuccess) {
                        ByteSink.getInstance().runAction(PictureFilter02Activity.this, new ByteSink.ActionCallback() {
                            @Override
                            public void onAction() {
                                save();
                            }
                        });
                    }
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }
    }

    /**
     * 滤镜处理
     *
     * @param index 滤镜操作
     */
    public void onFilter(int index, String name) {
        filter(index, name);
    }

    /**
     * 图片滤镜处理
     *
     * @param index 下标
     */
    private void filter(int index, String name) {

        // Cancels the previous job so a slower earlier filter cannot replace the image after a
        // newer choice.
        if (filterDisposable != null && !filterDisposable.isDisposed()) {
            filterDisposable.dispose();
        }

        Observable.create(new ObservableOnSubscribe<Bitmap>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<Bitmap> emitter) throws Throwable {

                // Working on a mutable ARGB_8888 copy leaves srcBitmap untouched, so each filter
                // starts from the original rather than stacking on the last one.
                Bitmap srcCopyBitmap = Bitmap.createBitmap(srcBitmap.copy(Bitmap.Config.ARGB_8888, true));
                emitter.onNext(PhotoProcessing.filterPhoto(srcCopyBitmap, index));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

                // Kept so the next call to filter can cancel this job.
                filterDisposable = d;
            }

            @Override
            public void onNext(@NonNull Bitmap bitmap) {

                // The view is switched to the new bitmap before the old one is recycled, so it
                // never draws a recycled bitmap.
                Bitmap oldBitmap = filterBitmap;
                filterBitmap = bitmap;
                binding.ivImg.setImageBitmap(filterBitmap);
                // The previous filtered bitmap is no longer shown, so it is recycled here on the main thread.
                if (oldBitmap != null && oldBitmap != bitmap && !oldBitmap.isRecycled()) {
                    oldBitmap.recycle();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 应用滤镜到小图并展示
     *
     * @param bitmap 小图（数据）
     */
    private void setFilterPreviewBitmap(@NonNull Bitmap bitmap) {

        //滤镜名
        String[] filterNames = getResources().getStringArray(R.array.filters);
        // Names are set before the thumbnails exist, so the adapter can report a name for a click
        // even while previews are still being built.
        filterAdapter.setFilters(filterNames);

        // With no filter names, no work starts and the strip stays empty.
        if (filterNames != null && filterNames.length > 0) {
            Observable.create(new ObservableOnSubscribe<List<Bitmap>>() {


                @Override
                public void subscribe(@NonNull ObservableEmitter<List<Bitmap>> emitter) throws Throwable {
                    List<Bitmap> bitmaps = new ArrayList<>();
                    // Index i is both the filter index and the list position, e.g. five names give
                    // thumbnails for filters 0 to 4 in that order.
                    for (int i = 0; i < filterNames.length; i++) {
                        Bitmap copyBitmap = Bitmap.createBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                        bitmaps.add(PhotoProcessing.filterPhoto(copyBitmap, i));
                    }

                    // All thumbnails are sent in one batch, so the strip fills in at once, only
                    // after the last filter has finished.
                    emitter.onNext(bitmaps);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Bitmap>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull List<Bitmap> bitmaps) {

                    // Replaces any earlier thumbnails with the new set.
                    filterAdapter.addAllAndClear(bitmaps);
                }

                @Override
                public void onError(@NonNull Throwable e) {

                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    private void save() {

        DialogUtil.showConfirmRreceiptDialog(mContext, "", "点击确定开始保存", new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void confirm() {

                // The bitmap taken from binding.ivImg is saved rather than filterBitmap, so the
                // original is saved when no filter was chosen.
                Bitmap loadBitmap = BitmapUtils.createBitmapFromView(binding.ivImg);
                if (loadBitmap != null) {

                    String outPath = VtbFileUtil.saveImageToGalleryJPG(mContext, loadBitmap, "dearxy", TimeUtils.getNowMills() + ".jpg", true);
                    // A null or empty path means the save failed. No toast is shown and the
                    // activity stays open.
                    if (!StringUtils.isEmpty(outPath)) {
                        ToastUtils.showToastOnUiThread(mContext, "保存成功");
                        Intent intent = new Intent();
                        // The caller reads the saved file's path from the "image" extra.
                        intent.putExtra("image", outPath);
                        setResult(RESULT_OK, intent);
                        PictureFilter02Activity.this.finish();
                    }
                }
            }

            @Override
            public void cancel() {

            }
        });

    }
}
