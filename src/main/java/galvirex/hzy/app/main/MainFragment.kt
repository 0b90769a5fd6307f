/*
 * Builds a screen that lists nine fixed entry types as a vertical list of image rows, and opens a
 * different activity depending on which row is tapped. The fragment reads an entry type from its
 * arguments, creates its root layout once it is visible, and sets up a pull-to-refresh list with
 * one adapter. The list backing that adapter is shared with requestData, which refills it and asks
 * the adapter to redraw. Each tapped row's stored type is matched against the type constants to
 * choose the activity to start.
 */
package galvirex.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import galvirex.hzy.app.R

class MainFragment : BaseFragment() {
    /**
     * Filled in onCreate from the "entryType" argument that newInstance writes, and stays 0 when
     * the fragment has no arguments.
     */
    private var entryType: Int = 0
    /**
     * These values, 1 to 9, are stored on each list item by requestData and compared in the click
     * handler's when block, so each must stay distinct.
     */
    private val typeGoumaichexian = 1
    private val typeQitabaoxian = 2
    private val typeMaichezuche = 3
    private val typeSijiqiuzhi = 4
    private val typeWoyaoguche = 5
    private val typeCheguanyewu = 6
    private val typeWeixiujiuyuan = 7
    private val typeShixinrenyuan = 8
    private val typeChanpinshenghuo = 9

    /**
     * Stays null until initView runs, so requestData only fills the list, without a redraw, if it
     * is called before then.
     */
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * The adapter is built on this same list instance, so clearing or adding here changes what the
     * adapter shows once it is notified.
     */
    private val mListKind = ArrayList<KindInfoBean>()

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built here only if the fragment is already visible, and otherwise
        // setUserVisibleHint builds it when the fragment becomes visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists, so nothing is built until
        // isInitView is set.
        if (!isInitView) {
            return
        }
        // The !isInitRoot check keeps a second visibility change from building the root again.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun initView(mView: View) {
        val viewStatus = mView.findViewById<View>(R.id.view_temp_main)
        viewSetLayoutParamsMarginLinear(viewStatus, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        ViewUtil.initSrlRecycler(srl, recyclerView, false, false)
        // A pull-to-refresh rebuilds the same nine items through requestData.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                requestData()
            }
        })
        mAdapterKind = initMainKindRecyclerAdapter(mView.findViewById(R.id.recycler_view), mListKind)
    }

    override fun initData() {
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    private fun requestData() {
        // Clearing first means each refresh leaves exactly nine items, not a growing list of
        // repeats.
        mListKind.clear()
        // Entry types and their icons, matched by index
        val typeArr = arrayOf(typeChanpinshenghuo, typeGoumaichexian, typeQitabaoxian, typeMaichezuche, typeSijiqiuzhi, typeWoyaoguche, typeCheguanyewu, typeWeixiujiuyuan, typeShixinrenyuan)
        // The loop is bounded by typeArr.size, so resourceArr must have at least as many entries;
        // for example, index 0 pairs type 9 with sy_shfw.
        val resourceArr = arrayOf(R.drawable.sy_shfw, R.drawable.xxfb_cxqd, R.drawable.sy_qtbx, R.drawable.sy_mczc, R.drawable.sy_sjqz, R.drawable.sy_wygc, R.drawable.sy_cgyw, R.drawable.sy_wxjy, R.drawable.sy_sxry)
        for (i in 0..typeArr.size - 1) {
            val KindBean = KindInfoBean()
            KindBean.type = typeArr[i]
            KindBean.imgResources = resourceArr[i]
            mListKind.add(KindBean)
        }
        mAdapterKind?.notifyDataSetChanged()
    }

    private fun initMainKindRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        // The same dp value pads the top and bottom, and with clipToPadding off, rows can scroll
        // through that padded area.
        var padding = AppUtil.dp2px(8F)
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, padding, 0, padding)

        val adapter = object :
            BaseRecyclerAdapter<KindInfoBean>(R.layout.main_item_xxcx_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                val MyViewHolder = MainViewHolder(view)
                return MyViewHolder
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Reads from the captured list, which is mListKind, so the position lines up
                    // with the order built in requestData.
                    val info = list[position]
                    itemView.findViewById<ImageView>(R.id.xxcx_img_tip).setBackgroundResource(info.imgResources)
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(
                position: Int,
                holder: RecyclerView.ViewHolder
            ) {
                // A tap is dropped when AppUtil.isFastClick() returns true.
                if (AppUtil.isFastClick()) return
                val kindBean = list[position]
                // A type with no branch here does nothing, so any new type constant also needs its
                // own branch.
                when (kindBean.type) {
                    typeGoumaichexian -> {
                        ChaxunChexianActivity.newInstance(mContext)
                    }
                    typeQitabaoxian -> {
                        ChaxunQitabxActivity.newInstance(mContext)
                    }
                    typeMaichezuche -> {
                        ChaxunMaichezucheActivity.newInstance(mContext, 4)
                    }
                    typeSijiqiuzhi -> {
                        ChaxunSijizhaopinActivity.newInstance(mContext)
                    }
                    typeWoyaoguche -> {
                        ChaxunChezhaohuoActivity.newInstance(mContext, 1)
                    }
                    typeCheguanyewu -> {
                        ChaxunCheguanyewuActivity.newInstance(mContext)
                    }
                    typeWeixiujiuyuan -> {
                        ChaxunWeixiujiuyActivity.newInstance(mContext)
                    }
                    typeShixinrenyuan -> {
                        ChaxunShixinryActivity.newInstance(mContext)
                    }
                    typeChanpinshenghuo -> {
                        ChaxunChanpinshActivity.newInstance(mContext, 1)
                    }
                }
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // The !! throws if the RecyclerView has no item animator at this point.
        itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    companion object {
        /**
         * Writes entryType under the same "entryType" key that onCreate reads, with 0 when no
         * value is given.
         */
        fun newInstance(entryType: Int = 0): MainFragment {
            val fragment = MainFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
