/*
 * Binds each DataInfoBean to one row of the business feed: author avatar, name, publish date, VIP,
 * verification and report tags, counters and content. Items are read from list rather than from
 * the data handed to the base adapter. Every bind first hides the owner-only and contact controls.
 * A final branch then shows either the delete and listing-toggle buttons or the distance and
 * contact buttons. Click handlers get the fragment, the item and the position at bind time; the
 * collect button calls requestCollectContent directly.
 */
package galvirex.hzy.app.fabu

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.util.requestCollectContent

//发布车管业务 列表类型
class CheguanyewuMainAdapter(
    private val fragment: CheguanyewuListFragment
    , private val list: ArrayList<DataInfoBean>,
    layoutId: Int, data: List<DataInfoBean>
) :
    BaseRecyclerAdapter<DataInfoBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)


    /**
     * position must be a valid index into list, because the item is looked up there and not in the
     * base adapter's data.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val item_view = holder.itemView
            val info = list[position]

            // Controls that only one branch of the final if shows are reset to GONE first, because
            // a recycled row keeps whatever visibility an earlier item left on it.
            item_view.findViewById<TextViewApp>(R.id.dianhualianxi_text_tip).visibility =
                    View.GONE
            item_view.findViewById<TextViewApp>(R.id.zaixiangoutong_text_tip).visibility =
                    View.GONE

            item_view.findViewById<LinearLayout>(R.id.dianzan_pinglun_tip_layout).visibility =
                    View.VISIBLE

            item_view.findViewById<TextViewApp>(R.id.delete_text_item).visibility = View.GONE
            item_view.findViewById<TextViewApp>(R.id.xiajia_text_item).visibility = View.GONE

            item_view.findViewById<TextViewApp>(R.id.juli_text).visibility = View.GONE


            item_view.findViewById<CircleImageView>(R.id.header_icon_img)
                .setCircleImageUrl(info.userInfo.headIcon)

            item_view.findViewById<TextViewApp>(R.id.name_text).text =
                info.userInfo.nickname
            item_view.findViewById<TextViewApp>(R.id.time_text).text =
                info.createTime.toCustomFormat(
                    getSimpleDateFormat("yyyy-MM-dd")
                ) + "发布"
            // The text is set on every row, but the label only becomes visible outside the owner
            // case, when distance is at least 0.01.
            item_view.findViewById<TextViewApp>(R.id.juli_text).text =
                AppUtil.formatPrice(info.distance) + "km"

            // Any nonzero vipStatus shows the badge; its text is 年 only when vipInfo.type is 4 and
            // 月 for every other type.
            item_view.findViewById<TextViewApp>(R.id.vip_tip_text).visibility =
                if (info.userInfo.vipStatus != 0) View.VISIBLE else View.GONE
            item_view.findViewById<TextViewApp>(R.id.vip_tip_text).text =
                if (info.userInfo.vipInfo.type == 4) "年" else "月"
            //存在认证信息且状态为1时视为已实名
            val isVerified = info.userInfo.authInfo.id != 0 && info.userInfo.authInfo.status == 1
            item_view.findViewById<TextViewApp>(R.id.shiming_text_tip).text =
                if (isVerified) "已实名" else "未实名"
            // The selected state follows isVerified, in the same way praise and collect follow
            // their flags below.
            item_view.findViewById<TextViewApp>(R.id.shiming_text_tip).isSelected = isVerified

            item_view.findViewById<TextViewApp>(R.id.jubao_text_tip).visibility =
                if (info.userInfo.isReport != 0)
                    View.VISIBLE
                else View.GONE//是否被举报

            // A new listener is built on each bind and captures this bind's position; after a
            // removal, rows below keep stale positions until they are rebound.
            item_view.findViewById<TextViewApp>(R.id.delete_text_item)
                .setOnClickListener(CheguanyewuDeleteClick(fragment, info, position))

            // A nonzero isPush counts as listed, so the button offers 下架 with the xiajia icon.
            // Zero offers 上架, marks the button selected and uses the shangjia icon.
            item_view.findViewById<TextViewApp>(R.id.xiajia_text_item).text =
                if (info.isPush != 0) "下架" else "上架"
            item_view.findViewById<TextViewApp>(R.id.xiajia_text_item).isSelected = info.isPush == 0
            // Only the top drawable is given; the zeros clear the left, right and bottom ones.
            item_view.findViewById<TextViewApp>(R.id.xiajia_text_item)
                .setCompoundDrawablesWithIntrinsicBounds(
                    0, if (info.isPush != 0)
                        R.drawable.xiajia_chexian else R.drawable.shangjia_chexian
                    , 0, 0
                )

            item_view.findViewById<TextViewApp>(R.id.xiajia_text_item)
                .setOnClickListener(CheguanyewuShangxiajiaClick(fragment, info, position))


            item_view.findViewById<LinearLayout>(R.id.dianzan_pinglun_tip_layout).visibility =
                    View.VISIBLE

            item_view.findViewById<TextViewApp>(R.id.dianhualianxi_text_tip)
                .setOnClickListener(CheguanyewuPhoneClick(fragment, info, position))
            item_view.findViewById<TextViewApp>(R.id.zaixiangoutong_text_tip)
                .setOnClickListener(CheguanyewuChatClick(fragment, info, position))

            item_view.findViewById<TextViewApp>(R.id.dianzan_text_tip).isSelected =
                info.isPraise != 0
            item_view.findViewById<TextViewApp>(R.id.dianzan_text_tip).text = info.praiseNum
            // Unlike the other handlers, the praise handler is also given the row view.
            item_view.findViewById<TextViewApp>(R.id.dianzan_text_tip)
                .setOnClickListener(
                    CheguanyewuPraiseClick(
                        item_view,
                        fragment,
                        info,
                        position
                    )
                )

            item_view.findViewById<TextViewApp>(R.id.pinglun_text_tip).text = info.commentNum
            item_view.findViewById<TextViewApp>(R.id.pinglun_text_tip)
                .setOnClickListener(CheguanyewuCommentClick(fragment, info, position))

            item_view.findViewById<TextViewApp>(R.id.liulan_text_tip).text =
                info.viewNum.toString() + "次浏览"

            item_view.findViewById<TextViewApp>(R.id.collect_text_item).isSelected =
                info.isCollect != 0
            item_view.findViewById<TextViewApp>(R.id.collect_text_item).text = info.collectNum
            item_view.findViewById<TextViewApp>(R.id.collect_text_item).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    // Taps that AppUtil.isFastClick reports as too quick are dropped before any
                    // request is sent.
                    if (AppUtil.isFastClick()) return
                    // The fragment is cast to BaseView here, so a fragment that is not a BaseView
                    // would throw ClassCastException on tap.
                    requestCollectContent(
                        fragment.mContext
                        , fragment as BaseView, info, 5, info.id,
                        item_view.findViewById<TextViewApp>(R.id.collect_text_item),
                        "", null, null, true
                    )
                }
            })


            // The title view is filled and then hidden. The name appears instead as a prefix of
            // the content: a null or empty businessName shows businessIntro alone, otherwise name
            // and intro show joined by a space, e.g. "A B".
            item_view.findViewById<TextViewApp>(R.id.title_tip_text).text = info.businessName
            item_view.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.GONE
            //内容
            item_view.findViewById<TextViewApp>(R.id.content_tip_text).text =
                if (info.businessName.isNullOrEmpty()) info.businessIntro else info.businessName + " " + info.businessIntro
            //收费标准
            val chargingStandard =
                if (info.chargingStandard.isNullOrEmpty()) "--" else info.chargingStandard
            // A null or empty chargingStandard shows as "--". putStrSearch gets that value, the
            // labelled string and main_color, though the fee view is hidden right after on every
            // bind.
            item_view.findViewById<TextViewApp>(R.id.shoufeibiaozhun_text).text =
                AppUtil.putStrSearch(
                    fragment.mContext,
                    chargingStandard,
                    "收费标准：" + chargingStandard
                    , R.color.main_color
                )
            item_view.findViewById<TextViewApp>(R.id.shoufeibiaozhun_text).visibility = View.GONE

            // Owner controls need both the fragment's isFromMine() and an author id equal to the
            // stored user id. Every other row, including the user's own posts outside that mode,
            // gets the distance and contact controls instead.
            if (fragment.isFromMine() && info.userInfo.userId == getUserId(fragment.mContext)) {
                item_view.findViewById<TextViewApp>(R.id.delete_text_item).visibility =
                        View.VISIBLE
                item_view.findViewById<TextViewApp>(R.id.xiajia_text_item).visibility =
                        View.VISIBLE
            } else {
                // Distances below 0.01, such as 0.0, keep the label hidden, while 0.01 and above
                // show it.
                item_view.findViewById<TextViewApp>(R.id.juli_text).visibility =
                    if (info.distance >= 0.01) View.VISIBLE
                    else View.GONE
                item_view.findViewById<TextViewApp>(R.id.dianhualianxi_text_tip).visibility = View.VISIBLE
                item_view.findViewById<TextViewApp>(R.id.zaixiangoutong_text_tip).visibility = View.VISIBLE
            }
        }
    }
}
