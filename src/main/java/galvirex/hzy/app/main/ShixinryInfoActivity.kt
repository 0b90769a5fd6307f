/*
 * Shows a detail screen for one record, which is fetched by its objectId. The id arrives as an
 * intent extra. initView sets the header title and starts the load, and requestData hands the
 * response to initViewData, which fills every view and wires the click handlers. The empty layout
 * shows a loading state until the response arrives, and retry repeats the same load. Beyond the
 * views, the only state is objectId and the DataInfoBean captured by the listeners.
 */
package galvirex.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.chat.ChatActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.mine.UserInfoActivity
import galvirex.hzy.app.util.requestCollectContent
import galvirex.hzy.app.video.VideoPlayFragmentActivity

class ShixinryInfoActivity : AppBaseActivity(){


  companion object {
    /**
     * Starts the screen with the id stored under the "objectId" key, the same key onCreate reads
     * back.
     */
    fun newInstance(mContext: Context, objectId: Int) {
      mContext.startActivity(
        Intent(
          mContext,
          ShixinryInfoActivity::class.java
        ).putExtra("objectId", objectId)
      )
    }
  }




  /**
   * Id of the record to load; it stays 0 when the starting intent carries no extra.
   */
  private var objectId =0

  override fun getLayoutId(): Int {
    return R.layout.main_activity_shixinry_info
  }

  /**
   * The root layout is the area the base class uses for its loading and error states.
   */
  override fun getEmptyLayout(): View {
    return findViewById<LinearLayout>(
      R.id.root_layout
    )
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    // Read before super.onCreate, so objectId is already set if the base class's setup starts the
    // request.
    objectId = intent.getIntExtra("objectId",objectId)
    super.onCreate(savedInstanceState)
  }



  override fun onPause() {
    super.onPause()
  }

  override fun initView() {
    findViewById<LayoutHeader>(R.id.layout_header).setTitle("详情")
    initData()
  }

  private fun initData(){
    showEmptyLoading()
    requestData()
  }

  /**
   * Reloads after a failure by repeating exactly the steps of initData.
   */
  override fun retry() {
    showEmptyLoading()
    requestData()
  }

  private fun requestData(){
    BaseRequestUtil.requestApiEntity(
      BaseRequestUtil.getHttpApi().shixinrenyuanInfo(objectId),
      mContext,
      this,
      object :HttpObserver<DataInfoBean>(mContext){
        // nextInfoCommon runs first for every response, and the views are filled only when data is
        // present; a null payload leaves the screen as that call left it.
        override fun next(tList: BaseResponse<DataInfoBean>){
          BaseRequestUtil.nextInfoCommon(
            mContext,
            this@ShixinryInfoActivity,
            null
          )
          val info = tList.data
          if (info != null) {
            initViewData(info)
          }
        }

        // Failures go to the shared handler, which receives the error text together with this
        // activity.
        override fun error(errorInfo: String?) {
          BaseRequestUtil.errorInfoCommon(
            mContext,
            this@ShixinryInfoActivity,
            errorInfo,
            null
          )
        }
      })
  }

