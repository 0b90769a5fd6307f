/*
 * Shows the detail screen for one record that is fetched from the server by id. The companion
 * launcher puts objectId and isFromMine into the intent, and onCreate reads them back before the
 * base class runs its setup. initView and retry both go through the same path: show the loading
 * state, call requestData, and on success pass the returned DataInfoBean to initViewData.
 * initViewData fills every view from that one bean. It also attaches click listeners that capture
 * the bean, for detail dialogs, the gallery or video, collecting, quoting, chat and a phone call,
 * and it shows the channel block only to the poster.
 */
package galvirex.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.chat.ChatActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.common.ContentTipDialogFragment
import galvirex.hzy.app.fabu.FabuAddBaojiaActivity
import galvirex.hzy.app.mine.UserInfoActivity
import galvirex.hzy.app.util.requestCollectContent
import galvirex.hzy.app.video.VideoPlayFragmentActivity

class QitabaoxInfoActivity : AppBaseActivity(){


    /**
     * Id of the record to show. It keeps 0 when the intent has no extra, and it is sent both to
     * the detail request and to the quote screen.
     */
    private var objectId = 0
    private var isFromMine = false

    companion object {
        /**
         * The extra keys here must match the ones read in onCreate; isFromMine defaults to false
         * when the caller omits it.
         */
        fun newInstance(mContext: Context, objectId: Int, isFromMine: Boolean = false) {
            mContext.startActivity(
                Intent(mContext, QitabaoxInfoActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("isFromMine", isFromMine)

            )
        }
    }

    /**
     * The root layout is returned to the base class as the area for its empty and loading states,
     * which showEmptyLoading and the common error handler work on.
     */
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * The fields are filled before super.onCreate, so they already hold the intent values when the
     * base setup runs. The current field values serve as defaults when an extra is absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isFromMine = intent.getBooleanExtra("isFromMine", isFromMine)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The first load starts here, once the views exist.
     */
    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("详情")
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
     * Retry repeats initData's steps exactly: loading state first, then the same request for
     * objectId.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * The shared helper is given both the context and this activity. The common success and error
     * handlers run before any view is filled, and each receives null as its last argument.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().qitabaoxianInfo(objectId), mContext, this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@QitabaoxInfoActivity, null)
                    // When data is null, only the common success handling runs and the screen's
                    // views stay unfilled.
                    t.data?.apply {
                        initViewData(this)
                    }

                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@QitabaoxInfoActivity, errorInfo, null)

                }
            })
    }

    /**
     * Every listener set here captures this info object, so later clicks act on the loaded record
     * rather than refetching it. A later call with new data replaces the earlier listeners.
     */
    private fun initViewData(info: DataInfoBean) {
        val userInfo = info.userInfo
        findViewById<LinearLayout>(R.id.user_info_layout_info).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // isFastClick guards against repeated taps; the same guard appears before most
                // navigation below.
                if (AppUtil.isFastClick()) return
                UserInfoActivity.newInstance(mContext, userInfo.userId)
            }
        })
        findViewById<ImageView>(R.id.header_icon_img).setCircleImageUrl(userInfo.headIcon)
        findViewById<TextViewApp>(R.id.name_text).setText(userInfo.nickname)
        // Any vipStatus other than 0 shows the VIP badge. Its text then depends only on whether
        // vipInfo.type equals 4.
        findViewById<TextViewApp>(R.id.vip_tip_text).visibility =
            if (userInfo.vipStatus == 0) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.vip_tip_text)
            .setText(if (userInfo.vipInfo.type == 4) "年" else "月")

        // Real-name status needs both an existing auth record (non-zero id) and status 1. For
        // example, id 5 with status 0 gives false, which shows the unverified label with selection
        // off.
        val userIsRealAuth = userInfo.authInfo.id != 0 && userInfo.authInfo.status == 1
        findViewById<TextViewApp>(R.id.shiming_text_tip).setText(if (userIsRealAuth) "已实名" else "未实名")
        findViewById<TextViewApp>(R.id.shiming_text_tip).isSelected = userIsRealAuth
        findViewById<TextViewApp>(R.id.jubao_text_tip).visibility =
            if (userInfo.isReport == 0) View.GONE else View.VISIBLE
        // createTime is formatted as yyyy-MM-dd, and a publish suffix is appended.
        findViewById<TextViewApp>(R.id.time_text).setText(
            "${
                (info.createTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd")))
            }发布"
        )

        // Each insurance list becomes one line. The first name carries the list's prefix, and
        // every later name is joined with a full-width semicolon, so life names A and B give
        // "人身保险：A；B".
        var baoxianTip = ""
        info.lifeInsuranceList.forEachIndexed { index, bean ->
            if (baoxianTip.isEmpty()) {
                baoxianTip += "人身保险：${bean.name}"
            } else {
                baoxianTip += "；${bean.name}"
            }
        }
        var baoxianTip2 = ""
        info.propertyInsuranceList.forEachIndexed { index, bean ->
            if (baoxianTip2.isEmpty()) {
                baoxianTip2 += "财产保险：${bean.name}"
            } else {
                baoxianTip2 += "；${bean.name}"
            }
        }
        // Merge rules: if both lines are non-empty, they are joined by a newline. If only the
        // property line exists, it is used alone. If only the life line exists, it stays
        // unchanged. If both are empty, the view gets empty text.
        if (baoxianTip.isNotEmpty() && baoxianTip2.isNotEmpty()) {
            baoxianTip += "\n$baoxianTip2"
        } else if (baoxianTip.isEmpty()) {
            baoxianTip = baoxianTip2
        }
        findViewById<TextViewApp>(R.id.baoxian_tip_text).setText(baoxianTip)


        // The preview source is picked in this order: the video url with the getOssVodThumb suffix
        // appended, then productIntroPhoto, then priceListPhoto. Only the first entry of the list
        // that getPhotoRealList returns is displayed.
        val vodUrl =
            if (info.url.isNullOrEmpty()) if (info.productIntroPhoto.isNullOrEmpty()) info.priceListPhoto else info.productIntroPhoto else info.url + getOssVodThumb()
        val contentUrlList = AppUtil.getPhotoRealList(vodUrl)
        // With no entries, the label and the photo frame are hidden, and neither the image nor the
        // gallery label gets a click listener.
        if (contentUrlList.isEmpty()) {
            findViewById<TextViewApp>(R.id.photo_tip_text).visibility = View.GONE
            findViewById<FrameLayout>(R.id.photo_tip_layout).visibility = View.GONE
        } else {
            findViewById<TextViewApp>(R.id.photo_tip_text).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.photo_tip_layout).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image_photo).setImageURLRound(
                contentUrlList[0], AppUtil.dp2px(6f)
            )
            // The play icon appears only when a video url exists, even though the thumbnail is
            // shown in both cases.
            findViewById<ImageView>(R.id.vod_tip_img).visibility =
                if (info.url.isNullOrEmpty()) View.GONE else View.VISIBLE
            findViewById<ImageView>(R.id.image_photo).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (AppUtil.isFastClick()) return
                    if (info.url.isNullOrEmpty()) {//没有视频   显示图集
                        TujiInfoActivity.newInstance(
                            mContext,
                            1,
                            info,
                            findViewById<TextViewApp>(R.id.tuji_text).text.toString()
                        )
                    } else {
                        // When a video exists, a single-item list is built instead: its photo is
                        // the thumbnail url and its url is the video. It is flagged isLocalVod and
                        // passed to the player along with -1.
                        val listInfo = ArrayList<DataInfoBean>()
                        val dataInfo = DataInfoBean()
                        dataInfo.photo = info.url + getOssVodThumb()
                        dataInfo.url = info.url
                        listInfo.add(dataInfo)
                        val requestParamsEvent = VideoPlayFragmentActivity.VodRequestParamsEvent()
                        requestParamsEvent.listInfo = listInfo
                        requestParamsEvent.isLocalVod = true
                        VideoPlayFragmentActivity.newInstance(
                            mContext,
                            -1,
                            requestParamsEvent
                        )
                    }
                }
            })
            // The gallery label always opens the gallery screen, even when the record has a video.
            findViewById<TextViewApp>(R.id.tuji_text).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (AppUtil.isFastClick()) return
                    TujiInfoActivity.newInstance(
                        mContext,
                        1,
                        info,
                        findViewById<TextViewApp>(R.id.tuji_text).text.toString()
                    )
                }
            })
        }

        // A distance below 0.01 hides the label; for example, 0.005 is hidden, while 0.01 is shown
        // as formatPrice(0.01) plus "km". The text is set either way.
        findViewById<TextViewApp>(R.id.city_juli_text).visibility =
            if (info.distance < 0.01) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.city_juli_text).setText(AppUtil.formatPrice(info.distance) + "km")
        // This screen always shows the top row of the price block and hides the bottom one.
        findViewById<LinearLayout>(R.id.zhekou_info_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.zhekou_info_bot_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.zhekou_info_top_layout).visibility = View.VISIBLE
        // A negative price shows "--", while zero and positive values are formatted with a yuan
        // suffix. The rebate and the fee below follow the same rule with their own suffixes.
        findViewById<TextViewApp>(R.id.shangyexian_zhekou).setText(if (info.price < 0) "--" else AppUtil.formatPrice(info.price) + "元")
        findViewById<TextViewApp>(R.id.shangyexian_zhekou_tip).setText("单份价格")

        // INVISIBLE rather than GONE keeps the rebate container's space in the row. Its text is
        // still filled, but it is not shown.
        findViewById<LinearLayout>(R.id.huoche_chechuans_layout)
            .visibility = View.INVISIBLE
        findViewById<TextViewApp>(R.id.huoche_chechuans).setText(if (info.rebateRate < 0) "--" else AppUtil.formatPrice(info.rebateRate) + "%")
        findViewById<TextViewApp>(R.id.huoche_chechuans_tip).setText("返点")

        findViewById<TextViewApp>(R.id.shangye_jiafei).setText(if (info.additionalFee < 0) "--" else AppUtil.formatPrice(info.additionalFee) + "元")
        findViewById<TextViewApp>(R.id.shangye_jiafei_tip).setText("加费")

        // The title is productName alone when productIntro is empty; otherwise it is productName,
        // two spaces, then productIntro.
        findViewById<TextViewApp>(R.id.title_tip_text).setText(
            if (info.productIntro.isNullOrEmpty()) info.productName else info.productName + "  " + info.productIntro
        )
        findViewById<TextViewApp>(R.id.baoxian_name_text).setText(info.insuranceName)
        findViewById<TextViewApp>(R.id.baoxiangongsi_text).setText(info.insuranceCompanyName)

        // Each of the eight labelled rows from here on opens openContentTipDialog. The row's own
        // text is the title, and the content is the matching field of info.
        findViewById<TextViewApp>(R.id.chanpinmingcheng).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                openContentTipDialog(
                    findViewById<TextViewApp>(R.id.chanpinmingcheng).text.toString(),
                    info.productName
                )
            }

        })

        findViewById<TextViewApp>(R.id.chanpinjieshao).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                openContentTipDialog(
                    findViewById<TextViewApp>(R.id.chanpinjieshao).text.toString(),
                    info.productIntro
                )
            }

        })

        findViewById<TextViewApp>(R.id.jutifangan).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                openContentTipDialog(
                    findViewById<TextViewApp>(R.id.jutifangan).text.toString(),
                    info.specificPlan
                )
            }

        })

        findViewById<TextViewApp>(R.id.baozhangjihua).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                openContentTipDialog(
                    findViewById<TextViewApp>(R.id.baozhangjihua).text.toString(),
                    info.securityPlan
                )
            }

        })

        findViewById<TextViewApp>(R.id.baoxiangongsi).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                openContentTipDialog(
                    findViewById<TextViewApp>(R.id.baoxiangongsi).text.toString(),
                    info.insuranceCompanyName
                )
            }

        })

        findViewById<TextViewApp>(R.id.xiangxitiaokuan).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                openContentTipDialog(
                    findViewById<TextViewApp>(R.id.xiangxitiaokuan).text.toString(),
                    info.detailedTerms
                )
            }

        })

        findViewById<TextViewApp>(R.id.chanpintese).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                openContentTipDialog(
                    findViewById<TextViewApp>(R.id.chanpintese).text.toString(),
                    info.productFeatures
                )
            }

        })

        findViewById<TextViewApp>(R.id.shoudanyaoqiu).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                openContentTipDialog(
                    findViewById<TextViewApp>(R.id.shoudanyaoqiu).text.toString(),
                    info.billingRequirements
                )
            }

        })




        // The collect state is selected for any non-zero isCollect. On click,
        // requestCollectContent gets the view itself together with the info, type 1, info.id and
        // an empty string.
        findViewById<TextViewApp>(R.id.collect_text_item).setSelected(info.isCollect != 0)
        findViewById<TextViewApp>(R.id.collect_text_item).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                requestCollectContent(
                    mContext,
                    this@QitabaoxInfoActivity,
                    info,
                    1,
                    info.id,
                    findViewById<TextViewApp>(R.id.collect_text_item),
                    ""
                )
            }
        })
        // The quote screen gets objectId from the intent together with the loaded info.
        findViewById<TextViewApp>(R.id.baojia_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) return
                FabuAddBaojiaActivity.newInstance(
                    mContext,
                    1,
                    objectId,
                    info
                )
            }
        })
        findViewById<TextViewApp>(R.id.zaixiangoutong).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) return
                // The chat opens with the poster's nickname, the userId converted to a string, the
                // "c_" argument, info and type 1.
                ChatActivity.newInstance(
                    mContext,
                    userInfo.nickname,
                    userInfo.userId.toString(),
                    "c_",
                    info,
                    1
                )
            }
        })
        // Dialing goes through a confirmation dialog first. Only onConfirmClick is overridden, so
        // closing the dialog any other way does not call.
        findViewById<TextViewApp>(R.id.dianhualianxi)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    var dialogTitle = "确定拨打用户联系电话？"
                    val dialog = AppTipDialogFragment.newInstance(
                        dialogTitle,
                        "电话联系",
                        R.color.main_color,
                        true,
                        true,
                        "拨打"
                    )
                    dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            // The number dialed is userInfo.account.
                            AppUtil.callPhoneToActivity(mContext, userInfo.account)
                        }
                    }
                    dialog.show(
                        supportFragmentManager,
                        AppTipDialogFragment::class.java.name
                    )
                }

            })


        // The channel block appears only when the viewer is the poster, matched either by
        // getUserId or by isSameUser, and at least one of channel name, phone or photo is
        // non-empty. Every other case hides it.
        if ( userInfo.userId == getUserId(mContext) || userInfo.isSameUser()) {
            if (info.channelName.isNullOrEmpty() && info.channelPhone.isNullOrEmpty() && info.channelPhoto.isNullOrEmpty()) {
                findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility = View.GONE
            } else {
                findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility = View.VISIBLE
                findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).setData(
                    mContext,
                    info,
                    1
                )
            }
        }else{
            findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility = View.GONE
        }
    }


    /**
     * The fast-click check comes first, so a double tap opens a single dialog or toast. Null or
     * empty content shows a "暂无" toast with the title instead. Otherwise the dialog is shown
     * through mContext's supportFragmentManager.
     */
    private fun openContentTipDialog(title: String, content: String?) {
        if (AppUtil.isFastClick()) return
        if (content.isNullOrEmpty()) {
            mContext.showToast("暂无${title}")
            return
        }
        ContentTipDialogFragment.newInstance(title, content ?: "")
            .show(
                mContext.supportFragmentManager,
                ContentTipDialogFragment::class.java.name
            )
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_qitabaox_info
    }
}
