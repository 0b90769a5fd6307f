/*
 * Lets the user create a new address, or edit or delete an existing one, and sends the result to
 * the server through BaseRequestUtil. Callers go through newInstance, which passes the id as an
 * intent extra and any existing AddressListBean as a sticky EventBus event; eventInfo stores that
 * bean in info, and initView copies it into the fields and the form. Tapping the area text opens
 * SearchAddressActivity, whose answer comes back as a SearchAddressEvent tagged with this
 * context's hash code and refreshes the location fields. Submitting validates the form and calls
 * the add or update API depending on addressId; a successful save or delete posts
 * RefreshAddressList and finishes the screen.
 */
package galvirex.hzy.app.mine.address

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.View
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import java.text.DecimalFormat
import org.greenrobot.eventbus.ThreadMode
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.AppTipDialogFragment

class AddressUpdateActivity : AppBaseActivity() {

    /**
     * True when the screen was opened for an existing address; it switches the title, the button
     * text and whether the delete action is shown.
     */
    private var isUpdate = false

    /**
     * Server id of the address being edited, or 0 for a new one; a non-zero id makes the save use
     * updateAddress and is the id sent by requestDeleteAddress.
     */
    private var addressId = 0

    /**
     * Existing address delivered by the sticky AddressInfoEvent; it stays null on the add path,
     * and initView then falls back to default selections.
     */
    private var info: AddressListBean? = null

    /**
     * Location state filled either from info in initView or from a SearchAddressEvent, then sent
     * as-is by requestCreateUpdateAddress.
     */
    private var lat = 0.0
    private var lng = 0.0
    private var mapAddress = ""
    private var mapName = ""
    /**
     * Holds SEX_NAN or SEX_NV; it starts at SEX_NAN, and no click handler can clear it.
     */
    private var sexType = 0
    private var city = ""
    private var province = ""
    private var country = ""
    /**
     * Holds one of TAG_JIA, TAG_GONGSI, TAG_XUEXIAO or TAG_NO, and starts at TAG_NO so no tag is
     * selected on a new address.
     */
    private var tagType = -1

    companion object {
        const val SEX_NAN = 0
        const val SEX_NV = 1
        const val TAG_JIA = 0
        const val TAG_GONGSI = 1
        const val TAG_XUEXIAO = 2
        const val TAG_NO = -1

        /**
         * The bean is posted as a sticky event before the activity starts, so it is already
         * waiting when this screen subscribes. isUpdate is derived from the id: for example,
         * addressId 0 opens the add form and 37 opens the edit form.
         */
        fun newInstance(mContext: Context, addressId: Int, info: AddressListBean?) {
            if (info != null) {
                EventBusUtil.postSticky(AddressInfoEvent().apply { this.info = info })
            }
            mContext.startActivity(
                Intent(mContext, AddressUpdateActivity::class.java)
                    .putExtra("isUpdate", addressId != 0)
                    .putExtra("addressId", addressId)
            )
        }
    }

    /**
     * Carrier for the sticky hand-off of the address being edited; it exists only to move the bean
     * from the caller into eventInfo.
     */
    class AddressInfoEvent {
        var info: AddressListBean? = null
    }

    /**
     * Sticky, so it also receives an AddressInfoEvent posted before this activity subscribed;
     * initView only shows the data if this runs before initView reads info.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AddressInfoEvent) {
        info = event.info
    }

    /**
     * Clears the sticky events once the screen is visible, so a later newInstance call with a null
     * bean, which posts nothing, cannot pick up this address's stale event.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    override fun getLayoutId() = R.layout.mine_activity_address_update

    override fun getEmptyLayout() = findViewById<NestedScrollView>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so isUpdate and addressId are already set if
        // the base class builds the views during that call.
        isUpdate = intent.getBooleanExtra("isUpdate", isUpdate)
        addressId = intent.getIntExtra("addressId", addressId)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Syncs both fields and the selected state of the option views. Any sex other than SEX_NAN
     * selects the xingbie_nv view, and any tag outside the three TAG constants, including TAG_NO,
     * clears all three tag views.
     */
    private fun initSexTag(sex: Int, tag: Int) {
        sexType = sex
        tagType = tag
        if (sex == SEX_NAN) {
            (findViewById<TextViewApp>(R.id.xingbie_nan)).isSelected = true
            (findViewById<TextViewApp>(R.id.xingbie_nv)).isSelected = false
        } else {
            (findViewById<TextViewApp>(R.id.xingbie_nan)).isSelected = false
            (findViewById<TextViewApp>(R.id.xingbie_nv)).isSelected = true
        }
        when (tag) {
            TAG_JIA -> {
                (findViewById<TextViewApp>(R.id.sign_jia)).isSelected = true
                (findViewById<TextViewApp>(R.id.sign_gongsi)).isSelected = false
                (findViewById<TextViewApp>(R.id.sign_xuexiao)).isSelected = false
            }
            TAG_GONGSI -> {
                (findViewById<TextViewApp>(R.id.sign_jia)).isSelected = false
                (findViewById<TextViewApp>(R.id.sign_gongsi)).isSelected = true
                (findViewById<TextViewApp>(R.id.sign_xuexiao)).isSelected = false
            }
            TAG_XUEXIAO -> {
                (findViewById<TextViewApp>(R.id.sign_jia)).isSelected = false
                (findViewById<TextViewApp>(R.id.sign_gongsi)).isSelected = false
                (findViewById<TextViewApp>(R.id.sign_xuexiao)).isSelected = true
            }
            else -> {
                (findViewById<TextViewApp>(R.id.sign_jia)).isSelected = false
                (findViewById<TextViewApp>(R.id.sign_gongsi)).isSelected = false
                (findViewById<TextViewApp>(R.id.sign_xuexiao)).isSelected = false
            }
        }

    }

