/*
 * Shows a product detail screen for a DataInfoBean handed over through a sticky EventBus event.
 * newInstance posts that event and starts the activity, eventInfo stores the bean, and onStart
 * then clears every sticky event. initView sizes the banner and renders through initData,
 * requestData and initViewData. The spec chips, the GuigeInfo isSelectBase flags and
 * selectGuigeInfo together track the chosen spec, which drives the banner photos and is attached
 * to the bean when a chat is opened. The banner's auto-scroll runnable is cancelled in onPause and
 * onDestroy and restarted in onResume.
 */
package galvirex.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.bean.GuigeInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.main_activity_shangpin_info.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.chat.ChatActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.fabu.FabuAutoLayout
import galvirex.hzy.app.util.requestCollectContent

class ShangpinInfoActivity() : AppBaseActivity() {
    /**
     * Taken from the "entryType" extra, and kept at 0 when the extra is absent.
     */
    private var entryType = 0

    private var objectId = 0

    /**
     * 页面详情信息
     */
    private var info: DataInfoBean? = null
    /**
     * Sticky event payload that carries the detail bean into the activity.
     */
    class ShangpinInfoEvent {
        var info: DataInfoBean? = null
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    /**
     * Sticky delivery lets an event posted before this activity subscribed still reach it, on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ShangpinInfoEvent) {
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Removes all sticky events, not only this type, so an old ShangpinInfoEvent cannot feed a
        // later screen.
        EventBusUtil.removeAllSticky()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before super.onCreate runs.
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        layout_header.setTitle("商品橱窗")
        widthBanner = AppUtil.getDisplayW()
        // Fixed 1.1:1 aspect ratio, for example a width of 1080 gives a height of 981 after
        // truncation.
        heightBanner = (widthBanner.toFloat() / 1.1f).toInt()
        viewSetLayoutParamsWh(layout_banner, widthBanner, heightBanner)
        initData()
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_shangpin_info
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        // The first resume is skipped, so postRunnable only restarts a banner that onPause has
        // cancelled.
        if (!isFirstResume) {
            layout_banner.postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        layout_banner.cancelRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bean is shared with the caller, and the chat button sets goodInfo and fills
        // guigeList on it, so both are reset here.
        info?.goodInfo = false
        info?.guigeList?.clear()
        layout_banner.cancelRunnable()
    }

    /**
     * 轮播图
     */
    private var widthBanner = 0
    private var heightBanner = 0

    /**
     * 轮播图数据
     */
    private val mListBanner = ArrayList<KindInfoBean>()
    private fun initViewBannerData(list: List<KindInfoBean>) {
        // The banner is hidden when the selected spec has no photos.
        layout_banner.visibility = if (!list.isEmpty()) View.VISIBLE else View.GONE
        // mListBanner is refilled in place on each spec change and then passed to the banner.
        mListBanner.clear()
        mListBanner.addAll(list)
        layout_banner.initViewTop(mContext,
                mListBanner,
                widthBanner,
                heightBanner,
                object : LayoutBanner.BannerClickListener {
                    override fun addVodLayout(info: KindInfoBean, parentLayout: FrameLayout) {
                        super.addVodLayout(info, parentLayout)
                    }

                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                    }

                    override fun bannerClick(info: KindInfoBean, position: Int, view: View) {

                    }
                },
                true,
                0,
                false,
                true,
                true,
                false)
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
        // Rendering uses only the bean already held. A null info leaves the loading state in
        // place.
        info?.let { initViewData(it) }
    }

    /**
     * Returns null for null, empty or malformed JSON, and an empty list for "[]".
     */
    private fun getGuigeInfoFromJson(json: String?): ArrayList<GuigeInfo>? {
        var list: ArrayList<GuigeInfo>? = null
        if (!json.isNullOrEmpty()) {
            try {
                val gson = Gson()
                list = gson.fromJson(json, object : TypeToken<ArrayList<GuigeInfo>?>() {}.type)
            } catch (e: Exception) {
                LogUtil.show("json解析异常", "请求日志")
                e.printStackTrace()
            }
        }
        return list
    }

