/*
 * Shows one vehicle insurance order loaded by objectId and, depending on who is viewing, either
 * lists the quotes already sent for it or lets the viewer build and send their own quote plans.
 * Loading runs requestData, and initViewData then fills the text fields, the seven photo lists and
 * the views for the chosen mode. Sending runs a chain: uploadFanganPhoto uploads local public
 * photos, uploadFanganPhotoSimi uploads local private photos, and requestUpdateData posts every
 * plan as JSON; a step with no local files calls the next step itself. mListAddFangan is shared by
 * the plan editor adapter, the photo picker results and that chain.
 */
package galvirex.hzy.app.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.luck.picture.lib.PictureSelector

import com.google.gson.Gson

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.AddFanganInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getIsAuth
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.osslibrary.OSSUploadUtil

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.main_activity_chexian_qiangdan_info.*

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.AppShareDialogFragment
import galvirex.hzy.app.fabu.ChexianQiangdanBaojiaListActivity
import galvirex.hzy.app.util.isNoLoginToLogin

class ChexianQiangdanInfoActivity : AppBaseActivity() {

    companion object {
        /**
         * Opens the screen only when isNoLoginToLogin returns true; a user whose getIsAuth is 0
         * gets the auth tip dialog instead. The three extra keys must match the ones onCreate
         * reads back.
         */
        fun newInstance(
            mContext: BaseActivity,
            objectId: Int,
            isFromMine: Boolean = false,
            title: String = "查看车辆信息详情"
        ) {
            if (mContext.isNoLoginToLogin()) {
                if (mContext.getIsAuth() == 0) {
                    mContext.showAuthTipDialog()
                } else {
                    mContext.startActivity(
                        Intent(
                            mContext, ChexianQiangdanInfoActivity::class.java
                        ).putExtra("objectId", objectId)
                            .putExtra("isFromMine", isFromMine)
                            .putExtra("title", title)
                    )
                }
            }
        }

    }

    /**
     * Order id from the "objectId" extra, used by every request on this screen; stays 0 when the
     * extra is absent.
     */
    private var objectId: Int = 0
    private var title: String = ""


    private var mAdapterChezhuzj: BaseRecyclerAdapter<String>? = null
    private var mAdapterToubaorenzj: BaseRecyclerAdapter<String>? = null
    private var mAdapterBeibaoxianrenzj: BaseRecyclerAdapter<String>? = null
    private var mAdapterXingchezheng: BaseRecyclerAdapter<String>? = null
    private var mAdapterFapiao: BaseRecyclerAdapter<String>? = null
    private var mAdapterQitaziliao: BaseRecyclerAdapter<String>? = null

