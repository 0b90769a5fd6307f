/*
 * Provides an abstract RecyclerView adapter for a chat screen that turns each message view type
 * into one of the layout resources passed to its constructor. onCreateViewHolder maps the type to
 * a layout, inflates it and hands the view to the subclass's getViewHolder. onBindViewHolder then
 * attaches click handlers and calls the subclass's initView with the message's index in list.
 * getRealPosition corrects that index for an optional header, using the header state kept by
 * BaseRecyclerViewAdapter. Taps go to the single listener set through setOnItemClickListener, and
 * long presses go there only when isLongClick is true at bind time.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.view.headerrecycler.BaseRecyclerViewAdapter

/**
 * 说明：聊天界面，多类型处理的adapter，自动绑定数据和显示布局
 */
open abstract class ChatRecyclerAdapter(private val layoutResourceTip: Int,    //提示
                                        private val layoutResourceLeftText: Int,    //文字
                                        private val layoutResourceRightText: Int,    //文字
                                        private val layoutResourceLeftPhoto: Int,    //图片
                                        private val layoutResourceRightPhoto: Int,    //图片
                                        private val layoutResourceLeftVoice: Int,    //语音
                                        private val layoutResourceRightVoice: Int,    //语音
                                        private val layoutResourceLeftVod: Int,    //视频
                                        private val layoutResourceRightVod: Int,    //视频
                                        private val layoutResourceLeftLocation: Int,    //位置
                                        private val layoutResourceRightLocation: Int,    //位置
                                        private val layoutResourceLeftMingpian: Int,    //名片
                                        private val layoutResourceRightMingpian: Int,    //名片
                                        private val layoutResourceLeftZixun: Int,    //资讯
                                        private val layoutResourceRightZixun: Int,    //资讯
                                        private val layoutResourceLeftGift: Int,    //礼物
                                        private val layoutResourceRightGift: Int,    //礼物
                                        private val layoutResourceLeftHongbao: Int,    //打赏红包
                                        private val layoutResourceRightHongbao: Int,    //打赏红包
                                        private val layoutResourceLeftZhuanzhang: Int,    //转账
                                        private val layoutResourceRightZhuanzhang: Int,    //转账
                                        private val layoutResourceHongbaoLingquTip: Int,    //红包领取提示
                                        private val layoutResourceLeftChexian: Int,
                                        private val layoutResourceRightChexian: Int,//车险
                                        val list: List<MessageBean>) : BaseRecyclerViewAdapter<RecyclerView.ViewHolder>() {
    // Type codes run from 1 to 24. Most message kinds come as a left/right pair with consecutive
    // codes, while 1 and 20 are single tip types; onCreateViewHolder matches on these exact
    // values.
    companion object {
        const val ITEM_TYPE_TIP = 1//提示消息

        const val ITEM_TYPE_LEFT_TEXT = 2
        const val ITEM_TYPE_RIGHT_TEXT = 3

        const val ITEM_TYPE_LEFT_PHOTO = 4
        const val ITEM_TYPE_RIGHT_PHOTO = 5

        const val ITEM_TYPE_LEFT_VOICE = 6
        const val ITEM_TYPE_RIGHT_VOICE = 7

        const val ITEM_TYPE_LEFT_VOD = 8
        const val ITEM_TYPE_RIGHT_VOD = 9

        const val ITEM_TYPE_LEFT_LOCATION = 10
        const val ITEM_TYPE_RIGHT_LOCATION = 11

        const val ITEM_TYPE_LEFT_MINGPIAN = 12
        const val ITEM_TYPE_RIGHT_MINGPIAN = 13


        const val ITEM_TYPE_LEFT_ZIXUN = 14
        const val ITEM_TYPE_RIGHT_ZIXUN = 15

        const val ITEM_TYPE_LEFT_GIFT = 16
        const val ITEM_TYPE_RIGHT_GIFT = 17

        const val ITEM_TYPE_LEFT_HONGBAO = 18
        const val ITEM_TYPE_RIGHT_HONGBAO = 19

        const val ITEM_TYPE_HONGBAO_LINGQU_TIP = 20//红包领取提示

        const val ITEM_TYPE_LEFT_ZHUANZHANG = 21
        const val ITEM_TYPE_RIGHT_ZHUANZHANG = 22

        const val ITEM_TYPE_LEFT_CHEXIAN = 23
        const val ITEM_TYPE_RIGHT_CHEXIAN = 24
    }

    /**
     * 关键字
     */
    var keyWord = ""

    /**
     * 设置为长按事件
     */
    @set:JvmName("setIsLongClick")
    var isLongClick = false

    // Callback for item taps. onItemLongClickListener has an empty default body, so implementers
    // may skip it, and it is only invoked when isLongClick is set.
    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)
        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {

        }
    }

    // Returns whatever BaseRecyclerViewAdapter reports. The codes it yields must match the
    // ITEM_TYPE constants for onCreateViewHolder to pick a specific layout.
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Any type code not listed, such as 0 or 25, falls back to the right-hand text layout
        // instead of failing.
        val layoutResourceTemp = when (viewType) {
            ITEM_TYPE_TIP -> layoutResourceTip
            ITEM_TYPE_LEFT_TEXT -> layoutResourceLeftText
            ITEM_TYPE_RIGHT_TEXT -> layoutResourceRightText
            ITEM_TYPE_LEFT_PHOTO -> layoutResourceLeftPhoto
            ITEM_TYPE_RIGHT_PHOTO -> layoutResourceRightPhoto
            ITEM_TYPE_LEFT_VOICE -> layoutResourceLeftVoice
            ITEM_TYPE_RIGHT_VOICE -> layoutResourceRightVoice
            ITEM_TYPE_LEFT_VOD -> layoutResourceLeftVod
            ITEM_TYPE_RIGHT_VOD -> layoutResourceRightVod
            ITEM_TYPE_LEFT_LOCATION -> layoutResourceLeftLocation
            ITEM_TYPE_RIGHT_LOCATION -> layoutResourceRightLocation
            ITEM_TYPE_LEFT_MINGPIAN -> layoutResourceLeftMingpian
            ITEM_TYPE_RIGHT_MINGPIAN -> layoutResourceRightMingpian

            ITEM_TYPE_LEFT_ZIXUN -> layoutResourceLeftZixun
            ITEM_TYPE_RIGHT_ZIXUN -> layoutResourceRightZixun

            ITEM_TYPE_LEFT_GIFT -> layoutResourceLeftGift
            ITEM_TYPE_RIGHT_GIFT -> layoutResourceRightGift

            ITEM_TYPE_LEFT_HONGBAO -> layoutResourceLeftHongbao
            ITEM_TYPE_RIGHT_HONGBAO -> layoutResourceRightHongbao

            ITEM_TYPE_LEFT_ZHUANZHANG -> layoutResourceLeftZhuanzhang
            ITEM_TYPE_RIGHT_ZHUANZHANG -> layoutResourceRightZhuanzhang

            ITEM_TYPE_HONGBAO_LINGQU_TIP -> layoutResourceHongbaoLingquTip
            ITEM_TYPE_LEFT_CHEXIAN -> layoutResourceLeftChexian
            ITEM_TYPE_RIGHT_CHEXIAN -> layoutResourceRightChexian
            else -> layoutResourceRightText
        }
        // attachToRoot is false so that the RecyclerView adds the view itself, while the parent
        // still supplies the layout params.
        val viewTemp = layoutInflater.inflate(layoutResourceTemp, parent, false)

        // The subclass decides the holder class, and initView later receives that same holder to
        // fill in.
        return getViewHolder(viewTemp)
    }

    abstract fun getViewHolder(view: View): RecyclerView.ViewHolder
    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is looked up when the click happens, not captured at bind time, so an item
        // moved or inserted since binding still reports its current index.
        holder.itemView.setOnClickListener {
            mListener?.onItemClickListener(getRealPosition(holder), holder)
        }

        // A long-click handler is set only when the flag is on at bind time. Returning true
        // consumes the press, so a normal click is not delivered as well.
        if (isLongClick)
            holder.itemView.setOnLongClickListener {
                mListener?.onItemLongClickListener(getRealPosition(holder), holder)
                true
            }

        initView(holder, getRealPosition(holder))
    }

    // Converts the adapter position into an index in list; for example, with a header added,
    // adapter position 3 gives 2. adapterPosition is -1 (NO_POSITION) when the holder has no
    // position, which gives -1, or -2 with a header.
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int {
        return if (this.isAddHeader()) {
            holder.adapterPosition - 1
        } else {
            holder.adapterPosition
        }
    }

    // Counts only the messages in list; no header row is added here.
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    // Stays null until setOnItemClickListener runs, and the ?. calls make taps do nothing until
    // then.
    private var mListener: OnItemClickListener? = null

    // Replaces any previous listener, since only one is held at a time.
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }

}
