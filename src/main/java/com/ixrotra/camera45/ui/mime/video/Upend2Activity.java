/*
 * Shows one video chosen elsewhere, lets the user pick between two reversal modes, and on save
 * reverses it with ffmpeg into a new MP4. The launch intent supplies the video path and a key,
 * which initView reads into fields. The radio group sets isPlayedUpsideDown, and startFfmpeg reads
 * it to pick the command. The ffmpeg run happens on an RxJava io thread while a progress dialog
 * shows. The result path comes back to the main thread, where it is saved to the album and
 * recorded under the key.
 */
package com.ixrotra.camera45.ui.mime.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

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
import com.ixrotra.camera45.databinding.ActivityUpend2Binding;
import com.ixrotra.camera45.utils.VTBStringUtils;
import com.ixrotra.camera45.utils.VTBTimeUtils;
import com.ixrotra.camera45.utils.VideoPlayer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

/**
 * The VideoPlayer progress callbacks are implemented with empty bodies, so playback progress is
 * shown only through binding.videoProgress, which is attached to the video view in initView.
 */
public class Upend2Activity extends WrapperBaseActivity<ActivityUpend2Binding, BasePresenter> implements VideoPlayer.OnProgressUpdateListener {
    private String videoPath;
    private boolean isVideoPlaying;
    /**
     * Read from the "key" extra and passed with the output path to VTBStringUtils.insert after a
     * successful save.
     */
    private String mKey;
    private int mode = 1;
    /**
     * False by default, which selects the video-only command; the radio group flips it to true for
     * the command that also reverses audio.
     */
    private boolean isPlayedUpsideDown = false;


    /**
     * The builder and the dialog it creates are both built in initView, so startFfmpeg must not
     * run before initView.
     */
    private FFmepgProgressDialog.Builder builder;

    private FFmepgProgressDialog dialog;

    /**
     * key1 becomes the "videoPath" extra and key2 the "key" extra, which initView reads back under
     * the same names.
     */
    public static void startActivity(Context context, String key1, String key2) {
        Intent intent = new Intent(context, Upend2Activity.class);
        intent.putExtra("videoPath", key1);
        intent.putExtra("key", key2);
        context.startActivity(intent);
    }

    /**
     * The dialog is shown on the calling (main) thread before subscribing, and is dismissed in the
     * main-thread consumer once a result string arrives.
     */
    private void startFfmpeg() {
        builder.setTitle("视频倒放");
        dialog.show();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    String value;
                    // The output goes in the app's base file folder, named from
                    // VTBStringUtils.getSaveFileName plus the current date and an ".mp4" suffix.
                    String saveFilePath = VtbFileUtil.getBaseFilePath(mContext, getString(R.string.file_name)) + File.separator + VTBStringUtils.getSaveFileName("视频倒放") + VTBTimeUtils.getNowDate() + ".mp4";
                    // Without the flag, audio is dropped (-an) and only video is reversed; with
                    // it, -af areverse reverses audio too, -y lets ffmpeg overwrite the output and
                    // five threads are used.
                    if (!isPlayedUpsideDown) {
                        value = "ffmpeg -i %s -vf reverse -an -preset superfast %s";
                    } else {
                        value = "ffmpeg -y -threads 5 -i %s -vf reverse -af areverse -preset superfast %s";
                    }
                    // The input path is passed first and the output path second, matching the
                    // order of the two %s slots in the template.
                    String[] ffmpegCmd = VTBStringUtils.getFFmpegCmd(value, videoPath, saveFilePath);
                    // The handler runs synchronously on the io thread, so onNext only fires after
                    // ffmpeg returns. A non-zero resultCode in onEnd is reported as a failure.
                    final int[] endCode = {0};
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
                            VtbLogUtil.e("--------------------", "onEnd");
                            endCode[0] = resultCode;
                        }

                        @Override
                        public void onProgress(int progress, int progressMax) {
                            VtbLogUtil.e("--------------------", progress + "onProgress" + progressMax);
                            // Progress arrives on the io thread, so the dialog update is posted to
                            // the UI thread; progressMax is only logged.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    builder.setProgress(progress);
                                }
                            });
                        }
                    });
                    emitter.onNext(endCode[0] != 0 ? "" : saveFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while building the path or running ffmpeg becomes the same
                    // empty-string failure signal the consumer checks.
                    emitter.onNext("");
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // The dialog is dismissed before the result is checked, so it closes on both
                // success and failure.
                dialog.dismiss();
                // An empty string means the work threw or ffmpeg failed. Only a non-empty path is
                // saved to the album and recorded, and only then does the screen close.
                if (!StringUtils.isEmpty(s)) {
                    ToastUtils.showShort("保存成功");
                    VtbLogUtil.e("------------------", s);
                    VtbFileUtil.saveVideoToAlbum(mContext, s);

                    VTBStringUtils.insert(mContext, mKey, s);
                    finish();
                } else {
                    ToastUtils.showShort("视频倒放处理失败，请重试");
                }
            }
        });
    }

    @Override
    public void bindEvent() {
        setRightTitleOnClickListener();
        binding.setOnClickListener(this::onClickCallback);

        // Only the two known button ids change the flag; any other checked id leaves the current
        // mode as it was.
        binding.rgDf.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_df) {
                    isPlayedUpsideDown = false;
                } else if (i == R.id.rb_bdf) {
                    isPlayedUpsideDown = true;
                }
            }
        });
    }

    @Override
    public void initView() {
        initToolBar("视频倒放");
        setToolBarBg(null);
        getImageViewLeft().setImageResource(R.mipmap.ic_back);
        showRightTitle();

        getRightTitle().setText("保存");


        videoPath = getIntent().getStringExtra("videoPath");
        mKey = getIntent().getStringExtra("key");

        // The dialog is created once here and reused for every save, with the title set again in
        // startFfmpeg.
        builder = new FFmepgProgressDialog.Builder(mContext);
        dialog = builder.create();


        binding.videoView.setVideoPath(videoPath);
        binding.videoProgress.setVideoView(binding.videoView);

        ByteSink.getInstance().register(this);
    }


    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.tv_title_right) {
            DialogUtil.showConfirmRreceiptDialog(mContext, "", "点击确定开始保存", new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    // startFfmpeg is called only from this listener's onExecute, after the user
                    // confirms the dialog.
                    ByteSink.getInstance().execute(Upend2Activity.this, new ByteSink.ExecuteListener() {
                        @Override
                        public void onExecute() {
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

        // The data-binding layout is set right after the base onCreate, which gives the binding
        // fields used in initView and bindEvent.
        setDataBindingLayout(R.layout.activity_upend_2);
    }

    /**
     * 页面销毁执行
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onProgressUpdate(long currentTime, long duration, long bufferTime) {

    }

    @Override
    public void onFirstTimeUpdate(long currentTime, long duration) {

    }
}
