package galvirex.hzy.app.fabu

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.fabu_item_chexian_qudao_list.view.*
import galvirex.hzy.app.R

class ChexianqudaoListAdapter : BaseRecyclerAdapter<DataInfoBean> {

    internal val fragment: ChexianqudaoListFragment
    private val list: ArrayList<DataInfoBean>
    private val formatZhekou: DecimalFormat

    constructor(fragment: ChexianqudaoListFragment, list: ArrayList<DataInfoBean>, formatZhekou: DecimalFormat, itemLayoutId: Int, dataList: MutableList<DataInfoBean>) : super(itemLayoutId, dataList) {
        this.fragment = fragment
        this.list = list
        this.formatZhekou = formatZhekou
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Other holder types are left unbound.
        if (holder !is MainViewHolder) return
        holder.itemView.apply {
            // Rows are read from list, not the dataList passed to the base class, so both must
            // hold the same rows in the same order or positions point at the wrong item.
            val item = list[position]

            // Every view whose visibility is set conditionally below is reset here first, because
            // recycled rows keep the state left by their previous item.
            dianhualianxi_text_tip.visibility = View.GONE
            zaixiangoutong_text_tip.visibility = View.GONE
            dianzan_pinglun_tip_layout.visibility = View.VISIBLE

            delete_text_item.visibility = View.GONE
            xiajia_text_item.visibility = View.GONE
            juli_text.visibility = View.GONE
            chanpin_info_layout.visibility = View.GONE
            zhekou_info_layout.visibility = View.GONE


            val userInfo = item.userInfo
            header_icon_img.setCircleImageUrl(userInfo.headIcon)
            name_text.text = userInfo.nickname
            val timeTip = (item.createTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd")))
            time_text.text = "${timeTip}发布"
            juli_text.text = "${AppUtil.formatPrice(item.distance)}km"
            // The VIP tag shows for any non-zero vipStatus. Type 4 labels it yearly and every
            // other type monthly.
            vip_tip_text.visibility = if (0 != userInfo.vipStatus) View.VISIBLE else View.GONE
            vip_tip_text.text = if (4 == userInfo.vipInfo.type) "年" else "月"

            val authInfo = userInfo.authInfo
            // A user counts as real-name verified only with a non-zero auth id and status 1. Any
            // other status shows as not verified.
            val isSm: Boolean = 0 != authInfo.id && 1 == authInfo.status
            shiming_text_tip.text = if (isSm) "已实名" else "未实名"
            shiming_text_tip.isSelected = isSm

            jubao_text_tip.visibility = if (0 != userInfo.isReport) View.VISIBLE else View.GONE

            // The click handler captures the position from bind time, so it is stale once earlier
            // rows are removed.
            // The row goes once the delete is confirmed and done (ChexianqudaoDeleteObserver).
            delete_text_item.setOnClickListener(ChexianqudaoDeleteClickListener(fragment, item, position))
            xiajia_text_item.text = if (0 == item.isPush) "上架" else "下架"
            xiajia_text_item.isSelected = 0 == item.isPush
            xiajia_text_item.setCompoundDrawablesWithIntrinsicBounds(0, if (0 == item.isPush) R.drawable.shangjia_chexian else R.drawable.xiajia_chexian, 0, 0)
            xiajia_text_item.setOnClickListener(ChexianqudaoShelfClickListener(fragment, item, position))
            dianzan_pinglun_tip_layout.visibility = View.VISIBLE
            dianhualianxi_text_tip.setOnClickListener(ChexianqudaoCallClickListener(this@ChexianqudaoListAdapter, item, position))
            zaixiangoutong_text_tip.setOnClickListener(ChexianqudaoChatClickListener(this@ChexianqudaoListAdapter, item, position))
            dianzan_text_tip.apply {
                isSelected = 0 != item.isPraise
                text = item.praiseNum
                // requestLike toggles by isPraise.
                setOnClickListener(ChexianqudaoLikeClickListener(holder.itemView, this@ChexianqudaoListAdapter, item, position))
            }
            pinglun_text_tip.text = item.commentNum
            pinglun_text_tip.setOnClickListener(ChexianqudaoCommentClickListener(this@ChexianqudaoListAdapter, item, position))
            liulan_text_tip.text = "${item.viewNum}次浏览"
            collect_text_item.apply {
                isSelected = !(0 == item.isCollect)
                text = item.collectNum
                setOnClickListener(ChexianqudaoCollectClickListener(holder.itemView, this@ChexianqudaoListAdapter, item, position))
            }
            // Both branches below always assign this id, so the lookup after them never uses 0.
            var layoutId: Int = 0
            if (fragment.isChexianQudao()) {
                chexian_info_layout.visibility = View.GONE
                var canInsuranceItemTip = ""
                // Names are joined with commas, and a null name counts as empty. For example, [A,
                // null, B] gives "A,,B". A leading null leaves the text empty, so [null, B] gives
                // "B" with no leading comma.
                item.canInsuranceItemsList.forEach {
                    if (canInsuranceItemTip.isEmpty()) {
                        canInsuranceItemTip = it.name ?: ""
                    } else {
                        canInsuranceItemTip += "," + (it.name ?: "")
                    }
                }
                baoxian_name_text.text = canInsuranceItemTip
                baoxian_name_text.visibility = if (canInsuranceItemTip.isEmpty()) View.GONE else View.VISIBLE
                baoxian_name_text_layout.visibility = if (canInsuranceItemTip.isEmpty()) View.GONE else View.VISIBLE
                baoxiangongsi_text.text = item.insuranceCompanyName
                baoxiangongsi_text.visibility = View.GONE
                // The whole insurance block is hidden when no item names were joined, even though
                // the company text was set.
                chexian_info_layout.visibility = if (canInsuranceItemTip.isEmpty()) View.GONE else View.VISIBLE

                title_tip_text.text = item.content

                zhekou_info_layout.visibility = View.VISIBLE
                // A negative value means the figure is absent and shows as "--". Zero and above
                // are formatted with their unit. The discount alone uses formatZhekou.
                shangyexian_zhekou.text = if (item.systemDiscount < 0) "--" else "${AppUtil.formatPrice(item.systemDiscount, false, formatZhekou)}折"
                shangyexian_zhekou_tip.text = "商业险系统折扣"
                shangyexian_fandian.text = if (item.commerciaNetRebate < 0) "--" else "${AppUtil.formatPrice(item.commerciaNetRebate)}%"
                shangyexian_fandian_tip.text = "商业险净返点"
                shangye_jiafei.text = if (item.commercialFeeIncrease < 0) "--" else "${AppUtil.formatPrice(item.commercialFeeIncrease)}元"
                shangye_jiafei_tip.text = "加费"
                jiaoqiangxian_fandian.text = if (item.jiaoqiangNetRebate < 0) "--" else "${AppUtil.formatPrice(item.jiaoqiangNetRebate)}%"
                jiaoqiangxian_fandian_tip.text = "交强险返点"
                huoche_chechuans.text = if (item.truckVehicleTaxRebate < 0) "--" else "${AppUtil.formatPrice(item.truckVehicleTaxRebate)}元"
                huoche_chechuans_tip.text = "货车车船税价/吨"
                chechuans_fandian.text = if (item.vehicleTaxRebate < 0) "--" else "${AppUtil.formatPrice(item.vehicleTaxRebate)}%"
                chechuans_fandian_tip.text = "车船税返点"

                // Delete and the shelf toggle appear only in the own-posts mode and only when the
                // poster's id equals the logged-in user id. Every other row gets the phone and
                // chat actions instead.
                if (fragment.isChexianQudaoFromMineFabu() && userInfo.userId == getUserId(fragment.mContext)) {
                    delete_text_item.visibility = View.VISIBLE
                    layoutId = R.id.xiajia_text_item
                } else {
                    // Distances below 0.01 km are treated as unknown and hide the distance label.
                    juli_text.visibility = if (item.distance < 0.01) View.GONE else View.VISIBLE
                    dianhualianxi_text_tip.visibility = View.VISIBLE
                    layoutId = R.id.zaixiangoutong_text_tip
                }
            } else {
                chexian_info_layout.visibility = View.VISIBLE
                chanpin_info_layout.visibility = View.VISIBLE
                // With an empty or null intro the title is the product name alone. Otherwise the
                // name and intro are separated by two spaces.
                title_tip_text.text = if (item.productIntro.isNullOrEmpty()) item.productName else "${item.productName}  ${item.productIntro}"
                baoxian_name_text.text = item.insuranceName
                baoxiangongsi_text.text = item.insuranceCompanyName
                // Each section opens the same detail view and passes its heading as the key.
                chanpinmingcheng.setOnClickListener(ChexianqudaoProductNameClickListener(holder.itemView, this@ChexianqudaoListAdapter, item, position))
                chanpinjieshao.setOnClickListener(ChexianqudaoProductIntroClickListener(holder.itemView, this@ChexianqudaoListAdapter, item, position))
                jutifangan.setOnClickListener(SpecificPlanClickListener(holder.itemView, fragment, item, position))
                baozhangjihua.setOnClickListener(SecurityPlanClickListener(holder.itemView, fragment, item, position))
                baoxiangongsi.setOnClickListener(InsuranceCompanyClickListener(holder.itemView, fragment, item, position))
                xiangxitiaokuan.setOnClickListener(DetailedTermsClickListener(holder.itemView, fragment, item, position))
                chanpintese.setOnClickListener(ProductFeaturesClickListener(holder.itemView, fragment, item, position))
                shoudanyaoqiu.setOnClickListener(BillingRequirementsClickListener(holder.itemView, fragment, item, position))

                if (fragment.isQitabaoxianFromMineFabu() && userInfo.userId == getUserId(fragment.mContext)) {
                    delete_text_item.visibility = View.VISIBLE
                    layoutId = R.id.xiajia_text_item
                } else {
                    juli_text.visibility = if (item.distance < 0.01) View.GONE else View.VISIBLE
                    dianhualianxi_text_tip.visibility = View.VISIBLE
                    layoutId = R.id.zaixiangoutong_text_tip
                }
            }
            // Own posts show the shelf toggle, others show the chat button
            findViewById<View>(layoutId).visibility = View.VISIBLE
        }
    }
}
