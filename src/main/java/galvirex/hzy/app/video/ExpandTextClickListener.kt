/*
 * Stores in the item whether its text is expanded, which is the isExpand flag that
 * ContentTouchListener reads to decide whether to lock paging. Tag clicks are ignored.
 */
package galvirex.hzy.app.video

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.view.expandtextview.ExpandTextView

/**
 *@description: 内容展开按钮点击
 */
class ExpandTextClickListener(private var adapter: VideoPlayMainAdapter, private var info: DataInfoBean) : ExpandTextView.OnButtonClickListener {
    override fun onClickTag(objectId: Int, url: String?) {
    }

    override fun onButtonClick(isExpand: Boolean) {
        info.isExpand=isExpand
    }

}
