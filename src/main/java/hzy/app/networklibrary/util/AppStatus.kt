package hzy.app.networklibrary.util

/**
 * 应用状态：BaseActivity 创建时写入
 * 1 正常启动，-1 被系统回收后恢复（savedInstanceState 不为空）
 */
object AppStatus {
    /**
     * 0 until an activity writes 1 or -1.
     */
    var appStatus = 0
}
