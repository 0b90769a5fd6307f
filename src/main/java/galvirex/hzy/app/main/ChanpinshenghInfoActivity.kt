/*
 * Shows the detail screen for one item whose id arrives in the launching Intent's "objectId"
 * extra. onCreate stores the id, initView sets the header and starts loading, and requestData asks
 * the API for the item through BaseRequestUtil. On success, initViewData fills every view from the
 * returned DataInfoBean and wires the click handlers. On failure, the shared error handling runs,
 * and retry repeats the load. The companion newInstance is the entry point that puts the id into
 * the Intent.
 */
package galvirex.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GuigeInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.main_activity_chanpinsh_info.*

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.chat.ChatActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.mine.UserInfoActivity
import galvirex.hzy.app.util.requestCollectContent
import galvirex.hzy.app.video.VideoPlayFragmentActivity

class ChanpinshenghInfoActivity : AppBaseActivity() {

    /**
     * Item id sent in the detail request; stays 0 when the Intent has no "objectId" extra.
     */
    private var objectId = 0
    /**
     * Returns root_layout as the view given to the base class for its empty/loading layout.
     */
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so objectId already holds the extra when the base-class
        // creation steps run.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        layout_header.setTitle("详情")

        initData()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Repeats the same two steps as initData, showing the loading state again before
     * re-requesting.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Requests the item for the current objectId; the result goes to next or error on the observer
     * below.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().chanpinshenghuoInfo(objectId),
            mContext, this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    // Common success handling runs before the null check, so it happens even when
                    // data is null; in that case initViewData is skipped and the views stay
                    // unfilled.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChanpinshenghInfoActivity, null)
                    t.data ?: return
                    initViewData(t.data!!)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChanpinshenghInfoActivity,
                        errorInfo,
                        null
                    )
                }
            })
    }

    /**
     * json解析规格信息
     */
    private fun getGuigeInfoFromJson(json: String?): ArrayList<GuigeInfo>? {
        // A null or empty string returns null without parsing, and the caller then shows an empty
        // spec text.
        if (json.isNullOrEmpty()) return null
        var beanList: ArrayList<GuigeInfo>? = null
        //解析json字符串
        try {
            // The TypeToken keeps the generic element type, so Gson builds GuigeInfo objects
            // rather than untyped maps.
            val type = object : TypeToken<ArrayList<GuigeInfo>>() {}.type
            beanList = Gson().fromJson(json, type)
        } catch (e: Exception) {
            LogUtil.show("json解析异常", "请求日志")
            e.printStackTrace()
        }
        return beanList
    }

    /**
     * 初始化信息内容
     */
    private fun initViewData(info: DataInfoBean) {
        // The channel section at the end can return early, so any new setup in this method must go
        // above those returns.
        user_info_layout_info.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UserInfoActivity.newInstance(mContext, info.userInfo.userId)
        }

        //是否有规格信息内容
        spec_info_layout.visibility =
            if (info.type != 5 && !info.batchUnit.isNullOrEmpty() && !info.batchNum.isNullOrEmpty() && !info.items.isNullOrEmpty()) {
                // Shown only when type is not 5 and batchUnit, batchNum and items are all
                // non-empty; shangpinchuc uses the same test.
                View.VISIBLE
            } else {
                View.GONE
            }
        //起批量
        qipinum_text.text =
            if (info.type == 2) "起订量：" + info.batchNum + "" + info.batchUnit + "起订"
            else "起批量：" + info.batchNum + "" + info.batchUnit + "起批"
        //规格内容
        val guigeInfoList = getGuigeInfoFromJson(info.items)
        // Builds one line per spec entry as spec, "：", price, "元/", unit; for example entries (a,
        // "2.5", kg) and (b, empty price, box) give "a：<formatted 2.5>元/kg" then a newline and
        // "b：0元/box".
        var spec = ""
        guigeInfoList?.forEach { guigeInfo ->
            val price = if (guigeInfo.price.isNullOrEmpty()) "0" else
                AppUtil.formatPrice(guigeInfo.price!!.toDouble())
            // Only the first entry has no leading newline; later entries start with one.
            spec = if (spec.isEmpty()) {
                "$spec${guigeInfo.spec}："
            } else {
                "$spec\n${guigeInfo.spec}："
            }
            spec += "${price}元/${guigeInfo.unit}"
        }
        guige_text.text = spec

        //头像
        header_icon_img.setCircleImageUrl(info.userInfo.headIcon)
        //用户名称
        name_text.text = info.userInfo.nickname
        //vip标签
        vip_tip_text.visibility = if (info.userInfo.vipStatus != 0) View.VISIBLE else View.GONE
        // Set regardless of vipStatus: vipInfo.type 4 selects "年", and any other value selects
        // "月".
        vip_tip_text.text = if (info.userInfo.vipInfo.type == 4) "年" else "月"
        //发布时间
        time_text.text = info.createTime.toCustomFormat("yyyy-MM-dd".getSimpleDateFormat()) +
                "发布"
        //是否实名
        val shiming =
            if (info.userInfo.authInfo.id != 0) info.userInfo.authInfo.status == 1 else false
        // shiming is true only when authInfo.id is non-zero and status is 1, and isSelected
        // mirrors that value.
        shiming_text_tip.text = if (shiming) "已实名" else "未实名"
        shiming_text_tip.isSelected = shiming

        //举报标签
        jubao_text_tip.visibility = if (info.userInfo.isReport != 0) View.VISIBLE else View.GONE

        //车辆类型
        var transportRequirements = ""
        // Names are joined with newlines, and the first has none; an empty list leaves the label
        // with nothing after it.
        info.vehicleTypeList.forEach {
            transportRequirements = if (transportRequirements.isEmpty()) {
                it.name
            } else {
                "$transportRequirements\n${it.name}"
            }
        }
        cheliangleixing_text.text = "车辆类型：${transportRequirements}"

        //所在地区
        var suozaidiqu = ""
        // Parent locations come first, then the locations, all joined with "；".
        info.parentLocationList.forEach {
            suozaidiqu = if (suozaidiqu.isEmpty()) {
                it.name
            } else {
                "$suozaidiqu；${it.name}"
            }
        }
        info.locationList.forEach {
            suozaidiqu = if (suozaidiqu.isEmpty()) {
                it.name
            } else {
                "$suozaidiqu；${it.name}"
            }
        }

        suozaidiqu_text.text = suozaidiqu
        suozaidiqu_text.visibility = View.GONE
        suozaidiqu_tip_text.visibility = suozaidiqu_text.visibility

        //服务类型
        var fuwuleixing = ""
        info.supplyDemandList.forEach {
            fuwuleixing = if (fuwuleixing.isEmpty()) {
                it.categoryName
            } else {
                "$fuwuleixing，${it.categoryName}"
            }
        }
        // Joined category names appear only for types 2 to 5 with at least one name. Otherwise a
        // fixed label by type is used, so type 3 with an empty supplyDemandList shows "便民信息", and
        // types outside 2 to 5 always get the else label.
        if (info.type in 2..5 && fuwuleixing.isNotEmpty()) {
            fuwulx_content_text.text = fuwuleixing
        } else {
            fuwulx_content_text.text =
                when (info.type) {
                    2 -> "酒店民宿"
                    3 -> "便民信息"
                    4 -> "房屋地产"
                    5 -> "日常随拍"
                    else -> "美食购物"
                }
        }
        fuwulx_content_text.visibility = View.VISIBLE
        fuwulx_tip_text.visibility = fuwulx_content_text.visibility

        //地址信息
        dizhi_info_text.text = "地址信息：${info.localCity}${info.address}"

        //房屋价格信息
        if (info.type == 4) {
            // Only for type 4, price and monthPrice are each formatted with a "万" suffix, and a
            // negative value hides that line and its tip.
            fangwu_price_text.text = "${AppUtil.formatPrice(info.price)}万"
            fangwu_price_text.visibility = if (info.price < 0) View.GONE else View.VISIBLE
            fangwu_price_tip_text.visibility = fangwu_price_text.visibility
            fangwu_price_text_yuezu.text = "${AppUtil.formatPrice(info.monthPrice)}万"
            fangwu_price_text_yuezu.visibility =
                if (info.monthPrice < 0) View.GONE else View.VISIBLE
        } else {
            fangwu_price_text.visibility = View.GONE
            fangwu_price_tip_text.visibility = fangwu_price_text.visibility
            fangwu_price_text_yuezu.visibility = View.GONE
        }
        fangwu_price_tip_text_yuezu.visibility = fangwu_price_text_yuezu.visibility

        //图集和视频信息
        val phontoStr = if (info.url.isNullOrEmpty()) {
            // A non-empty url takes precedence and yields url plus the getOssVodThumb suffix;
            // otherwise photo is used, with null or empty becoming "".
            if (info.photo.isNullOrEmpty()) "" else info.photo
        } else {
            //ossVod
            "${info.url}${getOssVodThumb()}"
        }
        val photoList = AppUtil.getPhotoRealList(phontoStr)
        //是否显示图集内容
        if (photoList.isEmpty()) {
            // When the list is empty, the whole photo section is hidden and neither image click
            // handler is set.
            photo_tip_text.visibility = View.GONE
            photo_tip_layout.visibility = View.GONE
        } else {
            photo_tip_text.visibility = View.VISIBLE
            photo_tip_layout.visibility = View.VISIBLE

            //显示第一张图集内容
            image_photo.setImageURLRound(photoList[0], AppUtil.dp2px(6f))
            //是否显示视频图标
            vod_tip_img.visibility = if (info.url.isNullOrEmpty()) View.GONE else View.VISIBLE

            /**
             * 播放本地视频
             */
            image_photo.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // Without a url, tapping the image opens the same gallery screen as tuji_text,
                // passing 8 and tuji_text's current text.
                if (info.url.isNullOrEmpty()) {
                    TujiInfoActivity.newInstance(
                        mContext, 8, info, tuji_text.text.toString()
                    )
                    return@setOnClickListener
                }
                // With a url, a one-item list is built with the thumbnail as photo and url as url.
                // It is passed with isLocalVod = true and -1 to VideoPlayFragmentActivity.
                val listInfo = arrayListOf<DataInfoBean>()
                val vodInfo = DataInfoBean()
                vodInfo.photo = "${info.url}${getOssVodThumb()}"
                vodInfo.url = info.url
                listInfo.add(vodInfo)
                //视频播放
                val params = VideoPlayFragmentActivity.VodRequestParamsEvent().apply {
                    this.listInfo = listInfo
                    this.isLocalVod = true
                }
                VideoPlayFragmentActivity.newInstance(mContext, -1, params)
            }
            /**
             * 查看图集
             */
            tuji_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                TujiInfoActivity.newInstance(
                    mContext, 8, info, tuji_text.text.toString()
                )
            }
        }

        //显示距离
        val distanceStr = if (info.distance >= 0.01) {
            "距您${AppUtil.formatPrice(info.distance)}公里"
        } else ""
        // distanceStr is filled only for distance >= 0.01, so 0.005 gives "". The city gets two
        // trailing spaces only when non-empty, so city "X" and distance 3.2 give "X  距您<formatted
        // 3.2>公里".
        city_juli_text.text = "${
            if (info.localCity.isNullOrEmpty()) "" else "${info.localCity}  "
        }$distanceStr"
        // The line hides only when both the city and the distance part are empty.
        city_juli_text.visibility =
            if (info.localCity.isNullOrEmpty() && distanceStr.isEmpty()) View.GONE else View.VISIBLE

        //内容
        content_tip_text.text = info.content

        //是否收藏
        collect_text_item.isSelected = info.isCollect != 0
        collect_text_item.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The collect call gets a code chosen from info.type (2→9, 3→10, 4→11, 5→12, any
            // other→8), along with info.id and collect_text_item.
            requestCollectContent(
                mContext, this@ChanpinshenghInfoActivity,
                info as BaseDataBean,
                when (info.type) {
                    2 -> 9
                    3 -> 10
                    4 -> 11
                    5 -> 12
                    else -> 8
                },
                info.id,
                collect_text_item,
                ""
            )
        }

        //日常随拍私密显示
        simi_tip_text.visibility = if (info.type == 5) {
            // Visible only for type 5 and only when the current user id equals the poster's; the
            // text below is set from isPrivate either way.
            if (getUserId(mContext) == info.userInfo.userId) View.VISIBLE else View.GONE
        } else View.GONE
        simi_tip_text.text = if (info.isPrivate != 0) "私密：仅自己可见" else "公开：所有人可见"

        //商品信息
        shangpinchuc.visibility =
            if (info.type != 5 && !info.batchUnit.isNullOrEmpty() && !info.batchNum.isNullOrEmpty() && !info.items.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        shangpinchuc.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Reachable only while visible, which uses the same condition as spec_info_layout
            // above.
            ShangpinInfoActivity.newInstance(mContext, info)
        }

        //在线沟通
        zaixiangoutong.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Opens chat with the poster, passing the nickname, the userId as a string, "c_", info
            // and 8.
            ChatActivity.newInstance(
                mContext,
                info.userInfo.nickname,
                info.userInfo.userId.toString(),
                "c_",
                info,
                8
            )
        }
        //电话联系
        dianhualianxi.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val dialog = AppTipDialogFragment.newInstance(
                "确定拨打用户联系电话？",
                "电话联系",
                R.color.main_color,
                isCancel = true,
                isShowAlpha = true,
                confirmStr = "拨打"
            )
            // The call is placed only from onConfirmClick, so dismissing the dialog without
            // confirming dials nothing; account is the number used.
            dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    AppUtil.callPhoneToActivity(mContext, info.userInfo.account)
                }
            })
            dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        //是否显示渠道内容
        if (info.userInfo.userId != getUserId(mContext) && !info.userInfo.isSameUser) {
            qudao_info_layout.visibility = View.GONE
            return
        }
        // The section is also hidden when channelName, channelPhone and channelPhoto are all null
        // or empty.
        if (info.channelName.isNullOrEmpty() && info.channelPhone.isNullOrEmpty() && info.channelPhoto.isNullOrEmpty()) {
            qudao_info_layout.visibility = View.GONE
            return
        }
        qudao_info_layout.visibility = View.VISIBLE
        // Filled only after both checks pass, with info and 8.
        qudao_info_layout.setData(mContext, info, 8)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_chanpinsh_info
    }

    companion object {
        /**
         * Puts the id under "objectId", the same key onCreate reads, and starts the screen from
         * the given Context.
         */
        fun newInstance(mContext: Context, objectId: Int) {
            mContext.startActivity(
                Intent(mContext, ChanpinshenghInfoActivity::class.java).putExtra(
                    "objectId",
                    objectId
                )
            )
        }
    }
}
