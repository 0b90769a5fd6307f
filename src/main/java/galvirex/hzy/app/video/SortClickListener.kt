/*
 * Cycles the sort tip through three states, one per click. Unselected goes to ascending (sortType
 * 1), and ascending goes to descending (2). Any other selected state clears the sort (0) and
 * unselects the tip. Each step swaps the tip's end drawable and shows a loading dialog before the
 * fragment reloads.
 */
package galvirex.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

class SortClickListener(
    private val rootView: View,
    private val info: KindInfoBean,
    private val fragment: VideoPlayFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        // isSelectBase marks whether a sort is active. While it is set, sortType alone decides the
        // next state.
        if (info.isSelectBase) {
            if (info.sortType == 1) {
                //降序
                info.sortType = 2
                rootView.findViewById<TextViewApp>(R.id.paixu_tip_text)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.px_qh_desc, 0
                    )
                fragment.mContext.showDialogLoading(true)
            } else {
                //取消排序
                info.isSelectBase = false
                rootView.findViewById<TextViewApp>(R.id.paixu_tip_text).isSelected = false
                info.sortType = 0
                rootView.findViewById<TextViewApp>(R.id.paixu_tip_text)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.px_qh, 0
                    )
                fragment.mContext.showDialogLoading(true)
            }
        } else {
            //升序
            info.sortType = 1
            rootView.findViewById<TextViewApp>(R.id.paixu_tip_text)
                .setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.px_qh_asc, 0
                )
            info.isSelectBase = true
            rootView.findViewById<TextViewApp>(R.id.paixu_tip_text).isSelected = true
            fragment.mContext.showDialogLoading(true)
        }

        //刷新
        fragment.requestData(true)
    }
}
