/*
 * Draws a horizontal switch from bitmaps: a background and a thumb, both chosen by connectState,
 * plus an optional label centred on the thumb. Construction reads styled attributes and decodes
 * all six bitmaps, then configures the paints. onMeasure sizes the view from the positive
 * background and neutral thumb, and onDraw paints background, thumb, then text. While a finger is
 * down, onTouchEvent tracks currentX, and the thumb and text follow it, clamped to the track. On
 * release, the side of the midpoint decides the new on/off state, which updates the listener,
 * connectState and the label.
 */
package com.ixdanor.cookie.android.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ixdanor.cookie.android.R
import kotlin.properties.Delegates

class MainOperateButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * On/off value set by a release. Drawing reads connectState instead, and assigning this
     * directly does not call invalidate.
     */
    var currentState: Boolean = false
    /**
     * True from ACTION_DOWN until ACTION_UP. It selects finger-following drawing over the fixed
     * positions keyed by connectState.
     */
    private var isTouching: Boolean = false
    var progress: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    private var currentX: Int = 0
    private var operateWidth: Int = 0
    private var operateHeight: Int = 0
    /**
     * Selects the bitmaps and the thumb's resting side: 0, 5 and 6 rest left; 2, 3 and 4 rest
     * right. Other values match no when branch, so no background is drawn and no thumb or text is
     * drawn at rest.
     */
    var connectState: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    interface OnToggleButtonStateChangeListener {
        fun onStateChanged(state: Boolean)
    }

    /**
     * Called only on a release that changes currentState, and before connectState and thumbText
     * are updated.
     */
    var listener: OnToggleButtonStateChangeListener? = null

    /**
     * Each Delegates.notNull field throws IllegalStateException if it is read before initAttrs
     * assigns it.
     */
    private var positiveBackgroundRes: Int by Delegates.notNull()
    private var negativeBackgroundRes: Int by Delegates.notNull()
    private var neutralBackgroundRes: Int by Delegates.notNull()
    private var positiveBackgroundBitmap: Bitmap by Delegates.notNull()
    private var negativeBackgroundBitmap: Bitmap by Delegates.notNull()
    private var neutralBackgroundBitmap: Bitmap by Delegates.notNull()
    private var thumbRes: Int by Delegates.notNull()
    private var thumbOnRes: Int by Delegates.notNull()
    private var thumbOffRes: Int by Delegates.notNull()
    private var thumbBitmap: Bitmap by Delegates.notNull()
    private var thumbOnBitmap: Bitmap by Delegates.notNull()
    private var thumbOffBitmap: Bitmap by Delegates.notNull()
    var thumbText: String? = null
    private var thumbTextColor: Int by Delegates.notNull()
    private var thumbTextSize: Float = 0f
    private var textWidth: Float = 0f
    /**
     * Line height from the font metrics, computed once in initThumbTextPaint.
     */
    private var textHeight: Float = 0f
    private var thumbTextPaint: Paint = Paint()
    private val ringPaint: Paint = Paint()
    private var ringColor: Int by Delegates.notNull()
    private var circleWidth: Float by Delegates.notNull()


    /**
     * initAttrs must run first, because the paint setup reads thumbTextColor, ringColor and
     * circleWidth, which are notNull delegates. This block comes after every property declaration,
     * so both Paint objects already exist.
     */
    init {
        initAttrs(context, attrs)
        initPaint()
    }

    private fun initPaint() {
        initThumbTextPaint()
        initThumbRingPaint()
    }

    private fun initThumbRingPaint() {
        ringPaint.isAntiAlias = true
        ringPaint.color = ringColor
        ringPaint.style = Paint.Style.STROKE
        ringPaint.strokeWidth = circleWidth
        ringPaint.strokeCap = Paint.Cap.ROUND
    }

    private fun initThumbTextPaint() {
        thumbTextPaint.isAntiAlias = true
        thumbTextPaint.textSize = thumbTextSize
        thumbTextPaint.color = thumbTextColor
        thumbTextPaint.style = Paint.Style.FILL
        val fm = thumbTextPaint.fontMetrics
        // ascent is negative, so descent minus ascent is the full line height, rounded up.
        textHeight = Math.ceil((fm.descent - fm.ascent).toDouble()).toFloat()
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        // Each getter falls back to the mipmap, colour or dimension given as its second argument
        // when the attribute is absent.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.MainOperateButton, 0, 0)
        positiveBackgroundRes = typedArray.getResourceId(R.styleable.MainOperateButton_positiveBackground,
                R.mipmap.main_operate_positive_background)
        negativeBackgroundRes = typedArray.getResourceId(R.styleable.MainOperateButton_negativeBackground,
                R.mipmap.main_operate_negative_background)
        neutralBackgroundRes = typedArray.getResourceId(R.styleable.MainOperateButton_neutralBackground,
                R.mipmap.main_operate_neutral_background)
        thumbRes = typedArray.getResourceId(R.styleable.MainOperateButton_thumbNeutral,
                R.mipmap.main_operate_thumb_neutral)
        thumbOnRes = typedArray.getResourceId(R.styleable.MainOperateButton_thumbNegative,
                R.mipmap.main_operate_thumb_negative)
        thumbOffRes = typedArray.getResourceId(R.styleable.MainOperateButton_thumbPositive,
                R.mipmap.main_operate_thumb_positive)
        // May be null when the attribute is absent, in which case drawThumbText draws nothing.
        thumbText = typedArray.getString(R.styleable.MainOperateButton_thumbText)

        thumbTextColor = typedArray.getColor(R.styleable.MainOperateButton_thumbTextColor,
                resources.getColor(R.color.white, context.theme))
        thumbTextSize = typedArray.getDimension(R.styleable.MainOperateButton_thumbTextSize,
                resources.getDimension(R.dimen.cookie_operate_button_text_size))

        // The ring has no attributes of its own, so its colour and width are the defaults.
        ringColor = resources.getColor(R.color.cookie_ring_color, context.theme)
        circleWidth = 5f

        // Bitmaps are decoded once here, and onMeasure and the draw methods use their pixel sizes
        // directly.
        positiveBackgroundBitmap = BitmapFactory.decodeResource(resources, positiveBackgroundRes)
        negativeBackgroundBitmap = BitmapFactory.decodeResource(resources, negativeBackgroundRes)
        neutralBackgroundBitmap = BitmapFactory.decodeResource(resources, neutralBackgroundRes)
        thumbBitmap = BitmapFactory.decodeResource(resources, thumbRes)
        thumbOnBitmap = BitmapFactory.decodeResource(resources, thumbOnRes)
        thumbOffBitmap = BitmapFactory.decodeResource(resources, thumbOffRes)

        typedArray.recycle()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measure specs are ignored, and each dimension is the larger of the two bitmaps. For
        // example, a 300x100 background and a 100x100 thumb give 300x100.
        operateWidth = Math.max(positiveBackgroundBitmap.width, thumbBitmap.width)
        operateHeight = Math.max(positiveBackgroundBitmap.height, thumbBitmap.height)
        setMeasuredDimension(operateWidth, operateHeight)
    }

    override fun onDraw(canvas: Canvas) {
        // Order matters: the thumb covers the background, and the text covers the thumb.
        super.onDraw(canvas)
        drawBackground(canvas)
        drawThumb(canvas)
        drawThumbText(canvas)
    }

    private fun drawThumbText(canvas: Canvas) {
        if (TextUtils.isEmpty(thumbText)) return
        // Measured on every draw, because thumbText can change between draws.
        textWidth = thumbTextPaint.measureText(thumbText, 0, thumbText!!.length)
        var currentDrawThumbTextX: Float = (currentX - textWidth / 2)
        // Text x for a thumb at the left end. With a 100 px thumb and 40 px text this is 50 - 20 =
        // 30. The thumb width is halved by integer division before becoming a float.
        var leftDrawThumbTextX: Float = (thumbBitmap.width / 2 - textWidth / 2)
        // Text x for a thumb at the right end. With a 300 px background, 300 - 50 - 20 = 230.
        var rightDrawThumbTextX: Float = (positiveBackgroundBitmap.width - thumbBitmap.width / 2 - textWidth / 2)
        if (isTouching) {
            if (currentDrawThumbTextX < leftDrawThumbTextX) {
                currentDrawThumbTextX = leftDrawThumbTextX
            } else if (currentDrawThumbTextX > rightDrawThumbTextX) {
                currentDrawThumbTextX = rightDrawThumbTextX
            }
            // The baseline sits a quarter line height below the thumb's middle. For example, thumb
            // height 100 and textHeight 40 give 50 + 10 = 60.
            canvas.drawText(thumbText!!, currentDrawThumbTextX, thumbBitmap.height / 2 + textHeight / 4, thumbTextPaint)
        } else {
            // At rest the text uses the same sides as drawThumb: states 0, 5 and 6 on the left,
            // states 2 to 4 on the right.
            when (connectState) {
                0 -> {
                    canvas.drawText(thumbText!!, leftDrawThumbTextX, thumbBitmap.height / 2 + textHeight / 4, thumbTextPaint)
                }
                2, 3 -> {
                    canvas.drawText(thumbText!!, rightDrawThumbTextX, thumbBitmap.height / 2 + textHeight / 4, thumbTextPaint)
                }
                4 -> {
                    canvas.drawText(thumbText!!, rightDrawThumbTextX, thumbBitmap.height / 2 + textHeight / 4, thumbTextPaint)
                }
                5, 6 -> {
                    canvas.drawText(thumbText!!, leftDrawThumbTextX, thumbBitmap.height / 2 + textHeight / 4, thumbTextPaint)
                }
            }
        }
    }

    private fun drawThumb(canvas: Canvas) {
        if (isTouching) {
            // Centres the thumb on the finger, then clamps it to the track. With a 300 px
            // background and a 100 px thumb, currentX 20 gives -30, clamped to 0, and currentX 280
            // gives 230, clamped to 200.
            var left: Int = currentX - thumbBitmap.width / 2
            if (left < 0) {
                left = 0
            } else if (left > positiveBackgroundBitmap.width - thumbBitmap.width) {
                left = positiveBackgroundBitmap.width - thumbBitmap.width
            }
            // While dragging, the bitmap still depends on connectState. States 0, 5 and 6 use
            // thumbOnBitmap, states 2 and 3 the neutral thumb, and state 4 thumbOffBitmap.
            when (connectState) {
                0 -> {
                    canvas.drawBitmap(thumbOnBitmap, left.toFloat(), 0f, null)
                }
                2, 3 -> {
                    canvas.drawBitmap(thumbBitmap, left.toFloat(), 0f, null)
                }
                4 -> {
                    canvas.drawBitmap(thumbOffBitmap, left.toFloat(), 0f, null)
                }
                5, 6 -> {
                    canvas.drawBitmap(thumbOnBitmap, left.toFloat(), 0f, null)
                }
            }
        } else {
            when (connectState) {
                0 -> {
                    canvas.drawBitmap(thumbOnBitmap, 0f, 0f, null)
                }
                2, 3 -> {
                    // The right end of the track is the background width minus the thumb width.
                    canvas.drawBitmap(thumbBitmap, (positiveBackgroundBitmap.width - thumbBitmap.width).toFloat(), 0f, null)
                }
                4 -> {
                    canvas.drawBitmap(thumbOffBitmap, (positiveBackgroundBitmap.width - thumbBitmap.width).toFloat(), 0f, null)
                }
                5, 6 -> {
                    canvas.drawBitmap(thumbOnBitmap, 0f, 0f, null)
                }
            }
        }
    }

    private fun drawBackground(canvas: Canvas) {
        // Centres the background vertically when the thumb is taller. For example, operateHeight
        // 120 and a 100 px background give topY 10.
        val topY: Float = ((operateHeight - positiveBackgroundBitmap.height) / 2).toFloat()
        when (connectState) {
            0 -> {
                canvas.drawBitmap(negativeBackgroundBitmap, 0f, topY, null)
            }
            2, 3 -> {
                canvas.drawBitmap(neutralBackgroundBitmap, 0f, topY, null)
            }
            4 -> {
                canvas.drawBitmap(positiveBackgroundBitmap, 0f, topY, null)
            }
            5, 6 -> {
                canvas.drawBitmap(negativeBackgroundBitmap, 0f, topY, null)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches are ignored while in states 2 and 3
        if (connectState == 2 || connectState == 3) return true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isTouching = true
                // The invalidate below redraws at once, so the thumb jumps to the finger.
                currentX = event.x.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                currentX = event.x.toInt()
            }
            MotionEvent.ACTION_UP -> {
                // Releasing on the right half switches on, on the left half switches off
                isTouching = false
                currentX = event.x.toInt()
                // Strictly greater than half the measured width. With operateWidth 300, a release
                // at x 150 means off and at 151 means on. A release outside the view counts by
                // which side it falls on.
                val currentState: Boolean = currentX > operateWidth / 2
                // A release on the side that already matches currentState changes nothing. With
                // isTouching now false, the thumb returns to its resting place for connectState.
                if (currentState != this.currentState) {
                    this.currentState = currentState
                    listener?.onStateChanged(currentState)
                    // Switching on moves to state 2, which draws the neutral background with the
                    // thumb on the right and ignores touches. Switching off moves to state 0.
                    connectState = if (!this.currentState) 0 else 2
                    // Turning on shows the label 0%, and turning off clears it so no text is
                    // drawn.
                    thumbText = if (this.currentState) "0%" else null
                }
            }
        }
        // Redraws on every event, including ACTION_MOVE, so the thumb follows the finger.
        invalidate()
        // Returning true consumes the gesture, so MOVE and UP events keep arriving after DOWN.
        return true
    }
}
