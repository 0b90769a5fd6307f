/*
 * A FrameLayout that inflates main_layout_qrcode_img into itself and exposes two of its views, an
 * ImageView and a TextView.
 */
package galvirex.hzy.app.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

class QrCodeLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private lateinit var view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        // Because this is passed as the root, inflate attaches the children here and returns this
        // layout, so view is this FrameLayout itself and the getters search its children.
        view = LayoutInflater.from(mContext).inflate(R.layout.main_layout_qrcode_img, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun getQrImg(): ImageView = view.findViewById(R.id.erweima_img_layout)

    fun getQrPhonetext(): TextView = view.findViewById<TextViewApp>(R.id.erweima_phone_text)

}
