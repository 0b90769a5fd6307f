/*
 * Collects a user's basic profile (avatar, nickname and personal description) and saves it to the
 * server. Tapping the avatar row asks for storage permissions, opens a single-image picker with
 * cropping under request code 188, and onActivityResult puts the chosen path into headIcon and
 * shows it. Confirm checks the fields, then uploadPhoto either uploads a local image first or goes
 * straight on, and requestUpdateData sends the form. On success it posts an update event, marks
 * basic info as complete and opens MainActivity. headIcon is shared state: the picker, getUserInfo
 * and the upload callback all write it, and uploadPhoto decides from its form whether to upload.
 */
package galvirex.hzy.app.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.requestUserInfo
import hzy.app.networklibrary.util.setHasBaseInfo
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.R
import galvirex.hzy.app.mine.UpdateUserInfoActivity

class BaseInfoFragment : BaseFragment() {

    private var title: String = ""

    companion object {
        fun newInstance(title: String): BaseInfoFragment {
            val fragment = BaseInfoFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getEmptyLayout(): View = mView!!.findViewById<FrameLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString("title")
        }

    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            // The root layout is built when the page first becomes visible after the view exists;
            // onCreateView builds it at once only if the page is already visible.
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        initClickPhoto()
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The avatar is required only while its row is visible. Example: row visible and
            // headIcon "" shows a toast and sends nothing; row hidden and headIcon "" reaches
            // uploadPhoto(""), which sends the empty value.
            if (mView.findViewById<LinearLayout>(R.id.header_icon_layout).visibility.equals(View.VISIBLE)
                    && headIcon.isEmpty()) {
                mContext.showToast("请上传头像")
                return@setOnClickListener
            }
            if (mView.findViewById<EditTextApp>(R.id.nicheng_edit).text.isNullOrEmpty()) {
                mContext.showToast("请输入昵称")
                return@setOnClickListener
            }
            if (mView.findViewById<EditTextApp>(R.id.gerenshuoming_edit).text.isNullOrEmpty()) {
                mContext.showToast("请输入个人说明")
                return@setOnClickListener
            }


            // headIcon may be empty, a server URL from getUserInfo, a local path from the picker,
            // or a name from an earlier upload; uploadPhoto sorts these out.
            uploadPhoto(headIcon)
        }
    }

    private fun requestUpdateData() {
        // Sends the user id, the current headIcon (an uploaded name or an unchanged value by now)
        // and the raw text of both edit fields, read at call time.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateUserInfoBase(getUserId(mContext!!)
                , headIcon,
                mView!!.findViewById<EditTextApp>(R.id.nicheng_edit).text.toString(),
                mView!!.findViewById<EditTextApp>(R.id.gerenshuoming_edit).text.toString()), mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        // Both outcomes go through BaseRequestUtil's common handlers with this
                        // fragment; this method makes no explicit showDialogLoading(false) call.
                        BaseRequestUtil.nextInfoCommon(mContext, this@BaseInfoFragment, null, 1)
                        mContext.showToastCenterText(t.msg)

                        val event = UpdateUserInfoEvent()
                        // eventType carries UpdateUserInfoActivity's class name, so subscribers
                        // can match this update by that type.
                        event.eventType = UpdateUserInfoActivity::class.java.name
                        EventBusUtil.post(event)

                        //标记已完善基本资料
                        mContext.setHasBaseInfo(1)
                        MainActivity.newInstance(mContext)

                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@BaseInfoFragment, errorInfo, null, 1)
                    }
                })
    }

    override fun initData() {

    }

    private fun requestData() {
        requestUserInfo(mContext, this, getUserId(mContext!!))
    }


    override fun getUserInfo(t: BaseResponse<PersonInfoBean>?, errorInfo: String?) {
        // A null response or null data leaves the form untouched.
        t?.data?.let { initViewData(it) }
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initViewData(info: PersonInfoBean) {
        // A null avatar becomes empty, which confirm rejects while the avatar row is visible; a
        // value starting with http is later sent unchanged instead of uploaded. The view image is
        // not updated here.
        headIcon = info.headIcon ?: ""
        mContext.setUserInfo(info)
    }

    override fun getLayoutId(): Int = R.layout.login_fragment_base_info


    //选择头像图片
    private fun initClickPhoto() {
        //头像点击事件
        mView!!.findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Request code 188 must match the check in onActivityResult, or the picked image is
            // ignored.
            initPictureSelector(188)
        }
    }

    /**
     * Holds whatever avatar value the next confirm will send, as written by the picker,
     * getUserInfo or a finished upload.
     */
    var headIcon: String = ""

    /**
     * Name from the last successful upload, so uploadPhoto can skip uploading when headIcon still
     * equals it.
     */
    private var uploadedIcon: String = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without result data there is nothing to read.
        if (data == null) return
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)

            for (media in selectList) {
                val mediaType = media.pictureType

                // The type check ignores case; non-image entries are skipped.
                if (mediaType.contains("image", true)) {
                    val path: String
                    // When cropping ran, the cropped file is used; otherwise the original path.
                    path = if (media.isCut) {
                        media.cutPath
                    } else {
                        media.path
                    }
                    // Each image entry overwrites headIcon, so if several came back the last one
                    // would win; with SINGLE mode there is one.
                    headIcon = path
                    mView!!.findViewById<CircleImageView>(R.id.header_icon)
                            .setCircleImageUrl(headIcon)
                }
            }
        }
    }

    //打开本地图库选择图片
    private fun initPictureSelector(requestCode: Int) {
        // The picker opens only after both storage permissions are granted.
        StringUtil.requestPermissions(mContext, object : BasePermission() {
            override fun grantPermission(name: String) {

                PictureSelector.create(this@BaseInfoFragment)
                        .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_QQ_style)//主题样式
                        .selectionMode(PictureConfig.SINGLE)// 单选或多选 PictureConfig.MULTIPLE # PictureConfig.SINGLE
                        .previewImage(true)// 是否可预览图片 true or false
                        .imageSpanCount(3)// 每行显示个数int
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(true)// 是否裁剪 true or false
                        .freeStyleCropEnabled(true)//裁剪框是否可拖拽
                        .showCropFrame(true)// 是否显示裁剪矩形边框
                        .showCropGrid(false)// 是否显示裁剪矩形网格
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(requestCode)
            }

            // Both kinds of denial show the same explanation dialog and do not open the picker.
            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }


    /**
     * Loading is shown first on every path, and each path must end in requestUpdateData or onFail
     * to close it. An empty value, an "http" prefix (any case) or the name already returned by an
     * upload is sent as is; anything else is treated as a local path and uploaded first.
     */
    fun uploadPhoto(imageUrl: String) {
        mContext.showDialogLoading(true)
        if (imageUrl.isEmpty() || imageUrl == uploadedIcon) {
            requestUpdateData()
            return
        }
        if (imageUrl.startsWith("http", true)) {
            requestUpdateData()
            return
        }
        OSSUploadUtil.uploadOss(mContext!!, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========" +
                        "${Thread.currentThread().name}", this@BaseInfoFragment)

                // After upload, headIcon holds the stored fileName instead of the local path, so a
                // second confirm sends that name to requestUpdateData. It is remembered so that it
                // is sent without another upload.
                headIcon = fileName
                uploadedIcon = fileName
                requestUpdateData()
            }

            override fun onFail() {
                LogUtil.show("========${Thread.currentThread().name}", this@BaseInfoFragment)
                // requestUpdateData is not reached on this path, so the loading shown by
                // uploadPhoto is closed here, and headIcon keeps the local path for a retry.
                mContext.showDialogLoading(false)
                mContext.showToast("上传图片失败")
            }

            // Upload progress is not shown.
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {

            }
        })
    }

}
