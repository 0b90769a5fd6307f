/*
 * Hosts one fragment in a NoSlideViewPager, picked from showType in the launch intent:
 * MainTuigGonglueFragment for SHOW_TYPE_TUIGGONGLUE and MainTuigShouyiFragment for any other
 * value. showType and title are read before super.onCreate, and the title is then set on the
 * header. initView applies the full-screen immersion, the gradient background and white header
 * text before building the pager.
 */
package galvirex.hzy.app.tuig

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.util.isNoLoginToLogin

class TuigGonglueActivity : AppBaseActivity() {

    companion object {

        /**
         * The activity is started only when isNoLoginToLogin() returns true; otherwise this call
         * starts nothing.
         */
        fun newInstance(mContext: BaseActivity, showType: Int, title: String = "") {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(
                    Intent(mContext, TuigGonglueActivity::class.java)
                        .putExtra("showType", showType)
                        .putExtra("title", title)
                )
            }
        }

        /**
         * These values are passed as the showType extra and compared in initViewpager.
         */
        const val SHOW_TYPE_TUIGGONGLUE =0

        const val SHOW_TYPE_SHOUYI_LIST=1
    }



    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }


    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    private var showType = SHOW_TYPE_TUIGGONGLUE
    private var title =""

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing showType extra falls back to the promotion-guide page.
        showType = intent.getIntExtra("showType", SHOW_TYPE_TUIGGONGLUE)
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.view_temp_common), true, false)
        //背景使用渐变色
        findViewById<LinearLayout>(R.id.root_layout).setBackgroundColor(Color.TRANSPARENT)
        // This replaces the transparent background set on the line above with the gradient
        // drawable.
        findViewById<LinearLayout>(R.id.root_layout).setBackgroundResource(R.drawable.gradient_tuiguang_bg)

        //字体颜色白色
        findViewById<LayoutHeader>(R.id.layout_header).setWhiteFont()
        initData()
        initViewpager()
    }

    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()
    private fun initViewpager() {
        mList.clear()

        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)

        // Only value 0 selects the guide fragment; 1 or any other number gives
        // MainTuigShouyiFragment.
        mList.add(when(showType){
            SHOW_TYPE_TUIGGONGLUE->{
                MainTuigGonglueFragment.newInstance()
            }
            else->{
                MainTuigShouyiFragment.newInstance()
            }
        })
        // The limit equals the number of pages, which is one here, so the single fragment stays
        // retained.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    private fun initData() {
    }








}
