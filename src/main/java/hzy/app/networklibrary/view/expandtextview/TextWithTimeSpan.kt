package hzy.app.networklibrary.view.expandtextview

import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.style.ForegroundColorSpan

/**
 * Colours a trailing part of a text (a time, a tag such as "广告") with a colour resource.
 */
class TextWithTimeSpan(context: Context, @ColorRes colorId: Int) : ForegroundColorSpan(ContextCompat.getColor(context, colorId))
