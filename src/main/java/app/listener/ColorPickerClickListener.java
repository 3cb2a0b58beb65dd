/*
 * Each click builds and shows a new colour picker dialog with a bubble flag. Confirming applies
 * the chosen colour to the activity's DrawView, and cancelling closes the dialog through the
 * shared DismissListener.
 */
package app.listener;

import android.view.View;

import com.brivoria.whiteboard.R;
import com.brivoria.whiteboard.activity.MainActivity;
import com.brivoria.whiteboard.support.DrawView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.flag.BubbleFlag;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

public final class ColorPickerClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        ColorPickerDialog.Builder pickerBuilder = new ColorPickerDialog.Builder(activity);
        pickerBuilder.setTitle("ColorPicker Dialog");
        ColorPickerView pickerView = pickerBuilder.getColorPickerView();
        // The preference name is set only when the builder returns a picker view.
        if (pickerView != null) pickerView.setPreferenceName("Test");
        // MyView is looked up when a colour is selected, not when the dialog is built.
        ColorEnvelopeListener colorListener = new ColorEnvelopeListener() {
            @Override
            public final void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                ((DrawView) activity.findCachedView(R.id.MyView)).setColor(envelope.getColor());
            }
        };
        pickerBuilder.setPositiveButton("confirm", colorListener);
        pickerBuilder.setNegativeButton("cancel", DismissListener.instance);

        pickerBuilder.getColorPickerView().setFlagView(new BubbleFlag(activity));
        // No dialog is reused, so every click creates a fresh builder and dialog.
        pickerBuilder.create().show();
    }

    public ColorPickerClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
