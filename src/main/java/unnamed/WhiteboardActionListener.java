/*
 * Dispatches clicks on the whiteboard screen by an action code fixed at construction, casting the
 * host to MainActivity and reaching views through its findCachedView. Most codes work on the
 * DrawView under R.id.MyView. Stroke undo and redo replay the paths list onto drawCanvas over the
 * last page background, and page moves shift bitmap snapshots between the previousPages and
 * nextPages stacks while moving cursor. Other codes drive the text preview, tool choice, toolbar,
 * canvas save and image pick. Host fields such as isHeightLocked, isToolbarShifted and
 * defaultStrokeWidth are read and set by several codes, so results depend on earlier clicks.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivoria.whiteboard.R;
import com.brivoria.whiteboard.activity.MainActivity;
import com.brivoria.whiteboard.support.DrawView;
import gallery.adapter.PathStroke;

import lombok.SneakyThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class WhiteboardActionListener implements View.OnClickListener {
    /**
     * action picks the switch branch. host must be a MainActivity, since every branch casts it.
     */
    public WhiteboardActionListener(int i, Object obj) {
        this.action = i;
        this.host = obj;
    }

    /**
     * SneakyThrows lets the checked IOException from file creation and writing in code 23 leave
     * onClick without being declared, so a failed save throws out of the click handler.
     */
    @SneakyThrows
    @Override
    public final void onClick(View p1) {
        switch (this.action) {
            case 0:
                // Closes the text tool without stamping: both text bars are hidden and the scroll
                // bar returns. The lock that code 7 sets is released, so code 7's next click opens
                // the input dialog again.
                var that = ((MainActivity) host);
                RelativeLayout textBar = (RelativeLayout) that.findCachedView(R.id.text_bar);
                textBar.setVisibility(View.GONE);
                LinearLayout textMenu = (LinearLayout) that.findCachedView(R.id.text_bar_menu);
                textMenu.setVisibility(View.GONE);

                ScrollView scrollBar = (ScrollView) that.findCachedView(R.id.scrollbar);
                scrollBar.setVisibility(View.VISIBLE);

                ((MainActivity) host).isHeightLocked = false;
                break;
            case 1:
                DrawView mDrawView = (DrawView) ((MainActivity) host).findCachedView(R.id.MyView);
                View view4 = ((MainActivity) host).findCachedView(R.id.tv_demo);
                // Renders the laid-out text preview into a bitmap of its own size. createBitmap
                // throws IllegalArgumentException if the preview has zero width or height, so it
                // must already be measured.
                Bitmap bitmap = Bitmap.createBitmap(view4.getWidth(), view4.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view4.draw(canvas);

                // The preview's top-left corner lands at the host's lastX and lastY, and the text
                // becomes pixels on drawCanvas rather than an entry in paths.
                mDrawView.drawCanvas.drawBitmap(bitmap, ((MainActivity) host).lastX, ((MainActivity) host).lastY, null);

                View view2 = ((MainActivity) host).findCachedView(R.id.text_bar);
                view2.setVisibility(View.GONE);

                View view3 = ((MainActivity) host).findCachedView(R.id.text_bar_menu);
                view3.setVisibility(View.GONE);

                ((MainActivity) host).isHeightLocked = false;

                break;
            case 2:
                // Codes 2 to 4 differ only in the alignment they set: start, center or end.
                TextView tv_demo = (TextView) ((MainActivity) host).findCachedView(R.id.tv_demo);

                // Setting the text again redraws the preview with the stored textContent.
                tv_demo.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                tv_demo.setText(((MainActivity) host).textContent);
                break;
            case 3:
                TextView tv_demo2 = (TextView) ((MainActivity) host).findCachedView(R.id.tv_demo);
                tv_demo2.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                tv_demo2.setText(((MainActivity) host).textContent);
                break;
            case 4:
                TextView tv_demo4 = (TextView) ((MainActivity) host).findCachedView(R.id.tv_demo);
                tv_demo4.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

                tv_demo4.setText(((MainActivity) host).textContent);
                break;
            case 5:

                TextView tv_demo6 = (TextView) ((MainActivity) host).findCachedView(R.id.tv_demo);

                // Toggles bold. Objects.equals tolerates a null typeface, and any non-bold face
                // becomes bold.
                if (!Objects.equals(tv_demo6.getTypeface(), Typeface.defaultFromStyle(Typeface.BOLD))) {
                    tv_demo6.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tv_demo6.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                tv_demo6.setText(((MainActivity) host).textContent);
                break;
            case 6:
                // Presets width 15: defaultStrokeWidth is what code 21 later applies to the
                // DrawView, and the seek bar is moved to match. This code does not change the
                // DrawView's own stroke width.
                var skBar = ((MainActivity) host).findCachedView(R.id.skbar);
                skBar.setVisibility(View.VISIBLE);

                ((MainActivity) host).defaultStrokeWidth = 15;
                SeekBar sk = (SeekBar) ((MainActivity) host).findCachedView(R.id.seek_bar);

                sk.setProgress(15);
                break;
            case 7:
                // Toggles the text tool on isHeightLocked: the first click opens the input dialog
                // and locks, and the next hides the text bar and unlocks. Codes 0 and 1 also
                // unlock, so after either of them this code opens the dialog again.
                if (!((MainActivity) host).isHeightLocked) {
                    ((MainActivity) host).showTextInputDialog();
                    ((MainActivity) host).isHeightLocked = true;
                } else {
                    RelativeLayout text_bar4 = (RelativeLayout) ((MainActivity) host).findCachedView(R.id.text_bar);
                    text_bar4.setVisibility(View.GONE);
                    ((MainActivity) host).isHeightLocked = false;
                }
                break;
            case 8:
                // Slides the button bar by 40 times the host's density, left when shifting and
                // right when restoring, e.g. 80 with density 2.0. xBy is relative, so the bar
                // returns to its start only because the flag makes the two moves alternate. The
                // menu icon is swapped in step with the flag. The animation starts on the next
                // frame, so the 600 ms duration set after xBy still applies.
                if (!((MainActivity) host).isToolbarShifted) {
                    ((MainActivity) host).isToolbarShifted = true;
                    ViewPropertyAnimator btn_bar = ((LinearLayout) ((MainActivity) host).findCachedView(R.id.btn_bar)).animate().xBy(-40 * ((MainActivity) host).density);
                    btn_bar.setDuration(600);

                    ((ImageView) ((MainActivity) host).findCachedView(R.id.menu_main)).setImageDrawable(((MainActivity) host).getResources().getDrawable(R.drawable.ic_baseline_arrow_forward_ios_24));

                } else {

                    ((MainActivity) host).isToolbarShifted = false;
                    ViewPropertyAnimator btn_bar = ((LinearLayout) ((MainActivity) host).findCachedView(R.id.btn_bar)).animate().xBy(40 * ((MainActivity) host).density);
                    btn_bar.setDuration(600);
                    ((ImageView) ((MainActivity) host).findCachedView(R.id.menu_main)).setImageDrawable(((MainActivity) host).getResources().getDrawable(R.drawable.ic_baseline_arrow_back_ios_new_24));
                }
                break;
            case 9:
                // Starts a new blank page: strokes, undo history and page backgrounds are dropped,
                // the current view is snapshotted onto previousPages, and drawCanvas is wiped.
                // nextPages is left as it is.
                DrawView view = (DrawView) ((MainActivity) host).findCachedView(R.id.MyView);
                view.paths.clear();
                view.undonePaths.clear();

                if (!view.pageBackgrounds.isEmpty()) {
                    view.pageBackgrounds.clear();
                }

                // The snapshot is taken before drawCanvas is cleared, so it holds what the view
                // renders at this moment. The CLEAR fill leaves the new bitmap transparent
                // wherever the view draws nothing.
                Bitmap bitmap3 = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c2 = new Canvas(bitmap3);
                c2.drawColor(0, PorterDuff.Mode.CLEAR);
                view.draw(c2);
                view.previousPages.add(bitmap3);
                // cursor goes up with every page pushed onto previousPages, here and in code 10,
                // and down in code 11.
                view.marker++;
                view.cursor++;
                Toast.makeText(view.getContext(), "New Page", Toast.LENGTH_SHORT).show();

                view.drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

                view.resetDrawing();
                view.currentPath.reset();

                // The page label is rebuilt as cp/mp from getCp and getMp, so cp 3 and mp 3 give
                // "3/3". Codes 10 and 11 build it the same way.
                int cp = ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).getCp();
                int mp = ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).getMp();
                StringBuilder ab = new StringBuilder();
                ab.append(cp);
                ab.append("/");
                ab.append(mp);
                TextView textView = (TextView) ((MainActivity) host).findCachedView(R.id.page_no);
                textView.setText(ab.toString());
                break;

            case 10:
                DrawView view12 = (DrawView) ((MainActivity) host).findCachedView(R.id.MyView);
                // Moves forward a page: the last nextPages entry becomes the page background and
                // is drawn at 0,0 onto the wiped canvas, while a snapshot of the page being left
                // is pushed onto previousPages. The entry is removed only after it has been drawn.
                // The isEmpty guard keeps last and removeLast from throwing
                // NoSuchElementException.
                if (!view12.nextPages.isEmpty()) {
                    view12.paths.clear();
                    view12.undonePaths.clear();
                    Bitmap bitmap2 = CollectionsKt.last(view12.nextPages);
                    if (!view12.pageBackgrounds.isEmpty()) {
                        view12.pageBackgrounds.clear();
                    }
                    // pageBackgrounds is cleared first, so after this add it holds exactly one
                    // bitmap, the one undo and redo redraw under the strokes.
                    view12.pageBackgrounds.add(bitmap2);
                    Bitmap snapshot = Bitmap.createBitmap(view12.getWidth(), view12.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(snapshot);
                    c.drawColor(0, PorterDuff.Mode.CLEAR);
                    view12.draw(c);
                    view12.previousPages.add(snapshot);
                    view12.drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    view12.resetDrawing();
                    view12.currentPath.reset();
                    view12.drawCanvas.drawBitmap(bitmap2, 0, 0, null);
                    CollectionsKt.removeLast(view12.nextPages);
                    view12.cursor++;

                } else {
                    Toast.makeText(view12.getContext(), "No next page", Toast.LENGTH_SHORT).show();
                }
                // The label is refreshed whether or not a page was moved.
                int cp2 = ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).getCp();
                int mp2 = ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).getMp();
                StringBuilder sb = new StringBuilder();
                sb.append(cp2);
                sb.append("/");
                sb.append(mp2);
                TextView textView2 = (TextView) ((MainActivity) host).findCachedView(R.id.page_no);
                textView2.setText(sb.toString());
                break;
            case 11:
                DrawView view1 = (DrawView) ((MainActivity) host).findCachedView(R.id.MyView);
                // Mirrors code 10 in the other direction: the last previousPages entry becomes the
                // background, the page being left goes onto nextPages, and cursor drops by one.
                // One back move followed by one forward move hands the same snapshot between the
                // two stacks.
                if (!view1.previousPages.isEmpty()) {
                    view1.paths.clear();
                    view1.undonePaths.clear();
                    Bitmap previousBitmap = CollectionsKt.last(view1.previousPages);
                    if (!view1.pageBackgrounds.isEmpty()) {
                        view1.pageBackgrounds.clear();
                    }
                    view1.pageBackgrounds.add(previousBitmap);
                    Bitmap bitmap2 = Bitmap.createBitmap(view1.getWidth(), view1.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(bitmap2);
                    c.drawColor(0, PorterDuff.Mode.CLEAR);
                    view1.draw(c);
                    view1.nextPages.add(bitmap2);
                    view1.drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    view1.resetDrawing();
                    view1.currentPath.reset();
                    view1.drawCanvas.drawBitmap(previousBitmap, 0, 0, null);
                    CollectionsKt.removeLast(view1.previousPages);
                    view1.cursor--;
                } else {
                    Toast.makeText(view1.getContext(), "No previous page", Toast.LENGTH_SHORT).show();
                }
                int cp3 = ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).getCp();
                int mp3 = ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).getMp();
                StringBuilder sb2 = new StringBuilder();
                sb2.append(cp3);
                sb2.append("/");
                sb2.append(mp3);
                TextView textView3 = (TextView) ((MainActivity) host).findCachedView(R.id.page_no);
                textView3.setText(sb2.toString());
                break;
            case 12:
                View drawer5 = ((MainActivity) host).findCachedView(R.id.page_bar);
                drawer5.setVisibility(View.VISIBLE);
                break;
            case 13:
                View drawer4 = ((MainActivity) host).findCachedView(R.id.drawer);
                drawer4.setVisibility(View.VISIBLE);
                break;
            // Codes 14 to 17 select shape drawing with shapeType 1 to 4, stroke width 6 and the
            // eraser off. defaultStrokeWidth is also set to 6, so a later brush pick in code 21
            // keeps that width.
            case 14:
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).setErase(false);
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).setStrokeWidth(6f);
                ((MainActivity) host).defaultStrokeWidth = 6;
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).shapeMode = true;
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).shapeType = 1;
                break;
            case 15:
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).setErase(false);
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).setStrokeWidth(6f);
                ((MainActivity) host).defaultStrokeWidth = 6;
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).shapeMode = true;
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).shapeType = 2;
                break;
            case 16:
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).setErase(false);
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).setStrokeWidth(6f);
                ((MainActivity) host).defaultStrokeWidth = 6;
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).shapeMode = true;
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).shapeType = 3;
                break;
            case 17:
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).setErase(false);
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).setStrokeWidth(6f);
                ((MainActivity) host).defaultStrokeWidth = 6;
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).shapeMode = true;
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).shapeType = 4;
                break;
            case 18:
                // Undo moves the last stroke from paths to undonePaths. The page is then rebuilt
                // by clearing drawCanvas, drawing the newest page background and replaying every
                // remaining stroke. With no strokes nothing happens.
                DrawView em2 = (DrawView) ((MainActivity) host).findCachedView(R.id.MyView);
                if (em2.paths.size() > 0) {
                    em2.drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    em2.undonePaths.add(em2.paths.removeLast());
                    if (!em2.pageBackgrounds.isEmpty()) {
                        Bitmap bitmap6 = CollectionsKt.last(em2.pageBackgrounds);
                        em2.drawCanvas.drawBitmap(bitmap6, 0, 0, null);
                    }
                    for (PathStroke pathStroke : em2.paths) {
                        // Each stroke is drawn with its own color, width and xfermode on the
                        // shared strokePaint. Width and color go back to brushSize and
                        // currentColor after each one, so the paint matches the live brush.
                        em2.strokePaint.setColor(pathStroke.color);
                        em2.strokePaint.setStrokeWidth(pathStroke.strokeWidth);
                        em2.strokePaint.setXfermode(pathStroke.xfermode);
                        em2.drawCanvas.drawPath(pathStroke.path, em2.strokePaint);
                        em2.strokePaint.setStrokeWidth(em2.brushSize);
                        em2.strokePaint.setColor(em2.currentColor);


                    }
                    // The paint is returned to the current mode: CLEAR while erasing, none
                    // with the brush.
                    em2.setErase(em2.eraseMode);
                    em2.invalidate();
                }
                break;
            case 19:
                // Redo mirrors undo: the last undone stroke returns to paths and the same full
                // replay follows. With an empty undonePaths nothing happens.
                DrawView cm2 = (DrawView) ((MainActivity) host).findCachedView(R.id.MyView);
                if (cm2.undonePaths.size() > 0) {
                    cm2.drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    cm2.paths.add(cm2.undonePaths.removeLast());
                    if (!cm2.pageBackgrounds.isEmpty()) {
                        Bitmap bitmap6 = CollectionsKt.last(cm2.pageBackgrounds);
                        cm2.drawCanvas.drawBitmap(bitmap6, 0, 0, null);
                    }
                    for (PathStroke pathStroke : cm2.paths) {
                        cm2.strokePaint.setColor(pathStroke.color);
                        cm2.strokePaint.setStrokeWidth(pathStroke.strokeWidth);
                        cm2.strokePaint.setXfermode(pathStroke.xfermode);
                        cm2.drawCanvas.drawPath(pathStroke.path, cm2.strokePaint);
                        cm2.strokePaint.setStrokeWidth(cm2.brushSize);
                        cm2.strokePaint.setColor(cm2.currentColor);


                    }
                    cm2.setErase(cm2.eraseMode);
                    cm2.invalidate();
                }
                break;
            case 20:
                // Clears the current page only: canvas, current path, backgrounds, strokes and
                // undo history are dropped, while previousPages, nextPages and cursor stay as they
                // are.
                DrawView bm = (DrawView) ((MainActivity) host).findCachedView(R.id.MyView);
                bm.drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                bm.currentPath.reset();
                bm.pageBackgrounds.clear();
                bm.paths.clear();
                bm.undonePaths.clear();
                bm.resetDrawing();
                bm.invalidate();
                break;

            // Returns to the freehand brush: shape mode off, shapeType back to 1, eraser off, and
            // the DrawView width restored from defaultStrokeWidth, which codes 6 and 14 to 17 set.
            // The seek bar is synced to that value and shown.
            case 21:
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).shapeMode = false;
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).shapeType = 1;
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).setErase(false);
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).setStrokeWidth(((MainActivity) host).defaultStrokeWidth);
                SeekBar sk3 = (SeekBar) ((MainActivity) host).findCachedView(R.id.seek_bar);
                sk3.setProgress(((MainActivity) host).defaultStrokeWidth);
                View skBar2 = ((MainActivity) host).findCachedView(R.id.skbar);
                skBar2.setVisibility(View.VISIBLE);
                break;

            // Eraser: width 100 goes only to the DrawView and defaultStrokeWidth is left alone, so
            // code 21 brings back the earlier brush width. The seek bar position is not changed
            // here.
            case 22:
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).shapeMode = false;
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).shapeType = 1;
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).setErase(true);
                ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).setStrokeWidth(100f);
                View skBar41 = ((MainActivity) host).findCachedView(R.id.skbar);
                skBar41.setVisibility(View.VISIBLE);
                break;
            case 23:
                // Round-trips the drawing through lossless PNG bytes to get a decoded bitmap with
                // its own pixels, then writes that bitmap as a JPEG at quality 100.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap viewBitmap = ((DrawView) ((MainActivity) host).findCachedView(R.id.MyView)).getBitmap();
                viewBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] byteArray = baos.toByteArray();
                Bitmap mBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                String state;
                state = Environment.getExternalStorageState();

                // Saves only when the external storage state is "mounted", the value of
                // Environment.MEDIA_MOUNTED. In any other state the click does nothing and shows
                // no message.
                if ((state == null ? false : state.equalsIgnoreCase("mounted"))) {
                    Toast.makeText((MainActivity) host, "Image Save", Toast.LENGTH_SHORT).show();

                    File file = Environment.getExternalStoragePublicDirectory(((MainActivity) host).savePath);
                    Calendar calendar = Calendar.getInstance();

                    // The file name has 14 digits, day first. HH is the 24-hour field.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");

                    // The timestamp is also kept in the host's currentText as the name of the
                    // latest save.
                    String dateTimeFormat = simpleDateFormat.format(calendar.getTime());

                    ((MainActivity) host).currentText = dateTimeFormat;
                    File photo = new File(file, ((MainActivity) host).currentText + ".jpg");
                    // createNewFile returns false for an existing file, and the stream then
                    // overwrites it. Two saves within the same second therefore share one name,
                    // and the later one replaces the earlier.
                    photo.createNewFile();
                    // try-with-resources closes the stream after the flush, and also when compress
                    // throws.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(photo)) {
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                    }

                }
                break;
            case 24:
                // Opens a system picker for any image type. The choice comes back to the host's
                // onActivityResult under imageRequestCode.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                ((MainActivity) host).startActivityForResult(intent, ((MainActivity) host).imageRequestCode);
                break;
            // Any other code ends in a NullPointerException, since throwing null raises one.
            default:
                throw null;
        }
    }

    public final int action;
    public final Object host;
}
