/*
 * Shows a reorderable vertical list of images and saves the screen content as one long JPEG,
 * returning that file's path to the caller. initView reads the "pathList" extra and builds the
 * adapter over it, and bindEvent then wires listeners onto that adapter, so initView must run
 * first. Dragging a row swaps entries in pathList, and clicking a row records its slot in reIndex.
 * The picker result then overwrites that slot. Saving goes from the title button to a confirm
 * dialog, then through ByteSink.runAction into saveBitmap, which picks a capture method by isV.
 */
package com.ixrotra.camera45.ui.mime.image;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.ning.remove.R;
import com.viterbi.basecore.ByteSink;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbFileUtil;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.utils.XXPermissionManager;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.solrodex.sticker.mime.image.SImageListActivity;
import com.solrodex.sticker.utils.SStringUtils;
import com.solrodex.sticker.utils.STimeUtils;
import com.ixrotra.camera45.adapter.LongBitmapAdapter;
import com.ixrotra.camera45.databinding.ActivityLongBitmapBinding;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LongBitmapActivity extends WrapperBaseActivity<ActivityLongBitmapBinding, BasePresenter> implements CompoundButton.OnCheckedChangeListener, BaseRecylerAdapter.OnItemClickLitener {

    /**
     * Chooses the capture used by saveBitmap: true draws the NestedScrollView, false renders every
     * recycler row off-screen and joins them side by side.
     */
    private boolean isV = true;
    private LongBitmapAdapter adapter;
    private boolean isW = true;
    /**
     * Paths handed to the adapter in initView; drag moves and picker results edit this list and
     * then notify the adapter.
     */
    private ArrayList<String> pathList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_long_bitmap);
    }

    /**
     * Saves the capture as JPEG, then returns its path under the "image" extra with RESULT_OK and
     * finishes. If save2Album returns null, a failure toast is shown and no result is set.
     */
    private void saveBitmap() {
        File file = null;
        // The scroll-view branch also turns each child's background white as a side effect of the
        // capture.
        if (isV) {
            file = ImageUtils.save2Album(scrollViewScreenShot(binding.scroll), Bitmap.CompressFormat.JPEG);
        } else {
            file = ImageUtils.save2Album(shotRecyclerView(binding.recycler, false), Bitmap.CompressFormat.JPEG);
        }
        if (file == null) {
            ToastUtils.showShort("保存失败");
            return;
        }
        ToastUtils.showShort("图片已保存至相册");
        Intent intent = new Intent();
        intent.putExtra("image", file.getPath());
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Runs when a long-press drag passes over another row. The two entries are swapped in pathList
     * so the data order matches the order on screen, e.g. dragging row 2 over row 1 turns [a,b,c]
     * into [a,c,b].
     */
    OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(@NonNull RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Adapter positions are read at the moment of the move, so repeated moves during one
            // drag each swap neighbouring slots.
            int from = source.getAdapterPosition();
            int to = target.getAdapterPosition();
            //交换位置
            Collections.swap(pathList, from, to);
            //界面更新
            adapter.notifyItemMoved(from, to);
            // Returning true reports the move as handled, so the row keeps following the finger.
            return true;
        }

        // Swipe-to-dismiss is ignored, so pathList never shrinks here.
        @Override
        public void onItemDismiss(@NonNull RecyclerView.ViewHolder source) {
        }
    };

    /**
     * Slot in pathList that a newly picked image replaces. It is set to the position of the last
     * clicked item.
     */
    private int reIndex;

    /**
     * Last sticker that was added, clicked or double-tapped; set back to null when a sticker is
     * deleted.
     */
    private Sticker tempSticker;

    private boolean stickerIsText() {
        // instanceof is false for null, so this returns false when no sticker is tracked.
        return tempSticker instanceof TextSticker;
    }

    @Override
    public void bindEvent() {
        setRightTitleOnClickListener();
        binding.setOnClickListener(this::onClickCallback);
        // Receives moves only because initView enables long-press drag on the same recycler.
        binding.recycler.setOnItemMoveListener(mItemMoveListener);

        // Row clicks go to onItemClick, which only records reIndex for the next picker result.
        adapter.setOnItemClickLitener(this);
        //贴纸监听
        binding.sticker.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.e("---------------", "onStickerAdded");
                tempSticker = sticker;
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.e("---------------", "onStickerClicked");
                tempSticker = sticker;
                if (stickerIsText()){

                }
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.e("---------------", "onStickerDeleted");
                tempSticker = null;
            }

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
                Log.e("---------------", "onDoubleTapped: double tap will be with two click");
                tempSticker = sticker;
                if (tempSticker!=null&&stickerIsText()){

                }
            }

        });
    }

    /**
     * 将滚动视图的全部内容绘制成一张位图
     */
    public static Bitmap scrollViewScreenShot(NestedScrollView scrollView) {
        // Sums the heights of all children so the bitmap covers the full scrollable content, not
        // only the visible part. For example, one child 3000 px tall in a 1080 px wide view gives
        // a 1080x3000 bitmap.
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // A fresh RGB_565 bitmap has no alpha and starts out all zero, which is black.
            // Painting the children white makes their transparent areas come out white in the
            // saved image.
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // RGB_565 uses 2 bytes per pixel, so 1080x3000 takes about 6.5 MB. A width or total height
        // of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;

    }

    @Override
    public void initView() {
        initToolBar("拼接");
        getImageViewLeft().setImageResource(R.mipmap.ic_back);
        setToolBarBg(null);
        getRightTitle().setVisibility(View.VISIBLE);
        getRightTitle().setText("保存");
        getToolBar().setBackground(null);
        // The same list object is given to the adapter below, so the edits made in
        // mItemMoveListener and the launcher callback act on it directly.
        pathList = getIntent().getStringArrayListExtra("pathList");


        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recycler.setLayoutManager(manager);
        adapter = new LongBitmapAdapter(mContext, pathList, R.layout.vbp_item_read);
        binding.recycler.setAdapter(adapter);
        // Without this, long presses would not start drags and mItemMoveListener would never be
        // called.
        binding.recycler.setLongPressDragEnabled(true);
        // saveBitmap is reached only through ByteSink.runAction on this activity.
        ByteSink.getInstance().attach(this);
    }

    @Override
    public void onClickCallback(View v) {
        int i = v.getId();
        // The save path runs in this order: confirm dialog, then ByteSink.runAction, then
        // saveBitmap. Cancel does nothing.
        if (i == R.id.tv_title_right) {
            DialogUtil.showConfirmRreceiptDialog(mContext, "", "点击确定保存图片", new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    ByteSink.getInstance().runAction(LongBitmapActivity.this, new ByteSink.ActionCallback() {
                        @Override
                        public void onAction() {
                            saveBitmap();
                        }
                    });
                }

                @Override
                public void cancel() {

                }
            });
        }else if (i == R.id.iv_bitmap_01) {
            // Only hides conBitmap; the list and its data are unchanged.
            binding.conBitmap.setVisibility(View.GONE);
        } else if (i == R.id.iv_bitmap_02) {
            // Only when storage permission is granted does it open the picker, limited to one
            // image. The chosen image replaces the slot in reIndex, which stays 0 if no row was
            // clicked, so the first image is replaced in that case.
            XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(LongBitmapActivity.this, true, true, "", String.format(getString(R.string.sl_01_hint_40), getString(R.string.sl_01_hint_41)), true, SStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
                @Override
                public void requestResult(boolean isSuccess) {
                    if (isSuccess) {
                        Intent intent = new Intent(mContext, SImageListActivity.class);
                        intent.putExtra("max", 1);
                        launcher.launch(intent);
                    }
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Builds one bitmap from every adapter item, including rows never on screen. For each position
     * it creates and binds a new ViewHolder, lays it out at the recycler's width and keeps a
     * snapshot of it. The snapshots are then drawn one after another, downward or rightward. It
     * returns null when the recycler has no adapter.
     */
    public Bitmap shotRecyclerView(RecyclerView view, boolean isVertical) {
        RecyclerView.Adapter adapter = view.getAdapter();
        Bitmap bigBitmap = null;
        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            int wh = 0;
            Paint paint = new Paint();
            int iHeight = 0;
            // Because sizeOf is not overridden, the LruCache limit counts entries, not kilobytes.
            // A 256 MB heap gives 262144 KB, which allows 32768 cached bitmaps.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(cacheSize);
            List<String> imageKeyList = new ArrayList<>();
            VtbLogUtil.e("--------------------", "size" + size);
            for (int i = 0; i < size; i++) {
                // A fresh holder per position is needed because the recycler only keeps holders
                // for the visible rows.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);

                // The width is fixed to the recycler's width and the height is left unspecified,
                // so each row measures to its natural height.
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Layout at the origin gives the view real bounds, which the drawing cache needs
                // before it can render anything.
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());

                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();

                if (drawingCache != null) {
                    // Each row snapshot is also written to the gallery as its own JPG, named by
                    // the current time, before it is cached.
                    String path = VtbFileUtil.saveImageToGalleryJPG(mContext, drawingCache, "dearxy", STimeUtils.currentDateParserLong() + ".jpg", true);
                    VtbLogUtil.e("-----------------------", "path" + path);
                    bitmapCache.put(String.valueOf(i), drawingCache);
                }
                // height feeds the vertical layout and wh the horizontal one. For example, three
                // 1080x600 rows give 1800 px total height and 3240 px total width.
                height += holder.itemView.getMeasuredHeight();
                wh += holder.itemView.getMeasuredWidth();
                VtbLogUtil.e("---------------------", holder.itemView.getMeasuredHeight() + "====" + holder.itemView.getMeasuredWidth());
            }

            if (isVertical) {
                bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            } else {
                bigBitmap = Bitmap.createBitmap(wh, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(bigBitmap);
            // Only a plain colour background is copied. Otherwise the ARGB_8888 canvas stays
            // transparent behind the rows.
            Drawable lBackground = view.getBackground();
            if (lBackground instanceof ColorDrawable) {
                ColorDrawable lColorDrawable = (ColorDrawable) lBackground;
                int lColor = lColorDrawable.getColor();
                canvas.drawColor(lColor);
            }

            if (isVertical) {
                // iHeight is the running offset, the y position here and the x position in the
                // horizontal branch. Rows 600 px high are drawn at 0, 600 and 1200.
                for (int i = 0; i < size; i++) {
                    Bitmap bmp = bitmapCache.get(String.valueOf(i));
                    canvas.drawBitmap(bmp, 0f, iHeight, paint);
                    iHeight += bmp.getHeight();

                    // The snapshot is recycled once it has been drawn into the big bitmap.
                    bmp.recycle();
                }
            } else {
                for (int i = 0; i < size; i++) {
                    Bitmap bmp = bitmapCache.get(String.valueOf(i));
                    canvas.drawBitmap(bmp, iHeight, 0f, paint);
                    iHeight += bmp.getWidth();
                    bmp.recycle();
                }
            }
        }

        return bigBitmap;

    }

    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * Activity Result API requires.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // A cancelled pick, or one without data, leaves pathList unchanged.
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                // Only the first returned path is used.
                ArrayList<String> image = result.getData().getStringArrayListExtra("image");
                if (image != null) {
                    VtbLogUtil.e("----------------", image);
                    // Removing and then inserting at the same index keeps the order, e.g. [a,b,c]
                    // with reIndex 1 and pick x gives [a,x,c].
                    pathList.remove(reIndex);
                    pathList.add(reIndex, image.get(0));
                    // The adapter is refilled from the edited list so the replaced row redraws.
                    adapter.addAllAndClear(pathList);
                }
            }
        }
    });

    @Override
    public void onItemClick(View view, int position, Object o) {
        // Only remembers the slot; nothing changes until the picker returns.
        reIndex = position;
    }
}
