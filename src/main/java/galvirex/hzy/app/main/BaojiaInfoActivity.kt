/*
 * Shows the details of one quote record and lets the viewer act on it according to its status and
 * who is viewing. The launch extras set objectId and the flags, then initView builds three photo
 * selectors and nine horizontal photo strips and calls initData, which starts the detail request.
 * The response goes through initViewData, which stores the record in baojiaInfo, refills the lists
 * behind the strips and decides which sections, options and bottom button are shown. The bottom
 * button can delete the quote, upload photos and then send an update, or publish the record again
 * as a new quote; each of these refreshes the quote list through EventBus and closes the screen on
 * success. Photo uploads run in a fixed chain, jieshao then chechuans then qudao, driven by
 * PhotoSelectEvent callbacks, and updateBaojia is sent only after the last visible selector has
 * finished.
 */
package galvirex.hzy.app.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.statusbar.ImmersionBar
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import java.text.DecimalFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.main_activity_baojia_info.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.chat.ChatActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.fabu.BaojiaListFragment
import galvirex.hzy.app.util.isNoLoginToLogin
import galvirex.hzy.app.main.BaseViewHolder.OnClickListener

/**
 * The state is filled in two passes: initView creates the adapters over the field lists, and
 * initViewData later clears and refills those same list instances. The adapters keep references to
 * the lists, so the lists must never be reassigned.
 */
