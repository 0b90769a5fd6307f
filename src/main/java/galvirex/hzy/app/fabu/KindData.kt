/*
 * KindData holds the option lists that the app's pickers show, each as a list of KindInfoBean,
 * along with beans that record the current pick for each list. The fixed lists are built locally
 * by the init functions. The address pickers read the area lists in OptionData. Type lists come
 * from the server through requestKindList and are cached per type code. A picker copies the chosen
 * entry's index, name, id and bounds into the option bean the caller passes in, so that bean must
 * be created first, usually by the matching init call. Reopening the picker then starts at the
 * last choice.
 */
package galvirex.hzy.app.fabu

import android.widget.TextView
import hyz.app.gaodemaplibrary.OptionData
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.TujingAddressInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.showToast
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView
import hzy.app.pickerview.wheelview.TimePickerView
import galvirex.hzy.app.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * All lists and option beans are per-instance state, so two KindData instances keep separate
 * selections and separate server caches.
 */
class KindData {

    /**
     * Type codes sent as the type argument of kindList and used by requestKindList to pick a cache
     * list. The values run from 0x00 to 0x0b with no duplicates, so every case in that when is
     * distinct.
     */
    companion object{
        //1、车辆类型  2、刻板儿里车辆  3、刻板儿里保险 4、财产保险  5、人身保险  6、驾照业务  7、保单样式
        const val TYPE_CHELIANGLEIXING=0x01
        const val TYPE_KEBANLIDIQU=0x00
        const val TYPE_KEBANLICHELIANG=0x02
        const val TYPE_KEBANLIBAOXIAN=0x03
        const val TYPE_CAICHANBAOXIAN=0x04
        const val TYPE_RENSHENBAOXIAN=0x05
        const val TYPE_JIAZHAOYEWU=0x06
        const val TYPE_BAODANYANGSHI=0x07
        const val TYPE_CHELIANGYEWU=0x08
        const val TYPE_SHENGHUOFUWU=0x0a
        const val TYPE_CHUXINGFUWU=0x09
        const val TYPE_FANGWUDICHAN=0x0b


    }

    /**
     * Current picks for the five lists filled by initMaichuzucheData. Each starts null, so
     * changeKindData shows its "数据索引不能为空" toast until the matching init function replaces it with
     * a fresh bean.
     */
    var optionBiansux: KindInfoBean?=null
    var optionPaifangl: KindInfoBean?=null
    var optionRanyoulx: KindInfoBean?=null
    var optionGuobie: KindInfoBean?=null
    var optionYanse: KindInfoBean?=null



    /**
     * Filled only by the init functions below. Each clears its list before adding, so repeated
     * init calls never duplicate entries.
     */
    val mListBiansux=ArrayList<KindInfoBean>()
    val mListPaifangl=ArrayList<KindInfoBean>()
    val mListRanyoulx=ArrayList<KindInfoBean>()
    val mListGuobie=ArrayList<KindInfoBean>()
    val mListYanse=ArrayList<KindInfoBean>()


    var optionJiliangdanwei: KindInfoBean?=null
    val mListJiliangdanwei=ArrayList<KindInfoBean>()


    /**
     * Resets all five option beans as well as refilling the lists, so any earlier pick in these
     * pickers is lost.
     */
    fun initMaichuzucheData(){
        initBiansuxData()
        initPaifanglData()
        initRanyoulxData()
        initGuobieData()
        initYanseData()
    }
    //初始化计量单位
    fun initJiliangdanweiData(isGood:Boolean){
        // The bean is replaced, not reset, so a caller holding the old bean will not see later
        // picks made through the new one.
        optionJiliangdanwei=KindInfoBean()
        mListJiliangdanwei.clear()
        // isGood picks the five weight and count units; otherwise only the two time units are
        // listed. Entries carry only a name, so their id, min and max stay at KindInfoBean
        // defaults.
        if(isGood){
            val sss=arrayOf("斤","件","公斤","吨","个")
            for (n in sss.indices){
                val bean=KindInfoBean()
                bean.name=sss[n]
                mListJiliangdanwei.add(bean)
            }
        }else{
            val sss=arrayOf("天","小时")
            for (n in sss.indices){
                val bean=KindInfoBean()
                bean.name=sss[n]
                mListJiliangdanwei.add(bean)
            }
        }
    }
    /**
     * Like the other fixed lists in this group, entries get a name only. changeKindData copies the
     * default id, min and max into the option bean when one of them is picked.
     */
    private fun initBiansuxData(){
        optionBiansux=KindInfoBean()
        mListBiansux.clear()
        val sss=arrayOf("手动","自动","不限")
        for (n in sss.indices){
            val bean=KindInfoBean()
            bean.name=sss[n]
            mListBiansux.add(bean)
        }
    }
    private fun initPaifanglData(){
        optionPaifangl=KindInfoBean()
        mListPaifangl.clear()
        // The labels are display text only. No numeric bounds are stored, unlike the salary and
        // age lists further down.
        val sss=arrayOf("不限","1.0以下(含)","1.0-1.6(含)","1.6-2.0(含)","2.0-2.5(含)","2.5-3.0(含)","3.0-4.0(含)","4.0以上")
        for (n in sss.indices){
            val bean=KindInfoBean()
            bean.name=sss[n]
            mListPaifangl.add(bean)
        }
    }

