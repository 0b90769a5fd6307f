/*
 * Drives an identity-verification form: it loads the user's existing verification record, lets the
 * user pick identity-card and two extra document photos, and starts a face-verification flow
 * through RPVerify. Data enters from three sources: the userInfo request (initViewData),
 * PictureSelector results (onActivityResult), and PhotoSelectEvent posts that report a finished
 * upload and decide the next step. Picking either card side starts an upload, and its completion
 * event triggers requestGetCardInfo, which fills name, sex and card number from the server. The
 * confirm button validates, requests a token, and runs RPVerify; a pass posts UpdateUserInfoEvent
 * and opens MainActivity.
 */
package galvirex.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType

import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import hyz.app.gaodemaplibrary.OptionData

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.CardInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getProvinceLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutPhotoUpload
import hzy.app.networklibrary.view.LayoutTextWithContentVertical
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView
import hzy.app.pickerview.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment

/**
 * 上传认证信息
 */
class UploadInfoFragment : BaseFragment() {
    /**
     * Read from the arguments in onCreate; only the value ENTRY_TYPE_SHIMING_RENZHENG (0) makes
     * initData and the UpdateUserInfoEvent handler load data.
     */
    private var entryType = 0
    /**
     * Row indices into OptionData.areaList1/2/3, used as the address picker's starting position;
     * written by initAddressOption on a worker thread and by the showChoose listener.
     */
    private var option1 = 0
    private var option2 = 0
    private var option3 = 0
    /**
     * Index into mListSex: 0 is displayed as 男 and any other value as 女, both in initViewData and
     * in the sex picker.
     */
    private var optionSex = 0
    /**
     * Set to true only when a card side is picked in onActivityResult (codes 1 or 2), and cleared
     * by the PhotoSelectEvent handler. It routes the finished upload once to requestGetCardInfo
     * instead of requestUpdateInfo.
     */
    private var isFromOnActUploadCardInfo = false
    //认证信息
    private var renzhengId = 0
    /**
     * Card front and back images, holding either the server value from initViewData or a local
     * path from the picker; the delete listener resets them to "".
     */
    private var headIconJust = ""
    private var headIconBack = ""
    /**
     * Same pair for the second upload layout (layout_photo_upload_jsz), driven by
     * requestTypeJustJsz and requestTypeBackJsz.
     */
    private var headIconJustJsz = ""
    private var headIconBackJsz = ""
    private var headIcon = ""
    /**
     * Evaluates to 30, with 31 and 32 below; these must stay distinct from 1, 2 and 188, which
     * onActivityResult and the event handler treat as other sources.
     */
    private var requestTypeJustJsz = 2 * 15
    private var requestTypeBackJsz = 2 * 15 + 1
    private var requestTypeHeadIcon = 2 * 16
    /**
     * 是否禁用编辑、认证成功，不可修改
     */
    private var isDisallowEdit = false
    private var isConfirmUpdate = false
    /**
     * Filled lazily on the first changeSex call so that index 0 is 男 and index 1 is 女, matching
     * optionSex.
     */
    private val mListSex = ArrayList<String>()
    /**
     * Ids and names of the chosen area, written by initAddressOption, showChoose and initViewData.
     */
    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""
    private var province = ""
    private var city = ""
    private var county = ""

