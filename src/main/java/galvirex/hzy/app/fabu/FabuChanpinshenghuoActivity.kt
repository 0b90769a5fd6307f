/*
 * Builds a publishing form whose sections, labels, required marks and defaults change with the
 * integer entryType read from the launch intent, and sends the form to the server either as a
 * publication or as a draft. On start the screen loads the last saved draft and the category, area
 * and vehicle-type lists to fill the form. Submitting runs a chain of uploads in a fixed order.
 * First come the local spec photos, sent through OSSUploadUtil. Then the intro images, the video
 * and the channel images each upload in turn, and each step is triggered by a PhotoSelectEvent
 * carrying this screen's hashCode tag. The last step calls requestUpdateData. The isDraft field
 * decides whether that final request is a real publication or a draft saved from the back-press
 * dialog.
 */
package galvirex.hzy.app.fabu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import hyz.app.gaodemaplibrary.SearchAddressActivity

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GuigeInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getIsAuth
import hzy.app.networklibrary.util.getIsReport
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadUtil

import java.text.DecimalFormat

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.fabu_activity_chanpinshenghuo.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.util.isNoLoginToLogin
import galvirex.hzy.app.video.VideoPlayFragmentActivity

/**
 * The screen is driven by entryType, which every isFrom* check compares against the values 0, 2,
 * 3, 4 and 5. Only 0, 2, 3 and 4 get their own branch in initViewType, and 5 returns early from
 * it. Any other value passes every isFrom* check as false, so most mappings fall through to their
 * else branch.
 */
class FabuChanpinshenghuoActivity : AppBaseActivity() {
    /**
     * The base class gets root_layout as the view to use for its empty state.
     */
    override fun getEmptyLayout(): View {
        return root_layout
    }

    /**
     * 列表类型：0美食购物，2出行服务，3生活服务，4房屋地产，5影音娱乐
     */
    private var entryType = 0
    /**
     * Only entryType 0 counts as this type. Several mappings use their else branch for it instead
     * of calling this check.
     */
    private fun isFromMeishiGouwu(): Boolean {
        return entryType == 0
    }

    fun isFromChuxingfuwu(): Boolean {
        return entryType == 2
    }

    private fun isFromShenghuofuwu(): Boolean {
        return entryType == 3
    }

    private fun isFromFangwudichan(): Boolean {
        return entryType == 4
    }

    fun isFromYingyinyule(): Boolean {
        return entryType == 5
    }


    /**
     * This field stays 0 in the shown code. It is passed to initViewType, which ignores its
     * parameter and branches on entryType alone.
     */
    private var tabType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // entryType is read before super.onCreate, so any setup the base class runs during
        // onCreate already sees the requested type. The current value, 0, is the default when the
        // extra is missing.
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * 保存草稿时为1
     */
    private var isDraft: Int? = null
    /**
     * This holder is created in initView. It has to exist before any requestKindList call or any
     * read of mListKeBanliArea or mListChelianglx, because lateinit throws if it is read before
     * that.
     */
    lateinit var kindData: KindData
    /**
     * The order of setup matters here. kindData and both adapters are created before initViewType
     * and the data requests, so the draft and list callbacks always find mAdapterGuige and
     * mAdapterKind ready.
     */
    override fun initView() {
        kindData = KindData()
        // The unit list is built with false only for travel services (entryType 2) and with true
        // for every other type.
        kindData.initJiliangdanweiData(!isFromChuxingfuwu())
        layout_header.setTitle("")
        layout_header.getFabiaoText().text = "我的发布"
        layout_header.getFabiaoText().visibility = View.VISIBLE
        layout_header.getFabiaoText().setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the user's own publication list with the fixed 22 and a second code picked
            // from entryType: 2 gives 14, 3 gives 15, 4 gives 16, 5 gives 160, and anything else
            // gives 13. Type 0 gets the product-name search hint, and every other type gets the
            // keyword hint.
            ViewPagerListActivity.newInstance(
                mContext,
                22,
                if (isFromChuxingfuwu()) 14
                else if (isFromShenghuofuwu()) 15
                else if (isFromFangwudichan()) 16
                else if (isFromYingyinyule()) 160
                else 13
                ,
                if (isFromMeishiGouwu()) "输入产品名称/介绍"
                else "输入信息关键词"
            )
        }

        //信息类型
        fuwu_tip_text.text = "*信息类型"
        // The label is first set as plain text, and then its "*" is passed to putStrSearch with
        // red_f0, so the required mark is drawn in that colour. The same two-step pattern is
        // repeated for each required label below.
        fuwu_tip_text.text = AppUtil.putStrSearch(
            mContext,
            "*",
            fuwu_tip_text.text.toString(),
            R.color.red_f0
        )
        //图片介绍
        tupian_jieshao_tip_text.text = "图片介绍"

        //视频介绍
        shipin_jieshao_tip_text.text = "*视频介绍"
        shipin_jieshao_tip_text.text = AppUtil.putStrSearch(
            mContext,
            "*",
            shipin_jieshao_tip_text.text.toString(),
            R.color.red_f0
        )

