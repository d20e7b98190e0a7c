/*
 * The speed is chosen on a seek bar whose step indexes SPEEDS, and the preview plays at that speed
 * meanwhile. Saving goes through a confirm dialog and ByteSink's execute callback, which pauses
 * the preview and calls startFfmpeg. startFfmpeg runs an FFmpeg command on the IO scheduler while
 * a progress dialog shows, then checks the exit code and the output size. On the main thread it
 * then either copies the file to the album, records the path under the key and closes, or shows a
 * failure toast. initView must have run first, since it reads the intent extras and creates the
 * dialog.
 */
package com.ixrotra.camera45.ui.mime.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.dialog.FFmepgProgressDialog;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.ning.remove.R;
import com.viterbi.basecore.ByteSink;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbFileUtil;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.ixrotra.camera45.databinding.ActivityVideoSpeed2Binding;
import com.ixrotra.camera45.utils.VTBStringUtils;
import com.ixrotra.camera45.utils.VTBTimeUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Screen that writes a copy of one video played faster or slower (video and sound), chosen on a
 * five-step bar, and records the result under the key it was started with.
 */
public class VideoSpeed2Activity extends WrapperBaseActivity<ActivityVideoSpeed2Binding, BasePresenter> {
    /** The speeds of the bar's steps; the bar starts on 1x. */
    static final float[] SPEEDS = {0.5f, 0.75f, 1f, 1.5f, 2f};
    /**
     * Index of 1x in SPEEDS; initView puts the bar there, matching the starting value of speed.
     */
    private static final int NORMAL_STEP = 2;

    private String videoPath;
    private String mKey;
    /**
     * The bar listener keeps this equal to SPEEDS at the bar's current step.
     */
    private float speed = 1f;

    private FFmepgProgressDialog.Builder builder;

    private FFmepgProgressDialog dialog;

    /**
     * key1 is the video to process and key2 the key the result is recorded under through
     * VTBStringUtils.insert.
     */
    public static void startActivity(Context context, String key1, String key2) {
        Intent intent = new Intent(context, VideoSpeed2Activity.class);
        intent.putExtra("videoPath", key1);
        intent.putExtra("key", key2);
        context.startActivity(intent);
    }

