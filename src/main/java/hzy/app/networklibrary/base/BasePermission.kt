package hzy.app.networklibrary.base

/**
 * 权限申请结果回调（StringUtil.requestPermissions）
 */
abstract class BasePermission {

    /**已授权*/
    abstract fun grantPermission(name: String)

    /**被拒绝，下次还会询问*/
    abstract fun deniedAskPermission(name: String)

    /**被拒绝且不再询问*/
    abstract fun deniedNoAskPermission(name: String)
}
