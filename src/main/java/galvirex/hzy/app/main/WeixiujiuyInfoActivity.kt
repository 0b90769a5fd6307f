/*
 * Loads one record by the id carried in the launching Intent and fills a details screen from the
 * returned DataInfoBean, then wires that screen's buttons. newInstance puts the id under
 * "objectId", and onCreate reads it back into objectId before the base class creates the screen.
 * initView sets the header and starts the load; retry repeats the same two steps. On success,
 * initViewData binds every view and listener from the one bean. objectId is the only state the
 * class keeps between calls.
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
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.chat.ChatActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.mine.UserInfoActivity
import galvirex.hzy.app.util.requestCollectContent
import galvirex.hzy.app.video.VideoPlayFragmentActivity

class WeixiujiuyInfoActivity : AppBaseActivity() {

    /**
     * Stays 0 until onCreate copies the extra in; requestData always sends this value.
     */
    private var objectId = 0
    companion object {
        /**
         * Pairs with onCreate through the shared key "objectId"; it returns nothing, because it
         * starts the activity directly.
         */
        fun newInstance(mContext: Context, objectId: Int) {
            mContext.startActivity(
                Intent(mContext, WeixiujiuyInfoActivity::class.java)
                    .putExtra("objectId", objectId)
            )
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the id is already set when the base class's creation
        // runs. If the extra is missing, the current 0 is kept as the default.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The title is set first, and then the empty-state loading and the request begin at once.
     */
    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("详情")
        initData()
    }


    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Takes the same path as initData, so a retry reloads the whole record with the same objectId.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().weixiujiuyuanInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(it: BaseResponse<DataInfoBean>) {
                // nextInfoCommon runs for every successful response, before the null check. If
                // data is null, nothing is bound, and the screen stays in whatever state that call
                // leaves.
                BaseRequestUtil.nextInfoCommon(mContext, this@WeixiujiuyInfoActivity, null)
                it.data?.let {
                    initViewData(it)
                }
            }

            override fun error(info: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@WeixiujiuyInfoActivity, info, null)
            }

        })
    }

    /**
     * Each call replaces every listener set here, because setOnClickListener keeps only one
     * listener per view. All clicks read from this same bean.
     */
    private fun initViewData(info: DataInfoBean) {
        findViewById<LinearLayout>(R.id.user_info_layout_info).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (!AppUtil.isFastClick()) {
                    UserInfoActivity.newInstance(mContext, info.userInfo.userId)
                }
            }


        })
        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.userInfo.headIcon)
        findViewById<TextViewApp>(R.id.name_text).text = info.userInfo.nickname
        //设置是否为会员
        findViewById<TextViewApp>(R.id.vip_tip_text).visibility = if (info.userInfo.vipStatus != 0) View.VISIBLE else View.GONE
        // Only type 4 gives "年"; every other type, including a missing one, gives "月". The text is
        // set even when the view was just hidden.
        findViewById<TextViewApp>(R.id.vip_tip_text).text = if (info.userInfo.vipInfo.type == 4) "年" else "月"

        // createTime is shown as yyyy-MM-dd with "发布" appended, for example "2000-01-01发布".
        findViewById<TextViewApp>(R.id.time_text).text = info.createTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd")) + "发布"

        // Parent types come first, then child types, one per line. For example, parents ["A"] and
        // types ["B","C"] give "A\nB\nC". When both lists are empty, the line reads "全部类型"
        // instead.
        var glut = ""
        info.parentVehicleTypeList.forEach {
            glut = if (glut.isEmpty()) it.name else glut + "\n" + it.name
        }
        info.vehicleTypeList.forEach {
            glut = if (glut.isEmpty()) it.name else glut + "\n" + it.name
        }
        findViewById<TextViewApp>(R.id.cheliangleixing_text).text = "车辆类型：" + if (glut.isEmpty()) "全部类型" else glut

        // Joins locations the same way but with "；", so ["X"] and ["Y"] give "X；Y". There is no
        // fallback here, so empty lists leave the text empty.
        var glut2 = ""
        info.parentLocationList.forEach {
            glut2 = if (glut2.isEmpty()) it.name else glut2 + "；" + it.name
        }
        info.locationList.forEach {
            glut2 = if (glut2.isEmpty()) it.name else glut2 + "；" + it.name
        }
        findViewById<TextViewApp>(R.id.suozaidiqu_text).text = glut2
        findViewById<TextViewApp>(R.id.zhuying_pinpai_text).text = info.mainBrand

        // localCity and address are joined with no separator between them.
        findViewById<TextViewApp>(R.id.dizhi_info_text).text = "地址信息：" + info.localCity + info.address

        // A non-empty url takes priority: its thumbnail path, url plus getOssVodThumb(), is used.
        // Otherwise enterpriseIntroAtlas is used, or "" when that is null or empty. Only the first
        // entry of the resulting list is displayed.
        val glut1 = if (info.url.isNullOrEmpty())
            if (info.enterpriseIntroAtlas.isNullOrEmpty()) "" else info.enterpriseIntroAtlas
        else info.url + getOssVodThumb()
        val photoListData = AppUtil.getPhotoRealList(glut1)
        // An empty or null list hides both the label and the photo frame, and no click listeners
        // are attached.
        if (photoListData.isNullOrEmpty()) {
            findViewById<TextViewApp>(R.id.photo_tip_text).visibility = View.GONE
            findViewById<FrameLayout>(R.id.photo_tip_layout).visibility = View.GONE
        } else {
            findViewById<TextViewApp>(R.id.photo_tip_text).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.photo_tip_layout).visibility = View.VISIBLE

            findViewById<ImageView>(R.id.image_photo).setImageURLRound(photoListData[0], AppUtil.dp2px(6f))
            // The play marker follows the same url test as the click handler below, so it shows
            // only when tapping opens the player.
            findViewById<ImageView>(R.id.vod_tip_img).visibility = if (info.url.isNullOrEmpty()) View.GONE else View.VISIBLE

            findViewById<ImageView>(R.id.image_photo).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!AppUtil.isFastClick()) {
                        // With no url, the image opens TujiInfoActivity with the tuji_text label's
                        // current text. With a url, it builds a one-item list whose photo is the
                        // thumbnail and whose url is the video. That list is sent as a local vod
                        // at position -1.
                        if (info.url.isNullOrEmpty()) {
                            TujiInfoActivity.newInstance(mContext, 6, info, findViewById<TextViewApp>(R.id.tuji_text).text.toString())
                        } else {
                            val events = ArrayList<DataInfoBean>().apply {
                                this.add(
                                    DataInfoBean().apply {
                                        this.photo = info.url + getOssVodThumb()
                                        this.url = info.url
                                    }
                                )
                            }
                            val event = VideoPlayFragmentActivity.VodRequestParamsEvent().apply {
                                this.setListInfo(events)
                                this.isLocalVod = true
                            }
                            VideoPlayFragmentActivity.newInstance(mContext, -1, event)
                        }
                    }
                }
            })

            // The label opens the same TujiInfoActivity screen as an image tap does when no url is
            // present.
            findViewById<TextViewApp>(R.id.tuji_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!AppUtil.isFastClick()) {
                        TujiInfoActivity.newInstance(mContext, 6, info, findViewById<TextViewApp>(R.id.tuji_text).text.toString())
                    }
                }
            })
        }


        // The distance is shown only at 0.01 or above, so 0.005 is hidden. The formatted text,
        // such as "0.005km" run through formatPrice, is still set.
        findViewById<TextViewApp>(R.id.city_juli_text).visibility = if (info.distance >= 0.01) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.city_juli_text).text = AppUtil.formatPrice(info.distance) + "km"
        findViewById<TextViewApp>(R.id.content_tip_text).text = info.businessIntro

        //设置是否收藏
        findViewById<TextViewApp>(R.id.collect_text_item).isSelected = info.isCollect != 0
        // requestCollectContent receives the collect view itself along with the bean and info.id.
        // The constant 6, which is also passed to the chat, TujiInfoActivity and qudao calls, goes
        // with them.
        findViewById<TextViewApp>(R.id.collect_text_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!AppUtil.isFastClick()) {
                    requestCollectContent(
                        mContext,
                        this@WeixiujiuyInfoActivity,
                        info,
                        6,
                        info.id,
                        findViewById<TextViewApp>(R.id.collect_text_item),
                        ""
                    )
                }
            }
        })

        findViewById<TextViewApp>(R.id.zaixiangoutong).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!AppUtil.isFastClick()) {
                    // The chat is opened with the owner's nickname and userId as a string, the
                    // "c_" prefix and the whole bean.
                    ChatActivity.newInstance(mContext, info.userInfo.nickname, info.userInfo.userId.toString(), "c_", info, 6)
                }
            }
        })

        findViewById<TextViewApp>(R.id.dianhualianxi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!AppUtil.isFastClick()) {
                    // The number dialed is userInfo.account. The call is placed only from
                    // onConfirmClick, so dismissing the dialog dials nothing.
                    AppTipDialogFragment.newInstance("确定拨打用户联系电话？", "电话联系", R.color.main_color, true, true, "拨打").apply {
                        this.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                AppUtil.callPhoneToActivity(mContext, info.userInfo.account)
                            }
                        })
                    }.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
            }
        })
        // Visible only when the record belongs to the current user, matched either by id or by
        // isSameUser(), and when at least one of channelName, channelPhone or channelPhoto is
        // non-empty. Any other case hides it.
        findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility =
            if (info.userInfo.userId == getUserId(mContext) || info.userInfo.isSameUser())
                if (info.channelName.isNullOrEmpty() && info.channelPhone.isNullOrEmpty() && info.channelPhoto.isNullOrEmpty())
                    View.GONE else View.VISIBLE else View.GONE

        // setData runs only after the layout is made visible, so a hidden layout is never filled.
        if (findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility == View.VISIBLE) {
            findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).setData(mContext, info, 6)
        }
    }


    /**
     * The content layout that the base class inflates; every findViewById above looks up ids from
     * it.
     */
    override fun getLayoutId(): Int {
        return R.layout.main_activity_weixiujiuy_info
    }

    override fun onResume() {
        super.onResume()
    }
}
