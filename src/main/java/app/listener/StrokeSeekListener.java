/*
 * Applies the seek bar's progress as the stroke size. Each change, whether from the user or from
 * code, updates the DrawView, the size label, the activity's stored default and a sample text.
 */
package app.listener;

import android.annotation.SuppressLint;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivoria.whiteboard.R;
import com.brivoria.whiteboard.activity.MainActivity;
import com.brivoria.whiteboard.support.DrawView;

/**
 * Used in [MainActivity] when setting the stroke size.
 */
public final class StrokeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Do Nothing here..
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Do Nothing here..
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ((DrawView) activity.findCachedView(R.id.MyView)).setStrokeWidth((float) progress);
        TextView strokeSizeTextView = (TextView) activity.findCachedView(R.id.sktxt);
        strokeSizeTextView.setText(String.valueOf(progress));
        // For example, progress 12 gives stroke width 12f, the label "12", a stored default of 12
        // and a sample text size of 12 sp.
        activity.defaultStrokeWidth = progress;
        TextView sizeEgTextView = (TextView) activity.findCachedView(R.id.tv_demo);
        sizeEgTextView.setTextSize((float) progress);
    }

    public StrokeSeekListener(MainActivity activity) {
        this.activity = activity;
    }
}
