/*
 * Lists saved recordings from the record database and offers tool tiles that pick one video from
 * the gallery and pass its path to the editing screen for the tapped tile. initView builds the
 * list and adapter. showlist reloads up to ten records on an IO thread and swaps them into the
 * adapter on the main thread; it runs at start, on each resume and after every rename or delete.
 * Tapping an item's more button opens a rename/delete bottom list, or in manage mode toggles the
 * item's selection, and the delete bar removes the adapter's selected records. Renames and deletes
 * change the video file first and update the database only when that file step succeeds.
 */
package com.ixrotra.camera45.ui.mime.main.fra;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.ning.remove.R;
import com.viterbi.basecore.ByteSink;
import com.viterbi.basecore.PageKeys;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.XXPermissionManager;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.viterbi.common.widget.view.ItemDecorationPading;
import com.ixrotra.camera45.adapter.RecordVideoAdapter;
import com.ixrotra.camera45.dao.DatabaseManager;
import com.ixrotra.camera45.databinding.FraMain01Binding;
import com.ixrotra.camera45.databinding.ItemRenameBinding;
import com.ixrotra.camera45.entitys.RecordEntity;
import com.ixrotra.camera45.ui.mime.video.Emoji2Activity;
import com.ixrotra.camera45.ui.mime.video.Upend2Activity;
import com.ixrotra.camera45.ui.mime.video.VideoMontage2Activity;
import com.ixrotra.camera45.ui.mime.video.VideoSpeed2Activity;
import com.ixrotra.camera45.utils.GlideEngine2;
import com.ixrotra.camera45.utils.VTBStringUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OneMainFragment extends BaseFragment<FraMain01Binding, BasePresenter> {
    /**
     * The same instance is handed to the adapter when it is built; showlist clears and refills it
     * with each query result.
     */
    private List<RecordEntity> list;
    private RecordVideoAdapter adapter;
    /**
     * Labels for the bottom list: index 0 leads to rename and any other index to delete, so their
     * order must match the check in showBottomList.
     */
    private String[] questionArr = new String[]{"重命名", "删除"};
    private ItemRenameBinding itemRenameBinding;
    /**
     * When true, an item tap changes the selection instead of opening the bottom list;
     * toggleManageMode keeps this flag, the adapter's flag, the button text and the delete bar in
     * step.
     */
    private boolean isManageMode = false;
    /**
     * Filled by toggleSelection while manage mode is on; cleared when manage mode is left and
     * after a bulk delete.
     */
    private List<RecordEntity> selectedList = new ArrayList<>();

    public static OneMainFragment newInstance() {
        return new OneMainFragment();
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_01;
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        // The mode is checked at tap time, so switching manage mode changes item behaviour without
        // re-registering the listener.
        adapter.setOnMoreClickListener(new RecordVideoAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(RecordEntity record) {
                if (isManageMode) {
                    ToastUtils.showShort("jinru");
                    toggleSelection(record); // 更新选中列表并更新布局状态
                } else {
                    showBottomList(record); // 非管理模式下，显示底部列表
                }
            }
        });
    }

    @Override
    public void initView() {

        list = new ArrayList<>();
        adapter = new RecordVideoAdapter(mContext, list, R.layout.item_record_video);
        // Puts 10 units of spacing around each row.
        binding.recycler.addItemDecoration(new ItemDecorationPading(10));
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        binding.recycler.setAdapter(adapter);
        // Initial load; onResume also calls showlist, so the list is refreshed again whenever the
        // fragment resumes.
        showlist();
        ByteSink.getInstance().showInContainer(getActivity(), binding.container5);

    }

    @Override
    public void onClickCallback(View views) {
        // Each tool tile requests at most one video and passes a type string that start maps to an
        // editing activity; tv_gl switches manage mode and tv_delete runs the bulk delete.
        int id = views.getId();
        switch (id) {
            case R.id.tv_sptz:
                start("sticker", 1);
                break;
            case R.id.tv_spdf:
                start("upend", 1);
                break;
            case R.id.tv_spbs:
                start("shifting", 1);
                break;
            case R.id.tv_sppj:
                start("montage", 1);
                break;
            case R.id.tv_gl:
                toggleManageMode();
                break;
            case R.id.tv_delete:
                deleteSelectedItems();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads so that records added or changed while another screen was in front appear on
        // return.
        showlist();

        ByteSink.getInstance().onPageResume(getActivity(), PageKeys.MAIN_ONE);
    }

    //显示底部弹窗---删除  重命名
    private void showBottomList(RecordEntity records) {
        new XPopup.Builder(mContext).asBottomList("", questionArr, new OnSelectListener() {


            @Override
            public void onSelect(int i, String text) {
                // Index follows questionArr: 0 opens the rename dialog and every other index goes
                // to the delete confirmation.
                if (i == 0) {
                    show_dialog(records);
                } else {
                    delete(records);
                }
            }
        }).show();

    }

    //弹窗重命名
    private void show_dialog(RecordEntity records) {
        // A new binding is inflated for each dialog, so the field always refers to the most
        // recently opened rename dialog.
        itemRenameBinding = ItemRenameBinding.inflate(LayoutInflater.from(mContext));
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(itemRenameBinding.getRoot())
                .create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();

        itemRenameBinding.etAlbumContent.setText(records.getName());
        itemRenameBinding.sourceHanFontView.setText("重命名相册");
        itemRenameBinding.tvRight.setOnClickListener(view -> {
            String str = itemRenameBinding.etAlbumContent.getText().toString();
            // Only an empty field is rejected and the dialog stays open; any other text is used as
            // typed for the new file name.
            if (str.equals("")) {
                ToastUtils.showShort("请输入相册名称");
                return;
            }
            File oldVideo = new File(records.getVideoUrl());
            // The file stays in its folder and always gets the .mp4 extension; for example,
            // /v/a.mp4 renamed to "b" becomes /v/b.mp4.
            File newVideo = new File(oldVideo.getParent(), str + ".mp4");
            // Proceeds when no file has the target name, or when the target differs from the
            // current name only in case (typing "Clip" for clip.mp4); the record and its database
            // row change only if renameTo reports success.
            if ((!newVideo.exists() || newVideo.getName().equalsIgnoreCase(oldVideo.getName())) && oldVideo.renameTo(newVideo)) {
                records.setName(str);
                records.setVideoUrl(newVideo.getAbsolutePath());
                DatabaseManager.getInstance(mContext).getRecordDao().update(records);
                Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                showlist();
            } else {
                Toast.makeText(mContext, "文件重命名失败", Toast.LENGTH_SHORT).show();
            }
            // Closes the dialog whether the rename succeeded or failed.
            dialog.dismiss();
        });
        itemRenameBinding.tvCancel.setOnClickListener(view -> dialog.dismiss());
    }

    //删除记录
    private void delete(RecordEntity records) {
        DialogUtil.showConfirmRreceiptDialog(mContext, "", "确定删除该记录吗?",
                new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        File videoFile = new File(records.getVideoUrl());
                        // A record whose file is already missing is still removed from the database.
                        if (!videoFile.exists() || videoFile.delete()) {
                            // The database row is removed only after the file is gone, so a failed
                            // file delete leaves the record listed.
                            DatabaseManager.getInstance(mContext).getRecordDao().delete(records);
                            ToastUtils.showShort("删除成功");
                            showlist();
                        } else {
                            ToastUtils.showShort("文件删除失败");
                        }

                    }

                    @Override
                    public void cancel() {

                    }
                });

    }

    //读取数据库
    private void showlist() {

        // The query runs on an IO thread, and the result is delivered on the main thread where the
        // list and the adapter are changed.
        Observable.create(new ObservableOnSubscribe<List<RecordEntity>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<RecordEntity>> emitter) throws Exception {
                        // Asks the DAO for records with the argument 10, which caps the list at
                        // ten entries.
                        emitter.onNext(DatabaseManager.getInstance(mContext).getRecordDao().queryRecords(10));
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RecordEntity>>() {
                    @Override
                    public void accept(List<RecordEntity> records) throws Exception {
                        list.clear();
                        list.addAll(records);
                        // The adapter receives the refreshed list; a query error goes to the empty
                        // consumer below, so the previous contents stay on screen.
                        adapter.addAllAndClear(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void start(String type, int maxNum) {

        start(maxNum, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> data) {
                // Only the first picked item is used; its path is resolved through VTBStringUtils
                // and passed on with the type, and a type without a matching case starts nothing.
                String Path = VTBStringUtils.getPictureSelectorPath(mContext, data.get(0));
                switch (type) {
                    case "sticker":
                        Emoji2Activity.startActivity(OneMainFragment.this.mContext, Path, type);
                        break;
                    case "upend":
                        Upend2Activity.startActivity(OneMainFragment.this.mContext, Path, type);
                        break;
                    case "shifting":
                        VideoSpeed2Activity.startActivity(OneMainFragment.this.mContext, Path, type);
                        break;
                    case "montage":
                        VideoMontage2Activity.startActivity(OneMainFragment.this.mContext, Path, type);
                        break;
                }

            }

            @Override
            public void onCancel() {

            }
        });
    }


    //点击管理后的显示
    private void toggleManageMode() {
        // Flips the mode and sends the new value to the adapter, so rows can draw their
        // manage-mode state.
        isManageMode = !isManageMode;
        adapter.setManageMode(isManageMode); // 更新适配器管理模式


        if (isManageMode) {
//---删除布局已写好，点击删除后调用deleteSelectedItems()--
            binding.tvGl.setText("取消");
            binding.clDelete.setVisibility(View.VISIBLE);

        } else {
            // 关闭管理模式
            binding.tvGl.setText("管理");
            // Leaving manage mode drops the selection, so the next session starts with nothing
            // selected.
            selectedList.clear(); // 清空选中列表
            binding.clDelete.setVisibility(View.GONE);

        }
        // A full refresh, so every row redraws for the new mode.
        adapter.notifyDataSetChanged(); // 刷新列表
    }


    private void toggleSelection(RecordEntity record) {
        // contains and remove depend on RecordEntity equality; a second tap on the same record
        // removes it again.
        if (selectedList.contains(record)) {
            selectedList.remove(record);
        } else {
            selectedList.add(record);
        }
        adapter.notifyDataSetChanged(); // 刷新列表显示
    }

    private void deleteSelectedItems() {
        // The records to delete come from the adapter's selection; if it is empty, a prompt is
        // shown and no dialog opens.
        List<RecordEntity> selected = adapter.getSelectedList();
        if (selected.isEmpty()) {
            ToastUtils.showShort("请选择要删除的项");
            return;
        }
        DialogUtil.showConfirmRreceiptDialog(mContext, "", "确定删除选中的记录吗?",
                new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        // 执行删除操作
                        for (RecordEntity entity : selected) {
                            File file = new File(entity.getVideoUrl());

                            // A missing or deleted file lets that record's row be removed; if the
                            // file cannot be deleted, the row stays, a toast names the record, and
                            // the loop continues with the rest.
                            if (!file.exists() || file.delete()) {
                                DatabaseManager.getInstance(mContext).getRecordDao().delete(entity);
                            } else {
                                ToastUtils.showShort("文件删除失败: " + entity.getName());
                            }
                        }
                        selectedList.clear(); // 清空选中列表
                        // Leaves manage mode whole, as the 取消 button does: the flag, the adapter
                        // and the manage/cancel bar together.
                        toggleManageMode();// 退出多选模式
                        adapter.notifyDataSetChanged(); // 刷新列表显示
                        // Reloads from the database, so rows whose files could not be deleted are
                        // still shown.
                        showlist();
                        ToastUtils.showShort("删除成功");
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }


    /**
     * Shows a confirm prompt and requests storage read and write permissions; the picker opens
     * only if they are granted, and a denial does nothing more.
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
                                if (isSuccess) {
                                    // A video-only gallery without a camera entry, showing videos
                                    // up to 3600 seconds (one hour) in three columns, with at most
                                    // maxNum selections.
                                    PictureSelector.create(mContext)
                                            .openGallery(SelectMimeType.ofVideo())
                                            .setFilterVideoMaxSecond(3600)
                                            .setImageSpanCount(3)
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
