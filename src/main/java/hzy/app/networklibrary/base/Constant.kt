/*
 * Holds app-wide codes shared between screens and requests: integer type codes for entry screens,
 * verification, payment, collection and review states, plus list sort parameters in
 * "field,direction" form and media folder paths. Many integer codes are chained with + 1, so
 * ENTRY_TYPE_LOGIN_BY_CODE is 0 and each later login-flow code adds one up to
 * ENTRY_TYPE_INPUT_CODE = 10 and ENTRY_TYPE_BIND_PHONE_OLD_PWD = 12; the literal 13 of
 * ENTRY_TYPE_UPDATE_PWD_OLD_PWD then starts a new chain of 14, 15, 16. Groups reuse values:
 * ENTRY_TYPE_MAIN, COLLECT and HISTORY are 0, 1, 2 like the first login codes, so a code only has
 * meaning together with the screen reading it.
 */
package hzy.app.networklibrary.base

/**
 * Object initialization runs on first access to a non-const member, and the three DIR_ paths call
 * App.instance() at that moment, so they are fixed once to that package name, giving
 * "android/<package>/image" and the like; const members are inlined at compile time and do not
 * trigger it. KEFU_PHONE is the only var and can be replaced at runtime. Payment codes put Alipay
 * at 0, WeChat at 1 and balance at 2, and the TYPE_ list codes chain from TYPE_CHUXINGFUWU = 2 to
 * TYPE_YINGYINYULE = 5, so TYPE_VIP_YEAR = 4 shares its value with TYPE_FANGWUDICHAN.
 */
object Constant {

    /**客服电话*/
    var KEFU_PHONE = "10000000000"

    /**保存图片地址*/
    val DIR_IMG = "android" + "/" + App.instance().packageName + "/image"
    /**保存视频地址*/
    val DIR_VOD = "android" + "/" + App.instance().packageName + "/video"
    /**保存音频地址*/
    val DIR_AUDIO = "android" + "/" + App.instance().packageName + "/audio"

    /**处理类型-处理完就结束*/
    const val DEAL_TYPE_TO_FINISH = 0

    /**处理类型-处理完跳转到首页*/
    const val DEAL_TYPE_TO_MAIN = DEAL_TYPE_TO_FINISH + 1

    /**跳转的action动作标识*/
    const val KEY_ACTION_TYPE = "action"

    /**跳转传入的参数*/
    const val KEY_ACTION_MESSAGE = "actionmessage"

    /**跳转的activity的类型*/
    const val KEY_ACTION_MESSAGE_TYPE = "actionmessagetype"

    /**推送打开*/
    const val ACTION_JPUSH = 0

    
    /**注册*/
    const val CODE_REGISTER = 0

    /**绑定手机号*/
    const val CODE_BIND_PHONE = CODE_REGISTER + 1
    /**忘记密码*/
    const val CODE_FORGET_PWD = CODE_BIND_PHONE + 1
    /**登录*/
    const val CODE_LOGIN = CODE_FORGET_PWD + 1

    /**注销*/
    const val CODE_ZHUXIAO = CODE_LOGIN + 1


    /**
     * =========================入口界面统一=====================
     */

    /**入口类型-主界面*/
    const val ENTRY_TYPE_MAIN = 0

    /**入口类型-收藏*/
    const val ENTRY_TYPE_COLLECT = ENTRY_TYPE_MAIN + 1

    /**入口类型-历史*/
    const val ENTRY_TYPE_HISTORY = ENTRY_TYPE_COLLECT + 1

    /*==================登录=======================*/
    /**入口类型-验证码登录*/
    const val ENTRY_TYPE_LOGIN_BY_CODE = 0
    /**入口类型-密码登录*/
    const val ENTRY_TYPE_LOGIN_BY_PWD = ENTRY_TYPE_LOGIN_BY_CODE + 1
    /**入口类型-注册*/
    const val ENTRY_TYPE_REGISTER = ENTRY_TYPE_LOGIN_BY_PWD + 1

    /*==================密码=======================*/
    /**入口类型-更新密码*/
    const val ENTRY_TYPE_UPDATE_PWD = ENTRY_TYPE_REGISTER + 1

    /*==================重新登录=======================*/
    /**入口类型-401*/
    const val ENTRY_TYPE_TOKEN_401 = ENTRY_TYPE_UPDATE_PWD + 1

    /*==================注销账号=======================*/
    /**入口类型-账号注销*/
    const val ENTRY_TYPE_ACCOUNT_DELETE = ENTRY_TYPE_TOKEN_401 + 1