    private void startFfmpeg() {
        builder.setTitle("视频变速");
        dialog.show();
        // Captured at the start, so moving the bar while the command runs does not change this
        // run's values.
        final float factor = speed;
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    String saveFilePath = VtbFileUtil.getBaseFilePath(mContext, getString(R.string.file_name)) + File.separator + VTBStringUtils.getSaveFileName("视频变速") + VTBTimeUtils.getNowDate() + ".mp4";
                    // setpts stretches the frame times by 1/speed and atempo changes the sound's
                    // tempo by the same factor (a video without sound just has no audio stream).
                    // The frame rate is scaled too, so every frame is kept: at 2x a 30 fps video
                    // becomes 60 fps rather than losing every second frame.
                    float fps = frameRate(videoPath);
                    // Worked example: speed 0.5 on a 30 fps video gives setpts=2.0*PTS, atempo=0.5
                    // and -r 15.0, so the output is twice as long with the same frames. When
                    // frameRate returns 0, the -r option is left out.
                    String[] ffmpegCmd = fps > 0
                            ? VTBStringUtils.getFFmpegCmd("ffmpeg -y -threads 5 -i %s -filter:v setpts=%s*PTS -filter:a atempo=%s -r %s -preset superfast %s",
                                    videoPath, String.valueOf(1f / factor), String.valueOf(factor), String.valueOf(fps * factor), saveFilePath)
                            : VTBStringUtils.getFFmpegCmd("ffmpeg -y -threads 5 -i %s -filter:v setpts=%s*PTS -filter:a atempo=%s -preset superfast %s",
                                    videoPath, String.valueOf(1f / factor), String.valueOf(factor), saveFilePath);
                    // A one-element array is used because the anonymous listener cannot assign a
                    // local variable. It stays -1 unless onEnd reports a code, and -1 then counts
                    // as a failure.
                    final int[] result = {-1};
                    FFmpegHandler mFFmpegHandler = new FFmpegHandler(null);
                    mFFmpegHandler.executeSync(ffmpegCmd, new OnHandleListener() {
                        @Override
                        public void onBegin() {
                        }

                        @Override
                        public void onMsg(@NonNull String msg) {
                        }

                        @Override
                        public void onEnd(int resultCode, @NonNull String resultMsg) {
                            VtbLogUtil.e("--------------------", "onEnd " + resultCode);
                            result[0] = resultCode;
                        }

                        @Override
                        public void onProgress(int progress, int progressMax) {
                            // Progress can arrive on the thread running the command, so the dialog
                            // is updated on the UI thread.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    builder.setProgress(progress);
                                }
                            });
                        }
                    });
                    // A failed run leaves no usable file, so it is reported as a failure.
                    emitter.onNext(result[0] == 0 && new File(saveFilePath).length() > 0 ? saveFilePath : "");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, from building the path to running the command, becomes the
                    // empty-string failure result, so the subscriber still closes the dialog.
                    emitter.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Runs on the main thread, and the dialog is dismissed on both success and
                // failure.
                dialog.dismiss();
                if (!StringUtils.isEmpty(s)) {
                    ToastUtils.showShort("保存成功");
                    // The file is copied to the album and recorded under mKey before finish closes
                    // the screen.
                    VtbFileUtil.saveVideoToAlbum(mContext, s);
                    VTBStringUtils.insert(mContext, mKey, s);
                    finish();
                } else {
                    ToastUtils.showShort("视频变速处理失败，请重试");
                }
            }
        });
    }

    /** Frames per second of the video, or 0 when it cannot be read. */
    private static float frameRate(String path) {
        try {
            FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
            retriever.setDataSource(path);
            // The frame rate comes back as text, e.g. "29.97", and is parsed to a float.
            String fps = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_FRAMERATE);
            retriever.release();
            return fps == null ? 0 : Float.parseFloat(fps);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public void bindEvent() {
        setRightTitleOnClickListener();
        binding.setOnClickListener(this::onClickCallback);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress runs 0 to 4 because initView sets the bar's maximum to SPEEDS.length -
                // 1; step 4 selects 2x.
                speed = SPEEDS[progress];
                // the preview plays at the chosen speed
                binding.videoProgress.setSpeed(speed);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void initView() {
        initToolBar("视频变速");
        setToolBarBg(null);
        getImageViewLeft().setImageResource(R.mipmap.ic_back);
        showRightTitle();
        getRightTitle().setText("保存");

        videoPath = getIntent().getStringExtra("videoPath");
        mKey = getIntent().getStringExtra("key");

        builder = new FFmepgProgressDialog.Builder(mContext);
        dialog = builder.create();

        binding.seekBar.setMax(SPEEDS.length - 1);
        binding.seekBar.setProgress(NORMAL_STEP);
        binding.videoView.setVideoPath(videoPath);
        binding.videoProgress.setVideoView(binding.videoView);

        ByteSink.getInstance().register(this);
    }

    @Override
    public void onClickCallback(View v) {
        // Only the toolbar's right title, labelled as save, starts a save; other clicks routed
        // here are ignored.
        if (v.getId() == R.id.tv_title_right) {
            DialogUtil.showConfirmRreceiptDialog(mContext, "", "点击确定开始保存", new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    ByteSink.getInstance().execute(VideoSpeed2Activity.this, new ByteSink.ExecuteListener() {
                        @Override
                        public void onExecute() {
                            // The preview is paused before the command starts, so playback stops
                            // while the file is written.
                            binding.videoProgress.pauseVideo();
                            startFfmpeg();
                        }
                    });
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_video_speed_2);
    }
}
