/*
 * Offers image tools. Each tile asks for storage permission and opens an image-only gallery. The
 * chosen picture's path goes to a cropping, sticker or filter screen, and up to nine picked paths
 * go to a long-image screen. A logo tile opens its screen directly without picking. pathList holds
 * the real paths from the latest pick and is cleared each time a pick is requested.
 */
package com.ixrotra.camera45.ui.mime.main.fra;

import android.content.Intent;
import android.view.View;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.ning.remove.R;
import com.viterbi.basecore.ByteSink;
import com.viterbi.basecore.PageKeys;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.XXPermissionManager;
import com.ixrotra.camera45.databinding.FraMain03Binding;
import com.ixrotra.camera45.ui.mime.image.ImageCroppingActivity;
import com.ixrotra.camera45.ui.mime.image.ImageStickerActivity;
import com.ixrotra.camera45.ui.mime.image.LongBitmapActivity;
import com.ixrotra.camera45.ui.mime.image.PictureFilter02Activity;
import com.ixrotra.camera45.utils.GlideEngine2;
import com.ixrotra.camera45.utils.VTBStringUtils;
import com.solrodex.sticker.mime.automatic.SLookOverActivity;

import java.util.ArrayList;

public class ThreeMainFragment extends BaseFragment<FraMain03Binding, BasePresenter> {

    /**
     * Reused across picks: start clears it before the picker opens, and onResult fills it with
     * each picked item's real path for the long-image screen.
     */
    private ArrayList<String> pathList = new ArrayList<>();


    public static ThreeMainFragment newInstance() {
        return new ThreeMainFragment();
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_03;
    }

    @Override
    public void bindEvent() {
        // Sends clicks from views declared in the layout to onClickCallback.
        binding.setOnClickListener(this::onClickCallback);
    }


    @Override
    public void initView() {
        // Passes the host activity and binding.container to the shared ByteSink instance when the
        // view is set up.
        ByteSink.getInstance().loadInContainer(getActivity(), binding.container);
        // The logo maker's tile is not one of the binding's views, so its click is wired here.
        binding.getRoot().findViewById(R.id.tv_logo).setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View views) {
        // Maps each tile to a type string and a selection limit: nine for the long-image jigsaw,
        // one for every other tool.
        switch (views.getId()) {
            case R.id.tv_cj:
                start("Crop_02", 1);

                break;
            case R.id.tv_tz:
                start("Sticker_02", 1);
                break;
            case R.id.tv_pt:
                start("LongBitmapJigsaw", 9);
                break;
            case R.id.tv_lj:
                start("Filter_02", 1);
                break;
            case R.id.tv_logo:
                // The logo maker opens on its featured templates.
                startActivity(new Intent(mContext, SLookOverActivity.class).putExtra("title", getString(R.string.sl_01_title_02)));
                break;

        }
    }

    private void start(String type, int i) {
        // Cleared before the request, so paths from an earlier pick are not sent again; entries
        // are added only when a result arrives.
        pathList.clear();
        start(i, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> data) {

                for (LocalMedia media : data) {
                    // The jigsaw list uses getRealPath of every item, while the single-image tools
                    // use the first item's path resolved through VTBStringUtils.
                    pathList.add(media.getRealPath());
                }
                String Path = VTBStringUtils.getPictureSelectorPath(mContext, data.get(0));
                switch (type) {
                    case "Crop_02":
                        Intent intent = new Intent(mContext, ImageCroppingActivity.class);
                        // The crop, sticker and filter screens all read the picture path under the
                        // key INTENT_KEY_IMG_PATH.
                        intent.putExtra("INTENT_KEY_IMG_PATH", Path);
                        startActivity(intent);
                        break;
                    case "Sticker_02":
                        Intent intent1 = new Intent(mContext, ImageStickerActivity.class);
                        intent1.putExtra("INTENT_KEY_IMG_PATH", Path);
                        startActivity(intent1);
                        break;
                    case "LongBitmapJigsaw":
                        Intent intent2 = new Intent(mContext, LongBitmapActivity.class);
                        // Passes every collected path under the key "pathList"; the other cases
                        // ignore this list.
                        intent2.putStringArrayListExtra("pathList", pathList);
                        startActivity(intent2);
                        break;
                    case "Filter_02":
                        Intent intent3 = new Intent(mContext, PictureFilter02Activity.class);
                        intent3.putExtra("INTENT_KEY_IMG_PATH", Path);
                        startActivity(intent3);
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to ByteSink under the MAIN_THREE page key.
        ByteSink.getInstance().onPageResume(getActivity(), PageKeys.MAIN_THREE);
    }

    /**
     * Uses the same permission prompt as the video screen, then an image-only gallery without a
     * camera entry, with at most maxNum selections.
     */
    private void start(int maxNum, OnResultCallbackListener<LocalMedia> resultListener) {
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt
                (this,
                        true,
                        true,
                        "",
                        "当前功能需要使用存储权限,点击确定获取",
                        true,
                        VTBStringUtils.getPersmissionsPrompt(mContext),
                        new XXPermissionManager.PermissionListener() {
                            @Override
                            public void requestResult(boolean isSuccess) {
                                // If the permission is denied, no picker opens and pathList stays
                                // empty.
                                if (isSuccess) {
                                    PictureSelector.create(mContext)
                                            .openGallery(SelectMimeType.ofImage())
                                            .setMaxSelectNum(maxNum)
                                            .isDisplayCamera(false)
                                            .setImageEngine(GlideEngine2.createGlideEngine())
                                            .forResult(resultListener);
                                }
                            }
                        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
                );
    }
}
