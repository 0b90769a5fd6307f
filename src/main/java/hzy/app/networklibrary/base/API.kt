/*
 * Declares the app's HTTP API as a Retrofit service interface, where every call is a form-encoded
 * POST whose result is an RxJava Observable of a BaseResponse wrapper around a bean or list.
 * Retrofit builds the implementation at runtime and turns each @Field argument into one pair in
 * the request body; Retrofit leaves out fields whose value is null, so the many nullable
 * parameters defaulted to null are optional filters. Most content modules (lifeService,
 * carInsurance, buyCarInsurance, dishonestPerson, vehicleManagement, hireVehicle, carBuyRent,
 * otherInsurance) repeat the same set of operations under their own path prefix: list, info,
 * praise, comment, commentInfo, commentDetail, commentDel, deleteAll and editPush. Paged calls
 * take a page number plus a size that defaults to the companion's constants, and return a
 * BasePageInfoBean.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.bean.CardInfoBean
import hzy.app.networklibrary.bean.FabuCollectNumInfo
import hzy.app.networklibrary.bean.QianbaoListInfoBean
import hzy.app.networklibrary.bean.RedPacketInfo
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean
import java.text.DecimalFormat
import java.util.ArrayList
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface API {

    /**
     * Constants that callers reach as API.PAGE_SIZE and the like. Because they are const val, the
     * compiler inlines their values into each call site, so changing one means recompiling the
     * code that uses it. The companion also holds formatLatLon, a single DecimalFormat shared by
     * all callers. It keeps exactly six decimal places and rounds half-even: 121.4737 becomes
     * "121.473700" and 31.2304567 becomes "31.230457".
     */
    companion object {
        /**
         * This is the default page size for almost every paged call here, including notifyList,
         * addressList, vodList, the module list, comment and reply calls, vipList, careList and
         * searchUserList. With page 2 and this value, the request sends page=2&size=10. Changing
         * it changes how many rows each of those screens asks for at once.
         */
        const val PAGE_SIZE = 10
        /**
         * This is the default size for tuiguangList only, so one request asks for up to 100 invite
         * records instead of 10.
         */
        const val PAGE_SIZE_HUNDRED = 100
        const val PAGE_SIZE_THREE = 3
        const val PAGE_SIZE_FOUR = 4
        /**
         * vipList uses this as its default page, so its first page is numbered 1. That makes a
         * bare vipList() call send page=1&size=10.
         */
        const val PAGE_SIZE_ONE = 1
        const val DURATION = 100

        /**
         * 经纬度保留6位小数
         */
        val formatLatLon = DecimalFormat("#.000000")
    }

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("user/send_code")
    fun sendCode(
        @Field("phone") phone: String,
        @Field("action") action: Int
    ): Observable<BaseResponse<String>>

