/*
 * Handles the confirm button of an update dialog: it dismisses the dialog, then starts the update
 * intent's sender for a result tagged with the activity's update request code. If the sender can
 * no longer be sent, it logs the error instead of throwing.
 */
package app.whiteboard.main.listener;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.util.Log;
import android.view.View;

import com.brivoria.whiteboard.activity.SelectActivity;

/**
 * OK of the update dialog: closes it and starts the update flow, whose answer comes back to
 * SelectActivity.onActivityResult under updateRequestCode.
 */
public class UpdateDialogClickListener implements View.OnClickListener {
    public final SelectActivity activity;
    public final PendingIntent updateIntent;
    public final Dialog dialog;

    public UpdateDialogClickListener(SelectActivity activity, PendingIntent updateIntent, Dialog dialog) {
        this.activity = activity;
        this.updateIntent = updateIntent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissing comes first, so the dialog closes even when starting the update fails.
        dialog.dismiss();
        try {
            // A null fill-in intent and zero flag masks send the intent exactly as it was built.
            activity.startIntentSenderForResult(updateIntent.getIntentSender(), activity.updateRequestCode, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Log.e(activity.tag, "Update could not be started", e);
        }
    }
}
