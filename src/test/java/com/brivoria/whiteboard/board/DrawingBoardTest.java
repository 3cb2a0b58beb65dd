/*
 * Exercises the drawing screen under Robolectric. It stores the ad-free preference, starts
 * MainActivity and feeds synthetic touches through the board's parent so they reach the DrawView.
 * Assertions read pixels from the composed bitmap, the committed drawLayer and the baseBitmap, as
 * well as the stroke, undo and page lists. Each helper click idles the main looper so that queued
 * animations and posts finish before the next step.
 */
package com.brivoria.whiteboard.board;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import com.brivoria.whiteboard.R;
import com.brivoria.whiteboard.activity.MainActivity;
import com.brivoria.whiteboard.support.DrawView;
import com.skydoves.colorpickerview.ColorPickerView;
import java.io.*;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DrawingBoardTest {
    MainActivity a;
    DrawView d;

    @Before public void start() { open(false); }

    /**
     * The preference is committed before the activity is built, so MainActivity reads it during
     * setup. A later call replaces both fields with a fresh activity.
     */
    void open(boolean adFree) {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("BillingActivity", 0).edit().putBoolean("adfree", adFree).commit();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        d = a.findViewById(R.id.MyView);
    }
    void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); }
    <T extends View> T v(int id) { return a.findViewById(id); }
    void click(int id) { v(id).performClick(); idle(); }
    boolean shown(int id) { return v(id).getVisibility() == View.VISIBLE; }
    // A touch on the activity's content, in its coordinates, reaches the view under the finger.
    void ev(int action, float x, float y) {
        // Actions 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP. The event is recycled
        // once it has been dispatched.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        ((View) d.getParent()).dispatchTouchEvent(e);
        e.recycle();
    }
    void drag(float x1, float y1, float x2, float y2) { ev(0, x1, y1); ev(2, x2, y2); ev(1, x2, y2); }
    void tap(float x, float y) { ev(0, x, y); ev(1, x, y); }
    /**
     * Ink means mostly opaque with a low red channel. Black strokes pass; white paper, transparent
     * pixels and the red text colour fail.
     */
    static boolean ink(int c) { return Color.alpha(c) > 128 && Color.red(c) < 128; }
    boolean ink(int x, int y) { return ink(d.getBitmap().getPixel(x, y)); }
    String toast() { return ShadowToast.getTextOfLatestToast(); }
    String page() { return ((TextView) v(R.id.page_no)).getText().toString(); }
    /**
     * The drawables are compared by constant state, which matches when the view shows that
     * resource.
     */
    boolean img(int id, int res) { return ((ImageView) v(id)).getDrawable().getConstantState() == a.getDrawable(res).getConstantState(); }

    @Test public void freehandStrokeAndTapDot() {
        drag(100, 300, 250, 300);
        // Finished strokes land in drawLayer. Twenty pixels below the line, the layer is still
        // transparent (0).
        assertEquals(Color.BLACK, d.drawLayer.getPixel(175, 300));
        assertEquals(0, d.drawLayer.getPixel(175, 320));
        tap(200, 400);
        assertEquals(Color.BLACK, d.drawLayer.getPixel(200, 401));
        // A tap without movement still leaves a dot, kept as its own path.
        assertEquals(2, d.paths.size());
    }

    @Test public void brushEraserAndSizeBar() {
        drag(60, 300, 260, 300);
        // The eraser opens the size bar at width 100. A vertical wipe at x 160 therefore clears x
        // 110 to 210, including x 120 but not x 70.
        click(R.id.erase);
        assertTrue(shown(R.id.skbar));
        assertEquals(100, d.strokePaint.getStrokeWidth(), 0);
        drag(160, 250, 160, 350);
        assertTrue(!ink(120, 300) && ink(70, 300));
        SeekBar seek = v(R.id.seek_bar);
        // Moving the bar updates its label, the default width, the text preview size and the
        // paint, and then hides the bar.
        seek.setProgress(20);
        assertEquals("20", ((TextView) v(R.id.sktxt)).getText().toString());
        assertEquals(20, a.defaultStrokeWidth);
        assertEquals(20, ((TextView) v(R.id.tv_demo)).getTextSize(), 0);
        assertEquals(20, d.strokePaint.getStrokeWidth(), 0);
        assertFalse(shown(R.id.skbar));
        click(R.id.brush);
        assertTrue(shown(R.id.skbar));
        drag(100, 100, 200, 100);
        // At width 20, a stroke along y 100 spans y 90 to 110, so y 108 is inked and y 112 is not.
        assertTrue(ink(150, 108) && !ink(150, 112));
        click(R.id.line);
        click(R.id.brush);
        assertEquals(6, seek.getProgress());
        ev(0, 100, 150); ev(2, 200, 150); ev(2, 200, 200); ev(1, 200, 200);
        // Back on the brush, the gesture is freehand. The ink follows the leg along y 150, not the
        // chord through (150,175), and at width 6 it stops before y 154.
        assertTrue(ink(150, 150) && !ink(150, 175) && !ink(150, 154));
    }

    @Test public void colourPickerConfirmAndCancel() {
        click(R.id.colorpick);
        AlertDialog dl = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("ColorPicker Dialog", ((TextView) dl.findViewById(R.id.alertTitle)).getText().toString());
        ColorPickerView p = dl.findViewById(R.id.colorPickerView);
        MotionEvent e = MotionEvent.obtain(0, 0, 0, 60, 150, 0);
        p.dispatchTouchEvent(e);
        e.setAction(1);
        p.dispatchTouchEvent(e);
        // OR-ing in 0xFF000000 makes the colour opaque, matching the stroke pixel compared later.
        int picked = p.getColor() | 0xFF000000;
        // Buttons -1 and -2 are the dialog's positive and negative buttons.
        assertEquals("confirm", dl.getButton(-1).getText().toString());
        dl.getButton(-1).performClick();
        idle();
        assertFalse(dl.isShowing());
        assertNotEquals(Color.BLACK, picked);
        drag(100, 300, 250, 300);
        assertEquals(picked, d.drawLayer.getPixel(175, 300));
        click(R.id.colorpick);
        dl = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("cancel", dl.getButton(-2).getText().toString());
        dl.getButton(-2).performClick();
        idle();
        assertFalse(dl.isShowing());
        assertEquals(picked, d.strokePaint.getColor());
    }

    /**
     * Builds a four-digit signature of ink at four probe points. For a box from (100,200) to
     * (200,260), (150,230) is its centre, (101,205) is near its top-left corner, (130,200) is on
     * its top edge and (100,260) is its bottom-left corner.
     */
    String shape(Bitmap b) {
        String s = "";
        for (int[] q : new int[][] {{150, 230}, {101, 205}, {130, 200}, {100, 260}}) s += ink(b.getPixel(q[0], q[1])) ? 1 : 0;
        return s;
    }

    @Test public void shapesPreviewThenDraw() {
        click(R.id.shape);
        assertTrue(shown(R.id.drawer));
        int[] ids = {R.id.line, R.id.circle, R.id.rectangle, R.id.tringle};
        String[] sig = {"1000", "0010", "0111", "0001"};
        for (int i = 0; i < 4; i++) {
            ((SeekBar) v(R.id.seek_bar)).setProgress(30);
            click(ids[i]);
            assertEquals(6, d.strokePaint.getStrokeWidth(), 0);
            assertEquals(6, a.defaultStrokeWidth);
            // While the finger is down, the shape shows only in the composed preview. The up event
            // commits it to drawLayer.
            ev(0, 100, 200); ev(2, 200, 260);
            assertEquals(sig[i], shape(d.getBitmap()));
            assertEquals("0000", shape(d.drawLayer));
            ev(1, 200, 260);
            assertEquals(sig[i], shape(d.drawLayer));
            // Clearing keeps each signature free of the previous shape.
            click(R.id.fab_clear);
        }
    }

    @Test public void undoRedoReplayStrokesOverPage() {
        drag(60, 100, 260, 100);
        // After a new page is added and the first page is shown again, an undo followed by a redo
        // still leaves the first stroke visible.
        click(R.id.add); click(R.id.prev);
        click(R.id.undo); click(R.id.redo);
        assertTrue(ink(100, 100));
        drag(60, 300, 260, 300);
        click(R.id.erase);
        drag(160, 250, 160, 350);
        click(R.id.brush);
        drag(60, 400, 260, 400);
        // A single undo removes only the latest stroke, at y 400. The line at y 300 keeps the gap
        // the eraser cut at x 160.
        click(R.id.undo);
        assertTrue(ink(100, 100) && ink(70, 300));
        assertFalse(ink(160, 300) || ink(100, 400));
        drag(60, 200, 260, 200);
        assertTrue(ink(100, 200));
        // A stroke drawn after the undo does not empty the redo list: redo still brings back the
        // line at y 400.
        click(R.id.redo);
        assertTrue(ink(100, 100) && ink(70, 300) && ink(100, 400));
        assertFalse(ink(160, 300));
        click(R.id.undo); click(R.id.undo); click(R.id.undo);
        click(R.id.redo);
        assertFalse(ink(160, 300));
        drag(60, 250, 260, 250);
        assertTrue(ink(100, 250));
        // Clearing empties the paths, the undone paths and the page backgrounds, so the redo and
        // undo that follow have nothing to act on.
        click(R.id.fab_clear);
        click(R.id.redo); click(R.id.undo);
        assertFalse(ink(100, 100) || ink(70, 300) || ink(100, 400));
        assertTrue(d.paths.isEmpty() && d.undonePaths.isEmpty() && d.pageBackgrounds.isEmpty());
    }

    @Test public void pagesAddPrevNext() {
        drag(60, 300, 260, 300);
        // On the first page, prev only toasts, and on the last page next does too; the count stays
        // unchanged.
        click(R.id.page_no_info);
        assertTrue(shown(R.id.page_bar));
        click(R.id.prev);
        assertEquals("No previous page", toast());
        assertEquals("1/1", page());
        assertTrue(ink(100, 300));
        click(R.id.add);
        assertEquals("New Page", toast());
        assertEquals("2/2", page());
        assertFalse(ink(100, 300));
        click(R.id.next);
        assertEquals("No next page", toast());
        assertEquals("2/2", page());
        drag(60, 200, 260, 200);
        click(R.id.prev);
        assertEquals("1/2", page());
        // Each page keeps its own strokes: switching pages swaps the line at y 300 with the one at
        // y 200.
        assertTrue(ink(100, 300) && !ink(100, 200));
        click(R.id.next);
        assertEquals("2/2", page());
        assertTrue(!ink(100, 300) && ink(100, 200));
    }

    @Test public void saveWritesJpegOfBoard() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/Whiteboard");
        dir.mkdirs();
        drag(60, 300, 260, 300);
        // Until external storage reports as mounted, save writes no file and shows no toast.
        click(R.id.save);
        assertNull(toast());
        assertEquals(0, dir.list().length);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(R.id.save);
        assertEquals("Image Save", toast());
        String name = dir.list()[0];
        // The name is the current day as ddMMyyyy, followed by six digits and .jpg.
        assertTrue(name, name.matches(new SimpleDateFormat("ddMMyyyy").format(new Date()) + "\\d{6}\\.jpg"));
        Bitmap b = BitmapFactory.decodeStream(new FileInputStream(new File(dir, name)));
        assertTrue(ink(b.getPixel(100, 300)));
        // The mask tolerates JPEG noise. A channel of 0xF0 or more becomes 0xFF, so any near-white
        // background passes, and the alpha channel is dropped.
        assertEquals(0xFFFFFF, b.getPixel(100, 200) & 0xF0F0F0 | 0x0F0F0F);
    }

    void pick(int color) {
        Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        Uri uri = Uri.parse("content://pics/" + color);
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
        click(R.id.image);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
        assertEquals("image/*", r.intent.getType());
        assertEquals(a.imageRequestCode, r.requestCode);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    @Test public void insertedPictureMovesResizesRotatesAndIsPlaced() {
        pick(Color.RED);
        Bitmap b = d.getBitmap();
        // The picture shows in the composed frame, with its top edge between y 98 and 101, but it
        // is kept out of baseBitmap until it is placed.
        assertTrue(b.getPixel(160, 101) == Color.RED && b.getPixel(102, 248) == Color.RED);
        assertTrue(b.getPixel(160, 98) == Color.WHITE && b.getPixel(98, 248) == Color.WHITE);
        assertEquals(0, d.baseBitmap.getPixel(102, 248));
        // A drag inside the picture moves it by the finger's travel, 10 across and 20 down.
        drag(150, 240, 160, 260);
        assertEquals(Color.RED, d.getBitmap().getPixel(112, 268));
        assertNotEquals(Color.RED, d.getBitmap().getPixel(102, 248));
        ev(0, 286, 246); ev(2, 306, 256); ev(1, 306, 256);
        d.getBitmap();
        assertEquals(220, d.rotatedBitmap.getWidth());
        assertEquals(160, d.rotatedBitmap.getHeight());
        tap(220, 200);
        assertEquals(Color.RED, d.getBitmap().getPixel(120, 330));
        // This tap places the picture: hasImage clears and its pixels move into baseBitmap, where
        // clearing then erases them.
        tap(246, 144);
        assertFalse(d.hasImage);
        assertEquals(Color.RED, d.baseBitmap.getPixel(120, 330));
        click(R.id.fab_clear);
        assertEquals(Color.WHITE, d.getBitmap().getPixel(120, 330));
        pick(Color.GREEN);
        assertEquals(Color.GREEN, d.getBitmap().getPixel(110, 290));
        // This tap drops the green picture without placing it, so the board is white again.
        tap(124, 124);
        assertFalse(d.hasImage);
        assertEquals(Color.WHITE, d.getBitmap().getPixel(110, 290));
        // Data that does not decode as an image adds no picture, and a cancelled pick shows the
        // Image Not Selected toast.
        Uri text = Uri.parse("content://pics/text");
        shadowOf(a.getContentResolver()).registerInputStream(text, new ByteArrayInputStream("not a picture".getBytes()));
        click(R.id.image);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(text));
        assertFalse(d.hasImage);
        click(R.id.image);
        r = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Image Not Selected", toast());
    }

    /**
     * Opens the text dialog and checks that the input holds the current box text.
     */
    Dialog textDialog(String prefilled) {
        click(R.id.text);
        Dialog dl = ShadowDialog.getLatestDialog();
        assertTrue(dl.isShowing());
        assertEquals(prefilled, ((EditText) dl.findViewById(R.id.text_input)).getText().toString());
        return dl;
    }

    void ok(Dialog dl) { dl.findViewById(R.id.btn_ok).performClick(); idle(); assertFalse(dl.isShowing()); }

    // The tick stamps the text where the box shows: its first red pixel lies just inside the box's corner.
    void stampedAtBox(View box) {
        // The position is read before the tick, because stamping hides the box.
        float bx = box.getX(), by = box.getY();
        click(R.id.ok_text);
        assertFalse(shown(R.id.text_bar) || shown(R.id.text_bar_menu));
        // Finds the smallest x and the smallest y of any red pixel in drawLayer, with 999 meaning
        // none was found. The stamp must start within a 20 by 25 window at the box.
        int minX = 999, minY = 999;
        for (int x = 0; x < 320; x++) for (int y = 0; y < 470; y++)
            if (d.drawLayer.getPixel(x, y) == Color.RED) { minX = Math.min(minX, x); minY = Math.min(minY, y); }
        assertTrue(minX + "," + minY, minX >= bx && minX < bx + 20 && minY >= by && minY < by + 25);
    }

    @Test public void textBoxDialogDragResizeStyleAndStamp() {
        Dialog dl = textDialog("");
        // One child means a banner was added, since this run is not ad-free.
        assertEquals(1, ((ViewGroup) dl.findViewById(R.id.banner_select)).getChildCount());
        ((EditText) dl.findViewById(R.id.text_input)).setText("  Hi  ");
        ok(dl);
        TextView tv = v(R.id.tv_demo);
        // Surrounding spaces are trimmed, and the new text shows in red at size 15.
        assertEquals("Hi", tv.getText().toString());
        assertEquals(Color.RED, tv.getCurrentTextColor());
        assertEquals(15, tv.getTextSize(), 0);
        assertTrue(shown(R.id.text_bar) && shown(R.id.text_bar_menu));
        // The first press hides the box that is showing; the next press opens the dialog with the
        // old text.
        click(R.id.text);
        assertFalse(shown(R.id.text_bar));
        dl = textDialog("Hi");
        dl.findViewById(R.id.btn_delete).performClick();
        assertFalse(dl.isShowing());
        View box = v(R.id.text_bar);
        ok(textDialog("Hi"));
        stampedAtBox(box);
        click(R.id.fab_clear);
        ok(textDialog("Hi"));
        drag(80, 40, 120, 255);
        assertEquals(40, box.getX(), 0);
        // The box ends at (40,215), matching the finger's travel of 40 across and 215 down.
        assertEquals(215, box.getY(), 0);
        // A drag at the lower-right corner resizes the box to 200 by 80 and keeps its left edge in
        // place.
        drag(195, 290, 240, 330);
        idle();
        assertEquals(200, box.getWidth());
        assertEquals(40, box.getX(), 0);
        assertEquals(80, box.getHeight());
        click(R.id.right_align_text);
        assertEquals(View.TEXT_ALIGNMENT_TEXT_END, tv.getTextAlignment());
        click(R.id.centre_align_text);
        assertEquals(View.TEXT_ALIGNMENT_CENTER, tv.getTextAlignment());
        click(R.id.left_align_text);
        assertEquals(View.TEXT_ALIGNMENT_TEXT_START, tv.getTextAlignment());
        click(R.id.justify_text);
        // Justify toggles between inter-word justification (1) and none (0).
        assertEquals(1, tv.getJustificationMode());
        click(R.id.justify_text);
        assertEquals(0, tv.getJustificationMode());
        click(R.id.size_bold);
        assertTrue(tv.getTypeface().isBold());
        click(R.id.size_bold);
        assertFalse(tv.getTypeface().isBold());
        click(R.id.size_text);
        assertTrue(shown(R.id.skbar));
        // The size bar opens at the current text size, and moving it resizes the text at once.
        assertEquals(15, ((SeekBar) v(R.id.seek_bar)).getProgress());
        ((SeekBar) v(R.id.seek_bar)).setProgress(40);
        assertEquals(40, tv.getTextSize(), 0);
        idle();
        stampedAtBox(box);
        ok(textDialog("Hi"));
        // Deleting hides the box and its menu and brings the scrollbar back.
        click(R.id.delete_text);
        assertFalse(shown(R.id.text_bar) || shown(R.id.text_bar_menu));
        assertTrue(shown(R.id.scrollbar));
    }

    @Test public void showPenFollowsFinger() {
        click(R.id.show_pen);
        assertTrue(img(R.id.show_pen, R.drawable.ripple_effect_pen_no_cross));
        ev(0, 100, 300); ev(2, 150, 300);
        // The pen icon's top-left corner follows the finger, so icon pixel (24,24) appears at
        // (174,324). The icon is gone once the finger lifts.
        assertEquals(d.penIcon.getPixel(24, 24), d.getBitmap().getPixel(174, 324));
        ev(1, 150, 300);
        assertEquals(Color.WHITE, d.getBitmap().getPixel(174, 324));
        click(R.id.show_pen);
        assertTrue(img(R.id.show_pen, R.drawable.ripple_effect_pen_cross));
        ev(0, 100, 300); ev(2, 150, 300);
        assertEquals(Color.WHITE, d.getBitmap().getPixel(174, 324));
    }

    @Test public void menuSlidesBarAndBoardTouchClosesPanels() {
        View bar = v(R.id.btn_bar);
        click(R.id.menu_main);
        // The menu button slides the button bar 40 px to the left and swaps its arrow; pressing it
        // again slides the bar back.
        assertEquals(-40, bar.getTranslationX(), 0);
        assertTrue(img(R.id.menu_main, R.drawable.ic_baseline_arrow_forward_ios_24));
        click(R.id.menu_main);
        assertEquals(0, bar.getTranslationX(), 0);
        assertTrue(img(R.id.menu_main, R.drawable.ic_baseline_arrow_back_ios_new_24));
        // Once the size bar, page bar and shape drawer are open and the bar is slid out, a stroke
        // on the board closes them all and still draws.
        click(R.id.brush); click(R.id.page_no_info); click(R.id.shape); click(R.id.menu_main);
        drag(100, 300, 250, 300);
        idle();
        assertFalse(shown(R.id.skbar) || shown(R.id.page_bar) || shown(R.id.drawer));
        assertEquals(0, bar.getTranslationX(), 0);
        assertTrue(img(R.id.menu_main, R.drawable.ic_baseline_arrow_back_ios_new_24));
        assertTrue(ink(175, 300));
    }

    /**
     * Sends a full back press to the activity: key down, then key up.
     */
    void back() {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test public void backAsksBeforeLeaving() {
        back();
        Dialog dl = ShadowDialog.getLatestDialog();
        dl.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dl.isShowing());
        assertFalse(a.isFinishing());
        back();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(a.isFinishing());
        // Without ad-free, exiting leaves an interstitial ad in place. open(true) rebuilds the
        // activity with ad-free set, and then neither an interstitial nor a text-dialog banner
        // appears.
        assertNotNull(a.interstitialAd);
        open(true);
        back();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(a.isFinishing());
        assertNull(a.interstitialAd);
        click(R.id.text);
        assertEquals(0, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.banner_select)).getChildCount());
    }
}
