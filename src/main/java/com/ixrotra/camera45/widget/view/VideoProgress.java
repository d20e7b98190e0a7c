/*
 * Provides a play/pause bar with elapsed time, total duration and a seek bar, and drives an
 * external VideoView supplied through setVideoView. Two LiveData values carry the state: playing
 * starts or pauses the video and the progress timer, and progress, in milliseconds, updates the
 * elapsed text and the seek bar. Elapsed time is counted by an RxJava interval timer rather than
 * read from the player. Seeks overwrite it, and completion and resetPlayback set it back to zero.
 * The hosting context must be an Activity that is also a LifecycleOwner, because the code casts it
 * to both.
 */
package com.ixrotra.camera45.widget.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.ning.remove.R;
import com.ixrotra.camera45.databinding.VideoProgressBinding;
import com.ixrotra.camera45.utils.VTBStringUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class VideoProgress extends RelativeLayout {

    private VideoProgressBinding binding;
    private MutableLiveData<Boolean> playing = new MutableLiveData<>(false);
    private MutableLiveData<Integer> progress = new MutableLiveData<>(0);
    private Disposable progressTimer;
    private MediaPlayer mediaPlayer;
    private VideoView videoView;
    private int duration;
    private float speed = 1f;
    private final Activity activity;
    private final Context context;


    /**
     * Only the XML inflation constructor exists, and the pause icon starts hidden so the bar opens
     * in the paused state.
     */
    public VideoProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.activity = (Activity) context;
        initBinding();
        hidePauseButton();
        setupListeners();
    }


    private void initBinding() {
        // 初始化视图绑定
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.video_progress, this, true);
    }

    private void onPauseClick(View view) {
        playing.setValue(false);
    }

    private void hidePauseButton() {
        binding.icPause.setVisibility(View.GONE);
    }

    /**
     * The interval is 1000 / speed ms and each tick adds 1000 ms, so progress follows playback
     * time; at speed 2 a tick comes every 500 ms. postValue is used because interval emits off the
     * main thread. A timer that is already running is left as it is.
     */
    private void startProgressTimer() {
        if (progressTimer == null) {
            // 开始进度更新定时器
            progressTimer = Observable.interval((long) (1f / speed * 1000), TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            progress.postValue(progress.getValue() + 1000);
                        }
                    });
        }
    }

    private void onPlayClick(View view) {
        playing.setValue(true);
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            // 停止进度更新定时器
            progressTimer.dispose();
            progressTimer = null;
        }
    }

    private void setupListeners() {
        // 点击播放/暂停按钮切换播放状态
        binding.icPlay.setOnClickListener(this::onPlayClick);
        binding.icPause.setOnClickListener(view -> {
            onPauseClick(view);
        });

        // 监听播放状态变化
        playing.observe((LifecycleOwner) context, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isPlaying) {
                if (videoView != null) {
                    if (isPlaying) {
                        binding.icPlay.setVisibility(View.GONE);
                        binding.icPause.setVisibility(View.VISIBLE);
                        videoView.start();
                        startProgressTimer();
                    } else {
                        binding.icPlay.setVisibility(View.VISIBLE);
                        binding.icPause.setVisibility(View.GONE);
                        videoView.pause();
                        stopProgressTimer();
                    }
                }
            }
        });
        progress.observe((LifecycleOwner) context, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Values more than one second past the duration are not shown, which absorbs a
                // last timer tick after the end. For example, 30000 of 120000 ms sets the bar to
                // 25 of 100.
                if (duration > 0 && progress.getValue() <= duration + 1000) {
                    binding.spend.setText(VTBStringUtils.getFileDurationStr(progress.getValue()));
                    double v = progress.getValue() * 1.0 / duration * 100;
                    binding.seekBar.setProgress((int) v);
                }
            }
        });
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progr, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // isPressed limits seeking to drags by the user. The 0 to 100 bar value is mapped
                // back to ms, so 25 on a 120000 ms video seeks to 30000.
                if (seekBar.isPressed()) {
                    double v = seekBar.getProgress() * 1.0 / 100 * duration;
                    videoView.seekTo((int) v);
                    progress.setValue((int) v);
                }

            }
        });
    }

    public void pauseVideo() {
        playing.setValue(false);
    }

    public void resetPlayback() {
        playing.setValue(false);
        progress.setValue(0);
    }

    public void setSeekTo(int to) {
        // The seek target and the displayed progress both come from the argument, in
        // milliseconds.
        videoView.seekTo(to);
        // postValue lets this be called from any thread, and the displayed time is updated later
        // on the main thread.
        progress.postValue(to);
    }

    /**
     * The timer is restarted on every call so its interval matches the new speed. Once a player
     * has been prepared, the speed is also applied to it and playback is started.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (mediaPlayer != null) {
            PlaybackParams params = new PlaybackParams();
            params.setSpeed(speed);
            mediaPlayer.setPlaybackParams(params);
            playing.setValue(true);
        }
        stopProgressTimer();
        startProgressTimer();
    }

    /**
     * This must be called before play or seek, because it stores the view that those actions use
     * and wires the prepared and completion callbacks.
     */
    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The player is kept so setSpeed can apply PlaybackParams. The duration becomes
                // known only here, and until then progress updates are not shown.
                mediaPlayer = mp;
                duration = videoView.getDuration();
                String value = VTBStringUtils.getFileDurationStr(duration);
                binding.duration.setText(value);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of the video the state is set to paused, the video is rewound and the
                // elapsed time is cleared.
                playing.setValue(false);
                videoView.seekTo(0);
                progress.setValue(0);
            }
        });
    }
}
