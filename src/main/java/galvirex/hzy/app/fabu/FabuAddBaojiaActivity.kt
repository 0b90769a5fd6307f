/*
 * Runs a form screen that collects quote-request data and sends it to the server. The screen shows
 * or hides vehicle-related sections depending on the entry type read from the intent, and receives
 * optional item data through a sticky event that newInstance posts before starting it. The confirm
 * button checks only the visible fields, then starts uploading the photo groups. Each upload's
 * completion arrives as a PhotoSelectEvent that starts the next visible group. After the last
 * group, requestUpdateData submits every field together with the upload results.
 */
package galvirex.hzy.app.fabu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getIsReport
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutPhotoUpload
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.util.isNoLoginToLogin
import galvirex.hzy.app.video.VideoPlayFragmentActivity

/**
 * Field values are read straight from the views, and visibility is tracked through the views too,
 * so hiding a section also removes it from validation, from the upload chain and from the
 * submitted ID-card and license photos.
 */
class FabuAddBaojiaActivity : AppBaseActivity() {
    override fun getEmptyLayout(): View {
        // Returns the root view of fabu_activity_add_baojia, so that view must keep the id
        // root_layout.
        return findViewById(R.id.root_layout)
    }

    /**
     * Entry type 0 shows every section. Any other value hides the vehicle sections in initViewType
     * and sends 1 as the type code in the history-list call and the submit call.
     */
    private var entryType = 0//0车险渠道
    /**
     * Sent unchanged as objectId to the history list and to the fabuBaojia request.
     */
    private var objectId = 0
    /**
     * Filled only by the sticky BaojiaInfoEvent. When it is null, the item picker shows a toast
     * and the confirm check skips the item field.
     */
    private var info: DataInfoBean? = null

    /**
     * The event is posted as sticky before startActivity, so this subscriber still receives it
     * even though it registers after the post.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaojiaInfoEvent){
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart and clears pending sticky events, so the info posted by
        // newInstance is not delivered again to a later instance of this screen.
        EventBusUtil.removeAllSticky()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before super.onCreate, so they are set before any setup that the
        // base class runs from onCreate.
        entryType = intent.getIntExtra("entryType",entryType)
        objectId = intent.getIntExtra("objectId",objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * True only for entry type 0. Every section switch in this class depends on it.
     */
    private fun isChexianqudao():Boolean{
        return entryType == 0
    }

