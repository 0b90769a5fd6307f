/*
 * Binds one reply row under a comment. It builds the reply text with nickname and @-mention spans,
 * adds the time, and sets the like state. Taps and long presses on the text go back to the owning
 * CommentListFragment.
 */
package galvirex.hzy.app.video.comment

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.TextViewWithTime
import galvirex.hzy.app.R

class MainItemAdapter(private val fragment: CommentListFragment, private val infos: ArrayList<DataInfoBean>, private val headerWidth: Int, private val dianzanWidth: Int, private val eventType: String, layoutId: Int, datas: MutableList<DataInfoBean>) : BaseRecyclerAdapter<DataInfoBean>(layoutId, datas)
{

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    /**
     * The bean is read from infos at the same position, so infos must hold at least as many items
     * as the list the base adapter counts.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int)
    {
        if (holder is MainViewHolder)
        {
            val itemView = holder.itemView
            val bean = infos[position]
            // The text width is the screen width minus headerWidth and dianzanWidth. For example,
            // 1080 - 150 - 120 = 810.
            itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).initWidth(AppUtil.getDisplayW() - headerWidth - dianzanWidth)
            // Type 2 gives "A 回复 B：content" with both nicknames tied to their user ids. Any other
            // type gives "A：content" with only the author's nickname styled in gray_6.
            itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text = if (bean.type == 2)
            {
                AppUtil.putStrMultiAte(itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu), fragment.mContext, arrayOf(bean.userInfo.nickname, bean.replyUserInfo.nickname), arrayOf(bean.userInfo.userId, bean.replyUserInfo.userId), bean.userInfo.nickname + " 回复 " + bean.replyUserInfo.nickname + "：" + bean.content, eventType, R.color.gray_6, true)//引发回复
            } else
            {
                AppUtil.putStrSearch(fragment.mContext, bean.userInfo.nickname, bean.userInfo.nickname + "：" + bean.content, R.color.gray_6, true)
            }

            // This must run after the base text is set, because it takes that text as input and
            // adds one "@nickname" span per atInfo entry in main_color.
            if (bean.atInfo.isNotEmpty())
            {
                val atName = bean.atInfo.map { "@" + it.userInfo.nickname }
                val atId = bean.atInfo.map { it.userInfo.userId }
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text = AppUtil.putStrMultiAte(itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu), fragment.mContext, atName.toTypedArray(), atId.toTypedArray(), itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text, eventType, R.color.main_color, true)//@用户回复
            }
            // This is the last text step, so the time from createTime.toSumTime() is combined with
            // the fully styled text.
            itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).setTextWithTime(itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text, bean.createTime.toSumTime())
            // Any nonzero isPraise, not only 1, shows the like as selected.
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_huifu).isSelected = bean.isPraise != 0
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_huifu).text = "20"
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_huifu).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
            }
            itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).setOnClickListener { fragment.reply(bean) }
            // This passes true, where the comment-level long-click listeners pass false. Returning
            // true consumes the press, so the tap-to-reply listener does not also fire.
            itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).setOnLongClickListener {
                fragment.onLongClickOperate(bean, true)
                true
            }
        }
    }
}
