/*
 * Places drawable stickers over an image and saves the composed picture. initView loads the bitmap
 * from the intent path into ivImg and builds a five-column grid of ten face resources. Tapping a
 * grid item adds that drawable as a sticker in stickersLayout. The save button goes through
 * ByteSink.proceed and then a confirm dialog. The screen is then rendered to a bitmap and stored
 * as a JPEG, and its path is returned as the activity result.
 */
package com.ixrotra.camera45.ui.mime.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ning.remove.R;
import com.viterbi.basecore.ByteSink;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbFileUtil;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.ixrotra.camera45.adapter.ImageStickerAdapter;
import com.ixrotra.camera45.databinding.ActivityImageStickerBinding;
import com.ixrotra.camera45.utils.BitmapUtils;
import com.xiaopo.flying.sticker.DrawableSticker;

import java.util.Arrays;
import java.util.List;

public class ImageStickerActivity extends WrapperBaseActivity<ActivityImageStickerBinding, BasePresenter> {
    public static final String INTENT_KEY_IMG_PATH = "INTENT_KEY_IMG_PATH";
    private String imagePath;
    Bitmap srcBitmap;
    /**
     * Face resource IDs; grid positions index straight into this list, so both the adapter
     * contents and the click handling depend on its order.
     */
    private List<Integer> imagePaths = Arrays.asList(R.mipmap.ic_face_01, R.mipmap.ic_face_02, R.mipmap.ic_face_03
            , R.mipmap.ic_face_04, R.mipmap.ic_face_05, R.mipmap.ic_face_06
            , R.mipmap.ic_face_07, R.mipmap.ic_face_08, R.mipmap.ic_face_09
            , R.mipmap.ic_face_10
    );

    /**
     * Renders the views, not srcBitmap, so the output matches what is on screen, stickers
     * included.
     */
    private void save() {
        DialogUtil.showConfirmRreceiptDialog(mContext, "", "点击确定开始保存", new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void confirm() {
                // Sticker handles are hidden during capture so they are not drawn into the bitmap,
                // and are shown again afterwards.
                binding.stickersLayout.setShowIcons(false);
                Bitmap bitmap = null;
                // With no stickers and no canvas background, only the image view is captured;
                // otherwise the whole flCanvas view is rendered.
                if (binding.stickersLayout.getStickerCount() <= 0 && binding.flCanvas.getBackground() == null) {
                    bitmap = BitmapUtils.createBitmapFromView(binding.ivImg);
                } else {
                    bitmap = BitmapUtils.createBitmapFromView(binding.flCanvas);
                }
                if (bitmap != null) {
                    // The file name is the current epoch milliseconds; an empty returned path
                    // leaves the activity open with no message.
                    String localPath = VtbFileUtil.saveImageToGalleryJPG(mContext, bitmap, "dearxy", TimeUtils.getNowMills() + ".jpg", true);
                    if (!StringUtils.isEmpty(localPath)) {
                        ToastUtils.showToastOnUiThread(mContext, "保存成功");
                        Intent intent = new Intent();
                        intent.putExtra("image", localPath);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                binding.stickersLayout.setShowIcons(true);

            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void bindEvent() {
        setRightTitleOnClickListener();
        binding.setOnClickListener(this::onClickCallback);
        // The position is used as an index into imagePaths; a drawable that fails to load adds no
        // sticker.
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                Drawable drawable = ContextCompat.getDrawable(mContext, imagePaths.get(position));
                if (drawable != null) {
                    binding.stickersLayout.addSticker(new DrawableSticker(drawable));
                    binding.stickersLayout.setShowIcons(true);
                }
            }
        });
    }


    /**
     * Creates adapter, so this must have run before bindEvent registers its click listener on it.
     */
    public void initRe() {
        binding.recyclerSt.setLayoutManager(new GridLayoutManager(mContext, 5));
        // Spacing comes from setting a 10 dp right margin on each child's layout params; outRect
        // is left unchanged.
        binding.recyclerSt.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                ViewGroup.MarginLayoutParams loutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                loutParams.rightMargin = SizeUtils.dp2px(10);
                view.setLayoutParams(loutParams);
            }
        });
        adapter = new ImageStickerAdapter(mContext, imagePaths, R.layout.item_image_sticker);
        binding.recyclerSt.setAdapter(adapter);
    }

    ImageStickerAdapter adapter;

    @Override
    public void initView() {
        initToolBar("贴纸");
        getImageViewLeft().setImageResource(R.mipmap.ic_back);
        setToolBarBg(null);
        getRightTitle().setVisibility(View.VISIBLE);
        getRightTitle().setText("保存");
        imagePath = getIntent().getStringExtra(INTENT_KEY_IMG_PATH);
        // srcBitmap is only displayed; the saved image is taken from the views.
        srcBitmap = ImageUtils.getBitmap(imagePath);
        binding.ivImg.setImageBitmap(srcBitmap);
        initRe();
        ByteSink.getInstance().attach(this);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                // save runs only from ByteSink's proceed callback, and it then still waits for the
                // confirm dialog.
                ByteSink.getInstance().proceed(this, new ByteSink.Callback() {
                    @Override
                    public void onProceed() {
                        save();
                    }
                });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_image_sticker);
    }

}
