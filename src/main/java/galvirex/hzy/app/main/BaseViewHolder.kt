package galvirex.hzy.app.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.util.image.setImageURLRound

/**
 * Row holder of the quote detail's photo strips (BaojiaInfoActivity): finds the row's views by id
 * and offers the few setters its bindData calls, each returning the holder so calls chain.
 */
class BaseViewHolder(val itemView: View) {

    /** Click callback without the view argument. */
    interface OnClickListener {
        fun onClick()
    }

    /**
     * Each call searches the row again; no view is cached.
     */
    fun <T : View> findViewById(id: Int): T = itemView.findViewById(id)

    fun setTextViewText(id: Int, text: CharSequence?): BaseViewHolder {
        findViewById<TextView>(id).text = text
        return this
    }

    /** Loads url into the ImageView id at width x height with rounded corners of radius px. */
    fun setOnCornerRectImgUrl(id: Int, url: String?, radius: Int, width: Int, height: Int): BaseViewHolder {
        findViewById<ImageView>(id).setImageURLRound(url, radius, true, width, height)
        return this
    }

    fun setImageDrawable(id: Int, drawable: Drawable?): BaseViewHolder {
        findViewById<ImageView>(id).setImageDrawable(drawable)
        return this
    }

    fun setOnClickListener(id: Int, listener: OnClickListener): BaseViewHolder {
        findViewById<View>(id).setOnClickListener { listener.onClick() }
        return this
    }
}

/**
 * Gives the view a rounded background of bgColor with a stroke (strokeWidth px, strokeColor) and
 * a corner radius of radius px plus extraRadius.
 */
fun View.setRoundCornerRadiusBgCustomColor(bgColor: Int, strokeWidth: Int, strokeColor: Int, radius: Int, extraRadius: Float) {
    background = GradientDrawable().apply {
        setColor(bgColor)
        // A stroke is added only for a positive width. A width of 0 or less gives a fill with no
        // border.
        if (strokeWidth > 0) setStroke(strokeWidth, strokeColor)
        // Example: radius 8 and extraRadius 0.5f give corners of 8.5 px.
        cornerRadius = radius + extraRadius
    }
}

/**
 * Draws the drawable named like "R.drawable.name" (or just "name") into a width x height bitmap;
 * an unknown name gives a plain light-grey bitmap of that size.
 */
fun getStringToBitmap(drawableName: String, width: Int, height: Int): Bitmap {
    // Sizes are raised to at least 1 because createBitmap throws on a zero or negative size. For
    // example, width 0 gives a 1 px wide bitmap.
    val bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val context = App.instance()
    // Example: "R.drawable.ic_a" becomes "ic_a"; a name with no dot is used whole.
    val name = drawableName.substringAfterLast(".")
    val resId = context.resources.getIdentifier(name, "drawable", context.packageName)
    // getIdentifier returns 0 when no drawable of that name exists in the package.
    if (resId == 0) {
        canvas.drawColor(Color.parseColor("#eeeeee"))
    } else {
        val drawable = context.resources.getDrawable(resId)
        // The drawable is stretched to fill the whole bitmap, whatever its own size.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
    }
    return bitmap
}