    /**入口类型-在别处登录*/
    const val ENTRY_TYPE_ACCOUNT_LOGIN_OTHER = ENTRY_TYPE_ACCOUNT_DELETE + 1

    /*==================绑定/切换手机号=======================*/
    /**入口类型-绑定手机号*/
    const val ENTRY_TYPE_BIND_PHONE = ENTRY_TYPE_ACCOUNT_LOGIN_OTHER + 1
    /**入口类型-更换绑定手机号*/
    const val ENTRY_TYPE_BIND_PHONE_UPDATE = ENTRY_TYPE_BIND_PHONE + 1
    /**入口类型-切换账号*/
    const val ENTRY_TYPE_QIEHUAN_ZHANGHAO = ENTRY_TYPE_BIND_PHONE_UPDATE + 1

    /**
     * 验证码输入界面
     */
    const val ENTRY_TYPE_INPUT_CODE = ENTRY_TYPE_QIEHUAN_ZHANGHAO + 1


    //修改密码入口，验证原密码
    const val ENTRY_TYPE_UPDATE_PWD_OLD_PWD = 13


    /**绑定手机号，验证原手机号*/
    const val ENTRY_TYPE_BIND_PHONE_OLD_PHONE = ENTRY_TYPE_INPUT_CODE + 1

    /**绑定手机号，验证原密码*/
    const val ENTRY_TYPE_BIND_PHONE_OLD_PWD = ENTRY_TYPE_BIND_PHONE_OLD_PHONE + 1
    /**设置支付密码
     * */
    const val ENTRY_TYPE_SET_PAY_PWD = ENTRY_TYPE_UPDATE_PWD_OLD_PWD + 1
    /**设置支付密码，确定设置
     * */
    const val ENTRY_TYPE_SET_PAY_PWD_SURE = ENTRY_TYPE_SET_PAY_PWD + 1
    /**设置基本信息界面*/
    const val ENTRY_TYPE_SET_BASE_INFO = ENTRY_TYPE_SET_PAY_PWD_SURE + 1

    /***************************************************
     * 我报价的
     ******************************************************/
    /*我报价的-发起****/
    const val ENTRY_TYPE_WOBAOJIADE_FAQI = 3
    //我报价的-收到****
    const val ENTRY_TYPE_WOBAOJIADE_SHOUDAO = ENTRY_TYPE_WOBAOJIADE_FAQI + 1


    //顺序枚举

    //默认顺序枚举
    const val TYPE_SORT_DEFAULT = 0

    //升序枚举
    const val TYPE_SORT_ASC = 1

    //降序枚举
    const val TYPE_SORT_DESC = 2

    /***列表排序参数***/

    //价格排序参数,升序
    const val SORT_PRICE_ASC = "price,asc"

    //价格排序参数，降序
    const val SORT_PRICE_DESC = "price,desc"

    //时间排序参数，升序
    const val SORT_SHIJIAN_ASC = "create_time,asc"

    //时间排序参数降序
    const val SORT_SHIJIAN_DESC = "create_time,desc"

    //距离排序参数升序
    const val SORT_JULI_ASC = "distance,asc"

    //距离排序参数降序
    const val SORT_JULI_DESC = "distance,desc"


    //系统折扣排序 升序
    const val SORT_XITONG_ZHEKOU_ASC = "system_discount,asc"

    //系统折扣排序 降序
    const val SORT_XITONG_ZHEKOU_DESC = "system_discount,desc"

    //工资排序 升序
    const val SORT_YUEXIN_ASC = "salary,asc"

    //工资排序 降序
    const val SORT_YUEXIN_DESC = "salary,desc"


    //其他保险返点排序 升序
    const val SORT_QITABAOX_FD_ASC = "rebate_rate,asc"

    //其他保险返点排序 降序
    const val SORT_QITABAOX_FD_DESC = "rebate_rate,desc"

    //其他保险加费排序 升序
    const val SORT_QITABAOX_JIAF_ASC = "additional_fee,asc"

    //其他保险加费排序 降序
    const val SORT_QITABAOX_JIAF_DESC = "additional_fee,desc"

    //车船税返点排序 升序
    const val SORT_CHECHUANS_JFD_ASC = "vehicle_tax_rebate,asc"

    //车船税返点排序 降序
    const val SORT_CHECHUANS_JFD_DESC = "vehicle_tax_rebate,desc"

    //商业加费排序 升序
    const val SORT_SHANGYE_JIAF_ASC = "commercial_fee_increase,asc"

    //商业加费排序 降序
    const val SORT_SHANGYE_JIAF_DESC = "commercial_fee_increase,desc"


