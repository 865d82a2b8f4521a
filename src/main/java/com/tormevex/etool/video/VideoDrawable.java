/*
 * Names the player's drawable resources; toDrawable resolves each one against the context it is
 * given.
 */
package com.tormevex.etool.video;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tormevex.etool.R;

/**
 * The player's own art: a plain shape each.
 */
public enum VideoDrawable {
    VIDEO_PLAY(R.drawable.video_play),
    VIDEO_CLOSE(R.drawable.video_close),
    VIDEO_FULLSCREEN(R.drawable.video_fullscreen),
    VIDEO_BOTTOM_BG(R.drawable.video_bottom_bg);

    private final int resId;

    VideoDrawable(int resId) {
        this.resId = resId;
    }

    public Drawable toDrawable(Context context) {
        // The drawable is fetched from the context's resources on every call.
        return context.getResources().getDrawable(resId);
    }
}
