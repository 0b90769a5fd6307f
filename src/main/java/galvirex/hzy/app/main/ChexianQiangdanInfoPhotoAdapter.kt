/*
 * Binds one photo cell of a grid. Each cell is resized to the given itemWidth by itemHeight and
 * loaded with rounded corners of the given radius. A placeholder is shown for an empty URL, and
 * the video marker is always hidden. Tapping a cell opens the image preview for the whole
 * photoList, starting at that cell's position.
 */
package galvirex.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound

import galvirex.hzy.app.R

/**
 * 已抢单-查看车险报价详情
 */

class ChexianQiangdanInfoPhotoAdapter(private val activity: ChexianQiangdanInfoActivity,
                              private val photoList: ArrayList<String>,
                                      private val itemWidth: Int,
                                      private val itemHeight: Int,
                                      private val radius: Int,
                                      layoutId: Int,
                                      items: List<String>) : BaseRecyclerAdapter<String>(layoutId, items) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) return
        val itemView = holder.itemView
        val photoUrl = photoList[position]
        // The size is reapplied on every bind because recycled item views may carry other layout
        // params.
        viewSetLayoutParamsWh(itemView.findViewById<FrameLayout>(R.id.image_root_layout), itemWidth, itemHeight)
        // An empty URL string falls back to the default placeholder drawable, which gets the same
        // corner radius.
        if (photoUrl.isNotEmpty()) {
            itemView.findViewById<ImageView>(R.id.image).setImageURLRound(photoUrl, radius)
        } else {
            itemView.findViewById<ImageView>(R.id.image).setImageURLRound(R.drawable.default_placeholder, radius)
        }
        // 是否显示小视频标记
        itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.GONE

        // 点击预览图片
        itemView.findViewById<ImageView>(R.id.image).setOnClickListener(View.OnClickListener {
            // A tap that AppUtil.isFastClick flags is ignored, so a burst of taps opens one
            // preview.
            if (AppUtil.isFastClick()) return@OnClickListener
            // Every URL is wrapped with this cell's ImageView as its source view. The tapped
            // position selects the first image shown.
            startPreviewImageActivity(activity.mContext, ArrayList(photoList.map {
                getImageInfo(activity.mContext, it, itemView.findViewById<ImageView>(R.id.image))
            }), position, false)
        })
    }

}
