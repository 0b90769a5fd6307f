/*
 * Shared screen helpers: distance text from the device's stored location to a target, a login
 * gate, optimistic toggles for like, collect and care flags, and the ID-verification flow. The
 * like and collect requests share one path: check login, disable the views, flip the bean and
 * views locally through the matching deal function, then send the request. On success the server's
 * result flag and count overwrite the local guess. On error the same deal function runs again,
 * which flips the state back. Verification runs in order: permissions, token request, RPVerify,
 * then a result request that ends by finishing the activity.
 */
package galvirex.hzy.app.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.amap.api.maps.model.LatLng

import hyz.app.gaodemaplibrary.MapNaviUtils

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText

import java.text.DecimalFormat

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

import galvirex.hzy.app.R
import galvirex.hzy.app.login.LoginLayoutTaskActivity
import galvirex.hzy.app.mine.UpdateUserInfoActivity

/**
 * Returns an empty string when any coordinate is exactly 0.0, so a missing location shows no text.
 * Otherwise it treats calculateDistance as metres: 2500 gives dis 2.5 and a "km" string, 350 gives
 * dis 0.35 and about "350m", and anything up to 1 metre gives "<1m".
 */
fun getDistance(mContext: Context, targetLat: Double, targetLon: Double): String {
    if (mContext.getLatitude() == 0.0 || mContext.getLongitude() == 0.0 || targetLat == 0.0 || targetLon == 0.0) {
        return ""
    }
    val mStartPoint = LatLng(mContext.getLatitude(), mContext.getLongitude())
    val mEndPoint = LatLng(targetLat, targetLon)
    val calculateDistance = MapNaviUtils.calculateDistance(mStartPoint, mEndPoint)
    val dis = calculateDistance / 1000
    return if (dis >= 1) {
        "${AppUtil.formatPrice(dis)}km"
    } else {
        if (dis > 0.001) {
            // This pattern has no fraction digits, and it is passed to formatPrice for the metre
            // value.
            val decimalFormat = DecimalFormat("0")
            "${AppUtil.formatPrice(dis * 1000, true, decimalFormat)}m"
        } else {
            "<1m"
        }
    }
}

/**
 * Returns true only when both the token and the phone are non-empty. Otherwise it opens the login
 * screen and returns false, so callers use `if (!isNoLoginToLogin()) return`.
 */
fun Context.isNoLoginToLogin(dealType: Int = 0, isShowYouke: Boolean = false): Boolean {
    if (TextUtils.isEmpty(this.getToken()) || TextUtils.isEmpty(this.getPhone())) {
        LoginLayoutTaskActivity.newInstance(this, 1, dealType, false, isShowYouke)
        return false
    }
    return true
}

/**
 * Flips a DataInfoBean's like flag and moves praiseNum by one, floored at 0. For example, isPraise
 * 0 and "12" become 1 and "13". Because a second call undoes the first, the error path reuses it
 * to roll back. For null or other bean types, isLike stays false and "0" is shown.
 */
