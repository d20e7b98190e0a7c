/*
 * Displays one avatar image, loaded by Glide from the "path" extra and titled with the "title"
 * extra, over a grid of up to 16 avatars read from the database. initView loads the image, builds
 * the grid, starts the background query and then calls ByteSink init with the container view.
 * Saving is a chain: the save click goes through ByteSink.show, its onConfirm requests storage
 * permissions, a granted result opens a confirm dialog, and confirming fetches a square bitmap off
 * the main thread and writes it to the gallery as a JPEG. The "more" button opens
 * AvatarListActivity.
 */
package com.ixrotra.camera45.ui.mime.avatar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ning.remove.R;
import com.viterbi.basecore.ByteSink;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbFileUtil;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.utils.XXPermissionManager;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.viterbi.common.widget.view.ItemDecorationPading;
import com.ixrotra.camera45.adapter.AvatarAdapter;
import com.ixrotra.camera45.dao.DatabaseManager;
import com.ixrotra.camera45.databinding.ActivityAvatarShowBinding;
import com.ixrotra.camera45.entitys.AvatarEntity;
import com.ixrotra.camera45.utils.DimenUtil;
import com.ixrotra.camera45.utils.VTBStringUtils;
import com.ixrotra.camera45.utils.VTBTimeUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AvatarShowActivity extends BaseActivity<ActivityAvatarShowBinding, BasePresenter> {

    private AvatarAdapter adapter;
    /**
     * Created eagerly because setupRecyclerView passes it straight into the adapter constructor.
     */
    private List<AvatarEntity> list = new ArrayList<>();
    /**
     * When true, saveImageToGallery passes the bitmap through applyRoundedCorners before saving;
     * it starts false.
     */
    private boolean isRounded = false;
    /**
     * Both come from the launching intent; path is used again as the Glide source when saving.
     */
    private String path, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_avatar_show);
    }

    @Override
    public void bindEvent() {
        //处理事件，如按钮点击
        binding.setOnClickListener(this::onClickCallback);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {

        title = getIntent().getStringExtra("title");
        binding.include.setTitleStr(title);
        path = getIntent().getStringExtra("path");

        // FIT_XY stretches the image to the view bounds without keeping its aspect ratio.
        binding.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
        loadImage(path);
        setupRecyclerView();
        showList();
        ByteSink.getInstance().init(this, binding.container);
    }

    private void loadImage(String imageUrl) {

        // DiskCacheStrategy.ALL also caches the fetched source, so the later save load of the same
        // path can be served from disk.
        Glide.with(mContext).load(imageUrl)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.ivAvatar);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            // Opens the list screen with a fixed title rather than this avatar's type.
            case R.id.tv_more:
                Intent intent = new Intent(mContext, AvatarListActivity.class);
                intent.putExtra("title", "其他表情包");
                startActivity(intent);
                break;
            case R.id.ic_save:
                // The permission request only begins when this callback's onConfirm fires.
                ByteSink.getInstance().show(this, new ByteSink.ArithmeticDecoder() {
                    @Override
                    public void onConfirm() {
                        requestPermissionsForSaving();
                    }
                });

                break;
        }
    }

    private void requestPermissionsForSaving() {

        // Asks for read and write external storage; showSaveDialog runs only when flag is true,
        // and otherwise nothing is saved.
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), flag -> {
            if (flag) {

                showSaveDialog();
            }
        }, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});

    }

    private void showSaveDialog() {
        // Only confirm does any work, so cancelling leaves the image unsaved.
        DialogUtil.showConfirmRreceiptDialog(mContext, "", "点击确定开始保存", new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void confirm() {
                saveImageToGallery();
            }

            @Override
            public void cancel() {
            }
        });
    }


    private void saveImageToGallery() {
        // fromCallable on the IO scheduler is needed because Glide's submit().get() blocks until
        // the bitmap is ready and must not run on the main thread.
        Observable.fromCallable(() -> {
                    // The same value is used for override and submit, so the result is an
                    // imageSize square cropped from the centre.
                    int imageSize = DimenUtil.dp2px(mContext, 256); // 假设目标尺寸为256dp

                    // 配置RequestOptions来调整图片大小
                    RequestOptions options = new RequestOptions()
                            .override(imageSize, imageSize)
                            .centerCrop();

                    // 直接使用Glide获取到目标尺寸的Bitmap
                    Bitmap resizedBitmap = Glide.with(mContext)
                            .asBitmap()
                            .load(path)
                            .apply(options)
                            .submit(imageSize, imageSize)
                            .get();

                    if (isRounded) {
                        resizedBitmap = applyRoundedCorners(resizedBitmap, imageSize);
                    }
                    return resizedBitmap;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {

                    // Runs on the main thread; if saving throws here, RxJava routes the exception
                    // to the error consumer below, so the failure toast shows instead of a crash.
                    String savePath = VtbFileUtil.saveImageToGalleryJPG(mContext, bitmap, "dearxy", VTBTimeUtils.currentDateParserLong() + ".jpg", true);
                    VtbLogUtil.e("Image Saved", savePath);
                    ToastUtils.showShort("已保存至相册");
                }, throwable -> {
                    // Reached by any failure in fetching or rounding the bitmap as well as in
                    // saving it.
                    ToastUtils.showShort("保存失败，请重试");
                    VtbLogUtil.e("Error", throwable.getMessage());
                });
    }

    /**
     * Scales the source to size by size, then blocks on Glide for a circle-cropped copy, so it
     * must only be called off the main thread, as saveImageToGallery does.
     */
    private Bitmap applyRoundedCorners(Bitmap source, int size) {
        try {
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(source, size, size, true);
            int cornerRadius = size / 2; // 圆角半径为宽度或高度的一半
            return Glide.with(mContext)
                    .asBitmap()
                    .load(resizedBitmap)
                    .apply(RequestOptions.circleCropTransform())
                    .submit()
                    .get();
        } catch (Exception e) {
            // On any failure the error is logged and the unmodified source is returned, so the
            // save still goes ahead.
            VtbLogUtil.e("RoundImageError", e.getMessage());
        }


        return source;
    }


    private void setupRecyclerView() {
        // Same four-column grid and spacing as AvatarListActivity, but no item click listener is
        // set here.
        adapter = new AvatarAdapter(mContext, list, R.layout.item_avatar);
        binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 4));
        binding.recycler.addItemDecoration(new ItemDecorationPading(16));
        binding.recycler.setAdapter(adapter);
    }

    private void showList() {
        // The emitter is untyped, so the result arrives as Object and is cast when copied into the
        // list.
        Observable.create(emitter -> {
                    // 从数据库读取头像列表
                    emitter.onNext(DatabaseManager.getInstance(mContext).getAvatarDao().queryByLimit(16));
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io()) // 指定在IO线程中执行耗时操作
                .observeOn(AndroidSchedulers.mainThread()) // 指定在主线程中观察数据
                .subscribe(list -> {
                    // Clearing and refilling keeps the instance the adapter was constructed with.
                    this.list.clear();
                    this.list.addAll((List<? extends AvatarEntity>) list);
                    adapter.addAllAndClear(this.list);
                }, throwable -> {
                    // 可以在这里处理错误
                    throwable.printStackTrace();
                });
    }
}
