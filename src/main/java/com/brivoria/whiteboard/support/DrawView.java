/*
 * Implements an Android whiteboard view for freehand strokes, erasing, simple shapes and placing a
 * movable, rotatable and resizable picture. Touch events build currentPath; on ACTION_UP the
 * stroke or shape is drawn into drawLayer through drawCanvas and recorded as a PathStroke in
 * paths. onDraw stacks baseBitmap, then any placed picture with its control icons, then drawLayer,
 * then a live preview of the gesture. Both layer bitmaps and the Canvas bound to drawLayer are
 * created only in onSizeChanged (resetDrawing replaces baseBitmap), so drawing and touch handling
 * depend on it having run. Confirming a picture paints it into baseBitmap, beneath every stroke
 * layer.
 */
package com.brivoria.whiteboard.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import gallery.adapter.PathStroke;

import java.util.ArrayList;
import java.util.LinkedList;

public class DrawView extends View {

    /**
     * Is replaced with a new Path after each ACTION_UP rather than reset, which leaves the object
     * passed to the recorded PathStroke untouched.
     */
    public Path currentPath = new Path();
    /**
     * Ring around the finger, with a radius of half the stroke width; it is shown only in erase
     * mode.
     */
    public final Path erasePath = new Path();
    /**
     * Filled dot of radius 10 around the finger, shown in normal drawing mode.
     */
    public final Path cursorPath = new Path();
    public Paint strokePaint = new Paint();
    public final Paint erasePaint = new Paint();
    public Paint cursorPaint = new Paint();
    /**
     * Until onSizeChanged binds it to drawLayer, this Canvas has no bitmap behind it.
     */
    public Canvas drawCanvas = new Canvas();
    public PathStroke paintOption = new PathStroke();
    /**
     * Gets one entry per finished gesture, holding the path with the color, width and transfer
     * mode strokePaint had at ACTION_UP.
     */
    public LinkedList<PathStroke> paths = new LinkedList<>();
    public LinkedList<PathStroke> undonePaths = new LinkedList<>();

    public boolean eraseMode;
    /**
     * True from ACTION_DOWN to ACTION_UP; the pen icon is drawn only while it is set.
     */
    public boolean touchActive;
    /**
     * Holds pictures confirmed with the check icon; drawLayer holds committed strokes and shapes
     * and is drawn above it.
     */
    public Bitmap baseBitmap;
    public Bitmap drawLayer;
    public int scaledWidth;
    public int scaledHeight;
    /**
     * Gesture origin and latest point; all four are set back to 0 after ACTION_UP.
     */
    public float startX;
    public float startY;
    public float prevX;
    public float prevY;
    /**
     * 1 line, 2 oval, 3 rectangle, 4 triangle; any other value draws nothing in shape mode.
     */
    public int shapeType;
    public boolean shapeMode;
    public int cursor = 1;
    public int marker = 1;
    public ArrayList<Bitmap> pageBackgrounds = new ArrayList<>();
    public ArrayList<Bitmap> previousPages = new ArrayList<>();
    public ArrayList<Bitmap> nextPages = new ArrayList<>();

    /**
     * Mirrors the stroke width set through setStrokeWidth.
     */
    public float brushSize = 6.0F;
    /**
     * Always fully opaque when it comes from setColor.
     */
    public int currentColor = Color.BLACK;