private fun dealLikeData(info: BaseDataBean?, textView: TextView, viewLayout: View? = null, viewImage: View? = null, isHasContent: String) {
    var isLike = false//原来未点赞取点赞
    var num = "0"
    when (info) {
        is DataInfoBean -> {
            if (info.isPraise != 0) {
                info.isPraise = 0
                isLike = false
            } else {
                info.isPraise = 1
                isLike = true
            }
            num = info.praiseNum
        }
    }
    // If the count is not numeric, toInt throws and the exception is caught. The raw string is
    // then shown, and praiseNum keeps its old value.
    try {
        var i = num.toInt()
        if (isLike) i++ else i--
        if (i < 0) i = 0
        num = i.toString()
        when (info) {
            is DataInfoBean -> info.praiseNum = num
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    textView.isSelected = isLike
    viewImage?.isSelected = isLike
    // A non-empty prefix is joined to the count with a space, e.g. "Like 13"; an empty prefix
    // shows the bare count.
    textView.text = if (isHasContent.isNotEmpty()) "$isHasContent $num" else num
}

/**
 * requestType picks the like endpoint. Types 0, 1, 2, 4, 5, 7 and 13 have their own endpoints,
 * while 10 and every other value use likeVod. The same objectId and objectType go to all of them.
 */
fun requestLike(mContext: BaseActivity, baseView: BaseView, info: BaseDataBean?, objectType: Int, objectId: Int, textView: TextView, eventType: String, viewLayout: View? = null,
                viewImage: View? = null, isHasContent: String = "", requestType: Int = 10) {
    if (!mContext.isNoLoginToLogin()) return
    // The views stay disabled until next or error runs. This stops a second tap from flipping the
    // local state again while the first request is in flight.
    textView.isEnabled = false
    viewLayout?.isEnabled = false
    viewImage?.isEnabled = false
    dealLikeData(info, textView, viewLayout, viewImage, isHasContent)
    val observable: Observable<BaseResponse<ResultBean>> = when (requestType) {
        0 -> {
            BaseRequestUtil.getHttpApi().likeVodChexianqudao(objectId, objectType)
        }
        1 -> {
            BaseRequestUtil.getHttpApi().likeVodQitabaoxian(objectId, objectType)
        }
        2 -> {
            BaseRequestUtil.getHttpApi().likeVodMaichezuche(objectId, objectType)
        }
        4 -> {
            BaseRequestUtil.getHttpApi().likeVodChezhaohuo(objectId, objectType)
        }
        5 -> {
            BaseRequestUtil.getHttpApi().likeVodCheguanyewu(objectId, objectType)
        }
        7 -> {
            BaseRequestUtil.getHttpApi().likeVodShixinrenyuan(objectId, objectType)
        }
        10 -> {
            BaseRequestUtil.getHttpApi().likeVod(objectId, objectType)
        }
        13 -> {
            BaseRequestUtil.getHttpApi().likeVodChexianQiangdan(objectId, objectType)
        }
        else -> BaseRequestUtil.getHttpApi().likeVod(objectId, objectType)
    }
    // The server's reply is final. A non-zero result means liked, and `no` is the count string
    // written to both the text and the bean.
    BaseRequestUtil.requestApiEntity(observable, mContext, baseView, object : HttpObserver<ResultBean>(mContext) {
        override fun next(t: BaseResponse<ResultBean>) {
            textView.isEnabled = true
            viewLayout?.isEnabled = true
            viewImage?.isEnabled = true
            // When data is null, only the re-enabling above happens, and the optimistic local
            // change stays as it is.
            t.data?.run {
                if (result != 0) {
                    textView.isSelected = true
                    viewImage?.isSelected = true
                } else {
                    textView.isSelected = false
                    viewImage?.isSelected = false
                }
                val tempText = if (isHasContent.isNotEmpty()) "$isHasContent $no" else no
                textView.text = tempText
                when (info) {
                    is DataInfoBean -> {
                        info.isPraise = result
                        info.praiseNum = no
                    }
                }
            }
        }

        override fun error(errorInfo: String?) {
            BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
            textView.isEnabled = true
            viewLayout?.isEnabled = true
            viewImage?.isEnabled = true
            // Running dealLikeData a second time reverses the optimistic flip from before the
            // request.
            dealLikeData(info, textView, viewLayout, viewImage, isHasContent = isHasContent)
        }
    })
}

/**
 * Works like dealLikeData but for the collect flag and collectNum, on both DataInfoBean and
 * KindInfoBean. Selection is always updated. The count text is written only when isShowCollectNum
 * is true, and textView may be null.
 */
private fun dealCollectData(info: BaseDataBean?, textView: TextView?, viewLayout: View? = null, viewImage: View? = null, isShowCollectNum: Boolean) {
    var isCollect = false
    var num = "0"
    when (info) {
        is DataInfoBean -> {
            isCollect = if (info.isCollect != 0) {
                info.isCollect = 0
                false
            } else {
                info.isCollect = 1
                true
            }
            num = info.collectNum
        }
        is KindInfoBean -> {
            isCollect = if (info.isCollect != 0) {
                info.isCollect = 0
                false
            } else {
                info.isCollect = 1
                true
            }
            num = info.collectNum
        }
    }
    try {
        var i = num.toInt()
        if (isCollect) i++ else i--
        if (i < 0) i = 0
        num = i.toString()
        when (info) {
            is DataInfoBean -> info.collectNum = num
            is KindInfoBean -> info.collectNum = num
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    textView?.isSelected = isCollect
    viewImage?.isSelected = isCollect
    if (!isShowCollectNum) return

    textView?.text = num
}

/**
 * Follows the same optimistic flow as requestLike, with a single collectVod endpoint for every
 * caller.
 */
fun requestCollectContent(mContext: BaseActivity, baseView: BaseView, info: BaseDataBean?, objectType: Int, objectId: Int, textView: TextView?, eventType: String,
                          viewLayout: View? = null, viewImage: View? = null, isShowCollectNum: Boolean = false) {
    if (!mContext.isNoLoginToLogin()) return
    textView?.isEnabled = false
    viewLayout?.isEnabled = false
    viewImage?.isEnabled = false

    dealCollectData(info, textView, viewLayout, viewImage, isShowCollectNum)

    BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().collectVod(objectId, objectType), mContext, baseView, object : HttpObserver<ResultBean>(mContext) {
        override fun next(t: BaseResponse<ResultBean>) {
            textView?.isEnabled = true
            viewLayout?.isEnabled = true
            viewImage?.isEnabled = true
            t.data?.run {
                if (result != 0) {
                    textView?.isSelected = true
                    viewImage?.isSelected = true
                } else {
                    textView?.isSelected = false
                    viewImage?.isSelected = false
                }
                // The count is shown only if the caller asked for it, matching dealCollectData.
                if (isShowCollectNum) textView?.text = no
                when (info) {
                    is DataInfoBean -> {
                        info.isCollect = result
                        info.collectNum = no
                    }
                    is KindInfoBean -> {
                        info.isCollect = result
                        info.collectNum = no
                    }
                }
            }
        }

        override fun error(errorInfo: String?) {
            BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
            textView?.isEnabled = true
            viewLayout?.isEnabled = true
            viewImage?.isEnabled = true
            // Running it a second time restores the flag and count from before the request.
            dealCollectData(info, textView, viewLayout, viewImage, isShowCollectNum)
        }
    })
}

//-----------------------  gz  ---------------------------
private fun dealCareMainVod(info: BaseDataBean?, view: View) {
    // Cared only when neither the item nor its user was cared before
    val isCare = when (info) {
        is DataInfoBean -> (info.isCare == 0 && info.userInfo.isCare == 0).apply {
            // Both flags are written to the same value. If either one was already non-zero, both
            // are reset to 0, so one tap clears the item's and the user's care together.
            info.isCare = if (this) 1 else 0
            info.userInfo.isCare = if (this) 1 else 0
        }
        else -> false
    }
    // When cared, the view is hidden but keeps its layout space. When not cared, or the bean is
    // not a DataInfoBean, it is shown and unselected.
    view.isSelected = isCare
    view.visibility = if (isCare) View.INVISIBLE else View.VISIBLE
}

/**
 * Only the local bean and view change here; this function sends no request. The disable and
 * re-enable run back to back on the caller's thread.
 */
fun requestCareMainVod(mContext: BaseActivity, baseView: BaseView, info: BaseDataBean?, objectType: Int, objectId: Int, view: View, eventType: String) {
    if (!mContext.isNoLoginToLogin()) return
    view.isEnabled = false

    dealCareMainVod(info, view)

    view.isEnabled = true
}

/**
 * Toggles isCare on a PersonInfoBean between 0 and 1. For any other bean, the view is simply
 * unselected.
 */
private fun dealCareUser(info: BaseDataBean?, view: View) {
    val isCare = when (info) {
        is PersonInfoBean -> {
            if (info.isCare == 0) {
                info.isCare = 1
                true
            } else {
                info.isCare = 0
                false
            }
        }
        else -> false
    }
    view.isSelected = isCare
}

/**
 * Like requestCareMainVod, this changes only local state after the login check.
 */
fun requestCareUser(mContext: BaseActivity, baseView: BaseView, info: BaseDataBean?, objectType: Int, objectId: Int, view: View, eventType: String) {
    if (!mContext.isNoLoginToLogin()) return
    view.isEnabled = false

    dealCareUser(info, view)

    view.isEnabled = true
}

/**
 * Card details are sent only after the requested permissions are granted through the listener
 * below.
 */
fun startCardRenzheng(mContext: BaseActivity, userId: Int?, cardName: String?, sex: Int?, cardNo: String?, province: String?, city: String?,
                      county: String?, address: String?, cardFront: String?, cardBack: String?) {
    val permissionListener: BasePermission = object : BasePermission() {
        override fun grantPermission(name: String) {
            mContext.showDialogLoading(true)
            // The server turns the card details into a verification token, which is the string
            // data passed to RPVerify. The result is observed on the main thread so the dialog and
            // toast calls run there.
            mContext.subscription.add(BaseRequestUtil.getHttpApi().shenfenRzToken(userId, cardName, sex, cardNo, province, city, county, address, cardFront, cardBack)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        t.data?.run {
                            // The loading dialog is hidden here only when data is present.
                            mContext.showDialogLoading(false)
                            RPVerify.startByNative(mContext, this, object : RPEventListener() {
                                override fun onFinish(auditResult: RPResult, code: String, msg: String) {
                                    LogUtil.show("start====auditResult:$auditResult====code:$code==msg:$msg", "verify")
                                    // Only AUDIT_PASS asks the server for the final result. The
                                    // other outcomes show a toast ending with the SDK's msg and
                                    // leave the activity open.
                                    when (auditResult) {
                                        RPResult.AUDIT_PASS -> {
                                            mContext.showDialogLoading(true)
                                            mContext.subscription.add(BaseRequestUtil.getHttpApi().getShenfenRzResult().observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                                                HttpObserver<String>(mContext) {
                                                override fun next(t: BaseResponse<String>) {
                                                    mContext.showDialogLoading(false)
                                                    mContext.showToastCenterText(t.msg)
                                                    // Tells UpdateUserInfoActivity to refresh the user's
                                                    // info before this screen closes.
                                                    EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
                                                    mContext.finish()
                                                }

                                                // Whether the result request succeeds or fails, this
                                                // activity is finished.
                                                override fun error(errorInfo: String?) {
                                                    mContext.showDialogLoading(false)
                                                    mContext.showToast(errorInfo)
                                                    mContext.finish()
                                                }

                                            }))
                                        }
                                        RPResult.AUDIT_FAIL -> mContext.showToast("认证不通过$msg")
                                        RPResult.AUDIT_NOT -> mContext.showToast("认证失败$msg")
                                        RPResult.AUDIT_IN_AUDIT -> mContext.showToast("认证审核中$msg")
                                        else -> mContext.showToast("请重新认证$msg")
                                    }
                                }
                            })
                        }
                    }

                    // If the token request fails, the error is shown and the screen closes, so
                    // RPVerify never starts.
                    override fun error(errorInfo: String?) {
                        mContext.showDialogLoading(false)
                        mContext.showToast(errorInfo)
                        mContext.finish()
                    }

                }))
        }

        // Both denial paths show the same dialog and text, whether or not the system will ask
        // again.
        override fun deniedAskPermission(name: String) = PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string.duxie_quxian_jujue_tip_text))

        override fun deniedNoAskPermission(name: String) = PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string.duxie_quxian_jujue_tip_text))
    }
    // Storage read/write and camera permissions are requested together with the same listener.
    StringUtil.requestPermissions(mContext as Activity, permissionListener, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
}
