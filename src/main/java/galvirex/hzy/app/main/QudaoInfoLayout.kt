package galvirex.hzy.app.main

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

/**
 * The publisher's own channel block of a detail screen: channel name, channel phone (tap to call)
 * and channel photos (tap to preview). The hosts decide its visibility; setData fills it.
 */
class QudaoInfoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val titleText: TextViewApp
    private val nameText: TextViewApp
    private val phoneText: TextViewApp
    private val photoLayout: LinearLayout
    private val photoScroll: HorizontalScrollView

    /**
     * The views are built in code. The addView order sets the order from top to bottom: title,
     * name, phone, photos.
     */
    init {
        orientation = VERTICAL
        val padding = AppUtil.dp2px(12f)
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(resources.getColor(R.color.white))
        titleText = newText(15f, R.color.black)
        nameText = newText(14f, R.color.gray_82)
        phoneText = newText(14f, R.color.main_color)
        photoScroll = HorizontalScrollView(context)
        // The photo row is horizontal inside a HorizontalScrollView, so a long row scrolls
        // sideways instead of wrapping.
        photoLayout = LinearLayout(context).apply { orientation = HORIZONTAL }
        photoScroll.addView(photoLayout)
        addView(titleText)
        addView(nameText)
        addView(phoneText)
        addView(photoScroll)
    }

    private fun newText(size: Float, colorRes: Int): TextViewApp {
        return TextViewApp(context).apply {
            textSize = size
            setTextColor(resources.getColor(colorRes))
            setPadding(0, AppUtil.dp2px(4f), 0, AppUtil.dp2px(4f))
        }
    }

    /**
     * Fills the block from info's channel fields. type is the kind of post (0 motor insurance,
     * 1 other insurance, 2 car sale/rent, 3 driver job, 4 truck, 5 vehicle admin, 6 repair,
     * 7 dishonest person): insurance posts name it "我的渠道", the others "渠道信息".
     */
    fun setData(mContext: BaseActivity, info: DataInfoBean, type: Int) {
        titleText.text = if (type == 0 || type == 1) "我的渠道（仅自己可见）" else "渠道信息（仅自己可见）"
        nameText.text = "渠道名称：" + (info.channelName ?: "")
        nameText.visibility = if (info.channelName.isNullOrEmpty()) View.GONE else View.VISIBLE
        phoneText.text = "渠道电话：" + (info.channelPhone ?: "")
        phoneText.visibility = if (info.channelPhone.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The listener is set even when the phone line is hidden, because a GONE view takes no
        // taps.
        phoneText.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.callPhoneToActivity(mContext, info.channelPhone)
        }

        // Cleared first so that calling setData again replaces the photos instead of appending to
        // them.
        photoLayout.removeAllViews()
        val photos = AppUtil.getPhotoRealList(info.channelPhoto)
        photoScroll.visibility = if (photos.isEmpty()) View.GONE else View.VISIBLE
        // Thumbnails are 80dp squares with a 6dp gap on the right and 4dp rounded corners.
        val size = AppUtil.dp2px(80f)
        val margin = AppUtil.dp2px(6f)
        val imageViews = ArrayList<ImageView>()
        photos.forEachIndexed { index, photo ->
            val imageView = ImageView(context)
            imageView.layoutParams = LayoutParams(size, size).apply {
                rightMargin = margin
                gravity = Gravity.CENTER_VERTICAL
            }
            imageView.setImageURLRound(photo, AppUtil.dp2px(4f))
            imageView.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // Built when tapped, after the loop has filled imageViews, so imageViews[i] is the
                // view of photos[i] and index marks the tapped photo.
                val list = ArrayList(photos.mapIndexed { i, url -> getImageInfo(mContext, url, imageViews[i]) })
                startPreviewImageActivity(mContext, list, index)
            }
            imageViews.add(imageView)
            photoLayout.addView(imageView)
        }
    }
}
