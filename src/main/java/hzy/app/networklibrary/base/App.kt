package hzy.app.networklibrary.base

import android.app.Application

/**
 * 库的Application：保存实例，供无Context的地方（请求头、目录、软键盘高度等）使用
 */
open class App : Application() {

    companion object {
        /**
         * lateinit: reading it before onCreate throws UninitializedPropertyAccessException.
         */
        private lateinit var mInstance: App

        /**onCreate之后才可用*/
        fun instance(): App = mInstance
    }

    override fun onCreate() {
        super.onCreate()
        mInstance = this
    }
}
