/*
 * Colors text inside span tags that carry a style color, for Html.fromHtml's tag callback. On an
 * opening span, openSpan reads the tag's attributes by reflection from the XMLReader's private
 * fields, finds a color in the style attribute and leaves a zero-length ColorSpanMarker at the end
 * of the output. On the matching close, closeSpan turns that marker into a ForegroundColorSpan
 * covering the text added since. The spanMarked stack pairs each close with its open, and the
 * reflected fields are looked up once and reused.
 */
package app.platform.misc

import android.graphics.Color
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import app.xlog.NcgLog
import java.lang.reflect.Field
import org.xml.sax.XMLReader

/**
 * 自定义html标签解析
 */
class HtmlTagHandler : Html.TagHandler {
    /**
     * Looked up on the first span and reused; only elementField is checked to decide whether the
     * lookup is needed.
     */
    private var elementField: Field? = null
    private var attsField: Field? = null
    private var dataField: Field? = null
    private var lengthField: Field? = null
    private val styleMap: MutableMap<String, String> = HashMap()

    /** One entry per open span, true where it added a marker, so a close takes only its own. */
    private val spanMarked = ArrayDeque<Boolean>()
    /**
     * Zero-length placeholder that holds the parsed color and the open position until the span
     * closes.
     */
    class ColorSpanMarker(val color: Int)

    /**
     *
     * @param opening   是标签开始还是标签结束
     * @param tag        标签的名称
     * @param output    要输出标签的 Editable 对象，该Editable后续用来生成Spanned
     * @param xmlReader 当前的XMLReader
     */
    override fun handleTag(
        opening: Boolean,
        tag: String?,
        output: Editable,
        xmlReader: XMLReader
    ) {
        // Exceptions are logged and swallowed so one bad tag does not abort the rest of the
        // conversion.
        try {
            if (opening) {
                // 开始标签
                openSpan(tag, xmlReader, output)
            } else {
                // 闭合标签
                closeSpan(tag, output)
            }
        } catch (e: Exception) {
            NcgLog.errorFormatWithStack(TAG,
                e,
                "handleTag fail. opening:$opening, tag:$tag, output:$output"
            )
        }
    }

    private fun openSpan(tag: String?, xmlReader: XMLReader, output: Editable) {
        when (tag) {
            "span" -> {
                // 处理  <span> 开始标签，解析标签中括号内容
                styleMap.clear()
                // Clearing styleMap keeps an earlier span's attributes from applying here; the
                // entry is pushed before reflection so a failed attribute read still leaves one
                // entry for the close to pop.
                spanMarked.addLast(false)
                try {
                    var attsObj: Any? = null
                    if (null != elementField) {
                        attsObj = attsField!![elementField!![xmlReader]]
                    } else {
                        var clazz: Class<*> = xmlReader.javaClass
                        val newElementField = clazz.getDeclaredField("theNewElement")
                        elementField = newElementField
                        newElementField.isAccessible = true
                        val elementObj = newElementField[xmlReader]
                        clazz = elementObj.javaClass
                        val getAttsField = clazz.getDeclaredField("theAtts")
                        attsField = getAttsField
                        getAttsField.isAccessible = true
                        attsObj = getAttsField[elementObj]
                        clazz = attsObj.javaClass
                        val fieldDataC = clazz.getDeclaredField("data")
                        dataField = fieldDataC
                        fieldDataC.isAccessible = true
                        val fieldLengthC = clazz.getDeclaredField("length")
                        lengthField = fieldLengthC
                        fieldLengthC.isAccessible = true
                    }
                    val len = lengthField!![attsObj] as Int
                    val data = dataField!![attsObj] as Array<String>
                    var i = 0
                    while (i < len) {
                        // Attributes are stored five strings each, with the name at offset 1 and
                        // the value at offset 4; the second attribute reads data[6] and data[9].
                        styleMap[data[i * 5 + 1]] = data[i * 5 + 4]
                        i++
                    }
                } catch (e: Exception) {
                    NcgLog.errorWithStack(TAG, e)
                }
                val styleValue = styleMap["style"]
                if (styleValue != null) {
                    // The regex takes the non-space run after "color:" when it starts the style or
                    // follows whitespace; "font-size:12px; color: #FF0000" yields #FF0000, while
                    // "background-color:red" does not match.
                    val matchResult = COLOR_STYLE_REGEX.find(styleValue)
                    val colorStr = matchResult?.groups?.get(1)?.value
                    var colorValue: Int? = null
                    try {
                        if (!colorStr.isNullOrBlank()) {
                            // parseColor throws on unknown formats; that is logged and no marker
                            // is added.
                            colorValue = Color.parseColor(colorStr)
                        }
                    } catch (e: Exception) {
                        NcgLog.errorFormatWithStack(TAG,
                            e,
                            "parseColor fail :$colorStr"
                        )
                    }
                    if (colorValue != null) {
                        // SPAN_MARK_MARK keeps the zero-length mark at its offset while text is
                        // appended after it, so its start records where the span began.
                        output.setSpan(
                            ColorSpanMarker(colorValue!!),
                            output.length,
                            output.length,
                            Spannable.SPAN_MARK_MARK
                        )
                        // Flags the top entry so only this span's close consumes a marker.
                        spanMarked[spanMarked.lastIndex] = true
                    }
                }
            }
        }
    }

    private fun closeSpan(tag: String?, output: Editable) {
        when (tag) {
            "span" -> {
                val objs = output.getSpans(
                    0,
                    output.length,
                    ColorSpanMarker::class.java
                )
                // The last marker returned is used, and only when this span added it. Spans without
                // a color added no marker.
                val obj = if (spanMarked.removeLastOrNull() == true && !objs.isNullOrEmpty()) objs[objs.size - 1] else null
                if (obj != null) {
                    val objsToReplace = arrayOf<Any>(ForegroundColorSpan(obj.color))
                    val start = output.getSpanStart(obj)
                    output.removeSpan(obj)
                    // The color covers from the open position to the current end of output.
                    val end = output.length
                    // 标签内无内容时不设置颜色
                    if (start != end) {
                        for (i in objsToReplace.indices) {
                            output.setSpan(
                                objsToReplace[i],
                                start,
                                end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "HtmlTagHandler"
        private val COLOR_STYLE_REGEX =
            Regex("(?:\\s+|\\A)color\\s*:\\s*(\\S*)\\b")
    }
}
