package app.listener;

import android.view.View;

import androidx.appcompat.app.AlertController;

import com.brivoria.whiteboard.R;
import com.brivoria.whiteboard.activity.MainActivity;
import com.brivoria.whiteboard.support.DrawView;
import com.skydoves.colorpickerview.ColorPickerView;

public final class ColorPickerClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        // Every click builds and shows a new dialog; nothing is kept between clicks.
        g.f.a.f_2 pickerBuilder = new g.f.a.f_2(activity);
        AlertController.b builder = pickerBuilder.a;
        builder.d = "ColorPicker Dialog";
        ColorPickerView pickerView = pickerBuilder.d;
        if (pickerView != null) pickerView.setPreferenceName("Test");
        g.f.a.m.a colorListener = new g.f.a.m.a() {
            // fromUser is ignored, so every reported color is applied to the canvas at once.
            @Override
            public final void b(g.f.a.b envelope, boolean fromUser) {
                ((DrawView) activity.findCachedView(R.id.MyView)).setColor(envelope.a);
            }
        };
        g.f.a.e_2 confirmListener = new g.f.a.e_2(pickerBuilder, colorListener);
        builder.f = "confirm";
        builder.g = confirmListener;
        // Cancel uses the shared DismissListener, which only closes the dialog.
        DismissListener dismissListener = DismissListener.instance;
        builder.h = "cancel";
        builder.i = dismissListener;
        g.f.a.f_2 builder2 = pickerBuilder;

        builder2.d.setFlagView(new g.f.a.l.a(activity));
        builder2.a().show();
    }

    public ColorPickerClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
