/*
 * Builds a tabbed category screen. initViewpager fills mList with eleven child fragments, with
 * matching titles and icons, and hands them to a FragmentAdapter on the view pager. It then links
 * the XTabLayout and gives every tab a custom icon-and-text view. The root layout is built only
 * once isUserVisible() is true, either in onCreateView or later in setUserVisibleHint, and
 * isInitRoot guards the methods that need it. Each time the fragment becomes visible it resumes
 * the visible VideoPlayFragment children and asks a hosting MainActivity for location.
 */
package galvirex.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.NoSlideViewPager
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.FabuGoumaiChexianFragment
import galvirex.hzy.app.video.VideoPlayFragment

class MainTabFragment : BaseFragment() {

    /**
     * 最后的桉位
     */
    private var lastPosition = 0
    /**
     * Copied from the "entryType" argument in onCreate, and stays 0 when no arguments were set;
     * the loop in initViewpager declares a local entryType that shadows this field there.
     */
    private var entryType: Int = 0
    /**
     * Assigned only in initViewpager; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: FragmentAdapter

    /**
     * Cleared by the first onResume whether or not the root is built yet, so it is true only until
     * that first call.
     */
    private var isFirstResume = true

    /**
     * Child pages in tab order; the page at index i must line up with the title and icon at index
     * i collected in initViewpager.
     */
    private val mList = ArrayList<BaseFragment>()

