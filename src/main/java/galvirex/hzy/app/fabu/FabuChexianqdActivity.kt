package galvirex.hzy.app.fabu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import cn.luck.picture.lib.PictureSelector
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.util.isNoLoginToLogin
import galvirex.hzy.app.video.VideoPlayFragmentActivity
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getIsAuth
import hzy.app.networklibrary.util.getIsReport
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.TextViewApp
import kotlinx.android.synthetic.main.fabu_activity_chexianqd.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 发布车险渠道（carInsurance/create）：可办理地区、车辆类型、车辆情况、保险和保单样式，折扣返点，
 * 产品介绍、价格表、讲解视频和渠道信息。
 */
class FabuChexianqdActivity : AppBaseActivity() {

    companion object {
        /**
         * 需登录；被投诉或未实名时先弹提示
         */
        fun newInstance(mContext: BaseActivity) {
            // The screen opens only when isNoLoginToLogin() returns true. The report check comes
            // before the verification check, so a reported user sees only the report dialog.
            if (mContext.isNoLoginToLogin()) {
                if (mContext.getIsReport() != 0) {
                    mContext.showJubaoTipDialog()
                    return
                }
                if (mContext.getIsAuth() == 0) {
                    mContext.showAuthTipDialog()
                    return
                }
                mContext.startActivity(Intent(mContext, FabuChexianqdActivity::class.java))
            }
        }
    }

    /**
     * Holds the loaded category lists. The pickers, the tag layouts and the id builders all read
     * from this one instance.
     */
    val kindData = KindData()

    /** 可办理地区：全选的上级 id、选中的下级 id；选了全国时两者由列表重建 */
    var parentLocationId = ""
    var applicableAreaId = ""
    /**
     * When true, buildLocationId puts every first-level area into parentLocationId, whatever its
     * children's state.
     */
    var isSelectQuanguo = false

    /** 可办理车辆类型 */
    var parentVehicleTypeId = ""
    var vehicleTypeId = ""
    /**
     * When true, buildVehicleTypeId puts every second-level type into parentVehicleTypeId.
     */
    var isSelectAllCheliang = false

    /** 标签选择，点选后清空，提交时从选中项重建 */
    var canVehicleTypeId = ""
    var canInsuranceItems = ""
    var policyStyleId = ""

    /**
     * Sent as-is with the form. The confirm button sets it to null before the upload chain starts.
     */
    private var isDraft: Int? = null
    /**
     * The video length in seconds, from integer division by 1000; for example, 95400 becomes 95.
     * It stays 0 unless a video is picked for the explanation slot.
     */
    private var duration = 0

    /**
     * These codes tell the four photo groups apart in onActivityResult and in PhotoSelectEvent, so
     * they must all differ.
     */
    private val requestCodeJieshao = 90
    private val requestCodeJiage = 91
    private val requestCodeJiangjie = 92
    private val requestCodeQudao = 93

    override fun getLayoutId(): Int = R.layout.fabu_activity_chexianqd

    override fun getEmptyLayout(): View = root_layout

    override fun initView() {
        layout_header.setTitle(getString(R.string.fabu_chexianqd_title))
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, false)

        // Limits the channel phone field to 11 digits.
        AppUtil.setNumberEditNoLimit(wodequdao_phone.getContentEdit(), 11)
        listOf(shangyexian_zhekou, shangyexian_fandian, shangye_jiafei, jiaoqiangxian_fandian, huoche_chechuans, chechuans_fandian).forEach {
            AppUtil.setFloatPriceEdit(mContext, it.getContentEdit(), -1.0, -1.0)
        }