    private fun initRanyoulxData(){
        optionRanyoulx=KindInfoBean()
        mListRanyoulx.clear()
        val sss=arrayOf("汽油","柴油","电动","油电混合","天然气","不限")
        for (n in sss.indices){
            val bean=KindInfoBean()
            bean.name=sss[n]
            mListRanyoulx.add(bean)
        }
    }
    private fun initGuobieData(){
        optionGuobie=KindInfoBean()
        mListGuobie.clear()
        val sss=arrayOf("德系","日系","美系","法系","韩系","国产","不限")
        for (n in sss.indices){
            val bean=KindInfoBean()
            bean.name=sss[n]
            mListGuobie.add(bean)
        }
    }
    private fun initYanseData(){
        optionYanse=KindInfoBean()
        mListYanse.clear()
        val sss=arrayOf("黑色","白色","银灰色","深灰色","红色","橙色","绿色","蓝色","咖啡色","紫色","香槟色","多彩色","黄色","不限")
        for (n in sss.indices){
            val bean=KindInfoBean()
            bean.name=sss[n]
            mListYanse.add(bean)
        }
    }


    /**
     * These three lists have no option bean of their own, so callers of changeKindData must supply
     * one.
     */
    val mListDunwei=ArrayList<KindInfoBean>()
    val mListTiji=ArrayList<KindInfoBean>()
    val mListSuichers=ArrayList<KindInfoBean>()




    /**
     * Unlike initMaichuzucheData, this touches no option bean, so existing picks for these lists
     * survive a refill.
     */
    fun initChezhaohuoData(){
        initDunweiData()
        initTijiData()
        initSuichersData()
    }


    private fun initDunweiData(){
        //吨位：1.不限 2.1-5（含） 3.5-10（含）4.10-15（含） 5.15-20（含） 6.20-25（含） 7.25-30（含） 8.30以上
        mListDunwei.clear()
        val dunwei=arrayOf("不限","1-5（含）","5-10（含）","10-15（含）","15-20（含）","20-25（含）","25-30（含）","30以上")
       // Ids are 1-based positions, matching the numbering in the comment above. For example,
       // index 0 "不限" gets id 1 and index 7 "30以上" gets id 8.
       for(i in dunwei.indices){
           val bean=KindInfoBean()
           bean.id=i+1
           bean.name=dunwei[i]
           mListDunwei.add(bean)
       }
    }


    private fun initTijiData(){
        //体积：1.不限 2.1-5（含） 3.5-10（含）4.10-15（含） 5.15-20（含） 6.20-25（含） 7.25-30（含） 8.30以上
        mListTiji.clear()
        val tiji=arrayOf("不限","1-5（含）","5-10（含）","10-15（含）","15-20（含）","20-25（含）","25-30（含）","30以上")
        for(i in tiji.indices){
            val bean=KindInfoBean()
            bean.id=i+1
            bean.name=tiji[i]
            mListTiji.add(bean)
        }
    }

    private fun initSuichersData(){
        mListSuichers.clear()
        // Seven entries with ids 1 to 7, so "5人以上" is id 7.
        val tiji=arrayOf("不限","1人","2人","3人","4人","5人","5人以上")
        for(i in tiji.indices){
            val bean=KindInfoBean()
            bean.id=i+1
            bean.name=tiji[i]
            mListSuichers.add(bean)
        }
    }

