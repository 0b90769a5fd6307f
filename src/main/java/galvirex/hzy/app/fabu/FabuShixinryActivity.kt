/*
 * A screen for filing a complaint about a person, with name, ID number, phone, company name, a
 * description, image evidence and video evidence. When it opens, it asks the server for a saved
 * draft and fills the form with it. Submitting checks the visible required fields and then uploads
 * the images. Each upload finishes with a PhotoSelectEvent, which starts the video upload and then
 * requestUpdateData, the final post. Leaving with typed text can run the same chain with isDraft
 * set to 1, which saves a draft instead. A target user can be handed over as a sticky event before
 * the screen starts.
 */
package galvirex.hzy.app.fabu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getIsReport
import hzy.app.networklibrary.util.getIsAuth
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.LayoutPhotoSelect

import kotlinx.android.synthetic.main.fabu_activity_shixinreny.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.util.isNoLoginToLogin
import galvirex.hzy.app.video.VideoPlayFragmentActivity

/***
发表失信人员
 */
class FabuShixinryActivity : AppBaseActivity() {

    companion object {

        /**
         * Opens this screen only when isNoLoginToLogin() returns true. It shows a tip dialog and
         * stops if getIsReport() is not 0 or getIsAuth() is 0. The sticky event is posted before
         * startActivity so the new screen's subscriber can receive it.
         */
        fun newInstance(mContext: BaseActivity, targetId: Int = 0, targetUserInfo: PersonInfoBean? = null) {
            mContext.also {
                if (it.isNoLoginToLogin()) {
                    if (it.getIsReport() != 0) {
                        mContext.showJubaoTipDialog()
                        return
                    }
                    if (it.getIsAuth() == 0) {
                        mContext.showAuthTipDialog()
                        return
                    }
                    // The event is posted only when a target user is given. targetId travels as an
                    // extra, and the default 0 means no target.
                    targetUserInfo?.let {
                        EventBusUtil.postSticky(TargetUserInfoEvent().apply {
                            this.targetUserInfo = targetUserInfo
                        })
                    }
                    mContext.startActivity(Intent(it, FabuShixinryActivity::class.java).putExtra("targetId", targetId))
                }
            }
        }
    }

    /**
     * Video length sent with the submit. It is set from the picked video's length divided by 1000,
     * or restored from the draft.
     */
    private var duration = 0
    /**
     * null means a real submit and 1 means save as draft. requestUpdateData reads it only after
     * the asynchronous uploads finish, so it must be set before requestUploadPhoto starts.
     */
    private var isDraft: Int? = null
    /**
     * 0 means no target. requestUpdateData then sends null in its place.
     */
    private var targetId = 0
    private var targetUserInfo: PersonInfoBean? = null

    class TargetUserInfoEvent {
        var targetUserInfo: PersonInfoBean? = null
    }

