/*
 * Shows two BaojiaListFragment pages in a tabbed ViewPager and can put off building them until the
 * fragment is visible. newInstance stores the arguments, and onCreate reads them back. Then
 * onCreateView or setUserVisibleHint calls initRootLayout. Search requests are passed to every
 * page only once isInitRoot is set.
 */
package galvirex.hzy.app.fabu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import kotlinx.android.synthetic.main.common_fragment_tab_viewpager.view.*

import galvirex.hzy.app.R

class BaojiaTabFragment : BaseFragment() {

    /**
     * When true, the root layout is built only while the fragment is visible to the user.
     */
    private var isDelayLoad = true

    // 入口类型
    private var entryType: Int = 0

    private var objectId: Int = 0

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    companion object {
        const val ENTRY_TYPE_BAOJIA_LIST = 0

        fun newInstance(entryType: Int,
                        objectId: Int = 0,
                        isDelayLoad: Boolean = true): BaojiaTabFragment {
            val fragment = BaojiaTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isDelayLoad = it.getBoolean("isDelayLoad")
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // A delayed fragment that is not visible yet gets its root built later, from
        // setUserVisibleHint.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }

        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Visibility hints that arrive before the view exists are ignored, because onCreateView
        // handles that case itself.
        if (!isInitView) {
            return
        }

        // The isInitRoot check stops a second build when visibility toggles on again.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    private val mList = ArrayList<BaojiaListFragment>()
    private var mAdapter: FragmentAdapter? = null
    private var lastPosition = 0

    override fun initView(mView: View) {

    }

    override fun initData() {
        initViewpager()
    }

    override fun requestSearchData(isFirst: Boolean) {
        // Requests made before the root is built are dropped. After that, each page gets the
        // current keyword and a first-page request.
        if (!isInitRoot) {
            return
        }

        for (item in mList) {
            item?.setKeyWord(getKeyWord())
            item?.requestSearchData(true)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_tab_viewpager
    }

    private fun initViewpager() {

        // Clearing first keeps repeated calls from adding duplicate pages.
        mList.clear()
        // Titles pair with mList by index: the first title goes to f0 and the second to f1.
        val strList = arrayListOf("收到的报价", "上传的报价")
        val f0 = BaojiaListFragment.newInstance(3, 0, -1)
        mList.add(f0)
        val f1 = BaojiaListFragment.newInstance(1, 0, -1)
        mList.add(f1)

        // Setting the limit to the page count, 2, keeps both pages alive while switching tabs.
        mView.viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(this.childFragmentManager, mList, strList)
        mView.viewpager.adapter = mAdapter
        mView.viewpager.setCurrentItem(0, false)
        lastPosition = 0
        // fixed tab mode
        mView.tab_layout.setTabMode(1)


        mView.tab_layout.setupWithViewPager(mView.viewpager)
    }
}