    /**
     * Nonzero entry types hide the plate field, the chechuans and jiangjie groups, and the
     * xingshizheng layout. The later visibility checks then treat all of these as absent.
     */
    private fun initViewType(){
        if (!isChexianqudao()) {
            findViewById<LayoutTextWithContent>(R.id.chepaihao_text).visibility = View.GONE
            findViewById<View>(R.id.jieshao_tip_view).visibility = View.GONE
            findViewById<TextViewApp>(R.id.chechuanshui_tip_text).visibility = View.GONE
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_chechuans).visibility = View.GONE
            findViewById<View>(R.id.chechuanshui_tip_view).visibility = View.GONE
            findViewById<TextViewApp>(R.id.jiangjie_tip_text).visibility = View.GONE
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jiangjie).visibility = View.GONE
            findViewById<LinearLayout>(R.id.xingshizheng_layout).visibility = View.GONE
            findViewById<View>(R.id.xingshizheng_tip_view).visibility = View.GONE
        }
    }

    /**
     * Created in initView and used by the start-date picker.
     */
    private lateinit var kindData:KindData
    /**
     * Runs the visibility setup first, so the listeners that are wired afterwards read the final
     * visibility. The method ends by calling initData.
     */
    override fun initView() {
        initViewType()

        kindData = KindData()

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("新增投保资料")
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().text = "历史报价资料"
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().setTextColor(resources.getColor(R.color.main_color))
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().visibility = View.VISIBLE
        // Opens the history list with objectId and type 0 or 1, the same mapping the submit
        // request uses. The success handler opens the same list, but passes 1 where this call
        // passes 2.
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The fast-click check drops rapid repeated taps so the list is not opened twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                ViewPagerListActivity.newInstance(mContext,6,2,"输入被保险人或者车牌号",objectId,if(isChexianqudao()) 0 else 1)
            }
        })

        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),mContext,findViewById(R.id.layout_header),true,true)

        // Picks the item list by entry type. Type 0 uses info.canInsuranceItemsList directly.
        // Other types refill mListBaoxlx with the property list followed by the life list on each
        // tap. getBaoxianXiangmuId later reads the selection from the same source.
        findViewById<LayoutTextWithContent>(R.id.baoxianxiangmu).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (info != null) {
                    if (isChexianqudao()) {
                        val list = info!!.canInsuranceItemsList
                        if (list.isNotEmpty()) {
                            requestBaoxianxm(list)
                            return
                        }
                    } else {
                        mListBaoxlx.clear()
                        mListBaoxlx.addAll(info!!.propertyInsuranceList)
                        mListBaoxlx.addAll(info!!.lifeInsuranceList)
                        if (mListBaoxlx.isNotEmpty()) {
                            requestBaoxianxm(mListBaoxlx)
                            return
                        }
                    }
                }
                // Reached when info is null or the chosen list is empty. For example, when the
                // screen is started with null info, every tap ends here.
                mContext.showToast("无保险项目")
            }
        })

        findViewById<LayoutTextWithContent>(R.id.qibaoriqi).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The picker writes the chosen date into the content text of qibaoriqi. The
                // confirm check and the submit call later read that text back.
                kindData.changeDate(mContext, findViewById<LayoutTextWithContent>(R.id.qibaoriqi).getContentText(),"选择起保日期")
            }
        })

        // Both phone fields get 11 as their length argument, and the input goes through AppUtil's
        // number setup.
        AppUtil.setNumberEditNoLimit(findViewById<LayoutTextWithContent>(R.id.baoxianren_phone_text).getContentEdit(),11)
        AppUtil.setNumberEditNoLimit(findViewById<LayoutTextWithContent>(R.id.wodequdao_phone).getContentEdit(),11)

        // The request code given to each group comes back in onActivityResult and in
        // PhotoSelectEvent, which is how results reach the right group. Jiangjie gets 1 and a
        // video add-drawable where the other groups get 12.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).initData(mContext, 12,requestCodeJieshao,null, AppUtil.getDisplayW(),4)
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_chechuans).initData(mContext, 12,requestCodeChechuans,null, AppUtil.getDisplayW(),4)
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jiangjie).initData(mContext, 1,requestCodeJiangjie,null, AppUtil.getDisplayW(),4,R.drawable.default_add_img_vod,null,true)
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_qudao).initData(mContext,12,requestCodeQudao,null, AppUtil.getDisplayW(),4)

        // Tapping an item in the jiangjie group plays the local video. The delete-confirm callback
        // has an empty body.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jiangjie).setClickListener(object :LayoutPhotoSelect.ClickListener{
            override fun clickDeleteNeedDialog(deleteListener: LayoutPhotoSelect.DeleteConfirmListener) {
            }

            override fun clickOpenVideoAct(photo: String, url: String) {
                // Wraps the tapped photo and url in a one-item list and sets localVod, so the
                // player receives the local file rather than a server entry.
                val data1 = DataInfoBean()
                data1.photo = photo
                data1.url = url
                val list = ArrayList<DataInfoBean>()
                list.add(data1)
                val event = VideoPlayFragmentActivity.VodRequestParamsEvent()
                event.listInfo = list
                event.localVod = true
                VideoPlayFragmentActivity.newInstance(mContext,-1, event)
            }

        })


        // The text is set first and then read back, so putStrSearch can color the "*" prefix with
        // red_f0. The next two labels follow the same two-step pattern.
        findViewById<TextViewApp>(R.id.zhengjian_ziliao_tip_text).text = "*证件资料上传"
        findViewById<TextViewApp>(R.id.zhengjian_ziliao_tip_text).text = AppUtil.putStrSearch(mContext,"*",findViewById<TextViewApp>(R.id.zhengjian_ziliao_tip_text).text.toString(),R.color.red_f0)

        findViewById<TextViewApp>(R.id.shenfenzheng_tip_text).text = "*身份证资料上传"
        findViewById<TextViewApp>(R.id.shenfenzheng_tip_text).text = AppUtil.putStrSearch(mContext,"*",findViewById<TextViewApp>(R.id.shenfenzheng_tip_text).text.toString(),R.color.red_f0)

        findViewById<TextViewApp>(R.id.xingshizheng_tip_text).text = "*行驶证资料上传"
        findViewById<TextViewApp>(R.id.xingshizheng_tip_text).text = AppUtil.putStrSearch(mContext,"*",findViewById<TextViewApp>(R.id.xingshizheng_tip_text).text.toString(),R.color.red_f0)

        // The ID-card uploader uses the literal codes 1 and 2. onActivityResult matches them for
        // picks, and the event handler matches 1 when the upload finishes.
        findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).initData(mContext, R.drawable.sfrz_zm, R.drawable.sfrz_fm,null,1,2)
        findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).renxiangmianTipText.text = "上传身份证人像面"
        findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).guohuimianTipText.text = "上传身份证国徽面"
        // Clearing the stored path makes the confirm check fail again until a new photo is picked
        // for that side.
        findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setDeleteListener(object :LayoutPhotoUpload.DeletePhotoUploadListener{
            override fun deletePhoto(requestCode: Int) {
                if (requestCode == 1) {
                    headIconJust = ""
                }else{
                    headIconBack = ""
                }
            }
        })

        // The license uploader uses codes 30 and 31 (requestTypeJustXsz and requestTypeBackXsz).
        // These must not clash with any other request code.
        findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng).initData(mContext, R.drawable.rz_yyzz, R.drawable.rz_yyzz,null,requestTypeJustXsz,requestTypeBackXsz)
        findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng).renxiangmianTipText.text = "上传行驶证正本"
        findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng).guohuimianTipText.text = "上传行驶证副本"
        findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng).setDeleteListener(object :
            LayoutPhotoUpload.DeletePhotoUploadListener {
            override fun deletePhoto(requestCode: Int) {
                if (requestCode == requestTypeJustXsz) {
                    headIconJustXsz = ""
                }else{
                    headIconBackXsz = ""
                }
            }
        })

        // The fields are checked in a fixed order. The first failure shows a toast and stops. A
        // field is checked only when its view is visible.
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }

                // The plate field is hidden for nonzero entry types, so this check applies only to
                // entry type 0.
                if (findViewById<LayoutTextWithContent>(R.id.chepaihao_text).visibility == View.VISIBLE && findViewById<LayoutTextWithContent>(R.id.chepaihao_text).getContentTextStr().isEmpty()) {
                    mContext.showToast("请输入车牌号码")
                    return
                }

                if (findViewById<LayoutTextWithContent>(R.id.baoxianren_text).visibility == View.VISIBLE && findViewById<LayoutTextWithContent>(R.id.baoxianren_text).getContentTextStr().isEmpty()) {
                    mContext.showToast("请输入被保险人")
                    return
                }

                if (findViewById<LayoutTextWithContent>(R.id.baoxianren_phone_text).visibility == View.VISIBLE && findViewById<LayoutTextWithContent>(R.id.baoxianren_phone_text).getContentTextStr().isEmpty()) {
                    mContext.showToast("请输入被保险人实名手机号")
                    return
                }

                // Items are required only when info exists and the relevant list has entries. When
                // info is null, or all of its lists are empty, an empty item field passes.
                if (info != null) {
                    if (isChexianqudao()) {
                        val list = info!!.canInsuranceItemsList
                        if (list.isNotEmpty()) {
                            if (findViewById<LayoutTextWithContent>(R.id.baoxianxiangmu).visibility == View.VISIBLE && findViewById<LayoutTextWithContent>(R.id.baoxianxiangmu).getContentTextStr().isEmpty()) {
                                mContext.showToast("请选择保险项目")
                                return
                            }
                        }
                    } else {
                        val list1 = info!!.propertyInsuranceList
                        val list2 = info!!.lifeInsuranceList
                        if (list1.isNotEmpty() || list2.isNotEmpty()) {
                            if (findViewById<LayoutTextWithContent>(R.id.baoxianxiangmu).visibility == View.VISIBLE && findViewById<LayoutTextWithContent>(R.id.baoxianxiangmu).getContentTextStr().isEmpty()) {
                                mContext.showToast("请选择保险项目")
                                return
                            }
                        }
                    }
                }

                if (findViewById<LayoutTextWithContent>(R.id.qibaoriqi).visibility == View.VISIBLE && findViewById<LayoutTextWithContent>(R.id.qibaoriqi).getContentTextStr().isEmpty()) {
                    mContext.showToast("请选择起保日期")
                    return
                }

                // Needs at least one real image in the jieshao group. getCurrentRealImgListSize
                // must be above 0.
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).visibility == View.VISIBLE && findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).getCurrentRealImgListSize() <= 0) {
                    mContext.showToast("请上传证件资料")
                    return
                }

                // The ID-card side paths are checked for emptiness. They are set by
                // onActivityResult and cleared by the delete listener.
                if (findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility == View.VISIBLE && headIconJust.isEmpty()) {
                    mContext.showToast("请上传身份证人像面")
                    return
                }
                if (findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility == View.VISIBLE && headIconBack.isEmpty()) {
                    mContext.showToast("请上传身份证国徽面")
                    return
                }

                if (findViewById<LinearLayout>(R.id.xingshizheng_layout).visibility == View.VISIBLE && headIconJustXsz.isEmpty()) {
                    mContext.showToast("请上传行驶证正本")
                    return
                }
                if (findViewById<LinearLayout>(R.id.xingshizheng_layout).visibility == View.VISIBLE && headIconBackXsz.isEmpty()) {
                    mContext.showToast("请上传行驶证副本")
                    return
                }

                // Starts only the first upload. The server request is sent later, from
                // eventInfo(PhotoSelectEvent), after the chain of uploads reaches its end.
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).requestUploadPhoto(mContext)

            }
        })

        initData()

    }

    private fun setLengthFilter(contentEditLayout:View,length:Int,contentEdit:EditText,textNumTip:TextView){
        contentEditLayout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mContext.window.decorView.clearFocus()
                EditTextUtil.showSoft(mContext,contentEdit)
            }

        })

        AppUtil.setLengthInputFilter(contentEdit,length)
        textNumTip.text = "0/${length}"
        textNumTip.visibility = View.GONE
        contentEdit.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                textNumTip.text = "${contentEdit.text.length}/${length}"
            }

        })
    }

    /**
     * onActivityResult and eventInfo choose their branch by request code alone, so these four
     * codes must differ from each other and from 1, 2, 30 and 31.
     */
    private val  requestCodeJieshao = 90//随便输入的数
    private val  requestCodeChechuans = 91//随便输入的数
    private val  requestCodeJiangjie = 92//随便输入的数
    private val  requestCodeQudao = 93//随便输入的数

    /**
     * The license front and back request codes. They are handed to the xingshizheng uploader and
     * matched in onActivityResult and eventInfo.
     */
    private var requestTypeJustXsz = 30
    private var requestTypeBackXsz = 31
    /**
     * These fields hold the local paths of the picked photos and are used for validation and
     * previews. The submit call reads headIconJust and headIconBack from each LayoutPhotoUpload
     * instead.
     */
    private var headIconJust = ""
    private var headIconBack = ""
    private var headIconJustXsz = ""
    private var headIconBackXsz = ""

    /**
     * Results that are not OK and null data are ignored. Each branch below returns after handling
     * its own code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (data == null) {
            return
        }

        if (requestCode == requestCodeJieshao) {
            // Each picked item becomes a PhotoListBean with only photoPath set, and the group
            // receives the whole list.
            val selectList = PictureSelector.obtainMultipleResult(data)
            val list = ArrayList<PhotoListBean>()
            selectList.forEach {
                val bean = PhotoListBean()
                bean.photoPath = it.path
                list.add(bean)
            }
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).setData(mContext,list,null)
            return
        }

        if (requestCode == requestCodeChechuans) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            val list = ArrayList<PhotoListBean>()
            selectList.forEach {
                val bean = PhotoListBean()
                bean.photoPath = it.path
                list.add(bean)
            }
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_chechuans).setData(mContext,list,null)
            return
        }

        // Jiangjie results may be videos. For those, the path is stored as both photoPath and
        // videoPath, and the duration is recorded.
        if (requestCode == requestCodeJiangjie) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            val list = ArrayList<PhotoListBean>()
            selectList.forEach {
                val path = it.path
                val bean = PhotoListBean()
                bean.photoPath = path
                // Matches "video" anywhere in pictureType, ignoring case.
                if (it.pictureType.contains("video",true)) {
                    bean.videoPath = path
                    bean.isVideo = true
                    bean.duration = AppUtil.getLocalVideoDuration(path)//视频时长单位是毫秒
                    // Integer division truncates, so 65432 ms becomes 65. When several videos are
                    // picked, the last one's value is kept.
                    duration = bean.duration/1000
                }
                list.add(bean)
            }
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jiangjie).setData(mContext,list,null)
            return
        }

        if (requestCode == requestCodeQudao) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            val list = ArrayList<PhotoListBean>()
            selectList.forEach {
                val bean = PhotoListBean()
                bean.photoPath = it.path
                list.add(bean)
            }
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_qudao).setData(mContext,list,null)
            return
        }

        // Single-photo picks read only selectList[0]. setData receives both current paths, so the
        // other side's preview stays in place.
        if (requestCode == 1) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            headIconJust = selectList[0].path
            findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(headIconJust, headIconBack)
            return
        }

        if (requestCode == 2) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            headIconBack = selectList[0].path
            findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(headIconJust, headIconBack)
            return
        }

        // Same handling as the ID-card sides, but for the license front. The back branch follows
        // below.
        if (requestCode == requestTypeJustXsz) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            headIconJustXsz = selectList[0].path
            findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng).setData(headIconJustXsz, headIconBackXsz)
            return
        }

        if (requestCode == requestTypeBackXsz) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            headIconBackXsz = selectList[0].path
            findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng).setData(headIconJustXsz, headIconBackXsz)
            return
        }

    }

    /**
     * Handles events only when eventType equals the string form of mContext.hashCode(), so events
     * tagged by other screens are ignored. Each branch continues the fixed chain jieshao,
     * chechuans, jiangjie, qudao, ID card, license, submit, skipping hidden sections.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent){
        if (mContext.hashCode().toString() == event.eventType) {
            // Example with a nonzero entry type, where chechuans, jiangjie and the license layout
            // are hidden. Jieshao finishes, then qudao is uploaded if visible. The ID-card upload
            // then reports code 1, which calls requestUpdateData.
            if (event.requestCode == requestCodeJieshao) {
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_chechuans).visibility == View.VISIBLE) {
                    //上传车船税照片
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_chechuans).requestUploadPhoto(mContext)
                }else if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jiangjie).visibility == View.VISIBLE) {
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jiangjie).requestUploadPhoto(mContext)
                }else if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_qudao).visibility == View.VISIBLE) {
                    //上传渠道照片
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_qudao).requestUploadPhoto(mContext)
                }else if(findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility == View.VISIBLE){
                    findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).requestUploadPhoto(mContext)
                }else if(findViewById<LinearLayout>(R.id.xingshizheng_layout).visibility == View.VISIBLE){
                    findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng).requestUploadPhoto(mContext)
                }else{
                    requestUpdateData()
                }
                return
            }
            // Chechuans is done, so the chain continues from jiangjie onward.
            if (event.requestCode == requestCodeChechuans) {
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jiangjie).visibility == View.VISIBLE) {
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jiangjie).requestUploadPhoto(mContext)
                }else if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_qudao).visibility == View.VISIBLE) {
                    //上传渠道照片
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_qudao).requestUploadPhoto(mContext)
                }else if(findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility == View.VISIBLE){
                    findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).requestUploadPhoto(mContext)
                }else if(findViewById<LinearLayout>(R.id.xingshizheng_layout).visibility == View.VISIBLE){
                    findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng).requestUploadPhoto(mContext)
                }else{
                    requestUpdateData()
                }
                return
            }
            // Jiangjie is done, so the chain continues from qudao onward.
            if (event.requestCode == requestCodeJiangjie) {
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_qudao).visibility == View.VISIBLE) {
                    //上传渠道照片
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_qudao).requestUploadPhoto(mContext)
                }else if(findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility == View.VISIBLE){
                    findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).requestUploadPhoto(mContext)
                }else if(findViewById<LinearLayout>(R.id.xingshizheng_layout).visibility == View.VISIBLE){
                    findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng).requestUploadPhoto(mContext)
                }else{
                    requestUpdateData()
                }
                return
            }
            // Qudao is done, so only the ID-card and license uploaders remain.
            if (event.requestCode == requestCodeQudao) {
                if(findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility == View.VISIBLE){
                    findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).requestUploadPhoto(mContext)
                }else if(findViewById<LinearLayout>(R.id.xingshizheng_layout).visibility == View.VISIBLE){
                    findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng).requestUploadPhoto(mContext)
                }else{
                    requestUpdateData()
                }
                return
            }
            // The ID-card upload reports code 1 when it finishes. The license upload, if visible,
            // comes next.
            if (event.requestCode == 1) {
                if(findViewById<LinearLayout>(R.id.xingshizheng_layout).visibility == View.VISIBLE){
                    findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng).requestUploadPhoto(mContext)
                }else{
                    requestUpdateData()
                }
                return
            }
            // The license upload is the last step, so its completion always submits.
            if (event.requestCode == requestTypeJustXsz) {
                requestUpdateData()
                return
            }
        }
    }

    /**
     * 获取保险项目id
     */
    private fun getBaoxianXiangmuId():String{
        // Joins the categoryId of each selected item with commas. For example, selected ids 3 and
        // 7 give "3,7", and no selection gives "". Type 0 reads info's list, and other types read
        // mListBaoxlx as filled by the last picker tap.
        var baoxianLx = ""
        if (isChexianqudao()) {
            info?.let {
                val list = it.canInsuranceItemsList
                list.forEach {
                    if (it.isSelectBase()) {
                        if (baoxianLx.isEmpty()) {
                            baoxianLx = it.categoryId.toString()
                        }else{
                            baoxianLx = "${baoxianLx},${it.categoryId}"
                        }
                    }
                }
            }
        }else{
            mListBaoxlx.forEach {
                if (it.isSelectBase()) {
                    if (baoxianLx.isEmpty()) {
                        baoxianLx = it.categoryId.toString()
                    }else{
                        baoxianLx = "${baoxianLx},${it.categoryId}"
                    }
                }
            }
        }
        return baoxianLx
    }
    /**
     * Length in whole seconds of the picked jiangjie video. It stays 0 when no video was picked.
     */
    private var duration = 0
    private fun requestUpdateData(){
        // The loading dialog is shown before the request. The common success and error helpers are
        // handed this screen along with the response.
        mContext.showDialogLoading(true)
        val baoxianxiangmu = getBaoxianXiangmuId()

        // Sends type 0 or 1 by entry type, along with the text of every field (hidden ones
        // included), the photo result of each group, and duration. The ID-card and license values
        // are sent only when their layouts are visible, otherwise null.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().fabuBaojia(
            getUserId(mContext),
            objectId,
            if(isChexianqudao()) 0 else 1,
            findViewById<LayoutTextWithContent>(R.id.chepaihao_text).getContentTextStr(),
            findViewById<LayoutTextWithContent>(R.id.baoxianren_text).getContentTextStr(),
            findViewById<LayoutTextWithContent>(R.id.baoxianren_phone_text).getContentTextStr(),
            baoxianxiangmu,
            findViewById<LayoutTextWithContent>(R.id.qibaoriqi).getContentTextStr(),
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).photo,
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_chechuans).photo,
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jiangjie).photo,
            duration,
            findViewById<LayoutTextWithContent>(R.id.wodequdao).getContentTextStr(),
            findViewById<LayoutTextWithContent>(R.id.wodequdao_phone).getContentTextStr(),
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_qudao).photo,
            findViewById<LayoutTextWithContent>(R.id.baoxianxiangmu_buchong).getContentTextStr(),
            if (findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility == View.VISIBLE) findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).headIconJust else null,
            if (findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility == View.VISIBLE) findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).headIconBack else null,
            if (findViewById<LinearLayout>(R.id.xingshizheng_layout).visibility == View.VISIBLE) findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng).headIconJust else null,
            if (findViewById<LinearLayout>(R.id.xingshizheng_layout).visibility == View.VISIBLE) findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_xingshizheng).headIconBack else null
        ), mContext,this,object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@FabuAddBaojiaActivity,null,1)
                // After the common success handling, shows the server's msg and opens the history
                // list.
                mContext.showToastCenterText(t.msg)
                ViewPagerListActivity.newInstance(mContext,6,1,"输入被保险人或者车牌号",objectId,if(isChexianqudao()) 0 else 1)
            }

            override fun error(errorInfo: String?) {
                // Failures go to the common error helper with the error text.
                BaseRequestUtil.errorInfoCommon(mContext,this@FabuAddBaojiaActivity,errorInfo,null,1)
            }

        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId() = R.layout.fabu_activity_add_baojia

    companion object{
        /**
         * Continues only when isNoLoginToLogin returns true. A nonzero getIsReport shows the
         * report-tip dialog and nothing is opened.
         */
        fun newInstance(mContext:BaseActivity,entryType:Int,objectId:Int,info:DataInfoBean?){
            if (mContext.isNoLoginToLogin()) {
                if (mContext.getIsReport() != 0) {
                    mContext.showJubaoTipDialog()
                    return
                }
                // The info is posted as sticky before startActivity so the new screen can receive
                // it after it subscribes. Null info posts nothing.
                if (info != null) {
                    val event = BaojiaInfoEvent()
                    event.info = info
                    EventBusUtil.postSticky(event)
                }
                mContext.startActivity(Intent(mContext,FabuAddBaojiaActivity::class.java).putExtra("objectId",objectId).putExtra("entryType",entryType))
            }
        }
    }

    private fun initData(){
        requestData()
    }

    private fun requestData(){

    }

    /**
     * Carries the launch-time DataInfoBean from newInstance to eventInfo.
     */
    class BaojiaInfoEvent{
        var info:DataInfoBean? = null
    }





    /****保险项目起****/

    private val mListBaoxlx = ArrayList<KindInfoBean>()//部分可选保险

    /**
     * 部分可投保险
     */
    private fun requestBaoxianxm(isShowDialog:Boolean,isClick:Boolean) {
        kindData.requestKindList(mContext,isShowDialog,isClick,3,object : KindData.KindListListener{
            override fun kindList(
                type: Int,
                list: ArrayList<KindInfoBean>
            ) {
                val dialog = BaoxianLxDialogFragment.newInstance("保险项目",list,false)
                dialog.setMOnDismissListener(object :BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick() {
                        var baoxianLx = ""
                        list.forEach {
                            if (it.isSelectBase()) {
                                if (baoxianLx.isEmpty()) {
                                    baoxianLx = it.name?:""
                                }else{
                                    baoxianLx = "$baoxianLx,${it.name?:""}"
                                }
                            }
                        }
                        findViewById<LayoutTextWithContent>(R.id.baoxianxiangmu).setContentStr(baoxianLx)
                    }
                })
                dialog.show(supportFragmentManager,BaoxianLxDialogFragment::class.java.name)
            }
        })
    }

    /**
     * 部分可投保险
     */
    private fun requestBaoxianxm(list:ArrayList<KindInfoBean>) {
        // The dialog is opened on the same bean list that getBaoxianXiangmuId later reads. On
        // confirm, the names of the items whose isSelectBase is true are joined with commas. For
        // example, A and B give "A,B", and a null name adds an empty entry.
        val dialog = BaoxianLxDialogFragment.newInstance("保险项目",list,true)
        dialog.setMOnDismissListener(object :BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                var baoxianLx = ""
                list.forEach {
                    if (it.isSelectBase()) {
                        if (baoxianLx.isEmpty()) {
                            baoxianLx = it.name?:""
                        }else{
                            baoxianLx = "$baoxianLx,${it.name?:""}"
                        }
                    }
                }
                findViewById<LayoutTextWithContent>(R.id.baoxianxiangmu).setContentStr(baoxianLx)
            }
        })
        // The class name is used as the fragment tag.
        dialog.show(supportFragmentManager,BaoxianLxDialogFragment::class.java.name)
    }

    /****保险项目止****/
}
