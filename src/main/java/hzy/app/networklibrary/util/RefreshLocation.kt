package hzy.app.networklibrary.util

/**
 * 定位结果（GaodeUtil发出）：失败时经纬度为0，city、area为上次定位到的
 */
class RefreshLocation {
    var latitude = 0.0
    var longitude = 0.0
    var address = ""
    var addressCity = ""
    var city = ""
    var area = ""
    /**
     * The only nullable field; readers must allow null.
     */
    var addressDesc: String? = ""
}