    /**
     * Receives the sticky TargetUserInfoEvent posted by newInstance. initView reads the stored
     * targetUserInfo to decide whether to show the target card.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TargetUserInfoEvent) {
        targetUserInfo = event.targetUserInfo
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event, not only this one, so a stale target is not handed to a later
        // opening of this screen.
        EventBusUtil.removeAllSticky()
    }

    override fun getLayoutId(): Int = R.layout.fabu_activity_shixinreny

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so targetId is already set for any setup that the base
        // onCreate triggers.
        targetId = intent.getIntExtra("targetId", targetId)

        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        layout_header.setTitle("")
        layout_header.getFabiaoText().text = "我的举报"
        layout_header.getFabiaoText().visibility = View.VISIBLE
        // The header's text button opens the list screen with a search hint for name, ID number or
        // phone. isFastClick drops rapid repeat taps.
        layout_header.getFabiaoText().setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext, 5, 3, "输入姓名/身份证号/手机号")
        }
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, false)

        // Int.MAX_VALUE leaves no practical cap on the description. The counter that
        // setLengthFilter creates stays hidden.
        setLengthFilter(content_edit_layout, Int.MAX_VALUE, content_edit, text_num_tip)


        //设置输入字符
        AppUtil.setCardNoEditText(shenfenzheng_text.getContentEdit())
        // The phone field is limited to 11 digits.
        AppUtil.setNumberEditNoLimit(phone_text.getContentEdit(), 11)

        // Each picker is tied to its own request code. That code comes back in onActivityResult
        // and in PhotoSelectEvent, which routes results and upload completions to the right
        // picker.
        layout_photo_select_jieshao.initData(mContext, 12, requestCodeJieshao, null, AppUtil.getDisplayW(), 4)
        layout_photo_select_jiangjie.initData(mContext, 1, requestCodeJiangjie, null, AppUtil.getDisplayW(), 4, R.drawable.default_add_img_vod, null, true)

        // Tapping a video tile plays the local file in VideoPlayFragmentActivity as a one-item
        // list marked as local.
        layout_photo_select_jiangjie.setClickListener(object : LayoutPhotoSelect.ClickListener {
            override fun clickOpenVideoAct(photo: String, url: String) {
                val info = DataInfoBean().apply {
                    setPhoto(photo)
                    setUrl(url)
                }
                VideoPlayFragmentActivity.newInstance(mContext, -1, VideoPlayFragmentActivity.VodRequestParamsEvent().apply {
                    setListInfo(arrayListOf(info))
                    setLocalVod(true)
                })
            }

            override fun clickDeleteNeedDialog(deleteListener: LayoutPhotoSelect.DeleteConfirmListener) {
            }
        })
        // The target card appears only when both targetUserInfo and a nonzero targetId exist. It
        // hides shixin_info_layout, and that also skips the name, ID and phone checks on submit,
        // since those run only while that layout is visible.
        targetUserInfo?.let {
            if (targetId != 0) {
                shixin_info_layout.visibility = View.GONE
                target_info_layout.visibility = View.VISIBLE
                header_icon_img_target.setCircleImageUrl(targetUserInfo?.headIcon)

                name_text_target.text = targetUserInfo?.nickname
                vip_tip_text_target.visibility = if (targetUserInfo?.vipStatus == 0) View.GONE else View.VISIBLE
                // A vipInfo.type of 4 shows 年; any other value shows 月.
                vip_tip_text_target.text = if (it.vipInfo.type == 4) "年" else "月"
            }
        }
        content_tip_text.setText("*投诉原因及具体事件描述")
        // Each label is set as plain text first so putStrSearch can read it back and return it
        // with the asterisk colored red_f0.
        content_tip_text.setText(AppUtil.putStrSearch(mContext, "*", content_tip_text.text.toString(), R.color.red_f0))
        tupian_jieshao_tip_text.setText("*上传图片证据")
        tupian_jieshao_tip_text.setText(AppUtil.putStrSearch(mContext, "*", tupian_jieshao_tip_text.text.toString(), R.color.red_f0))
        shipin_tip_text.setText("*上传视频证据")
        shipin_tip_text.setText(AppUtil.putStrSearch(mContext, "*", shipin_tip_text.text.toString(), R.color.red_f0))
        // Checks run in order and stop at the first failure with a toast. After all checks pass,
        // only the image upload starts here; eventInfo(PhotoSelectEvent) carries the chain on.
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (shixin_info_layout.visibility == View.VISIBLE) {
                if (name_text.visibility == View.VISIBLE) {
                    if (name_text.getContentTextStr().isEmpty()) {
                        mContext.showToast("请输入姓名")
                        return@setOnClickListener
                    }
                }
                if (shenfenzheng_text.visibility == View.VISIBLE) {
                    if (shenfenzheng_text.getContentTextStr().isEmpty()) {
                        mContext.showToast("请输入身份证号码")
                        return@setOnClickListener
                    }
                }
                if (phone_text.visibility == View.VISIBLE) {
                    if (phone_text.getContentTextStr().isEmpty()) {
                        mContext.showToast("请输入手机号码")
                        return@setOnClickListener
                    }
                }
            }
            if (content_edit.text.isNullOrEmpty()) {
                mContext.showToast("请输入投诉原因及具体事件描述")
                return@setOnClickListener
            }
            // The image and video checks apply only while their picker is visible.
            if (layout_photo_select_jieshao.visibility==View.VISIBLE && layout_photo_select_jieshao.getCurrentRealImgListSize() <= 0) {
                mContext.showToast("请上传图片证据")
                return@setOnClickListener
            }
            if (layout_photo_select_jiangjie.visibility==View.VISIBLE &&layout_photo_select_jiangjie.getCurrentRealImgListSize() <= 0) {
                mContext.showToast("请上传视频证据")
                return@setOnClickListener
            }
            // Resets the draft flag, in case an earlier save-draft attempt set it, so this chain
            // ends in a real submit.
            isDraft = null
            layout_photo_select_jieshao.requestUploadPhoto(mContext)
        }
        initData()
    }

    private val requestCodeJieshao = 90
    private val requestCodeJiangjie = 91

    //设置最长字符限制
    private fun setLengthFilter(v: View, length: Int, editText: EditText, textNumTip: TextView) {
        // Tapping anywhere on the container clears the current focus and opens the keyboard for
        // editText.
        v.setOnClickListener {
            mContext.window.decorView.clearFocus()
            EditTextUtil.showSoft(mContext, editText)
        }
        AppUtil.setLengthInputFilter(editText, length)

        //获取计数监听器
        textNumTip.text = "0/$length"
        textNumTip.visibility = View.GONE
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length over the cap. For example, 5 characters with a cap of
                // 100 shows "5/100".
                textNumTip.text = "${editText.text.length}/$length"
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored. Each branch turns the
        // PictureSelector results into PhotoListBean tiles for its picker.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeJieshao) {
                val imgLists = ArrayList<PhotoListBean>()
                for (o in PictureSelector.obtainMultipleResult(data)) {
                    imgLists.add(PhotoListBean().apply {
                        photoPath = o.path
                    })
                }
                layout_photo_select_jieshao.setData(mContext, imgLists, null)
            } else if (requestCode == requestCodeJiangjie) {
                val imgLists = ArrayList<PhotoListBean>()
                for (o in PictureSelector.obtainMultipleResult(data)) {
                    val imageVideoPathStr = o.path
                    imgLists.add(PhotoListBean().apply {
                        photoPath = imageVideoPathStr
                        // For a video, the bean keeps the raw value from getLocalVideoDuration,
                        // and the activity field gets that value divided by 1000 (65432 becomes
                        // 65). If several videos come back, the last one sets the field.
                        if (o.pictureType.contains("video", true)) {
                            videoPath = imageVideoPathStr
                            isVideo = true
                            duration = AppUtil.getLocalVideoDuration(imageVideoPathStr)
                            this@FabuShixinryActivity.duration = duration / 1000
                        }
                    })
                }
                layout_photo_select_jiangjie.setData(mContext, imgLists, null)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Events are matched by this activity's hashCode string, so completions from other
        // screens' pickers are ignored. Image upload done leads to the video upload if that picker
        // is visible, otherwise to the submit; video upload done leads to the submit.
        if (mContext.hashCode().toString() == event.getEventType()) {
            when (event.requestCode) {
                requestCodeJieshao -> {
                    if (layout_photo_select_jiangjie.visibility==View.VISIBLE) {
                        layout_photo_select_jiangjie.requestUploadPhoto(mContext)
                    } else {
                        requestUpdateData()
                    }
                }
                requestCodeJiangjie -> {
                    requestUpdateData()
                }
            }
        }
    }

    private fun backPress2() {
        // Calls the superclass directly to skip this screen's save prompt.
        super.onBackPressed()
    }

    override fun onBackPressed() {
        // Leaves at once when name, ID number, phone and description are all empty. The company
        // name and the media are not checked. Otherwise it asks whether to keep the edit: Save
        // sets isDraft to 1 and runs the upload chain, which ends in a draft post; Cancel leaves
        // without saving.
        if (name_text.getContentTextStr().isEmpty()
                && shenfenzheng_text.getContentTextStr().isEmpty()
                && phone_text.getContentTextStr().isEmpty()
                && content_edit.text.isNullOrEmpty()) {
            backPress2()
            return
        }
        AppTipDialogFragment.newInstance("是否保留当前编辑？", "提示"
                , R.color.black, true, true, "保存", "取消").apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    isDraft = 1
                    this@FabuShixinryActivity.layout_photo_select_jieshao.requestUploadPhoto(this@FabuShixinryActivity.mContext)

                }

                override fun onDismissClick() {
                    backPress2()
                }
            }
            show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    private fun requestUpdateData() {
        // Sends the text fields, each picker's photo value, the duration, targetId (or null when
        // it is 0) and isDraft. On success the screen closes, and the server message is shown only
        // for a real submit. Errors go to errorInfoCommon.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().fabuShixinrenyuan(getUserId(mContext)
                , name_text.getContentTextStr()
                , shenfenzheng_text.getContentTextStr()
                , phone_text.getContentTextStr()
                , qiyemingcheng_text.getContentTextStr()
                , content_edit.text.toString()
                , layout_photo_select_jieshao.photo
                , layout_photo_select_jiangjie.photo
                , duration, if (targetId != 0) targetId else null, isDraft
        ), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@FabuShixinryActivity, null, 1)
                if (isDraft == null) {
                    mContext.showToastCenterText(t.msg)
                }
                this@FabuShixinryActivity.finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@FabuShixinryActivity, errorInfo, null, 1)
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        // initData leads through requestData to requestLastInfo, so opening the screen always
        // tries to load a draft.
        requestData()

    }

    private fun requestData() {
        requestLastInfo()
    }

    //上一次编辑数据 保存为草稿
    private fun requestLastInfo() {
        // Fetches the draft with kind 7 for the current user. An error does nothing, and a null
        // data field leaves the form blank.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getDraftInfo(7, getUserId(mContext)), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String?) {

            }
        })
    }

    private fun initViewData(info: DataInfoBean) {
        // Refills every field from the draft and moves the cursor to the end of the description.
        // evidencePhoto and url are split by getPhotoRealList into tiles, and the url tiles are
        // marked as video. The duration is restored so that a later submit sends it again.
        name_text.setContentStr(info.name)
        shenfenzheng_text.setContentStr(info.cardNo)
        phone_text.setContentStr(info.phone)
        qiyemingcheng_text.setContentStr(info.enterpriseName)
        content_edit.setText(info.reason ?: "")
        content_edit.setSelection((info.reason ?: "").length)
        val list1 = ArrayList<PhotoListBean>()
        AppUtil.getPhotoRealList(info.evidencePhoto).forEach {
            list1.add(PhotoListBean().apply {
                photoPath = it
            })
        }
        layout_photo_select_jieshao.setData(mContext, list1, null)
        val list2 = ArrayList<PhotoListBean>()
        AppUtil.getPhotoRealList(info.url).forEach {
            list2.add(PhotoListBean().apply {
                photoPath = it
                isVideo = true
            })
        }
        layout_photo_select_jiangjie.setData(mContext, list2, null)
        duration = info.duration
    }

}
