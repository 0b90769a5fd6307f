/*
 * Extension helpers shared by BaseActivity screens: custom toasts, user and location state read
 * from or written to stored JSON, an edit-text clear icon, share and third-party login calls
 * through the UMeng social SDK, and small network requests. Stored user data goes out through
 * setUserInfo as JSON plus separate fields, with LitePal rows written on a background executor;
 * the JSON read back by getPersonInfoFromJson is the string setUserInfo stores through
 * setUserInfoJsonStr. Network helpers hand their results to a BaseView callback: on success the
 * response with an empty error string, on failure null with the error text.
 */
package hzy.app.networklibrary.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.EditText

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMVideo
import com.umeng.socialize.media.UMWeb

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.LocationInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean
import hzy.app.networklibrary.db.LoginInfoLitePal
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.view.TextViewApp

import rx.Subscriber

/**
 * 展示toast
 *
 * @param msg 内容
 */
@SuppressLint("InflateParams")
fun BaseActivity.showToast(msg: String?, toastLayoutId: Int = R.layout.toast_widget) {
    // Any exception while inflating or showing is caught and printed, so a missing view id or
    // layout never crashes the caller.
    try {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return
        }
        // A finishing activity is skipped because inflating and showing against it is pointless.
        if (!isFinishing) {
            val view = LayoutInflater.from(this).inflate(toastLayoutId, null)
            val app = view.findViewById<TextViewApp>(R.id.toast_widget_message)
            app.text = msg
            // Offset is one eighth of the screen height above the bottom edge, e.g. 1920 px tall
            // gives 240 px.
            ToastUtils.setGravity(
                Gravity.BOTTOM,
                0,
                resources.displayMetrics.heightPixels / 8
            )
            ToastUtils.showCustomShort(view)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 展示toast
 *
 * @param message 内容
 */
@SuppressLint("InflateParams")
fun BaseActivity.showToastCenterText(
    message: String?,
    toastLayoutId: Int = R.layout.toast_widget_center
) {
    try {
        if (TextUtils.isEmpty(message)) {
            return
        }
        if (!isFinishing) {
            val view =
                LayoutInflater.from(this).inflate(toastLayoutId, null)
            val app = view.findViewById<TextViewApp>(R.id.toast_widget_message_center)
            app.text = message
            // Unlike showToast, the custom view is centered with no offset, and a different view
            // id is looked up inside the layout.
            ToastUtils.setGravity(Gravity.CENTER, 0, 0)
            ToastUtils.showCustomShort(view)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 从缓存当中获取用户信息
 *
 * @return 用户信息
 */
fun Context.getPersonInfoFromJson(): PersonInfoBean? {
    // Empty stored string or malformed JSON both end as null, so callers must handle a missing
    // user.
    val objStr = this.getUserInfoJsonStr()
    var personInfoBean: PersonInfoBean? = null
    if (objStr.isNotEmpty()) {
        try {
            personInfoBean = Gson().fromJson<PersonInfoBean>(
                objStr,
                object : TypeToken<PersonInfoBean>() {
                }.type
            )
        } catch (e: Exception) {
            LogUtil.show("User json解析异常", "请求日志")
            e.printStackTrace()
        }

    }
    return personInfoBean
}

/**
 * 获取地理定位json并解析成bean
 *
 * @return LocationInfoBean
 */
fun Context.getLocationInfoFromJson(): LocationInfoBean? {
    // Same flow as getPersonInfoFromJson: an empty string or a parse failure returns null after
    // logging.
    val objStr = this.getLocationJsonStr()
    var locationInfoBean: LocationInfoBean? = null
    if (objStr.isNotEmpty()) {
        try {
            locationInfoBean = Gson().fromJson<LocationInfoBean>(
                objStr,
                object : TypeToken<LocationInfoBean>() {
                }.type
            )
        } catch (e: Exception) {
            LogUtil.show("location json解析异常", "请求日志")
            e.printStackTrace()
        }

    }
    return locationInfoBean
}

/**
 * 保存存储用户信息
 *
 * @param info 用户信息
 */

fun BaseActivity.setUserInfo(info: PersonInfoBean) {
    // Stores the whole bean as JSON first, then mirrors single fields; null strings are stored as
    // empty strings.
    this.setUserInfoJsonStr(Gson().toJson(info))
    this.setUrl(info.headIcon ?: "")
    this.setLastUrl(info.headIcon ?: "")
    this.setName(info.nickname ?: "")
    this.setVipStatus(info.vipStatus)
    this.setIsReport(info.isReport)
    this.setBanlance(info.walletInfo.balance)
    this.setAppNo(info.username ?: "")
    // Auth flag is 1 only when an auth record exists (id nonzero) and its status is 1; e.g. id 5
    // with status 0 stores 0.
    this.setIsAuth(if (info.authInfo.id != 0 && info.authInfo.status == 1) 1 else 0)
    // Database writes run off the calling thread, so they may finish after this method returns.
    ExecutorObj.newExecutorService().execute {
        val userInfoLitePal = LoginInfoLitePal()
        userInfoLitePal.userId = info.userId.toString()
        userInfoLitePal.phone = info.account
        userInfoLitePal.nickname = info.nickname
        userInfoLitePal.headIcon = info.headIcon
        userInfoLitePal.saveOrUpdate()

        val personInfoLitePal = PersonInfoLitePal()
        personInfoLitePal.userId = info.userId.toString()
        personInfoLitePal.headIcon = info.headIcon
        personInfoLitePal.nickname = info.nickname
        personInfoLitePal.vipStatus = info.vipStatus
        personInfoLitePal.saveOrUpdate()
    }

}

/**
 * 获取输入框右边本地图片
 *
 * @param editText     输入框
 * @param rightResource R.mipmap.xxx
 */
fun BaseActivity.setDrawable(
    mContext: Context,
    editText: EditText,
    rightResource: Int
) {
    // An empty field shows no icon; any text shows the right-hand icon with padding of dp2px(6f).
    if (editText.length() < 1) {
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    } else {
        editText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            mContext.resources.getDrawable(rightResource),
            null
        )
        editText.compoundDrawablePadding = StringUtil.dp2px(6f)
    }

}

/**
 * 输入框右边小图标点击触摸事件
 *
 * @param editText 输入框
 * @param event    触摸点
 */
fun BaseActivity.setRect(editText: EditText, event: MotionEvent) {
    // Touch coordinates are relative to the EditText, matching the local visible rect below.
    val x = event.x.toInt()
    val y = event.y.toInt()
    val rect = Rect()
    editText.getLocalVisibleRect(rect)
    // Turns the rect into a strip at the right edge: if the visible rect spans 0..600 and
    // dp2px(48f) is 144, left becomes 456, so touches at x 456..600 clear the text.
    rect.left = rect.right - rect.left - StringUtil.dp2px(48f)
    if (rect.contains(x, y)) {
        editText.setText("")
        // Clears the text first, then calls clearTextContent on the activity.
        clearTextContent()
    }
}

/**
 * 停止刷新
 *
 * @param srl 刷新控件
 */
fun BaseActivity.finishSrl(srl: SmartRefreshLayout) {
    // Both are called so whichever of refresh or load-more is running is stopped.
    srl.finishRefresh()
    srl.finishLoadmore()
}

/**
 * 分享,网页
 *
 * @param share_media WEIXIN_FAVORITE,WEIXIN,WEIXIN_CIRCLE  收藏,好友,朋友圈
 * @param url   分享网页地址
 * @param title 分享标题
 * @param content 分享内容
 * @param imageUrl  图片
 */
fun BaseActivity.shareContent(
    share_media: SHARE_MEDIA,
    url: String,
    title: String?,
    content: String,
    imageUrl: String,
    isVod: Boolean = false
) {
    // A web link is always built; it is shared unless isVod is true, in which case a video object
    // with the same url, title, description and thumbnail is shared instead.
    val umWeb = UMWeb(url)
    var umVideo: UMVideo? = null
    val umShareListener = MyUmShareListener(mContext, umWeb)
    umWeb.title = title//标题

    // With no image url, the thumbnail falls back to the launcher icon passed through
    // AppUtil.changeColor.
    if (TextUtils.isEmpty(imageUrl)) {
        umWeb.setThumb(
            UMImage(
                this, AppUtil.changeColor(
                    BitmapFactory.decodeResource(
                        resources, R.drawable.ic_launcher
                    )
                )
            )
        )
    } else {
        umWeb.setThumb(UMImage(this, imageUrl))
    }

    umWeb.description = content//描述
    if (isVod) {
        umVideo = UMVideo(url)
        umVideo.title = title//标题
        umVideo.description = content//描述
        if (TextUtils.isEmpty(imageUrl)) {
            umVideo.setThumb(
                UMImage(
                    this, AppUtil.changeColor(
                        BitmapFactory.decodeResource(
                            resources, R.drawable.ic_launcher
                        )
                    )
                )
            )
        } else {
            umVideo.setThumb(UMImage(this, imageUrl))
        }
    }

    val shareAction = ShareAction(this)
        .setPlatform(share_media)
        .setCallback(umShareListener)
    // The null check keeps the smart cast valid; when isVod is true umVideo has already been
    // assigned.
    if (isVod && umVideo != null) {
        shareAction.withMedia(umVideo).share()
    } else {
        shareAction.withMedia(umWeb).share()
    }

}

/**
 * 分享,本地图片
 *
 * @param share_media WEIXIN_FAVORITE,WEIXIN,WEIXIN_CIRCLE  收藏,好友,朋友圈
 * @param bitmap    图片
 */
fun BaseActivity.shareImageBitmap(share_media: SHARE_MEDIA, bitmap: Bitmap?) {
    // The listener gets null instead of a web object because only an image is shared here.
    val umShareListener = MyUmShareListener(mContext, null)
    val image = UMImage(this, bitmap)
    // The same bitmap serves as both image and thumbnail.
    image.setThumb(UMImage(this, bitmap))

    //调用分享接口
    ShareAction(this).setPlatform(share_media).withMedia(image)
        .setCallback(umShareListener).share()
}

/**
 * 分享,网络图片
 *
 * @param share_media WEIXIN_FAVORITE,WEIXIN,WEIXIN_CIRCLE  收藏,好友,朋友圈
 * @param imageUrl    图片链接
 */
fun BaseActivity.shareImage(share_media: SHARE_MEDIA, imageUrl: String) {
    val umShareListener = MyUmShareListener(mContext, null)
    // The shared image loads from the url, while the thumbnail is always the launcher icon.
    val image = UMImage(this, imageUrl)
    image.setThumb(
        UMImage(
            this, AppUtil.changeColor(
                BitmapFactory.decodeResource(
                    resources, R.drawable.ic_launcher
                )
            )
        )
    )

    //调用分享接口
    ShareAction(this).setPlatform(share_media).withMedia(image)
        .setCallback(umShareListener).share()
}

/**
 * 分享,资源目录图片
 *
 * @param share_media WEIXIN_FAVORITE,WEIXIN,WEIXIN_CIRCLE  收藏,好友,朋友圈
 * @param imageRes    图片
 */
fun BaseActivity.shareImage(share_media: SHARE_MEDIA, imageRes: Int) {
    // Loading dialog is shown before decoding, since decoding runs on a background thread.
    mContext.showDialogLoading(true)
    val umShareListener = MyUmShareListener(mContext, null)
    ExecutorObj.newExecutorService().execute {

        // Decoding the resource off the UI thread keeps large images from blocking it; the share
        // itself is posted back with runOnUiThread because ShareAction works with the activity.
        val bitmap = AppUtil.changeColor(BitmapFactory.decodeResource(resources, imageRes))
        runOnUiThread {
            val image = UMImage(this@shareImage, bitmap)
            image.setThumb(UMImage(this@shareImage, bitmap))

            //调用分享接口
            ShareAction(this@shareImage).setPlatform(share_media).withMedia(image)
                .setCallback(umShareListener).share()
        }
    }

}

/**
 * qq登录
 */
fun BaseActivity.qqLogin() {
    showDialogLoading(true)
    // Profile data for QQ arrives in UMListener; this method only starts the request after showing
    // the loading dialog.
    UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.QQ, UMListener(mContext))
}

/**
 * 微信登录
 */
fun BaseActivity.weixinLogin() {
    showDialogLoading(true)
    UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, UMListener(mContext))
}


/**
 * 微信信息
 */
fun BaseActivity.weixinInfo() {
    showDialogLoading(true)
    // Same WeChat platform as weixinLogin, but results go to UMInfoListener instead of UMListener.
    UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, UMInfoListener(mContext))
}

/**
 * 上传registerId
 */
fun Context.requestUpdateRegisterId(registerId: String?) {
    // User id 0 means nobody is logged in, so nothing is sent.
    if (getUserId(this) == 0) {
        return
    }
    val request = BaseRequestUtil.getHttpApi()
        .updateUserRegisterId(getUserId(this), registerId ?: "")
    // Completion and errors are ignored; only a delivered response is logged.
    request.subscribe(object : Subscriber<BaseResponse<String>>() {
        override fun onCompleted() {

        }

        override fun onError(e: Throwable?) {

        }

        override fun onNext(t: BaseResponse<String>?) {
            LogUtil.show("requestUpdateRegisterId：registerId:$registerId", "请求")
        }
    })
}

/**
 * 简易推送消息列表
 */
fun requestSimpleNotifyList(
    mContext: BaseActivity,
    baseView: BaseView
) {
    val observable = BaseRequestUtil.getHttpApi().simpleNotifyList()
    BaseRequestUtil.requestApiList(
        observable, mContext, baseView,
        object : HttpObserver<List<SimpleNotifyInfoBean>>(mContext) {

            // Success passes the response and an empty error string.
            override fun next(t: BaseResponse<List<SimpleNotifyInfoBean>>) {
                baseView.getSimpleNotifyList(t, "")
            }

            override fun error(errorInfo: String?) {
                // Failure passes null data, so views tell the two cases apart by the null
                // response.
                baseView.getSimpleNotifyList(null, errorInfo)
            }
        })
}

/**
 * 用户信息接口
 */
fun requestUserInfo(
    mContext: BaseActivity,
    baseView: BaseView,
    userId: Int
) {
    // User id 0 is rejected before any request is made.
    if (userId == 0) {
        return
    }
    val observable = BaseRequestUtil.getHttpApi().userInfo(userId)
    BaseRequestUtil.requestApiEntity(
        observable,
        mContext,
        baseView,
        object : HttpObserver<PersonInfoBean>(mContext) {

            override fun next(t: BaseResponse<PersonInfoBean>) {
                baseView.getUserInfo(t, "")
            }

            override fun error(errorInfo: String?) {
                baseView.getUserInfo(null, errorInfo)
            }
        })
}

/**
 * 删除确认框：确认后执行confirm
 *
 * @param title 标题，为空时只显示内容
 */
fun BaseActivity.showDeleteDialog(isShowAlpha: Boolean, content: String, title: String?, confirm: () -> Unit) {
    // With a null or empty title only the content is shown; otherwise the title goes on the first
    // line, e.g. "Delete" and "Sure?" become "Delete\nSure?".
    val fragment = hzy.app.networklibrary.base.TipDialogFragment.newInstance(if (title.isNullOrEmpty()) content else "$title\n$content", isShowAlpha)
    fragment.mOnDismissListener = object : hzy.app.networklibrary.base.BaseDialogFragment.OnDismissListener {
        // The confirm lambda runs only from the confirm click, not on other dismissal.
        override fun onConfirmClick() {
            confirm()
        }
    }
    fragment.show(supportFragmentManager, hzy.app.networklibrary.base.TipDialogFragment::class.java.name)
}

/**
 * 复制文字到剪贴板
 */
fun BaseActivity.copy(content: String?) {
    // Delegates to AppUtil.copy with this activity and an empty third argument.
    AppUtil.copy(this, content, "")
}
