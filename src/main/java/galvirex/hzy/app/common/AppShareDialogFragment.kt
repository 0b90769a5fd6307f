/*
 * A share dialog that shows a grid of share targets (WeChat and Moments) and, when a friend list
 * is supplied, a horizontal row of friends. newInstance puts entryType, spanCount and isCancel
 * into the arguments, and sends the DataInfoBean and the friend list as a sticky ShareInfoEvent,
 * which eventInfo copies into fields. initView reads mListFriend, so that event must have reached
 * eventInfo before initView runs, or the friend row is not built; onStart then removes all sticky
 * events. A tap on a target goes to clickItem, which fills in defaults for empty texts, rebuilds
 * them from info for the car-insurance entry type, and then shares, copies or forwards by the
 * target's type code.
 */
package galvirex.hzy.app.common

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ShareBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.shareContent
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.R
import galvirex.hzy.app.mine.UserInfoActivity

//entryType 0=普通分享, 1=视频, 2=车险
class AppShareDialogFragment : BaseDialogFragment() {
    /**
     * Carries the data object and the friend list through EventBus instead of the arguments
     * Bundle.
     */
    class ShareInfoEvent {
        var info: DataInfoBean? = null
        var mListFriend: ArrayList<PersonInfoBean>? = null
    }

    /**
     * Only ENTRY_TYPE_CHEXIAN changes behaviour, in clickItem; the other entry types keep the
     * default texts.
     */
    companion object {
        const val ENTRY_TYPE_SHARE_NORMAL = 0
        const val ENTRY_TYPE_VOD = 1 //视频
        const val ENTRY_TYPE_CHEXIAN = 2//车险

        /**
         * info 不为空时，info 与好友列表通过粘性事件传给弹窗
         */
        fun newInstance(entryType: Int, info: DataInfoBean?, listFriend: ArrayList<PersonInfoBean>? = null, spanCount: Int = 2, isCancel: Boolean = true) = with(AppShareDialogFragment()) {
            // No event is posted when info is null, so a friend list passed without info is
            // dropped and the friend row is not shown.
            if (info != null) {
                val event = ShareInfoEvent()
                event.info = info
                event.mListFriend = listFriend
                EventBusUtil.postSticky(event)
            }
            arguments = Bundle().apply {
                putBoolean("isCancel", isCancel)
                putInt("entryType", entryType)
                putInt("spanCount", spanCount)
            }
            this
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_share_app
    }


    //-----view-----
    private var spanCount = 2
    /**
     * These defaults apply only when there are no arguments; onCreate replaces them.
     */
    private var isCancel = true
    private var entryType = 0

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // newInstance always writes all three keys, so the missing-key defaults of getInt and
            // getBoolean (0 and false) only apply if the fragment is built another way.
            spanCount = bundle.getInt("spanCount")
            entryType = bundle.getInt("entryType")
            isCancel = bundle.getBoolean("isCancel")
        }
    }

    /**
     * An empty string in these four fields means "use the default"; clickItem writes the defaults
     * back, so they persist for later taps.
     */
    private var titleText = ""
    private var htmlUrl = ""
    private var imageUrl = ""
    private var contentText = ""
    private var info: DataInfoBean? = null
    private var mAdapter: BaseRecyclerAdapter<ShareBean>? = null
    private var mAdapterFriend: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var mListFriend: ArrayList<PersonInfoBean>? = null

    //@params html为空使用默认链接，title为空使用默认app name ,text 为空使用默认 app name
    fun setShareHtml(htmlUrl: String?, titleText: String?, contentText: String?, imageUrl: String?) {
        // A null becomes an empty string, which clickItem then treats as missing.
        this.htmlUrl = htmlUrl ?: ""
        this.titleText = titleText ?: ""
        this.contentText = contentText ?: ""
        this.imageUrl = imageUrl ?: ""
    }

    /**
     * Because the subscription is sticky, an event posted before this fragment subscribes is still
     * delivered, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ShareInfoEvent) {
        info = event.info
        mListFriend = event.mListFriend
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the view exists, then builds the root layout and loads data only when
        // the page is visible and isInitRoot() reports false.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        // isCancel controls both outside taps and the back key, so a non-cancelable dialog can
        // only be closed from its own buttons or items.
        dialog!!.setCanceledOnTouchOutside(isCancel)
        //设置 keyback 空事件
        dialog!!.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        mView.findViewById<ImageButton>(R.id.cancel_img).setOnClickListener { view -> dismiss() }
        mView.findViewById<TextViewApp>(R.id.cancel_text_share).setOnClickListener { view -> dismiss() }
        // The list is cleared first so that running initView again does not duplicate the targets.
        mList.clear()
        mList.addAll(getShareData())
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        if (mListFriend != null) {
            mAdapterFriend = initMainFriendRecyclerAdapter(mView.findViewById(R.id.recycler_view_friend), mListFriend!!)
        }
    }

    private val mList = ArrayList<ShareBean>()

    /**
     * The type codes here (3 = WeChat, 2 = Moments) are the values matched by the when block in
     * clickItem.
     */
    private fun getShareData(): ArrayList<ShareBean> {
        val list = ArrayList<ShareBean>()
        list.add(ShareBean().apply {
            type = 3
            imgResource = R.drawable.fenxiang_wx
            text = "微信"
        })
        list.add(ShareBean().apply {
            type = 2
            imgResource = R.drawable.fenxaing_pyq
            text = "朋友圈"
        })
        return list
    }


    override fun onStart() {
        // This clears every sticky event, not only ShareInfoEvent, so the data is taken once;
        // fields already set by eventInfo keep their values.
        EventBusUtil.removeAllSticky()
        super.onStart()
        //设置dialog的显示高度 --等于布局高度
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        super.retry()
    }


    //-----点击事件-----
    private fun clickItem(type: Int) {
        if (titleText.isEmpty()) {
            titleText = getString(R.string.app_name)
        }
        if (contentText.isEmpty()) {
            contentText = getString(R.string.app_name)
        }
        if (htmlUrl.isEmpty()) {
            // The default link is a format string filled with the share page path and the current
            // user id.
            htmlUrl = getString(R.string.url_base_format_id_only, getString(R.string.share_html), getUserId(mContext).toString())
        }
        when (entryType) {
            // For car insurance, the title, content, image and link are all rebuilt from info; if
            // info is null the defaults above are kept.
            ENTRY_TYPE_CHEXIAN -> {
                val di = this.info
                if (di != null) {
                    titleText = "车险抢单"
                    // s1 starts empty, so it always ends up as the single plate line, with an
                    // empty value when carId is null.
                    var s1 = ""
                    if (s1.isEmpty()) {
                        s1 += "车牌号：${di.carId ?: ""}"
                    } else {
                        s1 += "\n车牌号：${di.carId ?: ""}"
                    }
                    var s2 = ""
                    // Each vehicle type adds one line; for types A and B, s2 becomes
                    // "车辆类型：A\n车辆类型：B".
                    di.vehicleTypeList.map {
                        if (s2.isEmpty()) {
                            s2 += "车辆类型：${it.name ?: ""}"
                        } else {
                            s2 += "\n车辆类型：${it.name ?: ""}"
                        }
                    }
                    // With carId "X1" and one type "SUV", the content is "车牌号：X1\n车辆类型：SUV"; an
                    // empty type list leaves a trailing newline after the plate line.
                    contentText = if (s1.isNotEmpty()) "$s1\n$s2" else s2
                    // The image source is the first non-empty of drivingFront, drivingLicense and
                    // insuredCertificate.
                    var s3 = di.drivingFront
                    if (s3.isNullOrEmpty()) {
                        s3 = di.drivingLicense
                        if (s3.isNullOrEmpty()) {
                            s3 = di.insuredCertificate
                        }
                    }
                    val list = AppUtil.getPhotoRealList(s3)
                    // Only the first photo is used; if the list is empty, imageUrl keeps the value
                    // set earlier.
                    if (list.isNotEmpty()) {
                        imageUrl = list[0]
                    }
                    // The link carries both the record id and the current user id.
                    htmlUrl = getString(R.string.url_base_format_chexian_qiangdan, getString(R.string.chexian_html), di.id.toString(), getUserId(mContext).toString())
                }
            }
        }
        when (type) {
        //微信
            3 -> {
                mContext.shareContent(SHARE_MEDIA.WEIXIN, htmlUrl, titleText, contentText, imageUrl)
                dismiss()
            }
        //朋友圈
            2 -> {
                // This branch passes contentText before titleText, the reverse of the order used
                // by the other share branches.
                mContext.shareContent(SHARE_MEDIA.WEIXIN_CIRCLE, htmlUrl, contentText, titleText, imageUrl)
                dismiss()
            }
        //qq
            4 -> {
                mContext.shareContent(SHARE_MEDIA.QQ, htmlUrl, titleText, contentText, imageUrl)
                dismiss()
            }
        //空间
            5 -> {
                mContext.shareContent(SHARE_MEDIA.QZONE, htmlUrl, titleText, contentText, imageUrl)
                dismiss()
            }
        //微博
            6 -> {
                mContext.shareContent(SHARE_MEDIA.SINA, htmlUrl, titleText, contentText, imageUrl)
                dismiss()
            }
        //链接
            8 -> {
                // Copies the link to the clipboard with a confirmation message instead of opening
                // a share target.
                AppUtil.copy(mContext, htmlUrl, "已复制")
                dismiss()
            }
            else -> {
                // Unknown type codes go to the dismiss listener together with info, only when info
                // is set; the dialog closes in every case.
                if (info != null) {
                    mOnDismissListener?.onConfirmClick(type, info as BaseDataBean)
                }
                dismiss()
            }
        }

    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<ShareBean>): BaseRecyclerAdapter<ShareBean> {
        val mAdapter = object : BaseRecyclerAdapter<ShareBean>(R.layout.common_item_share_app, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(mHolder: RecyclerView.ViewHolder, position: Int) {
                if (mHolder is MainViewHolder) {
                    val info = list[position]
                    val itemView = mHolder.itemView
                    itemView.findViewById<ImageView>(R.id.image_share).setBackgroundResource(info.imgResource)
                    itemView.findViewById<TextViewApp>(R.id.text_share).setText(info.text)
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, mHolder: RecyclerView.ViewHolder) {
                // isFastClick drops taps that come too quickly after the previous one, so one
                // target is not shared twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                val info = list[position]
                clickItem(info.type)
            }
        })
        // A grid with spanCount columns; the cast works because GridLayoutManager extends
        // LinearLayoutManager, which holds the orientation property.
        val mLayoutManager = GridLayoutManager(mContext, spanCount)
        (mLayoutManager as LinearLayoutManager).orientation = LinearLayoutManager.VERTICAL
        // A change duration of 0 makes item updates redraw at once, without the change animation.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun initMainFriendRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.common_item_share_friend, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(mHolder: RecyclerView.ViewHolder, position: Int) {
                if (mHolder is MainViewHolder) {
                    val info = list[position]
                    val itemView = mHolder.itemView
                    // A nonzero isShowMoreFriend marks a "more" placeholder, which gets a fixed
                    // icon and label; the return skips the normal avatar binding.
                    if (info.isShowMoreFriend != 0) {
                        itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).setHeadIcon(R.drawable.sy_tc_fx_gdhy)
                        itemView.findViewById<TextViewApp>(R.id.name_text).setText("更多")
                        return
                    }
                    itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).setHeadIcon(info.headIcon)
                    itemView.findViewById<TextViewApp>(R.id.name_text).setText(info.nickname)
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, mHolder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val info = list[position]
                // The placeholder only shows a toast, while a real friend opens that user's
                // profile; the dialog closes in both cases.
                if (info.isShowMoreFriend != 0) {
                    mContext.showToast("查看更多好友")
                } else {
                    //跳转到好友资料
                    UserInfoActivity.newInstance(mContext, info.userId)
                }
                dismiss()
            }
        })
        // The friends are shown as a single horizontal scrolling row.
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


    //-----业务方法-----
    private fun initData() {
    }
}