  /**
   * Fills the screen from one response. Every listener set here captures info, so clicks act on
   * the data of the last response that reached this method.
   */
  private fun initViewData(info:DataInfoBean){

    findViewById<LinearLayout>(R.id.user_info_layout_info).setOnClickListener {
      // Returns early when AppUtil.isFastClick reports a repeat tap; every click handler below
      // uses the same guard.
      if (AppUtil.isFastClick()) {
        return@setOnClickListener
      }
      UserInfoActivity.newInstance(mContext, info.userInfo.userId)
    }


    findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.userInfo.headIcon)
    findViewById<TextViewApp>(R.id.name_text).text = info.userInfo.nickname
    // The badge shows for any vipStatus other than 0; its label uses one text for vipInfo.type 4
    // and another for every other type.
    findViewById<TextViewApp>(R.id.vip_tip_text).visibility  = if (info.userInfo.vipStatus ==0) View.GONE else View.VISIBLE
    findViewById<TextViewApp>(R.id.vip_tip_text).text = if (info.userInfo.vipInfo.type == 4) "年" else "月"
    findViewById<TextViewApp>(R.id.time_text).text = info.createTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))+ "发布"

    val authId = info.userInfo.authInfo.id
    // Real-name state needs both a nonzero auth id and status 1; for example, id 5 with status 0
    // counts as not verified.
    val isRealName = authId != 0 && info.userInfo.authInfo.status == 1


    findViewById<TextViewApp>(R.id.shiming_text_tip).text = if (isRealName) "已实名" else "未实名"
    // isSelected lets the view's selector style the verified and unverified states differently.
    findViewById<TextViewApp>(R.id.shiming_text_tip).isSelected = isRealName
    findViewById<TextViewApp>(R.id.jubao_text_tip).visibility  = if (info.userInfo.isReport ==0) View.GONE else View.VISIBLE
    findViewById<TextViewApp>(R.id.xingming_text).text = "姓名：${info.name}"
    findViewById<TextViewApp>(R.id.shenfenzhenghao_text).text = "身份证号：${info.cardNo}"
    findViewById<TextViewApp>(R.id.shoujihao_text).text = "手机号码：${info.phone}"
    findViewById<TextViewApp>(R.id.qiye_text).text = "企业名称：${info.enterpriseName}"
    findViewById<TextViewApp>(R.id.tousuyuanyin_text).text = info.reason
    // A video url takes priority over photos: with url "v.mp4" the preview string is the url plus
    // the OSS thumbnail suffix. With no url, evidencePhoto is used, and if that is also empty the
    // string is "".
    val url = if(info.url.isNullOrEmpty()) {
      if(info.evidencePhoto.isNullOrEmpty()) ""
      else info.evidencePhoto
    }else info.url+ getOssVodThumb()
    // Only the first entry is displayed; an empty list hides both the label and the preview frame.
    val photoList = AppUtil.getPhotoRealList(url)
    if (photoList.isEmpty()){
      findViewById<TextViewApp>(R.id.photo_tip_text).visibility = View.GONE
      findViewById<FrameLayout>(R.id.photo_tip_layout).visibility = View.GONE
    }else{
      findViewById<TextViewApp>(R.id.photo_tip_text).visibility = View.VISIBLE
      findViewById<FrameLayout>(R.id.photo_tip_layout).visibility = View.VISIBLE
      findViewById<ImageView>(R.id.image_photo).setImageURLRound(photoList[0],
        AppUtil.dp2px(6f))
      // The play marker appears only when the preview came from a video url.
      findViewById<ImageView>(R.id.vod_tip_img).visibility  = if (info.url.isNullOrEmpty()) View.GONE else View.VISIBLE
      findViewById<ImageView>(R.id.image_photo).setOnClickListener {
        if (AppUtil.isFastClick()) {
          return@setOnClickListener
        }
        // Without a video, a tap opens the photo set, the same target as the tuji text. Otherwise
        // a one-item list is built with the url, the thumbnail as its photo and localVod set, and
        // passed to the player.
        if (info.url.isNullOrEmpty()){
          TujiInfoActivity.newInstance(mContext, 7,info,findViewById<TextViewApp>(R.id.tuji_text).text.toString())
        }else{
          val list = ArrayList<DataInfoBean>()
          val itemInfo = DataInfoBean()
          itemInfo.photo= info.url+getOssVodThumb()
          itemInfo.url= info.url
          list.add(itemInfo)
          val event = VideoPlayFragmentActivity.VodRequestParamsEvent()
          event.listInfo = list
          event.localVod = true
          VideoPlayFragmentActivity.newInstance(
            mContext, -1, event
          )
        }
      }
      findViewById<TextViewApp>(R.id.tuji_text).setOnClickListener {
        if (AppUtil.isFastClick()) {
          return@setOnClickListener
        }
        TujiInfoActivity.newInstance(mContext, 7,info,findViewById<TextViewApp>(R.id.tuji_text).text.toString())
      }
    }
    // The selected state mirrors isCollect, where any nonzero value counts as collected; the same
    // view is handed to requestCollectContent on click so it can reflect the new state.
    findViewById<TextViewApp>(R.id.collect_text_item).isSelected = info.isCollect !=0//收藏
    findViewById<TextViewApp>(R.id.collect_text_item).setOnClickListener {
      if (AppUtil.isFastClick()) {
        return@setOnClickListener
      }
      requestCollectContent(mContext, this@ShixinryInfoActivity, info, 7, info.id,findViewById<TextViewApp>(R.id.collect_text_item),"")
    }


    findViewById<TextViewApp>(R.id.zaixiangoutong).setOnClickListener {
      if (AppUtil.isFastClick()) {
        return@setOnClickListener
      }
      // The chat screen receives the user id as a string, along with the nickname, the "c_"
      // argument, this record and 7.
      ChatActivity.newInstance(mContext, info.userInfo.nickname,info.userInfo.userId.toString(),"c_",info,7)
    }

    findViewById<TextViewApp>(R.id.dianhualianxi).setOnClickListener {
      if (AppUtil.isFastClick()) {
        return@setOnClickListener
      }
      // The call is placed only from the dialog's confirm callback, and it dials the user's
      // account field.
      AppTipDialogFragment.newInstance("确定拨打用户联系电话？", "电话联系",
        R.color.main_color,
        true,
        true,
        "拨打").apply {
          mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
              AppUtil.callPhoneToActivity(this@ShixinryInfoActivity.mContext,info.userInfo.account)
            }
          }
        }.show(supportFragmentManager,AppTipDialogFragment::class.java.name)
    }

    // The channel section is considered only when the viewer is the author or isSameUser is set.
    // Otherwise it is hidden and the method returns here, which skips nothing else because this
    // block comes last.
    if (info.userInfo.userId != getUserId(mContext)) {
      if (!info.userInfo.isSameUser){
        findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility = View.GONE
        return
      }
    }
    // Shown when at least one of channel name, phone or photo is non-empty; setData then fills it
    // from the same record.
    if(info.channelName.isNullOrEmpty() && info.channelPhone.isNullOrEmpty() && info.channelPhoto.isNullOrEmpty() ){
      findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility = View.GONE
    }else{
      findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility = View.VISIBLE
      findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).setData(
        mContext, info, 7
      )
    }


  }
  override fun onResume() {
    super.onResume()
  }
}
