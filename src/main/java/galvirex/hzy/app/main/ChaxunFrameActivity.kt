package galvirex.hzy.app.main

import android.support.v4.app.Fragment
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.view.LayoutHeader

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity

/**
 * A query screen of the Query tab: a header over the same query page the Home tab shows, which
 * holds the search, history, filters and the list, and keeps the filters the list asks for.
 */
abstract class ChaxunFrameActivity<F : Fragment>(private val headerTitle: String) : AppBaseActivity() {
    /**
     * This is set in initView. Anything that forwards to the fragment, like the requestGet* calls
     * of subclasses, must not run earlier, or lateinit throws.
     */
    protected lateinit var fragment: F

    override fun getLayoutId() = R.layout.main_activity_chaxun_frame
    override fun getEmptyLayout() = findViewById<LinearLayout>(R.id.root_layout_chaxun) as View

    /** The query page, loaded at once. */
    protected abstract fun newFragment(): F

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(headerTitle)
        fragment = newFragment()
        // replace leaves exactly one query page in content_layout_chaxun.
        supportFragmentManager.beginTransaction().replace(R.id.content_layout_chaxun, fragment).commit()
    }
}