    private fun initViewData(info: DataInfoBean) {
        //商品名称
        title_text_chanpin.text = info.content
        //起批量
        qipinum_text.text = "${if (info.type == 2) "起订量" else "起批量"}：${info.batchNum}${info.batchUnit}${if (info.type == 2) "起订" else "起批"}"
        val guigeList = getGuigeInfoFromJson(info.items)
        // A null list skips the chips entirely, so selectGuigeInfo stays null and the banner is
        // never filled.
        if (guigeList != null) {
            if (guigeList.isNotEmpty()) {
                //切换为第一个选中
                for (info_temp in guigeList) {
                    info_temp.isSelectBase = false
                }
                // Selection is forced to the first spec, whose photos then fill the banner.
                guigeList[0].isSelectBase = true
                initSelectLayout(guigeList[0])
            }
            initAutoDataKind(auto_layout, guigeList)
        }
        //是否已收藏
        collect_text_item.isSelected = if (info.isCollect != 0) true else false
        collect_text_item.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick())
                    return
                // Content type maps to a collect code: 2 to 9, 3 to 10, 4 to 11, 5 to 12, and
                // anything else to 8.
                requestCollectContent(mContext, this@ShangpinInfoActivity, info, when (info.type) {
                    2 -> {
                        9
                    }
                    3 -> {
                        10
                    }
                    4 -> {
                        11
                    }
                    5 -> {
                        12
                    }
                    else -> {
                        8
                    }
                }, info.id, collect_text_item, "")
            }
        })
        //在线沟通发起会话
        zaixiangoutong.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick())
                    return
                // The chat receives the bean flagged as goods info, with guigeList holding only
                // the current spec. Nothing is added if guigeList is null.
                info.goodInfo = true
                info.guigeList?.clear()
                selectGuigeInfo?.let { info.guigeList?.add(it) }
                ChatActivity.newInstance(mContext, info.userInfo.nickname, info.userInfo.userId.toString(), "c_", info, 8)
            }
        })
        //电话联系点击
        dianhualianxi.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick())
                    return
                val dialog = AppTipDialogFragment.newInstance(
                        content = "确定拨打用户联系电话？",
                        title = "电话联系",
                        titleColor = R.color.main_color,
                        isShowAlpha = true,
                        isCancel = true,
                        confirmStr = "拨打")
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onDestroy() {
                        super.onDestroy()
                    }

                    override fun onConfirmClick() {
                        // Dials the owner's account only after the dialog is confirmed.
                        AppUtil.callPhoneToActivity(mContext, info.userInfo.account)
                    }
                }
                dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        })
    }

    /**
     * 添加规格选项
     */
    private fun initAutoDataKind(auto_layout_kind: AutoLineLayout, list: ArrayList<GuigeInfo>) {
        val horizontalPadding = AppUtil.dp2px(12f)
        val verticalPadding = AppUtil.dp2px(8f)
        // The old chips are cleared so that child index i matches list[i], which the click handler
        // depends on.
        auto_layout_kind.removeAllViews()
        for (info in list) {
            var itemLayout = FabuAutoLayout(mContext)
            val itemText = itemLayout.findViewById<TextViewApp>(R.id.text_item_auto)
            val itemTextLayout = itemLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout)
            //设置文字内容
            itemText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            var text = ""
            text += "${info.spec}："
            // A null or empty price shows "0". Otherwise a chip reads spec, the formatted price
            // and the unit, such as "红色：" + price + "元/件".
            text += if (info.price.isNullOrEmpty()) "0" else AppUtil.formatPrice(info.price.toDouble())
            text += "元/${info.unit}"
            itemText.text = text
            itemText.isSelected = info.isSelectBase
            itemTextLayout.isSelected = info.isSelectBase
            //添加点击事件
            itemTextLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // A click on the chip that is already selected does nothing. Otherwise all
                    // flags and views are cleared by index, this chip is selected and the banner
                    // is rebuilt.
                    if (!info.isSelectBase) {
                        var i = 0
                        for (selectInfo in list) {
                            selectInfo.isSelectBase = false
                            // Safe calls cover indexes with no matching child view.
                            auto_layout_kind.getChildAt(i)?.findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected = false
                            auto_layout_kind.getChildAt(i)?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected = false
                            i++
                        }
                        info.isSelectBase = true
                        itemLayout.findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected = true
                        itemLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected = true
                        initSelectLayout(info)
                    }
                }
            })
            //添加布局
            auto_layout_kind.addView(itemLayout)
        }
    }

    /**
     * 点击选中规格，切换商品信息
     */
    private var selectGuigeInfo: GuigeInfo? = null
    fun initSelectLayout(info: GuigeInfo) {
        // Records the current spec so the chat button can attach it.
        selectGuigeInfo = info
        val listBanner = ArrayList<KindInfoBean>()
        //轮播图
        val photoList = AppUtil.getPhotoRealList(info.url)
        for (path in photoList) {
            // This local shadows the GuigeInfo parameter inside the loop.
            val info = KindInfoBean()
            info.url = path
            listBanner.add(info)
        }
        initViewBannerData(listBanner)
    }

    companion object {
        /**
         * 详情页
         */
        fun newInstance(mContext: Context, info: DataInfoBean?, entryType: Int = 0, objectId: Int = 0) {
            // With a null info no event is posted, and the screen stays in its loading state.
            info?.let {
                val event = ShangpinInfoEvent()
                event.info = it
                EventBusUtil.postSticky(event)
            }
            mContext.startActivity(Intent(mContext, ShangpinInfoActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("entryType", entryType))
        }
    }
}
