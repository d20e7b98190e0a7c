/*
 * Shows two image files passed in the intent and saves them in one of two ways. The first option
 * deletes the second file and adds only the first image to the device's media store. The second
 * option adds both images to the media store, then merges them into a two-page PDF on a background
 * thread. Each option goes through a confirm dialog and then a storage-permission request before
 * any file work runs. After a successful save, a shared popup lets the user either close the
 * screen with a result or share the saved file.
 */
package com.solrodex.sticker.mime.save;

import app.forms.FontRegistry;
import app.forms.ImageStamp;
import app.forms.Page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.VtbFileUtil;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.utils.VtbShareUtils;
import com.viterbi.common.utils.XXPermissionManager;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.viterbi.common.widget.pop.PopupWindowBase;
import com.solrodex.sticker.popup.TextPopupWindow;
import com.solrodex.sticker.R;
import com.solrodex.sticker.databinding.SActivitySaveBinding;
import com.solrodex.sticker.utils.DocumentPageSizeUtils;
import com.solrodex.sticker.utils.SStringUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class SSaveActivity extends WrapperBaseActivity<SActivitySaveBinding, BasePresenter> {

    /**
     * Created once in initView and reused for every save result, so each save shows the same popup
     * instance.
     */
    private TextPopupWindow pop;
    /**
     * Shown in iv01, iv02 and iv04. Both save options add it to the media store, and it becomes
     * the first PDF page.
     */
    private String path1;
    /**
     * Shown in iv03. The first save option deletes this file; the second uses it as the second PDF
     * page.
     */
    private String path2;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.s_activity_save);
    }

    @Override
    public void initView() {
        pop = new TextPopupWindow(mContext);
        initToolBar(getString(R.string.sl_01_title_01));
        getImageViewLeft().setImageResource(R.mipmap.s_ic_back_01);
        getToolBar().setBackground(null);

        // Read once here; the click handlers and the background PDF task later use these fields,
        // not the intent.
        path1 = getIntent().getStringExtra("path1");
        path2 = getIntent().getStringExtra("path2");

        name = getIntent().getStringExtra("name");

        VtbLogUtil.e("---------------", path1);
        VtbLogUtil.e("---------------", path2);

        // RoundedCorners takes a radius in pixels, so all four previews get 30-pixel corners;
        // three show path1 and only iv03 shows path2.
        Glide.with(mContext).load(path1).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(binding.iv01);
        Glide.with(mContext).load(path1).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(binding.iv02);
        Glide.with(mContext).load(path1).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(binding.iv04);
        Glide.with(mContext).load(path2).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(binding.iv03);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        // Each button only opens a confirm dialog; the save runs from confirm(), and cancel() does
        // nothing.
        if (id == R.id.tv_save_01) {
            DialogUtil.showConfirmRreceiptDialog(mContext, "", getString(R.string.sl_01_hint_02), new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    save01();
                }

                @Override
                public void cancel() {
                }
            });
        } else if (id == R.id.tv_save_02) {
            DialogUtil.showConfirmRreceiptDialog(mContext, "", getString(R.string.sl_01_hint_05), new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    save02();
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    private void save01() {
        // Asks for read and write storage permission with a prompt. The work runs only when
        // isAllGranted is true; a refusal ends silently with no message.
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(
                mContext,
                true,
                true,
                "",
                String.format(getString(R.string.sl_01_hint_40), getString(R.string.sl_01_hint_41)),
                true,
                SStringUtils.getPersmissionsPrompt(mContext),
                new XXPermissionManager.PermissionListener() {
                    @Override
                    public void requestResult(boolean isAllGranted) {

                        if (isAllGranted) {
                            // The delete comes before the media-store insert, so the second image
                            // is already gone if the insert below throws.
                            FileUtils.delete(path2);

                            try {
                                File file = new File(path1);
                                // insertImage adds a gallery copy that uses the file name as its
                                // title and has no description.
                                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                                insertRecord("");
                                // The popup gets path1, so sharing after this option sends the
                                // original first image file.
                                showPop(path1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                "android.permission.READ_EXTERNAL_STORAGE"
                , "android.permission.WRITE_EXTERNAL_STORAGE"
        );
    }

    private void insertRecord(String path) {

    }

    private void save02() {
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(
                mContext,
                true,
                true,
                "",
                String.format(getString(R.string.sl_01_hint_40), getString(R.string.sl_01_hint_41)),
                true, SStringUtils.getPersmissionsPrompt(mContext),
                new XXPermissionManager.PermissionListener() {
                    @Override
                    public void requestResult(boolean isAllGranted) {

                        if (isAllGranted) {

                            try {
                                File file = new File(path1);
                                // Both inserts must finish without throwing before savePdf runs;
                                // an exception on either one skips the PDF and shows nothing.
                                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                                File file2 = new File(path2);
                                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file2.getAbsolutePath(), file2.getName(), null);
                                savePdf();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                "android.permission.READ_EXTERNAL_STORAGE"
                , "android.permission.WRITE_EXTERNAL_STORAGE"
        );
    }

    private void savePdf() {
        // The loading dialog opened here is closed in both the success and error consumers below.
        showLoadingDialog();
        // 合并成1个pdf
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // mergePdf never returns null as written, so this path is only empty if the code
                // changes; an exception here goes to the stream's error channel, which hides the
                // loading dialog and shows the failure toast.
                File pdfFile = mergePdf(path1, path2);
                if (null != pdfFile) {
                    emitter.onNext(pdfFile.getPath());
                } else {
                    emitter.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String path) throws Exception {
                hideLoadingDialog();
                // An empty path gets the same failure toast as the error consumer. Only a
                // non-empty path gets the success toast and the popup.
                if (StringUtils.isEmpty(path)) {
                    ToastUtils.showShort(getString(R.string.sl_01_toast_03));
                } else {
                    ToastUtils.showShort(getString(R.string.sl_01_toast_02));
                    insertRecord(path);
                    showPop(path);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoadingDialog();
                ToastUtils.showShort(getString(R.string.sl_01_toast_03));
            }
        });
    }

    private void showPop(final String path) {
        pop.showSaveShare(binding.iv01, new PopupWindowBase.OnClickListener() {
            @Override
            public void onClick(Object object) {
                // Only these two strings are acted on, compared against object.toString(); any
                // other value from the popup is ignored.
                if ("cancle".equals(object.toString())) {
                    Intent intent = new Intent();
                    // The calling screen receives RESULT_OK with extra "key" set to "finish"
                    // before this screen closes.
                    intent.putExtra("key", "finish");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if ("share".equals(object.toString())) {
                    // The authority is built from the app's own package name.
                    VtbShareUtils.shareFile(mContext, mContext.getPackageName() + ".fileProvider", path);
                }
            }
        });
    }

    /**
     * Pages are added in argument order, so path1 is page one and path2 is page two. An exception
     * from saveToFile goes to the stream's error consumer.
     */
    private File mergePdf(String path1, String path2) {
        final FontRegistry document = new FontRegistry();

        addBMPtoPDF(document, path1);
        addBMPtoPDF(document, path2);

        // The name is the current time in milliseconds, then the sl_01_hint_06 string, then
        // ".pdf". Two saves in the same millisecond would therefore get the same name.
        File file = new File(VtbFileUtil.getBaseFilePath(mContext, getString(R.string.s_file_name)), System.currentTimeMillis() + getString(R.string.sl_01_hint_06) + ".pdf");
        document.saveToFile(file.getPath());
        return file;
    }

    /**
     * 功能描述：将一个图片文件加入到pdf的新页面里
     *
     * @param document pdf document
     */
    public void addBMPtoPDF(FontRegistry document, String path) {
        // The page is added before the image file is opened. A missing file therefore leaves a
        // blank page in the document whose size this method never sets.
        Page page = document.getDestinationType().addBlankPage();


        // The default type gives 842.4 for the width and 597.6 for the height.
        Double pageType[] = DocumentPageSizeUtils.getPageSize(DocumentPageSizeUtils.PAGESIZE_TYPE_DEFAULT);

        //读取图片到inputstream
        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(path);
        } catch (FileNotFoundException e1) {
            return;
        }
        page.getPageSize().setPageWidth(pageType[0]);
        page.getPageSize().setPageHeight(pageType[1]);
        /**
         * 将生成的图片追加到page
         */
        ImageStamp imageStamp = new ImageStamp();
        // The stamp is filled from the open stream, then appended after any annotations already on
        // the page.
        imageStamp.loadImage(inputStream);
        //将生成的图片追加到page
        page.getAnnotations().addLast(imageStamp);
    }
}
