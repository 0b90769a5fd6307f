package galvirex.hzy.app

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.amap.api.location.AMapLocationClient
import com.hyphenate.chat.EMClient

import hyz.app.gaodemaplibrary.GaodeUtil

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.LoginDealEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.requestUserInfo
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.view.NoSlideViewPager
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.base.TempFragment
import galvirex.hzy.app.chat.ChatActivity
import galvirex.hzy.app.chat.ChatTabFragment
import galvirex.hzy.app.chat.IMListener
import galvirex.hzy.app.main.MainFragment
import galvirex.hzy.app.main.MainTabFragment
import galvirex.hzy.app.tuig.MainTuigFragment

/**
 * 主页：底部标签切换各主页面，收聊天消息（未读数）和登录状态的变化
 */
class MainActivity : AppBaseActivity() {

    /**
     * 底部标签：标题和它的页面；isMessage的标签上显示未读消息数
     */
    private class MainTab(val title: String, val fragment: BaseFragment, val isMessage: Boolean = false)

    private val mListTab = ArrayList<MainTab>()
    private val mListTabView = ArrayList<View>()
    private var mLocationClient: AMapLocationClient? = null

    companion object {
        /**
         * @param isRecreate 切换账号等重建主页时淡入
         */
        fun newInstance(mContext: BaseActivity, isRecreate: Boolean = false) {
            mContext.startActivity(Intent(mContext, MainActivity::class.java))
            if (isRecreate) {
                mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.main_activity_main

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        // 主页成为唯一页面：关掉其下的登录等页面，返回即退出应用
        AppManager.finishAllActivityExcludeCurrent()
        // 各页面自己留出状态栏高度
        AppUtil.setFullScreenImmersion(immersionBar(), mContext)
        mListTab.add(MainTab(getString(R.string.main_tab_home_text), MainTabFragment.newInstance()))
        mListTab.add(MainTab(getString(R.string.main_tab_chaxun_text), MainFragment.newInstance()))
        mListTab.add(MainTab(getString(R.string.main_tab_message_text), ChatTabFragment.newInstance(), true))
        mListTab.add(MainTab(getString(R.string.main_tab_tuig_text), MainTuigFragment.newInstance()))
        mListTab.add(MainTab(getString(R.string.main_tab_mine_text), TempFragment.newInstance(getString(R.string.main_tuichu_text))))
        initViewpager()
        if (isLoginOnly()) {
            addIMListener()
        }
        refreshUnreadNum()
        dealMessageIntent(intent)
        requestUserInfo(mContext, this, getUserId(mContext))
    }

    /**
     * 存下服务端的实名、投诉、会员等状态，各页面的判断读它
     */
    override fun getUserInfo(userRsp: BaseResponse<PersonInfoBean>?, error: String?) {
        userRsp?.data?.let { setUserInfo(it) }
    }

    private fun initViewpager() {
        val viewPager = findViewById<NoSlideViewPager>(R.id.viewpager)
        val bottomLayout = findViewById<LinearLayout>(R.id.bottom_tab_layout)
        mListTab.forEachIndexed { index, tab ->
            val tabView = LayoutInflater.from(mContext).inflate(R.layout.main_item_bottom_tab, bottomLayout, false)
            tabView.findViewById<TextViewApp>(R.id.tab_text).text = tab.title
            tabView.setOnClickListener {
                // 再点当前标签：让该页刷新
                if (viewPager.currentItem == index) {
                    tab.fragment.clickBottomRefresh()
                } else {
                    viewPager.setCurrentItem(index, false)
                }
            }
            bottomLayout.addView(tabView)
            mListTabView.add(tabView)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        viewPager.offscreenPageLimit = mListTab.size
        viewPager.adapter = FragmentAdapter(supportFragmentManager, mListTab.map { it.fragment }, mListTab.map { it.title })
        selectTab(0)
    }

    private fun selectTab(position: Int) {
        mListTabView.forEachIndexed { index, view ->
            view.isSelected = index == position
            view.findViewById<TextViewApp>(R.id.tab_text).isSelected = index == position
        }
    }

    private fun refreshUnreadNum() {
        val num = EMClient.getInstance().chatManager().unreadMessageCount
        mListTab.forEachIndexed { index, tab ->
            if (tab.isMessage) {
                val unreadText = mListTabView[index].findViewById<TextViewApp>(R.id.unread_text)
                unreadText.visibility = if (num > 0) View.VISIBLE else View.GONE
                unreadText.text = if (num > 99) "99+" else num.toString()
            }
        }
    }

    private fun addIMListener() {
        EMClient.getInstance().addConnectionListener(IMListener.getConnectionListener(applicationContext))
        EMClient.getInstance().chatManager().addMessageListener(IMListener.getMsgListener(applicationContext))
        EMClient.getInstance().contactManager().addContactListener(IMListener.getFriendListener(applicationContext))
        EMClient.getInstance().groupManager().addGroupChangeListener(IMListener.getGroupChangeListener(applicationContext))
    }

    /**
     * 点聊天通知进入（NotifyUtil放入会话id和类型）
     */
    private fun dealMessageIntent(intent: Intent?) {
        val conversationId = intent?.getStringExtra(Constant.KEY_ACTION_MESSAGE) ?: ""
        val conversationType = intent?.getStringExtra(Constant.KEY_ACTION_MESSAGE_TYPE) ?: ""
        if (conversationId.isNotEmpty() && conversationType.isNotEmpty()) {
            ChatActivity.newInstance(mContext, "", conversationId, conversationType)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        dealMessageIntent(intent)
        requestUserInfo(mContext, this, getUserId(mContext))
    }

    /**
     * 开始定位（各主页面显示时调用），结果由GaodeUtil以RefreshLocation发出
     */
    fun requestLocation() {
        val client = mLocationClient
        if (client == null) {
            mLocationClient = GaodeUtil().initLocation(GaodeUtil.LocationListener(this))
        } else {
            client.startLocation()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        refreshUnreadNum()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: LoginDealEvent) {
        if (!event.isLogout) {
            addIMListener()
        }
        refreshUnreadNum()
    }

    override fun onDestroy() {
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        super.onDestroy()
    }
}
