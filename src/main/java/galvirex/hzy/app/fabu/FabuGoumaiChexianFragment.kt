package galvirex.hzy.app.fabu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.luck.picture.lib.PictureSelector
import com.google.gson.Gson
import galvirex.hzy.app.R
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.FapiaoInfoBean
import hzy.app.networklibrary.bean.XszInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutPhotoUpload
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页“购买车险”页：填写车辆、被保险人和投保要求，上传证件后发布购买车险（buyCarInsurance/create）。
 * 字段的点击、选择和提交校验由本包的各个监听类完成，本类持有它们读写的选中 id。
 */
class FabuGoumaiChexianFragment : BaseFragment() {

    /**
     * Always attaches an empty Bundle as the arguments.
     */
    companion object {
        fun newInstance(): FabuGoumaiChexianFragment {
            val fragment = FabuGoumaiChexianFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Holds the fetched kind lists and their selection flags. The id getters below fall back to
     * these flags when the matching id string is empty.
     */
    val kindData = KindData()

    /** 保单样式 id（逗号分隔）；点选后清空，提交时从选中项重建 */
    var policyStyleId = ""

    /** 我的车辆情况 id（逗号分隔）；同上 */
    var canVehicleTypeId = ""

    /** 保险项目 id（逗号分隔）；同上 */
    var canInsuranceItems = ""

    /** 车辆所在地区：全选的上级 id 与选中的下级 id */
    var parentLocationId = ""
    var applicableAreaId = ""

    /** 车辆类型：全选的上级 id 与选中的下级 id */
    var parentVehicleTypeId = ""
    var vehicleTypeId = ""

    /** 保存草稿时为1，正式发布为null */
    var isDraft: Int? = null

    /**
     * Request codes must stay distinct because onActivityResult and eventInfo route by them, and
     * each photo layout gets its own code.
     */
    private val requestCodeChezhu = 80
    private val requestCodeToubaoren = 81
    private val requestCodeBeibaoxianren = 82
    private val requestCodeXszJust = 83
    private val requestCodeXszBack = 84
    private val requestCodeFapiao = 85
    private val requestCodeQita = 86
    private val requestCodeQudao = 87

    /**
     * Local paths of the chosen driving-licence front and back. setData always receives both, so
     * picking one side keeps the other.
     */
    private var xszJust = ""
    private var xszBack = ""

    override fun getLayoutId(): Int = R.layout.fabu_fragment_goumai_chexian

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built lazily: here only if the page is visible now, otherwise in
        // setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists, so it is ignored until initView has run.
        // isInitRoot stops a second build.
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        mView.findViewById<TextViewApp>(R.id.title_tip_text).text = getString(R.string.fabu_goumai_chexian_title)

        AppUtil.setNumberEditNoLimit(mView.findViewById<LayoutTextWithContent>(R.id.beibaoxianren_phone).getContentEdit(), 11)
        AppUtil.setNumberEditNoLimit(mView.findViewById<LayoutTextWithContent>(R.id.wodequdao_phone).getContentEdit(), 11)

        //车辆所在地区
        mView.findViewById<LayoutTextWithContent>(R.id.banlidiqu).setOnClickListener {
            // Taps flagged by AppUtil.isFastClick are ignored, so a quick double tap does not
            // request and open the dialog twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Here the list is requested with true/true; initData uses false/false to prefetch it
            // silently.
            requestBanlidiqu(true, true)
        }
        //车辆类型
        mView.findViewById<LayoutTextWithContent>(R.id.cheliangleixing).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestCheliangleixing(true, true)
        }
        //保险项目
        mView.findViewById<LayoutTextWithContent>(R.id.baoxianxiangmu).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestKebanliBaoxian(true, true)
        }
        mView.findViewById<LayoutTextWithContent>(R.id.chudengriqi_text).setOnClickListener(ChudengriqiClickListener(mView, this))
        mView.findViewById<LayoutTextWithContent>(R.id.qibaoriqi).setOnClickListener(QibaoRiqiClickListener(mView, this))
        mView.findViewById<TextViewApp>(R.id.cheliang_tip_text).setOnClickListener(KebanliCheliangClickListener(mView, this))
        mView.findViewById<TextViewApp>(R.id.baodan_tip_text).setOnClickListener(BaodanClickListener(mView, this))

