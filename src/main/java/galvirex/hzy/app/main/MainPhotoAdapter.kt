/*
 * Binds the quote detail's main media list into RecyclerView cells sized itemWidth by itemHeight
 * with rounded images, and routes taps on them. Entries of type 0 open an image preview over the
 * whole list, and any other type plays that one entry as video. A tap is ignored if it comes too
 * fast after another. When isHasFengxian is set, a tap is also ignored while the activity's
 * fengxian_zhixiao_text view is shown but not selected.
 */
package galvirex.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import java.util.ArrayList
import galvirex.hzy.app.R
import galvirex.hzy.app.video.VideoPlayFragmentActivity

/**
 * 报价详情主图列表适配器，图片条目预览图片，视频条目播放视频
 */
internal class MainPhotoAdapter(private val activity:BaojiaInfoActivity, private val list:ArrayList<DataInfoBean>, private val itemWidth:Int, private val itemHeight:Int, private val radius: Int, private val isHasFengxian:Boolean, layoutId:Int, data:MutableList<DataInfoBean>):BaseRecyclerAdapter<DataInfoBean>(layoutId,data){


    /**
     * Wraps each row in MainViewHolder, because initView only binds holders of that type.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){
            val hold = holder.itemView
            // Reads from the constructor's list, not from the data given to the base adapter, so
            // position indexes list directly.
            val dataBean = list[position]
            val image = hold.findViewById<FrameLayout>(R.id.image_root_layout)
            viewSetLayoutParamsWh(image, itemWidth, itemHeight)
            // A null or empty photo falls back to the placeholder drawable, so each cell is given
            // an image either way.
            if(dataBean.photo?.isNotEmpty() == true){
                hold.findViewById<ImageView>(R.id.image).setImageURLRound(dataBean.photo, radius)
            }else{
                hold.findViewById<ImageView>(R.id.image).setImageURLRound(R.drawable.default_placeholder, radius)
            }
            //显示视频播放按钮
            hold.findViewById<ImageView>(R.id.vod_tip_img).visibility = if(dataBean.type == 0){View.INVISIBLE}else{View.VISIBLE}

            hold.findViewById<ImageView>(R.id.image).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    // Drops a repeated tap that AppUtil reports as too fast.
                    if(AppUtil.isFastClick()){
                        return
                    }
                    // Blocks the tap only when the flag is set and the activity's text view is
                    // visible but unselected; a hidden or selected view lets it through, with a
                    // toast explaining the block.
                    if(isHasFengxian && activity.findViewById<TextViewApp>(R.id.fengxian_zhixiao_text).visibility == View.VISIBLE && !activity.findViewById<TextViewApp>(R.id.fengxian_zhixiao_text).isSelected){
                        activity.mContext.showToast("请点击我已知晓")
                        return
                    }
                    if(dataBean.type == 0){
                        //发现图片条目,查看图片
                        val items = ArrayList<ImageInfo>()
                        // Builds one preview entry per list item, video items included, turning a
                        // null photo into an empty string and tying every entry to the tapped
                        // cell's ImageView. Position then picks the starting entry: tapping the
                        // third of five items opens the preview at index 2.
                        for(beanls in list){
                            items.add(getImageInfo(activity.mContext, beanls.photo?:"", hold.findViewById<ImageView>(R.id.image)))
                        }
                        startPreviewImageActivity(activity.mContext,items,position)
                    }else{
                        //视频条目,播放视频
                        val events = ArrayList<DataInfoBean>()
                        // Copies only photo and url into a fresh bean, so the player receives a
                        // one-item list.
                        val bean = DataInfoBean()
                        bean.photo = dataBean.photo
                        bean.url = dataBean.url
                        events.add(bean)
                        val paramsEvent = VideoPlayFragmentActivity.VodRequestParamsEvent()
                        paramsEvent.listInfo = events
                        // Marks playback as local before launching, and passes -1 as the second
                        // argument.
                        paramsEvent.localVod = true
                        VideoPlayFragmentActivity.newInstance(activity.mContext, -1, paramsEvent)
                    }
                }
            })



        }
    }
}
