/*
 * Builds a photo grid in a RecyclerView for one post: it picks a column count and cell size from
 * the number of URLs and the usable width, then binds each URL into a rounded image. Taps open an
 * image preview or the video player, depending on outInfo.type. When there is one image of unknown
 * width, an asynchronous size lookup works out a width, writes it back to outInfo.imgWidth and
 * refreshes the adapter. Bound cells read the shared captured itemWidth and itemHeight, so the new
 * width takes effect on the next rebind.
 */
package galvirex.hzy.app.common

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.image.getIsGifWH
import hzy.app.networklibrary.util.image.setImageURLRound
import galvirex.hzy.app.R
import galvirex.hzy.app.video.VideoPlayFragmentActivity

/**
 * 九宫格九图
 */
class PhotoListRecyclerData {

    /**
     * 照片列表布局
     * @param width 总宽度，默认屏幕宽度
     * @param padding 左右间距
     */
    fun initMainPhotoRecyclerAdapter(mContext: BaseActivity,
                                     recyclerView: RecyclerView,
                                     list:ArrayList<String>,
                                     outInfo : DataInfoBean,
                                     width:Int = AppUtil.getDisplayW(),
                                     padding:Int = AppUtil.dp2px(10f),
                                     radius:Int = StringUtil.dp2px(6f),
                                     span:Int = 3):BaseRecyclerAdapter<String> {
        //左右留出间距，且不裁剪内边距
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(padding,0,padding,0)

        // Declared nullable before the size lookup so its callback can refresh the adapter; if the
        // callback fires before the assignment below, the safe call does nothing, but rows bound
        // later still read the updated itemWidth.
        var mAdapter: BaseRecyclerAdapter<String>? = null

        // Usable width between the side paddings, e.g. 1080 - 2*30 = 1020 px, which gives 340 px
        // square cells for multi-image layouts.
        val tempWidthPx = width - padding*2
        var itemHeight= 0
        var itemWidth= 0
        var row: Int
        when(list.size){
            1 -> {
                row = 1
                itemWidth = minOf(outInfo.imgWidth,tempWidthPx)
                // A single image has a fixed height of 60% of the usable width (612 px for 1020);
                // its width is the known image width, capped at the usable width.
                itemHeight = (tempWidthPx*0.6f).toInt()
                if (outInfo.imgWidth == 0) {
                    //宽度未知时，按图片实际宽高计算单图宽度
                    getIsGifWH(mContext,list[0],object : GifCallBack{
                        override fun gifCallback(isGif: Boolean,width: Int,height: Int) {
                            LogUtil.show("isGif:$isGif===width:${width}====height:${height}","gifCallback")
                            val temp = outInfo.imgWidth

                            // Scales the image to the fixed height, keeping its aspect ratio, then
                            // clamps it between 40% and 80% of the usable width; a zero dimension
                            // falls back to 80%. For 1020 px usable width: 800x600 gives 816, and
                            // 600x1200 gives 306, raised to 408.
                            itemWidth = if (width == 0 || height == 0){
                                (tempWidthPx*0.8f).toInt()
                            }else{
                                val w = (width*itemHeight).toFloat()/height
                                maxOf(minOf(w.toInt(),(tempWidthPx*0.8f).toInt()),(tempWidthPx * 0.4f).toInt())
                            }
                            outInfo.imgWidth = itemWidth

                            // Refreshes only when the computed width differs from the stored one,
                            // so a repeated lookup with the same result causes no rebind.
                            if (outInfo.imgWidth != temp) {
                                LogUtil.show("outInfo.imgWidth:${outInfo.imgWidth}===temp:$temp==itemHeight:${itemHeight}" +
                                        "=mAdapter:${mAdapter}=notifyDataSetChanged","gifCallback")
                                mAdapter?.notifyDataSetChanged()
                            }
                        }
                    })
                }
            }
            2 -> {
                // Two columns for two or four images, so four form a 2x2 grid; cells stay a third
                // of the usable width.
                row = 2
                itemWidth = tempWidthPx/3
                itemHeight = itemWidth
            }
            4 -> {
                row = 2
                itemWidth = tempWidthPx/3
                itemHeight = itemWidth
            }
            else -> {
                // Every other count, including zero and three, uses three columns.
                row = 3
                itemWidth = tempWidthPx/3
                itemHeight = itemWidth
            }
        }
        mAdapter = object :
            BaseRecyclerAdapter<String>(R.layout.common_item_photo_list,list){
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val info = list[position]

                    //初始化布局
                    var layout = view.findViewById<FrameLayout>(R.id.image_root_layout)

                    // Sets the cell size on every bind from the captured values, which picks up a
                    // width changed by the size lookup.
                    viewSetLayoutParamsWh(layout, itemWidth, itemHeight)

                    var mImageView = view.findViewById<ImageView>(R.id.image)
                    mImageView.setImageURLRound(info, radius, true)

                    // Type 0 is treated as photos and hides the video marker; any other value
                    // shows it and sends taps to the player.
                    if (outInfo.type == 0 ) {
                        view.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE
                    }else {
                        view.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.VISIBLE
                    }
                    view.findViewById<ImageView>(R.id.image).setOnClickListener (object :
                        View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Ignores rapid repeated taps.
                            if (AppUtil.isFastClick()) return

                            if (outInfo.type == 0) {
                                // Builds preview info for every URL, each tied to this cell's
                                // ImageView, then opens the preview at the tapped position.
                                val infos = ArrayList<ImageInfo>()
                                for (u in list) {
                                    infos.add(getImageInfo(mContext, u, view.findViewById<ImageView>(R.id.image)))
                                }
                                startPreviewImageActivity(mContext, infos, position)
                            }else {
                                //跳转视频
                                val listInfo  = ArrayList<DataInfoBean>()
                                listInfo.add(outInfo)
                                val mVodParams = VideoPlayFragmentActivity.VodRequestParamsEvent()
                                mVodParams.listInfo = listInfo
                                mVodParams.isLocalVod = true

                                VideoPlayFragmentActivity.newInstance(mContext, -1, mVodParams)
                            }
                        }
                    })
                }

            }
        }

        // The column count chosen above becomes the span count of a vertical grid.
        var llManager = GridLayoutManager(mContext,row)
        llManager.orientation = LinearLayoutManager.VERTICAL

        val animator = recyclerView.itemAnimator
        // A zero change duration keeps the notifyDataSetChanged after the size lookup from
        // animating; the !! throws if the RecyclerView has no item animator.
        animator!!.changeDuration = 0

        recyclerView.layoutManager = llManager
        recyclerView.adapter = mAdapter

        return mAdapter
    }

}
