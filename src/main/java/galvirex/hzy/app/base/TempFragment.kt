/*
 * A fragment that shows a caption passed in its arguments and, when that caption is tapped, can
 * offer to end the session. newInstance packs the caption, entry type and delay flag into a
 * Bundle, and onCreate reads them back. onCreateView either builds the root layout at once or
 * waits until the fragment is visible to the user. setUserVisibleHint builds it later if the view
 * already exists. On a tap, when mContext.isNoLoginToLogin() returns true, a confirm dialog leads
 * to clearing login info and opening the login screen.
 */
package galvirex.hzy.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.login.LoginLayoutTaskActivity
import galvirex.hzy.app.login.LoginUtil
import galvirex.hzy.app.util.isNoLoginToLogin

class TempFragment : BaseFragment() {
    private var entryType = 0
    private var text = ""
    /**
     * Defaults to true, so a fragment created without arguments defers building its root until it
     * is visible.
     */
    private var isDelayLoad = true

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys must match those written in newInstance; a missing boolean key reads as false
        // and a missing int key reads as 0 (ENTRY_TYPE_NORMAL).
        if (arguments != null) {
            isDelayLoad = arguments!!.getBoolean("isDelayLoad")
            entryType = arguments!!.getInt("entryType")
            text = arguments!!.getString("text")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // With deferred loading, the root is built here only if the fragment is already visible;
        // otherwise setUserVisibleHint builds it when it becomes visible.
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
        // Hints can arrive before the view exists, so this returns until isInitView is set. The
        // isInitRoot check keeps repeated visible hints from building the root twice.
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.temp_fragment_temp
    }

    override fun initView(mView: View) {
        // The main entry shows view_temp and pushes it down by the status bar height. For example,
        // a 72 px status bar gives margins of 0, 72, 0, 0.
        if (entryType == ENTRY_TYPE_MAIN) {
            mView.findViewById<View>(R.id.view_temp).visibility = View.VISIBLE
            viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp), 0, AppUtil.getStatusHeight(mContext!!), 0, 0)
        } else {
            mView.findViewById<View>(R.id.view_temp).visibility = View.GONE
        }
        mView.findViewById<TextViewApp>(R.id.temp_text).setText(text)
        mView.findViewById<TextViewApp>(R.id.temp_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps that arrive too quickly after the previous one are ignored.
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mContext!!.isNoLoginToLogin()) {
                    val dialogApp = AppTipDialogFragment.newInstance("确定退出当前账号吗？")
                    dialogApp.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {

                        override fun onConfirmClick() {
                            super.onConfirmClick()
                            // Login info is cleared before the login screen starts, and then the
                            // current activity is finished so it does not remain behind the login
                            // screen.
                            LoginUtil.clearLoginInfo(mContext)
                            LoginLayoutTaskActivity.newInstance(mContext, 1, 0, false, false)
                            mContext!!.finish()
                        }

                        override fun onDismissClick() {}
                    })
                    dialogApp.show(mContext!!.supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
            }
        })
    }


    override fun initData() {}


    companion object {
        /**
         * 首页进入
         */
        const val ENTRY_TYPE_MAIN = 1
        /**
         * 普通进入
         */
        const val ENTRY_TYPE_NORMAL = 0

        /**
         * By default the fragment uses the main entry type with deferred loading.
         */
        fun newInstance(text: String, entryType: Int = ENTRY_TYPE_MAIN, isDelayLoad: Boolean = true): TempFragment {
            val fragment = TempFragment()
            val args = Bundle()
            args.putString("text", text)
            args.putInt("entryType", entryType)
            args.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = args
            return fragment
        }
    }

}
