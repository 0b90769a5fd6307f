package galvirex.hzy.app.mine

/**
 * 修改个人资料页：还没有页面打开它，它的类名是 UpdateUserInfoEvent 的标记
 */
class UpdateUserInfoActivity