    /**
     * Depends on mView being set; the !! throws if this is called before the view exists.
     */
    override fun getEmptyLayout(): View = mView!!.findViewById<LinearLayout>(R.id.root_layout_main_fragment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment that is not visible yet is left without a root here; setUserVisibleHint
        // builds it on first visibility instead.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before isInitView is set are ignored, which leaves the first build to
        // onCreateView.
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            // Builds at most once; later visibility changes go straight to resuming video.
            if (!isInitRoot) {
                initRootLayout()
            }
            // Only VideoPlayFragment children that report themselves visible are resumed, and the
            // safe cast skips the location request when the host is not a MainActivity.
            resumeVideo()
            (mContext as? MainActivity)?.requestLocation()
        }
    }

    private fun resumeVideo() {
        // Without a built root, mList may not be filled yet, so there is nothing to resume.
        if (!isInitRoot) {
            return
        }
        mList.forEach {
            if (it is VideoPlayFragment && it.isUserVisible()) {
                it.resumeVideo()
            }
        }
    }

    override fun initView(mView: View) {
        // Sets margins on the placeholder view; the status-bar height from AppUtil is the second
        // of the four values and the other three are 0.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_main_fragment), 0, AppUtil.getStatusHeight(mContext), 0, 0)
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // An onResume that runs before the root exists still clears isFirstResume, so a later
        // resume is not treated as the first.
        if (!isInitRoot) {
            isFirstResume = false
            return
        }
        if (isFirstResume) {
        }
        isFirstResume = false
    }

    override fun clickBottomRefresh() {
        if (!isInitRoot) {
            return
        }

    }

    /**
     * 初始化mviewpager
     */
    private fun initViewpager() {
        mView!!.findViewById<NoSlideViewPager>(R.id.viewpager_main_fragment).isDisallowSlide = false
        // Clearing first makes a repeat call rebuild the pages instead of appending a second set;
        // the title and icon lists are fresh locals on each call.
        mList.clear()
        //标题列表
        val mTitleList = ArrayList<String>()
        val tabDrawableId = ArrayList<Int>()
        // Each group of parallel arrays (text, drawable, category constant) must keep equal
        // lengths, since the loops index the drawable and category arrays with the text array's
        // index.
        val tabText1 = arrayOf(
                "日常随拍",
                "美食购物",
                "酒店民宿"
        )
        val tabText2 = arrayOf(
                "房屋地产",
                "便民信息"
        )
        val tabText3 = arrayOf(
                "买车租车",
                "找车雇车",
                "其他保险",
                "车管业务",
                "失信人员"
        )
        val drawableImg1 = arrayOf(
                R.drawable.dh_ysyl,
                R.drawable.dh_msgw,
                R.drawable.dh_jdms
        )
        val drawableImg2 = arrayOf(
                R.drawable.dh_fwdc,
                R.drawable.dh_bmxx
        )
        val drawableImg3 = arrayOf(
                R.drawable.dh_mczc,
                R.drawable.dh_zcgc,
                R.drawable.dh_qtbx,
                R.drawable.dh_cgyw,
                R.drawable.dh_sxry
        )
        val entryTypes1 = arrayOf(
                CATEGORY_TYPE_YINGYINYULE,
                CATEGORY_TYPE_MEISHIGOUWU,
                CATEGORY_TYPE_JIUDIANMINSU
        )
        val entryTypes2 = arrayOf(
                CATEGORY_TYPE_FANGWUDICHAN,
                CATEGORY_TYPE_BIANMINXINXI
        )
        val entryTypes3 = arrayOf(
                CATEGORY_TYPE_MAICHEZUCHE,
                CATEGORY_TYPE_ZHAOCHEGUCHE,
                CATEGORY_TYPE_QITABAOXIAN,
                CATEGORY_TYPE_CHEGUANYEWU,
                CATEGORY_TYPE_SHIXINRENYUAN
        )
        // Resulting tab order: indices 0-2 are these video pages, 3 is the car-insurance purchase
        // page, 4-5 are the tabText2 video pages and 6-10 are the tabText3 query pages, 11 in all.
        tabText1.forEachIndexed { index, item ->
            mTitleList.add(item)
            tabDrawableId.add(drawableImg1[index])
            // Each video page gets its category constant and its tab title; the other arguments
            // are the same for every page.
            val fragment = VideoPlayFragment.newInstance(
                    1,
                    false, 0,
                    entryTypes1[index],
                    item
            )
            mList.add(fragment)
        }

        // Added between the first and second loops, so this page sits at index 3 and every later
        // tab moves up by one.
        mTitleList.add("购买车险")
        tabDrawableId.add(R.drawable.dh_cxqd)
        val fragment = FabuGoumaiChexianFragment.newInstance()
        mList.add(fragment)
        tabText2.forEachIndexed { index, item ->
            mTitleList.add(item)
            tabDrawableId.add(drawableImg2[index])
            val fragment = VideoPlayFragment.newInstance(
                    1,
                    false, 0,
                    entryTypes2[index],
                    item
            )

            mList.add(fragment)
        }
        tabText3.forEachIndexed { index, item ->
            mTitleList.add(item)
            tabDrawableId.add(drawableImg3[index])
            val entryType = entryTypes3[index]
            // Each of the five tabText3 constants matches a branch that adds exactly one fragment,
            // which keeps mList the same length as mTitleList; a value that hit an empty branch
            // would add a title and icon with no page and misalign every later tab.
            when (entryType) {
                CATEGORY_TYPE_MAICHEZUCHE -> {
                    mList.add(ChaxunMaichezucheFragment.newInstance(4))
                }

                CATEGORY_TYPE_ZHAOCHEGUCHE -> {
                    mList.add(ChaxuncheZhaohuoFragment.newInstance(1))
                }
                CATEGORY_TYPE_QITABAOXIAN -> {
                    mList.add(ChaxunQitabxFragment.newInstance())
                }
                CATEGORY_TYPE_BIANMINXINXI -> {
                }
                CATEGORY_TYPE_FANGWUDICHAN -> {
                }
                CATEGORY_TYPE_JIUDIANMINSU -> {
                }
                CATEGORY_TYPE_MEISHIGOUWU -> {
                }
                CATEGORY_TYPE_YINGYINYULE -> {
                }
                CATEGORY_TYPE_CHEXIANQUDAO -> {
                    mList.add(ChaxunchexianFragment.newInstance())
                }
                CATEGORY_TYPE_CHEGUANYEWU -> {
                    mList.add(ChaxunCheguanyewuFragment.newInstance())
                }
                CATEGORY_TYPE_SHIXINRENYUAN -> {
                    mList.add(ChaxunShixinryFragment.newInstance())
                }
            }

        }
        // A limit equal to the page count (11) keeps every page alive once created, so pages keep
        // their state when the user switches tabs.
        mView!!.findViewById<NoSlideViewPager>(R.id.viewpager_main_fragment).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, mTitleList)
        mView!!.findViewById<NoSlideViewPager>(R.id.viewpager_main_fragment).adapter = mAdapter
        lastPosition = 0
        // Hidden while it is linked to the pager; the posted block below makes it visible again on
        // a later pass of the message queue.
        mView!!.findViewById<XTabLayout>(R.id.tab_layout_main_fragment).visibility = View.INVISIBLE

        mView!!.findViewById<XTabLayout>(R.id.tab_layout_main_fragment).setupWithViewPager(mView!!.findViewById(R.id.viewpager_main_fragment))

        //显示tab栏后先向右滚动一屏，再滚回原位
        mView!!.findViewById<XTabLayout>(R.id.tab_layout_main_fragment).post {
            mView!!.findViewById<XTabLayout>(R.id.tab_layout_main_fragment).visibility = View.VISIBLE
            // The delays are chained: the scroll to the right starts 600 ms after the strip is
            // shown, and the scroll back starts 1000 ms after that, about 1.6 s in total; both
            // cover one display width from AppUtil.getDisplayW().
            mView!!.findViewById<XTabLayout>(R.id.tab_layout_main_fragment).postDelayed({
                val distance = AppUtil.getDisplayW()
                mView!!.findViewById<XTabLayout>(R.id.tab_layout_main_fragment).smoothScrollBy(distance, 0)//增加
                mView!!.findViewById<XTabLayout>(R.id.tab_layout_main_fragment).postDelayed({
                    mView!!.findViewById<XTabLayout>(R.id.tab_layout_main_fragment).smoothScrollBy(-distance, 0)//恢复
                }, 1000)
            }, 600)
        }

        //设置tab的自定义view
        for (i in 0 until mList.size) {
            // Stops at the first missing tab rather than failing, so if there are fewer tabs than
            // pages, the remaining tabs keep their default views.
            val tab = mView!!.findViewById<XTabLayout>(R.id.tab_layout_main_fragment).getTabAt(i)
                    ?: break
            val view = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_text_tab, null)
            tab.customView = view
            view.findViewById<ImageView>(R.id.tab_img).visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.tab_img).setImageResource(tabDrawableId[i])
            view.findViewById<TextViewApp>(R.id.tab_text).text = mTitleList[i]
            view.findViewById<TextViewApp>(R.id.tab_text).isBoldBySelected = true
            // lastPosition was reset to 0 above, so only the first tab starts selected.
            view.isSelected = i == lastPosition
        }

    }

    override fun getLayoutId() = R.layout.main_fragment_main_tab

    /**
     * Each category constant after the second is the one before it plus 1, giving 1 to 11 in
     * declaration order; inserting or reordering one shifts every value after it.
     */
    companion object {

        /**
         * Puts entryType in the arguments bundle so that onCreate can read it back, including
         * after the system recreates the fragment.
         */
        fun newInstance(entryType: Int = 0): MainTabFragment {
            val instance = MainTabFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            instance.arguments = args
            return instance
        }

        /**
         * 影音娱乐
         */
        const val CATEGORY_TYPE_YINGYINYULE = 1
        /**
         * 美食购物
         */
        const val CATEGORY_TYPE_MEISHIGOUWU = 2
        /**
         * 酒店民宿
         */
        const val CATEGORY_TYPE_JIUDIANMINSU = CATEGORY_TYPE_MEISHIGOUWU + 1
        /**
         * 房屋地产
         */
        const val CATEGORY_TYPE_FANGWUDICHAN = CATEGORY_TYPE_JIUDIANMINSU + 1
        /**
         * 便民信息
         */
        const val CATEGORY_TYPE_BIANMINXINXI = CATEGORY_TYPE_FANGWUDICHAN + 1
        /**
         * 车险渠道
         */
        const val CATEGORY_TYPE_CHEXIANQUDAO = CATEGORY_TYPE_BIANMINXINXI + 1
        /**
         * 其他保险
         */
        const val CATEGORY_TYPE_QITABAOXIAN = CATEGORY_TYPE_CHEXIANQUDAO + 1
        /**
         * 车管业务
         */
        const val CATEGORY_TYPE_CHEGUANYEWU = CATEGORY_TYPE_QITABAOXIAN + 1
        /**
         * 买车租车
         */
        const val CATEGORY_TYPE_MAICHEZUCHE = CATEGORY_TYPE_CHEGUANYEWU + 1
        /**
         * 找车雇车
         */
        const val CATEGORY_TYPE_ZHAOCHEGUCHE = CATEGORY_TYPE_MAICHEZUCHE + 1
        /**
         * 失信人员
         */
        const val CATEGORY_TYPE_SHIXINRENYUAN = CATEGORY_TYPE_ZHAOCHEGUCHE + 1
    }
}