/***********************************************base***************************************************************/

    /**
     * 核验用户身份
     */
    @FormUrlEncoded
    @POST("uAuth/getCardIdentityInfo")
    fun getCardInfo(
        @Field("cardFront") cardFront: String?,
        @Field("cardBack") cardBack: String?
    ): Observable<BaseResponse<CardInfoBean>>

    /**
     * 获取身份认证结果
     */
    @FormUrlEncoded
    @POST("uAuth/getVerifyResult")
    fun getShenfenRzResult(
        @Field("type") type: Int? = null
    ): Observable<BaseResponse<String>>

    /**
     * 获取身份认证token
     */
    @FormUrlEncoded
        @POST("uAuth/getVerifyToken")
    fun shenfenRzToken(
        @Field("userId") userId: Int?,
        @Field("cardName") cardName: String?,
        @Field("sex") sex: Int?,
        @Field("cardNo") cardNo: String?,
        @Field("province") province: String?,
        @Field("city") city: String?,
        @Field("county") county: String?,
        @Field("address") address: String?,
        @Field("cardFront") cardFront: String?,
        @Field("cardBack") cardBack: String?
    ): Observable<BaseResponse<String>>


    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("feedback/create")
    fun fankui(
        @Field("content") content: String,
        @Field("picture") picture: String
    ): Observable<BaseResponse<String>>

    /**
     * 注销
     */
    @FormUrlEncoded
    @POST("user/zhuxiao")
    fun zhuxiaoAccount(
        @Field("account") account: String?,
        @Field("code") code: String?
    ): Observable<BaseResponse<String>>

    /**
     * 协议
     */
    @FormUrlEncoded
    @POST("protocol/infoByType")
    fun getXieyi(
        @Field("type") type: Int
    ): Observable<BaseResponse<XieyiBean>>

    /**
     * 获取app版本信息
     */
    @FormUrlEncoded
    @POST("common/getAppVersion")
    fun getUpgradeInfo(
        @Field("type") type: Int? = null
    ): Observable<BaseResponse<UpgradeInfoBean>>

    /**
     * 分类列表 包含子节点
     */
    @FormUrlEncoded
    @POST("category/list")
    fun kindList(
        @Field("type") type: Int?,
        @Field("isContainChildren") isContainChildren: Int? = null,
        @Field("parentId") parentId: Int? = 0,
        @Field("filterType") filterType: Int? = null
    ): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     * 简要通知列表
     */
    @FormUrlEncoded
    @POST("notice/simpleMsg")
    fun simpleNotifyList(
        @Field("type") type: Int? = null
    ): Observable<BaseResponse<List<SimpleNotifyInfoBean>>>

    /**
     * 搜索联动列表
     */
    @FormUrlEncoded
    @POST("lifeService/searchList")
    fun sousuoTipList(
        @Field("type") type: Int?,
        @Field("content") content: String?
    ): Observable<BaseResponse<List<DataInfoBean>>>


    /**
     * 通过分类名称获取分类列表数据
     */
    @FormUrlEncoded
    @POST("category/getByName")
    fun kindListByName(
        @Field("type") type: Int?,
        @Field("content") content: String?
    ): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     * 热门搜索列表
     */
    @FormUrlEncoded
    @POST("topSearch/list")
    fun hotSearchList(
        @Field("isHot") isHot: Int? = null,
        @Field("type") type: Int? = null
    ): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("user/register")
    fun register(
        @Field("account") account: String,
        @Field("code") code: String,
        @Field("password") password: String,
        @Field("inviteCode") inviteCode: String? = null
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * 修改登录密码
     */
    @FormUrlEncoded
    @POST("user/update_password")
    fun updatePwd(
        @Field("account") account: String,
        @Field("code") code: String,
        @Field("newPassword") newPassword: String,
        @Field("password") password: String? = null
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * 账号登录
     */
    @FormUrlEncoded
    @POST("user/login")
    fun loginByPwdPhone(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("entryType") entryType: Int? = 0
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("user/login_by_third")
    fun weixinLogin(
        @Field("account") account: String,
        @Field("nickname") nickname: String,
        @Field("headIcon") headIcon: String,
        @Field("type") type: Int = 1
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * QQ登录
     */
    @FormUrlEncoded
    @POST("user/login_by_third")
    fun qqLogin(
        @Field("account") account: String,
        @Field("nickname") nickname: String,
        @Field("headIcon") headIcon: String,
        @Field("type") type: Int = 0
    ): Observable<BaseResponse<LoginInfoBean>>


    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("user/login")
    fun loginByCode(
        @Field("account") account: String,
        @Field("code") code: String,
        @Field("entryType") entryType: Int? = 1
    ): Observable<BaseResponse<LoginInfoBean>>


    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("user/update_band_phone")
    fun bindPhone(
        @Field("account") account: String,
        @Field("code") code: String,
        @Field("password") password: String? = null,
        @Field("type") type: Int? = 0
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * 绑定三方账号
     */
    @FormUrlEncoded
    @POST("user/bind_third")
    fun bindWeixin(
        @Field("account") account: String,
        @Field("nickname") nickname: String,
        @Field("type") type: Int = 1
    ): Observable<BaseResponse<String>>

    /**
     * 用户资料完善
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserInfoBase(
        @Field("id") id: Int,
        @Field("headIcon") headIcon: String,
        @Field("nickname") nickname: String,
        @Field("sign") sign: String,
        @Field("isHasBaseInfo") isHasBaseInfo: Int = 1
    ): Observable<BaseResponse<String>>

    /**
     * 获取banner
     */
    @FormUrlEncoded
    @POST("banner/list")
    fun bannerList(
        @Field("type") type: Int
    ): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     * 获取通知列表
     */
    @FormUrlEncoded
    @POST("notice/list")
    fun notifyList(
        @Field("page") page: Int,
        @Field("type") type: Int?,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<NotifyListInfoBean>>>
/*************************************banner基本操作end******************************************/

    /*************************************地址基本操作start******************************************/
    /**
     * 添加地址
     */
    @FormUrlEncoded
    @POST("uReceiverAddr/create")
    fun addAddress(
        @Field("linkman") linkman: String,
        @Field("mobile") mobile: String,
        @Field("sex") sex: Int,
        @Field("tag") tag: Int,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("county") county: String,
        @Field("lat") lat: String,
        @Field("lon") lon: String,
        @Field("area") area: String,
        @Field("address") address: String,
        @Field("isDefault") isDefault: Int? = null
    ): Observable<BaseResponse<String>>

    /**
     * 更新地址
     */
    @FormUrlEncoded
    @POST("uReceiverAddr/update")
    fun updateAddress(
        @Field("id") id: Int,
        @Field("linkman") linkman: String,
        @Field("mobile") mobile: String,
        @Field("sex") sex: Int,
        @Field("tag") tag: Int,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("county") county: String,
        @Field("lat") lat: String,
        @Field("lon") lon: String,
        @Field("area") area: String,
        @Field("address") address: String,
        @Field("isDefault") isDefault: Int? = null
    ): Observable<BaseResponse<String>>

    /**
     * 获取地址列表
     */
    @FormUrlEncoded
    @POST("uReceiverAddr/list")
    fun addressList(
        @Field("userId") userId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<AddressListBean>>>

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("uReceiverAddr/deleteAll")
    fun deleteAddress(
        @Field("ids") ids: Int
    ): Observable<BaseResponse<String>>


    /*************************************地址基本操作end******************************************/

    /**
     * 获取文章列表
     */
    @FormUrlEncoded
    @POST("common/trend/list")
    fun vodList(
        @Field("page") page: Int,
        @Field("entryType") entryType: Int?,
        @Field("userId") userId: Int?,
        @Field("type") type: Int?,
        @Field("size") size: Int? = PAGE_SIZE,
        @Field("musicId") musicId: Int? = null,
        @Field("topicId") topicId: Int? = null,
        @Field("trendAreaId") trendAreaId: Int? = null,
        @Field("content") content: String? = null,
        @Field("userType") userType: Int? = null,
        @Field("categoryId") categoryId: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 删除文章
     */
    @FormUrlEncoded
    @POST("common/trend/del")
    fun deleteVod(
        @Field("trendId") trendId: Int
    ): Observable<BaseResponse<String>>

    /**
     * 获取文章详情
     */
    @FormUrlEncoded
    @POST("common/trend/info")
    fun vodInfo(
        @Field("trendId") trendId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("collect/collect")
    fun collectVod(
        @Field("objectId") objectId: Int,
        @Field("objectType") objectType: Int
    ): Observable<BaseResponse<ResultBean>>

    /**
     * 关注用户
     */
    @FormUrlEncoded
    @POST("user/care")
    fun careUser(
        @Field("hisId") hisId: Int,
        @Field("hisType") hisType: Int?
    ): Observable<BaseResponse<ResultBean>>

    /**
     * 更新推送registrationId
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserRegisterId(
        @Field("id") id: Int,
        @Field("registrationId") registrationId: String
    ): Observable<BaseResponse<String>>

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("lifeService/praise")
    fun likeVod(
        @Field("objectId") objectId: Int,
        @Field("objectType") objectType: Int,
        @Field("entryType") entryType: Int = 0
    ): Observable<BaseResponse<ResultBean>>

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("carInsurance/praise")
    fun likeVodChexianqudao(
        @Field("objectId") objectId: Int,
        @Field("objectType") objectType: Int,
        @Field("entryType") entryType: Int = 0
    ): Observable<BaseResponse<ResultBean>>

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("buyCarInsurance/praise")
    fun likeVodChexianQiangdan(
        @Field("objectId") objectId: Int,
        @Field("objectType") objectType: Int,
        @Field("entryType") entryType: Int = 0
    ): Observable<BaseResponse<ResultBean>>

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("dishonestPerson/praise")
    fun likeVodShixinrenyuan(
        @Field("objectId") objectId: Int,
        @Field("objectType") objectType: Int,
        @Field("entryType") entryType: Int = 0
    ): Observable<BaseResponse<ResultBean>>

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("vehicleManagement/praise")
    fun likeVodCheguanyewu(
        @Field("objectId") objectId: Int,
        @Field("objectType") objectType: Int,
        @Field("entryType") entryType: Int = 0
    ): Observable<BaseResponse<ResultBean>>

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("hireVehicle/praise")
    fun likeVodChezhaohuo(
        @Field("objectId") objectId: Int,
        @Field("objectType") objectType: Int,
        @Field("entryType") entryType: Int = 0
    ): Observable<BaseResponse<ResultBean>>

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("carBuyRent/praise")
    fun likeVodMaichezuche(
        @Field("objectId") objectId: Int,
        @Field("objectType") objectType: Int,
        @Field("entryType") entryType: Int = 0
    ): Observable<BaseResponse<ResultBean>>

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("otherInsurance/praise")
    fun likeVodQitabaoxian(
        @Field("objectId") objectId: Int,
        @Field("objectType") objectType: Int,
        @Field("entryType") entryType: Int = 0
    ): Observable<BaseResponse<ResultBean>>

    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("lifeService/commentInfo")
    fun vodCommentList(
        @Field("resourceId") resourceId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("carInsurance/commentInfo")
    fun vodCommentListChexianqudao(
        @Field("resourceId") resourceId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("buyCarInsurance/commentInfo")
    fun vodCommentListChexianqiangdan(
        @Field("resourceId") resourceId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("dishonestPerson/commentInfo")
    fun vodCommentListShixinrenyuan(
        @Field("resourceId") resourceId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("vehicleManagement/commentInfo")
    fun vodCommentListCheguanyewu(
        @Field("resourceId") resourceId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("hireVehicle/commentInfo")
    fun vodCommentListChezhaohuo(
        @Field("resourceId") resourceId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("carBuyRent/commentInfo")
    fun vodCommentListMaichezuche(
        @Field("resourceId") resourceId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("otherInsurance/commentInfo")
    fun vodCommentListQitabaoxian(
        @Field("resourceId") resourceId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取详情
     */
    @FormUrlEncoded
    @POST("vehicleManagement/info")
    fun cheguanyewuInfo(
        @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取详情
     */
    @FormUrlEncoded
    @POST("lifeService/info")
    fun chanpinshenghuoInfo(
        @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取详情
     */
    @FormUrlEncoded
    @POST("hireVehicle/info")
    fun chezhaohuoInfo(
        @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取详情
     */
    @FormUrlEncoded
    @POST("insuranceQuotation/info")
    fun baojiaInfo(
        @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取详情
     */
    @FormUrlEncoded
    @POST("carInsurance/info")
    fun chexianQudaoInfo(
        @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取详情
     */
    @FormUrlEncoded
    @POST("buyCarInsurance/info")
    fun chexianQiangdanInfo(
        @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取详情
     */
    @FormUrlEncoded
    @POST("carBuyRent/info")
    fun maichezucheInfo(
        @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取详情
     */
    @FormUrlEncoded
    @POST("otherInsurance/info")
    fun qitabaoxianInfo(
        @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取详情
     */
    @FormUrlEncoded
    @POST("dishonestPerson/info")
    fun shixinrenyuanInfo(
        @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取详情
     */
    @FormUrlEncoded
    @POST("driveJobWanted/info")
    fun sijizhaopinInfo(
        @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取详情
     */
    @FormUrlEncoded
    @POST("maintenanceRescue/info")
    fun weixiujiuyuanInfo(
        @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取列表
     */
    @FormUrlEncoded
    @POST("lifeService/list")
    fun chanpinshenghuoList(
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("locationId") locationId: String? = null,
        @Field("vehicleTypeId") vehicleTypeId: String? = null,
        @Field("sort") sort: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("type") type: Int? = null,
        @Field("supplyDemandId") supplyDemandId: String? = null,
        @Field("localCity") localCity: String? = null,
        @Field("priceSort") priceSort: Int? = null,
        @Field("sex") sex: Int? = null,
        @Field("ageMin") ageMin: Int? = null,
        @Field("ageMax") ageMax: Int? = null,
        @Field("isPush") isPush: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取列表
     */
    @FormUrlEncoded
    @POST("maintenanceRescue/list")
    fun weixiujiuyuanList(
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("locationId") locationId: String? = null,
        @Field("vehicleTypeId") vehicleTypeId: String? = null,
        @Field("sort") sort: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("isPush") isPush: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取列表
     */
    @FormUrlEncoded
    @POST("driveJobWanted/list")
    fun sijizhaopinList(
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("locationId") locationId: String? = null,
        @Field("vehicleTypeId") vehicleTypeId: String? = null,
        @Field("sort") sort: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("salaryMin") salaryMin: String? = null,
        @Field("salaryMax") salaryMax: String? = null,
        @Field("ageMin") ageMin: String? = null,
        @Field("ageMax") ageMax: String? = null,
        @Field("isPush") isPush: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取列表
     */
    @FormUrlEncoded
    @POST("insuranceQuotation/list")
    fun baojiaList(
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("sort") sort: String? = null,
        @Field("status") status: Int? = null,
        @Field("objectId") objectId: Int? = null,
        @Field("objectType") objectType: Int? = null,
        @Field("targetUserId") targetUserId: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取列表
     */
    @FormUrlEncoded
    @POST("carInsurance/list")
    fun chexianQudaoList(
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("applicableAreaId") applicableAreaId: String? = null,
        @Field("vehicleTypeId") vehicleTypeId: String? = null,
        @Field("sort") sort: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("canVehicleTypeId") canVehicleTypeId: String? = null,
        @Field("firstBoardingTime") firstBoardingTime: String? = null,
        @Field("canInsuranceItems") canInsuranceItems: String? = null,
        @Field("policyStyleId") policyStyleId: String? = null,
        @Field("isPush") isPush: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取列表
     */
    @FormUrlEncoded
    @POST("buyCarInsurance/list")
    fun chexianQiangdanList(
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("applicableAreaId") applicableAreaId: String? = null,
        @Field("vehicleTypeId") vehicleTypeId: String? = null,
        @Field("sort") sort: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("canVehicleTypeId") canVehicleTypeId: String? = null,
        @Field("firstBoardingTime") firstBoardingTime: String? = null,
        @Field("canInsuranceItems") canInsuranceItems: String? = null,
        @Field("policyStyleId") policyStyleId: String? = null,
        @Field("isPush") isPush: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取列表
     */
    @FormUrlEncoded
    @POST("carBuyRent/list")
    fun maichezucheList(
        @Field("page") page: Int,
        @Field("type") type: Int?,
        @Field("size") size: Int = PAGE_SIZE,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("locationId") locationId: String? = null,
        @Field("vehicleTypeId") vehicleTypeId: String? = null,
        @Field("sort") sort: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("transmissionCase") transmissionCase: String? = null,
        @Field("emissions") emissions: String? = null,
        @Field("fuelType") fuelType: String? = null,
        @Field("differentCountries") differentCountries: String? = null,
        @Field("color") color: String? = null,
        @Field("isPush") isPush: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取列表
     */
    @FormUrlEncoded
    @POST("otherInsurance/list")
    fun qitabaoxianList(
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("propertyInsuranceId") propertyInsuranceId: String? = null,
        @Field("lifeInsuranceId") lifeInsuranceId: String? = null,
        @Field("sort") sort: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("isPush") isPush: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取列表
     */
    @FormUrlEncoded
    @POST("hireVehicle/list")
    fun chezhaohuoList(
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("locationId") locationId: String? = null,
        @Field("vehicleTypeId") vehicleTypeId: String? = null,
        @Field("sort") sort: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("tonnage") tonnage: String? = null,
        @Field("volume") volume: String? = null,
        @Field("numberPeopleBoard") numberPeopleBoard: String? = null,
        @Field("isAlongWayNode") isAlongWayNode: String? = null,
        @Field("vehicleAgency") vehicleAgency: String? = null,
        @Field("vehicleTypeGrandpaId") vehicleTypeGrandpaId: String? = null,
        @Field("startLocalCity") startLocalCity: String? = null,
        @Field("endLocalCity") endLocalCity: String? = null,
        @Field("isPush") isPush: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取列表
     */
    @FormUrlEncoded
    @POST("vehicleManagement/list")
    fun cheguanyewuList(
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("locationId") locationId: String? = null,
        @Field("vehicleTypeId") vehicleTypeId: String? = null,
        @Field("sort") sort: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("drivingLicenseBusinessId") drivingLicenseBusinessId: String? = null,
        @Field("vehicleBusinessId") vehicleBusinessId: String? = null,
        @Field("isPush") isPush: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取列表
     */
    @FormUrlEncoded
    @POST("dishonestPerson/list")
    fun shixinrenyuanList(
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("targetId") targetId: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("lifeService/comment")
    fun addComment(
        @Field("objectId") objectId: Int,
        @Field("replyId") replyId: Int,
        @Field("content") content: String?,
        @Field("ateId") ateId: String?,
        @Field("objectType") objectType: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("carInsurance/comment")
    fun addCommentChexianqudao(
        @Field("objectId") objectId: Int,
        @Field("replyId") replyId: Int,
        @Field("content") content: String?,
        @Field("ateId") ateId: String?,
        @Field("objectType") objectType: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("buyCarInsurance/comment")
    fun addCommentChexianqiangdan(
        @Field("objectId") objectId: Int,
        @Field("replyId") replyId: Int,
        @Field("content") content: String?,
        @Field("ateId") ateId: String?,
        @Field("objectType") objectType: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("dishonestPerson/comment")
    fun addCommentShixinrenyuan(
        @Field("objectId") objectId: Int,
        @Field("replyId") replyId: Int,
        @Field("content") content: String?,
        @Field("ateId") ateId: String?,
        @Field("objectType") objectType: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("vehicleManagement/comment")
    fun addCommentCheguanyewu(
        @Field("objectId") objectId: Int,
        @Field("replyId") replyId: Int,
        @Field("content") content: String?,
        @Field("ateId") ateId: String?,
        @Field("objectType") objectType: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("hireVehicle/comment")
    fun addCommentChezhaohuo(
        @Field("objectId") objectId: Int,
        @Field("replyId") replyId: Int,
        @Field("content") content: String?,
        @Field("ateId") ateId: String?,
        @Field("objectType") objectType: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("carBuyRent/comment")
    fun addCommentMaichezuche(
        @Field("objectId") objectId: Int,
        @Field("replyId") replyId: Int,
        @Field("content") content: String?,
        @Field("ateId") ateId: String?,
        @Field("objectType") objectType: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("otherInsurance/comment")
    fun addCommentQitabaoxian(
        @Field("objectId") objectId: Int,
        @Field("replyId") replyId: Int,
        @Field("content") content: String?,
        @Field("ateId") ateId: String?,
        @Field("objectType") objectType: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 评论回复列表
     */
    @FormUrlEncoded
    @POST("lifeService/commentDetail")
    fun vodReplyList(
        @Field("commentId") commentId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 评论回复列表
     */
    @FormUrlEncoded
    @POST("carInsurance/commentDetail")
    fun vodReplyListChexianqudao(
        @Field("commentId") commentId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 评论回复列表
     */
    @FormUrlEncoded
    @POST("buyCarInsurance/commentDetail")
    fun vodReplyListChexianqiangdan(
        @Field("commentId") commentId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 评论回复列表
     */
    @FormUrlEncoded
    @POST("vehicleManagement/commentDetail")
    fun vodReplyListCheguanyewu(
        @Field("commentId") commentId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 评论回复列表
     */
    @FormUrlEncoded
    @POST("hireVehicle/commentDetail")
    fun vodReplyListChezhaohuo(
        @Field("commentId") commentId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 评论回复列表
     */
    @FormUrlEncoded
    @POST("carBuyRent/commentDetail")
    fun vodReplyListMaichezuche(
        @Field("commentId") commentId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 评论回复列表
     */
    @FormUrlEncoded
    @POST("otherInsurance/commentDetail")
    fun vodReplyListQitabaoxian(
        @Field("commentId") commentId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 评论回复列表
     */
    @FormUrlEncoded
    @POST("dishonestPerson/commentDetail")
    fun vodReplyListShixinrenyuan(
        @Field("commentId") commentId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("lifeService/commentDel")
    fun deleteComment(
        @Field("commentId") commentId: Int
    ): Observable<BaseResponse<String>>

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("carInsurance/commentDel")
    fun deleteCommentChexianqudao(
        @Field("commentId") commentId: Int
    ): Observable<BaseResponse<String>>

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("buyCarInsurance/commentDel")
    fun deleteCommentChexianqiangdan(
        @Field("commentId") commentId: Int
    ): Observable<BaseResponse<String>>

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("dishonestPerson/commentDel")
    fun deleteCommentShixinrenyuan(
        @Field("commentId") commentId: Int
    ): Observable<BaseResponse<String>>

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("vehicleManagement/commentDel")
    fun deleteCommentCheguanyuwu(
        @Field("commentId") commentId: Int
    ): Observable<BaseResponse<String>>

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("hireVehicle/commentDel")
    fun deleteCommentChezhaohuo(
        @Field("commentId") commentId: Int
    ): Observable<BaseResponse<String>>

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("carBuyRent/commentDel")
    fun deleteCommentMaichezuche(
        @Field("commentId") commentId: Int
    ): Observable<BaseResponse<String>>

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("otherInsurance/commentDel")
    fun deleteCommentQitabaoxian(
        @Field("commentId") commentId: Int
    ): Observable<BaseResponse<String>>

    /**
     * 发布报价
     */
    @FormUrlEncoded
    @POST("insuranceQuotation/create")
    fun fabuBaojia(
        @Field("userId") userId: Int?,
        @Field("objectId") objectId: Int?,
        @Field("objectType") objectType: Int?,
        @Field("licensePlateNumber") licensePlateNumber: String?,
        @Field("insured") insured: String?,
        @Field("insuredPhone") insuredPhone: String?,
        @Field("insuranceItems") insuranceItems: String?,
        @Field("startDate") startDate: String?,
        @Field("certificateInformation") certificateInformation: String?,
        @Field("vehicleInspectionPhoto") vehicleInspectionPhoto: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("channelName") channelName: String?,
        @Field("channelPhone") channelPhone: String?,
        @Field("channelPhoto") channelPhoto: String?,
        @Field("description") description: String?,
        @Field("cardFront") cardFront: String?,
        @Field("cardBack") cardBack: String?,
        @Field("drivingFront") drivingFront: String?,
        @Field("drivingBack") drivingBack: String?
    ): Observable<BaseResponse<String>>

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("insuranceQuotation/deleteAll")
    fun deleteBaojia(
        @Field("ids") ids: String
    ): Observable<BaseResponse<String>>

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("maintenanceRescue/deleteAll")
    fun deleteWeixiujiuyuan(
        @Field("ids") ids: String
    ): Observable<BaseResponse<String>>

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("driveJobWanted/deleteAll")
    fun deleteSijizhaopin(
        @Field("ids") ids: String
    ): Observable<BaseResponse<String>>

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("carInsurance/deleteAll")
    fun deleteChexianqudao(
        @Field("ids") ids: String
    ): Observable<BaseResponse<String>>

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("buyCarInsurance/deleteAll")
    fun deleteChexianQiangdan(
        @Field("ids") ids: String
    ): Observable<BaseResponse<String>>

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("vehicleManagement/deleteAll")
    fun deleteCheguanyewu(
        @Field("ids") ids: String
    ): Observable<BaseResponse<String>>

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("hireVehicle/deleteAll")
    fun deleteChezhaohuo(
        @Field("ids") ids: String
    ): Observable<BaseResponse<String>>

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("lifeService/deleteAll")
    fun deleteChanpinshenghuo(
        @Field("ids") ids: String
    ): Observable<BaseResponse<String>>

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("notice/deleteAll")
    fun deleteNotify(
        @Field("ids") ids: String
    ): Observable<BaseResponse<String>>

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("carBuyRent/deleteAll")
    fun deleteMaichezuche(
        @Field("ids") ids: String
    ): Observable<BaseResponse<String>>

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("otherInsurance/deleteAll")
    fun deleteQitabaoxian(
        @Field("ids") ids: String
    ): Observable<BaseResponse<String>>

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("dishonestPerson/deleteAll")
    fun deleteShixinrenyuan(
        @Field("ids") ids: String
    ): Observable<BaseResponse<String>>

    /**
     * 更新
     */
    @FormUrlEncoded
    @POST("buyCarInsurance/update")
    fun updateGoumaichexian(
        @Field("id") id: Int?,
        @Field("memorandum") memorandum: String?
    ): Observable<BaseResponse<String>>

    /**
     * 更新
     */
    @FormUrlEncoded
    @POST("insuranceQuotation/update")
    fun updateBaojia(
        @Field("id") id: Int?,
        @Field("payQrcode") payQrcode: String?,
        @Field("policyBackups") policyBackups: String?,
        @Field("transactionScreenshot") transactionScreenshot: String?,
        @Field("dataInfo") dataInfo: String?,
        @Field("underwriting") underwriting: String?,
        @Field("status") status: Int?
    ): Observable<BaseResponse<String>>

    /**
     * 浏览用户列表
     */
    @FormUrlEncoded
    @POST("view/getViewUserList")
    fun liulanUserList(
        @Field("page") page: Int?,
        @Field("objectId") objectId: Int?,
        @Field("objectType") objectType: Int?,
        @Field("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 更新用户信息
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserInfo(
        @Field("id") id: Int?,
        @Field("headIcon") headIcon: String?,
        @Field("nickname") nickname: String?,
        @Field("sex") sex: Int?,
        @Field("birthday") birthday: String?,
        @Field("cardNo") cardNo: String?,
        @Field("sign") sign: String?
    ): Observable<BaseResponse<String>>

    /**
     * 设置支付密码
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserInfoPayPwd(
        @Field("id") id: Int?,
        @Field("payPwd") payPwd: String?
    ): Observable<BaseResponse<String>>

    /**
     * 获取用户最近发布的车辆信息
     */
    @FormUrlEncoded
    @POST("hireVehicle/lastInfoByUserId")
    fun getCheInfo(
        @Field("userId") userId: Int? = null
    ): Observable<BaseResponse<DataInfoBean>>


    /**
     * 识别行驶证
     */
    @FormUrlEncoded
    @POST("buyCarInsurance/identifyDriverSLicense")
    fun getXszInfo(
        @Field("url") url: String?
    ): Observable<BaseResponse<String>>

    /**
     * 识别发票
     */
    @FormUrlEncoded
    @POST("buyCarInsurance/invoiceIdentification")
    fun getfapiaoInfo(
        @Field("url") url: String?
    ): Observable<BaseResponse<String>>

    /**
     * 更新群组
     */
    @FormUrlEncoded
    @POST("common/group/update")
    fun updateGroup(
        @Field("no") no: String?,
        @Field("name") name: String?,
        @Field("icon") icon: String?
    ): Observable<BaseResponse<String>>

    /**
     * 创建群组
     */
    @FormUrlEncoded
    @POST("common/group/create")
    fun createGroup(
        @Field("no") no: String?,
        @Field("name") name: String?,
        @Field("icon") icon: String?
    ): Observable<BaseResponse<String>>

    /**
     * 群组信息
     */
    @FormUrlEncoded
    @POST("common/group/info")
    fun groupInfo(
        @Field("groupNo") groupNo: String?
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 获取认证手机号
     */
    @FormUrlEncoded
    @POST("user/getMobile")
    fun getMobile(
        @Field("token") token: String?
    ): Observable<BaseResponse<String>>

    /**
     * 获取消息用户信息
     */
    @FormUrlEncoded
    @POST("notice/list_user")
    fun getMessageUserInfo(
        @Field("ids") ids: String
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取草稿
     */
    @FormUrlEncoded
    @POST("uDraft/info")
    fun getDraftInfo(
        @Field("type") type: Int?,
        @Field("userId") userId: Int?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 会员列表
     */
    @FormUrlEncoded
    @POST("vip/list")
    fun vipList(
        @Field("page") page: Int = PAGE_SIZE_ONE,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<KindInfoBean>>>

    /**
     * 会员充值记录
     */
    @FormUrlEncoded
    @POST("extraOrder/list")
    fun vipChongzhiList(
        @Field("userId") userId: Int,
        @Field("page") page: Int,
        @Field("type") type: Int = 1,
        @Field("paymentStatus") paymentStatus: Int = 1,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>>

    /**
     * 充值会员
     */
    @FormUrlEncoded
    @POST("payment/recharge_vip")
    fun chongzhiVip(
        @Field("vipId") vipId: Int,
        @Field("pay") pay: Int
    ): Observable<BaseResponse<String>>

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("withdrawal/withdrawal")
    fun tixian(
        @Field("userId") userId: Int,
        @Field("amount") amount: String,
        @Field("name") name: String,
        @Field("account") account: String,
        @Field("accountType") accountType: Int = 0,
        @Field("type") type: Int = 0
    ): Observable<BaseResponse<String>>

    /**
     * 钱包明细
     */
    @FormUrlEncoded
    @POST("uWalletBill/list")
    fun qianbaoMingxiList(
        @Field("userId") userId: Int,
        @Field("page") page: Int,
        @Field("type") type: Int? = null,
        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>>

    /**
     * 发起转账
     */
    @FormUrlEncoded
    @POST("user/transfer_account")
    fun fazhuanzhang(
        @Field("userId") userId: Int,
        @Field("receiveId") receiveId: String,
        @Field("money") money: Double,
        @Field("remark") remark: String,
        @Field("payType") payType: Int
    ): Observable<BaseResponse<RedPacketInfo>>

    /**
     * 发布数量
     */
    @FormUrlEncoded
    @POST("user/getPublishNum")
    fun fabuNumInfo(
        @Field("userId") userId: Int
    ): Observable<BaseResponse<FabuCollectNumInfo>>

    /**
     * 收藏数量
     */
    @FormUrlEncoded
    @POST("user/getCollectNum")
    fun collectNumInfo(
        @Field("userId") userId: Int
    ): Observable<BaseResponse<FabuCollectNumInfo>>

    /**
     * 领取转账
     */
    @FormUrlEncoded
    @POST("user/confirmReceive")
    fun lingZhuanzhang(
        @Field("transferAccountId") transferAccountId: Int
    ): Observable<BaseResponse<RedPacketInfo>>


    /**
     * 转账详情
     */
    @FormUrlEncoded
    @POST("user/transferAccountId")
    fun getZhuanzhangInfo(
        @Field("transferAccountId") transferAccountId: Int
    ): Observable<BaseResponse<RedPacketInfo>>

    /**
     * 名下账号列表
     */
    @FormUrlEncoded
    @POST("user/getUserListByCurrentUserIdCard")
    fun mingxiaZhanghaoList(
        @Field("page") page: Int?,
        @Field("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    /**
     * 查询用户
     */
    @FormUrlEncoded
    @POST("user/serchUseList")
    fun searchUserList(
        @Field("page") page: Int?,
        @Field("province") province: String?,
        @Field("city") city: String?,
        @Field("county") county: String?,
        @Field("sex") sex: Int?,
        @Field("phone") phone: String?,
        @Field("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    /**
     * 更新用户位置
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateLocation(
        @Field("id") id: Int,
        @Field("lat") lat: String,
        @Field("lon") lon: String,
        @Field("localCity") localCity: String?,
        @Field("address") address: String?,
        @Field("province") province: String?,
        @Field("city") city: String?,
        @Field("area") area: String?
    ): Observable<BaseResponse<String>>

    /**
     * 用户信息
     */
    @FormUrlEncoded
    @POST("user/info")
    fun userInfo(
        @Field("userId") userId: Int
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 查询关注用户
     */
    @FormUrlEncoded
    @POST("user/care/list")
    fun careList(
        @Field("page") page: Int,
        @Field("userId") userId: Int,
        @Field("entryType") entryType: Int,
        @Field("userType") userType: Int = 0,
        @Field("size") size: Int = PAGE_SIZE,
        @Field("content") content: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    /**
     * 一键评论
     */
    @FormUrlEncoded
    @POST("buyCarInsurance/oneClickComment")
    fun addCommentChexianqiangdanTongyi(
        @Field("ids") ids: String,
        @Field("content") content: String?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 一键评论
     */
    @FormUrlEncoded
    @POST("buyCarInsurance/oneClickComment/new")
    fun addCommentChexianqiangdanTongyi2(
        @Field("ids") ids: String,
        @Field("isPush") isPush: Int,
        @Field("text") text: String?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 新增车行强单报价
     */
    @FormUrlEncoded
    @POST("uOffer/addOffer")
    fun chexiangQiangdanBaojia(
        @Field("userId") userId: Int?,
        @Field("objectId") objectId: Int?,
        @Field("actualAmount") actualAmount: String?,
        @Field("content") content: String?
    ): Observable<BaseResponse<String>>

    /**
     * 车行强单报价列表
     */
    @FormUrlEncoded
    @POST("uOffer/list")
    fun chexiangQiangdanBaojiaList(
        @Field("objectId") objectId: Int?,
        @Field("page") page: Int?,
        @Field("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 邀请列表
     */
    @FormUrlEncoded
    @POST("uInvite/list")
    fun tuiguangList(
        @Field("userId") userId: Int?,
        @Field("page") page: Int,
        @Field("size") size: Int = PAGE_SIZE_HUNDRED
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 创建买车租车
     */
    @FormUrlEncoded
    @POST("carBuyRent/create")
    fun fabuMaichezuche(
        @Field("userId") userId: Int?,
        @Field("parentLocationId") parentLocationId: String?,
        @Field("locationId") locationId: String?,
        @Field("vehicleTypeId") vehicleTypeId: String?,
        @Field("price") price: String?,
        @Field("originalPrice") originalPrice: String?,
        @Field("newCarPurchaseTax") newCarPurchaseTax: String?,
        @Field("intro") intro: String?,
        @Field("displayMileage") displayMileage: String?,
        @Field("licensingTime") licensingTime: String?,
        @Field("transmissionCase") transmissionCase: String?,
        @Field("emissions") emissions: String?,
        @Field("fuelType") fuelType: String?,
        @Field("differentCountries") differentCountries: String?,
        @Field("color") color: String?,
        @Field("transferFrequency") transferFrequency: String?,
        @Field("annualInspectionDueTime") annualInspectionDueTime: String?,
        @Field("compulsoryTrafficInsuranceDueTime") compulsoryTrafficInsuranceDueTime: String?,
        @Field("commercialInsuranceDueTime") commercialInsuranceDueTime: String?,
        @Field("makeModelVehicle") makeModelVehicle: String?,
        @Field("licensePlateNumber") licensePlateNumber: String?,
        @Field("localCity") localCity: String?,
        @Field("lat") lat: String?,
        @Field("lon") lon: String?,
        @Field("address") address: String?,
        @Field("vehicleFactoryConfigurationAtlas") vehicleFactoryConfigurationAtlas: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("vehicleAppearanceAtlas") vehicleAppearanceAtlas: String?,
        @Field("vehicleEngineLicense") vehicleEngineLicense: String?,
        @Field("vehicleCentralControlAtlas") vehicleCentralControlAtlas: String?,
        @Field("vehicleFlawAtlas") vehicleFlawAtlas: String?,
        @Field("channelName") channelName: String?,
        @Field("channelPhone") channelPhone: String?,
        @Field("channelPhoto") channelPhoto: String?,
        @Field("type") type: Int?,
        @Field("isDraft") isDraft: Int? = null
    ): Observable<BaseResponse<String>>

    /**
     * 创建其他保险
     */
    @FormUrlEncoded
    @POST("otherInsurance/create")
    fun fabuQitabaoxian(
        @Field("userId") userId: Int?,
        @Field("propertyInsuranceId") propertyInsuranceId: String?,
        @Field("lifeInsuranceId") lifeInsuranceId: String?,
        @Field("insuranceName") insuranceName: String?,
        @Field("productName") productName: String?,
        @Field("productIntro") productIntro: String?,
        @Field("insuranceCompanyName") insuranceCompanyName: String?,
        @Field("detailedTerms") detailedTerms: String?,
        @Field("billingRequirements") billingRequirements: String?,
        @Field("securityPlan") securityPlan: String?,
        @Field("productFeatures") productFeatures: String?,
        @Field("specificPlan") specificPlan: String?,
        @Field("productIntroPhoto") productIntroPhoto: String?,
        @Field("priceListPhoto") priceListPhoto: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("price") price: String?,
        @Field("rebateRate") rebateRate: String?,
        @Field("additionalFee") additionalFee: String?,
        @Field("channelName") channelName: String?,
        @Field("channelPhone") channelPhone: String?,
        @Field("channelPhoto") channelPhoto: String?,
        @Field("isDraft") isDraft: Int? = null
    ): Observable<BaseResponse<String>>

    /**
     * 创建失信人员
     */
    @FormUrlEncoded
    @POST("dishonestPerson/create")
    fun fabuShixinrenyuan(
        @Field("userId") userId: Int?,
        @Field("name") name: String?,
        @Field("cardNo") cardNo: String?,
        @Field("phone") phone: String?,
        @Field("enterpriseName") enterpriseName: String?,
        @Field("reason") reason: String?,
        @Field("evidencePhoto") evidencePhoto: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("targetId") targetId: Int?,
        @Field("isDraft") isDraft: Int? = null
    ): Observable<BaseResponse<String>>

    /**
     * 创建产品生活
     */
    @FormUrlEncoded
    @POST("lifeService/create")
    fun fabuChanpinshenghuo(
        @Field("userId") userId: Int?,
        @Field("parentLocationId") parentLocationId: String?,
        @Field("locationId") locationId: String?,
        @Field("vehicleTypeId") vehicleTypeId: String?,
        @Field("content") content: String?,
        @Field("photo") photo: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("localCity") localCity: String?,
        @Field("lat") lat: String?,
        @Field("lon") lon: String?,
        @Field("address") address: String?,
        @Field("supplyDemandId") supplyDemandId: String?,
        @Field("type") type: Int?,
        @Field("channelName") channelName: String?,
        @Field("channelPhone") channelPhone: String?,
        @Field("channelPhoto") channelPhoto: String?,
        @Field("batchUnit") batchUnit: String?,
        @Field("batchNum") batchNum: String?,
        @Field("items") items: String?,
        @Field("price") price: String?,
        @Field("monthPrice") monthPrice: String?,
        @Field("isDraft") isDraft: Int? = null,
        @Field("isPrivate") isPrivate: Int? = null
    ): Observable<BaseResponse<String>>

    /**
     * 创建车管业务
     */
    @FormUrlEncoded
    @POST("vehicleManagement/create")
    fun fabuCheguanyewu(
        @Field("userId") userId: Int?,
        @Field("parentLocationId") parentLocationId: String?,
        @Field("locationId") locationId: String?,
        @Field("parentVehicleTypeId") parentVehicleTypeId: String?,
        @Field("vehicleTypeId") vehicleTypeId: String?,
        @Field("drivingLicenseBusinessId") drivingLicenseBusinessId: String?,
        @Field("vehicleBusinessId") vehicleBusinessId: String?,
        @Field("businessName") businessName: String?,
        @Field("businessIntro") businessIntro: String?,
        @Field("businessIntroAtlas") businessIntroAtlas: String?,
        @Field("priceListPhoto") priceListPhoto: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("chargingStandard") chargingStandard: String?,
        @Field("localCity") localCity: String?,
        @Field("lat") lat: String?,
        @Field("lon") lon: String?,
        @Field("address") address: String?,
        @Field("channelName") channelName: String?,
        @Field("channelPhone") channelPhone: String?,
        @Field("channelPhoto") channelPhoto: String?,
        @Field("isDraft") isDraft: Int? = null
    ): Observable<BaseResponse<String>>

    /**
     * 创建车主找货
     */
    @FormUrlEncoded
    @POST("hireVehicle/create")
    fun fabuChezhaohuo(
        @Field("userId") userId: Int?,
        @Field("parentLocationId") parentLocationId: String?,
        @Field("locationId") locationId: String?,
        @Field("vehicleTypeId") vehicleTypeId: String?,
        @Field("licensePlateNumber") licensePlateNumber: String?,
        @Field("peopleCarsAtlas") peopleCarsAtlas: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("vehicleAgency") vehicleAgency: Int?,
        @Field("type") type: Int?,
        @Field("startLocalCity") startLocalCity: String?,
        @Field("startLat") startLat: String?,
        @Field("startLon") startLon: String?,
        @Field("startAddress") startAddress: String?,
        @Field("endLocalCity") endLocalCity: String?,
        @Field("endLat") endLat: String?,
        @Field("endLon") endLon: String?,
        @Field("endAddress") endAddress: String?,
        @Field("businessIntro") businessIntro: String?,
        @Field("tonnage") tonnage: String?,
        @Field("volume") volume: String?,
        @Field("numberPeopleBoard") numberPeopleBoard: String?,
        @Field("isAlongWayNode") isAlongWayNode: Int?,
        @Field("alongWayNodeJson") alongWayNodeJson: String?,
        @Field("isDraft") isDraft: Int? = null
    ): Observable<BaseResponse<String>>

    /**
     * 创建购买车险
     */
    @FormUrlEncoded
    @POST("buyCarInsurance/create")
    fun fabuGoumaichexian(
        @Field("userId") userId: Int?,
        @Field("carId") carId: String?,
        @Field("applicableAreaId") applicableAreaId: String?,
        @Field("vehicleTypeId") vehicleTypeId: String?,
        @Field("insuredUser") insuredUser: String?,
        @Field("insuredPhone") insuredPhone: String?,
        @Field("canInsuranceItems") canInsuranceItems: String?,
        @Field("startTime") startTime: String?,
        @Field("firstBoardingTime") firstBoardingTime: String?,
        @Field("otherSupplement") otherSupplement: String?,
        @Field("carCertificate") carCertificate: String?,
        @Field("insureCertificate") insureCertificate: String?,
        @Field("insuredCertificate") insuredCertificate: String?,
        @Field("drivingLicenseFront") drivingLicenseFront: String?,
        @Field("drivingLicenseBack") drivingLicenseBack: String?,
        @Field("invoiceNo") invoiceNo: String?,
        @Field("otherCertificate") otherCertificate: String?,
        @Field("policyStyleId") policyStyleId: String?,
        @Field("canVehicleTypeId") canVehicleTypeId: String?,
        @Field("customerInfo") customerInfo: String?,
        @Field("customerPhone") customerPhone: String?,
        @Field("remark") remark: String?,
        @Field("isDraft") isDraft: Int?,
        @Field("insuranceBrand") insuranceBrand: String?,
        @Field("engineNo") engineNo: String?,
        @Field("carNoCode") carNoCode: String?,
        @Field("carType") carType: String?,
        @Field("useType") useType: String?,
        @Field("owner") owner: String?,
        @Field("totalWeight") totalWeight: String?,
        @Field("passengerCapacity") passengerCapacity: String?,
        @Field("curbWeight") curbWeight: String?,
        @Field("memorandum") memorandum: String?
    ): Observable<BaseResponse<String>>

    /**
     * 创建车险渠道
     */
    @FormUrlEncoded
    @POST("carInsurance/create")
    fun fabuChexianqudao(
        @Field("userId") userId: Int?,
        @Field("parentLocationId") parentLocationId: String?,
        @Field("applicableAreaId") applicableAreaId: String?,
        @Field("parentVehicleTypeId") parentVehicleTypeId: String?,
        @Field("vehicleTypeId") vehicleTypeId: String?,
        @Field("canVehicleTypeId") canVehicleTypeId: String?,
        @Field("canInsuranceItems") canInsuranceItems: String?,
        @Field("insuranceCompanyName") insuranceCompanyName: String?,
        @Field("content") content: String?,
        @Field("productIntroPhoto") productIntroPhoto: String?,
        @Field("priceListPhoto") priceListPhoto: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("policyStyleId") policyStyleId: String?,
        @Field("systemDiscount") systemDiscount: String?,
        @Field("commerciaNetRebate") commerciaNetRebate: String?,
        @Field("commercialFeeIncrease") commercialFeeIncrease: String?,
        @Field("jiaoqiangNetRebate") jiaoqiangNetRebate: String?,
        @Field("truckVehicleTaxRebate") truckVehicleTaxRebate: String?,
        @Field("vehicleTaxRebate") vehicleTaxRebate: String?,
        @Field("channelName") channelName: String?,
        @Field("channelPhone") channelPhone: String?,
        @Field("channelPhoto") channelPhoto: String?,
        @Field("firstBoardingTime") firstBoardingTime: String?,
        @Field("isDraft") isDraft: Int? = null
    ): Observable<BaseResponse<String>>

    /**
     * 创建维修救援
     */
    @FormUrlEncoded
    @POST("maintenanceRescue/create")
    fun fabuWeixiujiuyuan(
        @Field("userId") userId: Int?,
        @Field("parentLocationId") parentLocationId: String?,
        @Field("locationId") locationId: String?,
        @Field("parentVehicleTypeId") parentVehicleTypeId: String?,
        @Field("vehicleTypeId") vehicleTypeId: String?,
        @Field("mainBrand") mainBrand: String?,
        @Field("businessIntro") businessIntro: String?,
        @Field("enterpriseIntroAtlas") enterpriseIntroAtlas: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("localCity") localCity: String?,
        @Field("lat") lat: String?,
        @Field("lon") lon: String?,
        @Field("address") address: String?,
        @Field("isDraft") isDraft: Int? = null
    ): Observable<BaseResponse<String>>

    /**
     * 创建司机招聘
     */
    @FormUrlEncoded
    @POST("driveJobWanted/create")
    fun fabuSijizhaopin(
        @Field("userId") userId: Int?,
        @Field("parentLocationId") parentLocationId: String?,
        @Field("locationId") locationId: String?,
        @Field("vehicleTypeId") vehicleTypeId: String?,
        @Field("salaryMin") salaryMin: String?,
        @Field("salaryMax") salaryMax: String?,
        @Field("ageMin") ageMin: String?,
        @Field("ageMax") ageMax: String?,
        @Field("intro") intro: String?,
        @Field("localCity") localCity: String?,
        @Field("lat") lat: String?,
        @Field("lon") lon: String?,
        @Field("address") address: String?,
        @Field("isDraft") isDraft: Int? = null
    ): Observable<BaseResponse<String>>

    /*
    * 产品生活上下架
    * */
    @FormUrlEncoded
    @POST("lifeService/editPush")
    fun chanpinshenghuoShangxiajia(
        @Field("id") id: String,
        @Field("isPush") isPush: Int
    ): Observable<BaseResponse<String>>

    /*
    * 产品生活公私有状态
    * */
    @FormUrlEncoded
    @POST("lifeService/updatePrivateStatus")
    fun chanpinshenghuoPrivate(
        @Field("id") id: String,
        @Field("status") status: Int
    ): Observable<BaseResponse<String>>

    /*
    * 车行强单上下架
    * */
    @FormUrlEncoded
    @POST("buyCarInsurance/editPush")
    fun chexianQiangdanShangxiajia(
        @Field("id") id: String,
        @Field("isPush") isPush: Int
    ): Observable<BaseResponse<String>>

    /*
    * 车管业务上下架
    * */
    @FormUrlEncoded
    @POST("vehicleManagement/editPush")
    fun cheguanyewuShangxiajia(
        @Field("id") id: String,
        @Field("isPush") isPush: Int
    ): Observable<BaseResponse<String>>

    /*
    * 车找货上下架
    * */
    @FormUrlEncoded
    @POST("hireVehicle/editPush")
    fun chezhaohuoShangxiajia(
        @Field("id") id: String,
        @Field("isPush") isPush: Int
    ): Observable<BaseResponse<String>>

    /*
    * 其他保险上下架
    * */
    @FormUrlEncoded
    @POST("otherInsurance/editPush")
    fun qitaBaoxianShangxiajia(
        @Field("id") id: String,
        @Field("isPush") isPush: Int
    ): Observable<BaseResponse<String>>

    /*
    * 维修救援上下架
    * */
    @FormUrlEncoded
    @POST("maintenanceRescue/editPush")
    fun weixiujiuyShangxiajia(
        @Field("id") id: String,
        @Field("isPush") isPush: Int
    ): Observable<BaseResponse<String>>

    /*
    * 司机招聘上下架
    * */
    @FormUrlEncoded
    @POST("driveJobWanted/editPush")
    fun sijiZhaopinShangxiajia(
        @Field("id") id: String,
        @Field("isPush") isPush: Int
    ): Observable<BaseResponse<String>>

    /*
    * 车险渠道上下架
    * */
    @FormUrlEncoded
    @POST("carInsurance/editPush")
    fun chexianShangxiajia(
        @Field("id") id: String,
        @Field("isPush") isPush: Int
    ): Observable<BaseResponse<String>>

    /*
    * 买车租车上下架
    * */
    @FormUrlEncoded
    @POST("carBuyRent/editPush")
    fun maichezucheShangxiajia(
        @Field("id") id: String,
        @Field("isPush") isPush: Int
    ): Observable<BaseResponse<String>>
}
