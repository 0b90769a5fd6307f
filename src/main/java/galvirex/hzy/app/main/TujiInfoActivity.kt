/*
 * Shows a record's photo fields as titled sections, each a three-column grid of rounded thumbnails
 * that open a full-screen preview when tapped. Callers use newInstance, which posts the record as
 * a sticky EventBus event and starts the activity with title, entryType and isQudao extras.
 * eventInfo stores the record, and onStart then clears every sticky event. initView builds the
 * outer list and calls requestData, which turns the stored record into one entry per non-empty
 * photo field. Each outer row builds its own inner grid adapter over the parsed photo list when it
 * is bound.
 */
package galvirex.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.imagepick.ImageInfo

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity

/**
 * 描述：图集详情
 */
class TujiInfoActivity : AppBaseActivity() {

    /**
     * 实体类型
     */
    private var entryType = 0
    /**
     * 参数：
     * true 只显示渠道照片
     * false 按实体类型显示
     */
    private var isQudao = false
    /**
     * Record whose photo fields fill the list. It stays null when no sticky event reached this
     * instance, and then the screen shows only the empty view.
     */
    private var info: DataInfoBean? = null
    /**
     * 标题
     */
    private var title: String = ""

    override fun getLayoutId(): Int = R.layout.main_activity_tuji_info

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    /**
     * Sticky delivery on the main thread only stores the record and does not rebuild the list, so
     * an event arriving after initView is not shown until requestData runs again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TujiInfoEvent) {
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // removeAllSticky drops all sticky events, not only TujiInfoEvent, so the record must
        // already have reached eventInfo by now. A later launch without a new post receives
        // nothing.
        EventBusUtil.removeAllSticky()
    }

    /**
     * Extras are read before super.onCreate, so the fields are already set if base-class setup
     * calls initView. Missing int and boolean extras fall back to the current field values, 0 and
     * false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        entryType = intent.getIntExtra("entryType", entryType)
        isQudao = intent.getBooleanExtra("isQudao", isQudao)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hand the info on to the instance that replaces this one when it is recreated.
        if (isChangingConfigurations) info?.let { EventBusUtil.postSticky(TujiInfoEvent().apply { this.info = it }) }
    }

    /**
     * The header title and the adapter must exist before initData, because initViewData notifies
     * mAdapter and the empty view uses title.
     */
    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        mAdapter = initMainRecyclerAdapter(findViewById(R.id.recycler_view), mList)
        initData()
    }

    private fun initData() {
        requestData()
    }

    /**
     * Without a record, the no-album empty view appears only while mList is still empty, so rows
     * already shown are kept.
     */
    private fun requestData() {
        info?.let {
            initViewData(it)
        } ?: let {
            if (mList.isEmpty()) showEmptyNoDataView("暂无图集")
        }
    }

    /**
     * Rebuilds mList from scratch, and the order of the adds is the order of the sections on
     * screen. Each section is added only when its source string is non-empty. isQudao overrides
     * entryType entirely. An entryType with no branch, such as 3 or 9, leaves the list empty and
     * shows the empty view. Example: entryType 1 with productIntroPhoto "a,b" and an empty
     * priceListPhoto gives a single product-introduction section.
     */
    private fun initViewData(info: DataInfoBean) {
        mList.clear()
        if (isQudao) {
            //渠道照片
            if (!info.channelPhoto.isNullOrEmpty()) {
                mList.add(DataInfoBean().apply {
                    title = "渠道照片"
                    photo = info.channelPhoto
                })
            }
        } else {
            when (entryType) {
                // Types 0 and 1 read the same two fields. Only the title of the second section
                // differs between them.
                0 -> {
                    //产品介绍
                    if (!info.productIntroPhoto.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "产品介绍"
                            photo = info.productIntroPhoto
                        })
                    }
                    //价格表
                    if (!info.priceListPhoto.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "验车照模板"
                            photo = info.priceListPhoto
                        })
                    }
                }
                1 -> {
                    //产品介绍
                    if (!info.productIntroPhoto.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "产品介绍"
                            photo = info.productIntroPhoto
                        })
                    }
                    //价格表
                    if (!info.priceListPhoto.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "价格表"
                            photo = info.priceListPhoto
                        })
                    }
                }
                2 -> {
                    //新车出厂配置表宣传册
                    if (!info.vehicleFactoryConfigurationAtlas.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "新车出厂配置表宣传册"
                            photo = info.vehicleFactoryConfigurationAtlas
                        })
                    }
                    //车辆外形图册
                    if (!info.vehicleAppearanceAtlas.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "车辆图片"
                            photo = info.vehicleAppearanceAtlas
                        })
                    }
                    //车辆发动机底盘号图册
                    if (!info.vehicleEngineLicense.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "车辆机舱底盘图片"
                            photo = info.vehicleEngineLicense
                        })
                    }
                    //车辆中控图册
                    if (!info.vehicleCentralControlAtlas.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "车辆中控图片"
                            photo = info.vehicleCentralControlAtlas
                        })
                    }
                    //车辆瑕疵照片
                    if (!info.vehicleFlawAtlas.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "车辆瑕疵图片"
                            photo = info.vehicleFlawAtlas
                        })
                    }
                }
                4 -> {
                    //人车合影
                    if (!info.peopleCarsAtlas.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "人车合影"
                            photo = info.peopleCarsAtlas
                        })
                    }
                }
                5 -> {
                    //业务介绍
                    if (!info.businessIntroAtlas.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "业务介绍"
                            photo = info.businessIntroAtlas
                        })
                    }
                    //价格表
                    if (!info.priceListPhoto.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "价格表"
                            photo = info.priceListPhoto
                        })
                    }
                }
                6 -> {
                    //企业图片介绍
                    if (!info.enterpriseIntroAtlas.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "企业图片介绍"
                            photo = info.enterpriseIntroAtlas
                        })
                    }
                }
                7 -> {
                    //图片证据
                    if (!info.evidencePhoto.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "图片证据"
                            photo = info.evidencePhoto
                        })
                    }
                }
                8 -> {
                    //图片介绍
                    if (!info.photo.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "图片介绍"
                            photo = info.photo
                        })
                    }
                }
                13 -> {
                    //车主证件
                    if (!info.carCertificate.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "车主证件"
                            photo = info.carCertificate
                        })
                    }
                    //投保人资料
                    if (!info.insureCertificate.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "投保人资料"
                            photo = info.insureCertificate
                        })
                    }
                    //被保险人资料
                    if (!info.insuredCertificate.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "被保险人资料"
                            photo = info.insuredCertificate
                        })
                    }
                    //行驶证照片
                    if (!info.drivingLicense.isNullOrEmpty() || !info.drivingFront.isNullOrEmpty() || !info.drivingBack.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "行驶证"
                            if (!info.drivingLicense.isNullOrEmpty())
                                photo = info.drivingLicense
                            if (!info.drivingFront.isNullOrEmpty()) {
                                photo = if (photo.isNullOrEmpty()) info.drivingFront else "$photo,${info.drivingFront}"
                            }
                            if (!info.drivingBack.isNullOrEmpty()) {
                                photo = if (photo.isNullOrEmpty()) info.drivingBack else "$photo,${info.drivingBack}"
                            }
                        })
                    }
                    //其他资料类型
                    if (!info.otherCertificate.isNullOrEmpty()) {
                        mList.add(DataInfoBean().apply {
                            title = "其他资料"
                            photo = info.otherCertificate
                        })
                    }
                }
                else -> {}
            }
        }
        // The adapter holds the same mList reference, so a full notify after the clear and adds is
        // enough to redraw it.
        mAdapter?.notifyDataSetChanged()
        // The empty message is built from the screen title passed in by the caller.
        if (mList.isEmpty()) showEmptyNoDataView("暂无" + title)
    }

    override fun onResume() {
        super.onResume()
    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Shared by reference with the outer adapter. Mutate this list in place rather than
     * reassigning it, or the adapter keeps showing the old contents.
     */
    private val mList = ArrayList<DataInfoBean>()
    /**
     * One row per section. Each bind sets the section title and creates a fresh photo-grid adapter
     * on that row's nested RecyclerView from AppUtil.getPhotoRealList(bean.photo).
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_tuji_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.findViewById<TextViewApp>(R.id.title_tip_text).text = bean.title
                    initMainPhotoRecyclerAdapter(itemView.findViewById(R.id.recycler_view_photo), AppUtil.getPhotoRealList(bean.photo))
                }
            }
        }
        // Setting changeDuration to 0 turns off the change animation. It is done inside apply only
        // for its effect on recyclerView, and the layout manager itself is unchanged by it.
        recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false).apply { recyclerView.itemAnimator?.changeDuration = 0 }
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * listView中使用，网格布局需求
     */
    internal fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<String>): BaseRecyclerAdapter<String> {
        // The grid does not scroll on its own, so scrolling stays with the outer list.
        // clipToPadding false lets items draw into the side padding.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(10f)
        recyclerView.setPadding(padding, 0, padding, 0)
        val length = 3
        // Cell size comes from screen width minus both side paddings, split across three columns.
        // Example: a 1080 px display where 10 dp is 30 px gives (1080 - 60) / 3 = 340 px wide and
        // 340 / 1.40 = 242.86, truncated to 242 px tall.
        val itemW = (AppUtil.getDisplayW() - padding * 2) / length
        val itemH = (itemW / 1.40).toInt()
        val mRound = AppUtil.dp2px(6f)
        val adapter = object : BaseRecyclerAdapter<String>(R.layout.common_item_photo_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.findViewById<FrameLayout>(R.id.image_root_layout).run {
                        viewSetLayoutParamsWh(this, itemW, itemH)
                        // An empty URL string shows the default placeholder with the same corner
                        // radius instead of loading nothing.
                        if (bean.isNotEmpty()) itemView.findViewById<ImageView>(R.id.image).setImageURLRound(bean, mRound) else itemView.findViewById<ImageView>(R.id.image).setImageURLRound(R.drawable.default_placeholder, mRound)
                    }
                    // The video tip icon is hidden for every item here.
                    itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE
                    // Fast repeat taps are ignored. Otherwise an ImageInfo is built for every URL
                    // in this section, each measured against the tapped ImageView, and the preview
                    // opens at the tapped position.
                    itemView.findViewById<ImageView>(R.id.image).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        val imageList = ArrayList<ImageInfo>()
                        for (item: String in list) {
                            val info = getImageInfo(mContext, item, itemView.findViewById(R.id.image))
                            imageList.add(info)
                        }
                        startPreviewImageActivity(mContext, imageList, position)
                    }
                }
            }
        }
        recyclerView.layoutManager = GridLayoutManager(mContext, length, GridLayoutManager.VERTICAL, false).apply { recyclerView.itemAnimator?.changeDuration = 0 }
        recyclerView.adapter = adapter
        return adapter
    }

    companion object {
        /**
         * Posts the record as a sticky event only when it is non-null, so a null record opens a
         * screen showing only the empty view. The extra keys must match the ones read in onCreate.
         */
        fun newInstance(mContext: Context, entryType: Int, info: DataInfoBean?, title: String, isQudao: Boolean = false) {
            info?.let {
                EventBusUtil.postSticky(TujiInfoEvent().apply {
                    this.info = info
                })
            }
            mContext.startActivity(Intent(mContext, TujiInfoActivity::class.java).putExtra("title", title).putExtra("isQudao", isQudao).putExtra("entryType", entryType))
        }
    }

    /**
     * Carrier for the record between the caller, or a recreated instance, and eventInfo.
     */
    class TujiInfoEvent {
        var info: DataInfoBean? = null
    }
}
