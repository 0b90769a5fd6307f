/*
 * Handles taps on a route row's detailed-address field by opening an input dialog prefilled with
 * the field's hint and current text. On confirm, the entered text is written back into the row's
 * info, its TextView and, for arrival rows, the activity's zhongdianInfo.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.bean.TujingAddressInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.common.InputContentDialogFragment

class TujingAddressClickListener(
    private val itemView: View,
    private val adapter: InitMainKindAdapter,
    private val info: TujingAddressInfo,
    private val position: Int
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Taps that arrive while isFastClick returns true are ignored, so rapid taps do not open a
        // second dialog.
        if (!AppUtil.isFastClick()) {
            //途经地输入详细地址
            val title = adapter.eventType
            val showContent = itemView.findViewById<TextViewApp>(R.id.tujing_address_content).hint.toString()
            val editContent = itemView.findViewById<TextViewApp>(R.id.tujing_address_content).text.toString()
            val dialog =
                InputContentDialogFragment.newInstance(title, showContent, editContent, 100)
                    .apply {
                        mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            // The content is written to info, which the adapter reads again on
                            // rebind, and to the visible TextView, so the row updates without a
                            // refresh.
                            override fun onConfirmClick(content: String) {
                                info.address = content
                                itemView.findViewById<TextViewApp>(R.id.tujing_address_content).text = content
                                // Rows whose type is not 0 are the arrival point, so the same text
                                // is copied into the activity's zhongdianInfo when that value is
                                // non-null.
                                if (info.type != 0) {
                                    adapter.activity.zhongdianInfo?.let {
                                        it.address = content
                                    }
                                }
                            }
                        }
                    }
            dialog.show(
                adapter.activity.supportFragmentManager,
                InputContentDialogFragment::class.java.name
            )
        }
    }


}
