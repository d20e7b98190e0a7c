/*
 * Lets the user pick a crop frame over an image file and saves the cropped region as a JPEG.
 * initView reads the path from the launching intent and decodes the file. It shows the image
 * fitted and unscalable, and after layout it sizes the crop panel to the displayed bitmap rect. It
 * then builds one selectable button per ratio preset. Tapping a preset recomputes the frame from
 * that rect and the preset's ratio. Saving passes a storage-permission prompt, a confirm dialog
 * and ByteSink.proceed; SaveCropTask then maps the frame back into bitmap pixels, crops, saves and
 * returns the saved path as the activity result.
 */
package com.ixrotra.camera45.ui.mime.image;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ning.remove.R;
import com.viterbi.basecore.ByteSink;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbFileUtil;
import com.viterbi.common.utils.XXPermissionManager;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.ixrotra.camera45.databinding.ActivityImageCroppingBinding;
import com.ixrotra.camera45.utils.VTBStringUtils;
import com.ixrotra.camera45.utils.VTBTimeUtils;
import com.xinlan.imageeditlibrary.editimage.model.RatioItem;
import com.xinlan.imageeditlibrary.editimage.utils.Matrix3;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.List;

public class ImageCroppingActivity extends WrapperBaseActivity<ActivityImageCroppingBinding, BasePresenter> {
    public static final String INTENT_KEY_IMG_PATH = "INTENT_KEY_IMG_PATH";
    /**
     * Ratio presets shared by every instance and filled once by the static block; their order here
     * is the button order, and setUpRatioList writes each item's index into it.
     */
    private static List<RatioItem> dataList = new ArrayList<RatioItem>();
    /**
     * Text colours for the chosen and the other ratio buttons, set in the static initializer as
     * opaque ARGB values.
     */
    public static int SELECTED_COLOR;
    public static int UNSELECTED_COLOR;
    private String imagePath;
    private Bitmap mBitmap;
    /**
     * Currently highlighted ratio button; setUpRatioList sets it to the first button and
     * RatioClickListener swaps it, so it must be non-null before any ratio tap.
     */
    public TextView selctedTextView;

    /**
     * One icon per ratio button, indexed in step with dataList; it needs at least as many entries
     * as dataList, or setUpRatioList throws ArrayIndexOutOfBoundsException.
     */
    private int[] resIds = {
            R.drawable.vbp_selector_crop_01, R.drawable.vbp_selector_crop_02
            , R.drawable.vbp_selector_crop_03, R.drawable.vbp_selector_crop_04
            , R.drawable.vbp_selector_crop_05
    };
    private List<TextView> textViewList = new ArrayList<>();

    static {
        dataList.add(new RatioItem("1:1", 1.0f));
        // Unlike the other presets, this ratio is not width divided by height; -1.0f is passed to
        // the crop panel as it is.
        dataList.add(new RatioItem("原比例", -1.0f));
        dataList.add(new RatioItem("4:3", 4.0f / 3.0f));
        dataList.add(new RatioItem("3:4", 3.0f / 4.0f));
        dataList.add(new RatioItem("9:16", 9.0f / 16.0f));
        SELECTED_COLOR = 0xffffffff;
        UNSELECTED_COLOR = 0xff333333;
    }

    private RatioClickListener mCropRationClick = new RatioClickListener();


    /**
     * Rebuilds the ratio row from scratch: removeAllViews drops earlier buttons, then each preset
     * gets a TextView with the shared 64x80 dp params, a top icon and a grey background, and the
     * first one starts highlighted.
     */
    private void setUpRatioList() {
        binding.ratioListGroup.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                SizeUtils.dp2px(64), SizeUtils.dp2px(80)
        );
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // These margins are raw pixels, unlike the dp-converted size above.
        params.leftMargin = 20;
        params.rightMargin = 20;
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            TextView itemRatio = new TextView(mContext);
            itemRatio.setTextColor(UNSELECTED_COLOR);
            itemRatio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            itemRatio.setText(dataList.get(i).getText());

            Drawable drawable = AppCompatResources.getDrawable(this, resIds[i]);
            itemRatio.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            itemRatio.setGravity(Gravity.CENTER);
            itemRatio.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textViewList.add(itemRatio);
            binding.ratioListGroup.addView(itemRatio, params);
            itemRatio.setTag(i);
            itemRatio.setBackgroundResource(R.drawable.shape_grey_r8);

