/*
 * Joins two to four videos into one MP4 using ffmpeg stream copy, with no re-encoding. A LiveData
 * list of paths starts with the launch video, grows by one per gallery pick, and is shared with
 * the thumbnail adapter; the selected path drives the preview player. On save, each path is
 * converted on an io thread to an MPEG-TS segment. The segments are concatenated through ffmpeg's
 * concat protocol and then deleted. A non-empty output path is saved to the album and recorded
 * under the launch key; an empty string means failure and shows a toast.
 */
package com.ixrotra.camera45.ui.mime.video;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.dialog.FFmepgProgressDialog;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.ning.remove.R;
import com.viterbi.basecore.ByteSink;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbFileUtil;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.ixrotra.camera45.adapter.VideoGalleryAdapter;
import com.ixrotra.camera45.databinding.ActivityVideoMontage2Binding;
import com.ixrotra.camera45.utils.GlideEngine2;
import com.ixrotra.camera45.utils.VTBStringUtils;
import com.ixrotra.camera45.utils.VTBTimeUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 视频拼接
 */
public class VideoMontage2Activity extends WrapperBaseActivity<ActivityVideoMontage2Binding, BasePresenter> {
    public static final String EXTRA_VIDEO_FILE_PATH = "EXTRA_VIDEO_FILE_PATH"; // 启动传递参数
    private VideoGalleryAdapter videoGalleryAdapter;
    /**
     * The list instance is mutated in place and then passed back to setValue so observers such as
     * the adapter are notified; its order is the concatenation order.
     */
    private MutableLiveData<List<String>> filePathList = new MutableLiveData<>(new ArrayList<>());
    /**
     * Set from initData to the launch path and, presumably through the adapter, to whichever
     * thumbnail is picked; each change reloads the preview.
     */
    private MutableLiveData<String> selectedFilePath = new MutableLiveData<>();
    private String videoFilePath;
    private String mKey;

    private FFmepgProgressDialog.Builder builder;

    private FFmepgProgressDialog dialog;


    /**
     * 跳转
     */
    public static void startActivity(Context context, String path, String key) {
        Intent intent = new Intent(context, VideoMontage2Activity.class);
        intent.putExtra(EXTRA_VIDEO_FILE_PATH, path);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }


    @Override
    public void bindEvent() {
        binding.videoProgress.setVideoView(binding.videoView);
        setRightTitleOnClickListener();
        VideoMontage2Activity context = this;
        // LiveData delivers the latest value when the observer becomes active, so the path set in
        // initData reaches the player even if it was set before this observer was added.
        selectedFilePath.observe(context, new Observer<String>() {
            @Override
            public void onChanged(String it) {
                binding.videoView.setVideoPath(it);
                binding.videoProgress.resetPlayback();
            }
        });

        // The cap is checked before the picker opens and each pick adds exactly one path, so the
        // list never exceeds four; for example, with three paths a tap is allowed and reaches
        // four, and the next tap only shows the toast.
        binding.icAdd.setOnClickListener(view -> {
            if (filePathList.getValue().size() >= 4) {
                ToastUtils.showShort("最多可拼接4个视频");
                return;
            }

            chooseVideo();
        });
    }

    /**
     * 保存前的准备
     */
    private void beforeSave() {
        binding.videoProgress.pauseVideo();
    }

