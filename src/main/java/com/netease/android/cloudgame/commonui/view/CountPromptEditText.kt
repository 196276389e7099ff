/*
 * Draws a "typed/max" character counter on an EditText, where max comes from android:maxLength.
 * When that attribute is absent, maxLength stays -1: no padding is added and nothing is drawn. The
 * constructor reads the counter style (countType) and the colour, then reserves room for the
 * counter: type 0 widens the right padding, type 1 adds 17dp of bottom padding and type 2 adds
 * nothing. onDraw paints the counter after the normal text so that it sits on top.
 */
package com.netease.android.cloudgame.commonui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.appcompat.widget.AppCompatEditText

import com.netease.android.cloudgame.commonui.R

import app.gaming.keymap.ExtFunctionsKt

class CountPromptEditText : AppCompatEditText {
  @ColorInt
  var tipColor: Int = ExtFunctionsKt.getColorRes(R.color.common_edit_tip_color)
  
  @Px
  var countOffset: Int = ExtFunctionsKt.dipToPx(16)
  
  var maxLength = -1
  
  private val countPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
  private val fontMetrics by lazy { Paint.FontMetrics() }
  
  /**
   * count字样的样式
   * 0-单行,右侧显示（默认）
   * 1-与edit内容一起滚动,位于edit底部,右侧显示
   * 2-不显示
   */
  private var countType = 0
  
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
    val a = context.obtainStyledAttributes(attrs, R.styleable.CountPromptEditText, 0, 0)
    try {
      countType = a.getInt(R.styleable.CountPromptEditText_type, 0)
      tipColor = a.getColor(R.styleable.CountPromptEditText_tipColor, tipColor)
    } finally {
      a.recycle()
    }
    countPaint.textSize = ExtFunctionsKt.dipToPx(12).toFloat()
    countPaint.color = tipColor
    countPaint.textAlign = Paint.Align.RIGHT
    val maxLengthAttr = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxLength))
    // Returns -1 when the layout sets no maxLength, which turns the counter off.
    maxLength = maxLengthAttr.getInt(0, -1)
    maxLengthAttr.recycle()
    if (maxLength > -1) {
      // 5-文字与右边界间距
      val offsetX = countPaint.measureText("${maxLength}/$maxLength") + ExtFunctionsKt.dipToPx(5)
      when (countType) {
        1 -> setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + ExtFunctionsKt.dipToPx(17))
        2 -> setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        else -> setPadding(paddingLeft, paddingTop, (paddingRight + offsetX).toInt(), paddingBottom)
      }
    }
  }
  
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (countType == 2) {
      return
    }
    if (maxLength > -1) {
      countPaint.getFontMetrics(fontMetrics)
      val baseLineY =
        if (countType == 1) {
          // Adding scrollY keeps the counter at the bottom of the visible area while the text
          // scrolls, one text height above that bottom edge.
          scrollY + height - (fontMetrics.bottom - fontMetrics.top)
        } else {
          // Centres the text box vertically; for example, with height 100, top -11 and bottom 3,
          // the baseline is 50 + 7 - 3 = 54.
          height / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        }
      // With RIGHT alignment, the counter's right edge sits countOffset in from the visible right
      // edge, which scrollX keeps in place during horizontal scrolling.
      canvas.drawText(
        "${text?.length ?: 0}/$maxLength",
        scrollX + width - countOffset.toFloat(),
        baseLineY,
        countPaint
      )
    }
  }
}
