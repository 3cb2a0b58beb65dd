/*
 * Hosts a whiteboard screen and wires its controls. onCreate binds each toolbar and text-bar
 * control to a listener that receives this activity, and touching the board hides the pop-up bars.
 * The activity also acts as the touch listener for the floating text box, which it drags or
 * resizes and whose final position it records in lastX and lastY. showTextInputDialog puts the
 * typed text into that box, onActivityResult loads a picked picture onto the board, and the back
 * key asks for confirmation before finishing. The isAdFree flag, read once in onCreate, decides
 * whether the banner and interstitial ads are loaded.
 */
package com.brivoria.whiteboard.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.brivoria.whiteboard.R
import com.brivoria.whiteboard.support.DrawView
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd

import androidx.appcompat.app.AppCompatActivity

import app.checks.MutableBoolean
import app.listener.ColorPickerClickListener
import app.listener.MainAdListener
import app.listener.StrokeSeekListener

import unnamed.ToggleClickListener
import unnamed.WhiteboardActionListener

class MainActivity : AppCompatActivity(), View.OnTouchListener {
    /**
     * Top-left position of the text box after its last drag or resize, written on ACTION_UP.
     */
    @JvmField var lastX = 0f
    @JvmField var lastY = 0f
    /**
     * While true, a resize changes only the width of the text box; deleting from the text dialog
     * sets it back to false.
     */
    @JvmField var isHeightLocked = false
    private var bannerAd: AdView? = null
    @JvmField var interstitialAd: InterstitialAd? = null
    @JvmField val TAG = "MainActivity"
    @JvmField var defaultStrokeWidth = 6
    /**
     * Built from the Downloads directory name constant, so this is a relative path and not an
     * absolute one.
     */
    @JvmField val savePath = Environment.DIRECTORY_DOWNLOADS + "/Whiteboard/"
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    @JvmField var imageRequestCode = 1008
    @JvmField var currentText = ""
    @JvmField var textContent = ""
    /**
     * Distance from the finger to the view's top-left corner, taken on ACTION_DOWN, so the grab
     * point stays under the finger while dragging.
     */
    private var dragOffsetX = 0f
    private var dragOffsetY = 0f
    private var isResizing = false
    /**
     * System display density in pixels per dp, used to turn the touch thresholds from dp into
     * pixels.
     */
    @JvmField var density = 0f
    @JvmField var isToolbarShifted = false
    private var isAdFree = false

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == imageRequestCode) {
            if (resultCode == RESULT_OK) {
                val selectedImage = intent!!.data
                val inputStream = contentResolver.openInputStream(selectedImage!!)
                val options = BitmapFactory.Options()
                // Decodes at four bytes per pixel, keeping alpha and full colour.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
                // use closes the stream whether or not decoding succeeds.
                val img = inputStream.use { BitmapFactory.decodeStream(it, null, options) }
                val drawView = findViewById<DrawView>(R.id.MyView)
                // A file that does not decode as a picture leaves the board as it is.
                if (img != null) drawView.setImage(img)
            } else {
                Toast.makeText(this, "Image Not Selected", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onBackPressed() {
        val dialog = Dialog(this)
        val factory = layoutInflater
        val view: View = factory.inflate(R.layout.exit_massage, null)
        val exitAppBtn = view.findViewById<Button>(R.id.btn_exit)
        val noExitBtn = view.findViewById<Button>(R.id.btn_cancel)

        val window = dialog.window
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setContentView(view)
        // Exiting does not call super.onBackPressed; the back key only ever opens this dialog, and
        // the activity closes solely through finish here.
        exitAppBtn.setOnClickListener {
            if (!isAdFree) {
                // Without an ad-free purchase, a fresh interstitial is created and loaded with
                // MainAdListener before the activity finishes.
                interstitialAd = InterstitialAd(this, getString(R.string.facebook_interstitial_ID))
                interstitialAd!!.loadAd(interstitialAd!!.buildLoadAdConfig().withAdListener(MainAdListener(this)).build())
            }
            finish()
            dialog.dismiss()
        }
        noExitBtn.setOnClickListener(DismissClickListener(dialog))
        dialog.show()
    }

    @SuppressLint("ClickableViewAccessibility", "UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // With no stored flag the default is false, so ads are shown.
        isAdFree = getSharedPreferences("BillingActivity", MODE_PRIVATE).getBoolean("adfree", false)
        density = Resources.getSystem().displayMetrics.density
        // Returning false leaves the event unconsumed, so the board still gets the same touch for
        // drawing after the bars are hidden.
        findViewById<DrawView>(R.id.MyView).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                findViewById<View>(R.id.skbar).visibility = View.GONE
                findViewById<View>(R.id.page_bar).visibility = View.GONE
                findViewById<View>(R.id.drawer).visibility = View.GONE
                // Clearing the flag first makes the slide run only once per shift: the button bar
                // moves 40 dp to the right over 600 ms and the back-arrow icon returns.
                if (isToolbarShifted) {
                    isToolbarShifted = false
                    findViewById<LinearLayout>(R.id.btn_bar).animate().apply {
                        xBy(40 * density)
                        duration = 600
                    }
                    findViewById<ImageView>(R.id.menu_main)
                        .setImageDrawable(resources.getDrawable(R.drawable.ic_baseline_arrow_back_ios_new_24))
                }
                return false
            }
        })

        // Each control gets its own listener built from an integer and this activity; the numbers
        // 0 to 24 each appear once in this method.
        findViewById<ImageView>(R.id.menu_main).setOnClickListener(
            WhiteboardActionListener(
                8,
                this@MainActivity
            )
        )
        findViewById<ImageView>(R.id.undo).setOnClickListener(
            WhiteboardActionListener(
                18,
                this@MainActivity
            )
        )
        findViewById<ImageView>(R.id.redo).setOnClickListener(
            WhiteboardActionListener(
                19,
                this@MainActivity
            )
        )
        findViewById<ImageView>(R.id.fab_clear).setOnClickListener(
            WhiteboardActionListener(
                20,
                this@MainActivity
            )
        )
        findViewById<ImageView>(R.id.brush).setOnClickListener(
            WhiteboardActionListener(
                21,
                this@MainActivity
            )
        )
        findViewById<ImageView>(R.id.erase).setOnClickListener(
            WhiteboardActionListener(
                22,
                this@MainActivity
            )
        )
        // Each toggle gets its own MutableBoolean, so the pen toggle and the justify toggle keep
        // separate state.
        findViewById<ImageView>(R.id.show_pen).setOnClickListener(ToggleClickListener(1, this, MutableBoolean()))
        findViewById<ImageView>(R.id.save).setOnClickListener(
            WhiteboardActionListener(
                23,
                this@MainActivity
            )
        )
        findViewById<ImageView>(R.id.image).setOnClickListener(
            WhiteboardActionListener(
                24,
                this@MainActivity
            )
        )
        // The text box uses this activity's onTouch for dragging and resizing.
        findViewById<RelativeLayout>(R.id.text_bar).setOnTouchListener(this)

        findViewById<ImageButton>(R.id.delete_text).setOnClickListener(
            WhiteboardActionListener(
                0,
                this@MainActivity
            )
        )
        findViewById<ImageButton>(R.id.ok_text).setOnClickListener(
            WhiteboardActionListener(
                1,
                this@MainActivity
            )
        )
        findViewById<ImageButton>(R.id.left_align_text).setOnClickListener(
            WhiteboardActionListener(
                2,
                this@MainActivity
            )
        )
        findViewById<ImageButton>(R.id.centre_align_text).setOnClickListener(
            WhiteboardActionListener(
                3,
                this@MainActivity
            )
        )
        findViewById<ImageButton>(R.id.right_align_text).setOnClickListener(
            WhiteboardActionListener(
                4,
                this@MainActivity
            )
        )
        findViewById<ImageButton>(R.id.justify_text).setOnClickListener(
            ToggleClickListener(0, this, MutableBoolean())
        )
        findViewById<ImageButton>(R.id.size_bold).setOnClickListener(
            WhiteboardActionListener(
                5,
                this@MainActivity
            )
        )
        findViewById<ImageButton>(R.id.size_text).setOnClickListener(
            WhiteboardActionListener(
                6,
                this@MainActivity
            )
        )
        findViewById<ImageView>(R.id.text).setOnClickListener(
            WhiteboardActionListener(
                7,
                this@MainActivity
            )
        )
        findViewById<SeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(StrokeSeekListener(this))
        findViewById<ImageView>(R.id.colorpick).setOnClickListener(ColorPickerClickListener(this))
        findViewById<ImageView>(R.id.add).setOnClickListener(
            WhiteboardActionListener(
                9,
                this@MainActivity
            )
        )
        findViewById<ImageView>(R.id.next).setOnClickListener(
            WhiteboardActionListener(
                10,
                this@MainActivity
            )
        )
        findViewById<ImageView>(R.id.prev).setOnClickListener(
            WhiteboardActionListener(
                11,
                this@MainActivity
            )
        )
        findViewById<LinearLayout>(R.id.page_no_info).setOnClickListener(
            WhiteboardActionListener(
                12,
                this@MainActivity
            )
        )
        findViewById<ImageView>(R.id.shape).setOnClickListener(
            WhiteboardActionListener(
                13,
                this@MainActivity
            )
        )
        findViewById<ImageView>(R.id.line).setOnClickListener(
            WhiteboardActionListener(
                14,
                this@MainActivity
            )
        )
        findViewById<ImageView>(R.id.circle).setOnClickListener(
            WhiteboardActionListener(
                15,
                this@MainActivity
            )
        )
        findViewById<ImageView>(R.id.rectangle).setOnClickListener(
            WhiteboardActionListener(
                16,
                this@MainActivity
            )
        )
        findViewById<ImageView>(R.id.tringle).setOnClickListener(
            WhiteboardActionListener(
                17,
                this@MainActivity
            )
        )
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // View position minus raw screen position. With v.x = 100 and rawX = 300 the
                // offset is -200, so when the finger moves to rawX = 350 the move step sets v.x to
                // 150.
                dragOffsetX = v.x - event.rawX
                dragOffsetY = v.y - event.rawY

                // Check if touching bottom-right corner
                isResizing = (event.x >= v.width - 25 * density &&
                        event.x <= v.width + 20 * density &&
                        event.y >= v.height - 25 * density &&
                        event.y <= v.height + 25 * density)
            }
            MotionEvent.ACTION_MOVE -> {
                val newX = event.rawX
                val newY = event.rawY

                if (isResizing) {
                    // Resize
                    if (newX - v.x > 35 * density) {
                        val lp = v.layoutParams as RelativeLayout.LayoutParams
                        if (!isHeightLocked) v.layoutParams.height = (newY - v.y).toInt()
                        v.layoutParams.width = (newX - v.x).toInt()

                        // lp is the same object that was just changed; assigning it back makes the
                        // view request a new layout so the new size takes effect.
                        v.layoutParams = lp
                    }
                } else {
                    // Drag
                    v.y = event.rawY + dragOffsetY
                    v.x = event.rawX + dragOffsetX
                }
            }
            MotionEvent.ACTION_UP -> {
                if (isHeightLocked) {
                    val lastActionTime: Long = 0
                    Log.e("time", lastActionTime.toString())
                }
                // The final position is stored only when the finger lifts, not on every move.
                lastX = v.x
                lastY = v.y
            }
            else -> return false
        }
        // Consuming ACTION_DOWN is what lets this view keep getting the MOVE and UP events of the
        // same gesture.
        return true
    }

    /**
     * Opens a dialog for entering the text-box content. OK copies the trimmed text into tv_demo in
     * red at 15 sp and shows the text box with its menu. Delete only closes the dialog and clears
     * the height lock, leaving textContent as it was.
     */
    fun showTextInputDialog() {

        val factory = layoutInflater
        val view: View = factory.inflate(R.layout.frame_layout, null)
        val btnOK = view.findViewById<Button>(R.id.btn_ok)
        val input = view.findViewById<EditText>(R.id.text_input)
        val banner = view.findViewById<LinearLayout>(R.id.banner_select)
        // The field is filled with the current text, so reopening the dialog edits the existing
        // text rather than starting empty.
        input.setText(textContent)
        val btnDelete = view.findViewById<Button>(R.id.btn_delete)
        val dialog = Dialog(this)
        dialog.setContentView(view)
        val window = dialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        // The banner is always created, but it is attached and loaded only when not ad-free.
        // The banner of an earlier dialog is released before a new one replaces it.
        bannerAd?.destroy()
        bannerAd = AdView(this, getString(R.string.facebook_banner_ID), AdSize.BANNER_HEIGHT_90)
        if (!isAdFree) {
            banner.addView(bannerAd)
            bannerAd!!.loadAd()
        }
        btnOK.setOnClickListener {
            textContent = input.text.toString().trim()
            findViewById<TextView>(R.id.tv_demo).setTextColor(Color.RED)
            findViewById<TextView>(R.id.tv_demo).textSize = 15f
            findViewById<TextView>(R.id.tv_demo).text = textContent
            findViewById<LinearLayout>(R.id.text_bar_menu).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.text_bar).visibility = View.VISIBLE
            dialog.dismiss()
        }
        btnDelete.setOnClickListener {
            dialog.dismiss()
            isHeightLocked = false
        }
    }

    /**
     * A nested class, not inner, so it holds only the dialog and no reference to the activity.
     */
    class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    /**
     * Filled only by findCachedView and kept for the life of the activity.
     */
    private val viewCache = HashMap<Int, View?>()

    /**
     * Caches findViewById results per id, like the other activities; a stored null is looked up
     * again.
     */
    fun findCachedView(viewId: Int): View? = viewCache.getOrPut(viewId) { findViewById(viewId) }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