    public DrawView(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
        this.strokePaint.setColor(Color.BLACK);
        this.strokePaint.setStyle(Style.STROKE);
        this.strokePaint.setStrokeJoin(Join.ROUND);
        this.strokePaint.setStrokeCap(Cap.ROUND);
        this.strokePaint.setStrokeWidth(6.0F);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.cursorPaint.setColor(Color.BLUE);
        this.cursorPaint.setStrokeWidth(5.0F);
        this.cursorPaint.setStyle(Style.FILL);
        this.cursorPaint.setStrokeJoin(Join.ROUND);
        this.cursorPaint.setStrokeCap(Cap.ROUND);
        this.cursorPaint.setAntiAlias(true);
        this.erasePaint.setColor(Color.RED);
        this.erasePaint.setStrokeWidth(5.0F);
        this.erasePaint.setStyle(Style.STROKE);
        this.erasePaint.setStrokeJoin(Join.ROUND);
        this.erasePaint.setStrokeCap(Cap.ROUND);
        this.erasePaint.setAntiAlias(true);
        this.rotateIcon = drawableToBitmap(context, com.brivoria.whiteboard.R.drawable.ic_twotone_screen_rotation_24);
        this.resizeIcon = drawableToBitmap(context, com.brivoria.whiteboard.R.drawable.ic_twotone_aspect_ratio_24);
        this.confirmIcon = drawableToBitmap(context, com.brivoria.whiteboard.R.drawable.ic_twotone_check_circle_24);
        this.cancelIcon = drawableToBitmap(context, com.brivoria.whiteboard.R.drawable.ic_twotone_cancel_24);
        this.penIcon = drawableToBitmap(context, com.brivoria.whiteboard.R.drawable.icons8_fountain_pen1);
        // A positive angle turns the pen icon 90 degrees clockwise on screen.
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        Bitmap source = this.penIcon;
        this.penIcon = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Gives a blank, transparent base layer at the current view size, which removes confirmed
     * pictures but keeps strokes in drawLayer. The view must already have a nonzero size, or
     * createBitmap throws.
     */
    public final void resetDrawing() {
        this.baseBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Config.ARGB_8888);
        this.invalidate();
    }

    /**
     * Makes a fresh rotated copy each call and keeps it in rotatedBitmap, whose size onDraw and
     * resizing read. At 90 or 270 degrees the bounds swap, so a 200x100 picture becomes 100x200
     * with its top-left at imageX, imageY.
     */
    public final void drawRotatedImage(Canvas canvas) {
        Matrix matrix = new Matrix();
        matrix.postRotate(this.rotation);
        Bitmap source = this.imageBitmap;
        this.rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        canvas.drawBitmap(this.rotatedBitmap, this.imageX, this.imageY, null);
    }

