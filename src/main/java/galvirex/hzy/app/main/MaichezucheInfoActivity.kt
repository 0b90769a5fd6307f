/*
 * Shows the detail page for one car listing (used, new or rental), loaded by the id passed in
 * through newInstance. onCreate stores the id, initView sets up the header and a three-column
 * grid, and then starts the request through initData. On success, initViewData fills the seller
 * block, cover image, price, location and description, and wires the click handlers. It also
 * rebuilds mList as ten title/content rows. mList is the same list object the adapter reads by
 * position, so each refill must be followed by notifyDataSetChanged.
 */
package galvirex.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.chat.ChatActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.mine.UserInfoActivity
import galvirex.hzy.app.util.requestCollectContent
import galvirex.hzy.app.video.VideoPlayFragmentActivity

class MaichezucheInfoActivity : AppBaseActivity() {
    companion object {
        /**
         * Starts this screen with the listing id under the "objectId" key; that key must match the
         * one read in onCreate.
         */
        fun newInstance(mContext: Context, objectId: Int) {
            mContext.startActivity(
                Intent(
                    mContext, MaichezucheInfoActivity::class.java
                ).putExtra("objectId", objectId)
            )
        }
    }

    /**
     * Stays 0 when the extra is missing, because getIntExtra falls back to the current value.
     */
    private var objectId = 0
    override fun getLayoutId(): Int {
        return R.layout.main_activity_maiche_zuche_info
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the id is already set if the base class's onCreate leads
        // into initView and requestData.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        val layoutHeader: LayoutHeader = findViewById(R.id.layout_header)
        layoutHeader.setTitle("详情")
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        // The adapter keeps a reference to mList, so initViewData's clear-and-add on that same
        // list plus notifyDataSetChanged is what refreshes the grid.
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        initData()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Takes the same path as initData: it shows the loading state again and re-requests the same
     * objectId.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().maichezucheInfo(objectId),
            mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                // The common success handling runs first; if data is null, nothing is filled in
                // and the views keep their layout defaults.
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@MaichezucheInfoActivity, null)
                    val t1 = t.data
                    if (t1 != null) {
                        initViewData(t1)
                    }
                }

                // Hands any failure to the shared error handling, which works with this activity.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@MaichezucheInfoActivity, errorInfo, null)
                }

            })
    }

    /**
     * Treats the string as epoch milliseconds and formats it as yyyy-MM-dd in the default locale
     * and time zone; null or empty returns "", and callers turn that into "--".
     */
    private fun getTimeStr(timeStr: String?): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (timeStr.isNullOrEmpty()) {
            return ""
        }
        return simpleDateFormat.format(Date(timeStr!!.toLong()))
    }

    private fun initViewData(info: DataInfoBean) {
        //用户信息
        findViewById<LinearLayout>(R.id.user_info_layout_info).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                UserInfoActivity.newInstance(mContext, info.userInfo.userId)
            }
        })

        val mHeaderIconImg: ImageView = findViewById(R.id.header_icon_img)
        mHeaderIconImg.setCircleImageUrl(info.userInfo.headIcon)
        val mNameText: TextViewApp = findViewById(R.id.name_text)
        mNameText.text = info.userInfo.nickname
        val mVipTipText: TextViewApp = findViewById(R.id.vip_tip_text)
        // The VIP tag shows for any non-zero vipStatus; its text is "年" (year) when vipInfo.type
        // is 4 and "月" (month) for every other type.
        mVipTipText.visibility = if (info.userInfo.vipStatus != 0) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.vip_tip_text).text =
            if (info.userInfo.vipInfo.type == 4) "年" else "月"
        // Counts as verified only when an auth record exists (id not 0) and its status is 1;
        // isSelected lets the tag's drawable/colour reflect that state.
        val isShiming = if ((info.userInfo.authInfo.id != 0)) info.userInfo.authInfo.status == 1 else false
        findViewById<TextViewApp>(R.id.shiming_text_tip).text = if (isShiming) "已实名" else "未实名"
        findViewById<TextViewApp>(R.id.shiming_text_tip).isSelected = isShiming
        findViewById<TextViewApp>(R.id.jubao_text_tip).visibility =
            if (info.userInfo.isReport != 0) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.time_text).text = (info.createTime.toCustomFormat(
            "yyyy-MM-dd".getSimpleDateFormat()
        ) + "发布")

        var curText = ""
        // 0 is used car, 1 new car, 2 rental; any other value leaves curText empty, and the label
        // is hidden below.
        when (info.type) {
            0 -> curText = "二手车"//1新车2租车
            1 -> curText = "新车"//1新车2租车
            2 -> curText = "租车"//1新车2租车
        }
        findViewById<TextViewApp>(R.id.car_type_text).text = curText
        findViewById<TextViewApp>(R.id.car_type_text).visibility =
            if (curText.isEmpty()) View.GONE else View.VISIBLE

        //判断是否是有视频
        val mUrl = if (info.url.isNullOrEmpty())
            if (!info.vehicleFactoryConfigurationAtlas.isNullOrEmpty()) info.vehicleFactoryConfigurationAtlas
            else if (!info.vehicleAppearanceAtlas.isNullOrEmpty()) info.vehicleAppearanceAtlas
            else if (!info.vehicleEngineLicense.isNullOrEmpty()) info.vehicleEngineLicense
            else if (!info.vehicleCentralControlAtlas.isNullOrEmpty()) info.vehicleCentralControlAtlas
            else if (!info.vehicleFlawAtlas.isNullOrEmpty()) info.vehicleFlawAtlas
            else "" else info.url + getOssVodThumb()

        // mUrl picks the cover source. With a video url, it uses that url plus the OSS thumbnail
        // suffix. Without one, it uses the first non-empty atlas in this order: factory
        // configuration, appearance, engine licence, central control, flaws. If getPhotoRealList
        // yields nothing, both the photo tip and frame are hidden.
        if (AppUtil.getPhotoRealList(mUrl).isEmpty()) {
            findViewById<TextViewApp>(R.id.photo_tip_text).visibility = View.GONE
            findViewById<FrameLayout>(R.id.photo_tip_layout).visibility = View.GONE
        } else {
            findViewById<TextViewApp>(R.id.photo_tip_text).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.photo_tip_layout).visibility = View.VISIBLE
            // Only the first entry of the parsed list is shown, with 6dp rounded corners.
            findViewById<ImageView>(R.id.image_photo).setImageURLRound(
                AppUtil.getPhotoRealList(mUrl)[0],
                AppUtil.dp2px(6f)
            )
            // The play badge appears only when the cover comes from a video url, not from an
            // atlas.
            findViewById<ImageView>(R.id.vod_tip_img).visibility =
                if (info.url.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Without a video, a tap opens the gallery screen; with a video, it opens the player
            // instead.
            findViewById<ImageView>(R.id.image_photo).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                if (info.url.isNullOrEmpty()) {
                    // Passes mode 2, the whole listing and the current tuji_text label to the
                    // gallery screen, the same call the label's own click uses.
                    TujiInfoActivity.newInstance(
                        mContext, 2, info, findViewById<TextViewApp>(R.id.tuji_text).text.toString()
                    )
                } else {
                    //播放视频
                    val listInfo = ArrayList<DataInfoBean>()
                    // Wraps the single video in a one-item list whose photo is the thumbnail and
                    // url the stream; localVod is set to true and -1 is passed as the index.
                    val bean = DataInfoBean()
                    bean.photo = info.url + getOssVodThumb()
                    bean.url = info.url
                    listInfo.add(bean)
                    val vodRequestParamsEvent = VideoPlayFragmentActivity.VodRequestParamsEvent()
                    vodRequestParamsEvent.listInfo = listInfo
                    vodRequestParamsEvent.localVod = true
                    VideoPlayFragmentActivity.newInstance(mContext, -1, vodRequestParamsEvent)
                }

            }
            findViewById<TextViewApp>(R.id.tuji_text).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                TujiInfoActivity.newInstance(
                    mContext, 2, info, findViewById<TextViewApp>(R.id.tuji_text).text.toString()
                )
            }
        }

        // Rentals (type 2) are priced per day in yuan; every other type is priced in units of ten
        // thousand yuan ("万元").
        val tails = if (info.type == 2) "元/天" else "万元"
        findViewById<TextViewApp>(R.id.price_text).text = "" + AppUtil.formatPrice(info.price) + tails
        // The original-price part appears only when it is non-zero and is followed by two spacer
        // strings; the purchase tax shows "--" when it is 0.0. For example, originalPrice 0.0 and
        // tax 1.5 give only "新车购置税：" plus the formatted 1.5 and "万".
        val originalPrice =
            if (info.originalPrice != 0.0) "原价：" + AppUtil.formatPrice(info.originalPrice) + "万" + resources.getString(
                R.string.empty_one_text
            ) + resources.getString(
                R.string.empty_half_text
            ) else ""

        val xincheshuiPrice =
            "新车购置税：" + if (info.newCarPurchaseTax != 0.0) AppUtil.formatPrice(info.newCarPurchaseTax) + "万" else "--"
        findViewById<TextViewApp>(R.id.yuanjia_xincheshui_text).text =
            originalPrice + xincheshuiPrice

        // Joins parent locations first, then locations, with a full-width "；". Parents [A] and
        // locations [B, C] give "A；B；C"; with both lists empty, only the label remains.
        var locationStr = ""
        info.parentLocationList.forEach {
            locationStr = if (locationStr.isEmpty()) {
                it.name
            } else locationStr + "；" + it.name
        }
        info.locationList.forEach {
            locationStr = if (locationStr.isEmpty()) {
                it.name
            } else locationStr + "；" + it.name
        }
        findViewById<TextViewApp>(R.id.suozaidiqu).text = "所在地区：" + locationStr

        findViewById<TextViewApp>(R.id.car_content_text).text = info.makeModelVehicle
        findViewById<TextViewApp>(R.id.car_intro_text).text = info.intro
        // The selected state mirrors isCollect; the toggle request receives this view along with
        // content type 2 and the listing id.
        findViewById<TextViewApp>(R.id.collect_text_item).isSelected = info.isCollect != 0
        findViewById<TextViewApp>(R.id.collect_text_item).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestCollectContent(
                mContext, this, info, 2,
                info.id,
                findViewById<TextViewApp>(R.id.collect_text_item),
                ""
            )
        }
        findViewById<TextViewApp>(R.id.zaixiangoutong).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens a chat with the publisher, passing the "c_" prefix, the listing and type 2.
            ChatActivity.newInstance(
                mContext, info.userInfo.nickname, info.userInfo.userId.toString(),
                "c_",
                info,
                2
            )
        }
        findViewById<TextViewApp>(R.id.dianhualianxi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The call is placed only from the dialog's confirm button, using the publisher's
            // account as the number.
            val appTipDialogFragment = AppTipDialogFragment.newInstance(
                content = "确定拨打用户联系电话？",
                title = "电话联系",
                titleColor = R.color.main_color,
                isShowAlpha = true,
                isCancel = true,
                confirmStr = "拨打"
            )
            appTipDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    //拨打电话
                    AppUtil.callPhoneToActivity(mContext, info.userInfo.account)
                }
            })
            appTipDialogFragment.show(
                supportFragmentManager,
                AppTipDialogFragment::class.java.name
            )
        }

        // Clearing first keeps a second successful load (e.g. after retry) from appending a
        // duplicate set of rows.
        mList.clear()
        val listTitle = arrayOf(
            "表显里程", "上牌时间", "变速箱", "排放量", "燃油种类", "国别", "颜色", "年检到期", "交强险到期", "商业险到期"
        )
        // Index i here pairs with listTitle[i]; all ten slots are filled below, each with "--"
        // when its source field is null or empty.
        val listContent = arrayOfNulls<String>(10)
        listContent[0] =
            if (info.displayMileage.isNullOrEmpty()) "--" else info.displayMileage + "公里"
        // Date fields go through getTimeStr twice: once to test for empty and once for the shown
        // text.
        listContent[1] = if (getTimeStr(info.licensingTime).isNotEmpty()) getTimeStr(
            info.licensingTime
        ) else "--"
        listContent[2] = if (info.transmissionCase.isNullOrEmpty()) "--" else info.transmissionCase
        listContent[3] = if (info.emissions.isNullOrEmpty()) "--" else info.emissions
        listContent[4] = if (info.fuelType.isNullOrEmpty()) "--" else info.fuelType
        listContent[5] = if (info.differentCountries.isNullOrEmpty()) "--" else info.differentCountries
        listContent[6] = if (info.color.isNullOrEmpty()) "--" else info.color
        listContent[7] = if (getTimeStr(info.annualInspectionDueTime).isNotEmpty()) getTimeStr(
            info.annualInspectionDueTime
        ) else "--"
        listContent[8] = if (getTimeStr(info.compulsoryTrafficInsuranceDueTime).isNotEmpty()) getTimeStr(
            info.compulsoryTrafficInsuranceDueTime
        ) else "--"
        listContent[9] = if (getTimeStr(info.commercialInsuranceDueTime).isNotEmpty()) getTimeStr(
            info.commercialInsuranceDueTime
        ) else "--"

        // Builds exactly ten rows, so the three-column grid lays out as 3, 3, 3 and 1.
        for (index in listTitle.indices) {
            val dataInfoBean = DataInfoBean()
            dataInfoBean.title = listTitle[index]
            dataInfoBean.content = listContent[index]
            mList.add(dataInfoBean)
        }
        mAdapter?.notifyDataSetChanged()

        // Channel details are shown only to the publisher (matching user id or isSameUser), and
        // only when at least one of name, phone or photo is present; otherwise the layout stays
        // hidden.
        if ((info.userInfo.userId == getUserId(mContext)) || info.userInfo.isSameUser) {//只有发布者本人可见渠道信息
            if (info.channelName.isNullOrEmpty() && info.channelPhone.isNullOrEmpty() && info.channelPhoto.isNullOrEmpty()) {
                findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility = View.GONE
            } else {
                findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility = View.VISIBLE
                findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).setData(mContext, info, 2)
            }
        } else {
            findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
    }


    private val mList = java.util.ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: java.util.ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Turns off nested scrolling on this grid.
        recyclerView.setNestedScrollingEnabled(false)
        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(
            galvirex.hzy.app.R.layout.main_item_maizuche_tip_text,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Reads rows from the captured list, which is mList, so positions match the ten rows
            // built in initViewData.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean: DataInfoBean = list[position]
                    //赋值
                    itemView.findViewById<TextViewApp>(galvirex.hzy.app.R.id.title_tip_text).text =
                        bean.title
                    itemView.findViewById<TextViewApp>(galvirex.hzy.app.R.id.content_tip_text).text =
                        bean.content
                }
            }
        }
        // Three columns, vertical; despite the variable name, this is a plain grid.
        val staggeredGridLayoutManager = GridLayoutManager(mContext, 3)
        staggeredGridLayoutManager.orientation =
            GridLayoutManager.VERTICAL
        // A zero change duration means updates to existing items after notifyDataSetChanged appear
        // without a change animation.
        val itemAnimator: RecyclerView.ItemAnimator = recyclerView.getItemAnimator()!!
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = staggeredGridLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
}
