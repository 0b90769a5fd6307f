/*
 * Creates and starts an AMap location client with fixed options: high accuracy, a 10-second
 * interval and HTTP timeout, address lookup, mock locations allowed and caching off. Each result
 * goes to the listener the caller passes in. The nested LocationListener is the listener meant for
 * this: on each result it saves the coordinates and address parts through the networklibrary
 * extension setters on its activity, then posts a RefreshLocation on the default EventBus. Nothing
 * here stops the returned client, so stopping it is left to the caller.
 */
package hyz.app.gaodemaplibrary

import android.app.Activity

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getDistrict
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getProvince
import hzy.app.networklibrary.util.setCity
import hzy.app.networklibrary.util.setCityLocation
import hzy.app.networklibrary.util.setDistrict
import hzy.app.networklibrary.util.setDistrictLocation
import hzy.app.networklibrary.util.setLatitude
import hzy.app.networklibrary.util.setLocationAoiName
import hzy.app.networklibrary.util.setLocationDesc
import hzy.app.networklibrary.util.setLocationJsonStr
import hzy.app.networklibrary.util.setLocationPoiName
import hzy.app.networklibrary.util.setLocationStreet
import hzy.app.networklibrary.util.setLongitude
import hzy.app.networklibrary.util.setProvince
import hzy.app.networklibrary.util.setProvinceLocation

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

/**
 * 高德地图 util
 */

class GaodeUtil {
    /**
     * 初始化定位
     * @param listener 定位回调监听器
     */
    fun initLocation(listener: AMapLocationListener?): AMapLocationClient {
        // context：上下文对象
        val mLocationClient = AMapLocationClient(App.instance())
        //声明定位回调监听器
        mLocationClient.setLocationListener(listener)
        //初始化AMapLocationClientOption对象
        val mLocationOption = AMapLocationClientOption()
        //设置定位模式为AMapLocationMode.High_Accuracy，高精度模式。
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置定位间隔时间 10000 毫秒
        mLocationOption.interval = 10000
        //地址信息设置为 true 定位结果中才会包含地址信息
        mLocationOption.isNeedAddress = true
        //允许模拟位置
        mLocationOption.isMockEnable = true
        //设置网络请求超时时间
        mLocationOption.httpTimeOut = 10000
        //关闭缓存机制
        mLocationOption.isLocationCacheEnable = false
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        //先停止再启动定位
        mLocationClient.stopLocation()
        mLocationClient.startLocation()
        // Each call builds a new client, so calling this twice leaves two clients running, each
        // reporting to its own listener.
        return mLocationClient
    }