        //计量单位
        jiliangdanwei.setContentStr(
            if (isFromChuxingfuwu()) "天"
            else "斤"
        )
        // The unit picker starts with 天 for travel services and 斤 for all other types.
        jiliangdanwei.setOnClickListener(UnitClickListener(this))
        AppUtil.setFloatPriceEdit(mContext, qipiliang_edit, 1.0, -1.0, 3, 8, true)
        AppUtil.setFloatPriceEdit(
            mContext,
            fangwu_price_edit,
            -1.0,
            -1.0,
            3,
            8,
            false
        )
        AppUtil.setFloatPriceEdit(
            mContext,
            fangwu_price_edit_yuezu,
            -1.0,
            -1.0,
            3,
            8,
            false
        )
        //起批量
        qipiliang_edit.hint = "最低起批量"
        qipiliang_tip_text.text = "*起批量"
        // Travel services turn the minimum-batch wording into minimum-order wording. The asterisk
        // colouring below runs after this switch, so it applies to whichever text was chosen.
        if (isFromChuxingfuwu()) {
            qipiliang_tip_text.text = "*起订量"
            qipiliang_edit.hint = "最低起订量"
        }
        qipiliang_tip_text.text = AppUtil.putStrSearch(
            mContext,
            "*",
            qipiliang_tip_text.text.toString(),
            R.color.red_f0
        )
        //规格及价格
        guige_tip_text.text = "*规格及价格"
        guige_tip_text.text = AppUtil.putStrSearch(
            mContext,
            "*",
            guige_tip_text.text.toString(),
            R.color.red_f0
        )
        // The suffix after the quantity field follows the same 天/斤 choice as the default unit.
        qipiliang_danwei_text.text = if (isFromChuxingfuwu()) "天起" else "斤起"
        // The spec list always starts with exactly one blank row that carries the default unit, so
        // the price section never opens empty. initViewData may later replace this row with the
        // rows restored from a draft.
        mListGuige.clear()
        val guigeInfo = GuigeInfo()
        guigeInfo.unit = if (isFromChuxingfuwu()) "天" else "斤"
        mListGuige.add(guigeInfo)
        mAdapterGuige = initMainGuigeRecyclerAdapter(recycler_view_price, mListGuige)
        mAdapterKind = initMainKindRecyclerAdapter(recycler_view_fuwu, mListKind)
        add_guige_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // A new row takes whatever unit is showing at that moment. If the user changes the
            // unit to 箱, only rows added after that change start with 箱, and rows already in the
            // list keep their old unit.
            val guigeInfo = GuigeInfo()
            guigeInfo.unit = jiliangdanwei.getContentTextStr()
            mListGuige.add(guigeInfo)
            mAdapterGuige?.notifyDataSetChanged()
        }
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, false)
        // This call hides or shows the sections and rewrites the labels set above. It must run
        // after those labels are assigned, or the type-specific text would be overwritten.
        initViewType(tabType)
        //服务地区
        banlidiqu.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // A tap asks for the area list with a loading dialog and with the click flag on. At
            // startup, requestData asks for the same list with both flags off.
            requestBanlidiqu(true, true)
        }

        //车辆类型
        cheliangleixing.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestCheliangleixing(true, true)
        }

        //所在地点
        suozaiweizhi.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // This screen's hashCode string is passed as the event tag.
            // eventInfo(SearchAddressEvent) accepts only events carrying that same tag, so an
            // address picked for another screen instance is ignored.
            SearchAddressActivity.newInstance(
                mContext,
                "",
                mContext.hashCode().toString(),
                "请输入地点",
            )
        }

        //实时位置
        shishiweizhi_tb.isChecked = true

        //我的渠道电话
        AppUtil.setNumberEditNoLimit(wodequdao_phone.getContentEdit(), 11)

        //描述
        setLengthFilter(
            content_edit_layout,
            Int.MAX_VALUE,
            content_edit,
            text_num_tip
        )
        setLengthFilter(
            content_edit_layout_jieshao,
            Int.MAX_VALUE,
            content_edit_jieshao,
            text_num_tip_jieshao
        )


        //图片介绍
        layout_photo_select_jieshao.initData(
            mContext,
            12,
            requestCodeJieshao,
            null,
            AppUtil.getDisplayW(),
            4
        )

        //视频介绍
        layout_photo_select_jiangjie.initData(
            mContext,
            1,
            requestCodeJiangjie,
            null,
            AppUtil.getDisplayW(),
            4,
            R.drawable.default_add_img_vod,
            null,
            true
        )

        //我的渠道
        layout_photo_select_qudao.initData(
            mContext,
            12,
            requestCodeQudao,
            null,
            AppUtil.getDisplayW(),
            4
        )
        layout_photo_select_jiangjie.setClickListener(
            object : LayoutPhotoSelect.ClickListener {
                // The chosen video's cover and address are wrapped in a one-item list and played
                // as a local video, with -1 passed as the position argument.
                override fun clickOpenVideoAct(photo: String, url: String) {
                    val albumBean = DataInfoBean()
                    albumBean.setPhoto(photo)
                    albumBean.setUrl(url)
                    val mListAlbum = ArrayList<DataInfoBean>()
                    mListAlbum.add(albumBean)
                    val event1 = VideoPlayFragmentActivity.VodRequestParamsEvent()
                    event1.listInfo = mListAlbum
                    event1.isLocalVod = true
                    VideoPlayFragmentActivity.newInstance(mContext, -1, event1)
                }

                override fun clickDeleteNeedDialog(deleteListener: LayoutPhotoSelect.DeleteConfirmListener) {

                }
            })
        //提交
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // The checks run in a fixed order: service area, category, description, video, then
            // the price section. Each check applies only while its view is visible, and the first
            // failure shows a toast and stops the submit.
            if (banlidiqu.visibility == View.VISIBLE && banlidiqu.getContentTextStr().isEmpty()) {
                mContext.showToast("请选择主要服务地区")
                return@setOnClickListener
            }
            // getFuwuLeixingSelect returns a pending draft id if there is one. That means a
            // category restored from a draft passes this check even before the category list has
            // loaded.
            if (recycler_view_fuwu.visibility == View.VISIBLE &&
                getFuwuLeixingSelect().isEmpty()
            ) {
                mContext.showToast("请选择信息类型")
                return@setOnClickListener
            }

            // When the description is empty, its current hint is shown as the error, so the
            // message follows the wording that initViewType chose.
            if (content_edit.text.isNullOrEmpty()) {
                mContext.showToast(content_edit.hint.toString())
                return@setOnClickListener
            }

            // A video is required whenever its picker is visible, and that is true for every type
            // in the shown code.
            if (layout_photo_select_jiangjie.visibility == View.VISIBLE && layout_photo_select_jiangjie.getCurrentRealImgListSize() <= 0) {
                mContext.showToast("请上传视频")
                return@setOnClickListener
            }

            if (price_info_layout.visibility == View.VISIBLE) {
                // 起批量未填且有规格全部未填时，不校验规格
                val isGuigeEmpty: Boolean = if (isFromYingyinyule() || isFromChuxingfuwu()) {
                    // Spec checks are skipped only for types 5 and 2, and only when the batch
                    // field is empty. If spec rows exist, at least one of them must also have no
                    // spec, no price and no photo. For example, with type 2, an empty batch field
                    // and rows [blank, filled], this returns true and nothing below is checked.
                    if (mListGuige.isNotEmpty()) {
                        mListGuige.any { bean ->
                            qipiliang_edit.text.isNullOrEmpty() && (bean.spec.isNullOrEmpty() && bean.price.isNullOrEmpty() && bean.url.isNullOrEmpty())
                        }
                    } else {
                        // With no spec rows at all, an empty batch field alone is enough to skip
                        // the spec checks.
                        qipiliang_edit.text.isNullOrEmpty()
                    }
                } else {
                    // Every other type always has its price section fully validated whenever that
                    // section is visible.
                    false
                }

                // This block requires a unit, a batch quantity and at least one spec row. Every
                // row must have a spec, a price and a photo, and the rows are checked in list
                // order. The first missing field stops the submit with a toast worded for rooms
                // when the type is 2, or for goods otherwise.
                if (!isGuigeEmpty) {
                    if (jiliangdanwei.visibility == View.VISIBLE && jiliangdanwei.getContentTextStr().isEmpty()) {
                        mContext.showToast("请选择计量单位")
                        return@setOnClickListener
                    }

                    if (qipiliang_layout.visibility == View.VISIBLE && qipiliang_edit.text.isNullOrEmpty()) {
                        if (isFromChuxingfuwu()) {
                            mContext.showToast("请输入最低起订量")
                        } else {
                            mContext.showToast("请输入最低起批量")
                        }
                        return@setOnClickListener
                    }
                    if (mListGuige.isEmpty()) {
                        mContext.showToast(
                            if (isFromChuxingfuwu()) "请增加房间规格"
                            else "请增加商品规格"
                        )
                        return@setOnClickListener
                    }

                    mListGuige.forEach {
                        if (it.spec.isNullOrEmpty()) {
                            mContext.showToast(
                                if (isFromChuxingfuwu()) "请输入房间规格"
                                else "请输入商品规格"
                            )
                            return@setOnClickListener
                        }
                        if (it.price.isNullOrEmpty()) {
                            mContext.showToast(
                                if (isFromChuxingfuwu()) "请输入房间单价"
                                else "请输入商品单价"
                            )
                            return@setOnClickListener
                        }
                        if (it.url.isNullOrEmpty()) {
                            mContext.showToast(
                                if (isFromChuxingfuwu()) "请上传房间图片"
                                else "请上传商品图片"
                            )
                            return@setOnClickListener
                        }
                    }
                }
            }
            // Clearing isDraft marks this as a real publication. Without it, a draft flag left
            // over from the back-press dialog would be sent and the success toast would be
            // skipped.
            isDraft = null
            // This starts the upload chain, which ends in requestUpdateData.
            uploadGuigePhoto()
        }
        // Both calls run last, after all listeners and adapters are set up.
        initFuwuData()
        initData()
    }

    /**
     * Sets the visibility of each section and rewrites the labels for the current entryType. Only
     * the type-5 branch shows the audience toggle, and that branch returns early.
     */
    private fun initViewType(tabType: Int) {
        kejian_tip_layout.visibility = View.GONE
        kejian_tip_view.visibility = View.GONE
        if (isFromYingyinyule()) {
            fangwu_price_layout.visibility = View.GONE
            fangwu_price_view_temp.visibility = View.GONE
            price_info_layout.visibility = View.GONE
            jiliangdanwei.setTitleStr("计量单位")
            qipiliang_tip_text.text = "起批量"
            guige_tip_text.text = "规格及价格"
            kejian_tip_layout.visibility = View.VISIBLE
            kejian_tip_view.visibility = View.VISIBLE
            // The two audience buttons act as a pair, so exactly one of them is selected at a
            // time. Everyone is selected first. requestUpdateData sends isPrivate as 1 only when
            // the first button is not selected.
            suoyouren_text.isSelected = true
            jinziji_text.isSelected = false
            suoyouren_text.setOnClickListener {
                suoyouren_text.isSelected = true
                jinziji_text.isSelected = false
            }
            jinziji_text.setOnClickListener {
                suoyouren_text.isSelected = false
                jinziji_text.isSelected = true
            }
            title_tip_text.text = "日 常 随 拍 发 布"
            recycler_view_fuwu.visibility = View.GONE
            fuwu_tip_text.visibility = View.GONE
            content_tip_text.text = "*说说现在的想法"
            content_tip_text.text = AppUtil.putStrSearch(
                mContext,
                "*",
                content_tip_text.text.toString(),
                R.color.red_f0
            )
            content_edit.hint = "说说现在的想法..."
            tupian_jieshao_tip_text.text = "图片上传"
            shipin_jieshao_tip_text.text = "*视频上传"
            shipin_jieshao_tip_text.text = AppUtil.putStrSearch(
                mContext,
                "*",
                shipin_jieshao_tip_text.text.toString(),
                R.color.red_f0
            )
            // Type 5 hides the channel section. With the price and category sections also hidden,
            // only the description, images and video stay required for this type.
            qudao_info_layout.visibility = View.GONE
            return
        }
        // Type 0 shows the spec and price section but hides the category list. Its submit
        // therefore never checks the category.
        if (isFromMeishiGouwu()) {
            fangwu_price_layout.visibility = View.GONE
            fangwu_price_view_temp.visibility = View.GONE
            price_info_layout.visibility = View.VISIBLE
            title_tip_text.text = "美 食 购 物 发 布"
            recycler_view_fuwu.visibility = View.GONE
            fuwu_tip_text.visibility = View.GONE
            content_tip_text.text = "*产品名称+产品介绍+店铺名称"
            content_tip_text.text = AppUtil.putStrSearch(
                mContext,
                "*",
                content_tip_text.text.toString(),
                R.color.red_f0
            )
            content_edit.hint = "请输入产品名称+产品介绍+店铺名称"
        } else if (isFromChuxingfuwu()) {
            // Type 2 is the only type that shows both the category list and the spec section, and
            // it uses 起订量 as its batch label.
            fangwu_price_layout.visibility = View.GONE
            fangwu_price_view_temp.visibility = View.GONE
            price_info_layout.visibility = View.VISIBLE
            jiliangdanwei.setTitleStr("计量单位")
            qipiliang_tip_text.text = "起订量"
            guige_tip_text.text = "规格及价格"
            title_tip_text.text = "酒 店 民 宿 发 布"
            recycler_view_fuwu.visibility = View.VISIBLE
            fuwu_tip_text.visibility = View.VISIBLE
            content_tip_text.text = "*信息介绍"
            content_tip_text.text = AppUtil.putStrSearch(
                mContext,
                "*",
                content_tip_text.text.toString(),
                R.color.red_f0
            )
            content_edit.hint = "请输入信息介绍和酒店民宿费用"
        } else if (isFromShenghuofuwu()) {
            // Type 3 shows the category list but neither price section, so no price fields are
            // sent for this type.
            fangwu_price_layout.visibility = View.GONE
            fangwu_price_view_temp.visibility = View.GONE
            price_info_layout.visibility = View.GONE
            title_tip_text.text = "便 民 信 息 发 布"
            recycler_view_fuwu.visibility = View.VISIBLE
            fuwu_tip_text.visibility = View.VISIBLE
            content_tip_text.text = "*信息介绍"
            content_tip_text.text = AppUtil.putStrSearch(
                mContext,
                "*",
                content_tip_text.text.toString(),
                R.color.red_f0
            )
            content_edit.hint = "请输入信息介绍和便民信息费用"


        } else if (isFromFangwudichan()) {
            // Type 4 replaces the spec section with the two single price fields, and those two
            // fields become price and monthPrice in requestUpdateData.
            fangwu_price_layout.visibility = View.VISIBLE
            fangwu_price_view_temp.visibility = View.VISIBLE
            price_info_layout.visibility = View.GONE
            title_tip_text.text = "房 屋 地 产 发 布"
            recycler_view_fuwu.visibility = View.VISIBLE
            fuwu_tip_text.visibility = View.VISIBLE
            content_tip_text.text = "*信息介绍"
            content_tip_text.text = AppUtil.putStrSearch(
                mContext,
                "*",
                content_tip_text.text.toString(),
                R.color.red_f0
            )
            content_edit.hint = "请输入信息介绍，如：房屋面积，户型，位置等信息"


        }
    }

    /**
     * 选择的地址
     */
    private var locationAddress: SearchAddressEvent? = null
    /**
     * The result from the address search is kept only if its tag matches this screen's hashCode.
     * The province, city, area and place name are joined with no separator into the location
     * field, and that field is later sent as localCity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            locationAddress = event
            suozaiweizhi.setContentStr(
                event.addressProvince + event.addressCity + event.addressArea + event.addressName
            )
        }
    }

    /**
     * Wires up a text area with a live length counter. A tap anywhere in the surrounding layout
     * clears the window focus and opens the keyboard on the edit. The counter starts at "0/limit"
     * and begins hidden. Both callers pass Int.MAX_VALUE, so the limit has no practical effect for
     * them.
     */
    private fun setLengthFilter(
        contentEditLayout: View,
        length: Int,
        content_edit: EditText,
        text_num_tip: TextView
    ) {
        contentEditLayout.setOnClickListener {
            mContext.window.decorView.clearFocus()
            EditTextUtil.showSoft(mContext, content_edit)
        }
        AppUtil.setLengthInputFilter(content_edit, length)
        text_num_tip.text = "0/${length}"
        text_num_tip.visibility = View.GONE
        content_edit.addTextChangedListener(LengthFilterWatcher(text_num_tip, content_edit, length))
    }

    /**
     * The three pickers use fixed request codes of 90, 91 and 92. Spec-row photos use
     * requestGuigePhotoBaseCode plus the row index, which starts from 30. onActivityResult and
     * eventInfo(PhotoSelectEvent) both tell the results apart by these codes.
     */
    private val requestCodeJieshao: Int = 90
    private val requestCodeJiangjie: Int = 91
    private val requestCodeQudao: Int = 92
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or one that returns no intent changes nothing.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeJieshao) {
                var mListPhotoList: ArrayList<PhotoListBean>
                // Each picked image replaces what the intro picker showed before. Only the path is
                // carried over.
                var selectList = PictureSelector.obtainMultipleResult(data)
                mListPhotoList = ArrayList<PhotoListBean>()
                for (item in selectList) {
                    val bean = PhotoListBean()
                    bean.photoPath = item.path
                    mListPhotoList.add(bean)
                }
                layout_photo_select_jieshao.setData(mContext, mListPhotoList, null)
            } else if (requestCode == requestCodeJiangjie) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val mListPhotoList = ArrayList<PhotoListBean>()
                selectList.forEach {
                    val url = it.path
                    val bean = PhotoListBean()
                    bean.photoPath = url
                    val type = it.pictureType
                    // Only items whose picture type contains "video", in any letter case, are
                    // marked as video and given a duration.
                    if (type.contains("video", ignoreCase = true)) {
                        bean.videoPath = url
                        bean.isVideo = true
                        bean.duration = AppUtil.getLocalVideoDuration(url)
                        // The value from getLocalVideoDuration is divided by 1000 into whole
                        // seconds for the duration field. For example, 15500 becomes 15. If
                        // several videos are picked, the last one sets the field.
                        duration = bean.duration / 1000
                    }
                    mListPhotoList.add(bean)
                }
                layout_photo_select_jiangjie.setData(mContext, mListPhotoList, null)
            } else if (requestCode == requestCodeQudao) {
                var mListPhotoList: ArrayList<PhotoListBean>
                var selectList = PictureSelector.obtainMultipleResult(data)
                mListPhotoList = ArrayList<PhotoListBean>()
                for (item in selectList) {
                    val bean = PhotoListBean()
                    bean.setPhotoPath(item.path)
                    mListPhotoList.add(bean)
                }
                layout_photo_select_qudao.setData(mContext, mListPhotoList, null)
            } else {
                // Any other request code is matched against each spec row as base + index. For
                // example, code 32 lands on the third row. Picked paths are joined with commas and
                // appended to that row's existing url, so "a" plus new "b,c" gives "a,b,c".
                var index = 0
                mListGuige.forEach {
                    if (index + requestGuigePhotoBaseCode == requestCode) {
                        var selectList = PictureSelector.obtainMultipleResult(data)
                        var uploadUrl = ""
                        for (item in selectList) {
                            uploadUrl =
                                if (uploadUrl.isEmpty()) item.path else uploadUrl + "," + item.path
                        }
                        if (it.url.isNullOrEmpty()) {
                            it.url = uploadUrl
                        } else {
                            it.url = it.url + "," + uploadUrl
                        }
                    }
                    index++
                }
                // The adapter is refreshed even when no row matched.
                mAdapterGuige?.notifyDataSetChanged()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // This is the middle of the upload chain, and each PhotoSelectEvent with this screen's tag
        // moves it one step. After the intro images, the video picker uploads next if it is
        // visible, otherwise the channel images, otherwise the form is sent. After the video come
        // the channel images or the send. After the channel images the form is always sent.
        if (mContext.hashCode().toString() == event.eventType) {
            if (event.requestCode == requestCodeJieshao) {
                if (layout_photo_select_jiangjie.visibility == View.VISIBLE) {
                    layout_photo_select_jiangjie.requestUploadPhoto(mContext)
                } else if (layout_photo_select_qudao.visibility == View.VISIBLE) {
                    layout_photo_select_qudao.requestUploadPhoto(mContext)
                } else {
                    requestUpdateData()
                }
            } else if (event.requestCode == requestCodeJiangjie) {
                if (layout_photo_select_qudao.visibility == View.VISIBLE) {
                    layout_photo_select_qudao.requestUploadPhoto(mContext)
                } else {
                    requestUpdateData()
                }
            } else if (event.requestCode == requestCodeQudao) {
                requestUpdateData()
            }
        }
    }

    /**
     * 选中的地区id，逗号分隔
     */
    private fun getDiquId(): String {
        // Collects the ids of the selected second-level areas across all groups, joined with
        // commas. For example, groups [[3 on, 5 off], [7 on]] give "3,7", and no selection gives
        // "".
        var result = ""
        kindData.mListKeBanliArea.forEach { itemCity ->
            itemCity.items.forEach {
                if (it.isSelectBase) {
                    result = if (result.isNullOrEmpty()) it.id.toString() else "$result,${it.id}"
                }
            }
        }

        return result
    }

    /**
     * 选中的车辆类型id，逗号分隔
     */
    private fun getChelianglxId(): String {
        // Vehicle types are walked three levels deep, and only the selected third-level ids are
        // joined with commas.
        var result = ""
        kindData.mListChelianglx.forEach { item ->
            item.items.forEach { cheliang ->
                cheliang.items.forEach {
                    if (it.isSelectBase) {
                        result = if (result.isNullOrEmpty()) it.id.toString() else "$result,${it.id}"
                    }
                }
            }
        }

        return result
    }

    /**
     * 下级全部选中的上级地区id，逗号分隔
     */
    private fun getParentLocationId(): String {
        // A group's own id is included when all of its children are selected. For example, a group
        // [a on, b on] is included and [a on, b off] is not. A group with no children is included
        // only when its isClickSelectAll flag is set.
        var result = ""
        kindData.mListKeBanliArea.forEach { itemCity ->
            var isSelectAll = true
            itemCity.items.forEach {
                if (!it.isSelectBase) {
                    isSelectAll = false
                }
            }
            if (itemCity.items.isEmpty() && !itemCity.isClickSelectAll) {
                isSelectAll = false
            }
            if (isSelectAll) {
                result =
                    if (result.isNullOrEmpty()) itemCity.id.toString() else "$result,${itemCity.id}"
            }
        }

        return result
    }

    /**
     * 行业分类
     */
    var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    val mListKind: ArrayList<KindInfoBean> = ArrayList()
    /**
     * Returns the selected child ids of the categories joined with commas, unless a draft id is
     * still pending. requestFuwuleixing clears that pending id once it has marked the matching
     * children as selected.
     */
    private fun getFuwuLeixingSelect(): String {
        // An id restored from a draft is used until the kind list shows it as selected.
        if (supplyDemandId.isNotEmpty()) {
            return supplyDemandId
        }
        var result = ""
        mListKind.forEach { itemCity ->
            itemCity.items.forEach {
                if (it.isSelectBase) {
                    result = if (result.isNullOrEmpty()) it.id.toString() else "$result,${it.id}"
                }
            }
        }

        return result
    }


    /**
     * Calls the base back handling directly, which skips the draft dialog in onBackPressed. Both
     * closing paths use it.
     */
    private fun backPress2() {
        super.onBackPressed()
    }

    override fun onBackPressed() {
        // The save-draft dialog appears only when the description or the batch quantity has text.
        // A form with only pictures or choices closes without asking.
        if (!content_edit.text.isNullOrEmpty() || !qipiliang_edit.text.isNullOrEmpty()) {
            val dialog = AppTipDialogFragment.newInstance(
                "是否保留当前编辑？", "提示", R.color.black, true, true,
                "保存", "取消"
            )
            dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // Setting isDraft to 1 marks the upload chain as a draft save. The chain
                    // starts at the intro images and skips the spec-photo upload, so local spec
                    // paths are sent as they are.
                    isDraft = 1
                    layout_photo_select_jieshao.requestUploadPhoto(mContext)

                }

                override fun onDismissClick() {
                    backPress2()
                }
            })
            dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        } else {
            backPress2()
        }
    }


    /**
     * Serializes the spec rows to a JSON array with GuigeJsonExclusionStrategy applied. An empty
     * list produces "[]".
     */
    private fun getGuigeJson(mListGuige: ArrayList<GuigeInfo>): String {
        val gsonRecord = GsonBuilder()
            .setExclusionStrategies(GuigeJsonExclusionStrategy()).create()
        val result = gsonRecord.toJson(mListGuige)
        return result
    }

    /**
     * 视频时长（秒）
     */
    private var duration: Int = 0
    /**
     * Sends the whole form in one request. Fields for hidden sections are sent as null.
     */
    private fun requestUpdateData() {
        mContext.showDialogLoading(true)
        var price: String? = null
        var price1: String? = null
        // Coordinates are formatted to exactly six decimals, so 30.5 becomes "30.500000".
        val decimalFormat = DecimalFormat("#.000000")
        var guigeJson: String? = getGuigeJson(mListGuige)
        // By default the price is the first spec row's price. If the house-price section is
        // visible and not empty, its value replaces this one, and the monthly field supplies
        // monthPrice.
        if (price_info_layout.visibility == View.VISIBLE && mListGuige.isNotEmpty()) {
            price = mListGuige.get(0).price
        }
        if (fangwu_price_layout.visibility == View.VISIBLE) {
            if (fangwu_price_edit.text != null && !fangwu_price_edit.text.isNullOrEmpty()) {
                price = fangwu_price_edit.text.toString()
            }
            if (fangwu_price_edit_yuezu.text != null && !fangwu_price_edit_yuezu.text.isNullOrEmpty()) {
                price1 = fangwu_price_edit_yuezu.text.toString()
            }
        }
        // Coordinates are sent only when the live-location row is visible, the toggle is on and
        // the value is not 0.0. Otherwise that coordinate goes as null.
        var latDouble: Double = this.getLatitude()
        var lonDouble: Double = this.getLongitude()
        BaseRequestUtil.requestApiString(
            api = BaseRequestUtil.getHttpApi().fabuChanpinshenghuo(
                userId = getUserId(mContext),
                parentLocationId = getParentLocationId(),
                locationId = getDiquId(),
                vehicleTypeId = getChelianglxId(),
                content = content_edit.text.toString(),
                photo = layout_photo_select_jieshao.photo,
                url = layout_photo_select_jiangjie.photo,
                duration = duration,
                localCity = suozaiweizhi.getContentTextStr(),
                lat =
                if (shishiweizhi_layout.visibility == View.VISIBLE && shishiweizhi_tb.isChecked && latDouble != 0.0) decimalFormat.format(
                    latDouble
                ) else null,
                lon =
                if (shishiweizhi_layout.visibility == View.VISIBLE && shishiweizhi_tb.isChecked && lonDouble != 0.0) decimalFormat.format(
                    lonDouble
                ) else null,
                address = xiangxidizhi.getContentTextStr(),
                supplyDemandId = if (recycler_view_fuwu.visibility == View.VISIBLE) getFuwuLeixingSelect() else null,
                type =
                when {
                    // The publication type uses 2, 3, 4 and 5 for the matching entryType, and 0
                    // for every other value.
                    isFromChuxingfuwu() -> 2
                    isFromShenghuofuwu() -> 3
                    isFromFangwudichan() -> 4
                    isFromYingyinyule() -> 5
                    else -> 0
                },
                channelName = wodequdao.getContentTextStr(),
                channelPhone = wodequdao_phone.getContentTextStr(),
                channelPhoto = layout_photo_select_qudao.photo,
                batchUnit =
                if (price_info_layout.visibility == View.VISIBLE) jiliangdanwei.getContentTextStr() else null,
                batchNum =
                if (price_info_layout.visibility == View.VISIBLE) qipiliang_edit.text.toString() else null,
                items = if (price_info_layout.visibility == View.VISIBLE) guigeJson else null,
                price = price,
                monthPrice = price1,
                isDraft = isDraft,
                isPrivate = if (isFromYingyinyule()) {
                    // isPrivate is 1 only for type 5 with the second audience button selected. In
                    // every other case it is null.
                    if (suoyouren_text.isSelected) null else 1
                } else null
            ),
            mContext = mContext,
            baseView = this,
            httpObserver = object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@FabuChanpinshenghuoActivity, null, 1)
                    // The success toast appears only for a real publication. Both a draft save and
                    // a publication close the screen.
                    if (isDraft == null) {
                        mContext.showToastCenterText(t.msg)
                    }
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@FabuChanpinshenghuoActivity, errorInfo, null, 1)
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        requestData()
    }


    /**
     * Startup loads the last draft, the category list, the area list and the vehicle types. None
     * of these calls shows a loading dialog, and any of the callbacks may return first.
     */
    private fun requestData() {
        requestLastInfo()
        requestFuwuleixing(false)
        requestBanlidiqu(false, false)
        requestCheliangleixing(false, false)
    }

    /**
     * Holds the category ids restored from a draft, joined with commas, until the category list
     * has marked them as selected. While it is not empty, getFuwuLeixingSelect returns it as is.
     */
    var supplyDemandId = ""
    /**
     * Fetches the saved draft for this screen. The draft type is 9, 10, 11 or 12 for entryType 2,
     * 3, 4 or 5, and 8 for anything else. When there is no draft data or the request fails, the
     * form stays as it is.
     */
    private fun requestLastInfo() {
        BaseRequestUtil.requestApiEntity(
            api = BaseRequestUtil.getHttpApi().getDraftInfo(
                type =
                if (isFromChuxingfuwu()) {
                    9
                } else if (isFromShenghuofuwu()) {
                    10
                } else if (isFromFangwudichan()) {
                    11
                } else if (isFromYingyinyule()) {
                    12
                } else {
                    8
                },
                userId = getUserId(mContext)
            ),
            mContext = mContext,
            baseView = this,
            httpObserver = object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    t.data?.run {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String?) {
                }
            }
        )
    }


    /**
     * Fills every form field from a saved draft.
     */
    private fun initViewData(data: DataInfoBean) {
        content_edit.setText(data.getContent() ?: "")
        content_edit.setSelection((data.getContent() ?: "").length)
        // Each image, video and channel field is split by getPhotoRealList into separate paths,
        // and those paths are put back into the pickers. Video entries are flagged as video.
        val imgList = AppUtil.getPhotoRealList(data.getPhoto())
        val imgLocalUrlList: ArrayList<PhotoListBean> = ArrayList()
        imgList.forEach {
            val bean = PhotoListBean()
            bean.setPhotoPath(it)
            imgLocalUrlList.add(bean)
        }
        layout_photo_select_jieshao.setData(mContext, imgLocalUrlList, null)
        val videoList = AppUtil.getPhotoRealList(data.getUrl())
        val videoLocalUrlList: ArrayList<PhotoListBean> = ArrayList()
        videoList.forEach {
            val bean = PhotoListBean()
            bean.setPhotoPath(it)
            bean.setVideo(true)
            videoLocalUrlList.add(bean)
        }
        layout_photo_select_jiangjie.setData(mContext, videoLocalUrlList, null)
        duration =
            data.getDuration()
        suozaiweizhi.setContentStr(data.getLocalCity())
        // The live-location toggle is turned on only when both saved coordinates are non-zero.
        shishiweizhi_tb.isChecked = data.getLat() != 0.0 && data.getLon() != 0.0
        xiangxidizhi.setContentStr(
            data.getAddress()
        )
        supplyDemandId = data.getSupplyDemandId() ?: ""
        // A second category request is made with the saved ids, so those children show as selected
        // once the list arrives.
        if (supplyDemandId.isNotEmpty()) {
            requestFuwuleixing(false, supplyDemandId)
        }
        wodequdao.setContentStr(data.getChannelName())
        wodequdao_phone.setContentStr(data.getChannelPhone())
        val imgUqdaoList = AppUtil.getPhotoRealList(data.getChannelPhoto())
        val imgUqdaoLocalUrlList: ArrayList<PhotoListBean> = ArrayList()
        imgUqdaoList.forEach {
            val bean = PhotoListBean()
            bean.setPhotoPath(it)
            imgUqdaoLocalUrlList.add(bean)
        }
        layout_photo_select_qudao.setData(mContext, imgUqdaoLocalUrlList, null)
        // A missing saved unit falls back to 天 for type 2 and to 斤 otherwise.
        jiliangdanwei.setContentStr(
            if (data.getBatchUnit().isNullOrEmpty()) (if (isFromChuxingfuwu()) "天" else "斤")
            else data.getBatchUnit()
        )
        // A saved batch of "0" is shown as an empty field, the same as a missing one.
        val batchNum =
            if (!data.getBatchNum().isNullOrEmpty() && data.getBatchNum() != "0") data.getBatchNum() else ""
        qipiliang_edit.setText(batchNum)
        qipiliang_edit.setSelection(batchNum.length)
        // The spec rows are replaced only when the saved JSON parses. Otherwise the initial blank
        // row stays.
        getGuigeInfoFromJson(data.getItems())?.run {
            mListGuige.clear()
            mListGuige.addAll(this)
            mAdapterGuige?.notifyDataSetChanged()
        }
        // A negative saved price leaves the field empty, so -1 shows as "".
        var priceStr = if (data.getPrice() < 0) "" else AppUtil.formatPrice(data.getPrice())
        fangwu_price_edit.setText(priceStr)
        fangwu_price_edit.setSelection((priceStr).length)
        var priceStr2 = if (data.getMonthPrice() < 0) "" else AppUtil.formatPrice(data.getMonthPrice())
        fangwu_price_edit_yuezu.setText(priceStr2)
        fangwu_price_edit_yuezu.setSelection((priceStr2).length)
    }

    /**
     * Parses the spec rows saved with a draft. It returns null for null, empty or malformed JSON.
     * A parse error is logged and does not reach the caller.
     */
    private fun getGuigeInfoFromJson(json: String?): ArrayList<GuigeInfo>? {
        if (!json.isNullOrEmpty()) {
            try {
                val gsonRecord = Gson()
                var result: ArrayList<GuigeInfo>? = gsonRecord.fromJson(
                    json,
                    object : TypeToken<ArrayList<GuigeInfo>>() {}.type
                )
                return result
            } catch (e: Exception) {
                LogUtil.show("json解析异常", "请求日志")
                e.printStackTrace()
            }
        }
        return null

    }

    /**
     * Asks for list kind 0, which feeds getDiquId and getParentLocationId through
     * kindData.mListKeBanliArea.
     */
    private fun requestBanlidiqu(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(
            mContext, isShowDialog, isClick,
            0,
            KindListCallback(this)
        )
    }

    /**
     * Asks for list kind 1, which feeds getChelianglxId through kindData.mListChelianglx.
     */
    private fun requestCheliangleixing(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(
            mContext, isShowDialog, isClick,
            1,
            CheliangKindListener(this)
        )
    }

    /**
     * Types 2, 3 and 4 ask for category list 9, 10 or 11. Every other type also asks for 9.
     */
    private fun requestFuwuleixing(isShowDialog: Boolean, selectId: String = "") {
        val type = when {
            isFromChuxingfuwu() -> 9
            isFromShenghuofuwu() -> 10
            isFromFangwudichan() -> 11
            else -> 9
        }
        // The click flag is always true here, whatever the caller passes for the dialog.
        kindData.requestKindList(
            mContext, isShowDialog, true, type,
            object : KindData.KindListListener {
                override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                    // Each reply replaces the whole category list, so any earlier selections are
                    // lost unless selectId restores them.
                    mListKind.clear()
                    mListKind.addAll(list)
                    //匹配选中数据
                    if (selectId.isNotEmpty()) {
                        // When selectId is given, each child's selection is set by whether its id
                        // is in the list. For example, "4,9" selects children 4 and 9 and clears
                        // all the others. The pending supplyDemandId is then cleared, so later
                        // reads come from these flags.
                        val ids = selectId.split(",")
                        supplyDemandId = ""
                        mListKind.forEach {
                            it.items.forEach { item ->
                                ids.forEach { id ->
                                    item.isSelectBase = ids.contains(item.id.toString())
                                }
                            }
                        }
                    }

                    mAdapterKind?.notifyDataSetChanged()
                }

            }
        )
    }

    /**
     * Sets up the top-level category list, where a tap toggles a group.
     */
    private fun initMainKindRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false

        recyclerView.clipToPadding = false

        val mAdapter = MainKindAdapter(
            this,
            list,
            R.layout.fabu_item_cheliang_kind_select,
            list
        )
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val info: KindInfoBean = list[position]

                // Tapping a selected group deselects it. Tapping another group deselects every
                // other group first, so at most one group is selected at a time.
                if (info.isSelectBase) {
                    info.isSelectBase = false
                } else {
                    // A group with no children cannot be selected. A toast is shown and the
                    // selection stays as it was.
                    if (info.items.isEmpty()) {
                        mContext.showToast("暂无下级分类")
                        return
                    }
                    list.forEach { it.isSelectBase = false }
                    info.isSelectBase = true
                }
                mAdapter.notifyDataSetChanged()
            }

        })
        val lm = LinearLayoutManager(mContext)
        lm.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = lm
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    /**
     * 行业分类车辆类型
     */
    fun initAutoDataKind(
        title_text_kind: TextView,
        auto_layout_kind: AutoLineLayout,
        data: KindInfoBean
    ) {
        // Builds one tag view for each child of the given group, each showing the child's current
        // selection. Tapping a tag flips that child's isSelectBase, which the getters above read.
        auto_layout_kind.removeAllViews()
        var isSelectKind = false
        data.items.forEach { item ->
            if (item.isSelectBase) {
                isSelectKind = true
            }
            auto_layout_kind.addView(
                FabuAutoLayout(mContext).run {
                    setTextItemWh()
                    findViewById<TextViewApp>(R.id.text_item_auto).text = item.name ?: ""
                    findViewById<TextViewApp>(R.id.text_item_auto).isSelected = item.isSelectBase
                    findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected =
                        item.isSelectBase
                    findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener {
                        item.isSelectBase = !item.isSelectBase

                        findViewById<TextViewApp>(R.id.text_item_auto).isSelected = item.isSelectBase
                        findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected =
                            item.isSelectBase
                    }
                    this
                }
            )
        }
    }


    /**
     * These are the spec rows behind the price section. Validation, upload, JSON serialization and
     * onActivityResult all read and change this same list, so row positions must stay stable while
     * a photo pick is in progress.
     */
    val mListGuige: ArrayList<GuigeInfo> = ArrayList()
    var mAdapterGuige: BaseRecyclerAdapter<GuigeInfo>? = null

    /**
     * The adapter is created with a reference holder. GuigeRecyclerAdapter receives the holder
     * before the holder's element is filled in, and it reads the element after construction.
     */
    private fun initMainGuigeRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GuigeInfo>
    ): BaseRecyclerAdapter<GuigeInfo> {
        recyclerView.isNestedScrollingEnabled = false
        val mAdapter = Ref.ObjectRef<BaseRecyclerAdapter<GuigeInfo>>()
        mAdapter.element = null

        recyclerView.clipToPadding = false
        val width1 = (AppUtil.getDisplayW() - StringUtil.dp2px(12f) - StringUtil.dp2px(12f)) / 4
        val radius = StringUtil.dp2px(6f)

        mAdapter.element = GuigeRecyclerAdapter(
            this,
            list,
            mAdapter, R.layout.fabu_item_guige_list,
            list
        )

        val lm = LinearLayoutManager(mContext)
        lm.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = lm
        recyclerView.adapter = mAdapter.element!!

        return mAdapter.element!!
    }

    /**
     * Spec-row photo results use request codes starting at this value, plus the row index.
     */
    val requestGuigePhotoBaseCode = 30
    /**
     * Starts the upload chain. Local spec photos are uploaded first, and any path already starting
     * with "http", in any letter case, counts as uploaded. If no local photos remain, the chain
     * moves straight on to the intro images.
     */
    private fun uploadGuigePhoto() {
        AppUtil.hideInput(mContext)
        mContext.showDialogLoading(true)
        val uploadList: ArrayList<String> = arrayListOf()
        mListGuige.forEach {
            val url = AppUtil.getPhotoRealList(it.url)
            url.forEach {
                if (it.isNotEmpty() && !it.startsWith("http", true)) {
                    uploadList.add(it)
                }


            }
        }

        if (uploadList.size == 0) {
            layout_photo_select_jieshao.requestUploadPhoto(mContext)
            return
        }

        // 剩余待上传数量
        val currentUploadIndex = Ref.IntRef()
        // The counter starts at the number of pending uploads, for example 3 for three local
        // photos. The same counter object is given to every GuigePhotoUploadCallback, so all of
        // the callbacks share one count of the uploads still remaining.
        currentUploadIndex.element = uploadList.size
        // All uploads start together without waiting for each other, so their callbacks can finish
        // in any order.
        uploadList.forEach {
            OSSUploadUtil.uploadOss(
                mContext,
                it,
                Constant.DIR_IMG,
                GuigePhotoUploadCallback(this@FabuChanpinshenghuoActivity, currentUploadIndex)
            )
        }
    }

    private fun initFuwuData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fabu_activity_chanpinshenghuo
    }

    companion object {

        /**
         * 列表类型：0美食购物，2出行服务，3生活服务，4房屋地产，5影音娱乐
         */
        fun newInstance(mContext: BaseActivity, entryType: Int) {
            // The screen opens only when isNoLoginToLogin returns true. After that, a non-zero
            // report flag or an auth flag of 0 shows the matching tip dialog instead of opening
            // the form.
            if (mContext.isNoLoginToLogin()) {
                if (mContext.getIsReport() != 0) {
                    mContext.showJubaoTipDialog()
                    return
                }
                if (mContext.getIsAuth() == 0) {
                    mContext.showAuthTipDialog()
                    return
                }
                // The requested type travels as the "entryType" extra, which onCreate reads before
                // anything else.
                mContext.startActivity(
                    Intent(mContext, FabuChanpinshenghuoActivity::class.java)
                        .putExtra("entryType", entryType)
                )
            }
        }
    }
}