    /**
     * Rasterizes at the drawable's intrinsic size, so the drawable must report a positive width
     * and height.
     */
    public final Bitmap drawableToBitmap(Context context, int resId) {
        Drawable drawable = context.getDrawable(resId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Inclusive hit test: a 24x24 icon at (100,50) matches x from 100 to 124 and y from 50 to 74.
     */
    public final boolean isInsideBitmap(float x, float y, float bitmapX, float bitmapY, Bitmap bitmap) {
        return x >= bitmapX && x <= bitmap.getWidth() + bitmapX && y >= bitmapY && y <= bitmap.getHeight() + bitmapY;
    }


    /**
     * Cycles through 90, 180, 270, 360, then back to 90. The reset to 0 happens only after 360
     * exceeds 280, and 360 draws the same as 0.
     */
    public float rotation;
    /**
     * Previous pointer position; picture drags and resizes use the change from it on each
     * ACTION_MOVE.
     */
    public float lastX;
    public float lastY;
    public Bitmap rotateIcon;
    public Bitmap resizeIcon;
    public Bitmap confirmIcon;
    public Bitmap cancelIcon;
    /**
     * Unrotated source that every resize scales from, so repeated resizes never resample an
     * earlier result.
     */
    public Bitmap originalBitmap;
    public Bitmap rotatedBitmap;
    public Bitmap imageBitmap;
    public float imageX = 50F;
    public float imageY = 50F;
    /**
     * Recomputed in each onDraw, so touch hit tests use the positions from the last frame.
     */
    public float confirmX;
    public float confirmY;
    public float resizeX;
    public float resizeY;
    public float rotateX;
    public float rotateY;
    public float cancelX;
    public float cancelY;
    /**
     * Decided once per gesture at ACTION_DOWN; it is set if the touch starts on the resize icon.
     */
    public boolean resizing;
    public boolean hasImage;
    public boolean penEnabled;
    public Bitmap penIcon;

    /**
     * Renders the full view over white; since draw runs onDraw, a placed picture's control icons
     * and any live preview are captured too. Pixels cleared in drawLayer show the layers below.
     */
    public final Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        this.draw(canvas);
        return bitmap;
    }

    public final int getCp() {
        return this.cursor;
    }

    public final PathStroke getMPaintOption() {
        return this.paintOption;
    }

    public final int getMp() {
        return this.marker;
    }

    /**
     * Returns the live list reference, so changes by the caller affect this view.
     */
    public final ArrayList<Bitmap> getMyCurrentList() {
        return this.pageBackgrounds;
    }

    public final ArrayList<Bitmap> getMyPreviousList() {
        return this.previousPages;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        // Drawn first so confirmed pictures sit under all strokes.
        canvas.drawBitmap(this.baseBitmap, 0.0F, 0.0F, null);
        if (imageBitmap != null && hasImage) {
            drawRotatedImage(canvas);
            // controls around the placed image: confirm, cancel, resize and rotate
            confirmX = imageX + rotatedBitmap.getWidth() - confirmIcon.getWidth();
            confirmY = imageY;
            canvas.drawBitmap(confirmIcon, confirmX, confirmY, null);
            cancelX = imageX;
            cancelY = imageY;
            canvas.drawBitmap(cancelIcon, cancelX, cancelY, null);
            resizeX = imageX + rotatedBitmap.getWidth() - resizeIcon.getWidth();
            resizeY = imageY + rotatedBitmap.getHeight() - resizeIcon.getHeight();
            canvas.drawBitmap(resizeIcon, resizeX, resizeY, null);
            // Integer division centers the icon: a 101-pixel-wide picture with a 24-pixel icon
            // gives 50 - 12, so the icon sits 38 pixels in from imageX.
            rotateX = imageX + rotatedBitmap.getWidth() / 2 - rotateIcon.getWidth() / 2;
            rotateY = imageY + rotatedBitmap.getHeight() / 2 - rotateIcon.getHeight() / 2;
            canvas.drawBitmap(rotateIcon, rotateX, rotateY, null);
        }

        // Committed strokes are drawn over the placed picture as well.
        canvas.drawBitmap(this.drawLayer, 0.0F, 0.0F, null);
        if (this.eraseMode) {
            canvas.drawPath(this.erasePath, this.erasePaint);
            // Paints the eraser path into drawLayer with the CLEAR paint on every frame, so
            // erasing shows while the finger moves, not only at ACTION_UP.
            this.drawCanvas.drawPath(this.currentPath, this.strokePaint);
        }  else if (this.shapeMode) {
            // Shape previews go to the view canvas only, so they are redrawn each frame and reach
            // drawLayer only at ACTION_UP.
            switch(shapeType) {
                case 4:
                    // triangle with its apex above the start point
                    float length = this.prevX - this.startX;
                    // Example: start (100,100) and current point (130,120) give length 30 and
                    // height 20, an apex at (100,80) and a base from (70,120) to (130,120).
                    float height = this.prevY - this.startY;
                    canvas.drawLine(this.startX, this.startY - height, this.startX - length, this.startY + height, this.strokePaint);
                    canvas.drawLine(this.startX - length, this.startY + height, this.startX + length, this.startY + height, this.strokePaint);
                    canvas.drawLine(this.startX + length, this.startY + height, this.startX, this.startY - height, this.strokePaint);
                    break;
                case 3:
                    canvas.drawRect(this.startX, this.startY, this.prevX, this.prevY, this.strokePaint);
                    break;
                case 2:
                    canvas.drawOval(this.startX, this.startY, this.prevX, this.prevY, this.strokePaint);
                    break;
                case 1:
                    canvas.drawLine(this.startX, this.startY, this.prevX, this.prevY, this.strokePaint);
                    break;
            }
        }else {
            canvas.drawPath(this.cursorPath, this.cursorPaint);
            canvas.drawPath(this.currentPath, this.strokePaint);
            if (penEnabled && touchActive) {
                // The pen icon's top-left corner is placed at the finger.
                canvas.drawBitmap(penIcon, prevX, prevY, null);
            }

        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Both layers are recreated blank at the new size, so every resize drops existing strokes
        // and confirmed pictures; drawCanvas is rebound to the new drawLayer.
        this.baseBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        this.drawLayer = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        this.drawCanvas = new Canvas(this.drawLayer);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent( MotionEvent event) {

        // getAction() keeps the pointer-index bits, so extra-finger actions fall to the default
        // case.
        float pointX = event.getX();
        float pointY = event.getY();
        // Other actions are not consumed.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Origin, latest point and last point all start at the touch point, so a tap with
                // no movement gives equal start and current points.
                startX = pointX;
                startY = pointY;
                this.currentPath.reset();
                this.currentPath.moveTo(pointX, pointY);
                prevX = pointX;
                prevY = pointY;
                lastX = pointX;
                lastY = pointY;
                touchActive = true;
                // Hit tests are independent, so a touch on overlapping icons triggers each one it
                // hits.
                if (hasImage) {
                    resizing = isInsideBitmap(prevX, prevY, resizeX, resizeY, resizeIcon);
                    if (isInsideBitmap(lastX, lastY, cancelX, cancelY, cancelIcon))
                        hasImage = false;
                    if (isInsideBitmap(lastX, lastY, confirmX, confirmY, confirmIcon)) {
                        // Paints the picture with its current rotation and position into
                        // baseBitmap, which keeps it for good.
                        drawRotatedImage(new Canvas(baseBitmap));
                        hasImage = false;
                        invalidate();
                    }
                    if (isInsideBitmap(lastX, lastY, rotateX, rotateY, rotateIcon)) {
                        if (rotation > 270 + 10)
                            rotation = 0;
                        rotation += 90;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touchActive = false;
                if (!hasImage && !shapeMode) {
                    // Each ACTION_MOVE ends its curve at a midpoint, so this line covers the last
                    // half segment to the final point.
                    currentPath.lineTo(prevX, prevY);
                    // a tap without movement still leaves a dot
                    if (startX == prevX && startY == prevY) {
                        // Adds a tiny 1x2 loop so a tap still leaves a visible round-capped mark.
                        currentPath.lineTo(prevX, prevY + 2);
                        currentPath.lineTo(prevX + 1, prevY + 2);
                        currentPath.lineTo(prevX + 1, prevY);
                    }
                    // In erase mode strokePaint has the CLEAR mode, so this removes pixels instead
                    // of adding them.
                    drawCanvas.drawPath(currentPath, strokePaint);
                } else {
                    switch (shapeType) {
                        case 4:
                            currentPath.reset();
                            float length = this.prevX - this.startX;
                            float height = this.prevY - this.startY;
                            this.currentPath.moveTo(this.startX, this.startY - height);
                            this.currentPath.lineTo(this.startX - length, this.startY + height);
                            this.currentPath.lineTo(this.startX + length, this.startY + height);
                            this.currentPath.lineTo(this.startX, this.startY - height);
                            this.drawCanvas.drawLine(this.startX, this.startY - height, this.startX - length, this.startY + height, this.strokePaint);
                            this.drawCanvas.drawLine(this.startX - length, this.startY + height, this.startX + length, this.startY + height, this.strokePaint);
                            this.drawCanvas.drawLine(this.startX + length, this.startY + height, this.startX, this.startY - height, this.strokePaint);
                            break;
                        case 3:
                            this.currentPath.reset();
                            this.drawCanvas.drawRect(this.startX, this.startY, this.prevX, this.prevY, this.strokePaint);
                            this.currentPath.addRect(this.startX, this.startY, this.prevX, this.prevY, Direction.CCW);
                            break;
                        case 2:
                            this.currentPath.reset();
                            this.drawCanvas.drawOval(this.startX, this.startY, this.prevX, this.prevY, this.strokePaint);
                            this.currentPath.addOval(this.startX, this.startY, this.prevX, this.prevY, Direction.CCW);
                            break;
                        case 1:
                            this.currentPath.reset();
                            this.drawCanvas.drawLine(this.startX, this.startY, this.prevX, this.prevY, this.strokePaint);
                            this.currentPath.moveTo(this.startX, this.startY);
                            this.currentPath.lineTo(this.prevX, this.prevY);
                            break;
                    }
                }
                // Clears both finger markers so they vanish once the finger lifts.
                this.erasePath.reset();
                this.cursorPath.reset();
                this.paths.add(new PathStroke(this.currentPath, this.strokePaint.getColor(), this.strokePaint.getStrokeWidth(), this.strokePaint.getXfermode()));
                this.currentPath  = new Path();
                this.currentPath.reset();
                startX =  0.0F;
                startY = 0.0F;
                prevX = 0.0F;
                prevY = 0.0F;
                break;
            case MotionEvent.ACTION_MOVE:
                if (hasImage) {
                    float newX = event.getX();
                    float newY = event.getY();
                    if (resizing) {
                        // New size is the rotated size plus the finger's change. For example,
                        // 200x100 with a move of +10, -5 gives 210x95. Casting to int drops moves
                        // under one pixel, but lastX and lastY still advance.
                        scaledWidth = newX > lastX ? rotatedBitmap.getWidth() + (int) (newX - lastX) : rotatedBitmap.getWidth() - (int) (lastX - newX);
                        scaledHeight = newY > lastY ? rotatedBitmap.getHeight() + (int) (newY - lastY) : rotatedBitmap.getHeight() - (int) (lastY - newY);
                        // Sizes of zero or less are skipped, because createScaledBitmap rejects
                        // them.
                        if (scaledWidth > 0 && scaledHeight > 0) {
                            // At 90 or 270 degrees the rotated bounds are swapped relative to the
                            // source, so width and height are swapped back before scaling
                            // originalBitmap.
                            Bitmap scaledBitmap = (rotation == 90 || rotation == 270) ?
                                    Bitmap.createScaledBitmap(originalBitmap, scaledHeight, scaledWidth, false) :
                                    Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, false);
                            imageBitmap = scaledBitmap;
                        }
                    } else {
                        imageX += newX - lastX;
                        imageY += newY - lastY;
                    }
                    lastX = newX;
                    lastY = newY;
                } else {
                    // Smooths the stroke with the previous point as control point and the midpoint
                    // as endpoint. For example, previous point (10,10) and new point (20,30) end
                    // the curve at (15,20).
                    currentPath.quadTo(prevX, prevY, (pointX + prevX) / 2, (pointY + prevY) / 2);
                    prevX = pointX;
                    prevY = pointY;
                    // update cursor
                    erasePath.reset();
                    // Ring radius is half the stroke width, so a width of 6 gives 3.
                    erasePath.addCircle(prevX, prevY, strokePaint.getStrokeWidth() / 2, Direction.CW);

                    cursorPath.reset();
                    cursorPath.addCircle(prevX, prevY, 10f, Direction.CW);
                    invalidate();
                }
                break;

            default:
                return false;
        }

        // Every consumed action redraws and returns true, so the view keeps receiving the rest of
        // the gesture.
        invalidate();
        return true;
    }

    public final void setColor(int color) {
         // Alpha is forced to 255, so 0x80FF0000 becomes 0xFFFF0000.
         this.currentColor = ColorUtils.setAlphaComponent(color, 255);
        this.strokePaint.setColor(this.currentColor);
        this.invalidate();
    }

    public final void setCp(int cursor) {
        this.cursor = cursor;
    }

    /**
     * With CLEAR set, everything drawn with strokePaint, previews included, clears drawLayer
     * pixels. Each recorded entry keeps the mode it had at ACTION_UP.
     */
    public void setErase(boolean erase) {
        this.eraseMode = erase;
        if (eraseMode)
            this.strokePaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
        else
            this.strokePaint.setXfermode(null);
    }

    /**
     * Resets the position to (100,100) but keeps the current rotation value. The picture is scaled
     * to its own size to form originalBitmap.
     */
    public final void setImage( Bitmap bitmap) {
        hasImage = true;
        imageX  = 100F;
        imageY= 100F;
        originalBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        imageBitmap = originalBitmap;
        invalidate();
    }

    public final void setMPaintOption(PathStroke paintOption) {
        this.paintOption = paintOption;
    }

    public final void setMp(int marker) {
        this.marker = marker;
    }

    public final void setMyCurrentList( ArrayList<Bitmap> list) {
        this.pageBackgrounds = list;
    }

    public final void setMyPreviousList( ArrayList<Bitmap> list) {
        this.previousPages = list;
    }

    /**
     * Affects later strokes and the eraser ring radius; recorded entries keep the width they were
     * recorded with.
     */
    public final void setStrokeWidth(float strokeWidth) {
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.brushSize = strokeWidth;
        this.invalidate();
    }

}