    //货车车船税返点排序 升序
    const val SORT_CHECHUANS_PRICE_ASC = "truck_vehicle_tax_rebate,asc"

    //货车车船税返点排序 降序
    const val SORT_CHECHUANS_PRICE_DESC = "truck_vehicle_tax_rebate,desc"


    //商业返点排序 升序
    const val SORT_SHANGYE_JFD_ASC = "commercia_net_rebate,asc"

    //商业返点排序 降序
    const val SORT_SHANGYE_JFD_DESC = "commercia_net_rebate,desc"


    //交强返点排序 升序
    const val SORT_JIAOQIANG_JFD_ASC = "jiaoqiang_tet_rebate,asc"

    //交强返点排序 降序
    const val SORT_JIAOQIANG_JFD_DESC = "jiaoqiang_tet_rebate,desc"


    /***************************************************
     * 跳转类型
     ******************************************************/
    /*车险类别*/
    //车险渠道
    const val COLLECT_TYPE_CHEXIANQUDAO = 0
    //其他保险
    const val COLLECT_TYPE_QITABAOXIAN = 1
    //买车租车
    const val COLLECT_TYPE_MAICHEZUCHE = 2
    //司机招聘
    const val COLLECT_TYPE_SIJIZHAOPIN = 3

    //车找货
    const val COLLECT_TYPE_CHEZHAOHUO = 4

    //车管业务
    const val COLLECT_TYPE_CHEGUANYEWU = 5

    //维修救援
    const val COLLECT_TYPE_WEIXIUJIUYUAN = 6

    //失信人员
    const val COLLECT_TYPE_SHIXINRENYUAN = 7

    //美食购物
    const val COLLECT_TYPE_MEISHIGOUWU = 8

    //出行服务
    const val COLLECT_TYPE_CHUXINGFUWU = 9

    //生活服务
    const val COLLECT_TYPE_SHENGHUOFUWU = 10

    //房屋地产
    const val COLLECT_TYPE_FANGWUDICHAN = 11
    //影音娱乐
    const val COLLECT_TYPE_YINGYINYULE = 12
    //车险抢单
    const val COLLECT_TYPE_CHEXIAN_QIANGDAN = 13

    //新车列表
    const val TYPE_XINCHE = 1

    //二手车列表
    const val TYPE_ERSHOUCHE = 0

    //出租车
    const val TYPE_CHUZUCHE = 2

    /**美食购物*/
    //美食
    const val TYPE_MEISHIGOUWU = 0

    //景色
    const val TYPE_MEISHIGOUWU2 = 1

    /**出行服务*/
    const val TYPE_CHUXINGFUWU = 2
    //生活服务
    const val TYPE_SHENGHUOFUWU = TYPE_CHUXINGFUWU + 1

    //房屋地产
    const val TYPE_FANGWUDICHAN = TYPE_SHENGHUOFUWU + 1

    //影音娱乐
    const val TYPE_YINGYINYULE = TYPE_FANGWUDICHAN + 1

    //vip Year
    const val TYPE_VIP_YEAR = 4

    /*=========支付类型==========*/

    //支付方式，微信
    const val TYPE_ZHIFU_WX = 1
    //支付方式，余额
    const val TYPE_ZHIFU_YUE = 2
    //支付方式，支付宝
    const val TYPE_ZHIFU_ZFB = 0

    //支付状态，未支付
    const val PAY_STATUS_WEIZHIFU = 0
    //支付状态，已支付
    const val PAY_STATUS_YIZHIFU = 1



    /***********************图片域名相关**********************/
    //域名,这里只是通过这个地址，来判断是否网络图片
    //1，判断加载图片上传失败的时候的占位图；
    //2，判断更新头像的时候是否上传了本地文件
    const val URL_IMAGE_LOAD_OSS = "http"
    /**
     * A bare host name with no scheme or path, so it can be matched as part of a full image
     * address but not used as one; likewise the "http" marker above is a prefix of "https", so a
     * test against it counts both schemes as network addresses.
     */
    const val URL_WX_LOGO = "thirdwx.qlogo.cn"


    /***********************点赞类型**********************/
    //点赞类型，动态
    const val LIKE_TYPE_DONGTAI = 0
    //点赞类型，评论
    const val LIKE_TYPE_COMMENT = 1


    /***********************状态**********************/
    //状态，审核中
    const val STATUS_SHENHEZHONG = 0
    //状态，审核通过
    const val STATUS_SHENHETONGGUO = 1
    //状态，审核拒绝
    const val STATUS_SHENHEJUJUE = 2
}