    /**
     * Only the verification entry type loads on first show; other entry types keep the form as
     * initView built it.
     */
    override fun initData() {
        if (entryType == ENTRY_TYPE_SHIMING_RENZHENG) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Reloads unconditionally, without the entryType check done in initData.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Fetches the current user's profile by getUserId; after the shared success handling, a
     * non-null payload is pushed into the form. Failures go to the shared error handler.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoFragment, null)
                t.data?.run {
                    initViewData(this)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoFragment, errorInfo, null)
            }
        })
    }

    /**
     * Returns true and shows a toast when the record is locked; callers return right away on true.
     */
    private fun disallowEdit(): Boolean {
        if (isDisallowEdit) {
            mContext.showToast("信息已审核通过，不可修改")
            return true
        }
        return false
    }

    /**
     * Copies the authInfo record into the form fields and the cached paths; nothing happens when
     * authInfo.id is 0, so a user without a record keeps the blank form.
     */
    private fun initViewData(data: PersonInfoBean) {
        data.authInfo.run {
            if (id != 0) {
                renzhengId = id
                // Status 1 locks editing and changes the button label; any other status leaves the
                // form editable with the face-verification label.
                isDisallowEdit = status == 1
                if (status == 1) {
                    mView.findViewById<TextViewApp>(R.id.confirm_text).setText("认证已通过")
                } else {
                    mView.findViewById<TextViewApp>(R.id.confirm_text).setText("去人脸识别")
                }
                //审核失败
                if (status == 2) {
                    // The reason text is written even when the view is hidden because the reason
                    // is empty.
                    mView.findViewById<TextViewApp>(R.id.fail_tip_text).visibility = if (reason.isNullOrEmpty()) View.GONE else View.VISIBLE
                    mView.findViewById<TextViewApp>(R.id.fail_tip_text).text = "认证未通过原因：${reason}"
                    //弹窗提示一下，为什么审核未通过
                    if (!reason.isNullOrEmpty()) {
                        // Shown on every load that has status 2 and a non-empty reason, including
                        // reloads triggered by UpdateUserInfoEvent.
                        AppTipDialogFragment.newInstance("您的实名认证审核未通过${if (reason.isNullOrEmpty()) "" else "，原因：${reason}"}",
                                "实名认证",
                                R.color.black, true, true, "知道了", "取消", R.color.white, R.color.main_color,
                                true
                        ).show(childFragmentManager, AppTipDialogFragment::class.java.name)
                    }
                } else {
                    mView.findViewById<TextViewApp>(R.id.fail_tip_text).visibility = View.GONE
                }
                /**
                 * 头像
                 */
                this@UploadInfoFragment.headIcon = headIcon ?: ""
                // Header shows the server head icon, or an empty string when none is stored.
                mView.findViewById<HeaderWithViewLayout>(R.id.header_view_layout).setHeadIcon(
                        this@UploadInfoFragment.headIcon
                )

                /**
                 * 姓名
                 */
                mView.findViewById<LayoutTextWithContentVertical>(R.id.xingming_text).setContentStr(
                        cardName ?: ""
                )
                // Only the name input is disabled directly here; the sex, birthday and address
                // rows keep their click listeners.
                mView.findViewById<LayoutTextWithContentVertical>(R.id.xingming_text).contentEdit.setEnabled(!isDisallowEdit)//如果开启了编辑开关，那就是可以修改的
                /**
                 * 性别
                 */
                optionSex = sex
                // A sex value of 0 shows 男 and any other value shows 女; optionSex keeps the raw
                // value so the picker opens on it.
                mView.findViewById<LayoutTextWithContentVertical>(R.id.xingbie).setContentStr(
                        if (optionSex != 0) "女" else "男"
                )
                /**
                 * 身份证号
                 */
                mView.findViewById<LayoutTextWithContentVertical>(R.id.shenfenzhenghao_text).setContentStr(
                        cardNo
                )
                /**
                 * 出生年月
                 */
                mView.findViewById<LayoutTextWithContentVertical>(R.id.chushengnianyue).setContentStr(
                        birthdayStr ?: ""
                )
                /**
                 * 地址
                 */
                this@UploadInfoFragment.province = province ?: ""
                // The three parts are kept separately and also joined without separators for the
                // label, e.g. parts A, B, C display as ABC.
                this@UploadInfoFragment.city = city ?: ""
                this@UploadInfoFragment.county = county ?: ""
                mView.findViewById<LayoutTextWithContentVertical>(R.id.address_text).setContentStr(
                        "${province ?: ""}${city ?: ""}${county ?: ""}"
                )
                /**
                 * 详细地址
                 */
                mView.findViewById<LayoutTextWithContentVertical>(R.id.address_xiangxi_text).setContentStr(
                        address ?: ""
                )
                /**
                 * 身份证正反
                 */
                headIconJust = cardFront ?: ""
                // The cached values are handed to the upload layout so it can show the existing
                // card images.
                headIconBack = cardBack ?: ""
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(
                        headIconJust, headIconBack
                )
                // Passes the lock into the upload layout so the card images follow the same edit
                // rule.
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).isDisallowEdit = isDisallowEdit//禁止编辑
                /**
                 * 营业执照和承诺授权书
                 */
                headIconJustJsz = driveCertificateMain ?: ""
                // The second layout is filled from the driveCertificate fields.
                headIconBackJsz = driveCertificateVice ?: ""
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).setData(
                        headIconJustJsz, headIconBackJsz
                )
                // Same lock applied to the second upload layout.
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).isDisallowEdit = isDisallowEdit//禁止编辑
            }
        }
    }

    /**
     * Results are ignored when data is null or the result is not RESULT_OK. The request code tells
     * which slot the picked image belongs to: 188 multi-select, 1/2 card sides, 30/31 second
     * layout, and 32 header.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                // Every selected media path becomes a PhotoListBean, and the list replaces the
                // photo-select layout's data.
                val selectList = PictureSelector.obtainMultipleResult(data)
                val dataSelectAddPhoto = java.util.ArrayList<PhotoListBean>()
                for (media in selectList) {
                    val photoListBean = PhotoListBean()
                    photoListBean.photoPath = media.path
                    dataSelectAddPhoto.add(photoListBean)
                }
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, dataSelectAddPhoto, null)
            } else if (requestCode == 1) {
                // Only the first selected item is used, matching the single-selection mode that
                // initPictureSelector requests.
                headIconJust = PictureSelector.obtainMultipleResult(data)[0].path
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(
                        headIconJust, headIconBack
                )
                // Flag is set before the upload starts, so the completion event with request code
                // 1 goes to card recognition.
                isFromOnActUploadCardInfo = true
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).requestUploadPhoto(mContext, this)
            } else if (requestCode == 2) {
                // Back side follows the same steps as the front: store, refresh both previews,
                // flag, upload.
                headIconBack = PictureSelector.obtainMultipleResult(data)[0].path
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(
                        headIconJust, headIconBack
                )
                isFromOnActUploadCardInfo = true
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).requestUploadPhoto(mContext, this)
            } else if (requestCode == requestTypeJustJsz) {
                // The second layout only refreshes its preview here; its upload happens later
                // inside the PhotoSelectEvent chain.
                headIconJustJsz = PictureSelector.obtainMultipleResult(data)[0].path
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).setData(
                        headIconJustJsz, headIconBackJsz
                )
            } else if (requestCode == requestTypeBackJsz) {
                headIconBackJsz = PictureSelector.obtainMultipleResult(data)[0].path
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).setData(
                        headIconJustJsz, headIconBackJsz
                )
            } else if (requestCode == requestTypeHeadIcon) {
                // Header icon holds the local path until it is replaced by a later server load.
                headIcon = PictureSelector.obtainMultipleResult(data)[0].path
                mView.findViewById<HeaderWithViewLayout>(R.id.header_view_layout).setHeadIcon(
                        headIcon
                )
            }
        }
    }

    /**
     * Shows the default avatar first; a click opens the gallery with requestTypeHeadIcon unless it
     * is a fast repeat click or the record is locked.
     */
    private fun initClickPhoto() {
        mView.findViewById<HeaderWithViewLayout>(R.id.header_view_layout).setHeadIcon(
                R.drawable.morentouxiang_logo2
        )
        mView.findViewById<HeaderWithViewLayout>(R.id.header_view_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (disallowEdit()) {
                return@setOnClickListener
            }
            initPictureSelector(requestTypeHeadIcon)
        }
    }

    /**
     * Asks for storage read/write permissions first. On grant, it opens a single-image gallery
     * with camera, preview, no GIFs, no crop and no compression, and the result returns to
     * onActivityResult under requestCode. Both denial paths show the same explanation dialog.
     */
    private fun initPictureSelector(requestCode: Int) {
        StringUtil.requestPermissions(mContext, object : BasePermission() {
            override fun grantPermission(name: String) {
                PictureSelector.create(this@UploadInfoFragment)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(true)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .freeStyleCropEnabled(true)//裁剪能否拖动
                        .showCropFrame(true)//是否显示裁剪框（圆形、矩形边框线）
                        .showCropGrid(false)//是否显示裁剪矩形网格，圆形不显示
                        .compress(false)
                        .synOrAsy(true)//同步or异步压缩
                        .minimumCompressSize(100)//小于xxkb的图片不压缩
                        .forResult(requestCode)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(
                        mContext, getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(
                        mContext, getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun uploadPhoto(imageUrl: String) {
        mContext.showDialogLoading(true)
        if (imageUrl.isEmpty()) {
            mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).requestUploadPhoto(mContext, this)
        } else if (!imageUrl.startsWith("http", true)) {
            //本地图片先上传到OSS
            OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@UploadInfoFragment)
                    headIcon = fileName
                    mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).requestUploadPhoto(mContext, this@UploadInfoFragment)
                }

                override fun onFail() {
                    LogUtil.show("========" + Thread.currentThread().name, this@UploadInfoFragment)
                    mContext.showDialogLoading(false)
                    mContext.showToast("上传图片失败")
                }

                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                }
            })
        } else {
            mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).requestUploadPhoto(mContext, this)
        }
    }

    /**
     * Builds the static form: it seeds the address picker from the located district, hides the
     * yyzz and header sections, configures both upload layouts with their request codes, and
     * attaches the pickers and the confirm action.
     */
    override fun initView(mView: View) {
        //初始化地址列表
        initAddressOption(mContext.getDistrictLocation())
        // The PhotoSelectEvent handler checks this visibility, so with it hidden the yyzz branches
        // there are skipped.
        mView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.header_view_layout_parent).visibility = View.GONE
        /**
         * 初始化照片布局
         */
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).initData(mContext, R.drawable.sfrz_zm, R.drawable.sfrz_fm, this, 1, 2
        )
        // The front/back slots of this layout report under request codes 1 and 2, the codes
        // onActivityResult handles for the card sides.
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).renxiangmianTipText.text = "上传身份证人像面"
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).guohuimianTipText.text = "上传身份证国徽面"
        // Any code other than 1 clears the back side, so only codes 1 and 2 are expected from this
        // layout.
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setDeleteListener { requestCode ->
            if (requestCode == 1) {
                headIconJust = ""
            } else {
                headIconBack = ""
            }
        }
        /**
         * 营业执照和承诺授权书
         */
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).initData(mContext, R.drawable.rz_yyzz, R.drawable.rz_yyzz, this, requestTypeJustJsz, requestTypeBackJsz
        )
        // This layout reuses the same image for both slots and reports under codes 30 and 31.
        mView.findViewById<TextViewApp>(R.id.jsz_tip_text).text = "营业执照和承诺授权书"
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).renxiangmianTipText.text = "上传营业执照"
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).guohuimianTipText.text = "上传承诺授权书"
        // Any code other than requestTypeJustJsz clears the back slot of the second layout.
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).setDeleteListener { requestCode ->
            if (requestCode == requestTypeJustJsz) {
                headIconJustJsz = ""
            } else {
                headIconBackJsz = ""
            }
        }
        /**
         * 点击头像上传头像
         */
        initClickPhoto()
        /**
         * 出生年月
         */
        mView.findViewById<LayoutTextWithContentVertical>(R.id.chushengnianyue).setOnClickListener {
            // Each picker row ignores fast repeat clicks and writes its result straight into the
            // row's content text.
            if (!AppUtil.isFastClick()) {
                changeDate(mView.findViewById<LayoutTextWithContentVertical>(R.id.chushengnianyue).contentText)
            }
        }
        /**
         * 性别选择
         */
        mView.findViewById<LayoutTextWithContentVertical>(R.id.xingbie).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                changeSex(mView.findViewById<LayoutTextWithContentVertical>(R.id.xingbie).contentText)
            }
        }
        /**
         * 所在地区
         */
        mView.findViewById<LayoutTextWithContentVertical>(R.id.address_text).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                showChoose(mView.findViewById<LayoutTextWithContentVertical>(R.id.address_text).contentText)
            }
        }
        /**
         * 去人脸识别
         */
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = "去人脸识别"
        // Fast repeat clicks are dropped so only one verification request starts.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                uploadInfo()
            }
        }
    }

    /**
     * 去进行形象认证
     */
    private fun uploadInfo() {
        // Guards, in order: locked record, empty name, then ID number format via IDCardValidate.
        // Only when all pass does it show loading and request the verification token.
        if (disallowEdit()) {
            return
        }
        if (mView.findViewById<LayoutTextWithContentVertical>(R.id.xingming_text).getContentIsEmpty(mContext)) {
            return
        }
        if (!AppUtilJava.IDCardValidate(mView.findViewById<LayoutTextWithContentVertical>(R.id.shenfenzhenghao_text).contentTextStr)) {
            mContext.showToast("请输入正确的身份证号")
            return
        }
        mContext.showDialogLoading(true)
        requestUpdateInfo()
    }

    /**
     * 选择出生年月
     */
    internal fun changeDate(textView: TextView) {
        // Default selection is 16 years before today, replaced by the field's date when it has
        // one. The range runs from 1900-01-01 (month 0 is January in Calendar) to 10 years before
        // today. Parsing expects the yyyy-MM-dd form that the listener writes back.
        AppUtil.hideInput(mContext)
        val strDate = textView.text.toString()
        val selectedDate = Calendar.getInstance()
        selectedDate.add(Calendar.YEAR, -16)
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (!TextUtils.isEmpty(strDate)) {
            selectedDate.time = sdf.parse(strDate)
        }
        val startDate = Calendar.getInstance()
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, -10)
        val pvTime = PickerDialogUtil.initTimePickView(
                mContext,
                TimePickerView.OnTimeSelectListener { date, v ->
                    val items = sdf.format(date)
                    textView.text = items
                },
                selectedDate,
                startDate,
                endDate,
                "选择出生年月"
        )
        pvTime.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // Events that arrive before the root layout is initialised are ignored; requestUpdateInfo
        // posts this event after a pass, which reloads the form here.
        if (!isInitRoot) {
            return
        }
        if (entryType == ENTRY_TYPE_SHIMING_RENZHENG) {
            requestData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Events whose eventType differs from this instance's hashCode string are dropped, so
        // uploads from other screens do not drive this chain.
        if (event.eventType != hashCode().toString()) {
            return
        }
        // Code 188 ends the chain; code 1 means the card layout finished and continues to the next
        // visible section; code 30 continues after the second layout.
        if (event.requestCode == 188) {
            requestUpdateInfo()
        } else if (event.requestCode == 1) {
            //上传行驶证或驾驶证
            if (mView.findViewById<LinearLayout>(R.id.jsz_layout).visibility == View.VISIBLE) {
                // When the second upload section is visible, it uploads next and its completion
                // returns here with requestTypeJustJsz.
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).requestUploadPhoto(mContext, this)
            } else if (mView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility == View.VISIBLE) {
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext, this)
            } else {
                // Card upload started from onActivityResult: the flag is cleared first so only
                // this upload triggers recognition, using the layout's own uploaded front and back
                // values.
                if (isFromOnActUploadCardInfo) {
                    isFromOnActUploadCardInfo = false
                    requestGetCardInfo(mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).headIconJust, mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).headIconBack)

                } else {
                    requestUpdateInfo()
                }
            }
        } else if (event.requestCode == requestTypeJustJsz) {
            // After the second layout, the yyzz photos upload next if that section is shown;
            // otherwise the chain ends in requestUpdateInfo.
            if (mView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility == View.VISIBLE) {
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext, this)
            } else {
                requestUpdateInfo()
            }
        }
    }

    /**
     * Requests a verification token with name and ID number; province, city and district from the
     * stored location are sent only when renzhengId is non-zero, with empty strings mapped to
     * null. The returned string is used as the token for RPVerify.startByNative.
     */
    private fun requestUpdateInfo() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
                if (renzhengId != 0) BaseRequestUtil.getHttpApi().shenfenRzToken(getUserId(mContext),
                        mView.findViewById<LayoutTextWithContentVertical>(R.id.xingming_text).contentTextStr, null,
                        mView.findViewById<LayoutTextWithContentVertical>(R.id.shenfenzhenghao_text).contentTextStr,
                        if (mContext.getProvinceLocation().isEmpty()) null else mContext.getProvinceLocation(),
                        if (mContext.getCityLocation().isEmpty()) null else mContext.getCityLocation(),
                        if (mContext.getDistrictLocation().isNotEmpty()) mContext.getDistrictLocation() else null,
                        null, null, null
                )
                else BaseRequestUtil.getHttpApi().shenfenRzToken(getUserId(mContext),
                        mView.findViewById<LayoutTextWithContentVertical>(R.id.xingming_text).contentTextStr, null,
                        mView.findViewById<LayoutTextWithContentVertical>(R.id.shenfenzhenghao_text).contentTextStr,
                        null, null, null,
                        null, null, null
                )
                , mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoFragment, null, 1)
                // A null data field means no verification is started and only the shared success
                // handling runs.
                t.data?.run {
                    RPVerify.startByNative(mContext, this, object : RPEventListener() {
                        override fun onFinish(auditResult: RPResult, code: String, msg: String) {
                            LogUtil.show("start====auditResult:$auditResult====code:$code==msg:$msg", "verify")
                            // Only AUDIT_PASS reaches the server again; every other outcome only
                            // shows a toast with the SDK message appended.
                            when (auditResult) {
                                RPResult.AUDIT_PASS -> {
                                    //验证通过
                                    mContext.showDialogLoading(true)
                                    // Fetches the verification result on the main thread because
                                    // both callbacks update dialogs and toasts.
                                    mContext.subscription.add(BaseRequestUtil.getHttpApi().getShenfenRzResult().observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<String>(mContext) {
                                        override fun next(t: BaseResponse<String>) {
                                            mContext.showDialogLoading(false)
                                            mContext.showToastCenterText(t.msg)
                                            // The event is tagged with UpdateUserInfoActivity's
                                            // class name before posting; this fragment's own
                                            // subscriber also reloads on it.
                                            val event = UpdateUserInfoEvent()
                                            event.eventType = UpdateUserInfoActivity::class.java.name
                                            EventBusUtil.post(event)
                                            MainActivity.newInstance(mContext)
                                        }

                                        override fun error(errorInfo: String?) {
                                            mContext.showDialogLoading(false)
                                            mContext.showToast(errorInfo)
                                        }
                                    }))
                                }
                                RPResult.AUDIT_FAIL -> {
                                    //验证不通过
                                    mContext.showToast("认证不通过${msg}")
                                }
                                RPResult.AUDIT_NOT -> mContext.showToast("认证失败${msg}")
                                RPResult.AUDIT_IN_AUDIT -> mContext.showToast("认证审核中${msg}")
                                else -> mContext.showToast("请重新认证${msg}")
                            }
                        }
                    })
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * Supplies root_layout to the base fragment as the empty-state layout.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot
    }

    /**
     * Lazy start: once the view exists, the root layout is initialised on the first time the
     * fragment becomes visible, and isInitRoot prevents a second time.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    /**
     * A missing argument leaves entryType at 0, because Bundle.getInt returns 0 for absent keys.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.arguments?.run {
            entryType = this.getInt("entryType")
        }
    }

    /**
     * Initialises at once only when already visible; otherwise setUserVisibleHint does it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 根据定位的区县查找地区选择器的默认位置
     */
    private fun initAddressOption(countyName: String) {
        if (countyName.isNotEmpty()) {
            OptionData.getAreaList(mContext)
            ExecutorObj.newExecutorService().execute {
                var isFindLocation = false
                for (i in 0 until OptionData.areaList1.size) {
                    if (isFindLocation) {
                        break
                    }
                    val provinceLevel1 = OptionData.areaList1[i]
                    //查找位置
                    for (j in 0 until provinceLevel1.child.size) {
                        // The inner break only leaves the county loop; this check and the one in
                        // the outer loop stop the remaining levels.
                        if (isFindLocation) {
                            break
                        }
                        val cityLevel2 = provinceLevel1.child[j]
                        for (k in 0 until cityLevel2.child.size) {
                            val countryLevel3 = cityLevel2.child[k]
                            if (countyName == countryLevel3.name) {
                                // Example: a match at province 2, city 0, county 5 stores option1
                                // = 2, option2 = 0, option3 = 5 along with the three ids.
                                option1 = i
                                option1Id = provinceLevel1.id
                                option2 = j
                                option2Id = cityLevel2.id
                                option3 = k
                                option3Id = countryLevel3.id
                                isFindLocation = true
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 选择性别
     */
    internal fun changeSex(textView: TextView) {
        // Picker opens on optionSex; only the first column index is used, and it is stored back so
        // the next open starts on the same entry.
        AppUtil.hideInput(mContext)
        if (mListSex.isEmpty()) {
            mListSex.add("男")
            mListSex.add("女")
        }
        val pvOptions = PickerDialogUtil.initStringPickerView(mContext, optionSex, mListSex,
                OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, _, _ ->

                    textView.text = mListSex[options1]
                    optionSex = options1
                },
                "选择性别",
                R.color.black
        )
        pvOptions.show()
    }

    /**
     * 选择地区
     */
    internal fun showChoose(textView: TextView) {
        // Loads the area lists, then opens a three-level picker at the saved indices. On selection
        // it stores the names, ids and indices, so reopening starts at the last choice, and shows
        // the three names joined.
        AppUtil.hideInput(mContext)
        OptionData.getAreaList(mContext)
        val pvOptions = PickerDialogUtil.initCityPickView(
                mContext,
                option1, option2, option3,
                OptionData.areaList1,
                OptionData.areaList2,
                OptionData.areaList3, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, _, _ ->
            val city1 = OptionData.areaList1[options1].name
            // The second and third lists are nested by the parent indices, e.g. areaList3[1][4][2]
            // is county 2 of city 4 in province 1.
            val city2 = OptionData.areaList2[options1][options2].name
            val city3 = OptionData.areaList3[options1][options2][options3].name
            val location = city1 + city2 + city3
            option1Id = OptionData.areaList1[options1].id
            option2Id = OptionData.areaList2[options1][options2].id
            option3Id = OptionData.areaList3[options1][options2][options3].id
            province = OptionData.areaList1[options1].name
            city = OptionData.areaList2[options1][options2].name
            county = OptionData.areaList3[options1][options2][options3].name
            textView.text = location
            option1 = options1
            option2 = options2
            option3 = options3
        },
                "选择地区",
                R.color.black
        )
        pvOptions.show()
    }

    /**
     * 返回从上传照片中解析出来的信息
     */
    private fun getCardInfoFromJson(json: String?): CardInfoBean? {
        // Returns null for null or empty input and for text without "{"; anything Gson cannot
        // parse into CardInfoBean is logged and also yields null.
        if (json.isNullOrEmpty()) {
            return null
        }
        if (!json.contains("{")) {
            return null
        }
        try {
            return Gson().fromJson<CardInfoBean>(json, object : TypeToken<CardInfoBean>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Sends the two uploaded card images for recognition, with empty values sent as null. Only the
     * front result fills the form: name, sex and card number.
     */
    private fun requestGetCardInfo(frontImage: String?, backImage: String?) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getCardInfo(if (frontImage.isNullOrEmpty()) null else frontImage, if (backImage.isNullOrEmpty()) null else backImage), mContext, this, object : HttpObserver<CardInfoBean>(mContext) {
            override fun next(t: BaseResponse<CardInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoFragment, null, 1)
                t.data?.run {
                    val frontInfo = getCardInfoFromJson(this.cardFrontInfo)
                    frontInfo?.run {
                        mView.findViewById<LayoutTextWithContentVertical>(R.id.xingming_text).setContentStr(
                                this.name
                        )
                        // Only the exact text 男 maps to 0; any other value, including null, maps
                        // to 1 so the label would read 女.
                        optionSex = if ((this.sex) != "男") 1 else 0
                        mView.findViewById<LayoutTextWithContentVertical>(R.id.xingbie).setContentStr(
                                this.sex
                        )
                        mView.findViewById<LayoutTextWithContentVertical>(R.id.shenfenzhenghao_text).setContentStr(
                                this.num
                        )
                    }
                    getCardInfoFromJson(this.cardBackInfo)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoFragment, errorInfo, null, 1)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_upload_info
    }

    companion object {
        /**
         * Packs entryType into the arguments so onCreate can read it after recreation; the default
         * 0 equals ENTRY_TYPE_SHIMING_RENZHENG.
         */
        fun newInstance(entryType: Int = 0): UploadInfoFragment {
            val fragment = UploadInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * 实名认证
         */
        const val ENTRY_TYPE_SHIMING_RENZHENG = 0
    }
}
