package hzy.app.networklibrary.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {

    /**
     * 网络是否可用
     */
    fun isNetworkAvailable(context: Context): Boolean {
        // No connectivity service or no active network both count as offline.
        val manager = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }
}
