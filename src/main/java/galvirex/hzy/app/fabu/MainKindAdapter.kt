/*
 * Binds each kind row of the publishing screen. It hides the parent title and shows the kind's
 * name as a plain title with no drawables. It then hands that title and the now-visible wrapping
 * layout to the activity, which fills in the row's entries.
 */
package galvirex.hzy.app.fabu

import android.support.v7.widget.RecyclerView
import android.view.View

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import galvirex.hzy.app.R

class MainKindAdapter(private val activity: FabuChanpinshenghuoActivity, private val list: ArrayList<KindInfoBean>, layoutId: Int, items: MutableList<KindInfoBean>) : BaseRecyclerAdapter<KindInfoBean>(layoutId, items){

    // 必须重写
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    // 创建View
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val view: View = holder.itemView
            // The bean comes from the list field by position, not from the items given to the base
            // adapter. That list must therefore hold every position that gets bound.
            val info: KindInfoBean = list[position]
            var titleText: TextViewApp = view.findViewById(R.id.title_text_parent_kind)
            titleText.visibility = View.GONE
            titleText = view.findViewById(R.id.title_text_kind)
            titleText.text = info.name
            titleText = view.findViewById(R.id.title_text_kind)
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            // 添加子布局
            val autoLayout: AutoLineLayout = view.findViewById(R.id.auto_layout_kind)
            autoLayout.visibility = View.VISIBLE

            activity.initAutoDataKind(titleText, autoLayout, info)
        }
    }

}
