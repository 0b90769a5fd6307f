package galvirex.hzy.app.base

import com.amap.api.maps.MapsInitializer
import com.hyphenate.chat.EMClient

import hzy.app.networklibrary.base.CrashHandler
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getFirstResumeApp

import org.litepal.LitePal

/**
 * 应用的Application：用户同意首次启动的隐私提示后才初始化各SDK（SplashActivity调用init），之前同意过的启动时直接初始化
 */
class App : hzy.app.networklibrary.base.App() {

    override fun onCreate() {
        super.onCreate()
        if (!getFirstResumeApp()) {
            init()
        }
    }

    fun init() {
        LitePal.initialize(this)
        CrashHandler.getInstance(LogUtil.DEBUG).init(this)
        EMClient.getInstance().init(this)
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)
    }
}