    var optionGongzidaiyu: KindInfoBean?=null
    var optionAgeYaoqiu: KindInfoBean?=null


    val mListGongzidaiyu=ArrayList<KindInfoBean>()
    val mListAgeYaoqiu=ArrayList<KindInfoBean>()


    fun initSijizhaopData(){
        initGongzidaiyu()
        initAgeYaoqiu()
    }


    private fun initGongzidaiyu(){
        optionGongzidaiyu=KindInfoBean()
        mListGongzidaiyu.clear()
        val gongzidaiyu=arrayOf("3千-5千","5千-8千","8千-1万","1万以上")
        // start and end are parallel to the labels and must keep the same length, or the loop
        // indexes past them. For example, index 1 stores min "5000" and max "8000", and the last
        // entry stores max "-1".
        val start=arrayOf(3000,5000,8000,10000)
        val end=arrayOf(5000,8000,10000,-1)
        for(i in gongzidaiyu.indices){
            val bean=KindInfoBean()
            bean.name=gongzidaiyu[i]
            // min and max are stored as strings built by concatenation, so an Int like 3000
            // becomes "3000".
            bean.min=""+start[i]
            bean.max=""+end[i]
            mListGongzidaiyu.add(bean)
        }
    }
    private fun initAgeYaoqiu(){
        optionAgeYaoqiu=KindInfoBean()
        mListAgeYaoqiu.clear()
        val ageYaoqiu=arrayOf("不限","20-29岁","30-39岁","40-49岁","50-60岁","60岁以上")
        // Same parallel-array rule as the salary list. "不限" stores "-1" for both bounds, and
        // "60岁以上" stores min "60" and max "-1".
        val start=arrayOf(-1,20,30,40,50,60)
        val end=arrayOf(-1,29,39,49,60,-1)
        for(i in ageYaoqiu.indices){
            val bean=KindInfoBean()
            bean.name=ageYaoqiu[i]
            bean.min=""+start[i]
            bean.max=""+end[i]
            mListAgeYaoqiu.add(bean)
        }
    }



    //地址
    val option1Location= KindInfoBean()
    val option2Location= KindInfoBean()
    val option3Location= KindInfoBean()
    /**
     * Delegates to OptionData.getAreaList. showLocation calls this before every picker it opens.
     */
    fun initAddressData(mContext: BaseActivity){
        OptionData.getAreaList(mContext)
    }
    fun initAddressDataHasCurrent(mContext: BaseActivity){
        OptionData.getAreaListHasCurrent(mContext)
    }

