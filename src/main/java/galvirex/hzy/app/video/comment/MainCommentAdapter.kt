/*
 * Binds each top-level comment in a RecyclerView to its row: avatar, nickname with an optional VIP
 * badge, like state and count, comment text with @-mention spans and a relative time, and an
 * embedded reply list. The owning CommentListFragment builds that reply list, and the row's click
 * listeners each receive this adapter and the bound bean. The bean's isHasMore and isLoading flags
 * decide whether the "load more replies" text or a loading indicator is shown.
 */
package galvirex.hzy.app.video.comment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.TextViewWithTime


import galvirex.hzy.app.R

/**
 * Rows are read from list by position rather than from dataList, so list must cover every position
 * the base adapter binds. headerWidth is subtracted from the display width to size the comment
 * text.
 */
class MainCommentAdapter internal constructor(
        val fragment: CommentListFragment,
        private val list: ArrayList<DataInfoBean>,
        private val headerWidth: Int,
        layoutId: Int, dataList: List<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, dataList) {

    /**
     * initView binds only holders of this type and skips any other.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            // Requires position to be below list.size, or this throws.
            val bean = list[position]
            // hash of the enclosing adapter, passed to the mention spans and the reply list
            val adapterHash = hashCode().toString()
            itemView.findViewById<CircleImageView>(R.id.header_icon_person).setCircleImageUrl(bean.userInfo.headIcon)
            // Both tip labels are hidden on every bind, so a recycled row never keeps one from an
            // earlier item.
            itemView.findViewById<TextViewApp>(R.id.author_tip_message).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.zhiding_tip_message).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.name_person).text = bean.userInfo.nickname
            // A vipStatus of 0 passes drawable id 0, which clears the end icon; any other value
            // shows the badge.
            itemView.findViewById<TextViewApp>(R.id.name_person).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    if (bean.userInfo.vipStatus == 0) 0 else R.drawable.zly_hy_ykt, 0)
            // Any non-zero isPraise marks the like button as selected.
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_pinglun).isSelected = bean.isPraise != 0
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_pinglun).text = bean.praiseNum
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_pinglun).setOnClickListener(FastClickListener)
            // Text width is the screen width minus the header space, e.g. 1080 - 200 = 880 px.
            itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).initWidth(AppUtil.getDisplayW()- headerWidth)
            itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).text = bean.content ?: ""
            if (bean.atInfo.isNotEmpty()) {
                val ateArr = ArrayList<String>()
                val ateIds = ArrayList<Int>()
                bean.atInfo.forEach {
                    ateArr.add("@" + it.userInfo.nickname)
                    ateIds.add(it.userInfo.userId)
                }
                // The names and ids are parallel arrays, so the i-th "@nickname" pairs with the
                // i-th userId; two mentions give two entries in each.
                itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).text = AppUtil.putStrMultiAte(
                        itemView.findViewById<TextViewWithTime>(R.id.content_text_comment), fragment.mContext, ateArr.toTypedArray()
                        , ateIds.toTypedArray(), itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).text,
                        adapterHash, R.color.main_color, true
                )
            }
            // Reads the current text back, so the mention spans set above are kept when the time
            // is appended.
            itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).setTextWithTime(
                    itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).text,
                    bean.createTime.toSumTime())
            if (bean.commentList.isNotEmpty()) {
                itemView.findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.VISIBLE
                fragment.initMainItemRecyclerAdapter(itemView.findViewById<RecyclerView>(R.id.recycler_view_comment),
                        bean.commentList, bean, adapterHash)
                itemView.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).text = "查看更多回复"
                // An isHasMore of 0 hides the whole "load more" container.
                itemView.findViewById<FrameLayout>(R.id.chakan_huifu_text_comment_layout).visibility =
                        if (bean.isHasMore == 0) View.GONE else View.VISIBLE
                // INVISIBLE rather than GONE keeps the text's space, so swapping it with the
                // loading layout does not change the row height.
                itemView.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).visibility = if (bean.isLoading) View.INVISIBLE else View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.loading_text_comment_layout).visibility = if (bean.isLoading) View.VISIBLE else View.INVISIBLE
                itemView.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).setOnClickListener(
                        ReplyListLoadClickListener(itemView, this, bean)
                )
            } else {
                // With no replies, the whole reply section is hidden, including anything a
                // recycled row showed before.
                itemView.findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.GONE
            }

            // Listeners are reattached on every bind so that each one holds the bean now shown in
            // this recycled row.
            itemView.findViewById<CircleImageView>(R.id.header_icon_person).setOnClickListener(UserInfoClickListener(this, bean))
            itemView.findViewById<TextViewApp>(R.id.name_person)?.setOnClickListener(ReplyClickListener(this, bean))
            itemView.findViewById<TextViewApp>(R.id.name_person)?.setOnLongClickListener(OperateLongClickListener(this, bean))
            itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).setOnClickListener(ReplyTextClickListener(this, bean))
            itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).setOnLongClickListener(OperateTextLongClickListener(this, bean))
        }
    }


}