            if (i == 0) {
                selctedTextView = itemRatio;
                itemRatio.setBackgroundResource(R.drawable.shape_color_r8);
            }
            dataList.get(i).setIndex(i);
            // This replaces the Integer tag set above; RatioClickListener casts the tag to
            // RatioItem, so this must be the last tag written.
            itemRatio.setTag(dataList.get(i));
            itemRatio.setOnClickListener(mCropRationClick);
        }
        // Needs dataList to be non-empty; with no presets selctedTextView would still be null
        // here.
        selctedTextView.setTextColor(SELECTED_COLOR);
        selctedTextView.setSelected(true);
    }

    /**
     * Does nothing when the image failed to decode; otherwise it crops the full decoded bitmap off
     * the UI thread through SaveCropTask.
     */
    public void applyCropImage() {
        if (mBitmap == null) {
            return;
        }
        SaveCropTask saveCropTask = new SaveCropTask();
        saveCropTask.execute(mBitmap);
    }

    @Override
    public void bindEvent() {
        setRightTitleOnClickListener();
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        imagePath = getIntent().getStringExtra(INTENT_KEY_IMG_PATH);
        initToolBar("裁剪");
        getImageViewLeft().setImageResource(R.mipmap.ic_back);
        setToolBarBg(null);
        getRightTitle().setVisibility(View.VISIBLE);
        getRightTitle().setText("保存");
        // decodeFile returns null for a missing or undecodable file; the image is then not shown,
        // but the ratio row is still built and saving does nothing.
        mBitmap = BitmapFactory.decodeFile(imagePath);
        if (mBitmap != null) {
            onShow();
        }
        setUpRatioList();
        ByteSink.getInstance().attach(this);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                // Save chain: storage permission, then a confirm dialog, then ByteSink.proceed;
                // applyCropImage runs only if all three pass, and a denial or cancel ends without
                // a message.
                XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true,
                        "", "当前功能需要使用存储权限,点击确定获取", true,
                        VTBStringUtils.getPersmissionsPrompt(mContext),
                        new XXPermissionManager.PermissionListener() {
                            @Override
                            public void requestResult(boolean allPermissionGranted) {
                                if (allPermissionGranted) {
                                    DialogUtil.showConfirmRreceiptDialog(mContext, "", "点击确定保存图片", new ConfirmDialog.OnDialogClickListener() {
                                        @Override
                                        public void confirm() {
                                            ByteSink.getInstance().proceed(ImageCroppingActivity.this, new ByteSink.Callback() {
                                                @Override
                                                public void onProceed() {
                                                    applyCropImage();
                                                }
                                            });
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                                }
                            }
                        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_image_cropping);
    }

    public void onShow() {
        binding.mainImage.setImageBitmap(mBitmap);
        binding.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        binding.mainImage.setScaleEnabled(false);

        // getBitmapRect needs the view laid out with its fit-to-screen matrix applied, so the crop
        // frame is set in a posted runnable and not at once.
        binding.mainImage.post(new Runnable() {
            @Override
            public void run() {
                RectF rectF = binding.mainImage.getBitmapRect();
                binding.cropPanel.setCropRect(rectF);
            }
        });

    }

    /**
     * Crops on a worker thread and saves on the UI thread; onPreExecute shows the loading dialog,
     * and it is hidden on finish or cancel.
     */
    private final class SaveCropTask extends AsyncTask<Bitmap, Void, Bitmap> {

        // automatically done on worker thread (separate from UI thread)
        @Override
        protected Bitmap doInBackground(final Bitmap... params) {
            // The crop frame is in view coordinates, and inverting the image view matrix maps it
            // into bitmap pixels. Example: with scale 0.5 and translate (0, 100), the frame
            // (0,100,200,300) maps to (0,0,400,400), a 400x400 crop.
            RectF cropRect = binding.cropPanel.getCropRect();
            android.graphics.Matrix imageViewMatrix = binding.mainImage.getImageViewMatrix();

            float[] data = new float[9];
            imageViewMatrix.getValues(data);
            Matrix3 cal = new Matrix3(data);
            Matrix3 inverseMatrix = cal.inverseMatrix();
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.setValues(inverseMatrix.getValues());
            matrix.mapRect(cropRect);
            // The int casts truncate the float edges; createBitmap throws if the mapped rect
            // reaches outside the source bitmap or has zero width or height.
            return Bitmap.createBitmap(params[0], (int) cropRect.left, (int) cropRect.top, (int) cropRect.width(), (int) cropRect.height());
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(final Bitmap result) {
            super.onPostExecute(result);
            hideLoadingDialog();
            if (result == null) {
                return;
            }
            // Saves to the gallery under a timestamp file name; if the returned path is empty the
            // activity stays open with no message, otherwise the path goes back to the caller
            // under the "image" extra.
            String localPath = VtbFileUtil.saveImageToGalleryJPG(mContext, result, "dearxy", VTBTimeUtils.currentDateParserLong() + ".jpg", true);
            if (!StringUtils.isEmpty(localPath)) {
                ToastUtils.showToastOnUiThread(mContext, "保存成功");
                Intent intent = new Intent();
                intent.putExtra("image", localPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        /**
         * Both onCancelled overloads only hide the loading dialog, so a cancel leaves the image
         * and crop frame as they were.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        protected void onCancelled(Bitmap nullBitmap) {
            super.onCancelled(nullBitmap);
            hideLoadingDialog();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            hideLoadingDialog();
        }
    }

    /**
     * Moves the highlight from the previous button to the tapped one. It then resets the crop
     * frame to the displayed bitmap rect, constrained by the tapped preset's ratio, so any earlier
     * frame position is dropped.
     */
    private final class RatioClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            TextView ratioTextView = (TextView) v;
            selctedTextView.setTextColor(UNSELECTED_COLOR);
            selctedTextView.setSelected(false);
            selctedTextView.setBackgroundResource(R.drawable.shape_grey_r8);

            RatioItem entity = (RatioItem) v.getTag();
            selctedTextView = ratioTextView;
            selctedTextView.setBackgroundResource(R.drawable.shape_color_r8);
            selctedTextView.setTextColor(SELECTED_COLOR);
            selctedTextView.setSelected(true);

            RectF rectF = binding.mainImage.getBitmapRect();
            binding.cropPanel.setRatioCropRect(rectF, entity.getRatio());
        }

    }
}
