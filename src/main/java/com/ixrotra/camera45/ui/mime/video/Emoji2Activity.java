/*
 * Plays a chosen video and lets the user place draggable sticker images over it, then burns that
 * sticker layer into the video with ffmpeg. initView reads the video path and key from the intent.
 * Once the GL surface hands over its texture, a MediaPlayer is created, and in onPrepared the
 * preview is sized to the video's aspect ratio. The same step stores the wei/hei ratios between
 * the real video size and the shown size. On save, addTags captures the sticker layer as a bitmap,
 * scales it with those ratios, and overlays it on the video in an IO thread. It then saves the
 * output to the album and records it under the key. A one-second interval timer keeps the seek bar
 * and elapsed time in step while the player runs, and onDestroy releases both.
 */
package com.ixrotra.camera45.ui.mime.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.dialog.FFmepgProgressDialog;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.ning.remove.R;
import com.viterbi.basecore.AdManager;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbFileUtil;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.ixrotra.camera45.databinding.ActivityEmoji2Binding;
import com.ixrotra.camera45.utils.TouchView;
import com.ixrotra.camera45.utils.VTBStringUtils;
import com.ixrotra.camera45.utils.VTBTimeUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class Emoji2Activity extends WrapperBaseActivity<ActivityEmoji2Binding, BasePresenter> {
    private int[] expressions = new int[]{
            R.mipmap.ic_face_01, R.mipmap.ic_face_02, R.mipmap.ic_face_03, R.mipmap.ic_face_04
            , R.mipmap.ic_face_05, R.mipmap.ic_face_06, R.mipmap.ic_face_07, R.mipmap.ic_face_08,
            R.mipmap.ic_face_09, R.mipmap.ic_face_10
    };

    /**
     * Adds a 100dp square sticker at the centre of the drawing layer. Its drag limits run across
     * the full display width and down to the top of the delete-hint view.
     */
    private void addExpressionToWindow(int resource) {
        TouchView touchView = new TouchView(this);
        touchView.setBackgroundResource(resource);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SizeUtils.dp2px(100),
                SizeUtils.dp2px(100));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        touchView.setLayoutParams(layoutParams);
        touchView.setLimitsX(0, mContext.getWindowManager().getDefaultDisplay().getWidth());
        touchView.setLimitsY(0, binding.tvHintDelete.getTop());
        binding.rlTuya.addView(touchView);
    }

    /**
     * Lays the sticker choices out as a five-column grid by absolute position. Each cell is
     * width/5 wide and dp50 tall, and the column is i%5 and the row i/5. For i=7 on a 1080px-wide
     * display, x = 2*1080/5 = 432 and y = one cell height, the second row. Ten images fill exactly
     * two rows.
     */
    private void initExpression() {
        int width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        int height = (int) getResources().getDimension(R.dimen.dp50);
        int margin = (int) getResources().getDimension(R.dimen.dp5);
        for (int i = 0; i < expressions.length; i++) {
            final int resId = expressions[i];
            final ImageView expressionImage = new ImageView(this);
            expressionImage.setPadding(margin, margin, margin, margin);
            expressionImage.setImageResource(resId);
            expressionImage.setLayoutParams(new ViewGroup.LayoutParams(width / 5, height));
            expressionImage.setX((i % 5) * width / 5);
            expressionImage.setY((i / 5) * height);
            //注册一个点击监听事件
            expressionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap adds a new sticker, so the same image can be placed several times.
                    addExpressionToWindow(resId);
                }
            });
            binding.llSt.addView(expressionImage);
        }
    }

    private MediaPlayer mMediaPlayer;
    private String mVideoPath;
    private String mKey;
    /**
     * Real video width divided by the shown preview width, set in onPrepared; used with hei to
     * scale the captured sticker layer before it is overlaid. It stays 0 until onPrepared has run.
     */
    private float wei;
    private float hei;
    private FFmepgProgressDialog dialog;
    private FFmepgProgressDialog.Builder builder;
    private FFmpegHandler ffmpegHandler;

    /**
     * Runs the whole export on an IO thread and emits the output path on success or "" on any
     * failure. The main thread then dismisses the progress dialog and either saves and closes, or
     * shows the failure toast.
     */
    private void addTags() {
        builder.setTitle("添加涂鸦");
        dialog.show();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    String remoteCacheDir = VtbFileUtil.getBaseFilePath(mContext, getString(R.string.file_name));
                    //生成贴纸,保存到本地
                    String imagePath = remoteCacheDir + File.separator + System.currentTimeMillis() + ".png";
                    // Captures everything currently drawn in the sticker layer as one bitmap, at
                    // preview size.
                    Bitmap tagBitmap = ConvertUtils.view2Bitmap(binding.rlTuya);
                    Bitmap small = VTBStringUtils.small(tagBitmap, hei, wei);
                    ImageUtils.save(small, imagePath, Bitmap.CompressFormat.PNG);
                    //创建ffmpeg存放的path
                    String ffmpegpath = remoteCacheDir + File.separator + VTBStringUtils.getSaveFileName("视频涂鸦") + VTBTimeUtils.currentDateParserLong() + ".mp4";
                    // Placeholders are filled in order: source video, sticker PNG, output file.
                    // overlay=0:0 places the PNG at the video's top-left corner, and -y overwrites
                    // an existing output.
                    String ffmpegCmd = "ffmpeg -y -threads 5 -i %s -i %s -filter_complex overlay=0:0 -preset superfast %s";
                    String[] suoFang = VTBStringUtils.getFFmpegCmd(ffmpegCmd, mVideoPath, imagePath, ffmpegpath);
                    ffmpegHandler = new FFmpegHandler(null);
                    // One-element array so the anonymous listener can hand back the exit code;
                    // only a code of 0 counts as success.
                    final int[] endResult = new int[1];
                    // executeSync blocks this IO thread until ffmpeg ends, so endResult is set by
                    // the time the path is emitted.
                    ffmpegHandler.executeSync(suoFang, new OnHandleListener() {
                        @Override
                        public void onBegin() {
                        }

                        @Override
                        public void onEnd(int result, @NonNull String message) {
                            endResult[0] = result;
                            VtbLogUtil.e("--------------------", "onEnd");
                        }

                        @Override
                        public void onProgress(int progress, int duration) {
                            VtbLogUtil.e("--------------------", progress + "onProgress" + duration);
                            // Progress is handed to the UI thread before the dialog's progress is
                            // updated.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    builder.setProgress(progress);
                                }
                            });
                        }

                        @Override
                        public void onMsg(@NonNull String message) {

                        }
                    });
                    emitter.onNext(endResult[0] == 0 ? ffmpegpath : "");

                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String videoPath) throws Exception {
                        dialog.dismiss();
                        if (!StringUtils.isEmpty(videoPath)) {
                            ToastUtils.showShort("保存成功");
                            VtbLogUtil.e("------------------", videoPath);
                            // On success the file is copied to the album and recorded under mKey
                            // before the screen closes.
                            VtbFileUtil.saveVideoToAlbum(mContext, videoPath);
                            VTBStringUtils.insert(mContext, mKey, videoPath);
                            finish();
                        } else {
                            ToastUtils.showShort("视频涂鸦处理失败，请重试");
                        }

                    }
                });


    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        setRightTitleOnClickListener();
        // Seek bar values are milliseconds, since onPrepared sets the maximum to the video
        // duration.
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Ignores stop events where the bar is not reported as pressed; the player is
                // moved only after a real drag.
                if (!seekBar.isPressed()) {
                    return;
                }
                if (mMediaPlayer != null) {
                    int progress = seekBar.getProgress();
                    mMediaPlayer.seekTo(progress);
                }
            }
        });
    }

    @Override
    public void initView() {
        initToolBar("视频贴纸");
        setToolBarBg(null);
        getImageViewLeft().setImageResource(R.mipmap.ic_back);
        showRightTitle();
        getRightTitle().setText("保存");
        mVideoPath = getIntent().getStringExtra("videoPath");
        mKey = getIntent().getStringExtra("key");
        // The player is built only once the surface's texture exists, inside this callback.
        binding.glsurfaceview.init(videoTexture -> initMediaPlayer(videoTexture));
        builder = new FFmepgProgressDialog.Builder(mContext);
        // The dialog is built once here and reused for every save.
        dialog = builder.create();
        initExpression();
        AdManager.getInstance().loadAd(this);
    }

    /**
     * Sets up playback on the given texture and reads the file's encoded width and height with
     * FFmpegMediaMetadataRetriever. Any exception, such as missing size metadata that makes
     * parseInt fail, is caught and only printed, leaving the player unprepared.
     */
    private void initMediaPlayer(SurfaceTexture videoTexture) {
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mVideoPath);
            //为视频播放器设置surface
            Surface surface = new Surface(videoTexture);
            mMediaPlayer.setSurface(surface);
            surface.release();
            binding.icPause.setVisibility(View.GONE);
            binding.icPlay.setVisibility(View.VISIBLE);
            binding.seekBar.setProgress(0);
            FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
            File file = new File(mVideoPath);
            retriever.setDataSource(file.getAbsolutePath());
            int realWidth = Integer.parseInt(retriever.extractMetadata("video_width"));
            int realHeight = Integer.parseInt(retriever.extractMetadata("video_height"));

            // Fits the preview inside layoutSurfaceView at the video's aspect ratio. For a
            // 1920x1080 video in a 1080x1920 area, 1.78 > 0.56, so the preview is 1080 wide and
            // 607 high. This gives wei = 1920/1080 ≈ 1.78 and hei = 1080/607 ≈ 1.78.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    int duration = mediaPlayer.getDuration();
                    binding.seekBar.setMax(duration);
                    String shiChang = VTBStringUtils.getFileDurationStr(duration);
                    binding.duration.setText(shiChang);
                    ViewGroup.LayoutParams layoutParams = binding.glsurfaceview.getLayoutParams();
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    //视频宽高分别/最大宽高
                    float videoProportion = (float) videoWidth / (float) videoHeight;
                    int screenWidth = binding.layoutSurfaceView.getWidth();
                    int screenHeight = binding.layoutSurfaceView.getHeight();
                    float screenProportion = (float) screenWidth / (float) screenHeight;
                    if (videoProportion > screenProportion) {
                        layoutParams.width = screenWidth;
                        layoutParams.height = (int) ((float) screenWidth / videoProportion);
                    } else {
                        layoutParams.width = (int) (videoProportion * (float) screenHeight);
                        layoutParams.height = screenHeight;
                    }
                    wei = (float) realWidth / (layoutParams.width * 1.0f);
                    hei = (float) realHeight / (layoutParams.height * 1.0f);
                    binding.glsurfaceview.setLayoutParams(layoutParams);
                    Log.e("videoView", "videoWidth:" + videoWidth + ", videoHeight:" + videoHeight);
                }
            });
            // Returns the controls and seek bar to the start state when playback ends.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    binding.icPause.setVisibility(View.GONE);
                    binding.icPlay.setVisibility(View.VISIBLE);
                    binding.spend.setText("00:00");
                    binding.seekBar.setProgress(0);
                }
            });
            // The progress timer is started before prepare() and the first start.
            setObservable();
            mMediaPlayer.prepare();
            videoStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playPause() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                videoPause();
            } else {
                videoStart();
            }
        }
    }

    Disposable observable = null;
    private long preTime = 1000l;

    /**
     * Disposes any earlier timer first so only one interval ever updates the seek bar. Ticks come
     * every preTime ms, with the first after one interval, and change the UI only while the player
     * is playing.
     */
    private void setObservable() {
        if (observable != null) {
            observable.dispose();
            observable = null;
        }
        observable = Observable.interval(preTime, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//是对执行结果进行操作
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            binding.seekBar.setProgress(mMediaPlayer.getCurrentPosition());
                            binding.spend.setText(VTBStringUtils.getFileDurationStr(mMediaPlayer.getCurrentPosition()));
                        }
                    }
                });
    }

    /**
     * Opens this screen with the extras initView reads: the video path and the key that addTags
     * later uses to record the result.
     */
    public static void startActivity(Context context, String videoPath, String key) {
        Intent intent = new Intent(context, Emoji2Activity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            // The play and pause icons share one toggle that follows the player's current state.
            case R.id.ic_play:
                playPause();
                break;
            case R.id.ic_pause:
                playPause();
                break;
            // Saving needs a confirm tap and then the ad callback before addTags starts the
            // export.
            case R.id.tv_title_right:
                DialogUtil.showConfirmRreceiptDialog(mContext, "", "点击确定开始保存", new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        AdManager.getInstance().showAdBeforeAction(Emoji2Activity.this, new AdManager.AdCallback() {
                            @Override
                            public void onComplete() {
                                addTags();
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                    }
                });

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_emoji_2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key, so the hardware back button does not close this screen; other
            // keys go to the default handling.
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Released and set to null so the timer, the toggle and the start/pause helpers skip the
        // player after this point.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
        if (observable != null) {
            observable.dispose();
        }
    }

    /**
     * Starts or resumes playback and shows the pause icon in place of the play icon.
     */
    private void videoStart() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            binding.icPlay.setVisibility(View.GONE);
            binding.icPause.setVisibility(View.VISIBLE);
        }
    }

    private void videoPause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            binding.icPause.setVisibility(View.GONE);
            binding.icPlay.setVisibility(View.VISIBLE);
            mMediaPlayer.pause();
        }
    }
}
