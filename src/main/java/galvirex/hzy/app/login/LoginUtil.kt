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
        setToken(mContext, info.token ?: "")
        setUserId(mContext, info.userId)
        setIsAuth(mContext, info.isAuth)
        setPhone(mContext, info.account ?: "")
        setHasBaseInfo(mContext, info.isHasBaseInfo)
        loginIM(mContext)
        EventBusUtil.post(LoginDealEvent(false))
    }

    /**
     * 清楚所有登录信息
     */
    fun clearLoginInfo(mContext: Context) {
        setToken(mContext, "")
        setPhone(mContext, "")
        setUserId(mContext, 0)
        setIsAuth(mContext, 0)
        setVipStatus(mContext, 0)
        setIsReport(mContext, 0)
        setUrl(mContext, "")
        setHasBaseInfo(mContext, 0)
        setName(mContext, "")
        setBanlance(mContext, 0)
        setAppNo(mContext, "")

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
        if (!mContext.isLoginOnly()) {
            return
        }
        EMClient.getInstance().login(getUserId(mContext).toString(), "123456", object : EMCallBack {
            override fun onSuccess() {
                LogUtil.show("登录聊天服务器成功===" + Thread.currentThread().name, "环信")

                EMClient.getInstance().groupManager().loadAllGroups()
                EMClient.getInstance().chatManager().loadAllConversations()
                EventBus.getDefault().post(MessageEvent())
            }

            override fun onProgress(progress: Int, status: String?) {
                LogUtil.show("登录聊天服务器执行中。。。===" + Thread.currentThread().name, "环信")
            }

            override fun onError(code: Int, message: String?) {
                LogUtil.show("登录聊天服务器失败====" + Thread.currentThread().name, "环信")
            }
        })

    }

}
