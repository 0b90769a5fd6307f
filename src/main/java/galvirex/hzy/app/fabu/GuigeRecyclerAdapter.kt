/*
 * Binds each spec row shown by FabuChanpinshenghuoActivity: its photo picker, spec text, price and
 * unit label, all read from the GuigeInfo at that position. Edits flow back into that same
 * GuigeInfo through the spec and price text watchers and the photo listener. The photo and delete
 * listeners then redraw the list via the adapter held in mAdapter.element. Labels, hints and
 * defaults change when the activity reports isFromChuxingfuwu or isFromYingyinyule.
 */
package galvirex.hzy.app.fabu

import android.support.v7.widget.RecyclerView
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.bean.GuigeInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.TextViewApp

import kotlin.jvm.internal.Ref

import galvirex.hzy.app.R

class GuigeRecyclerAdapter(val activity: FabuChanpinshenghuoActivity, val list: ArrayList<GuigeInfo>, var mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<GuigeInfo>>, layoutId: Int, items: MutableList<GuigeInfo>?) : BaseRecyclerAdapter<GuigeInfo>(layoutId, items) {
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            holder.itemView.apply {
                // Rows are read from the constructor's list, which is the same list the delete
                // listener removes from.
                val info = list[position]
                if (activity.isFromYingyinyule() || activity.isFromChuxingfuwu()) {
                    findViewById<TextViewApp>(R.id.guige_photo_tip_text).text = if (activity.isFromChuxingfuwu()) "房间图片" else "商品图片"
                } else {
                    // Other sources get a required-field star. The text is set first, then passed
                    // back with "*" and a red color to AppUtil.putStrSearch.
                    findViewById<TextViewApp>(R.id.guige_photo_tip_text).text = "*商品图片"
                    findViewById<TextViewApp>(R.id.guige_photo_tip_text).text = AppUtil.putStrSearch(activity.mContext, "*",
                            findViewById<TextViewApp>(R.id.guige_photo_tip_text).text.toString(), R.color.red_f0)
                }
                findViewById<EditTextApp>(R.id.guige_edit).hint = if (activity.isFromChuxingfuwu()) "房间规格" else "商品规格"
                // Each row's picker gets its own request code, the base plus the position. For
                // example, base 100 at row 2 gives 102.
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_guige).initData(activity.mContext, 12,
                        activity.requestGuigePhotoBaseCode + position,
                        null, AppUtil.getDisplayW(), 4)
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_guige).setClickListener(GuigePhotoSelectClickListener(this@GuigeRecyclerAdapter, position, info))
                // Turns the stored url string into picker items, one PhotoListBean per path. This
                // local list hides the adapter's list field for the rest of the block.
                val list = AppUtil.getPhotoRealList(info.url)
                val photoLIst = ArrayList<PhotoListBean>()
                list.forEach {
                    photoLIst.add(PhotoListBean().apply { photoPath = it })
                }
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_guige).setData(activity.mContext, photoLIst, null)
                findViewById<ImageView>(R.id.delete_guige_img).setOnClickListener(GuigeDeleteClickListener(adapter = this@GuigeRecyclerAdapter, position = position, info = info))

                // Drop the watcher a recycled view still holds before resetting its text
                if (findViewById<EditTextApp>(R.id.guige_edit).tag is TextWatcher) {
                    findViewById<EditTextApp>(R.id.guige_edit).removeTextChangedListener(findViewById<EditTextApp>(R.id.guige_edit).tag as TextWatcher)
                }
                // setText runs after the old watcher is removed and before the new one is added.
                // This way the bind itself overwrites neither this row's GuigeInfo nor that of a
                // row the view showed before.
                findViewById<EditTextApp>(R.id.guige_edit).setText(info.spec ?: "")
                findViewById<EditTextApp>(R.id.guige_edit).setSelection(info.spec?.length ?: 0)
                val specTextWatcher = GuigeSpecTextWatcher(adapter = this@GuigeRecyclerAdapter, position = position, info = info)
                findViewById<EditTextApp>(R.id.guige_edit).addTextChangedListener(specTextWatcher)
                // The tag keeps the watcher so the next bind of this view can find and remove it.
                findViewById<EditTextApp>(R.id.guige_edit).tag = specTextWatcher

                AppUtil.setFloatPriceEdit(activity.mContext, findViewById<EditTextApp>(R.id.price_edit), -1.0, -1.0)
                // The price field uses the same remove, set, add order as the spec field.
                if (findViewById<EditTextApp>(R.id.price_edit).tag is TextWatcher) {
                    findViewById<EditTextApp>(R.id.price_edit).removeTextChangedListener(findViewById<EditTextApp>(R.id.price_edit).tag as TextWatcher)
                }
                // A null or empty price shows as blank. Otherwise the stored text is parsed as a
                // double and formatted for display.
                val price = if (info.price.isNullOrEmpty()) {
                    ""
                } else {
                    AppUtil.formatPrice(info.price.toDouble())
                }
                findViewById<EditTextApp>(R.id.price_edit).setText(price)
                // Puts the cursor at the end of the shown text.
                findViewById<EditTextApp>(R.id.price_edit).setSelection(price.length)
                val priceTextWatcher = GuigePriceTextWatcher(adapter = this@GuigeRecyclerAdapter, position = position, info = info)
                findViewById<EditTextApp>(R.id.price_edit).addTextChangedListener(priceTextWatcher)
                findViewById<EditTextApp>(R.id.price_edit).tag = priceTextWatcher
                // When the item has no unit, the label falls back to "天" for Chuxingfuwu and "斤"
                // otherwise, giving for example 元/斤.
                findViewById<TextViewApp>(R.id.price_danwei_tip_text).text = "元/${if (info.unit.isNullOrEmpty()) {
                    if (activity.isFromChuxingfuwu()) "天" else "斤"
                } else {
                    info.unit
                }}"
            }
        }
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }
}