    private void chooseVideo() {
        // Only videos up to 3600 seconds are listed, and at most one can be picked, so onResult
        // handles a single item.
        PictureSelector.create(mContext)
                .openGallery(SelectMimeType.ofVideo())
                .setFilterVideoMaxSecond(60 * 60)
                .setImageSpanCount(3)
                .setMaxSelectNum(1)
                .isDisplayCamera(false)
                .setImageEngine(GlideEngine2.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Only the first result is used, which matches the single-selection limit
                        // set above.
                        String filePath = VTBStringUtils.getPictureSelectorPath(mContext, result.get(0));

                        List<String> list = filePathList.getValue();

                        list.add(filePath);
                        filePathList.setValue(list);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * 多媒体文件格式转换，执行ffmpeg命令
     *
     * @param inputFile 需要转格式的多媒体文件path
     * @param index     转换格式后存储的文件名作为分隔标示
     * @return 转换格式后的输出文件全路径
     */
    private String execSingleTask(String inputFile, Integer index) {
        String saveDir = VtbFileUtil.getBaseFilePath(mContext, getString(R.string.file_name)) + "/";

        // Segment files are named by list position, for example index 2 gives "input2.ts" in the
        // base folder, so a later save writes over segments of the same index.
        String tsPoint = saveDir + String.format("input%s.ts", index);

        // -c copy keeps the streams as they are, and h264_mp4toannexb rewrites H.264 video from
        // MP4 framing to the Annex B form MPEG-TS carries; inputs whose video cannot be
        // stream-copied this way make ffmpeg fail.
        String[] tsCommand = VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -c copy -bsf:v h264_mp4toannexb -f mpegts %s", inputFile, tsPoint);
        final boolean[] failed = {false};
        FFmpegHandler mFFmpegHandler = new FFmpegHandler(null);
        mFFmpegHandler.executeSync(tsCommand, new OnHandleListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onMsg(@NonNull String msg) {

            }

            @Override
            public void onEnd(int resultCode, @NonNull String resultMsg) {
                VtbLogUtil.e("--------------------", "onEnd");
                failed[0] = resultCode != 0;
            }

            @Override
            public void onProgress(int progress, int progressMax) {
                VtbLogUtil.e("--------------------", progress + "onProgress" + progressMax);
            }
        });
        // The .ts path is returned only when ffmpeg reported success in onEnd.
        if (failed[0]) {
            throw new IllegalStateException("ffmpeg segment conversion failed: " + inputFile);
        }
        return tsPoint;
    }

    /**
     * Uses the base class loading dialog rather than the ffmpeg progress dialog, and hides it on
     * the main thread whatever the result.
     */
    private void saveResult() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<String>() {

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    String saveDir = VtbFileUtil.getBaseFilePath(mContext, getString(R.string.file_name)) + "/";
                    // The output name is a fixed prefix plus VTBTimeUtils.currentDateParserLong()
                    // and ".mp4", in the same base folder as the segments.
                    String outPoint = saveDir + "视频拼接" + VTBTimeUtils.currentDateParserLong() + ".mp4";

                    // The segments are made one by one in list order; an exception thrown by
                    // execSingleTask stops the stream and lands in the catch below, so no concat
                    // runs.
                    List<String> inputFileList = filePathList.getValue();
                    // 逐个转为ts片段
                    List<String> mediaFIleList = inputFileList.stream().map(it -> transcodeSegment(inputFileList, it))
                            .collect(Collectors.toList());

                    // 合并多媒体文件
                    String mediaFilePath = mediaFIleList.stream().collect(Collectors.joining("|"));

                    // The segment paths are joined with "|" after "concat:", for example
                    // ".../input0.ts|.../input1.ts"; aac_adtstoasc converts the AAC audio from the
                    // TS form back for MP4, and +faststart puts the index at the file front.
                    String[] compositeCmd = VTBStringUtils.getFFmpegCmd("ffmpeg -i concat:%s -c copy -bsf:a aac_adtstoasc -movflags +faststart %s",
                            mediaFilePath, outPoint);
                    final boolean[] concatFailed = {false};
                    FFmpegHandler mFFmpegHandler = new FFmpegHandler(null);
                    mFFmpegHandler.executeSync(compositeCmd, new OnHandleListener() {
                        @Override
                        public void onBegin() {
                        }

                        @Override
                        public void onMsg(@NonNull String msg) {

                        }

                        @Override
                        public void onEnd(int resultCode, @NonNull String resultMsg) {
                            VtbLogUtil.e("--------------------", "onEnd");
                            concatFailed[0] = resultCode != 0;
                        }

                        @Override
                        public void onProgress(int progress, int progressMax) {
                            VtbLogUtil.e("--------------------", progress + "onProgress" + progressMax);
                        }
                    });

                    // Segments are deleted after the concat whether or not it succeeded, because
                    // the concat output has its own file.
                    for (String s : mediaFIleList) {
                        new File(s).delete();
                    }
                    // An empty string marks failure, either from a non-zero concat result or from
                    // the catch below.
                    emitter.onNext(concatFailed[0] ? "" : outPoint);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                hideLoadingDialog();
                if (!StringUtils.isEmpty(s)) {
                    ToastUtils.showShort("保存成功");
                    VtbLogUtil.e("--------------------------", s);
                    VtbFileUtil.saveVideoToAlbum(mContext, s);

                    VTBStringUtils.insert(mContext, mKey, s);
                    finish();
                } else {
                    ToastUtils.showShort("视频拼接失败,请检查视频格式是否为MP4,AVI,MOV,3GP,MKV等常用格式");
                }
            }
        });

    }


    @Override
    public void initView() {
        initToolBar("视频拼接");
        setToolBarBg(null);
        getImageViewLeft().setImageResource(R.mipmap.ic_back);
        showRightTitle();

        getRightTitle().setText("保存");

        initData();


        binding.videoView.setVideoPath(videoFilePath);

        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given both LiveData objects, so it sees additions to the path list and
        // can change the selected path.
        videoGalleryAdapter = new VideoGalleryAdapter(mContext, filePathList, selectedFilePath, R.layout.item_video_concat);
        binding.recycler.setAdapter(videoGalleryAdapter);
    }

    private void initData() {
        videoFilePath = getIntent().getStringExtra(EXTRA_VIDEO_FILE_PATH);
        mKey = getIntent().getStringExtra("key");
        // The launch video is both the first preview and the first entry in the list, so the list
        // always holds at least one path.
        selectedFilePath.setValue(videoFilePath);
        List<String> fps = filePathList.getValue();
        fps.add(videoFilePath);
        filePathList.setValue(fps);

        // The ffmpeg progress builder and dialog are created here, while saveResult shows the base
        // loading dialog instead.
        builder = new FFmepgProgressDialog.Builder(mContext);
        dialog = builder.create();

    }

    /**
     * 视频拼接准备
     */
    private String transcodeSegment(List<String> inputFileList, String input) {
        // indexOf returns the first match, so a path added twice gets the same index and therefore
        // the same .ts file name.
        return execSingleTask(input, inputFileList.indexOf(input));
    }

    @Override
    public void onClickCallback(View v) {

        if (v.getId() == R.id.tv_title_right) {
            // Joining needs two or more paths, and this is checked before the confirmation dialog
            // appears.
            if (filePathList.getValue().size() < 2) {
                ToastUtils.showShort("请选择至少2个视频");
                return;
            }

            DialogUtil.showConfirmRreceiptDialog(mContext, "", "点击确定开始保存", new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    ByteSink.getInstance().execute(VideoMontage2Activity.this, new ByteSink.ExecuteListener() {
                        @Override
                        public void onExecute() {
                            // Playback is paused before the background save starts.
                            beforeSave();

                            saveResult();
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

        setDataBindingLayout(R.layout.activity_video_montage_2);
    }




}
