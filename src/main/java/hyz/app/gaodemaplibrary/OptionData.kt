/*
 * Loads a three-level province, city and district list from the bundled addr.json asset and keeps
 * it in process-wide lists, then builds a second set of lists with extra leading entries. Within
 * each set the three lists are parallel: areaList1[i] is a province, areaList2[i] its cities and
 * areaList3[i][j] the districts of city j in that province, so one index path picks a matching
 * entry at every level. getAreaListHasCurrent calls getAreaList itself, so callers need no
 * particular order of calls. Each loader fills its lists only while all three are empty, so later
 * calls reuse the cached data.
 */
package hyz.app.gaodemaplibrary

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getProvinceLocation

object OptionData {
    //省市区数据,数据为有层级的数据
    val areaList1 = ArrayList<Area>()
    /**
     * Indexed like areaList1: entry i is the child list of province i, the same list object that
     * the parsed province holds.
     */
    val areaList2 = ArrayList<ArrayList<Area>>()
    /**
     * Entry i holds the child list of each city of province i, so areaList3[i][j] are the
     * districts of areaList2[i][j].
     */
    val areaList3 = ArrayList<ArrayList<ArrayList<Area>>>()

    /**
     * Same shape as areaList1, but with a 不限 entry in front and, when a location is known, a
     * current-location entry ahead of that.
     */
    val areaList1HasCurrent = ArrayList<Area>()
    val areaList2HasCurrent = ArrayList<ArrayList<Area>>()
    val areaList3HasCurrent = ArrayList<ArrayList<ArrayList<Area>>>()

    /*******************************************************************/
    /*******************************************************************/
    /***********              获取省市区的数据地址            *********/
    /*******************************************************************/
    /*******************************************************************/

    /**
     * 加载省市区三级数据
     */
    fun getAreaList(mContext: Context) {
        //获取省市区数据地址
        if (areaList1.isEmpty() && areaList2.isEmpty() && areaList3.isEmpty()) {
            val sb = StringBuilder()
            // Lines are joined with no separator, which JSON tolerates because line breaks are
            // only whitespace between tokens; useLines closes the stream when done.
            mContext.assets.open("addr.json").buffered().reader().useLines { it.forEach { sb.append(it) } }
            // The TypeToken gives Gson the full generic ArrayList<Area> type, which a plain class
            // literal would lose to erasure.
            areaList1.addAll(Gson().fromJson<ArrayList<Area>>(sb.toString(), object : TypeToken<ArrayList<Area>>() {}.type))

            // One pass over the provinces keeps all three lists index-aligned: each province adds
            // exactly one entry to areaList2 and one to areaList3.
            areaList1.forEach {
                areaList2.add(it.child)

                val temp = ArrayList<ArrayList<Area>>()
                it.child.forEach {
                    temp.add(it.child)
                }
                areaList3.add(temp)
            }
        }
    }

    /**
     * 不限地址，带有当前地址，和默认省级无地址选择
     */
    fun getAreaListHasCurrent(mContext: Context) {
        if (areaList1HasCurrent.isEmpty() && areaList2HasCurrent.isEmpty() && areaList3HasCurrent.isEmpty()) {
            //省市区数据源
            getAreaList(mContext)

            //先把数据赋值过来
            areaList1HasCurrent.clear()
            areaList2HasCurrent.clear()
            areaList3HasCurrent.clear()

            // Only the outer lists are copied; the Area objects and the inner city and district
            // lists stay the same objects held by areaList1 to areaList3.
            areaList1HasCurrent.addAll(areaList1)
            areaList2HasCurrent.addAll(areaList2)
            areaList3HasCurrent.addAll(areaList3)

            //集体加上不限数据
            if (areaList1HasCurrent.isNotEmpty()) {
                //省级数据
                Area().apply {
                    id = "10000"
                    name = "不限"
                }.let {
                    // Inserting at index 0 in all three lists keeps the levels aligned: province 0
                    // maps to areaList2HasCurrent[0] and areaList3HasCurrent[0].
                    areaList1HasCurrent.add(0, it)
                }
                //市级数据
                val tempList2 = ArrayList<Area>().apply {
                    add(Area().apply {
                        id = "10001"
                        name = "不限"
                    })
                }
                tempList2.let {
                    areaList2HasCurrent.add(0, it)
                }
                //区级数据，与市级共用同一个不限列表
                val tempList3 = ArrayList<ArrayList<Area>>()
                tempList3.add(tempList2)
                tempList3.let {
                    areaList3HasCurrent.add(0, it)
                }

                /*********判断当前定位数据***********/
                val province = mContext.getProvinceLocation()
                val city = mContext.getCityLocation()
                val district = mContext.getDistrictLocation()
                // A location entry is added when both province and city are known, or when a
                // district alone is known; in the district-only case the province and city entries
                // get empty names. Because it goes in at index 0 ahead of 不限, the provinces then
                // read as [current, 不限, first real province, ...].
                if ((province.isNotEmpty() && city.isNotEmpty()) || district.isNotEmpty()) {
                    //省级数据
                    Area().apply {
                        id = "1000"
                        name = province
                    }.let {
                        areaList1HasCurrent.add(0, it)
                    }
                    //市级数据
                    ArrayList<Area>().apply {
                        add(Area().apply {
                            id = "1001"
                            name = city
                        })
                    }.let {
                        areaList2HasCurrent.add(0, it)
                    }
                    //区级数据
                    val tempList31 = ArrayList<ArrayList<Area>>()
                    val tmpList41: ArrayList<Area> = ArrayList<Area>()
                    tmpList41.add(Area().apply {
                        id = "1002"
                        name = district
                    })
                    tempList31.add(tmpList41)
                    tempList31.let {
                        areaList3HasCurrent.add(0, it)
                    }
                }
            }
        }
    }

}
