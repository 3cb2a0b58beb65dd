/*
 * Handles clicks for two on/off toggles on a MainActivity, picked by mode: inter-word
 * justification of the tv_demo text, and the pen on the drawing view. The activity and a shared
 * MutableBoolean come in through the constructor, and each click reads the flag, flips it and
 * updates the views to match.
 */
package unnamed;

import android.os.Build;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.checks.MutableBoolean;
import app.checks.NullChecks;
import com.brivoria.whiteboard.R;
import com.brivoria.whiteboard.activity.MainActivity;
import com.brivoria.whiteboard.support.DrawView;

public final class ToggleClickListener implements View.OnClickListener {
	// 0 toggles text justification, 1 toggles the pen
	public final int mode;
	/**
	 * Cast to MainActivity on every click, so it must be one.
	 */
	public final Object activity;
	/**
	 * A MutableBoolean shared with the caller, whose value records the current toggle position.
	 */
	public final Object state;

	@Override
	public final void onClick(View view) {
		switch (this.mode) {
			case 0:
				// Justification modes need API 26, so older devices skip the toggle but still
				// refresh the text below.
				if (Build.VERSION.SDK_INT >= 26) {
					MutableBoolean justifyTextToggle = (MutableBoolean) this.state;
					if (!justifyTextToggle.value) {
						justifyTextToggle.value = true;
						TextView textView = (TextView) ((MainActivity) this.activity).findCachedView(R.id.tv_demo);
						NullChecks.requireNonNullWithMessage(textView, "tv_demo");
						textView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
					} else {
						justifyTextToggle.value = false;
						TextView textView = (TextView) ((MainActivity) this.activity).findCachedView(R.id.tv_demo);
						NullChecks.requireNonNullWithMessage(textView, "tv_demo");
						textView.setJustificationMode(Layout.JUSTIFICATION_MODE_NONE);
					}
				}
				// Runs on every mode 0 click, resetting tv_demo's text to the activity's
				// textContent.
				TextView textView3 = (TextView) ((MainActivity) this.activity).findCachedView(R.id.tv_demo);
				NullChecks.requireNonNullWithMessage(textView3, "tv_demo");
				textView3.setText(((MainActivity) this.activity).textContent);
				return;
			case 1:
				MutableBoolean penToggleStateBooleanRef = (MutableBoolean) this.state;
				// False means the pen is off, so turn it on and show the icon without the cross.
				if (!penToggleStateBooleanRef.value) {
					penToggleStateBooleanRef.value = true;
					((DrawView) ((MainActivity) this.activity).findCachedView(R.id.MyView)).penEnabled = true;
					((ImageView) ((MainActivity) this.activity).findCachedView(R.id.show_pen)).setImageDrawable(((MainActivity) this.activity).getResources().getDrawable(R.drawable.ripple_effect_pen_no_cross, null));
					return;
				}
				// The flag was true, so switch the pen off and show the crossed-out pen icon.
				penToggleStateBooleanRef.value = false;
				((DrawView) ((MainActivity) this.activity).findCachedView(R.id.MyView)).penEnabled = false;
				((ImageView) ((MainActivity) this.activity).findCachedView(R.id.show_pen)).setImageDrawable(((MainActivity) this.activity).getResources().getDrawable(R.drawable.ripple_effect_pen_cross, null));
				return;
			default:
				// Any mode other than 0 or 1 ends in a NullPointerException here.
				throw null;
		}
	}

	/**
	 * Arguments are stored in order as mode, activity and state.
	 */
	public ToggleClickListener(int i, Object obj, Object obj2) {
		this.mode = i;
		this.activity = obj;
		this.state = obj2;
	}
}
