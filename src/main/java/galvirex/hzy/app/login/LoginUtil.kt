/*
 * Keeps the login session in step between local storage, the Hyphenate EMClient chat server and
 * the rest of the app. setLoginInfo saves the returned login fields through Context extension
 * setters, signs into chat and posts LoginDealEvent(false). clearLoginInfo resets those fields and
 * more to empty or zero, signs out of chat, detaches the IMListener listeners and posts
 * LoginDealEvent(true). dealLoginData only opens MainActivity, so callers save the data with
 * setLoginInfo first.
 */
package galvirex.hzy.app.login

import android.content.Context

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.basbean.LoginDealEvent
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setAppNo
import hzy.app.networklibrary.util.setBanlance
import hzy.app.networklibrary.util.setHasBaseInfo
import hzy.app.networklibrary.util.setIsAuth
import hzy.app.networklibrary.util.setIsReport
import hzy.app.networklibrary.util.setName
import hzy.app.networklibrary.util.setPhone
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUrl
import hzy.app.networklibrary.util.setUserId
import hzy.app.networklibrary.util.setVipStatus

import org.greenrobot.eventbus.EventBus

import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.chat.IMListener

object LoginUtil {

    /**
     * 登陆数据处理
     * @param mContext BaseActivity
     * @param info LoginInfoBean
     */
    fun dealLoginData(mContext: BaseActivity, info: LoginInfoBean) {
        MainActivity.newInstance(mContext)
    }

    /**
     * 设置登陆信息
     * @param info LoginInfoBean
     */
    fun setLoginInfo(mContext: BaseActivity, info: LoginInfoBean) {
        // A null token or account is saved as an empty string, which is the same value that
        // clearLoginInfo writes.
        mContext.setToken(info.token ?: "")
        mContext.setUserId(info.userId)
        mContext.setIsAuth(info.isAuth)
        mContext.setPhone(info.account ?: "")
        mContext.setHasBaseInfo(info.isHasBaseInfo)
        // EMClient login answers through a callback, so handlers of the LoginDealEvent(false)
        // posted next can run before the chat server replies.
        loginIM(mContext)
        EventBusUtil.post(LoginDealEvent(false))
    }

    /**
     * 清楚所有登录信息
     */
    fun clearLoginInfo(mContext: Context) {
        mContext.setToken("")
        mContext.setPhone("")
        mContext.setUserId(0)
        mContext.setIsAuth(0)
        mContext.setVipStatus(0)
        mContext.setIsReport(0)
        mContext.setUrl("")
        mContext.setHasBaseInfo(0)
        mContext.setName("")
        mContext.setBanlance(0.0)
        mContext.setAppNo("")

        // Local fields are reset before the chat sign-out and before LoginDealEvent(true), so
        // handlers of that event already find them cleared.
        clearIMLogin(mContext)

        EventBusUtil.post(LoginDealEvent(true))
    }

    private fun clearIMLogin(mContext: Context) {
        EMClient.getInstance().logout(true)
        LogUtil.show("退出聊天服务器成功===" + Thread.currentThread().name, "环信")
        EMClient.getInstance().removeConnectionListener(IMListener.getConnectionListener(mContext.applicationContext))
        EMClient.getInstance().chatManager().removeMessageListener(IMListener.getMsgListener(mContext.applicationContext))
        EMClient.getInstance().contactManager().removeContactListener(IMListener.getFriendListener(mContext.applicationContext))
        EMClient.getInstance().groupManager().removeGroupChangeListener(IMListener.getGroupChangeListener(mContext.applicationContext))
    }

    private fun loginIM(mContext: BaseActivity) {
        // When isLoginOnly() is false, chat sign-in is skipped, but the fields that setLoginInfo
        // just saved stay saved.
        if (!mContext.isLoginOnly()) {
            return
        }
        // The chat account name is the saved user id read back as a decimal string; for example,
        // id 1024 signs in as "1024".
        EMClient.getInstance().login(getUserId(mContext).toString(), "123456", object : EMCallBack {
            override fun onSuccess() {
                LogUtil.show("登录聊天服务器成功===" + Thread.currentThread().name, "环信")

                // Groups and conversations are loaded only after a successful sign-in, and then a
                // MessageEvent is posted.
                EMClient.getInstance().groupManager().loadAllGroups()
                EMClient.getInstance().chatManager().loadAllConversations()
                EventBus.getDefault().post(MessageEvent())
            }

            override fun onProgress(progress: Int, status: String?) {
                LogUtil.show("登录聊天服务器执行中。。。===" + Thread.currentThread().name, "环信")
            }

            // Failure is only logged, with no retry, and the local login fields are kept.
            override fun onError(code: Int, message: String?) {
                LogUtil.show("登录聊天服务器失败====" + Thread.currentThread().name, "环信")
            }
        })

    }

}
