// Stands in for com.luck.picture.lib.basic.PictureSelectionModel (the media picker's settings:
// setFilterVideoMaxSecond, setImageSpanCount, setMaxSelectNum, isDisplayCamera, setImageEngine,
// then forResult). The picker lists the video or image files in the device's shared Movies, DCIM
// and Pictures folders, newest first, and hands the chosen ones back as LocalMedia: with one to
// pick, a tap on a row chooses it; with more, rows are ticked and "确定" hands them back in the
// order they were ticked. Closing it calls onCancel().
package com.luck.picture.lib.basic;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The library opens its own screen with a thumbnail grid fed by the system media store; this stub
 * shows a plain AlertDialog built from a walk over three shared folders.
 */
public final class PictureSelectionModel {
    private final Context context;
    private final int mimeType;
    private int maxVideoSeconds;
    private int spanCount = 4;
    private int maxSelectNum = 9;
    private boolean displayCamera = true;
    private ImageEngine imageEngine;

    PictureSelectionModel(Context context, int mimeType) {
        this.context = context;
        this.mimeType = mimeType;
    }

    /** Videos longer than this many seconds are not listed (0 = no limit). */
    public PictureSelectionModel setFilterVideoMaxSecond(int maxSeconds) {
        this.maxVideoSeconds = maxSeconds;
        return this;
    }

    /** Rows per screen width: the thumbnail is screen width / span count. */
    public PictureSelectionModel setImageSpanCount(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = Math.max(1, maxSelectNum);
        return this;
    }

    /** A camera entry is offered only when true; this stand-in has no camera, so it adds none. */
    public PictureSelectionModel isDisplayCamera(boolean displayCamera) {
        this.displayCamera = displayCamera;
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    /** Opens the picker; the listener hears the choice on the main thread. */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        List<LocalMedia> media = scan();
        if (media.isEmpty()) {
            Toast.makeText(context, mimeType == SelectMimeType.ofVideo() ? "没有找到视频" : "没有找到图片", Toast.LENGTH_SHORT).show();
        }
        MediaAdapter adapter = new MediaAdapter(media);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(mimeType == SelectMimeType.ofVideo() ? "选择视频" : "选择图片")
                .setOnCancelListener(d -> listener.onCancel());
        if (maxSelectNum == 1) {
            builder.setAdapter(adapter, (d, which) -> {
                ArrayList<LocalMedia> result = new ArrayList<>();
                result.add(media.get(which));
                listener.onResult(result);
            });
        } else {
            // In this mode the rows are bare file names, with no thumbnails, and the ImageEngine
            // and span count go unused; the library shows engine-loaded thumbnails however many
            // may be picked.
            String[] names = new String[media.size()];
            boolean[] checked = new boolean[media.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = new File(media.get(i).getRealPath()).getName();
            }
            List<Integer> ticked = new ArrayList<>(); // rows in the order they were ticked
            builder.setMultiChoiceItems(names, checked, (d, which, isChecked) -> {
                if (!isChecked) {
                    ticked.remove(Integer.valueOf(which));
                } else if (ticked.size() >= maxSelectNum) {
                    checked[which] = false;
                    ((AlertDialog) d).getListView().setItemChecked(which, false);
                    Toast.makeText(context, "最多选择" + maxSelectNum + "个", Toast.LENGTH_SHORT).show();
                } else {
                    ticked.add(which);
                }
            });
            builder.setPositiveButton("确定", (d, w) -> {
                ArrayList<LocalMedia> result = new ArrayList<>();
                for (int i : ticked) {
                    result.add(media.get(i));
                }
                if (result.isEmpty()) {
                    listener.onCancel();
                } else {
                    listener.onResult(result);
                }
            });
            builder.setNegativeButton("取消", (d, w) -> listener.onCancel());
        }
        builder.show();
    }

    /** Media files of the wanted type in the shared Movies, DCIM and Pictures folders, newest first. */
    List<LocalMedia> scan() {
        List<File> files = new ArrayList<>();
        String[] dirs = {Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES};
        for (String d : dirs) {
            collect(Environment.getExternalStoragePublicDirectory(d), files, 0);
        }
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<LocalMedia> out = new ArrayList<>();
        for (File f : files) {
            String p = f.getAbsolutePath();
            out.add(new LocalMedia(p, p));
        }
        return out;
    }

    private void collect(File dir, List<File> out, int depth) {
        File[] list = dir == null ? null : dir.listFiles();
        // Folders more than four levels below Movies, DCIM or Pictures are skipped, and other
        // shared folders are never searched; the library's media-store query has no such limit.
        if (list == null || depth > 4) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                collect(f, out, depth + 1);
            } else if (f.length() > 0 && wanted(f)) {
                out.add(f);
            }
        }
    }

    private boolean wanted(File f) {
        boolean video = PictureMimeType.isVideoFile(f.getName());
        boolean image = PictureMimeType.isImageFile(f.getName());
        if (mimeType == SelectMimeType.ofImage()) {
            return image;
        }
        return video && shortEnough(f);
    }

    private boolean shortEnough(File f) {
        if (maxVideoSeconds <= 0) {
            return true;
        }
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(f.getAbsolutePath());
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null || Long.parseLong(d) <= maxVideoSeconds * 1000L;
        } catch (RuntimeException e) {
            return true; // unknown length: listed
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    private final class MediaAdapter extends BaseAdapter {
        private final List<LocalMedia> media;

        MediaAdapter(List<LocalMedia> media) {
            this.media = media;
        }

        @Override
        public int getCount() {
            return media.size();
        }

        @Override
        public Object getItem(int position) {
            return media.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int size = context.getResources().getDisplayMetrics().widthPixels / spanCount;
            ImageView thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setBackgroundColor(Color.LTGRAY);
            row.addView(thumb, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setTextColor(Color.BLACK);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            name.setPadding(size / 8, 0, 0, 0);
            name.setText(new File(media.get(position).getRealPath()).getName());
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (imageEngine != null) {
                imageEngine.loadImage(context, media.get(position).getRealPath(), thumb);
            }
            return row;
        }
    }
}