    /**
     * Looks up a city or district name and records its indexes and ids in the option beans. The
     * search runs on a new executor thread and the method returns at once with no callback, so the
     * beans change later, off the calling thread. It reads OptionData.areaList1 as it stands and
     * loads nothing itself. An empty name, or a name that is not found, leaves the beans
     * untouched.
     */
    fun initAddressOption(mContext: BaseActivity, city:String, isCity:Boolean=false,option1:KindInfoBean=option1Location,option2:KindInfoBean=option2Location,option3:KindInfoBean=option3Location){
        if(city.isNotEmpty()){
            ExecutorObj.newExecutorService().execute {
                var isOk=false
                // break only leaves the innermost loop, so isOk stops the outer loops from
                // matching again. The first match in list order wins. For example, a hit at
                // province 3, city 0 sets option1.option to 3 and option2.option to 0.
                for(index1 in OptionData.areaList1.indices){
                    if(!isOk){
                        val provinceInfo=OptionData.areaList1[index1]
                        for(index2 in provinceInfo.child.indices){
                            if(!isOk){
                                val cityInfo=provinceInfo.child[index2]
                                // When isCity is true, only second-level names are compared and
                                // option3 is left as it was. When it is false, only third-level
                                // names are compared.
                                if(isCity){
                                    if(cityInfo.name==city){
                                        option1.option=index1
                                        option1.idStr=provinceInfo.id
                                        option2.option=index2
                                        option2.idStr=cityInfo.id
                                        isOk=true
                                        break
                                    }
                                }
                                if(!isCity){
                                    for(index3 in cityInfo.child.indices){
                                        val areaInfo=cityInfo.child[index3]
                                        if(areaInfo.name==city){
                                            option1.option=index1
                                            option1.idStr=provinceInfo.id
                                            option2.option=index2
                                            option2.idStr=cityInfo.id
                                            option3.option=index3
                                            option3.idStr=areaInfo.id
                                            isOk=true
                                            break
                                        }
                                    }
                                }


                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a three-level province, city and district picker, starting at the indexes stored in
     * the option beans. On confirm, it writes the chosen ids, indexes and names back into those
     * beans, then sets the joined text on textView and info, and passes it to listener.
     */
    fun showLocation(mContext: BaseActivity, textView:TextView?, title:String="选择所在地",split:String="", option1: KindInfoBean=option1Location, option2: KindInfoBean=option2Location, option3: KindInfoBean=option3Location, color:Int=R.color.black, info: TujingAddressInfo?=null, listener: LocationSelectListener?=null){
        AppUtil.hideInput(mContext)
        initAddressData(mContext)
        PickerDialogUtil.initCityPickView(mContext,option1.option,option2.option,option3.option,OptionData.areaList1,
            OptionData.areaList2,
            OptionData.areaList3,
            OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
                var name3=OptionData.areaList3[options1][options2][options3].name
                // A district name containing "市辖区" is dropped from the display. With split "-",
                // province A, city B and that district give "A-B". option3.idStr still receives
                // that district's id, while option3.name becomes empty.
                if(name3.contains("市辖区")){
                    name3=""
                }
                val showStr="${OptionData.areaList1[options1].name}${split}${OptionData.areaList2[options1][options2].name}${if(name3.isEmpty()) "" else split+name3}"

                option1.idStr=OptionData.areaList1[options1].id
                option2.idStr=OptionData.areaList2[options1][options2].id
                option3.idStr=OptionData.areaList3[options1][options2][options3].id
                textView?.text=showStr
                option1.option=options1
                option2.option=options2
                option3.option=options3
                option1.name=OptionData.areaList1[options1].name
                option2.name=OptionData.areaList2[options1][options2].name
                option3.name=name3
                info?.area=showStr
                listener?.showLocationStr(showStr)
            },title,color).show()
    }

    /**
     * Two-level variant over the HasCurrent lists. No third list is passed, so options3 is ignored
     * and option3 is never written.
     */
    fun showLocationHasCurrent(mContext: BaseActivity, textView:TextView?, title:String="选择所在地",split:String="", option1: KindInfoBean=option1Location, option2: KindInfoBean=option2Location, option3: KindInfoBean=option3Location, color:Int=R.color.black, info: TujingAddressInfo?=null, listener: LocationSelectListener?=null){
        AppUtil.hideInput(mContext)
        initAddressDataHasCurrent(mContext)
        PickerDialogUtil.initCityPickView(mContext,option1.option,option2.option,option3.option, OptionData.areaList1HasCurrent,
            OptionData.areaList2HasCurrent,
            null,
            OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
                val name3=OptionData.areaList2HasCurrent[options1][options2].name

                // Only the city name follows the province. For example, with split " ", the result
                // is "A B".
                val showStr="${OptionData.areaList1HasCurrent[options1].name}${split}${name3}"

                option1.idStr=OptionData.areaList1HasCurrent[options1].id
                option2.idStr=OptionData.areaList2HasCurrent[options1][options2].id
                textView?.text=showStr
                option1.option=options1
                option2.option=options2
                option1.name=OptionData.areaList1HasCurrent[options1].name
                option2.name=OptionData.areaList2HasCurrent[options1][options2].name
                info?.area=showStr
                listener?.showLocationStr(showStr)
            },title,color).show()
    }

    /**
     * Three-level variant over the HasCurrent lists. It has no "市辖区" filter, so the split always
     * appears twice, as in "A-B-C".
     */
    fun showLocationHasCurrentThree(mContext: BaseActivity, textView:TextView?, title:String="选择所在地",split:String="", option1: KindInfoBean=option1Location, option2: KindInfoBean=option2Location, option3: KindInfoBean=option3Location, color:Int=R.color.black, info: TujingAddressInfo?=null, listener: LocationSelectListener?=null){
        AppUtil.hideInput(mContext)
        initAddressDataHasCurrent(mContext)
        PickerDialogUtil.initCityPickView(mContext,option1.option,option2.option,option3.option, OptionData.areaList1HasCurrent,
            OptionData.areaList2HasCurrent,
            OptionData.areaList3HasCurrent,
            OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
                val name2=OptionData.areaList2HasCurrent[options1][options2].name
                val name3=OptionData.areaList3HasCurrent[options1][options2][options3].name

                // All three names are always joined, even when a name is empty, unlike the check
                // in showLocation.
                val showStr="${OptionData.areaList1HasCurrent[options1].name}${split}$name2${split}$name3"

                option1.idStr=OptionData.areaList1HasCurrent[options1].id
                option2.idStr=OptionData.areaList2HasCurrent[options1][options2].id
                option3.idStr=OptionData.areaList3HasCurrent[options1][options2][options3].id
                textView?.text=showStr
                option1.option=options1
                option2.option=options2
                option3.option=options3
                option1.name=OptionData.areaList1HasCurrent[options1].name
                option2.name=OptionData.areaList2HasCurrent[options1][options2].name
                option3.name=OptionData.areaList3HasCurrent[options1][options2][options3].name
                info?.area=showStr
                listener?.showLocationStr(showStr)
            },title,color).show()
    }


    //时间
    fun changeDate(mContext: BaseActivity, textView:TextView, title:String = "选择出生日期", currentTime: Calendar?= Calendar.getInstance(), endTime: Calendar?=null) {
        AppUtil.hideInput(mContext)
        val original = textView.text.toString()
        val sdf=SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Non-empty text must match yyyy-MM-dd, since SimpleDateFormat.parse throws ParseException
        // otherwise. Writing the picked date back in the same format keeps the next call
        // parseable.
        if(original.isNotEmpty() && currentTime!=null){
            val date=sdf.parse(original)
            currentTime.time=date
        }
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so this is January 1, 1900, the earliest date allowed.
        startDate.set(1900,0,1)
        //设置终止日期
        var endDate = endTime
        // With no endTime given, the range ends on January 1 of the current year plus 100.
        if(endDate==null){
            endDate=Calendar.getInstance()
            endDate.set(Calendar.getInstance().get(Calendar.YEAR) + 100,0,1)
        }
        //弹出时间选择器
        PickerDialogUtil.initTimePickView(mContext,TimePickerView.OnTimeSelectListener{ date,  v->
            val dateStr=sdf.format(date)
            textView.text=dateStr
        }, currentTime, startDate, endDate,title).show()
    }
    /**
     * Also reused by changeKindData to report the picked entry's name.
     */
    interface LocationSelectListener{
        fun showLocationStr(showStr:String)
    }


    //修改类型数据
    fun changeKindData(mContext: BaseActivity, textView:TextView?, list: ArrayList<KindInfoBean>, optionData: KindInfoBean?, title:String="请选择", color:Int=R.color.black, listener: LocationSelectListener?=null){
        AppUtil.hideInput(mContext)
        // The when yields a toast message for the two failure cases, and null once the picker is
        // shown, so a toast appears only on failure.
        val msg=when {
            // A null option bean is checked before the list, so it wins even when the list is
            // empty.
            optionData==null -> {
                "数据索引不能为空"
            }
            list.isNotEmpty() -> {
                PickerDialogUtil.initKindInfoPickerView(mContext,optionData.option,list,OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, options4, v ->
                    textView?.text=list[options1].name
                    optionData.id=list[options1].id
                    optionData.min=list[options1].min
                    optionData.max=list[options1].max
                    optionData.option=options1
                    optionData.name=list[options1].name
                    listener?.showLocationStr(list[options1].name)
                },title,color).show()
                null
            }
            else -> {
                "暂无数据"
            }
        }
        if (msg!=null){
            mContext.showToast(msg)
        }
    }


    /**
     * Server caches, one per type code. The last list is shared by the three service types, and
     * fuwuleixingType records which of them filled it. It starts at -1, so the first such request
     * always clears the list.
     */
    val mListKeBanliArea=ArrayList<KindInfoBean>()
    val mListChelianglx=ArrayList<KindInfoBean>()
    val mListKebanlichel=ArrayList<KindInfoBean>()
    val mListKebanlibx=ArrayList<KindInfoBean>()
    val mListCaichanbaox=ArrayList<KindInfoBean>()
    val mListRenshenbaox=ArrayList<KindInfoBean>()
    val mListJiazhaoyew=ArrayList<KindInfoBean>()
    val mListBaodanyangs=ArrayList<KindInfoBean>()
    val mListCheliangyewu=ArrayList<KindInfoBean>()
    val mListFuwuleixing=ArrayList<KindInfoBean>()
    private var fuwuleixingType=-1

    //获取类型数据
    //type 状态 0刻板儿里地区  1、车辆类型  2、刻板儿里车辆  3、刻板儿里保险 4、财产保险  5、人身保险  6、驾照业务  7、保单样式
    fun requestKindList(mContext: BaseActivity, isShowDialog:Boolean, isClick:Boolean, type:Int, listener: KindListListener?, isContainChildren:Int?=1, parentId:Int?=0,listener2:KindListListener2?=null,filterType:Int?=null){
        val eachList=when(type){
            TYPE_KEBANLIDIQU->{
                mListKeBanliArea
            }
            TYPE_CHELIANGLEIXING->{
                mListChelianglx
            }
            TYPE_KEBANLICHELIANG->{
                mListKebanlichel
            }
            TYPE_KEBANLIBAOXIAN->{
                mListKebanlibx
            }
            TYPE_CAICHANBAOXIAN->{
                mListCaichanbaox
            }
            TYPE_RENSHENBAOXIAN->{
                mListRenshenbaox
            }
            TYPE_JIAZHAOYEWU->{
                mListJiazhaoyew
            }
            TYPE_BAODANYANGSHI->{
                mListBaodanyangs
            }
            TYPE_CHELIANGYEWU->{
                mListCheliangyewu
            }
            // Switching between these three types clears the shared list. For example, a 0x09
            // request followed by a 0x0a request refetches rather than reusing the 0x09 entries.
            TYPE_CHUXINGFUWU,TYPE_SHENGHUOFUWU,TYPE_FANGWUDICHAN->{
                if(fuwuleixingType!=type){
                    mListFuwuleixing.clear()
                    fuwuleixingType=type
                }
                mListFuwuleixing
            }
            else -> {
                // Any unlisted type shares mListKeBanliArea with TYPE_KEBANLIDIQU, so the two
                // serve each other's cached entries.
                mListKeBanliArea
            }
        }

        // Only an empty cache triggers a request. Once filled, later calls return it unchanged,
        // whatever isContainChildren, parentId or filterType they pass.
        if(eachList.isEmpty()){
            if(isShowDialog){
                mContext.showDialogLoading(true)
            }
            BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().kindList(type,isContainChildren,parentId,filterType), mContext, mContext,object : HttpObserver<List<KindInfoBean>>(mContext){
                override fun next(t: BaseResponse<List<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext,mContext, null,requestEntryType = 1)
                    val data:List<KindInfoBean>?=t.data
                    // Null data leaves the cache as it was. Listeners still get that list, and an
                    // empty cache is requested again on the next call.
                    if(data!=null){
                        eachList.clear()
                        eachList.addAll(data)
                    }
                    // Listeners receive the cache list itself rather than a copy, so changing it
                    // changes what later calls return.
                    listener2?.kindList(type,eachList)
                    if(isClick){
                        listener?.kindList(type,eachList)
                    }
                }

                // On error, neither listener is called and the cache stays empty.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,mContext,errorInfo, null,requestEntryType = 1)
                }
            })
        }else{
            listener2?.kindList(type,eachList)
            if(isClick){
                listener?.kindList(type,eachList)
            }
        }

    }

    //type 状态 0类型  1、车辆类型  2、刻板儿里车辆  3、刻板儿里保险 4、财产保险  5、人身保险  6、驾照业务  7、保单样式
    interface KindListListener{
        fun kindList(type:Int, list:ArrayList<KindInfoBean>)
    }
    /**
     * Same signature as KindListListener. requestKindList notifies this one whether or not isClick
     * is set.
     */
    interface KindListListener2{
        fun kindList(type:Int, list:ArrayList<KindInfoBean>)
    }


}
