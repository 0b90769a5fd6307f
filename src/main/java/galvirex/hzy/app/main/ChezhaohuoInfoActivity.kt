/*
 * Shows the detail screen for one vehicle-seeking-cargo listing, fetched by the id passed to
 * newInstance after login and auth checks. The id is read from the intent before the base onCreate
 * runs. initView then sets the header, binds the three-cell grid adapter to mList and starts a
 * loading request. A successful response goes to initViewData, which fills every section from one
 * DataInfoBean: publisher, badges, region, route, waypoints, media, distance, actions, grid and
 * channel block. Waypoints come from a JSON string and are marked as passed up to the last one
 * matching the publisher's city.
 */
package galvirex.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.TujingAddressInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getIsAuth
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager
import hzy.app.networklibrary.util.MainViewHolder

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.chat.ChatActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.mine.UserInfoActivity
import galvirex.hzy.app.util.isNoLoginToLogin
import galvirex.hzy.app.util.requestCollectContent
import galvirex.hzy.app.video.VideoPlayFragmentActivity
import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * 车找货
 */
class ChezhaohuoInfoActivity : AppBaseActivity() {
    companion object {

        /**
         * The activity starts only when isNoLoginToLogin returns true. If getIsAuth then returns
         * 0, the auth tip dialog is shown and nothing is started. Any other value opens the screen
         * with objectId as an extra.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int) {
            if (mContext.isNoLoginToLogin()) {
                if (mContext.getIsAuth() == 0) {
                    mContext.showAuthTipDialog()
                    return
                }
                mContext.startActivity(
                    Intent(
                        mContext,
                        ChezhaohuoInfoActivity::class.java
                    ).putExtra("objectId", objectId)
                )
            }

        }
    }

    /**
     * Stays 0 when the intent carries no "objectId" extra, and that value is then sent to the
     * request unchanged.
     */
    private var objectId: Int = 0

    /**
     * Hands root_layout to the base class as the view its empty and loading states are shown over,
     * as used by showEmptyLoading.
     */
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the id is already set for any setup the base class runs
        // from onCreate.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_chezhaohuo_info
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("详情")


        // The adapter is stored in mAdapter and bound to the same mList that initViewData later
        // clears and refills. notifyDataSetChanged there therefore updates this grid.
        mAdapter = initMainRecyclerAdapter(findViewById(R.id.recycler_view), mList)
        initData()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Repeats the same loading-then-request sequence as initData, so a failed load can be retried
     * from the empty state.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * On success, nextInfoCommon runs first and initViewData only runs when data is non-null, so a
     * null payload leaves the views unfilled. Failures go only to errorInfoCommon with the error
     * text.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().chezhaohuoInfo(objectId),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                public override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChezhaohuoInfoActivity, null)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                public override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChezhaohuoInfoActivity,
                        errorInfo,
                        null
                    )
                }
            })
    }

    /**
     * Returns null for a null or empty string and when Gson throws, after logging. Gson also
     * yields null for the JSON literal null, so callers must treat null and an empty list alike.
     */
    private fun getTujingInfoFromJson(json: String?): ArrayList<TujingAddressInfo>? {
        var dataList: ArrayList<TujingAddressInfo>? = null
        if (json.isNullOrEmpty()) return dataList
        try {
            dataList = Gson().fromJson(
                json,
                object : TypeToken<ArrayList<TujingAddressInfo>>() {}.type
            )
        } catch (e: Exception) {
            LogUtil.show("json解析异常", "请求日志")
            e.printStackTrace()
        }

        return dataList
    }

    /**
     * Binds every section and click listener from one response. Listeners capture this info, so a
     * later call after retry replaces them with ones using the newer data.
     */
    private fun initViewData(info: DataInfoBean) {
        findViewById<LinearLayout>(R.id.user_info_layout_info).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UserInfoActivity.newInstance(mContext, info.userInfo.userId)
        }
        //头像
        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.userInfo.headIcon)
        findViewById<TextViewApp>(R.id.name_text).text = info.userInfo.nickname

        // The badge shows only for a nonzero vipStatus. Its text is set to 年 when vipInfo.type is
        // 4 and 月 otherwise, even while hidden.
        val vip = info.userInfo.vipStatus != 0
        findViewById<TextViewApp>(R.id.vip_tip_text).visibility = if (vip) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.vip_tip_text).setText(if (info.userInfo.vipInfo.type == 4) "年" else "月")
        findViewById<TextViewApp>(R.id.time_text).text =
            info.createTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd")) + "发布"

        //是否实名
        val isShiming =
            (info.userInfo.authInfo.id != 0 && info.userInfo.authInfo.status == 1)

        findViewById<TextViewApp>(R.id.shiming_text_tip).text = if (
            isShiming
        ) "已实名" else "未实名"
        findViewById<TextViewApp>(R.id.shiming_text_tip).isSelected = isShiming
        //是否被举报
        findViewById<TextViewApp>(R.id.jubao_text_tip).visibility =
            if (info.userInfo.isReport != 0) View.VISIBLE else View.GONE

        // Names are joined with newlines. An empty vehicleTypeList leaves only the "车辆类型：" prefix.
        var typeStr = ""
        info.vehicleTypeList.forEach {
            typeStr = if (typeStr.isEmpty()) it.name else "$typeStr\n${it.name}"
        }
        findViewById<TextViewApp>(R.id.cheliangleixing_text).text = "车辆类型：$typeStr"

        // Parent locations come first, then locations, joined by the full-width semicolon. For
        // example, parents [A] and locations [B, C] give "A；B；C".
        var localeCity = ""
        info.parentLocationList.forEach {
            localeCity = if (localeCity.isEmpty()) it.name else "${localeCity}；${it.name}"
        }
        info.locationList.forEach {
            localeCity = if (localeCity.isEmpty()) it.name else "${localeCity}；${it.name}"
        }
        findViewById<TextViewApp>(R.id.suozaidiqu_text).text = localeCity

        // The joined region text is replaced by startLocalCity when both start coordinates are
        // nonzero. A coordinate of exactly 0.0 is treated as not set.
        if (info.startLat != 0.0 && info.startLon != 0.0) {
            findViewById<TextViewApp>(R.id.suozaidiqu_text).text = info.startLocalCity
        }

        findViewById<TextViewApp>(R.id.zhengchedaigu).visibility = View.GONE


        findViewById<TextViewApp>(R.id.chufa_tip_text).text =
            "${info.startLocalCity}${info.startAddress}"//出发地
        findViewById<TextViewApp>(R.id.daoda_tip_text).text =
            "${info.endLocalCity}${info.endAddress}"//到达地




        //途经
        val dataList = getTujingInfoFromJson(info.alongWayNodeJson)
        // Both flags are reset on every waypoint, then addItemIndex ends at the last one whose
        // area contains the publisher's localCity. For example, areas [X, YY, Z] with localCity
        // "Y" give index 1. A blank area or blank localCity never matches.
        if (dataList?.isNotEmpty() == true) {
            var addItemIndex = -1
            for (index in dataList.indices) {
                val item = dataList[index]
                item.isArrive = 0
                item.isCurrentAddr = 0
                if (!(item.area.isNullOrEmpty() || info.userInfo.localCity.isNullOrEmpty())) {
                    if (item.area.contains(info.userInfo.localCity)) {
                        addItemIndex = index
                    }
                }
            }
            //地址 是否到达 是否当前地址
            if (addItemIndex >= 0 && addItemIndex <= dataList.size - 1) {
                if (addItemIndex >= 0) {
                    for (index in 0..addItemIndex) {
                        val item = dataList[index]
                        item.isArrive = 1
                        if (index == addItemIndex) {
                            item.isCurrentAddr = 1
                        }
                    }
                }
            }

            // A new adapter is created on each call, bound to the parsed list with its flags
            // already set.
            initMainTujingRecyclerAdapter(findViewById(R.id.recycler_view_tujing), dataList)
            findViewById<TextViewApp>(R.id.tujing_tip_text).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_view_tujing).visibility = View.VISIBLE
        } else {
            findViewById<TextViewApp>(R.id.tujing_tip_text).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler_view_tujing).visibility = View.GONE
        }
        findViewById<TextViewApp>(R.id.tujing_content_text).visibility = View.GONE



        // A video url, with the getOssVodThumb suffix appended, takes priority over
        // peopleCarsAtlas. When both are empty, url stays "" and getPhotoRealList decides the
        // resulting list.
        var url = ""
        if (info.url.isNullOrEmpty()) {
            if (!info.peopleCarsAtlas.isNullOrEmpty()) {
                url = info.peopleCarsAtlas
            }
        } else {
            url = info.url + getOssVodThumb()
        }
        val urlList = AppUtil.getPhotoRealList(url)
        // An empty photo list hides the whole media section. Otherwise only the first entry is
        // shown, rounded by 6dp.
        if (urlList.isEmpty()) {
            findViewById<TextViewApp>(R.id.photo_tip_text).visibility = View.GONE
            findViewById<FrameLayout>(R.id.photo_tip_layout).visibility = View.GONE
        } else {

            findViewById<TextViewApp>(R.id.photo_tip_text).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.photo_tip_layout).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image_photo).setImageURLRound(
                urlList[0],
                AppUtil.dp2px(6F)
            )

            // The play icon marks a video preview and is shown only when info.url is set.
            findViewById<ImageView>(R.id.vod_tip_img).visibility =
                if (info.url.isNullOrEmpty()) View.GONE else View.VISIBLE

            findViewById<ImageView>(R.id.image_photo).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // Without a video, the tap opens the photo gallery with the current tuji_text
                // label. With a video, it builds a one-item list whose photo is the thumbnail url
                // and whose url is the video, then opens the player at index -1 with localVod set.
                if (info.url.isNullOrEmpty()) {
                    TujiInfoActivity.newInstance(
                        mContext,
                        4,
                        info,
                        findViewById<TextViewApp>(R.id.tuji_text).text.toString()
                    )
                } else {

                    val videoList = ArrayList<DataInfoBean>()
                    val dataInfo = DataInfoBean()
                    dataInfo.photo = info.url + getOssVodThumb()
                    dataInfo.url = info.url
                    videoList.add(dataInfo)
                    VideoPlayFragmentActivity.newInstance(
                        mContext,
                        -1,
                        VideoPlayFragmentActivity.VodRequestParamsEvent().apply {
                            this.listInfo = videoList
                            this.localVod = true
                        })
                }
            }

            findViewById<TextViewApp>(R.id.tuji_text).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                TujiInfoActivity.newInstance(
                    mContext,
                    4,
                    info,
                    findViewById<TextViewApp>(R.id.tuji_text).text.toString()
                )
            }

        }


        // For a distance of at least 0.01, the text is the formatPrice result, "km", two spaces,
        // then city and address. For example, 3.5 with city C and address D gives formatPrice(3.5)
        // + "km  CD". Below 0.01, only city and address are shown. The append("") calls add
        // nothing.
        findViewById<TextViewApp>(R.id.city_juli_text).text =
            StringBuilder().apply {
                if (info.distance >= 0.01) {
                    append("")
                    append(AppUtil.formatPrice(info.distance))
                    append("km  ")
                    append(info.userInfo.localCity ?: "")
                    append("")
                    append(info.userInfo.address ?: "")
                } else {
                    append("")
                    append(info.userInfo.localCity ?: "")
                    append("")
                    append(info.userInfo.address ?: "")
                }
            }.toString()

        // Shown when the distance is at least 0.01 or either city or address is non-empty.
        // Otherwise the text would be blank.
        findViewById<TextViewApp>(R.id.city_juli_text).visibility = if ((info.distance >= 0.01) ||
            (!info.userInfo.address.isNullOrEmpty() ||
                    !info.userInfo.localCity.isNullOrEmpty())
        ) View.VISIBLE else View.GONE

        // A nonzero vehicleAgency wins over isAlongWayNode. When both are 0 the label is empty,
        // and the next statement hides it.
        findViewById<TextViewApp>(R.id.duantu_changtu_tip_text).text =
            if (info.vehicleAgency != 0) "整车待雇" else if (info.isAlongWayNode != 0) "顺风车" else ""



        findViewById<TextViewApp>(R.id.duantu_changtu_tip_text).visibility =
            if (findViewById<TextViewApp>(R.id.duantu_changtu_tip_text).text.isNullOrEmpty()) View.GONE else View.VISIBLE


        findViewById<TextViewApp>(R.id.chepaihao_text).text =
            info.licensePlateNumber//车牌号

        findViewById<TextViewApp>(R.id.content_tip_text).text = info.businessIntro//备注

        // The selected state mirrors isCollect. The same view is passed to requestCollectContent
        // together with the type code 4 and the listing id.
        findViewById<TextViewApp>(R.id.collect_text_item).isSelected =
            info.isCollect != 0

        findViewById<TextViewApp>(R.id.collect_text_item).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestCollectContent(
                mContext,
                this@ChezhaohuoInfoActivity,
                info,
                4,
                info.id,
                findViewById<TextViewApp>(R.id.collect_text_item),
                ""
            )
        }

        // Chat is opened with the publisher's nickname and id, the "c_" string, the whole listing
        // and the type code 4.
        findViewById<TextViewApp>(R.id.zaixiangoutong).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ChatActivity.newInstance(
                mContext,
                info.userInfo.nickname,
                info.userInfo.userId.toString(),
                "c_",
                info,
                4
            )
        }

        // Dialing happens only from the dialog's onConfirmClick, using the publisher's account
        // value as the number.
        findViewById<TextViewApp>(R.id.dianhualianxi).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            val dialog = AppTipDialogFragment.newInstance(
                "确定拨打用户联系电话？", "电话联系", R.color.main_color, true, true, "拨打"
            )
            dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    AppUtil.callPhoneToActivity(mContext, info.userInfo.account)
                }
            })
            dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)

        }

        //信息
        mList.clear()
        // Titles and contents are paired by index, so both arrays must keep the same length of
        // three. A missing volume, head count or tonnage is shown as "--". mList is cleared first
        // so repeated loads do not append duplicates.
        val arrayTitle = arrayOf("可拉体积(立方米)", "随车人数(人)", "可拉吨位(千克)")
        val arrayContent = arrayOfNulls<String>(3).apply {
            this[0] = if (info.volume.isNullOrEmpty()) "--" else info.volume
            this[1] = if (info.numberPeopleBoard.isNullOrEmpty()) "--" else info.numberPeopleBoard
            this[2] = if (info.tonnage.isNullOrEmpty()) "--" else info.tonnage
        }
        for (index in arrayTitle.indices) {
            val item = DataInfoBean()
            item.title = arrayTitle[index]
            item.content = arrayContent[index]
            mList.add(item)
        }
        //刷新适配器
        mAdapter?.notifyDataSetChanged()


        // The channel block is shown only to the publisher, when the ids match or isSameUser is
        // set. Even then it needs at least one of channel name, phone or photo, and it is filled
        // via setData with type code 4.
        if (info.userInfo.userId != getUserId(mContext) && !info.userInfo.isSameUser) {
            findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility =
                View.GONE
        } else {
            if (info.channelName.isNullOrEmpty() &&
                info.channelPhone.isNullOrEmpty() &&
                info.channelPhoto.isNullOrEmpty()
            ) {
                findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility =
                    View.GONE
            } else {
                findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility =
                    View.VISIBLE
                findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).setData(
                    mContext,
                    info,
                    4
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Shared by reference with the grid adapter. Edits must be followed by notifyDataSetChanged to
     * reach the screen.
     */
    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Nested scrolling is off so the grid scrolls with the outer page. With 3 columns, the
        // three info cells form a single row.
        recyclerView.setNestedScrollingEnabled(false)

        val mAdapter = object :
            BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_maizuche_tip_text, list) {
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                if (holder is MainViewHolder) {

                    holder.itemView.apply {
                        val itemInfo = list[position]
                        findViewById<TextViewApp>(R.id.title_tip_text).text =
                            itemInfo.title
                        findViewById<TextViewApp>(R.id.content_tip_text).text =
                            itemInfo.content
                    }
                }
            }

        }
        val manager = GridLayoutManager(mContext, 3).apply {
            orientation = RecyclerView.VERTICAL
        }
        // A change duration of 0 removes the crossfade when items are rebound after
        // notifyDataSetChanged.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


    /**
     * Each waypoint row hides its "途经：" title and shows area plus address, with nulls treated as
     * empty. Rows are selected when arrived or current, and only the current row gets the nr_jl
     * icon on the left.
     */
    private fun initMainTujingRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<TujingAddressInfo>
    ): BaseRecyclerAdapter<TujingAddressInfo> {
        // With clipToPadding off, rows draw into the RecyclerView's padding instead of being
        // clipped at it.
        recyclerView.clipToPadding = false
        recyclerView.setNestedScrollingEnabled(false)
        val mAdapter = object :
            BaseRecyclerAdapter<TujingAddressInfo>(
                R.layout.fabu_item_chezhaohuo_list_tujing_item,
                list
            ) {
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        val itemInfo = list[position]
                        findViewById<TextViewApp>(R.id.tujing_title_tip_text).text =
                            "途经："
                        findViewById<TextViewApp>(R.id.tujing_title_tip_text).visibility =
                            View.GONE
                        findViewById<TextViewApp>(R.id.tujing_content_tip_text).text =
                            "${itemInfo.area ?: ""}${itemInfo.address ?: ""}"
                        findViewById<TextViewApp>(R.id.tujing_content_tip_text).isSelected =
                            itemInfo.isArrive != 0 || itemInfo.isCurrentAddr != 0
                        if (itemInfo.isCurrentAddr != 0) {
                            findViewById<TextViewApp>(R.id.tujing_content_tip_text).setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.nr_jl, 0, 0, 0
                            )
                        } else {
                            // The icon is cleared explicitly because a recycled row may still hold
                            // the drawable from a previous current waypoint.
                            findViewById<TextViewApp>(R.id.tujing_content_tip_text).setCompoundDrawablesWithIntrinsicBounds(
                                0, 0, 0, 0
                            )
                        }

                    }
                }
            }

        }
        // ScrollLinearLayoutManager stacks waypoints vertically, one row per item, in list order.
        val manager = ScrollLinearLayoutManager(mContext).apply {
            orientation = RecyclerView.VERTICAL
        }

        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
}