    class LocationListener //避免内存泄露
        (activity: Activity) : AMapLocationListener {
        // Holding the activity weakly keeps this listener from keeping it alive. Once the activity
        // is collected, get() returns null and later results are dropped without any event.
        private val weakReference = WeakReference<Activity>(activity)
        override fun onLocationChanged(location: AMapLocation?) {

            val activity = weakReference.get()
            if (activity != null && location != null) {
                //可在其中解析location获取相应内容。
                LogUtil.show("高德地图----${activity.getString(R.string.app_name)}===返回码===========${location.errorCode}","address")
                // A code of 0 is AMap's success value. Any other code takes the failure branch,
                // which still posts an event.
                if (location.errorCode == 0) {
                    val lat = location.latitude
                    val lon = location.longitude

                    //获取详细地址 （ 逆地理编码 ）
                    val geocodeDesc = location.address

                    LogUtil.show("高德地图----${activity.getString(R.string.app_name)}======纬度====$lat==============经度====$lon" +
                            "========定位类型===========${location.locationType}" +
                            "====address:$geocodeDesc" +
                            "===adCode:${location.adCode}" +
                            "===aoiName:${location.aoiName}" +
                            "===description:${location.description}" +
                            "====poiName:${location.poiName}" +
                            "===toStr:${location.toStr()}" +
                            "province:${location.province}---city:${location.city}" +
                            "--district:${location.district}-" +
                            "street:${location.street}","address")
                    //记录用户位置
                    activity.setLatitude(lat)
                    activity.setLongitude(lon)
                    //获取位置 描述 信息、兴趣点信息、区域信息、街道信息、
                    val desc = location.description
                    val poiName = location.poiName
                    val aoiName = location.aoiName
                    val locationStreet = location.street
                    // All five descriptive values are written together when at least one of the
                    // four is non-empty, with nulls stored as "". If all four are empty, the
                    // earlier values stay. For example, description null and poiName "X" stores ""
                    // and "X".
                    if (!desc.isNullOrEmpty() || !poiName.isNullOrEmpty() || !aoiName.isNullOrEmpty() || !locationStreet.isNullOrEmpty()) {
                        activity.setLocationDesc(location.description ?: "")
                        activity.setLocationPoiName(location.poiName ?: "")
                        activity.setLocationAoiName(location.aoiName ?: "")
                        activity.setLocationStreet(location.street ?: "")
                        activity.setLocationJsonStr(location.toStr() ?: "")
                    }

                    //地址 信息：
                    var address = ""
                    val locProvince = location.province
                    val locCity = location.city
                    val locDistrict = location.district

                    // The region is saved only when province, city and district are all present,
                    // so a partial result leaves the earlier values in place. The *Location
                    // setters always follow the latest complete result. The plain province, city
                    // and district are set only when one of them is empty, so existing values are
                    // otherwise kept.
                    if (!locProvince.isNullOrEmpty() && !locCity.isNullOrEmpty() && !locDistrict.isNullOrEmpty()) {
                        activity.setProvinceLocation(locProvince)
                        activity.setCityLocation(locCity)
                        activity.setDistrictLocation(locDistrict)
                        //本地网 信息为空时，默认，使用 本次定位信息
                        if (activity.getProvince().isEmpty() || activity.getCity().isEmpty() || activity.getDistrict().isEmpty()
                        ) {
                            activity.setProvince(locProvince)
                            activity.setCity(locCity)
                            activity.setDistrict(locDistrict)
                        }
                        // address stays "" unless the region check above passed. In that case it
                        // joins province, city, district and street with no separators.
                        address = "${location.province}${location.city}${location.district}${location.street}"
                    }
                    var refreshLocation = RefreshLocation()
                    refreshLocation.latitude = activity.getLatitude().toDouble()
                    refreshLocation.longitude = activity.getLongitude().toDouble()
                    refreshLocation.address = address
                    // city and addressCity both come from the stored city location, which may be
                    // from an earlier result if this one lacked a full region.
                    refreshLocation.addressCity = activity.getCityLocation()
                    refreshLocation.city = activity.getCityLocation()
                    refreshLocation.area = activity.getDistrictLocation()
                    // This is the raw reverse-geocoded address from this result, unlike address,
                    // which is rebuilt from its parts.
                    refreshLocation.addressDesc = geocodeDesc
                    // Subscribers get one RefreshLocation for each successful result, at roughly
                    // the 10-second interval set above.
                    EventBus.getDefault().post(refreshLocation)
                } else {

                    LogUtil.show("高德地图-定位失败---errorCode:${location.errorCode}======errorInfo:${location.errorInfo}","address")
                    val refreshLocation = RefreshLocation()
                    // On failure the coordinates are 0.0, address is empty, and addressDesc and
                    // addressCity hold the failure text. city and area still carry the last stored
                    // region, so subscribers can keep showing it.
                    refreshLocation.latitude = 0.0
                    refreshLocation.longitude = 0.0
                    refreshLocation.address = ""
                    refreshLocation.addressDesc = "定位失败"
                    refreshLocation.addressCity = "定位失败"
                    refreshLocation.city = activity.getCityLocation()
                    refreshLocation.area = activity.getDistrictLocation()
                    EventBus.getDefault().post(refreshLocation)

                }
            }

        }

    }

}
