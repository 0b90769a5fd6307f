/*
 * A FrameLayout with two image slots, a front one tracked by headIconJust and a back one by
 * headIconBack, each with a picture and a delete button. initData attaches the click handlers and
 * resets both slots. Tapping a slot asks for storage permission and then opens the PictureSelector
 * gallery with that slot's request code. The host receives the result and passes paths back
 * through setData. requestUploadPhoto uploads local paths to OSS one after another, front first,
 * then posts one PhotoSelectEvent on EventBus.
 */
package hzy.app.networklibrary.view

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import org.greenrobot.eventbus.EventBus

/**
 * 上传照片
 *
 */
class LayoutPhotoUpload constructor(mContext: Context, attributeSet: AttributeSet? = null)
    : FrameLayout(mContext, attributeSet) {

    /**
     * These hold the same values that init and initData's defaults assign, but the class compares
     * against requestCodeJust and requestCodeBack, not these constants.
     */
    companion object {
        //身份证正面图片
        const val IMAGE_PICKER_CARD_JUST = 1
        //身份证反面图片
        const val IMAGE_PICKER_CARD_BACK = 2
    }

    /**
     * This is passed to forResult for the front slot and compared in uploadUrlJust to tell which
     * slot an upload belongs to, so it must differ from requestCodeBack.
     */
    private var requestCodeJust: Int//开启相册请求码

    private var requestCodeBack: Int//开启相册请求码

    private lateinit var view: View

    /**
     * Empty means no image; otherwise it holds whatever setData received, and after a successful
     * upload it is replaced by the OSS fileName.
     */
    lateinit var headIconJust: String //身份证正面图片
    lateinit var headIconBack: String //身份证反面图片

    /**
     * When true, tapping a picture only shows a toast; the delete buttons do not check this flag.
     */
    var isDisallowEdit: Boolean = false

    private var mDeleteListener: DeletePhotoUploadListener? = null

    /**
     * The listener gets the request code of the slot the user cleared.
     */
    fun setDeleteListener(mDeleteListener: DeletePhotoUploadListener) {
        this.mDeleteListener = mDeleteListener
    }

    /**
     * 获取上传文字提示
     */
    val uploadTipText: TextView
        get() = view.findViewById(R.id.upload_tip_text)


    /**
     * 获取国徽面文字提示
     */
    val guohuimianTipText: TextView
        get() = view.findViewById(R.id.guohuimian_tip_text)

    /**
     * 获取人像面文字提示
     */
    val renxiangmianTipText: TextView
        get() = view.findViewById(R.id.renxiangmian_tip_text)

    /**
     * 隐藏国徽面
     */
    fun hideGuohuiLayout() {
        // INVISIBLE keeps the space reserved; isHideGuohuiLayout then reports true, so uploading
        // skips the back image.
        val layout = view.findViewById<LinearLayout>(R.id.guohuimian_layout)
        layout.visibility = View.INVISIBLE
        val tempView = view.findViewById<View>(R.id.upload_view_temp)
        tempView.visibility = View.INVISIBLE
    }

    /**
     * 是否隐藏国徽面
     */
    fun isHideGuohuiLayout(): Boolean {
        val layout = view.findViewById<LinearLayout>(R.id.guohuimian_layout)
        // Both INVISIBLE and GONE count as hidden.
        return layout.visibility != View.VISIBLE
    }

    /**
     * 身份证图片默认显示
     */
    private var defaultAddImgJust: Int = 0
    /**
     * These are drawable ids shown for empty slots; they stay 0 until initData sets them.
     */
    private var defaultAddImgBack: Int = 0

    /**
     * Inflation runs first because every other member reads the lateinit view.
     */
    init {
        init(mContext)
        requestCodeJust = 1
        requestCodeBack = 2
        headIconJust = ""
        headIconBack = ""
    }

    private fun init(mContext: Context) {
        // With a non-null root, inflate attaches the layout to this FrameLayout and returns the
        // root, so view is this layout itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_photo_upload, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    /**
     * 初始化数据
     *
     * @param mContext      上下文
     */
    fun initData(mContext: BaseActivity,
                 defaultAddImgJust: Int = R.drawable.default_placeholder,
                 defaultAddImgBack: Int = R.drawable.default_placeholder,
                 fragment: BaseFragment? = null,
                 requestCodeJust: Int = 1,
                 requestCodeBack: Int = 2) {
        // Call this before the user interacts, because the click listeners are only attached here;
        // setData("", "") then shows both placeholders.
        this.defaultAddImgJust = defaultAddImgJust
        this.defaultAddImgBack = defaultAddImgBack
        this.requestCodeJust = requestCodeJust
        this.requestCodeBack = requestCodeBack
        initClickPhoto(mContext, fragment)
        setData("", "")
    }

    /**
     * 回显数据
     *
     */
    fun setData(just: String?, back: String?) {
        // A null value counts as empty. An empty slot hides its delete button and shows the
        // placeholder with radius 0. A filled slot shows the delete button and loads the value
        // with 6dp rounding.
        this.headIconJust = just ?: ""
        this.headIconBack = back ?: ""
        if (headIconJust.isEmpty()) {
            val deleteImg = view.findViewById<ImageView>(R.id.img_delete_renxiangmian)
            deleteImg.visibility = View.GONE
            val img = view.findViewById<ImageView>(R.id.renxiangmian_img)
            img.setImageURLRound(defaultAddImgJust, 0, false)
        } else {
            val deleteImg = view.findViewById<ImageView>(R.id.img_delete_renxiangmian)
            deleteImg.visibility = View.VISIBLE
            val img = view.findViewById<ImageView>(R.id.renxiangmian_img)
            img.setImageURLRound(headIconJust, AppUtil.dp2px(6f))
        }
        if (headIconBack.isEmpty()) {
            val deleteImg = view.findViewById<ImageView>(R.id.img_delete_guohuimian)
            deleteImg.visibility = View.GONE
            val img = view.findViewById<ImageView>(R.id.guohuimian_img)
            img.setImageURLRound(defaultAddImgBack, 0, false)
        } else {
            val deleteImg = view.findViewById<ImageView>(R.id.img_delete_guohuimian)
            deleteImg.visibility = View.VISIBLE
            val img = view.findViewById<ImageView>(R.id.guohuimian_img)
            img.setImageURLRound(headIconBack, AppUtil.dp2px(6f))
        }
    }

    /**
     * Returning true stops the gallery from opening.
     */
    private fun disallowEdit(mContext: BaseActivity): Boolean {
        if (isDisallowEdit) {
            mContext.showToast("信息已审核通过，不可修改")
            return true
        }
        return false
    }

    /**
     * 初始化点击图片事件
     *
     * @param mContext 上下文
     */
    private fun initClickPhoto(mContext: BaseActivity, fragment: BaseFragment?) {
        // Each handler first drops the tap if isFastClick reports a rapid repeat.
        view.findViewById<View>(R.id.renxiangmian_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (disallowEdit(mContext)) {
                    return
                }
                photoClick(requestCodeJust, mContext, fragment)
            }
        })
        view.findViewById<View>(R.id.img_delete_renxiangmian).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Deleting only clears the field and resets the view here, then reports the front
                // request code to the listener.
                headIconJust = ""
                val deleteImg = view.findViewById<ImageView>(R.id.img_delete_renxiangmian)
                deleteImg.visibility = View.GONE
                val img = view.findViewById<ImageView>(R.id.renxiangmian_img)
                img.setImageURLRound(defaultAddImgJust, 0, false)
                mDeleteListener?.deletePhoto(requestCodeJust)
            }
        })
        view.findViewById<View>(R.id.guohuimian_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (disallowEdit(mContext)) {
                    return
                }
                photoClick(requestCodeBack, mContext, fragment)
            }
        })
        view.findViewById<View>(R.id.img_delete_guohuimian).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                headIconBack = ""
                val img = view.findViewById<ImageView>(R.id.guohuimian_img)
                img.setImageURLRound(defaultAddImgBack, 0, false)
                val deleteImg = view.findViewById<ImageView>(R.id.img_delete_guohuimian)
                deleteImg.visibility = View.GONE
                mDeleteListener?.deletePhoto(requestCodeBack)
            }
        })
    }

    /**
     * 调用相册
     */
    private fun photoClick(requestCode: Int, mContext: BaseActivity, fragment: BaseFragment?) {
        uploadPhoto(requestCode, mContext, fragment)
    }

    /**
     * 选择图片
     */
    private fun uploadPhoto(requestCode: Int, mContext: BaseActivity, fragment: BaseFragment?) {
        initPhotoSelector(mContext, fragment, requestCode)
    }

    /**
     * eventType is the hashCode string of the fragment if one was given, otherwise of the
     * activity, which identifies the requesting screen to subscribers.
     */
    private fun pushEvent(mContext: BaseActivity, baseFragment: BaseFragment?) {
        val e = PhotoSelectEvent()
        if (baseFragment != null) {
            e.eventType = baseFragment.hashCode().toString()
        } else {
            e.eventType = mContext.hashCode().toString()
        }
        // The event always carries the front request code, whichever upload finished last.
        e.requestCode = requestCodeJust
        e.cardJust = headIconJust
        e.cardBack = headIconBack
        EventBus.getDefault().post(e)
    }

    /**
     * Example: the front holds a local path, the back holds a value starting with http, and the
     * back layout is visible. The front is uploaded and onSuccess stores its fileName, then this
     * method recurses with the back value. That value takes the else branch, so exactly one event
     * is posted. The loading dialog is shown on every call, and only onFail hides it here.
     */
    private fun uploadUrlJust(imageUrl: String, requestCode: Int, mContext: BaseActivity, baseFragment: BaseFragment? = null) {
        mContext.showDialogLoading(true, true)
        // Empty values and values starting with http, in any letter case, are not uploaded; they
        // pass straight to the next step.
        if (imageUrl.isNotEmpty() && !imageUrl.startsWith("http", true)) {
            OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG,
                object : OSSUploadProgressCallback {

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name)
                        // Chaining the back upload from the front's success keeps the order fixed
                        // and fires the event only after both are done.
                        if (requestCode == requestCodeJust) {
                            headIconJust = fileName
                            if (!isHideGuohuiLayout()) {
                                uploadUrlJust(headIconBack, requestCodeBack, mContext, baseFragment)
                            } else {
                                pushEvent(mContext, baseFragment)
                            }
                        } else if (requestCode == requestCodeBack) {
                            headIconBack = fileName
                            pushEvent(mContext, baseFragment)
                        }
                    }

                    // A failure ends the chain, so no event is posted and headIcon fields keep
                    // their earlier values.
                    override fun onFail() {
                        mContext.showToast("上传图片失败")
                        mContext.showDialogLoading(false)
                    }

                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {

                    }
                })
        } else {
            // This mirrors the success branch: a skipped front still moves on to the back unless
            // the back layout is hidden.
            if (requestCode == requestCodeJust) {
                if (isHideGuohuiLayout()) {//不显示国徽面信息
                    pushEvent(mContext, baseFragment)
                } else {
                    uploadUrlJust(headIconBack, requestCodeBack, mContext, baseFragment)
                }
            } else if (requestCode == requestCodeBack) {
                pushEvent(mContext, baseFragment)
            }
        }
    }

    /**
     * This is the public entry point; it hides the soft keyboard, then starts the chain with the
     * front slot.
     */
    fun requestUploadPhoto(mContext: BaseActivity, baseFragment: BaseFragment? = null) {
        AppUtil.hideInput(mContext)
        uploadUrlJust(headIconJust, requestCodeJust, mContext, baseFragment)
    }

    /**
     * 调用相册选择图片
     *
     * @param mContext      上下文
     */
    private fun initPhotoSelector(mContext: BaseActivity, fragment: BaseFragment?, requestCode: Int) {
        // The gallery opens only when the grant callback fires.
        StringUtil.requestPermissions(mContext, object : BasePermission() {

            override fun grantPermission(name: String) {
                (if (fragment != null) {
                    // Creating the selector from the fragment sends the result to that fragment,
                    // so the requestCode must be handled there.
                    PictureSelector.create(fragment)
                } else {
                    PictureSelector.create(mContext)
                })
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)
                    .previewImage(true)
                    .previewVideo(true)
                    .imageSpanCount(3)
                    .selectionMode(1)
                    .isCamera(true)
                    .isGif(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(false)
                    .synOrAsy(true)
                    .minimumCompressSize(100)
                    .forResult(requestCode)
            }

            // Both denial callbacks show the same explanatory dialog and leave the slot unchanged.
            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text))

            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text))

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * As a fun interface it can be passed to setDeleteListener as a lambda.
     */
    fun interface DeletePhotoUploadListener {
        fun deletePhoto(requestCode: Int)
    }

}