        initPhotoLayouts()

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(FabuSubmitClickListener(mView, this))
    }

    private fun initPhotoLayouts() {
        // Each selector gets its own request code, which onActivityResult maps back to this
        // layout. clearForm runs this again to reset the pickers.
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_chezhu_zj).initData(mContext, 12, requestCodeChezhu, null, AppUtil.getDisplayW(), 4, fragment = this)
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_toubaoren_zj).initData(mContext, 12, requestCodeToubaoren, null, AppUtil.getDisplayW(), 4, fragment = this)
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_beibaoxianren_zj).initData(mContext, 12, requestCodeBeibaoxianren, null, AppUtil.getDisplayW(), 4, fragment = this)
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_fapiao).initData(mContext, 12, requestCodeFapiao, null, AppUtil.getDisplayW(), 4, fragment = this)
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_qita).initData(mContext, 12, requestCodeQita, null, AppUtil.getDisplayW(), 4, fragment = this)
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_qudao).initData(mContext, 12, requestCodeQudao, null, AppUtil.getDisplayW(), 4, fragment = this)

        val xingshizheng = mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng)
        // Front and back share one upload view, and its two request codes tell the sides apart in
        // onActivityResult and the delete listener.
        xingshizheng.initData(mContext, R.drawable.rz_yyzz, R.drawable.rz_yyzz, this, requestCodeXszJust, requestCodeXszBack)
        xingshizheng.renxiangmianTipText.text = getString(R.string.fabu_goumai_xsz_just_tip)
        xingshizheng.guohuimianTipText.text = getString(R.string.fabu_goumai_xsz_back_tip)
        xingshizheng.setDeleteListener(object : LayoutPhotoUpload.DeletePhotoUploadListener {
            override fun deletePhoto(requestCode: Int) {
                // Any code other than the front code clears the back path.
                if (requestCode == requestCodeXszJust) {
                    xszJust = ""
                } else {
                    xszBack = ""
                }
            }
        })
    }

    override fun initData() {
        // 静默预取各类型数据，点击时直接弹框
        requestBanlidiqu(false, false)
        requestCheliangleixing(false, false)
        // The two tag lists are filled straight away because they are shown inline rather than in
        // a dialog.
        requestKebanliCheliang(false)
        requestBaodanyangshi(false)
    }

    /****类型数据****/

    private fun requestBanlidiqu(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, KindData.TYPE_KEBANLIDIQU, GoumaiChexianBanlidiquKindListener(this))
    }

    private fun requestCheliangleixing(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, KindData.TYPE_CHELIANGLEIXING, GoumaiChexianCheliangleixingKindListener(this))
    }

    private fun requestKebanliBaoxian(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, KindData.TYPE_KEBANLIBAOXIAN, KebanliBaoxianKindListener(this))
    }

    /**
     * 我的车辆情况（多选标签）；列表到达后填入 auto_layout_cheliang
     */
    fun requestKebanliCheliang(isShowDialog: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, false, KindData.TYPE_KEBANLICHELIANG, null, listener2 = object : KindData.KindListListener2 {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                val autoLayout = mView.findViewById<AutoLineLayout>(R.id.auto_layout_cheliang)
                // Views are removed first so that a refetch, as after clearForm, does not add
                // duplicate tags.
                autoLayout.removeAllViews()
                list.forEach { info ->
                    val layout = initAutoItem(info)
                    // Each tag's listener gets the bean and this fragment, and selection lives on
                    // info.isSelectBase.
                    layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener(AutoCheliangClickListener(layout, info, this@FabuGoumaiChexianFragment))
                    autoLayout.addView(layout)
                }
            }
        })
    }

    /**
     * 保单样式（多选标签）；列表到达后填入 auto_layout_baodan
     */
    fun requestBaodanyangshi(isShowDialog: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, false, KindData.TYPE_BAODANYANGSHI, null, listener2 = object : KindData.KindListListener2 {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                val autoLayout = mView.findViewById<AutoLineLayout>(R.id.auto_layout_baodan)
                autoLayout.removeAllViews()
                list.forEach { info ->
                    val layout = initAutoItem(info)
                    layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener(AutoBaodanClickListener(layout, info, this@FabuGoumaiChexianFragment))
                    autoLayout.addView(layout)
                }
            }
        })
    }

    private fun initAutoItem(info: KindInfoBean): FabuAutoLayout {
        val layout = FabuAutoLayout(mContext)
        layout.setTextItemWh()
        // A null name shows as empty text. The text and its container both take their selected
        // state from info.isSelectBase.
        layout.findViewById<TextViewApp>(R.id.text_item_auto).text = info.name ?: ""
        layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = info.isSelectBase
        layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = info.isSelectBase
        return layout
    }

    /**
     * 选中的“我的车辆情况”id，逗号分隔；未选为空
     */
    fun getKebanliCheliangId(): String {
        // This is the same rule as the other id getters: a non-empty stored string is returned as
        // is, otherwise ids are joined from the selection flags.
        if (canVehicleTypeId.isNotEmpty()) {
            return canVehicleTypeId
        }
        return joinSelectId(kindData.mListKebanlichel)
    }

    private fun getBaodanyangshiId(): String {
        if (policyStyleId.isNotEmpty()) {
            return policyStyleId
        }
        return joinSelectId(kindData.mListBaodanyangs)
    }

    private fun getBaoxianxiangmuId(): String {
        if (canInsuranceItems.isNotEmpty()) {
            return canInsuranceItems
        }
        return joinSelectId(kindData.mListKebanlibx)
    }

    /**
     * 地区：选中的二级 id，加上没有下级、被整项选中的一级 id
     */
    private fun getDiquId(): String {
        // Example: group 1 with no children and isClickSelectAll set, and group 2 with child 22
        // selected, gives "1,22". A group's own id is never sent when it has children, even if all
        // of them are selected.
        if (applicableAreaId.isNotEmpty()) {
            return applicableAreaId
        }
        var result = ""
        kindData.mListKeBanliArea.forEach { item ->
            if (item.items.isEmpty() && item.isClickSelectAll) {
                result = if (result.isEmpty()) item.id.toString() else "$result,${item.id}"
            }
            item.items.forEach {
                if (it.isSelectBase) {
                    result = if (result.isEmpty()) it.id.toString() else "$result,${it.id}"
                }
            }
        }
        return result
    }

    /**
     * 车辆类型：选中的三级 id
     */
    private fun getChelianglxId(): String {
        // Only third-level ids are sent. For example, leaves 301 and 305 selected gives "301,305";
        // flags on the first and second levels are ignored.
        if (vehicleTypeId.isNotEmpty()) {
            return vehicleTypeId
        }
        var result = ""
        kindData.mListChelianglx.forEach { item ->
            item.items.forEach { item2 ->
                item2.items.forEach {
                    if (it.isSelectBase) {
                        result = if (result.isEmpty()) it.id.toString() else "$result,${it.id}"
                    }
                }
            }
        }
        return result
    }

    /**
     * Example: items 3, 5 and 7 with 3 and 7 selected give "3,7"; with none selected the result is
     * "".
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

    /****选图与识别****/

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and empty selections leave every layout untouched.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return
        }
        val selectList = PictureSelector.obtainMultipleResult(data)
        if (selectList.isEmpty()) {
            return
        }
        // 0 means the code belongs to none of the multi-photo selectors; the driving-licence codes
        // are handled below.
        val photoSelect = when (requestCode) {
            requestCodeChezhu -> R.id.layout_photo_select_chezhu_zj
            requestCodeToubaoren -> R.id.layout_photo_select_toubaoren_zj
            requestCodeBeibaoxianren -> R.id.layout_photo_select_beibaoxianren_zj
            requestCodeFapiao -> R.id.layout_photo_select_fapiao
            requestCodeQita -> R.id.layout_photo_select_qita
            requestCodeQudao -> R.id.layout_photo_select_qudao
            else -> 0
        }
        if (photoSelect != 0) {
            val list = ArrayList<PhotoListBean>()
            selectList.forEach {
                // Only the path of each picked item is carried into the list given to setData.
                list.add(PhotoListBean().apply { photoPath = it.path })
            }
            mView.findViewById<LayoutPhotoSelect>(photoSelect).setData(mContext, list, null)
            // 发票：识别第一张，回填车辆信息
            if (requestCode == requestCodeFapiao) {
                // Only the first picked invoice image is recognised.
                uploadAndRecognize(selectList[0].path, false)
            }
            return
        }
        if (requestCode == requestCodeXszJust) {
            // Only the first image of a pick is used for each side.
            xszJust = selectList[0].path
            mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng).setData(xszJust, xszBack)
            // 行驶证正本：识别后回填车牌、所有人、使用性质等
            uploadAndRecognize(xszJust, true)
        } else if (requestCode == requestCodeXszBack) {
            // The back side is stored but not recognised.
            xszBack = selectList[0].path
            mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng).setData(xszJust, xszBack)
        }
    }

    /**
     * 先传图，再把图片地址交给服务端识别；识别不出时不改动表单
     */
    private fun uploadAndRecognize(path: String, isXsz: Boolean) {
        // The loading dialog opened here is closed by onFail, or by next or error of the
        // recognition request.
        mContext.showDialogLoading(true)
        OSSUploadUtil.uploadOss(mContext, path, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            // Upload progress is ignored.
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
            }

            override fun onSuccess(fileName: String, filePath: String) {
                // UI work is posted with runOnUiThread. The recognition request receives fileName,
                // not filePath.
                mContext.runOnUiThread {
                    if (isXsz) requestXszInfo(fileName) else requestFapiaoInfo(fileName)
                }
            }

            override fun onFail() {
                mContext.runOnUiThread {
                    mContext.showDialogLoading(false)
                }
            }
        })
    }

    private fun requestXszInfo(url: String) {
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getXszInfo(url), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                mContext.showDialogLoading(false)
                // Loading is closed before parsing, so an unparsable reply returns with the form
                // unchanged.
                val info: XszInfoBean = parseJson(t.data, XszInfoTypeToken()) ?: return
                // Fields are read from data.face, top-level face, data, or the top level,
                // whichever is non-null first.
                val face = info.data?.face ?: info.face ?: info.data ?: info
                // Fields that already hold text are never overwritten, so recognition only fills
                // blanks.
                setContentIfEmpty(R.id.chepaihao, face.licensePlateNumber)
                setContentIfEmpty(R.id.xingshizhengsuoyouren, face.owner)
                setContentIfEmpty(R.id.shiyongxingzhi, face.useNature)
                setContentIfEmpty(R.id.chudengriqi_text, face.registrationDate)
                setContentIfEmpty(R.id.fadongjihao, face.engineNumber)
                setContentIfEmpty(R.id.chejiahao, face.vinCode)
                setContentIfEmpty(R.id.cheliangxinghao, face.model)
                // Back-side fields come from data.back or top-level back; if neither is present
                // they stay as they are.
                val back = info.data?.back ?: info.back
                if (back != null) {
                    setContentIfEmpty(R.id.hedingzairen, back.passengerCapacity)
                    setContentIfEmpty(R.id.zongzhiliang, back.totalWeight)
                    setContentIfEmpty(R.id.zhengbeizhiliang, back.curbWeight)
                }
                // 按车牌找所在地区，按车辆类型名找车辆类型
                if (!face.licensePlateNumber.isNullOrEmpty()) {
                    // The area is looked up by plate number (type 0) and the vehicle type by name
                    // (type 1); KindListByNameObserver applies the replies.
                    requestKindByName(0, face.licensePlateNumber)
                }
                if (!face.vehicleType.isNullOrEmpty()) {
                    requestKindByName(1, face.vehicleType)
                }
            }

            override fun error(errorInfo: String?) {
                mContext.showDialogLoading(false)
            }
        })
    }

    private fun requestFapiaoInfo(url: String) {
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getfapiaoInfo(url), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                mContext.showDialogLoading(false)
                val info: FapiaoInfoBean = parseJson(t.data, FapiaoInfoTypeToken()) ?: return
                // Invoice fields are read from data when present, otherwise from the top level.
                val fapiao = info.data ?: info
                setContentIfEmpty(R.id.fadongjihao, fapiao.engineNumber)
                setContentIfEmpty(R.id.chejiahao, fapiao.vinCode)
                setContentIfEmpty(R.id.cheliangxinghao, fapiao.brandMode)
                setContentIfEmpty(R.id.hedingzairen, fapiao.passengerLimitNumber)
                setContentIfEmpty(R.id.beibaoxianren, fapiao.purchaserName)
            }

            override fun error(errorInfo: String?) {
                mContext.showDialogLoading(false)
            }
        })
    }

    private fun <T> parseJson(json: String?, token: com.google.gson.reflect.TypeToken<T>): T? {
        // Null or empty JSON, and any exception from Gson, both give null, which callers treat as
        // nothing recognised.
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            Gson().fromJson<T>(json, token.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Null or empty values are skipped and existing input is kept.
     */
    private fun setContentIfEmpty(id: Int, str: String?) {
        if (str.isNullOrEmpty()) {
            return
        }
        val view = mView.findViewById<LayoutTextWithContent>(id)
        if (view.getContentTextStr().isEmpty()) {
            view.setContentStr(str)
        }
    }

    /**
     * type 0：车辆所在地区，type 1：车辆类型；取第一个匹配项
     */
    private fun requestKindByName(type: Int, content: String?) {
        // type goes to both the API and the observer so each reply is applied to its matching
        // field.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().kindListByName(type, content), mContext, this, KindListByNameObserver(this, type, mContext))
    }

    /****上传链与提交****/

    /**
     * 依次上传：车主证件、投保人证件、被保险人证件、行驶证、发票、其他资料、渠道图片，最后提交
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // eventType carries the hashCode of the page that posted it. Other events are ignored so
        // another instance of this page cannot advance this chain.
        if (this.hashCode().toString() != event.eventType) {
            return
        }
        // Each finished upload starts the next one, and only the channel-photo step submits. The
        // driving-licence step continues only with requestCodeXszJust; requestCodeXszBack has no
        // branch here.
        when (event.requestCode) {
            requestCodeChezhu -> mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_toubaoren_zj).requestUploadPhoto(mContext, this)
            requestCodeToubaoren -> mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_beibaoxianren_zj).requestUploadPhoto(mContext, this)
            requestCodeBeibaoxianren -> mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng).requestUploadPhoto(mContext, this)
            requestCodeXszJust -> mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_fapiao).requestUploadPhoto(mContext, this)
            requestCodeFapiao -> mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_qita).requestUploadPhoto(mContext, this)
            requestCodeQita -> mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_qudao).requestUploadPhoto(mContext, this)
            requestCodeQudao -> requestUpdateData()
        }
    }

    private fun contentStr(id: Int): String = mView.findViewById<LayoutTextWithContent>(id).getContentTextStr()

    private fun requestUpdateData() {
        // This is reached only from the last step of the upload chain in eventInfo.
        mContext.showDialogLoading(true)
        val xingshizheng = mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng)
        // All arguments are positional, so their order must match the fabuGoumaichexian
        // parameters.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().fabuGoumaichexian(
            getUserId(mContext),
            contentStr(R.id.chepaihao),
            getDiquId(),
            getChelianglxId(),
            contentStr(R.id.beibaoxianren),
            contentStr(R.id.beibaoxianren_phone),
            getBaoxianxiangmuId(),
            contentStr(R.id.qibaoriqi),
            contentStr(R.id.chudengriqi_text),
            contentStr(R.id.qita_buchong_yaoqiu),
            mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_chezhu_zj).photo,
            mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_toubaoren_zj).photo,
            mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_beibaoxianren_zj).photo,
            xingshizheng.headIconJust,
            xingshizheng.headIconBack,
            mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_fapiao).photo,
            mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_qita).photo,
            getBaodanyangshiId(),
            getKebanliCheliangId(),
            contentStr(R.id.wodequdao),
            contentStr(R.id.wodequdao_phone),
            mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_qudao).photo,
            isDraft,
            contentStr(R.id.baoxian_pinbai_text),
            contentStr(R.id.fadongjihao),
            contentStr(R.id.chejiahao),
            contentStr(R.id.cheliangxinghao),
            contentStr(R.id.shiyongxingzhi),
            contentStr(R.id.xingshizhengsuoyouren),
            contentStr(R.id.zongzhiliang),
            contentStr(R.id.hedingzairen),
            contentStr(R.id.zhengbeizhiliang),
            contentStr(R.id.beizhu_text)
        ), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@FabuGoumaiChexianFragment, null, 1)
                // A publish shows the server message and clears the form; a draft shows a local
                // saved text and keeps the form.
                mContext.showToastCenterText(if (isDraft == null) t.msg else mContext.getString(R.string.fabu_goumai_draft_saved))
                if (isDraft == null) {
                    clearForm()
                }
                // Reset after any success so the next submit is a publish unless draft is set
                // again. On error isDraft keeps its value.
                isDraft = null
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@FabuGoumaiChexianFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * 发布成功后清空表单，可再发一单
     */
    private fun clearForm() {
        // The labels of the dialog fields are blanked along with the typed inputs.
        intArrayOf(R.id.chepaihao, R.id.banlidiqu, R.id.cheliangleixing, R.id.baoxian_pinbai_text, R.id.shiyongxingzhi,
            R.id.xingshizhengsuoyouren, R.id.chudengriqi_text, R.id.beibaoxianren, R.id.beibaoxianren_phone,
            R.id.baoxianxiangmu, R.id.qibaoriqi, R.id.fadongjihao, R.id.chejiahao, R.id.cheliangxinghao,
            R.id.hedingzairen, R.id.zongzhiliang, R.id.zhengbeizhiliang, R.id.qita_buchong_yaoqiu,
            R.id.wodequdao, R.id.wodequdao_phone, R.id.beizhu_text).forEach {
            mView.findViewById<LayoutTextWithContent>(it).setContentStr("")
        }
        // Id strings must be cleared together with the flags below. The getters return a non-empty
        // string first and then fall back to the flags, so either one left over would be submitted
        // again.
        policyStyleId = ""
        canVehicleTypeId = ""
        canInsuranceItems = ""
        parentLocationId = ""
        applicableAreaId = ""
        parentVehicleTypeId = ""
        vehicleTypeId = ""
        listOf(kindData.mListKebanlichel, kindData.mListBaodanyangs, kindData.mListKebanlibx).forEach { list ->
            list.forEach { it.isSelectBase = false }
        }
        // The area and vehicle-type trees are cleared at every level, including isClickSelectAll,
        // which getDiquId reads.
        listOf(kindData.mListKeBanliArea, kindData.mListChelianglx).forEach { list ->
            clearSelect(list)
        }
        xszJust = ""
        xszBack = ""
        // Resets the photo pickers; the driving-licence paths are cleared just above.
        initPhotoLayouts()
        // The tag lists are refetched so they redraw unselected.
        requestKebanliCheliang(false)
        requestBaodanyangshi(false)
    }

    /**
     * Walks every level through items.
     */
    private fun clearSelect(list: ArrayList<KindInfoBean>) {
        list.forEach {
            it.isSelectBase = false
            it.isClickSelectAll = false
            clearSelect(it.items)
        }
    }
}
