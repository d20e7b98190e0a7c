/*
 * Lets the user pick pictures from the device and hand them back to the caller. initView builds a
 * four-column grid of the current folder's pictures and a horizontal strip of the selected ones,
 * both backed by the grid adapter's selection list. It then loads the folders on an IO thread. The
 * loaded folders land in listFile, the first is shown at once, and the popup behind the name view
 * switches folders by index. Every change to the selection goes through showSelected, which
 * refreshes the strip and the count.
 */
package com.solrodex.sticker.mime.image;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solrodex.sticker.R;
import com.solrodex.sticker.adapter.SImageAdapter;
import com.solrodex.sticker.adapter.SImageSeAdapter;
import com.solrodex.sticker.databinding.SActivityImageListBinding;
import com.solrodex.sticker.entitys.ImageEntity;
import com.solrodex.sticker.entitys.ImageFileEntity;
import com.solrodex.sticker.popup.TextPopupWindow;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.widget.pop.PopupWindowBase;
import com.viterbi.common.widget.view.ItemDecorationPading;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Picks up to "max" pictures (default 9) from the device's media store, folder by folder. "Next"
 * returns the chosen paths in the "image" extra (ArrayList of String) with RESULT_OK.
 */
public class SImageListActivity extends BaseActivity<SActivityImageListBinding, BasePresenter> {

    /**
     * Clamped to at least 1, so an extra of 0 or below still allows one picture.
     */
    private int max;
    private SImageAdapter adapter;
    private SImageSeAdapter adapterSe;
    private final List<ImageEntity> listImage = new ArrayList<>();
    /**
     * Stays empty until loading succeeds, and stays empty if loading fails.
     */
    private List<ImageFileEntity> listFile = new ArrayList<>();
    private TextPopupWindow pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.s_activity_image_list);
    }

    @Override
    public void initView() {
        max = Math.max(1, getIntent().getIntExtra("max", 9));
        pop = new TextPopupWindow(mContext);
        binding.recyclerImage.setLayoutManager(new GridLayoutManager(mContext, 4));
        binding.recyclerImage.addItemDecoration(new ItemDecorationPading(4));
        // The grid adapter owns the selection list and receives max. Each tap on a picture only
        // makes this screen refresh the strip and the count.
        adapter = new SImageAdapter(mContext, listImage, R.layout.s_item_image, max, new BaseAdapterOnClick() {
            @Override
            public void baseOnClick(View v, int position, Object data) {
                showSelected();
            }
        });
        binding.recyclerImage.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        adapterSe = new SImageSeAdapter(mContext, adapter.getListSe(), R.layout.s_item_image_se, new BaseAdapterOnClick() {
            @Override
            public void baseOnClick(View v, int position, Object data) {
                // The selected list is the image adapter's own, so removing there updates both.
                adapter.remove(position);
                showSelected();
            }
        });
        binding.recycler.setAdapter(adapterSe);
        showSelected();
        loadImages();
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.ic_home) {
            finish();
        } else if (id == R.id.tv_clear) {
            adapter.clearList();
            showSelected();
        } else if (id == R.id.tv_name) {
            // Before loading ends, or after it has failed, there is no folder to offer, so the tap
            // is ignored.
            if (listFile.isEmpty()) return;
            pop.showSelectedFile(v, listFile, new PopupWindowBase.OnClickListener() {
                @Override
                public void onClick(Object data) {
                    // The popup hands back the chosen folder's index into listFile.
                    showFile((Integer) data);
                }
            });
        } else if (id == R.id.tv_next) {
            if (adapter.getListSe().isEmpty()) {
                ToastUtils.showShort(getString(R.string.sl_01_toast_06));
                return;
            }
            Intent intent = new Intent();
            // A copy is returned, so later changes to the adapter's list do not reach the result.
            intent.putStringArrayListExtra("image", new ArrayList<>(adapter.getListSe()));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void showSelected() {
        adapterSe.notifyDataSetChanged();
        // For example, three chosen with max 9 shows "3/9".
        binding.tvSize.setText(adapter.getListSe().size() + "/" + max);
    }

    private void showFile(int index) {
        ImageFileEntity file = listFile.get(index);
        binding.tvName.setText(file.getName());
        // The adapter gets a copy, not the folder entity's own list.
        adapter.addAllAndClear(new ArrayList<>(file.getImages()));
    }

    /** Reads the media store off the main thread: one "all pictures" folder, then one per directory. */
    private void loadImages() {
        showLoadingDialog();
        Observable.fromCallable(this::queryFolders)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(folders -> {
                    hideLoadingDialog();
                    listFile = folders;
                    // Index 0 exists on every success, because queryFolders adds the all-pictures
                    // folder even when it finds no picture.
                    showFile(0);
                }, error -> {
                    hideLoadingDialog();
                    // listFile keeps its earlier value, so the folder popup stays unavailable.
                    ToastUtils.showShort(getString(R.string.sl_01_toast_03));
                });
    }

    private List<ImageFileEntity> queryFolders() {
        List<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        // Paths come newest first by DATE_ADDED. try-with-resources closes the cursor, and a null
        // cursor skips both the loop and the close.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is gone, or is not a regular file, are dropped.
                if (path != null && new File(path).isFile()) paths.add(path);
            }
        }
        if (paths.isEmpty()) {
            // No media store entries (not scanned yet): the shared picture folders are read instead.
            List<File> files = new ArrayList<>();
            collectPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
            collectPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
            // Newest first by modification time, matching the media store's order.
            Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File f : files) paths.add(f.getPath());
        }
        // The all-pictures folder takes the newest path as its cover, or null when there are no
        // paths.
        ImageFileEntity all = new ImageFileEntity(getString(R.string.sl_01_hint_42), paths.isEmpty() ? null : paths.get(0));
        // LinkedHashMap keeps folders in the order their newest picture appears. For example,
        // /sdcard/DCIM/Camera/a.jpg makes the key /sdcard/DCIM/Camera, the folder name Camera and
        // the cover a.jpg; later Camera pictures join that folder.
        Map<String, ImageFileEntity> byDir = new LinkedHashMap<>();
        for (String path : paths) {
            // The same ImageEntity goes into both the all-pictures list and its directory's list.
            ImageEntity image = new ImageEntity(path);
            all.getImages().add(image);
            File dir = new File(path).getParentFile();
            // A path with no parent is grouped under the empty key and is named by it too.
            String key = dir == null ? "" : dir.getPath();
            ImageFileEntity folder = byDir.get(key);
            if (folder == null) {
                folder = new ImageFileEntity(dir == null ? key : dir.getName(), path);
                byDir.put(key, folder);
            }
            folder.getImages().add(image);
        }
        List<ImageFileEntity> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(byDir.values());
        return folders;
    }

    private static void collectPictures(File dir, List<File> out) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable directory, and then nothing is added.
        if (files == null) return;
        for (File f : files) {
            // Lowercased so that extensions such as .JPG also match.
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory()) {
                collectPictures(f, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                out.add(f);
            }
        }
    }
}