    override fun initView() {
        // The two sex options act as radio buttons: tapping one always selects it and unselects
        // the other, so one of them is always chosen.
        findViewById<TextViewApp>(R.id.xingbie_nan).setOnClickListener(View.OnClickListener {
            (findViewById<TextViewApp>(R.id.xingbie_nan)).isSelected = true
            (findViewById<TextViewApp>(R.id.xingbie_nv)).isSelected = false
            sexType = SEX_NAN
        })
        findViewById<TextViewApp>(R.id.xingbie_nv).setOnClickListener(View.OnClickListener {
            (findViewById<TextViewApp>(R.id.xingbie_nan)).isSelected = false
            (findViewById<TextViewApp>(R.id.xingbie_nv)).isSelected = true
            sexType = SEX_NV
        })
        // Each tag option toggles. Tapping the already-selected tag clears all three and sets
        // TAG_NO; tapping another tag selects it alone. For example, tapping sign_gongsi twice
        // leaves tagType at TAG_NO.
        findViewById<TextViewApp>(R.id.sign_jia).setOnClickListener(View.OnClickListener {
            if ((findViewById<TextViewApp>(R.id.sign_jia)).isSelected) {
                (findViewById<TextViewApp>(R.id.sign_jia)).isSelected = false
                (findViewById<TextViewApp>(R.id.sign_gongsi)).isSelected = false
                (findViewById<TextViewApp>(R.id.sign_xuexiao)).isSelected = false
                tagType = TAG_NO
            } else {
                (findViewById<TextViewApp>(R.id.sign_jia)).isSelected = true
                (findViewById<TextViewApp>(R.id.sign_gongsi)).isSelected = false
                (findViewById<TextViewApp>(R.id.sign_xuexiao)).isSelected = false
                tagType = TAG_JIA
            }
        })
        findViewById<TextViewApp>(R.id.sign_gongsi).setOnClickListener(View.OnClickListener {
            if ((findViewById<TextViewApp>(R.id.sign_gongsi)).isSelected) {
                (findViewById<TextViewApp>(R.id.sign_jia)).isSelected = false
                (findViewById<TextViewApp>(R.id.sign_gongsi)).isSelected = false
                (findViewById<TextViewApp>(R.id.sign_xuexiao)).isSelected = false
                tagType = TAG_NO
            } else {
                (findViewById<TextViewApp>(R.id.sign_jia)).isSelected = false
                (findViewById<TextViewApp>(R.id.sign_gongsi)).isSelected = true
                (findViewById<TextViewApp>(R.id.sign_xuexiao)).isSelected = false
                tagType = TAG_GONGSI
            }
        })
        findViewById<TextViewApp>(R.id.sign_xuexiao).setOnClickListener(View.OnClickListener {
            if ((findViewById<TextViewApp>(R.id.sign_xuexiao)).isSelected) {
                (findViewById<TextViewApp>(R.id.sign_jia)).isSelected = false
                (findViewById<TextViewApp>(R.id.sign_gongsi)).isSelected = false
                (findViewById<TextViewApp>(R.id.sign_xuexiao)).isSelected = false
                tagType = TAG_NO
            } else {
                (findViewById<TextViewApp>(R.id.sign_jia)).isSelected = false
                (findViewById<TextViewApp>(R.id.sign_gongsi)).isSelected = false
                (findViewById<TextViewApp>(R.id.sign_xuexiao)).isSelected = true
                tagType = TAG_XUEXIAO
            }
        })
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(if (isUpdate) "修改地址" else "新增地址")

        (findViewById<TextViewApp>(R.id.tijiao_text)).text = if (isUpdate) "确认修改" else "保存地址"
        // The header's extra text acts as the delete action and is shown only when editing,
        // because a new address has no server id to delete.
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().visibility =
            if (isUpdate) View.VISIBLE else View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().setTextColor(resources.getColor(R.color.red_ff4457))
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().text = "删除"
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The click is ignored whenever AppUtil.isFastClick() returns true, so rapid taps
                // do not open several dialogs; the other buttons use the same guard.
                if (AppUtil.isFastClick()) {
                    return
                }
                AppTipDialogFragment.newInstance("确定删除该地址吗？")
                    .apply {
                        this.mOnDismissListener =
                            object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    // Deletion starts only from the dialog's confirm callback, not
                                    // from the header tap itself.
                                    requestDeleteAddress()
                                }
                            }
                    }.show(
                        supportFragmentManager,
                        AppTipDialogFragment::class.java.name
                    )
            }
        })

        (findViewById<TextViewApp>(R.id.tijiao_text)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                when {
                    (findViewById<TextViewApp>(R.id.map_quyu_text_address)).text.toString().length == 0 -> {
                        this@AddressUpdateActivity.showToast("请选择收货地址")
                    }
                    (findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address)).text.toString().length == 0 -> {
                        this@AddressUpdateActivity.showToast("请填写详细地址")
                    }
                    (findViewById<EditTextApp>(R.id.phone_edit_address)).text.toString().length == 0 -> {
                        // Shows the field's current hint as the message, so the text matches
                        // whichever phone mode the toggle has set.
                        this@AddressUpdateActivity.showToast((findViewById<EditTextApp>(R.id.phone_edit_address)).hint.toString())
                    }
                    else -> {
                        requestCreateUpdateAddress()
                    }
                }
            }
        })
        // The phone field starts in the default mode with an 11-character limit, which matches the
        // toggle's unselected state.
        AppUtil.setLengthInputFilter(
            (findViewById<EditTextApp>(R.id.phone_edit_address)),
            11
        )
        (findViewById<TextViewApp>(R.id.zuoji_shouji_tip_text)).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // A selected toggle means the alternate mode, with a 19-character limit. Each
                // switch relabels the fields, clears the typed number and resets the length
                // filter, so text from one mode never carries into the other.
                if ((findViewById<TextViewApp>(R.id.zuoji_shouji_tip_text)).isSelected) {
                    (findViewById<TextViewApp>(R.id.zuoji_shouji_tip_text)).text = "座机"
                    (findViewById<TextViewApp>(R.id.zuoji_shouji_tip_text)).isSelected =
                        false
                    (findViewById<TextViewApp>(R.id.shoujihao_tip_text)).text =
                        "手机号:" + getString(R.string.empty_one_text)
                    (findViewById<EditTextApp>(R.id.phone_edit_address)).hint = "请填写手机号"
                    (findViewById<EditTextApp>(R.id.phone_edit_address)).setText("")
                    AppUtil.setLengthInputFilter(
                        (findViewById<EditTextApp>(R.id.phone_edit_address)), 11
                    )
                } else {
                    (findViewById<TextViewApp>(R.id.zuoji_shouji_tip_text)).text = "手机"
                    (findViewById<TextViewApp>(R.id.zuoji_shouji_tip_text)).isSelected =
                        true
                    (findViewById<TextViewApp>(R.id.shoujihao_tip_text)).text =
                        "座机号:" + getString(R.string.empty_one_text)
                    (findViewById<EditTextApp>(R.id.phone_edit_address)).hint = "请填写座机号"
                    (findViewById<EditTextApp>(R.id.phone_edit_address)).setText("")
                    AppUtil.setLengthInputFilter(
                        (findViewById<EditTextApp>(R.id.phone_edit_address)), 19
                    )
                }
            }
        })
        // Edit path: copies the bean into the state fields and the form, placing each cursor at
        // the end of its text. On load the area text shows the bean's area, while a later search
        // result shows the place name instead.
        info?.run {
            sexType = sex
            tagType = tag
            initSexTag(sexType, tagType)
            this@AddressUpdateActivity.province = province ?: ""
            this@AddressUpdateActivity.city = city ?: ""
            country = county ?: ""
            mapAddress = area ?: ""
            this@AddressUpdateActivity.lat = this.lat
            lng = this.lon
            (findViewById<TextViewApp>(R.id.map_quyu_text_address)).text = "${mapAddress}";
            (findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address)).setText(address ?: "")
            (findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address)).setSelection(
                (address ?: "").length
            )
            (findViewById<EditTextApp>(R.id.name_edit_address)).setText(linkman ?: "")
            (findViewById<EditTextApp>(R.id.name_edit_address)).setSelection(
                (linkman ?: "").length
            )
            (findViewById<EditTextApp>(R.id.phone_edit_address)).setText(
                mobile ?: ""
            )
            (findViewById<EditTextApp>(R.id.phone_edit_address)).setSelection(
                (mobile ?: "").length
            )
        } ?: run {
            // Reached only when info is null, because the run block above ends with a setSelection
            // call and so never yields null. It selects SEX_NAN and no tag.
            initSexTag(sexType, tagType)
        }

        findViewById<TextViewApp>(R.id.map_quyu_text_address).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Passes the current county as a search hint, and the context's hash code as a tag
                // that the matching SearchAddressEvent must carry back.
                SearchAddressActivity.newInstance(
                    mContext,
                    country,
                    mContext.hashCode().toString()
                )

            }
        })
        initData()
    }

    /**
     * Not sticky, so it only receives results posted while this screen is subscribed.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        // Only handle results requested by this page
        if (event.eventType.equals(this@AddressUpdateActivity.mContext.hashCode().toString())) {
            // Replaces every location field, so the coordinates, province, city and county always
            // come from the same search result rather than mixing with the loaded bean.
            mapName = event.addressName
            mapAddress = event.address
            lat = event.latitude
            lng = event.longitude
            province = event.addressProvince
            city = event.addressCity
            country = event.addressArea
            (findViewById<TextViewApp>(R.id.map_quyu_text_address)).text = "${mapName}"
        }
    }

    /**
     * Internal rather than private so that the dialog's anonymous listener can call it. On success
     * it posts RefreshAddressList so the list screen can reload, shows the server message and
     * closes this screen; errors are passed to errorInfoCommon and the screen stays open.
     */
    internal fun requestDeleteAddress() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().deleteAddress(
                addressId
            ), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    // Passes the same arguments as errorInfoCommon below, presumably to end the
                    // loading state started by showDialogLoading.
                    BaseRequestUtil.nextInfoCommon(mContext, this@AddressUpdateActivity, null, 1)
                    EventBusUtil.post(AddressListFragment.RefreshAddressList())
                    mContext.showToastCenterText(t.msg)
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@AddressUpdateActivity, errorInfo, null, 1)
                }
            })
    }

    /**
     * Reads every value straight from the views and fields at the moment of submission, so nothing
     * the user edits is cached before this call.
     */
    private fun requestCreateUpdateAddress() {
        mContext.showDialogLoading(true)
        // Coordinates are always sent with six decimals; for example, 31.2304 is formatted as
        // "31.230400".
        val df = DecimalFormat("#.000000")
        // Branches on addressId rather than isUpdate; the two always agree, because isUpdate is
        // set from addressId != 0 in newInstance.
        if (addressId != 0) {
            BaseRequestUtil.requestApiString(
                BaseRequestUtil.getHttpApi().updateAddress(
                    addressId,
                    (findViewById<EditTextApp>(R.id.name_edit_address)).text.toString(),
                    (findViewById<EditTextApp>(R.id.phone_edit_address)).text.toString(),
                    sexType,
                    tagType,
                    province,
                    city,
                    country,
                    df.format(lat),
                    df.format(lng),
                    (findViewById<TextViewApp>(R.id.map_quyu_text_address)).text.toString(),
                    (findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address)).text.toString()
                ), mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@AddressUpdateActivity, null, 1)
                        // Posted before finish, so the address list is told to refresh even though
                        // this screen is closing.
                        EventBusUtil.post(AddressListFragment.RefreshAddressList())
                        mContext.showToastCenterText(t.msg)
                        finish()
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@AddressUpdateActivity, errorInfo, null, 1)
                    }
                })
        } else {
            // Sends the same values as the update call except addressId, which the server has not
            // yet assigned.
            BaseRequestUtil.requestApiString(
                BaseRequestUtil.getHttpApi().addAddress(
                    (findViewById<EditTextApp>(R.id.name_edit_address)).text.toString(),
                    (findViewById<EditTextApp>(R.id.phone_edit_address)).text.toString(),
                    sexType,
                    tagType,
                    province,
                    city,
                    country,
                    df.format(lat),
                    df.format(lng),
                    (findViewById<TextViewApp>(R.id.map_quyu_text_address)).text.toString(),
                    (findViewById<EditTextApp>(R.id.xiangxidizhi_edit_address)).text.toString()
                ), mContext, this,
                object : HttpObserver<String>(mContext) {
                    // The add path handles success the same way as update: refresh the list, show
                    // the message and close the screen.
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@AddressUpdateActivity, null, 1)
                        EventBusUtil.post(AddressListFragment.RefreshAddressList())
                        mContext.showToastCenterText(t.msg)
                        finish()
                    }

                    override fun error(errorInfo: String?) {
                        // On failure the form stays open with its input intact, so the user can
                        // submit again.
                        BaseRequestUtil.errorInfoCommon(mContext, this@AddressUpdateActivity, errorInfo, null, 1)
                    }
                })
        }
    }

    private fun initData() {
    }

}
