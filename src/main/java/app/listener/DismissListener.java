/*
 * Closes the dialog whichever button was pressed, and one stateless shared instance serves every
 * caller.
 */
package app.listener;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener instance = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