    private var mAdapterQudao: BaseRecyclerAdapter<String>? = null
    private var mAdapterAddFangan: BaseRecyclerAdapter<AddFanganInfo>? = null
    private var mAdapterFanganList: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Set by the caller to force owner mode (the quote list is shown and the plan editor is
     * hidden) even when the order belongs to someone else.
     */
    private var isFromMine = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate so any setup that super.onCreate starts
        // already sees title, isFromMine and objectId.
        title = intent.getStringExtra("title")
        isFromMine = intent.getBooleanExtra("isFromMine", isFromMine)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }


    /**
     * The whole content view is the area that showEmptyLoading and the common success and error
     * handlers switch.
     */
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_chexian_qiangdan_info
    }

    override fun onPause() {
        super.onPause()
    }


    /**
     * Gives each row the same compact style: the title gets 12dp left padding and 8dp elsewhere,
     * the text and edit parts get 12dp left and right and 8dp top and bottom, and all three use
     * 12sp text.
     */
    private fun initViewType(vararg contents: LayoutTextWithContent) {
        val dp12 = resources.getDimensionPixelSize(R.dimen.dp_12)
        val dp8 = resources.getDimensionPixelSize(R.dimen.dp_8)

        contents.forEach {
            it.setTitlePadding(dp12, dp8, dp8, dp8)
            it.setContentTextPadding(dp12, dp8, dp12, dp8)
            it.setContentEditPadding(dp12, dp8, dp12, dp8)
            it.setTitleTextSize(12f)
            it.setContentTextSize(12f)
            it.setContentEditSize(12f)
        }

    }

    override fun initView() {
        layout_header.setTitle(title)
        layout_header.getMoreImg().setImageResource(R.drawable.fengxiang)

        initViewType(
            chepaihao_text,
            suozaidiqu_text,
            fadongjihao,

            cheliangshibiedaihao,
            cheliangleixing_text_shibie,
            cheliangleixing_text,
            baoxian_pinbai_text,
            shiyongxingzhi,
            xingshizhengsuoyouren,
            chudengriqi_text,

            baoxianren_text,
            baoxianren_phone_text,
            hedingzaizhiliang,
            hedingzairenshu,
            zhengbeizhiliang,

            baoxianxiangmu,
            baoxianxiangmu_buchong,
            qibaoriqi,
            qita_buchong_yaoqiu,
            baodanyangshi_text,
            cheliangqingkuang_text

        )

        // Each photo group shares its list with its adapter, so initViewData only needs to refill
        // the list and call notifyDataSetChanged.
        mAdapterChezhuzj = initChexianQiangdanInfoPhotoAdapter(recycler_view_photo_chezhu_zj, mListChezhuzj)
        mAdapterToubaorenzj = initChexianQiangdanInfoPhotoAdapter(recycler_view_photo_toubaoren_zj, mListToubaorenzj)
        mAdapterBeibaoxianrenzj = initChexianQiangdanInfoPhotoAdapter(recycler_view_photo_beibaoxianren_zj, mListBeibaoxianrenzj)
        mAdapterXingchezheng = initChexianQiangdanInfoPhotoAdapter(recycler_view_photo_xingchezheng, mListXingchezheng)
        mAdapterFapiao = initChexianQiangdanInfoPhotoAdapter(recycler_view_photo_fapiao, mListFapiao)
        mAdapterQitaziliao = initChexianQiangdanInfoPhotoAdapter(recycler_view_photo_qitaziliao, mListQitaziliao)

        mAdapterQudao = initChexianQiangdanInfoPhotoAdapter(recycler_view_photo_qudao, mListQudao)


        // The editor starts with one blank plan, so the viewer can fill in a price without tapping
        // the add button first.
        mListAddFangan.clear()
        val item = AddFanganInfo()
        mListAddFangan.add(item)
        mAdapterAddFangan = initMainAddFanganRecyclerAdapter(recycler_view_baojia_fangan, mListAddFangan)
        mAdapterFanganList = initMainFanganListRecyclerAdapter(recycler_view_fangan_list, mListFanganList)

        // Each tap appends a blank plan; its index in mListAddFangan is what onActivityResult
        // later uses to tell which plan a picked photo belongs to.
        add_fangan_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val item = AddFanganInfo()
                mListAddFangan.add(item)
                mAdapterAddFangan?.notifyDataSetChanged()
            }
        });

        confirm_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Prices are checked only when the editor is visible, which is the mode where the
                // viewer is not the owner. With two plans where the second has no price, filter
                // finds one match and the toast asks for the price.
                if (add_fangan_text.visibility == View.VISIBLE) {
                    if (mListAddFangan.isEmpty() || mListAddFangan.filter {
                            it.price.isNullOrEmpty()
                        }.isNotEmpty()) {
                        mContext.showToast(if (mListAddFangan.isEmpty()) "请增加报价方案" else "请输入实际净费")
                        return
                    }
                }

                uploadFanganPhoto()
            }
        })

        initData()

    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Same as initData; called again after a failed load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /**
     * The common success handler runs first; the fields are filled only when the response carries
     * data, so a null body leaves the screen as it is.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().chexianQiangdanInfo(objectId),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChexianQiangdanInfoActivity, null)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChexianQiangdanInfoActivity, errorInfo, null)
                }
            })
    }

    private fun initViewData(info: DataInfoBean) {
        // Kept for code outside this method; it stays null until the first load succeeds.
        this.chexianInfo = info

        // The share button is shown only now, because its dialog needs the loaded info.
        layout_header.getMoreImg().visibility = View.VISIBLE
        layout_header.getMoreImg().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val fragment = AppShareDialogFragment.newInstance(2, info)
                fragment.setMOnDismissListener(ChexianQiangdanInfoDismissListener())
                fragment.show(supportFragmentManager, AppShareDialogFragment::class.java.name)
            }
        })
        chepaihao_text.setContentStr(info.carId)
        baoxian_pinbai_text.setContentStr(info.insuranceBrand)

        // Joins the area names with commas. Because a name that is still empty counts as "first",
        // [null, "B"] gives "B", while ["A", null, "B"] gives "A,,B". The four loops below join
        // their lists the same way.
        var area = ""
        info.applicableAreaList.forEach {
            if (area.isEmpty()) {
                area = it.name ?: ""
            } else {
                area += ",${it.name ?: ""}"
            }
        }
        suozaidiqu_text.setContentStr(area)

        var cType = ""
        info.vehicleTypeList.forEach {
            if (cType.isEmpty()) {
                cType = it.name ?: ""
            } else {
                cType += ",${it.name ?: ""}"
            }
        }

        cheliangleixing_text.setContentStr(cType)
        baoxianren_text.setContentStr(info.insuredUser)
        baoxianren_phone_text.setContentStr(info.insuredPhone)

        var bImg = ""
        info.canInsuranceItemsList.forEach {
            if (bImg.isEmpty()) {
                bImg = it.name ?: ""
            } else {
                bImg += ",${it.name ?: ""}"
            }
        }

        baoxianxiangmu.setContentStr(bImg)
        baoxianxiangmu_buchong.setContentStr("")

        var bStyle = ""
        info.policyStyleList.forEach {
            if (bStyle.isEmpty()) {
                bStyle = it.name ?: ""
            } else {
                bStyle += ",${it.name ?: ""}"
            }
        }

        baodanyangshi_text.setContentStr(bStyle)

        var cVehicleType = ""
        info.canVehicleTypeList.forEach {
            if (cVehicleType.isEmpty()) {
                cVehicleType = it.name ?: ""
            } else {
                cVehicleType += ",${it.name ?: ""}"
            }
        }

        cheliangqingkuang_text.setContentStr(cVehicleType)
        // A zero timestamp counts as no date, and the row keeps its earlier content.
        if (info.startTime != 0L) {
            qibaoriqi.setContentStr(
                info.startTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
            )
        }

        if (info.firstBoardingTime != 0L) {
            chudengriqi_text.setContentStr(
                info.firstBoardingTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
            )
        }
        qita_buchong_yaoqiu.setContentStr(info.otherSupplement)

        wodequdao.setContentStr(info.customerInfo)
        wodequdao_phone.setContentStr(info.customerPhone)
        beizhu_text.setContentStr(info.memorandum)

        beizhu_text.setOnClickListener(RemarkClickListener(this, info))

        chepaihao_text_bot.setText("车牌号：${info.carId}")
        beibaoxianren_text_bot.setText("被保险人：${info.insuredUser}")


        // True when the logged-in user posted this order; with isFromMine it decides the owner
        // mode used below.
        val isMineFabu = info.userInfo.userId == getUserId(mContext)


        // Owners see all quotes (type 1); other viewers see only their peers' quotes (type 0). The
        // same test picks both the label and the type passed on.
        chakan_baojia_text.setText(if (isMineFabu || isFromMine) "查看所有报价" else "查看同行报价")
        chakan_baojia_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                ChexianQiangdanBaojiaListActivity.newInstance(
                    mContext, info.carId ?: "", info.insuredUser ?: "",
                    if (isMineFabu || isFromMine) 1 else 0,
                    if (isMineFabu || isFromMine) "查看所有报价" else "查看同行报价",
                    objectId,
                    info
                )
            }

        })

        // Private details are also shown when userInfo.isSameUser() is true, even in the non-owner
        // mode.
        private_info_layout.visibility =
            if (isMineFabu || info.userInfo.isSameUser() || isFromMine) View.VISIBLE else View.GONE


        // Owner mode shows the submitted quote list and hides the plan editor, its hint and the
        // bottom action bar; the other mode is the reverse.
        if (isMineFabu || isFromMine) {
            recycler_view_fangan_list.visibility = View.VISIBLE
            add_fangan_text.visibility = View.GONE
            recycler_view_baojia_fangan.visibility = View.GONE
            fangan_tip_text.visibility = View.GONE
            action_bot_layout.visibility = View.GONE

        } else {
            recycler_view_fangan_list.visibility = View.GONE
            add_fangan_text.visibility = View.VISIBLE
            recycler_view_baojia_fangan.visibility = View.VISIBLE
            fangan_tip_text.visibility = View.VISIBLE
            action_bot_layout.visibility = View.VISIBLE
        }



        // The lists are cleared before they are refilled, so loading again after retry does not
        // add the photos twice.
        mListChezhuzj.clear()
        mListToubaorenzj.clear()
        mListBeibaoxianrenzj.clear()
        mListXingchezheng.clear()
        mListFapiao.clear()
        mListQitaziliao.clear()
        mListQudao.clear()


        mListChezhuzj.addAll(AppUtil.getPhotoRealList(info.carCertificate))
        mListToubaorenzj.addAll(AppUtil.getPhotoRealList(info.insureCertificate))
        mListBeibaoxianrenzj.addAll(AppUtil.getPhotoRealList(info.insuredCertificate))
        // The driving licence group merges three fields in this order: front, back, then the
        // licence field.
        mListXingchezheng.addAll(AppUtil.getPhotoRealList(info.drivingFront))
        mListXingchezheng.addAll(AppUtil.getPhotoRealList(info.drivingBack))
        mListXingchezheng.addAll(AppUtil.getPhotoRealList(info.drivingLicense))
        mListFapiao.addAll(AppUtil.getPhotoRealList(info.invoiceNo))
        mListQitaziliao.addAll(AppUtil.getPhotoRealList(info.otherCertificate))

        mListQudao.addAll(AppUtil.getPhotoRealList(info.remark))


        mAdapterChezhuzj?.notifyDataSetChanged()
        mAdapterToubaorenzj?.notifyDataSetChanged()
        mAdapterBeibaoxianrenzj?.notifyDataSetChanged()
        mAdapterXingchezheng?.notifyDataSetChanged()
        mAdapterFapiao?.notifyDataSetChanged()
        mAdapterQitaziliao?.notifyDataSetChanged()
        mAdapterQudao?.notifyDataSetChanged()

        baocun_photo_text.setOnClickListener(SavePhotoClickListener(this))

        fadongjihao.setContentStr(info.engineNo)
        cheliangleixing_text_shibie.setContentStr(info.carType)
        cheliangshibiedaihao.setContentStr(info.carNoCode)
        shiyongxingzhi.setContentStr(info.useType)
        xingshizhengsuoyouren.setContentStr(info.owner)
        hedingzaizhiliang.setContentStr(info.totalWeight)
        hedingzairenshu.setContentStr(info.passengerCapacity)
        zhengbeizhiliang.setContentStr(info.curbWeight)

        // Only the owner mode shows the quote list, so only it fetches that list.
        if (isMineFabu || isFromMine) {
            requestFanganList()
        }

    }

    /**
     * Shows a blocking loader, then sends the new remark for objectId; RequestUpdateRemarkObserver
     * gets the info and content to handle the reply.
     */
    internal fun requestUpdateRemark(info: DataInfoBean, content: String) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().updateGoumaichexian(objectId, content),
            mContext,
            this,
            RequestUpdateRemarkObserver(this, info, content, mContext)
        )
    }

    private fun requestFanganList() {
        // Requests the quotes with the arguments 0 and 10 and replaces the whole list on success.
        // The error handler is empty, so a failure shows no message and keeps the old list.
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().chexiangQiangdanBaojiaList(objectId, 0, 10),
            mContext,
            this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    t.data?.let {

                        mListFanganList.clear()
                        mListFanganList.addAll(it.list)
                        mAdapterFanganList?.notifyDataSetChanged()
                    }
                }

                override fun error(errorInfo: String?) {

                }
            })
    }

    internal var chexianInfo: DataInfoBean? = null

    internal val mListChezhuzj = ArrayList<String>()
    internal val mListToubaorenzj = ArrayList<String>()
    internal val mListBeibaoxianrenzj = ArrayList<String>()
    internal val mListXingchezheng = ArrayList<String>()
    internal val mListFapiao = ArrayList<String>()
    internal val mListQitaziliao = ArrayList<String>()

    private val mListQudao = ArrayList<String>()

    internal val mListAddFangan = ArrayList<AddFanganInfo>()
    // Photo picker request codes; the plan's position in mListAddFangan is added to them
    internal val requestFanganPhotoBaseCode = 30
    /**
     * Private photo requests use 50 plus the plan index; public ones use the base code above.
     */
    internal val requestFanganPhotoBaseCodeSimi = 50
    private val mListFanganList = ArrayList<DataInfoBean>()

    /**
     * Builds a horizontal photo strip. With a 1080px screen and 10dp = 30px, the width is 1080 -
     * 60 = 1020, so a normal strip gets items of 340 by 242 (340 / 1.4), and a plan-list strip
     * gets 255 by 212 (255 / 1.2).
     */
    internal fun initChexianQiangdanInfoPhotoAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<String>,
        isFromFanganList: Boolean = false
    ): BaseRecyclerAdapter<String> {

        recyclerView.setClipToPadding(false)
        val w = AppUtil.dp2px(10f)
        // Plan-list strips get padding on both sides; the other strips get it only on the right,
        // so the last item does not touch the edge.
        if (isFromFanganList) {
            recyclerView.setPadding(w, 0, w, 0)
        } else {
            recyclerView.setPadding(0, 0, w, 0)
        }
        val wAll = AppUtil.getDisplayW() - w * 2
        val itemW = if (isFromFanganList) wAll / 4 else wAll / 3
        val itemH = if (isFromFanganList) itemW / 1.2 else itemW / 1.4
        val margin = AppUtil.dp2px(6f)
        val mAdapter = ChexianQiangdanInfoPhotoAdapter(
            this,
            list,
            itemW,
            itemH.toInt(),
            margin,
            R.layout.common_item_photo_list,
            list
        )
        val layoutManager: LinearLayoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        // No change animation, so notifyDataSetChanged rebinds items without a cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0


        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a missing Intent changes nothing. Otherwise each plan index is
        // checked against both code ranges to find which plan and which photo kind the result
        // belongs to.
        if (data != null && resultCode == Activity.RESULT_OK) {
            mListAddFangan.forEachIndexed { index, addFanganInfo ->


                if (requestFanganPhotoBaseCode + index == requestCode) {

                    val selectList = PictureSelector.obtainMultipleResult(data)
                    var pathList = ""
                    selectList.forEach { localMedia ->
                        pathList += if (pathList.isEmpty()) localMedia.path else (",${localMedia.path}")
                    }
                    // New paths are appended, not replacing: a url of "a.jpg" plus the picked b
                    // and c becomes "a.jpg,b,c".
                    if (addFanganInfo.url.isNullOrEmpty()) {
                        addFanganInfo.url = pathList
                    } else {
                        addFanganInfo.url = addFanganInfo.url + "," + pathList
                    }
                } else if (requestFanganPhotoBaseCodeSimi + index == requestCode) {
                    val simiSelectList = PictureSelector.obtainMultipleResult(data)
                    var pathList = ""
                    simiSelectList.forEach { localMedia ->
                        pathList += if (pathList.isEmpty()) localMedia.path else (",${localMedia.path}")
                    }
                    if (addFanganInfo.privateUrl.isNullOrEmpty()) {
                        addFanganInfo.privateUrl = pathList
                    } else {
                        addFanganInfo.privateUrl = addFanganInfo.privateUrl + "," + pathList
                    }
                }
            }

            // Rebinds all plans, because the matching index is not kept after the loop.
            mAdapterAddFangan?.notifyDataSetChanged()

        }
    }

    /**
     * First step of sending. Only local paths are uploaded: an entry starting with "http" in any
     * case is already remote and is skipped.
     */
    private fun uploadFanganPhoto() {
        AppUtil.hideInput(mContext as Activity)
        mContext.showDialogLoading(true)

        val photoList = ArrayList<String>()
        mListAddFangan.forEach {
            AppUtil.getPhotoRealList(it.url).forEach {
                if (it.isNotEmpty() && !it.startsWith("http", true)) {
                    photoList.add(it)
                }
            }

        }

        // With nothing to upload, the chain goes straight on to the private photos.
        if (photoList.size == 0) {
            uploadFanganPhotoSimi()
            return
        }

        // Uploads still pending, shared by all callbacks
        val count = Ref.IntRef()
        count.element = photoList.size

        // Starts every upload at once; each callback gets this activity and the same counter.
        photoList.forEach {
            OSSUploadUtil.uploadOss(
                mContext as Activity,
                it,
                Constant.DIR_IMG,
                UploadFanganPhotoCallback(this, count)
            )
        }
    }

    /**
     * Second step: the same filter applied to each plan's privateUrl. With nothing to upload it
     * calls requestUpdateData itself.
     */
    internal fun uploadFanganPhotoSimi() {
        AppUtil.hideInput(mContext as Activity)
        mContext.showDialogLoading(true)

        val photoList = ArrayList<String>()
        mListAddFangan.forEach {
            AppUtil.getPhotoRealList(it.privateUrl).forEach {
                if (it.isNotEmpty() && !it.startsWith("http", true)) {
                    photoList.add(it)
                }
            }
        }


        if (photoList.size == 0) {
            requestUpdateData()
            return
        }

        // Uploads still pending, shared by all callbacks
        val count = Ref.IntRef()
        count.element = photoList.size

        photoList.forEach {
            OSSUploadUtil.uploadOss(
                mContext as Activity,
                it,
                Constant.DIR_IMG,
                UploadFanganPhotoSimiCallback(this, count)
            )
        }

    }


    /**
     * Final step. The total price sent is the first plan's price, not a sum of all plans; "0.00"
     * is used only for an empty list.
     */
    internal fun requestUpdateData() {
        mContext.showDialogLoading(true)
        val allPrice = if (mListAddFangan.isEmpty()) "0.00" else {
            mListAddFangan[0].price
        }

        // Plans are renamed by position just before sending, so after a delete the titles still
        // run 1, 2, 3.
        mListAddFangan.forEachIndexed { index, addFanganInfo ->
            addFanganInfo.title = "报价方案${index + 1}"
        }

        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().chexiangQiangdanBaojia(getUserId(mContext), objectId, allPrice, Gson().toJson(mListAddFangan)),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                // On success a toast shows the server message and the screen closes.
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChexianQiangdanInfoActivity, null, 1)
                    mContext.showToastCenterText(t.msg)
                    finish()

                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChexianQiangdanInfoActivity, errorInfo, null)
                }
            })
    }

    /**
     * Builds the vertical plan editor without nested scrolling, so the outer page scrolls it. Each
     * row can use the display width minus 12dp on each side.
     */
    private fun initMainAddFanganRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<AddFanganInfo>
    ): BaseRecyclerAdapter<AddFanganInfo> {
        recyclerView.setNestedScrollingEnabled(false)

        // Handed to the adapter so it can reach itself once created
        val mAdapter = Ref.ObjectRef<AddFanganRecyclerAdapter>()

        recyclerView.setClipToPadding(false)
        val allPadding = AppUtil.dp2px(12f)
        val wAll = AppUtil.getDisplayW() - allPadding * 2
        // The adapter gets the ObjectRef before element is set, so it must not read element until
        // after this assignment.
        mAdapter.element = AddFanganRecyclerAdapter(
            this,
            list,
            wAll,
            mAdapter,
            R.layout.fabu_item_add_fangan_list,
            list
        )
        val layoutManager: LinearLayoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        recyclerView.itemAnimator?.changeDuration = 0


        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter.element
        return mAdapter.element

    }

    /**
     * Turns a JSON plan list into AddFanganInfo objects. It returns null for a null or empty
     * string, for text lacking "[" or "{" (so "[]" gives null, not an empty list) and for any
     * parse error.
     */
    internal fun getFanganListInfoExt(json: String?): ArrayList<AddFanganInfo>? {
        val type = FanganListTypeToken().type

        if (json.isNullOrEmpty()) {
            return null
        }

        if (!json.contains("[") || !json.contains("{")) {
            return null
        }

        return try {
            return Gson().fromJson<ArrayList<AddFanganInfo>>(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Builds the vertical list of submitted quotes with 12dp top padding and no nested scrolling.
     */
    private fun initMainFanganListRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.setNestedScrollingEnabled(false)

        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(0, AppUtil.dp2px(12f), 0, 0)
        val wAll = AppUtil.getDisplayW()
        val mAdapter = ChexianQiangdanInfoFanganAdapter(
            this,
            list,
            R.layout.fabu_item_chexian_qiangdan_baojia_list,
            list
        )
        val layoutManager: LinearLayoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter

    }

    /**
     * Builds the vertical list of plans inside one submitted quote. The quote's user id and
     * isSameUser are passed to the adapter. Each call replaces the layout manager and the adapter,
     * so it can be used on a recycled row.
     */
    internal fun initMainFanganListItemRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<AddFanganInfo>,
        fanganUserId: Int,
        isSameUser: Boolean
    ): BaseRecyclerAdapter<AddFanganInfo> {
        recyclerView.setNestedScrollingEnabled(false)

        recyclerView.setClipToPadding(false)
        val wAll = AppUtil.getDisplayW()
        val mAdapter = FanganListItemRecyclerAdapter(
            this,
            list,
            fanganUserId,
            isSameUser,
            R.layout.fabu_item_chexian_qiangdan_baojia_item_list,
            list
        )
        val layoutManager: LinearLayoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // The divider is 0.5dp and inset 12dp on each side, with no line after the last item. A
        // row bound again keeps the divider it already has.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                LinearItemDecoration.Builder(mContext)
                    .setSpan(R.dimen.dp_05)
                    .setLeftPadding(R.dimen.dp_12)
                    .setRightPadding(R.dimen.dp_12)
                    .setShowLastLine(false)
                    .setColorResource(R.color.gray_e1)
                    .build()
            )
        }

        // No change animation, as in the other lists, so rebinding does not flicker.
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter

    }
}
