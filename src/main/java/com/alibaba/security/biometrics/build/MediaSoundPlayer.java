/*
 * Plays the voice prompts for face actions on a dedicated handler thread, queueing each new prompt
 * behind the one still playing. play estimates when the previous prompt ends from lastPlayTime and
 * pendingDelay, posts playResource after that delay, and returns when the new prompt should
 * finish. playResource then loads the raw resource into the MediaPlayer and overwrites the
 * estimate with the real start time and duration. The muted flag is checked by both play and
 * playResource, so muting also blocks prompts that are already queued, and release must be called
 * last to quit the thread and free the player.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.security.common.log.RPLogging;

import java.io.IOException;

/**
 * 语音播放逻辑
 *
 */
public final class MediaSoundPlayer implements SoundPlayer {
    /**
     * Log标记
     */
    private static final String TAG = "MediaService";

    /**
     * 静音标志
     */
    protected boolean muted = false;

    /**
     * Android Context对象
     */
    protected Context context;

    /**
     * 音频播放Handler对象的线程
     */
    protected HandlerThread playThread;

    /**
     * 音频播放线程的Handler对象
     */
    protected Handler playHandler;

    /**
     * 安卓MediaPlayer对象
     */
    protected MediaPlayer mediaPlayer;

    /**
     * 安卓文件描述符
     */
    protected AssetFileDescriptor fileDescriptor;

    /**
     * 语音资源id
     */
    protected int resId;

    /**
     * 播放时间
     */
    private long lastPlayTime;

    /**
     * 播放时长
     */
    private int pendingDelay;

    // -----------------------------------------------------------------------------------
    // 外部方法
    // -----------------------------------------------------------------------------------

    public MediaSoundPlayer(Context context) {
        // The handler thread is started here and quit in release(), so every instance keeps
        // its own looper thread alive until then.
        this.context = context;
        playThread = new HandlerThread("face-sound-play-thread");
        playThread.start();
        playHandler = new Handler(playThread.getLooper());
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public final void release() {
        if (playThread != null) {
            // Delayed prompts are removed before the looper quits so none of them starts after
            // release.
            playHandler.removeCallbacksAndMessages(null);
            playThread.quit();
        }
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // The listener is cleared before release and the field is nulled, so stop and
                // isPlaying skip the player afterwards.
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable throwable) {

                ExceptionReporter.getInstance().report(throwable);
            }
        }
    }

    @Override
    public final void stop() {
        // Queued prompts are not removed here; when muting, they are held back by the muted check
        // in playResource.
        try {
            if (isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
            }

            if (mediaPlayer != null) {
                // reset returns the player to the idle state, so a later setDataSource can load a
                // new prompt.
                mediaPlayer.reset();
            }
        } catch (Throwable throwable) {

            ExceptionReporter.getInstance().report(throwable);
        }
    }

    @Override
    public final int play(final Sounds.Sound sound) {
        if (muted) {
            return 0;
        }

        // Time still left on the last prompt; a negative value means it has ended, and anything
        // above 3000 ms is treated as stale and ignored.
        long delay = lastPlayTime + pendingDelay - System.currentTimeMillis();
        if (delay < 0 || delay > 3000) {

            delay = 0;
        }

        // The start is recorded as now rather than now plus delay, and playResource corrects both
        // fields once the sound actually begins.
        lastPlayTime = System.currentTimeMillis();
        pendingDelay = durationFor(sound);

        if (delay > 0) {

            playHandler.postDelayed(new Runnable() {

                @Override
                public void run() {


                    playResource(sound);
                }
            }, delay);
        } else {

            playHandler.post(new Runnable() {

                @Override
                public void run() {


                    playResource(sound);
                }
            });
        }

        // Example: BLINK (1400 ms) started at t=0 and MOUTH is requested at t=1000, so the delay
        // is 400, MOUTH is posted 400 ms later, and 400 + 1350 = 1750 is returned.
        return (int) (delay + pendingDelay);
    }

    /**
     * 是否正在播放
     */
    @Override
    public final boolean isPlaying() {
        try {
            // MediaPlayer.isPlaying can throw an IllegalStateException in some player states, and
            // that case counts as not playing.
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (Throwable e) {

            return false;
        }
    }

    @Override
    public final long remainingMillis() {
        // Same estimate and same 0 to 3000 ms clamp as in play, without changing any state.
        long delay = lastPlayTime + pendingDelay - System.currentTimeMillis();
        if (delay < 0 || delay > 3000) {

            delay = 0;
        }

        return delay;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final int playResource(final Sounds.Sound sound) {
        try {


            if (muted) {
                return 0;
            }

            // The estimate stands in as the return value if loading or playback fails below.
            pendingDelay = durationFor(sound);
            resId = sound.resourceId(context);

            // From API level 19 a new player is created for every prompt; MediaPlayer.create
            // returns null when the resource cannot be loaded, and then nothing plays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                releasePlayer();
                mediaPlayer = MediaPlayer.create(context, sound.resourceId(context));
            }

            if (mediaPlayer != null) {

                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }

                // The player is reset to idle before a new data source is set; the earlier
                // descriptor is closed before it is replaced.
                mediaPlayer.reset();
                try {
                    if (fileDescriptor != null) {

                        fileDescriptor.close();
                    }

                    fileDescriptor = context.getResources().openRawResourceFd(sound.resourceId(context));
                    // Offset and length select this resource's bytes inside the APK file that the
                    // descriptor points into.
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            // The descriptor is only closed once playback completes, because the
                            // player reads from it while playing.
                            try {
                                if (fileDescriptor != null) {

                                    fileDescriptor.close();
                                    fileDescriptor = null;
                                }
                            } catch (IOException e) {

                                RPLogging.e(TAG, e);
                            }
                        }
                    });

                    // prepare blocks, which is acceptable here because playResource is run on the
                    // playback thread when posted by play.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    lastPlayTime = System.currentTimeMillis();
                    // The real duration replaces the estimate so the next play call queues against
                    // the actual end time.
                    pendingDelay = mediaPlayer.getDuration();
                } catch (Throwable throwable) {

                    ExceptionReporter.getInstance().report(throwable);
                }
            }

            return pendingDelay;
        } catch (Throwable e) {

            ExceptionReporter.getInstance().report(e);
        }

        return 0;
    }

    // -----------------------------------------------------------------------------------
    // 外部属性方法
    // -----------------------------------------------------------------------------------

    @Override
    public final void setMuted(boolean muted) {
        this.muted = muted;
        // Muting stops the current prompt at once; unmuting does not replay anything.
        if (this.muted) {
            stop();
        }
    }

    @Override
    public final boolean isMuted() {
        return muted;
    }

    // -----------------------------------------------------------------------------------
    // 内部逻辑方法
    // -----------------------------------------------------------------------------------

    private static int durationFor(Sounds.Sound sound) {
        // Estimated length in milliseconds of each prompt, used until the player reports the real
        // duration; DING and any other sound get 200.
        if (sound == Sounds.Sound.POS_PITCH_UP) {

            return 1620;
        }
        if (sound == Sounds.Sound.MOUTH) {

            return 1350;
        }
        if (sound == Sounds.Sound.POS_YAW) {

            return 1600;
        }
        if (sound == Sounds.Sound.BLINK) {

            return 1400;
        }
        if (sound == Sounds.Sound.DING) {

            return 200;
        }

        return 200;
    }
}
