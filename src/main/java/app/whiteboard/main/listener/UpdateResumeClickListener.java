package app.whiteboard.main.listener;

import android.app.Dialog;
import android.app.PendingIntent;

import com.brivoria.whiteboard.activity.SelectActivity;

/**
 * OK of the dialog that resumes an update already in progress; it acts as UpdateDialogClickListener.
 */
public final class UpdateResumeClickListener extends UpdateDialogClickListener {
    public UpdateResumeClickListener(SelectActivity activity, PendingIntent updateIntent, Dialog dialog) {
        super(activity, updateIntent, dialog);
    }
}
