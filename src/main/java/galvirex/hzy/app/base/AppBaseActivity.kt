package galvirex.hzy.app.base

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppManager
import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.common.SplashActivity
import galvirex.hzy.app.fabu.VipInfoActivity
import galvirex.hzy.app.fabu.VipTipDialogFragment
import galvirex.hzy.app.login.LoginLayoutTaskActivity
import galvirex.hzy.app.login.LoginUtil
import galvirex.hzy.app.mine.ShimingrzActivity

/**
 * Implements BaseActivity's hooks for this app: session expiry, full restart, and the VIP,
 * complaint and real-name prompts. Each prompt is a dialog fragment shown through
 * supportFragmentManager and tagged with its class name.
 */
abstract class AppBaseActivity : BaseActivity() {


    override fun tokenInvalid() {
        // Stored login info is cleared before the login screen opens, so the old session is not
        // reused.
        LoginUtil.clearLoginInfo(this)
        LoginLayoutTaskActivity.newInstance(this, 1, 0, false, false)
    }

    override fun restartAllAct(): Boolean {
        // Every other activity is closed before the splash screen starts. This one finishes last,
        // and returning true reports that the restart was handled here.
        AppManager.finishAllActivityExcludeCurrent()
        SplashActivity.newInstance(this, true)
        finish()
        return true
    }

    override fun showVipTipDialog() {
        val fragment = VipTipDialogFragment.newInstance()
        // Only the confirm action is handled, and it opens VipInfoActivity.
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                VipInfoActivity.newInstance(this@AppBaseActivity)
            }

        }
        fragment.show(supportFragmentManager, VipTipDialogFragment::class.java.name)
    }

    override fun showJubaoTipDialog() {
        val fragment = AppTipDialogFragment.newInstance("您已被用户投诉，请前往个人中心查看并处理，否则无法查看和发布相关信息！",
                "您已被投诉", R.color.main_color, true, true,
                "知道了", "取消", R.color.white, R.color.main_color,true)
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {

            }
        }
        // Uses the same tag as the real-name prompt because both are AppTipDialogFragment.
        fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun showAuthTipDialog(content: String) {
        // The caller supplies the body text, while the title, color and button labels are fixed
        // here.
        val fragment = AppTipDialogFragment.newInstance(content
                , "实名认证", R.color.black, true, true,
                "去认证", "取消")
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Confirming sends the user to ShimingrzActivity.
                ShimingrzActivity.newInstance(this@AppBaseActivity)
            }
        }
        fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

}
