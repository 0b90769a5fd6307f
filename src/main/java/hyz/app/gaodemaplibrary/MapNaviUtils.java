/*
 * Checks whether the Gaode (AMap) or Baidu map app is installed, converts coordinates with the
 * AMap CoordinateConverter, and opens route planning in either app. Each launch is a VIEW intent
 * whose data is a URI string built here. Package lookups and converter construction both take
 * their context from App.Companion.instance(), so that instance must exist before any of these
 * static methods run. The Baidu launcher passes both endpoints through GCJ02ToBD09 before writing
 * them into its URI, while the Gaode launcher sends its coordinates unchanged. The converters and
 * launchers catch every Exception and print it, so failures show up as null results or as no
 * activity opening, never as thrown errors.
 */
package hyz.app.gaodemaplibrary;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import hzy.app.networklibrary.base.App;


/**
 * 导航工具类
 */
public class MapNaviUtils {

    /**
     * 百度地图包名
     */
    private static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";

    /**
     * 高德地图包名
     */
    private static final String PN_GAODE_MAP = "com.autonavi.minimap";

    /**
     * 是否安装高德地图
     */
    public static boolean isGdMapInstalled() {
        return isInstallPackage(PN_GAODE_MAP);
    }

    /**
     * 是否安装百度地图
     */
    public static boolean isBaiduMapInstalled() {
        return isInstallPackage(PN_BAIDU_MAP);
    }

    /**
     * 是否安装了Android软件
     */
    private static boolean isInstallPackage(String packageName) {
        // The check asks the package manager whether the package is installed.
        try {
            // Flags 0 asks for no extra package details. getPackageInfo throws
            // NameNotFoundException for an absent package, so reaching the next line means the
            // package is installed.
            App.Companion.instance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 下载高德地图
     */
    public static final String DOWNLOAD_GAODE_MAP = "http://www.autonavi.com/";

    /**
     * 下载百度地图
     */
    public static final String DOWNLOAD_BAIDU_MAP = "http://map.baidu.com/zt/client/index/";

    /**
     * 百度地图专行高德地图
     */
    public static DPoint BD09ToGCJ02(DPoint convert_to) {
        try {
            // A new converter is built on each call, and any exception from it yields null, so
            // callers must null-check the result.
            return new CoordinateConverter(App.Companion.instance()).from(CoordinateConverter.CoordType.BAIDU).coord(convert_to).convert();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 高德地图百度地图
     */
    public static DPoint GCJ02ToBD09(DPoint convert_to) {
        try {
            // Returns null instead of throwing on failure, and openBaiDuNavi relies on that to
            // fall back to the unconverted coordinate.
            return new CoordinateConverter(App.Companion.instance()).from(CoordinateConverter.CoordType.GOOGLE).coord(convert_to).convert();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 开启高德地图导航
     */
    public static void openGaoDeNavi(Context context, double sLatitude, double sLongitude, String sname, double dLatitude, double dLongitude, String dname) {
        try {
            StringBuilder appIntentInfo = new StringBuilder();
            appIntentInfo.append("amapuri://route/plan?")
                    .append("sourceApplication=maxuslife");
            // A start latitude of exactly 0 counts as no start, so no sname, slat or slon
            // parameters are sent, and sname is skipped even if given.
            if (0 != sLatitude) {
                appIntentInfo.append("&sname=").append(sname)
                        .append("&slat=").append(sLatitude)
                        .append("&slon=").append(sLongitude);
            }
            // Example: dLatitude 31.2, dLongitude 121.5 and dname "A" append
            // "&dlat=31.2&dlon=121.5&dname=A&dev=0&t=0". The doubles are written with
            // Double.toString.
            appIntentInfo.append("&dlat=").append(dLatitude)
                    .append("&dlon=").append(dLongitude)
                    .append("&dname=").append(dname)
                    .append("&dev=0")
                    .append("&t=0");

            Intent intent = new Intent("android.intent.action.VIEW");
            // Pinning the package sends the intent only to the Gaode app. If that app is absent,
            // startActivity throws ActivityNotFoundException, which the catch below swallows, so
            // check isGdMapInstalled first.
            intent.setPackage(PN_GAODE_MAP);
            intent.setData(Uri.parse(appIntentInfo.toString()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起百度地图导航
     */
    public static void openBaiDuNavi(Context context, double sLatitude, double sLongitude, String sName, double dLatitude, double dLongitude, String dName) {
        try {
            StringBuilder appIntentInfo = new StringBuilder();
            appIntentInfo.append("baidumap://map/direction?")
                    .append("mode=driving&");
            // As in the Gaode launcher, a start latitude of 0 drops the origin. Otherwise the
            // start is converted and written as "origin=latlng:lat,lng|name:sName" right after
            // "mode=driving&".
            if (sLatitude != 0) {
                DPoint startPoint = MapNaviUtils.GCJ02ToBD09(new DPoint(sLatitude, sLongitude));
                // When conversion returns null, the caller's original coordinates are kept and
                // written into the URI.
                if (startPoint != null) {
                    sLatitude = startPoint.getLatitude();
                    sLongitude = startPoint.getLongitude();
                }
                appIntentInfo.append("origin=latlng:")
                        .append(sLatitude).append(",").append(sLongitude)
                        .append("|name:").append(sName);
            }

            // The destination is always converted the same way, with the same fallback when the
            // result is null.
            DPoint endPoint = MapNaviUtils.GCJ02ToBD09(new DPoint(dLatitude, dLongitude));
            if (endPoint != null) {
                dLatitude = endPoint.getLatitude();
                dLongitude = endPoint.getLongitude();
            }
            appIntentInfo.append("&destination=latlng:")
                    .append(dLatitude).append(",").append(dLongitude)
                    .append("|name:").append(dName);
            Intent intent = new Intent("android.intent.action.VIEW");
            // Same package name as PN_BAIDU_MAP. If the app is missing, the
            // ActivityNotFoundException is caught below and nothing opens.
            intent.setPackage("com.baidu.BaiduMap");
            String info = appIntentInfo.toString();
            intent.setData(Uri.parse(info));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算两点直接的近似直线距离
     */
    public static double calculateDistance(LatLng start, LatLng end) {
        // Delegates to AMapUtils.calculateLineDistance and widens its float result to double.
        return AMapUtils.calculateLineDistance(start, end);
    }

    private static double calculateDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLng1 = lng1 * 0.01745329251994329;
        double radLat1 = lat1 * 0.01745329251994329;
        double radLng2 = lng2 * 0.01745329251994329;
        double radLat2 = 0.01745329251994329 * lat2;
        double sinLng1 = Math.sin(radLng1);
        double sinLat1 = Math.sin(radLat1);
        double cosLng1 = Math.cos(radLng1);
        double cosLat1 = Math.cos(radLat1);
        double sinLng2 = Math.sin(radLng2);
        double sinLat2 = Math.sin(radLat2);
        double cosLng2 = Math.cos(radLng2);
        double cosLat2 = Math.cos(radLat2);
        // 两点在单位球面上的直角坐标差
        double[] diff = {cosLng1 * cosLat1 - cosLng2 * cosLat2, cosLat1 * sinLng1 - cosLat2 * sinLng2, sinLat1 - sinLat2};
        double chord = Math.sqrt(diff[0] * diff[0] + diff[1] * diff[1] + diff[2] * diff[2]);
        // 弦长换算为弧长，乘以地球直径（米）
        return Math.asin(chord / 2.0) * 1.27420015798544E07;
    }
}