        banlidiqu.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            kindData.requestKindList(mContext, true, true, KindData.TYPE_KEBANLIDIQU, FabuBanlidiquKindListener(this))
        }
        cheliangleixing.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            kindData.requestKindList(mContext, true, true, KindData.TYPE_CHELIANGLEIXING, CheliangleixingKindListener(this))
        }
        chudengriqi_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            kindData.changeDate(mContext, chudengriqi_text.getContentText(), getString(R.string.fabu_chexianqd_chudengriqi_select))
        }

        layout_photo_select_jieshao.initData(mContext, 12, requestCodeJieshao, null, AppUtil.getDisplayW(), 4)
        layout_photo_select_jiage.initData(mContext, 12, requestCodeJiage, null, AppUtil.getDisplayW(), 4)
        layout_photo_select_jiangjie.initData(mContext, 1, requestCodeJiangjie, null, AppUtil.getDisplayW(), 4, R.drawable.default_add_img_vod, null, true)
        layout_photo_select_qudao.initData(mContext, 12, requestCodeQudao, null, AppUtil.getDisplayW(), 4)
        layout_photo_select_jiangjie.setClickListener(object : LayoutPhotoSelect.ClickListener {
            override fun clickOpenVideoAct(photo: String, url: String) {
                val info = DataInfoBean()
                info.photo = photo
                info.url = url
                val event = VideoPlayFragmentActivity.VodRequestParamsEvent()
                event.listInfo = arrayListOf(info)
                event.localVod = true
                VideoPlayFragmentActivity.newInstance(mContext, -1, event)
            }

            override fun clickDeleteNeedDialog(deleteListener: LayoutPhotoSelect.DeleteConfirmListener) {
            }
        })

        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Checks run in order, and the first failure shows its toast and stops the submit. The
            // price fields and photos are not checked here.
            if (baoxiangongsi.getContentTextStr().isEmpty()) {
                mContext.showToast(getString(R.string.fabu_chexianqd_baoxiangongsi_empty))
                return@setOnClickListener
            }
            if (content_edit.text.isNullOrEmpty()) {
                mContext.showToast(getString(R.string.fabu_chexianqd_content_empty))
                return@setOnClickListener
            }
            if (banlidiqu.getContentTextStr().isEmpty()) {
                mContext.showToast(getString(R.string.fabu_chexianqd_banlidiqu_empty))
                return@setOnClickListener
            }
            if (cheliangleixing.getContentTextStr().isEmpty()) {
                mContext.showToast(getString(R.string.fabu_chexianqd_cheliangleixing_empty))
                return@setOnClickListener
            }
            // Read through getCheliangId, so an earlier tag choice or any selected item in
            // kindData satisfies this check.
            if (getCheliangId().isEmpty()) {
                mContext.showToast(getString(R.string.fabu_chexianqd_cheliang_empty))
                return@setOnClickListener
            }
            if (getBaoxianId().isEmpty()) {
                mContext.showToast(getString(R.string.fabu_chexianqd_baoxian_empty))
                return@setOnClickListener
            }
            isDraft = null
            // 依次上传产品介绍、价格表、讲解视频、渠道图片，最后提交
            layout_photo_select_jieshao.requestUploadPhoto(mContext)
        }
        // Loads the category lists when the screen opens, so the pickers and tag layouts have data
        // before the first tap.
        requestData()
    }

    private fun requestData() {
        kindData.requestKindList(mContext, false, false, KindData.TYPE_KEBANLIDIQU, null)
        kindData.requestKindList(mContext, false, false, KindData.TYPE_CHELIANGLEIXING, null)
        requestAutoKind(KindData.TYPE_KEBANLICHELIANG, auto_layout_cheliang)
        requestAutoKind(KindData.TYPE_KEBANLIBAOXIAN, auto_layout_baoxian)
        requestAutoKind(KindData.TYPE_BAODANYANGSHI, auto_layout_baodan)
    }

    /**
     * 标签类：车辆情况、保险多选，保单样式单选
     */
    private fun requestAutoKind(type: Int, autoLayout: AutoLineLayout) {
        kindData.requestKindList(mContext, false, false, type, null, listener2 = object : KindData.KindListListener2 {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                // Clearing first keeps a reload from adding a second set of tags.
                autoLayout.removeAllViews()
                list.forEach { info ->
                    val layout = FabuAutoLayout(mContext)
                    layout.setTextItemWh()
                    layout.findViewById<TextViewApp>(R.id.text_item_auto).text = info.name ?: ""
                    layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = info.isSelectBase
                    layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = info.isSelectBase
                    layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener(
                        when (type) {
                            // Only the policy style listener gets the whole list. Per the doc
                            // above, that group is single choice.
                            KindData.TYPE_KEBANLICHELIANG -> FabuCheliangItemClickListener(layout, info, this@FabuChexianqdActivity)
                            KindData.TYPE_KEBANLIBAOXIAN -> FabuBaoxianItemClickListener(layout, info, this@FabuChexianqdActivity)
                            else -> FabuBaodanItemClickListener(layout, info, this@FabuChexianqdActivity, list)
                        })
                    autoLayout.addView(layout)
                }
            }
        })
    }

    /**
     * Joins the ids of the selected items with commas. For example, items 3, 5 and 8 with 3 and 8
     * selected give "3,8". No selection gives "".
     */
    private fun joinSelectId(list: ArrayList<KindInfoBean>): String {
        var result = ""
        list.forEach {
            if (it.isSelectBase) {
                result = if (result.isEmpty()) it.id.toString() else "$result,${it.id}"
            }
        }
        return result
    }

    /**
     * A filled canVehicleTypeId wins. The items in kindData are read only when it is empty.
     */
    private fun getCheliangId(): String = if (canVehicleTypeId.isNotEmpty()) canVehicleTypeId else joinSelectId(kindData.mListKebanlichel)

    private fun getBaoxianId(): String = if (canInsuranceItems.isNotEmpty()) canInsuranceItems else joinSelectId(kindData.mListKebanlibx)

    private fun getBaodanId(): String = if (policyStyleId.isNotEmpty()) policyStyleId else joinSelectId(kindData.mListBaodanyangs)

    /**
     * 地区：全国或下级全选的一级 id 进上级；其余选中的二级 id 进下级
     */
    private fun buildLocationId() {
        // If either string is already filled, the list is not walked again, so a second call does
        // not append the same ids twice.
        if (parentLocationId.isNotEmpty() || applicableAreaId.isNotEmpty()) {
            return
        }
        kindData.mListKeBanliArea.forEach { item ->
            val isAll = isSelectQuanguo || (if (item.items.isEmpty()) item.isClickSelectAll else item.items.all { it.isSelectBase })
            if (isAll) {
                parentLocationId = if (parentLocationId.isEmpty()) item.id.toString() else "$parentLocationId,${item.id}"
            } else {
                item.items.forEach {
                    if (it.isSelectBase) {
                        applicableAreaId = if (applicableAreaId.isEmpty()) it.id.toString() else "$applicableAreaId,${it.id}"
                    }
                }
            }
        }
    }

    /**
     * 车辆类型：全部类型或下级全选的二级 id 进上级；其余选中的三级 id 进下级
     */
    private fun buildVehicleTypeId() {
        if (parentVehicleTypeId.isNotEmpty() || vehicleTypeId.isNotEmpty()) {
            return
        }
        // Vehicle types have one more level than areas. The top level is only walked through, and
        // the second and third levels fill the two ids.
        kindData.mListChelianglx.forEach { item1 ->
            item1.items.forEach { item ->
                val isAll = isSelectAllCheliang || (if (item.items.isEmpty()) item.isClickSelectAll else item.items.all { it.isSelectBase })
                if (isAll) {
                    parentVehicleTypeId = if (parentVehicleTypeId.isEmpty()) item.id.toString() else "$parentVehicleTypeId,${item.id}"
                } else {
                    item.items.forEach {
                        if (it.isSelectBase) {
                            vehicleTypeId = if (vehicleTypeId.isEmpty()) it.id.toString() else "$vehicleTypeId,${it.id}"
                        }
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or one with no result, leaves the current photos as they are.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return
        }
        val list = ArrayList<PhotoListBean>()
        PictureSelector.obtainMultipleResult(data).forEach { item ->
            list.add(PhotoListBean().apply {
                photoPath = item.path
                // Only the explanation slot takes a video. The type is matched on "video" ignoring
                // case.
                if (requestCode == requestCodeJiangjie && item.pictureType.contains("video", true)) {
                    videoPath = item.path
                    isVideo = true
                    duration = AppUtil.getLocalVideoDuration(item.path)
                    // The inner duration belongs to the PhotoListBean. The activity's copy is kept
                    // in seconds for the request.
                    this@FabuChexianqdActivity.duration = duration / 1000
                }
            })
        }
        // The list is built for any result, but only these four codes use it.
        when (requestCode) {
            requestCodeJieshao -> layout_photo_select_jieshao.setData(mContext, list, null)
            requestCodeJiage -> layout_photo_select_jiage.setData(mContext, list, null)
            requestCodeJiangjie -> layout_photo_select_jiangjie.setData(mContext, list, null)
            requestCodeQudao -> layout_photo_select_qudao.setData(mContext, list, null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Events for other screens are dropped. eventType must equal this activity's hashCode as a
        // string.
        if (mContext.hashCode().toString() != event.eventType) {
            return
        }
        // Each finished upload starts the next one, and the last one submits the form. If an event
        // never arrives, nothing is sent.
        when (event.requestCode) {
            requestCodeJieshao -> layout_photo_select_jiage.requestUploadPhoto(mContext)
            requestCodeJiage -> layout_photo_select_jiangjie.requestUploadPhoto(mContext)
            requestCodeJiangjie -> layout_photo_select_qudao.requestUploadPhoto(mContext)
            requestCodeQudao -> requestUpdateData()
        }
    }

    /**
     * An empty price field is sent as null, not as an empty string.
     */
    private fun priceOrNull(str: String): String? = if (str.isEmpty()) null else str

    private fun requestUpdateData() {
        mContext.showDialogLoading(true)
        // The area and type ids must be built before the call below reads them.
        buildLocationId()
        buildVehicleTypeId()
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().fabuChexianqudao(
            getUserId(mContext),
            parentLocationId,
            applicableAreaId,
            parentVehicleTypeId,
            vehicleTypeId,
            getCheliangId(),
            getBaoxianId(),
            baoxiangongsi.getContentTextStr(),
            content_edit.text.toString(),
            layout_photo_select_jieshao.photo,
            layout_photo_select_jiage.photo,
            layout_photo_select_jiangjie.photo,
            duration,
            getBaodanId(),
            priceOrNull(shangyexian_zhekou.getContentTextStr()),
            priceOrNull(shangyexian_fandian.getContentTextStr()),
            priceOrNull(shangye_jiafei.getContentTextStr()),
            priceOrNull(jiaoqiangxian_fandian.getContentTextStr()),
            priceOrNull(huoche_chechuans.getContentTextStr()),
            priceOrNull(chechuans_fandian.getContentTextStr()),
            wodequdao.getContentTextStr(),
            wodequdao_phone.getContentTextStr(),
            layout_photo_select_qudao.photo,
            chudengriqi_text.getContentTextStr(),
            isDraft
        ), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@FabuChexianqdActivity, null, 1)
                mContext.showToastCenterText(t.msg)
                // The screen closes only on success. On error it stays open with the input in
                // place.
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@FabuChexianqdActivity, errorInfo, null, 1)
            }
        })
    }
}