class BaojiaInfoActivity : AppBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.main_activity_baojia_info
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    /**
     * Read from the "isFromMineFaqi" extra. It decides whether the delete action, the private info
     * section and the bottom action buttons appear, and it rules out the editable photo selectors,
     * which are shown only when this flag is false and the information belongs to the current
     * user.
     */
    private var isFromMineFaqi = false
    /**
     * Every check of this flag sits inside an isFromMineFaqi branch, so it has no effect unless
     * isFromMineFaqi is also true. When both are true, the bottom button becomes "调用并上传资料" and
     * calls requestFabubaojia.
     */
    private var isFromMineHistory = false//是否是从 我的-历史投保 进入的详情
    /**
     * Defaults to 0 when the extra is missing. It is used only as the second argument of
     * fabuBaojia in requestFabubaojia.
     */
    internal var baoxianInfoId = 0
    /**
     * Identifies the record for both the baojiaInfo detail request and the updateBaojia request.
     * It keeps its default 0 when the extra is missing.
     */
    private var objectId = 0//报价主id
    /**
     * Null until requestData succeeds with non-null data. requestFabubaojia reads every field it
     * publishes from here, and shows a toast instead of sending while it is still null.
     */
    private var baojiaInfo: DataInfoBean? = null
    //报价资料 start
    private val requestCodeJieshao: Int = 90
    /**
     * The three request codes are handed to the selectors in initView and used again in
     * onActivityResult and eventInfo to work out which selector an answer belongs to, so they must
     * stay different from each other and from any other code this activity receives.
     */
    private val requestCodeChechuans: Int = 91
    private val requestCodeQudao: Int = 92

    /**
     * These lists back the six read-only information strips. initViewData clears and refills them
     * on every load, so a retry does not duplicate entries.
     */
    private val mListZhengjian = ArrayList<DataInfoBean>()
    private val mListShenfenzheng = ArrayList<DataInfoBean>()
    private val mListXingshizheng = ArrayList<DataInfoBean>()
    private val mListPhotoYanche = ArrayList<DataInfoBean>()
    private val mListVodYanche = ArrayList<DataInfoBean>()
    private val mListLiaotian = ArrayList<DataInfoBean>()

    //报价信息
    private val mListBaojia = ArrayList<DataInfoBean>()
    /**
     * Like mListBaojia, the backup and screenshot lists get entries only when the record's status
     * is not 0 and the matching field holds photos; otherwise their strips are hidden.
     */
    private val mListBeifen = ArrayList<DataInfoBean>()
    private val mListJiaoyijietu = ArrayList<DataInfoBean>()

    /**
     * Each adapter is null until initView assigns it. initViewData calls notifyDataSetChanged
     * through ?., so a response arriving before initView would fill the lists without refreshing
     * the strips.
     */
    private var mAdapterZhengjian: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapterShenfenzheng: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapterXingshizheng: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapterPhotoYanche: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapterVodYanche: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapterLiaotian: BaseRecyclerAdapter<DataInfoBean>? = null

    //报价信息
    private var mAdapterBaojia: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * These three adapters are built with isHasFengxian = true, so their items can show the
     * placeholder image and cropped scaling described in initMainPhotoRecyclerAdapter.
     */
    private var mAdapterBeifen: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapterJiaoyijietu: BaseRecyclerAdapter<DataInfoBean>? = null
    //报价资料 end

    companion object {
        /**
         *  objectId = 报价id
         *  isFromMineFaqi = 是否从我的发起进入的
         *  isFromMineHistory = 是否从我的历史记录进入的
         *  baoxianInfoId = 保险id
         */
        fun newInstance(
            mContext: BaseActivity,
            objectId: Int,
            isFromMineFaqi: Boolean,
            isFromMineHistory: Boolean = false,
            baoxianInfoId: Int = 0
        ) {
            // The intent is started only when isNoLoginToLogin returns true; otherwise nothing is
            // launched here. The defaults leave isFromMineHistory false and baoxianInfoId 0 for
            // callers that omit them.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(
                    Intent(mContext, BaojiaInfoActivity::class.java)
                        .putExtra("objectId", objectId)
                        .putExtra("isFromMineFaqi", isFromMineFaqi)
                        .putExtra("baoxianInfoId", baoxianInfoId)
                        .putExtra("isFromMineHistory", isFromMineHistory)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so any setup the base class runs from there
        // already sees the launch values. Each read uses the field's current value as its default:
        // false for the flags and 0 for the ids.
        isFromMineHistory = intent.getBooleanExtra("isFromMineHistory", isFromMineHistory)
        isFromMineFaqi = intent.getBooleanExtra("isFromMineFaqi", isFromMineFaqi)
        baoxianInfoId = intent.getIntExtra("baoxianInfoId", baoxianInfoId)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    /**
     * Only defers to the base class; it adds no behaviour.
     */
    override fun onPause() {
        super.onPause()
    }

    /**
     * Shows a confirmation dialog. The delete request is sent only from onConfirmClick, so closing
     * the dialog any other way leaves the record untouched.
     */
    private fun deleteTipDialog(info: DataInfoBean, position: Int = 0) {
        val tipDialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        tipDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position)
            }
        }
        tipDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base class has finished its own destroy and tears down the shared
        // ExecutorObj.
        ExecutorObj.destroy()
    }

    //删除报价信息
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        // The loading dialog is shown before the request. The id goes to deleteBaojia as a string,
        // and nextInfoCommon or errorInfoCommon is called on the two outcomes with the same
        // argument form as the update and publish requests.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi()
                .deleteBaojia(
                    info.id.toString()
                ), mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BaojiaInfoActivity, null, 1)
                    mContext.showToastCenterText(t.msg)
                    // The refresh event is posted before finish so the quote list reloads and no
                    // longer shows the deleted record when the user returns to it.
                    EventBusUtil.post(BaojiaListFragment.RefreshBaojiaListEvent())
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@BaojiaInfoActivity, errorInfo, null, 1)
                }
            })
    }

    override fun initView() {

        layout_header.setTitle("详情")
        // The header's publish text is reused as the delete action. initViewData later sets its
        // colour, visibility and click handler once the record is known.
        layout_header.getFabiaoText().text = "删除报价"
        // The selector width is the screen width minus eight of these paddings, which is 96dp in
        // total. For example, if dp2px(12f) returns 36 on a 1080-pixel-wide screen, each selector
        // gets 1080 − 288 = 792.
        val padding: Int = AppUtil.dp2px(12f)

        layout_photo_select_jieshao.isLinearLayoutManagerHor = true
        layout_photo_select_chechuans.isLinearLayoutManagerHor = true
        layout_photo_select_qudao.isLinearLayoutManagerHor = true
        // Each selector gets its own request code, which lets onActivityResult and eventInfo send
        // results back to the right selector. The three calls differ only in that code.
        layout_photo_select_jieshao.initData(
            mContext,
            12,
            requestCodeJieshao,
            null,
            AppUtil.getDisplayW() - padding * 8,
            4
        )
        layout_photo_select_chechuans.initData(
            mContext,
            12,
            requestCodeChechuans,
            null,
            AppUtil.getDisplayW() - padding * 8,
            4
        )
        layout_photo_select_qudao.initData(
            mContext, 12, requestCodeQudao, null,
            AppUtil.getDisplayW() - padding * 8,
            4
        )
        // Only the jieshao selector gets this listener. Its photoClick returns false, after
        // showing a toast, while the risk notice is visible and not yet selected, and returns true
        // otherwise.
        layout_photo_select_jieshao.setClickListener(object : LayoutPhotoSelect.ClickListener {
            override fun photoClick(): Boolean {
                if (fengxian_zhixiao_text.visibility == View.VISIBLE && !fengxian_zhixiao_text.isSelected) {
                    mContext.showToast("请点击我已知晓")
                    return false
                }
                return true
            }

            // Both callbacks have empty bodies, so this listener adds nothing to delete
            // confirmation or video opening for the jieshao selector.
            override fun clickDeleteNeedDialog(deleteListener: LayoutPhotoSelect.DeleteConfirmListener) {
            }

            override fun clickOpenVideoAct(photo: String, url: String) {
            }

        })
        val immersionBar: ImmersionBar? = immersionBar()
        // Applies full-screen mode with the header margin, using the immersion bar returned by
        // immersionBar().
        AppUtil.setFullScreenAndMarginImmersion(immersionBar, mContext, layout_header, true, true)
        // These six strips show the submitted information, use the default isHasFengxian = false
        // and are filled from the record in initViewData.
        mAdapterZhengjian =
            initMainPhotoRecyclerAdapter(recycler_view_photo_zhengjian, mListZhengjian)
        mAdapterShenfenzheng =
            initMainPhotoRecyclerAdapter(recycler_view_photo_shenfenzheng, mListShenfenzheng)
        mAdapterXingshizheng =
                initMainPhotoRecyclerAdapter(recycler_view_photo_xingshizheng, mListXingshizheng)
        mAdapterPhotoYanche =
                initMainPhotoRecyclerAdapter(recycler_view_photo_yanche, mListPhotoYanche)
        mAdapterVodYanche = initMainPhotoRecyclerAdapter(recycler_view_vod_yanche, mListVodYanche)
        mAdapterLiaotian =
                initMainPhotoRecyclerAdapter(recycler_view_photo_liaotian, mListLiaotian)

        //报价资料
        mAdapterBaojia =
                initMainPhotoRecyclerAdapter(recycler_view_jieshao, mListBaojia, true)
        // These strips show the already uploaded quote photos. They become visible in initViewData
        // only when the record's status is not 0 and the matching field is non-empty.
        mAdapterBeifen =
                initMainPhotoRecyclerAdapter(recycler_view_chechuans, mListBeifen, true)
        mAdapterJiaoyijietu =
                initMainPhotoRecyclerAdapter(recycler_view_qudao, mListJiaoyijietu, true)

        //风险知晓
        fengxian_zhixiao_text.setOnClickListener {
            // Toggles the selected state of the risk notice. The jieshao selector's photoClick
            // checks this state before it allows picking photos.
            fengxian_zhixiao_text.isSelected = !fengxian_zhixiao_text.isSelected
        }
        // Called last so that every adapter exists before the response reaches initViewData and
        // its notifyDataSetChanged calls.
        initData()
    }

    /**
     * Caps contentEdit at length characters and keeps textNumTip in the form "count/length". For
     * example, with length 200 and 15 characters typed, afterTextChanged sets "15/200". The
     * counter is set to GONE here, and this method never makes it visible.
     */
    private fun setLengthFilter(
        contentEditLayout: View,
        length: Int,
        contentEdit: EditText,
        textNumTip: TextView
    ) {
        contentEditLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Focus is cleared from the window's decor view before the keyboard is requested
                // for contentEdit, so tapping anywhere in the surrounding layout moves input to
                // this field.
                mContext.getWindow().getDecorView().clearFocus()
                EditTextUtil.showSoft(mContext, contentEdit)
            }
        })
        AppUtil.setLengthInputFilter(contentEdit, length)
        textNumTip.text = "0/" + length
        textNumTip.visibility = View.GONE
        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                textNumTip.text = "${contentEdit.text.length}/$length"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Returns the option's title text only while it is selected. Otherwise it returns null, so
     * updateBaojia receives null for that option.
     */
    private fun getWufachengbaoStr(): String? {
        return if (wufachengbao.isSelected)
            wufachengbao.getTitleTextStr() else null
    }

    private fun getZiliaobuqingStr(): String? {
        return if (ziliaobuqingchu.isSelected)
            ziliaobuqingchu.getTitleTextStr() else null
    }

    //更新报价信息
    private fun requestUpdateData() {
        // When shangchuanziliao is selected, the three selectors' photo values go in and the last
        // argument is 1; otherwise all three are null and it is 2. The option click handlers keep
        // the three options mutually exclusive, so at most one of the two option strings is
        // non-null.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi()
                .updateBaojia(
                    objectId,
                    if (shangchuanziliao.isSelected) layout_photo_select_jieshao.photo else null,
                    if (shangchuanziliao.isSelected) layout_photo_select_chechuans.photo else null,
                    if (shangchuanziliao.isSelected) layout_photo_select_qudao.photo else null,
                    getZiliaobuqingStr(),
                    getWufachengbaoStr(),
                    if (shangchuanziliao.isSelected) 1 else 2
                ), mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BaojiaInfoActivity, null, 1)
                    // On success the list refresh is posted and the screen closes; on failure the
                    // screen stays open so the user can try again.
                    EventBusUtil.post(BaojiaListFragment.RefreshBaojiaListEvent())
                    mContext.showToastCenterText(t.msg)
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@BaojiaInfoActivity, errorInfo, null, 1)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, and results that came back with no data, are ignored before any request
        // code is examined.
        if (data == null || resultCode != Activity.RESULT_OK)
            return
        val layoutId: Int
        // Any code other than the three selector codes returns here, so results meant for other
        // screens never reach PictureSelector.obtainMultipleResult.
        when (requestCode) {
            requestCodeJieshao -> {
                layoutId = R.id.layout_photo_select_jieshao
            }
            requestCodeChechuans -> {
                layoutId = R.id.layout_photo_select_chechuans
            }
            requestCodeQudao -> {
                layoutId = R.id.layout_photo_select_qudao
            }
            else -> {
                return
            }
        }

        // 图片选择结果回调
        val selectList = PictureSelector.obtainMultipleResult(data)
        // Each picked media item becomes a PhotoListBean holding only its path. The list is then
        // handed to the selector that started the pick, which is found by its view id.
        val list = ArrayList<PhotoListBean>()
        for (media in selectList) {
            val bean = PhotoListBean().apply {
                photoPath = media.path
            }
            list.add(bean)
        }
        findViewById<LayoutPhotoSelect>(layoutId).setData(mContext, list, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // The event's eventType is compared with this screen's hashCode as a string, so upload
        // results addressed to another screen are ignored.
        if (mContext.hashCode().toString() == event.eventType) {
            val layoutId: Int
            // This branch chains the uploads: each finished selector starts the next visible one,
            // and the update request goes out only after the last visible selector has finished.
            // For example, with jieshao and qudao visible and chechuans hidden, the jieshao event
            // starts the qudao upload and the qudao event calls requestUpdateData. If no later
            // selector is visible, the update is sent straight away.
            if (event.requestCode == requestCodeJieshao) {
                if (layout_photo_select_chechuans.visibility == View.VISIBLE) {
                    layoutId = R.id.layout_photo_select_chechuans
                } else if (layout_photo_select_qudao.visibility == View.VISIBLE) {
                    layoutId = R.id.layout_photo_select_qudao
                } else {
                    requestUpdateData()
                    return
                }
            } else if (event.requestCode == requestCodeChechuans) {
                if (layout_photo_select_qudao.visibility == View.VISIBLE) {
                    layoutId = R.id.layout_photo_select_qudao
                } else {
                    requestUpdateData()
                    return
                }
            } else if (event.requestCode == requestCodeQudao) {
                requestUpdateData()
                return
            } else {
                // Events with any other request code end here without an upload or an update.
                return
            }
            // Reached only when a next selector was chosen above; that selector then raises its
            // own PhotoSelectEvent when it finishes.
            findViewById<LayoutPhotoSelect>(layoutId).requestUploadPhoto(mContext)
        }
    }

    override fun onResume() {
        // Only defers to the base class; it adds no behaviour.
        super.onResume()
    }

    private fun initData() {
        // Shows the empty-state loading view before the request, exactly as retry does, so the
        // first load and a retry take the same path.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        // Fetches the record by objectId. On success nextInfoCommon runs first, and the screen is
        // filled only when data is non-null; a null body leaves the views as they were.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi()
                .baojiaInfo(
                    objectId
                ), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BaojiaInfoActivity, null)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                // Failures go to errorInfoCommon. Unlike the write requests, this call leaves out
                // the trailing 1 argument.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@BaojiaInfoActivity, errorInfo, null)
                }
            })
    }

    private fun initViewData(info: DataInfoBean) {
        // Stored so that requestFabubaojia can later resubmit exactly the fields shown here.
        baojiaInfo = info
        // objectType 0 selects the car-insurance layout throughout this method; any other value
        // selects the other-insurance layout. isOwnTop compares the record's own user with the
        // current user, while isOwnInfo compares the user of the linked information record.
        val isChexian = info.objectType == 0
        val isOwnTop = info.userInfo.userId == getUserId(mContext)
        val isOwnInfo = info.informationInfo.userInfo.userId == getUserId(mContext)

        layout_header.getFabiaoText().setTextColor(resources.getColor(R.color.orange_f9653e))
        // The delete action appears only when the screen was opened from the initiated list and
        // the record's user is the current user.
        layout_header.getFabiaoText().visibility = if (isFromMineFaqi && isOwnTop) View.VISIBLE else View.GONE
        layout_header.getFabiaoText().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Every click handler in this method first checks isFastClick and drops the tap
                // when it returns true, so rapid repeat taps do not send duplicate requests or
                // open duplicate screens.
                if (AppUtil.isFastClick())
                    return
                deleteTipDialog(info)
            }
        })
        //last top user info
        //头像
        header_icon_img_top.setCircleImageUrl(info.userInfo.headIcon)
        //名称
        name_text_top.text = info.userInfo.nickname
        //会员标识
        vip_tip_text_top.visibility = if (info.userInfo.vipStatus != 0) View.VISIBLE else View.GONE
        // A vip type of 4 shows "年" and any other type shows "月". The text is set even when the
        // badge is hidden.
        vip_tip_text_top.text = if (info.userInfo.vipInfo.type == 4) "年" else "月"
        // A user counts as verified only when the auth record id is non-zero and its status is 1;
        // a zero id means unverified whatever the status.
        val isShimingTop = info.userInfo.authInfo.id != 0 && info.userInfo.authInfo.status == 1
        shiming_text_tip_top.text =
            if (isShimingTop) "已实名" else "未实名"
        shiming_text_tip_top.isSelected = isShimingTop
        //举报标识
        jubao_text_tip_top.visibility = if (info.userInfo.isReport != 0) View.VISIBLE else View.GONE
        //发布时间
        time_text_top.text =
            toCustomFormat(info.createTime, getSimpleDateFormat("yyyy-MM-dd")) + "发布"
        //在线沟通
        findViewById<ImageView>(R.id.zaixiangoutong_top).setOnClickListener(object : View.OnClickListener{
            // Opens a chat with the record's user. Unlike the lower card's chat button, it passes
            // only the nickname and id.
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick())
                    return
                ChatActivity.newInstance(mContext, info.userInfo.nickname, info.userInfo.userId.toString())
            }
        })
        findViewById<ImageView>(R.id.dianhualianxi_top).setOnClickListener(object : View.OnClickListener{
            // The user's account value is passed as the number to call.
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick())
                    return
                AppUtil.callPhoneToActivity(mContext, info.userInfo.account)
            }
        })

        //bot informationInfo user info
        //头像
        header_icon_img.setCircleImageUrl(info.informationInfo.userInfo.headIcon)
        //名称
        name_text.text = info.informationInfo.userInfo.nickname
        //会员标识
        vip_tip_text.visibility = if (info.informationInfo.userInfo.vipStatus != 0)
            // The lower card applies the same rules as the upper card, but reads the user of the
            // linked information record.
            View.VISIBLE else View.GONE
        vip_tip_text.text =
            if (info.informationInfo.userInfo.vipInfo.type == 4) "年" else "月"
        val isShimingBottom =
            info.informationInfo.userInfo.authInfo.id != 0 && info.informationInfo.userInfo.authInfo.status == 1
        shiming_text_tip.text = if (isShimingBottom) "已实名" else "未实名"
        shiming_text_tip.isSelected = isShimingBottom
        //举报标识
        jubao_text_tip.visibility = if (info.informationInfo.userInfo.isReport != 0)
            View.VISIBLE else View.GONE
        //发布时间
        time_text.text =
            toCustomFormat(info.informationInfo.createTime, getSimpleDateFormat("yyyy-MM-dd")) + "发布"
        //在线沟通
        findViewById<ImageView>(R.id.zaixiangoutong).setOnClickListener(object : View.OnClickListener{
            // This chat call also passes "c_", the linked information record, and 0 for car
            // insurance or 1 otherwise. The upper card's call passes none of these.
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick())
                    return
                ChatActivity.newInstance(mContext, info.informationInfo.userInfo.nickname, info.informationInfo.userInfo.userId.toString(),
                        "c_", info.informationInfo, if (isChexian) 0 else 1)
            }
        })
        findViewById<ImageView>(R.id.dianhualianxi).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick())
                    return
                AppUtil.callPhoneToActivity(mContext, info.informationInfo.userInfo.account)
            }
        })

        //方案附件
        mListBaojia.clear()
        // The three quote photo lists are cleared before the status checks, so a branch that adds
        // nothing leaves its strip empty rather than stale.
        mListBeifen.clear()
        mListJiaoyijietu.clear()
        // While the status is 0, or nothing has been uploaded for this field, the editable
        // selector is offered only to the owner of the information who did not come from the
        // initiated list. Otherwise existing photos are shown read-only. For example, status 1
        // with two payQrcode photos gives the hidden selector two entries and shows two items in
        // the strip.
        if (info.status == 0 || info.payQrcode.isNullOrEmpty()) {
            if (!isFromMineFaqi && isOwnInfo) {
                layout_photo_select_jieshao.visibility = View.VISIBLE
            } else {
                layout_photo_select_jieshao.visibility = View.GONE
            }
            recycler_view_jieshao.visibility = View.GONE
        } else {
            val list = ArrayList<PhotoListBean>()
            for (photo in AppUtil.getPhotoRealList(info.payQrcode)) {
                val photoListBean = PhotoListBean()
                photoListBean.photoPath = photo
                list.add(photoListBean)
            }
            // The hidden selector still receives the existing photos; updateBaojia later reads the
            // selector's photo value.
            layout_photo_select_jieshao.setData(mContext, list, null)
            layout_photo_select_jieshao.visibility = View.GONE
            recycler_view_jieshao.visibility = View.VISIBLE
            for (photo in AppUtil.getPhotoRealList(info.payQrcode)) {
                val photoInfo = DataInfoBean()
                photoInfo.photo = photo
                mListBaojia.add(photoInfo)
            }
        }
        // Follows the same rule as the block above, applied to policyBackups and the chechuans
        // selector.
        if (info.status == 0 || info.policyBackups.isNullOrEmpty()) {
            if (!isFromMineFaqi && isOwnInfo) {
                layout_photo_select_chechuans.visibility = View.VISIBLE
            } else {
                layout_photo_select_chechuans.visibility = View.GONE
            }
            recycler_view_chechuans.visibility = View.GONE
        } else {
            val list = ArrayList<PhotoListBean>()
            for (photo in AppUtil.getPhotoRealList(info.policyBackups)) {
                val photoListBean = PhotoListBean()
                photoListBean.photoPath = photo
                list.add(photoListBean)
            }
            layout_photo_select_chechuans.setData(mContext, list, null)
            layout_photo_select_chechuans.visibility = View.GONE
            recycler_view_chechuans.visibility = View.VISIBLE
            for (photo in AppUtil.getPhotoRealList(info.policyBackups)) {
                val photoInfo = DataInfoBean()
                photoInfo.photo = photo
                mListBeifen.add(photoInfo)
            }
        }
        // Follows the same rule again, applied to transactionScreenshot and the qudao selector.
        if (info.status == 0 || info.transactionScreenshot.isNullOrEmpty()) {
            if (!isFromMineFaqi && isOwnInfo) {
                layout_photo_select_qudao.visibility = View.VISIBLE
            } else {
                layout_photo_select_qudao.visibility = View.GONE
            }
            recycler_view_qudao.visibility = View.GONE
        } else {
            val list = ArrayList<PhotoListBean>()
            for (photo in AppUtil.getPhotoRealList(info.transactionScreenshot)) {
                val photoListBean = PhotoListBean()
                photoListBean.photoPath = photo
                list.add(photoListBean)
            }
            layout_photo_select_qudao.setData(mContext, list, null)
            layout_photo_select_qudao.visibility = View.GONE
            recycler_view_qudao.visibility = View.VISIBLE
            for (photo in AppUtil.getPhotoRealList(info.transactionScreenshot)) {
                val photoInfo = DataInfoBean()
                photoInfo.photo = photo
                mListJiaoyijietu.add(photoInfo)
            }
        }

        // Refreshes the three quote strips after their lists have been refilled.
        mAdapterBaojia?.notifyDataSetChanged()
        mAdapterBeifen?.notifyDataSetChanged()
        mAdapterJiaoyijietu?.notifyDataSetChanged()

        // Status 0 shows "等待报价" in orange. Status 1 shows the description in green, or "报价完成" when
        // the description is empty. Any other status shows "报价失败" in red.
        when (info.status) {
            0 -> {
                findViewById<TextViewApp>(R.id.baoxian_tip_text)
                    .setTextColor(resources.getColor(R.color.orange_f9653e))
                findViewById<TextViewApp>(R.id.baoxian_tip_text).text = "等待报价"
            }
            1 -> {
                findViewById<TextViewApp>(R.id.baoxian_tip_text)
                    .setTextColor(resources.getColor(R.color.green_069837))
                findViewById<TextViewApp>(R.id.baoxian_tip_text).text =
                        if (info.description.isNullOrEmpty()) "报价完成" else info.description
            }
            else -> {
                findViewById<TextViewApp>(R.id.baoxian_tip_text)
                    .setTextColor(resources.getColor(R.color.red_f0))
                findViewById<TextViewApp>(R.id.baoxian_tip_text).text = "报价失败"
            }
        }
        //未报价 0
        if (info.status == 0) {
            // For a waiting quote: from the initiated history the button republishes the record;
            // from the initiated list alone nothing can be done; otherwise only the information
            // owner gets the upload form. Everyone else sees neither the quote section nor a
            // button.
            if (isFromMineFaqi) {
                if (isFromMineHistory) {
                    findViewById<TextViewApp>(R.id.diaoyongxinxi_tip_text).text = "调用信息"
                    findViewById<LinearLayout>(R.id.baojia_info_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.confirm_text).text = "调用并上传资料"
                    findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (AppUtil.isFastClick())
                                return
                            requestFabubaojia()
                        }
                    })
                } else {
                    //设置调用信息
                    findViewById<TextViewApp>(R.id.diaoyongxinxi_tip_text).text = "投保资料"
                    //隐藏报价资料
                    findViewById<LinearLayout>(R.id.baojia_info_layout).visibility = View.GONE
                    //关闭按钮
                    findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.GONE
                }
            } else {
                // The information owner gets the form: the quote section, an "上传报价信息" button and
                // three mutually exclusive options, with the upload option selected at the start.
                if (isOwnInfo) {
                    //显示报价资料
                    findViewById<LinearLayout>(R.id.baojia_info_layout).visibility = View.VISIBLE
                    //上传报价信息
                    findViewById<TextViewApp>(R.id.confirm_text).text = "上传报价信息"
                    findViewById<TextViewApp>(R.id.diaoyongxinxi_tip_text).text = "投保资料"
                    findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.VISIBLE
                    //添加资料
                    findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (AppUtil.isFastClick())
                                return

                            // With the upload option selected, an empty visible jieshao selector
                            // stops the submit with a toast; otherwise the upload chain starts at
                            // jieshao and ends in requestUpdateData from eventInfo. With either
                            // other option no photos are uploaded and the update is sent at once,
                            // carrying that option's title text.
                            if (shangchuanziliao.isSelected) {
                                if (layout_photo_select_jieshao.visibility == View.VISIBLE &&
                                    layout_photo_select_jieshao.getCurrentRealImgListSize() <= 0
                                ) {
                                    mContext.showToast("请上传报价+保险支付二维码")
                                    return
                                }
                                layout_photo_select_jieshao.requestUploadPhoto(mContext)
                            } else {
                                requestUpdateData()
                            }
                        }

                    })
                    //展示资料选项
                    findViewById<LinearLayout>(R.id.shangchuanziliao_info_layout).visibility =
                        View.VISIBLE
                    // All three option rows are shown with the zhifu_selector drawable on the
                    // right, which reflects each row's selected state.
                    findViewById<LayoutTextWithContent>(R.id.shangchuanziliao).visibility = View.VISIBLE
                    findViewById<LayoutTextWithContent>(R.id.ziliaobuqingchu).visibility = View.VISIBLE
                    findViewById<LayoutTextWithContent>(R.id.wufachengbao).visibility = View.VISIBLE
                    findViewById<LayoutTextWithContent>(R.id.shangchuanziliao).getContentText().setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.zhifu_selector,
                        0
                    )
                    findViewById<LayoutTextWithContent>(R.id.ziliaobuqingchu).getContentText().setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.zhifu_selector,
                        0
                    )
                    findViewById<LayoutTextWithContent>(R.id.wufachengbao).getContentText().setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.zhifu_selector,
                        0
                    )
                    //选中上传资料
                    findViewById<LayoutTextWithContent>(R.id.shangchuanziliao).isSelected = true
                    // Exactly one option is selected at a time; getWufachengbaoStr,
                    // getZiliaobuqingStr and requestUpdateData rely on this.
                    findViewById<LayoutTextWithContent>(R.id.ziliaobuqingchu).isSelected = false
                    findViewById<LayoutTextWithContent>(R.id.wufachengbao).isSelected = false
                    // Choosing the upload option shows the upload layout again. The other two
                    // options hide it, so the selectors cannot be used while a text option is
                    // chosen.
                    findViewById<LayoutTextWithContent>(R.id.shangchuanziliao).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            findViewById<LinearLayout>(R.id.shangchuanziliao_info_layout).visibility =
                                View.VISIBLE
                            findViewById<LayoutTextWithContent>(R.id.shangchuanziliao).isSelected = true
                            findViewById<LayoutTextWithContent>(R.id.ziliaobuqingchu).isSelected = false
                            findViewById<LayoutTextWithContent>(R.id.wufachengbao).isSelected = false
                        }
                    })
                    findViewById<LayoutTextWithContent>(R.id.ziliaobuqingchu).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            findViewById<LinearLayout>(R.id.shangchuanziliao_info_layout).visibility =
                                View.GONE
                            findViewById<LayoutTextWithContent>(R.id.shangchuanziliao).isSelected = false
                            findViewById<LayoutTextWithContent>(R.id.ziliaobuqingchu).isSelected = true
                            findViewById<LayoutTextWithContent>(R.id.wufachengbao).isSelected = false
                        }
                    })
                    findViewById<LayoutTextWithContent>(R.id.wufachengbao).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            findViewById<LinearLayout>(R.id.shangchuanziliao_info_layout).visibility =
                                View.GONE
                            findViewById<LayoutTextWithContent>(R.id.shangchuanziliao).isSelected = false
                            findViewById<LayoutTextWithContent>(R.id.ziliaobuqingchu).isSelected = false
                            findViewById<LayoutTextWithContent>(R.id.wufachengbao).isSelected = true
                        }
                    })
                } else {
                    //设置调用信息
                    findViewById<TextViewApp>(R.id.diaoyongxinxi_tip_text).text = "投保资料"
                    //隐藏报价资料
                    findViewById<LinearLayout>(R.id.baojia_info_layout).visibility = View.GONE
                    //关闭按钮
                    findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.GONE
                }
            }
        } else if (info.dataInfo.isNullOrEmpty() && info.underwriting.isNullOrEmpty()) {
            //纯报价 非未报价 非资料不清 非无法承保
            //显示报价资料
            findViewById<LinearLayout>(R.id.baojia_info_layout).visibility = View.VISIBLE
            // Reached when the status is not 0 and both dataInfo and underwriting are empty. The
            // quote section is shown, and the button depends on the entry point and ownership.
            if (isFromMineFaqi) {
                if (isFromMineHistory) {
                    findViewById<TextViewApp>(R.id.diaoyongxinxi_tip_text).text = "调用信息"
                    findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.confirm_text).text = "调用并上传资料"
                    findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (AppUtil.isFastClick())
                                return
                            requestFabubaojia()
                        }
                    })
                } else {
                    //设置调用信息
                    findViewById<TextViewApp>(R.id.diaoyongxinxi_tip_text).text = "投保资料"
                    //关闭按钮
                    findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.GONE
                }
            } else if (isOwnInfo) {
                //设置调用信息
                findViewById<TextViewApp>(R.id.diaoyongxinxi_tip_text).text = "投保资料"
                //资料已上传
                if (!info.payQrcode.isNullOrEmpty() && !info.policyBackups.isNullOrEmpty() && !info.transactionScreenshot.isNullOrEmpty()) {
                    // Reached only when all three photo fields are non-empty, so there is nothing
                    // left to add and the button is hidden.
                    findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.GONE
                } else {
                    //完善报价信息
                    findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.VISIBLE
                    // Unlike the waiting-quote form, this button never checks the options: it
                    // always starts the upload chain at jieshao, and shangchuanziliao is forced
                    // selected below, so the final update sends photos with flag 1.
                    findViewById<TextViewApp>(R.id.confirm_text).text = "完善报价信息"
                    findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (AppUtil.isFastClick())
                                return

                            // Only jieshao is required here; chechuans and qudao may be left empty
                            // if they are visible.
                            if (layout_photo_select_jieshao.visibility == View.VISIBLE &&
                                layout_photo_select_jieshao.getCurrentRealImgListSize() <= 0
                            ) {
                                mContext.showToast("请上传报价+保险支付二维码")
                                return
                            }
                            layout_photo_select_jieshao.requestUploadPhoto(mContext)
                        }

                    })
                }
            } else {
                //设置调用信息
                findViewById<TextViewApp>(R.id.diaoyongxinxi_tip_text).text = "投保资料"
                //关闭按钮
                findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.GONE
            }
            //只展示上传资料项
            findViewById<LinearLayout>(R.id.shangchuanziliao_info_layout).visibility = View.VISIBLE
            // The container stays visible so the selectors remain usable, while the option rows
            // and their spacer are hidden and the upload row loses its right-hand drawable.
            findViewById<LayoutTextWithContent>(R.id.shangchuanziliao).visibility = View.GONE
            findViewById<View>(R.id.shangchuanziliao_view_temp).visibility = View.GONE
            findViewById<LayoutTextWithContent>(R.id.ziliaobuqingchu).visibility = View.GONE
            findViewById<LayoutTextWithContent>(R.id.wufachengbao).visibility = View.GONE
            findViewById<LayoutTextWithContent>(R.id.shangchuanziliao).getContentText().setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
            // Keeping shangchuanziliao selected is what makes requestUpdateData send the selector
            // photos in this branch.
            findViewById<LayoutTextWithContent>(R.id.shangchuanziliao).isSelected = true
            findViewById<LayoutTextWithContent>(R.id.ziliaobuqingchu).isSelected = false
            findViewById<LayoutTextWithContent>(R.id.wufachengbao).isSelected = false
            //仅展示，点击不切换
            findViewById<LayoutTextWithContent>(R.id.shangchuanziliao).setOnClickListener { }
        } else {
            //资料不清或无法承保
            findViewById<LinearLayout>(R.id.baojia_info_layout).visibility = View.VISIBLE
            // Reached when the status is not 0 and dataInfo or underwriting is non-empty. Only the
            // initiated-history entry gets a button, which republishes the record.
            if (isFromMineFaqi) {
                if (isFromMineHistory) {
                    findViewById<TextViewApp>(R.id.diaoyongxinxi_tip_text).text = "调用信息"
                    findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.confirm_text).text = "调用并上传资料"
                    findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (AppUtil.isFastClick())
                                return
                            requestFabubaojia()
                        }
                    })
                } else {
                    //设置调用信息
                    findViewById<TextViewApp>(R.id.diaoyongxinxi_tip_text).text = "投保资料"
                    //关闭按钮
                    findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.GONE
                }
            } else {
                //设置调用信息
                findViewById<TextViewApp>(R.id.diaoyongxinxi_tip_text).text = "投保资料"
                //关闭按钮
                findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.GONE
            }
            //隐藏上传资料项目
            findViewById<LinearLayout>(R.id.shangchuanziliao_info_layout).visibility = View.GONE
            findViewById<LayoutTextWithContent>(R.id.shangchuanziliao).visibility = View.GONE
            // A non-empty dataInfo selects the ziliaobuqingchu row, even when underwriting is also
            // set; only when dataInfo is empty is the wufachengbao row shown.
            if (!info.dataInfo.isNullOrEmpty()) {
                //资料不清
                findViewById<LayoutTextWithContent>(R.id.ziliaobuqingchu).visibility = View.VISIBLE
                // The tip view and the drawable are removed and the click handler is replaced with
                // an empty one, so the row reads as a fixed result rather than a choice.
                findViewById<LayoutTextWithContent>(R.id.ziliaobuqingchu).getViewTip().visibility = View.GONE
                findViewById<LayoutTextWithContent>(R.id.ziliaobuqingchu).getContentText().setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
                findViewById<LayoutTextWithContent>(R.id.wufachengbao).visibility = View.GONE
                findViewById<LayoutTextWithContent>(R.id.shangchuanziliao).isSelected = false
                findViewById<LayoutTextWithContent>(R.id.ziliaobuqingchu).isSelected = true
                findViewById<LayoutTextWithContent>(R.id.wufachengbao).isSelected = false
                //仅展示，点击不切换
                findViewById<LayoutTextWithContent>(R.id.ziliaobuqingchu).setOnClickListener { }
            } else {
                //无法承保
                findViewById<LayoutTextWithContent>(R.id.ziliaobuqingchu).visibility = View.GONE
                findViewById<LayoutTextWithContent>(R.id.wufachengbao).visibility = View.VISIBLE
                // The wufachengbao row gets the same read-only treatment as ziliaobuqingchu above.
                findViewById<LayoutTextWithContent>(R.id.wufachengbao).getViewTip().visibility = View.GONE
                findViewById<LayoutTextWithContent>(R.id.wufachengbao).getContentText().setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
                findViewById<LayoutTextWithContent>(R.id.shangchuanziliao).isSelected = false
                findViewById<LayoutTextWithContent>(R.id.ziliaobuqingchu).isSelected = false
                findViewById<LayoutTextWithContent>(R.id.wufachengbao).isSelected = true
                //仅展示，点击不切换
                findViewById<LayoutTextWithContent>(R.id.wufachengbao).setOnClickListener { }
            }
        }

        //录入
        findViewById<LayoutTextWithContent>(R.id.chepaihao_text).setContentStr(info.licensePlateNumber)
        // The plate text is set for every record, but the row is visible only for car insurance.
        val temChepaihao: LayoutTextWithContent = findViewById<LayoutTextWithContent>(R.id.chepaihao_text)
        if (isChexian) {
            temChepaihao.visibility = View.VISIBLE;//车险显示车牌号，其他保险隐藏
        } else {
            temChepaihao.visibility = View.GONE;
        }
        findViewById<LayoutTextWithContent>(R.id.baoxianren_text).setContentStr(info.insured)
        findViewById<LayoutTextWithContent>(R.id.baoxianren_phone_text).setContentStr(info.insuredPhone)
        // Joins the item names with "；". For example, names A, B and C give "A；B；C". Because the
        // check looks at the text built so far, an empty first name is skipped, so names "" and B
        // give "B".
        var baoxianxiangmu = ""
        for (item in info.insuranceItemsList) {
            if (baoxianxiangmu.isNullOrEmpty()) {
                baoxianxiangmu = item.name
            } else {
                baoxianxiangmu += "；" + item.name
            }
        }
        findViewById<LayoutTextWithContent>(R.id.baoxianxiangmu).setContentStr(baoxianxiangmu)
        findViewById<LayoutTextWithContent>(R.id.baoxianxiangmu_buchong).setContentStr(info.description)
        //设置起保日期
        findViewById<LayoutTextWithContent>(R.id.qibaoriqi).setContentStr(
            if (AppUtil.getTimeStr(info.startDate).isEmpty()) "--" else AppUtil.getTimeStr(
                info.startDate
            ))
        //身份证件
        findViewById<LinearLayout>(R.id.shenfenzheng_info_layout).visibility = View.VISIBLE
        // The driving licence, inspection photo and inspection video sections are shown only for
        // car insurance, while baoxian_info_layout is shown only for other insurance. The ID card
        // section is always visible.
        findViewById<LinearLayout>(R.id.xingshizheng_info_layout).visibility =
            if (isChexian) View.VISIBLE else View.GONE
        findViewById<View>(R.id.zhengjian_zl_tip_view).visibility =
            if (isChexian) View.VISIBLE else View.GONE
        //验车拍照
        findViewById<LinearLayout>(R.id.yanche_photo_info_layout).visibility =
            if (isChexian) View.VISIBLE else View.GONE
        findViewById<View>(R.id.yanche_photo_tip_view).visibility =
            if (isChexian) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.yanche_vod_info_layout).visibility =
            if (isChexian) View.VISIBLE else View.GONE
        //外险
        findViewById<LinearLayout>(R.id.baoxian_info_layout).visibility =
            if (isChexian) View.GONE else View.VISIBLE

        //数据加载
        //img
        mListZhengjian.clear()
        // All six information lists are cleared before refilling, so a retry does not duplicate
        // entries.
        mListPhotoYanche.clear()
        mListVodYanche.clear()
        mListLiaotian.clear()
        mListXingshizheng.clear()
        mListShenfenzheng.clear()
        // Each photo field is split with getPhotoRealList, and every resulting path becomes one
        // DataInfoBean with only photo set.
        if (!info.certificateInformation.isNullOrEmpty()) {
            for (photo in AppUtil.getPhotoRealList(info.certificateInformation)) {
                val photoInfo = DataInfoBean()
                photoInfo.photo = photo
                mListZhengjian.add(photoInfo)
            }
        }
        // The front and back images share one strip, with all front entries added before back
        // entries; for example, front a and back b give [a, b].
        if (!info.cardFront.isNullOrEmpty() || !info.cardBack.isNullOrEmpty()) {
            for (photo in AppUtil.getPhotoRealList(info.cardFront)) {
                val photoInfo = DataInfoBean()
                photoInfo.photo = photo
                mListShenfenzheng.add(photoInfo)
            }
            for (photo in AppUtil.getPhotoRealList(info.cardBack)) {
                val photoInfo = DataInfoBean()
                photoInfo.photo = photo
                mListShenfenzheng.add(photoInfo)
            }
        }
        // Driving licence images follow the same front-then-back order as the ID card images.
        if (!info.drivingFront.isNullOrEmpty() || !info.drivingBack.isNullOrEmpty()) {
            for (photo in AppUtil.getPhotoRealList(info.drivingFront)) {
                val photoInfo = DataInfoBean()
                photoInfo.photo = photo
                mListXingshizheng.add(photoInfo)
            }
            for (photo in AppUtil.getPhotoRealList(info.drivingBack)) {
                val photoInfo = DataInfoBean()
                photoInfo.photo = photo
                mListXingshizheng.add(photoInfo)
            }
        }
        //验车拍照
        if (!info.vehicleInspectionPhoto.isNullOrEmpty()) {
            for (photo in AppUtil.getPhotoRealList(info.vehicleInspectionPhoto)) {
                val photoInfo = DataInfoBean()
                photoInfo.photo = photo
                mListPhotoYanche.add(photoInfo)
            }
        }
        //视频
        if (!info.url.isNullOrEmpty()) {
            // The video gives a single entry: its thumbnail is the url plus the getOssVodThumb()
            // suffix, url keeps the plain address, and type 1 makes the adapter show the video
            // overlay.
            val photoInfo = DataInfoBean()
            photoInfo.photo = info.url + getOssVodThumb()
            photoInfo.url = info.url
            photoInfo.type = 1
            mListVodYanche.add(photoInfo)
        }
        //聊天记录
        if (!info.channelPhoto.isNullOrEmpty()) {
            for (photo in AppUtil.getPhotoRealList(info.channelPhoto)) {
                val photoInfo = DataInfoBean()
                photoInfo.photo = photo
                mListLiaotian.add(photoInfo)
            }
        }

        // Refreshes the six information strips after their lists have been refilled.
        mAdapterZhengjian?.notifyDataSetChanged()
        mAdapterPhotoYanche?.notifyDataSetChanged()
        mAdapterLiaotian?.notifyDataSetChanged()
        mAdapterVodYanche?.notifyDataSetChanged()
        mAdapterShenfenzheng?.notifyDataSetChanged()
        mAdapterXingshizheng?.notifyDataSetChanged()

        // The private section needs the initiated-list entry and either the current user's own
        // record or a userInfo for which isSameUser() returns true.
        findViewById<LinearLayout>(R.id.private_info_layout).visibility =
            if (isFromMineFaqi && (isOwnTop || info.userInfo.isSameUser())) View.VISIBLE else View.GONE
        // Uses the same condition as the editable selectors: not from the initiated list, and the
        // information belongs to the current user.
        findViewById<LinearLayout>(R.id.fabu_baojia_userinfo_layout).visibility =
            if (!isFromMineFaqi && isOwnInfo) View.VISIBLE else View.GONE

        //mid object info
        findViewById<LinearLayout>(R.id.object_info_layout).visibility = View.VISIBLE
        //渠道详情
        findViewById<LayoutTextWithContent>(R.id.wodequdao).setContentStr(info.channelName)
        findViewById<LayoutTextWithContent>(R.id.wodequdao_phone).setContentStr(info.channelPhone)
        // Tapping the linked information opens the car-insurance detail screen or the
        // other-insurance detail screen, based on isChexian and using the information id.
        findViewById<LinearLayout>(R.id.object_info_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick())
                    return

                if (isChexian) {
                    ChexianInfoActivity.newInstance(mContext, info.informationInfo.id)
                } else {
                    QitabaoxInfoActivity.newInstance(mContext, info.informationInfo.id)
                }
            }
        })
        if (isChexian) {
            //名称
            var name = ""
            // Joins the names with ",", turning null names into empty text. For example, A, null
            // and C give "A,,C". A null first name leaves the text empty, so the next name starts
            // the list: null and B give "B".
            for (item in info.informationInfo.canInsuranceItemsList) {
                if (name.isEmpty()) {
                    name = item.name ?: ""
                } else {
                    name += "," + (item.name ?: "")
                }
            }
            findViewById<LinearLayout>(R.id.chanpin_info_layout).visibility = View.GONE
            findViewById<TextViewApp>(R.id.baoxian_name_text).text = name
            findViewById<TextViewApp>(R.id.baoxiangongsi_text).text =
                info.informationInfo.insuranceCompanyName
            //详情
            findViewById<TextViewApp>(R.id.title_tip_text).text = info.informationInfo.content
            // This format is passed only for the system discount; the other figures use
            // formatPrice's default formatting.
            val df = DecimalFormat("0.000")
            //主险
            findViewById<LinearLayout>(R.id.zhekou_info_layout).visibility = View.GONE
            // Every figure in this block follows the same rule: a negative value shows "--", and
            // any other value is formatted with a unit suffix ("折", "%" or "元").
            findViewById<TextViewApp>(R.id.shangyexian_zhekou).text =
                if (info.informationInfo.systemDiscount < 0) "--" else AppUtil.formatPrice(
                    info.informationInfo.systemDiscount,
                    false,
                    df
                ) + "折"
            findViewById<TextViewApp>(R.id.shangyexian_zhekou_tip).text = "商业险系统折扣"
            findViewById<TextViewApp>(R.id.shangyexian_fandian).text =
                if (info.informationInfo.commerciaNetRebate < 0) "--" else AppUtil.formatPrice(
                    info.informationInfo.commerciaNetRebate
                ) + "%"
            findViewById<TextViewApp>(R.id.shangyexian_fandian_tip).text = "商业险净返点"
            findViewById<TextViewApp>(R.id.shangye_jiafei).text =
                if (info.informationInfo.commercialFeeIncrease < 0) "--" else AppUtil.formatPrice(
                    info.informationInfo.commercialFeeIncrease
                ) + "元"
            findViewById<TextViewApp>(R.id.shangye_jiafei_tip).text = "加费"
            //交强险
            findViewById<TextViewApp>(R.id.jiaoqiangxian_fandian).text =
                if (info.informationInfo.jiaoqiangNetRebate < 0) "--" else AppUtil.formatPrice(info.informationInfo.jiaoqiangNetRebate) + "%"
            findViewById<TextViewApp>(R.id.jiaoqiangxian_fandian_tip).text = "交强险返点"
            // Car insurance makes the truck tax row visible; the non-car branch sets it to
            // INVISIBLE, which keeps its space.
            findViewById<LinearLayout>(R.id.huoche_chechuans_layout).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.huoche_chechuans).text =
                if (info.informationInfo.truckVehicleTaxRebate < 0) "--" else AppUtil.formatPrice(
                    info.informationInfo.truckVehicleTaxRebate
                ) + "元"
            findViewById<TextViewApp>(R.id.huoche_chechuans_tip).text = "货车车船税价/吨"
            findViewById<TextViewApp>(R.id.chechuans_fandian).text =
                if (info.informationInfo.vehicleTaxRebate < 0) "--" else AppUtil.formatPrice(
                    info.informationInfo.vehicleTaxRebate
                ) + "%"
            findViewById<TextViewApp>(R.id.chechuans_fandian_tip).text = "车船税返点"
        } else {
            //险种
            findViewById<LinearLayout>(R.id.chanpin_info_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.zhekou_info_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.zhekou_info_bot_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.zhekou_info_top_layout).visibility = View.VISIBLE
            // INVISIBLE rather than GONE, so this row still takes up its space in the layout.
            findViewById<LinearLayout>(R.id.huoche_chechuans_layout).visibility = View.INVISIBLE
            findViewById<TextViewApp>(R.id.shangyexian_zhekou).text =
                if (info.informationInfo.price < 0) "--" else AppUtil.formatPrice(info.informationInfo.price) + "元"
            findViewById<TextViewApp>(R.id.shangyexian_zhekou_tip).text = "单份价格"
            //返点
            findViewById<TextViewApp>(R.id.huoche_chechuans).text =
                if (info.informationInfo.rebateRate < 0) "--" else AppUtil.formatPrice(
                    info.informationInfo.rebateRate
                ) + "%"
            findViewById<TextViewApp>(R.id.huoche_chechuans_tip).text = "返点"
            //加费
            findViewById<TextViewApp>(R.id.shangye_jiafei).text =
                if (info.informationInfo.additionalFee < 0) "--" else AppUtil.formatPrice(
                    info.informationInfo.additionalFee
                ) + "元"
            findViewById<TextViewApp>(R.id.shangye_jiafei_tip).text = "加费"
            //详情
            findViewById<TextViewApp>(R.id.title_tip_text).text = "险种详细名称、收单要求、产品介绍："
            // For other insurance the name comes straight from insuranceName instead of being
            // joined from the item list.
            findViewById<TextViewApp>(R.id.baoxian_name_text).text = info.informationInfo.insuranceName
            //公司
            findViewById<TextViewApp>(R.id.baoxiangongsi_text).text = info.informationInfo.insuranceCompanyName
        }
    }

    /**
     * Builds a horizontal strip over the given list and returns its adapter. Each item is a third
     * of the screen width minus twice the end padding, and 1.4 times as wide as it is tall. For
     * example, if dp2px(10f) returns 30 on a 1080-pixel screen, the width is (1080 − 60) / 3 = 340
     * and the height is (340 / 1.4).toInt() = 242.
     */
    private fun initMainPhotoRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>,
        isHasFengxian: Boolean = false
    ): BaseRecyclerAdapter<DataInfoBean> {
        // With clipToPadding off, items scroll through the end padding instead of being cut off at
        // it.
        recyclerView.setClipToPadding(false);
        val padding = AppUtil.dp2px(10f)
        recyclerView.setPadding(0, 0, padding, 0)
        val width = (AppUtil.getDisplayW() - padding * 2) / 3
        val margin = AppUtil.dp2px(6f)
        val height = (width / 1.4).toInt()
        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.common_item_photo_list, list
        ) {
            // Each bind wraps the view in a new BaseViewHolder and reads the item from the
            // captured list, so list and adapter must stay the same instance.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) = bindData(BaseViewHolder(holder.itemView), position, list[position])

            fun bindData(holder: BaseViewHolder, position: Int, item: DataInfoBean) {
                val imageView: ImageView = holder.findViewById<ImageView>(R.id.imageview)
                var imageViewLayout: RelativeLayout.LayoutParams =
                    imageView.layoutParams as RelativeLayout.LayoutParams
                // The image and its video overlay get the same size and side margins, so the
                // overlay covers the image exactly.
                imageViewLayout.width = width
                imageViewLayout.height = height
                imageViewLayout.leftMargin = margin
                imageViewLayout.rightMargin = margin
                imageView.layoutParams = imageViewLayout
                val videoImageView: ImageView = holder.findViewById<ImageView>(R.id.videoImageView)
                var videoImageViewLayout: RelativeLayout.LayoutParams =
                    videoImageView.layoutParams as RelativeLayout.LayoutParams
                videoImageViewLayout.width = width
                videoImageViewLayout.height = height
                videoImageViewLayout.leftMargin = margin
                videoImageViewLayout.rightMargin = margin
                videoImageView.layoutParams = videoImageViewLayout
                // The tag background uses the item's tagColor, or the fixed "#80000000" colour
                // when tagColor is 0.
                holder.findViewById<View>(R.id.imageView).setRoundCornerRadiusBgCustomColor(
                    if (item.tagColor == 0) Color.parseColor("#80000000") else item.tagColor,
                    0,
                    0,
                    AppUtil.dp2px(8f),
                    0f
                )
                // Shows "正常件" when the tag is null or empty.
                holder.setTextViewText(
                    R.id.feng_xian_tag,
                    item.tag?.takeIf { !it.isNullOrEmpty() } ?: "正常件")
                holder.findViewById<View>(R.id.feng_xian_tag).setOnClickListener {
                    // The check is true when tag is null or empty, so the tap does nothing then.
                    // With a tag but an empty or null tagMsg, tagDescription is shown as a toast;
                    // otherwise a FengxianDialogFragment shows tagMsg and tagDescription.
                    if (item.tag?.isNullOrEmpty() != false)
                        return@setOnClickListener
                    if (item.tagMsg?.isNullOrEmpty() != false) {
                        mContext.showToast(item.tagDescription)
                    } else {
                        FengxianDialogFragment.newInstance(
                            item.tagMsg, item.tagDescription,
                            R.color.colorPrimary
                        ).showDialog(
                            mContext
                        )
                    }
                }
                // photo is preferred and info is the fallback; url is used only to decide whether
                // a placeholder is needed.
                val url: String? = item.photo.takeIf { !it.isNullOrEmpty() } ?: item.info
                // True only in strips built with isHasFengxian, and only for items with a
                // non-empty tag, tagMsg or tagDescription.
                val temBoofleanIsHasFengxian: Boolean =
                    isHasFengxian && (!item.tag.isNullOrEmpty()
                            || !item.tagMsg.isNullOrEmpty() || !item.tagDescription.isNullOrEmpty())
                // A flagged item with no image gets a generated placeholder bitmap of the item
                // size. Positions 0, 3, 6 and so on pass the first name, and every other position
                // passes the second.
                if (temBoofleanIsHasFengxian && url.isNullOrEmpty()) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                    imageView.setImageBitmap(
                        getStringToBitmap(
                            if (position % 3 == 0) "R.drawable.photo_select_temp1" else "R.drawable.photo_select_temp2",
                            width,
                            height
                        )
                    )
                } else {
                    // Flagged items are cropped to fill the frame, while all others are scaled to
                    // fit inside it.
                    if (temBoofleanIsHasFengxian) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                    }
                    // The same photo-or-info fallback is used for the load, and the drawable of
                    // the separate R.id.imageView view is then cleared; that view is the one that
                    // received the tag background above.
                    holder.setOnCornerRectImgUrl(
                        R.id.imageview,
                        item.photo.takeIf { !it.isNullOrEmpty() } ?: item.info,
                        margin,
                        width,
                        height
                    )
                        .setImageDrawable(R.id.imageView, null)
                }
                // Set on every bind, because recycled holders may have shown a video item before.
                videoImageView.visibility =
                    if (item.type == 1) View.VISIBLE else View.GONE
                // After confirmation, the item at the position captured at bind time is removed
                // from the shared list, and the whole strip is rebound so later positions stay
                // correct.
                holder.setOnClickListener(R.id.photo_delete_image, object : OnClickListener {
                    override fun onClick() {
                        MyAlertDialogFragment().showDialog(
                            mContext, "是否删除当前照片？",
                            false, true, object : MyAlertDialogFragment.OnDismissListener() {
                                override fun onConfirmClick() {
                                    list.removeAt(position)
                                    notifyDataSetChanged()
                                }

                            })
                    }
                })

            }
        }
        recyclerView.layoutManager =
            LinearLayoutManager(mContext).apply { orientation = LinearLayoutManager.HORIZONTAL }
        // A zero change duration stops notifyDataSetChanged refreshes from playing a change
        // animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    //投保保险方案
    internal fun requestFabubaojia() {
        // Republishes the loaded record as a new quote for the current user under baoxianInfoId,
        // reusing every submitted field. The start date is sent only when getTimeStr gives
        // non-empty text, otherwise null. On success the list refresh is posted and the screen
        // closes. While baojiaInfo is still null, the elvis branch shows a toast and sends
        // nothing.
        baojiaInfo?.let {
                    mContext.showDialogLoading(true)
                    BaseRequestUtil.requestApiString(
                        BaseRequestUtil.getHttpApi().fabuBaojia(
                            getUserId(mContext),
                            baoxianInfoId,
                            it.objectType,
                            it.licensePlateNumber,
                            it.insured,
                            it.insuredPhone,
                            it.insuranceItems,
                            if (AppUtil.getTimeStr(it.startDate).isNotEmpty())
                                AppUtil.getTimeStr(it.startDate) else null,
                            it.certificateInformation,
                            it.vehicleInspectionPhoto,
                            it.url,
                            it.duration,
                            it.channelName,
                            it.channelPhone,
                            it.channelPhoto,
                            it.description,
                            it.cardFront,
                            it.cardBack,
                            it.drivingFront,
                            it.drivingBack
                        ), mContext, this, object : HttpObserver<String>(mContext) {
                            override fun next(t: BaseResponse<String>) {
                                BaseRequestUtil.nextInfoCommon(mContext, this@BaojiaInfoActivity, null, 1)
                                mContext.showToastCenterText(t.msg)
                                EventBusUtil.post(BaojiaListFragment.RefreshBaojiaListEvent())
                                finish()
                            }

                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mContext, this@BaojiaInfoActivity, errorInfo, null, 1)
                            }
                        }
                    )
        } ?: mContext.showToast("报价资料不可用")
    }
}
