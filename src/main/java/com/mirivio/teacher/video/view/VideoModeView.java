package com.mirivio.teacher.video.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirivio.teacher.video.R;

/**
 * The choices of a player popup as views mode1..mode3: for mode 1 the definitions (smooth,
 * normal, high), for mode 2 the speeds (1.0, 1.5, 2.0). The current option (1..3) is marked
 * selected; a tap reports the chosen view's id to the listener.
 */
public class VideoModeView extends FrameLayout implements View.OnClickListener {

    public interface OnItemSelectListener {
        void onItemDisplaySelect(int viewId);

        void onItemSpeedSelect(int viewId);
    }

    private final int mode;
    private OnItemSelectListener listener;

    public VideoModeView(Context context, int currentOption, int mode) {
        super(context);
        this.mode = mode;
        LayoutInflater.from(context).inflate(R.layout.video_mode_view, this);
        int[] ids = {R.id.mode1, R.id.mode2, R.id.mode3};
        int[] texts = mode == 1
                ? new int[]{R.string.play_display_smooth, R.string.play_display_normal, R.string.play_display_pressed}
                : new int[]{R.string.play_speed_1_0f, R.string.play_speed_1_5f, R.string.play_speed_2_0f};
        for (int i = 0; i < ids.length; i++) {
            TextView item = findViewById(ids[i]);
            item.setText(texts[i]);
            item.setSelected(i + 1 == currentOption);
            item.setOnClickListener(this);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (mode == 1) {
            listener.onItemDisplaySelect(v.getId());
        } else {
            listener.onItemSpeedSelect(v.getId());
        }
    }
}
