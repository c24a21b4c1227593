package com.bytedance.volc.vod.scenekit.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.luojilab.video.subtitle.core.IMediaProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the caption of the moment: the caption file (SRT or WebVTT, from a URL or a local path) is
 * read off the main thread, then the text follows the media proxy's position a few times a second.
 */
public class SubtitleView extends AppCompatTextView {
    private static final long TICK_MS = 200;
    private static final Pattern TIME = Pattern.compile("(?:(\\d+):)?(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

    static final class Cue {
        final long start;
        final long end;
        final String text;

        Cue(long start, long end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IMediaProxy mMediaProxy;
    private volatile List<Cue> mCues = Collections.emptyList();
    private String mPath;
    private int mLoadGeneration;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            IMediaProxy proxy = mMediaProxy;
            if (proxy != null) {
                Cue cue = find(mCues, proxy.getCurrentPosition());
                CharSequence text = cue == null ? "" : cue.text;
                if (!TextUtils.equals(getText(), text)) {
                    setText(text);
                }
            }
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public SubtitleView(Context context) {
        super(context);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMediaProxy(IMediaProxy proxy) {
        mMediaProxy = proxy;
    }

    /**
     * Loads the captions at path (the same path again keeps the loaded ones) and starts following
     * the media proxy. type names the caption kind; the format is told from the file itself.
     */
    public void setSubtitlePath(String path, String type) {
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
        if (TextUtils.equals(path, mPath) && !mCues.isEmpty()) {
            return;
        }
        mPath = path;
        mCues = Collections.emptyList();
        final int generation = ++mLoadGeneration;
        if (TextUtils.isEmpty(path)) return;
        new Thread(() -> {
            List<Cue> cues;
            try (InputStream in = open(path)) {
                cues = parse(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
            } catch (Exception e) {
                cues = Collections.emptyList();
            }
            final List<Cue> loaded = cues;
            mHandler.post(() -> {
                if (generation == mLoadGeneration) {
                    mCues = loaded;
                }
            });
        }, "subtitle-loader").start();
    }

    private static InputStream open(String path) throws Exception {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            return connection.getInputStream();
        }
        return new FileInputStream(new File(path.startsWith("file://") ? path.substring(7) : path));
    }

    /**
     * Reads SRT or WebVTT cues: a line "start --> end" then the text lines up to a blank line.
     */
    static List<Cue> parse(BufferedReader reader) throws java.io.IOException {
        List<Cue> cues = new ArrayList<>();
        String line;
        long start = -1;
        long end = -1;
        StringBuilder text = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            String trimmed = line.trim();
            int arrow = trimmed.indexOf("-->");
            if (arrow >= 0) {
                if (start >= 0 && text.length() > 0) {
                    cues.add(new Cue(start, end, text.toString()));
                }
                text.setLength(0);
                start = parseTime(trimmed.substring(0, arrow));
                end = parseTime(trimmed.substring(arrow + 3));
            } else if (trimmed.isEmpty()) {
                if (start >= 0 && text.length() > 0) {
                    cues.add(new Cue(start, end, text.toString()));
                }
                start = -1;
                text.setLength(0);
            } else if (start >= 0) {
                if (text.length() > 0) text.append('\n');
                text.append(trimmed);
            }
        }
        if (start >= 0 && text.length() > 0) {
            cues.add(new Cue(start, end, text.toString()));
        }
        return cues;
    }

    private static long parseTime(String s) {
        Matcher m = TIME.matcher(s);
        if (!m.find()) return -1;
        long hours = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
        long minutes = Long.parseLong(m.group(2));
        long seconds = Long.parseLong(m.group(3));
        String msText = m.group(4);
        long ms = Long.parseLong(msText);
        for (int i = msText.length(); i < 3; i++) ms *= 10;
        return ((hours * 60 + minutes) * 60 + seconds) * 1000 + ms;
    }

    static Cue find(List<Cue> cues, long position) {
        for (Cue cue : cues) {
            if (position >= cue.start && position < cue.end) return cue;
        }
        return null;
    }

    /**
     * Stops following the player and forgets the captions.
     */
    public void destroy() {
        mHandler.removeCallbacks(mTick);
        mLoadGeneration++;
        mCues = Collections.emptyList();
        mPath = null;
        mMediaProxy = null;
        setText("");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPath != null) {
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mTick);
    }
}
