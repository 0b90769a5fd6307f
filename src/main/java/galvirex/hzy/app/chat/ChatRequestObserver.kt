/*
 * Handles the reply to a person-details request for the chat list. On success it rebuilds the
 * fragment's list from the notification items plus the given messages and attaches matching person
 * info to each bean. It then refreshes the adapter and the refresh view, requests notifications
 * and saves the people on an executor. On error it only calls nextInfoCommon.
 */
package galvirex.hzy.app.chat

import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj

import galvirex.hzy.app.R

class ChatRequestObserver(
    private val fragment: ChatFragment,
    private val info: List<MessageBean>,
    baseActivity: BaseActivity
) : HttpObserver<ArrayList<PersonInfoBean>>(baseActivity) {
    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
        val data = t.data
        if (data != null) {
            fragment.mList.clear()
            fragment.mList.addAll(0, fragment.mListNotify)
            fragment.mList.addAll(info)//添加消息实体
            // The scan runs backwards and stops at the first hit, so each bean takes the last
            // matching entry in data. An entry with an empty no matches on userId, otherwise on
            // no.
            fragment.mList.forEach { messageBeans ->
                for (i in data.size-1 downTo 0){
                    val personInfoBean = data[i]
                    if (personInfoBean.no.isNullOrEmpty()){
                        if (messageBeans.userId == personInfoBean.userId.toString()) {
                            messageBeans.userInfo = personInfoBean
                            break
                        }
                    }else {
                        if (messageBeans.userId == personInfoBean.no) {
                            messageBeans.userInfo = personInfoBean
                            break
                        }
                    }
                }
            }
            val fTab = fragment.parentFragment
            // An active keyword, city or sex filter replaces the rebuilt list with the
            // notification items plus searchData.
            if (fragment.getKeyWord().isNotEmpty() ||
                (fTab is ChatTabFragment && (fTab.getSearchCity() != null || fTab.getSearchSex() != null))
            ) {
                //如果搜索有值，则显示搜索结果
                fragment.mList.clear()
                fragment.mList.addAll(0, fragment.mListNotify)
                fragment.mList.addAll(fragment.searchData)
            }
            fragment.mAdapter?.notifyDataSetChanged()
            // fragment.mView must be non-null here, or the !! throws.
            BaseRequestUtil.nextInfoCommon(
                mContext,
                fragment, fragment.mView!!.findViewById(R.id.srl)
            )
            fragment.requestSimpleNotify()
            ExecutorObj.newExecutorService().execute(PersonSaveRunnable(data))
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.nextInfoCommon(
            mContext,
            fragment, fragment.mView!!.findViewById(R.id.srl)
        )
    }

}
