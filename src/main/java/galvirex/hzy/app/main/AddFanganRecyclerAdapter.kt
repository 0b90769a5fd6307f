/*
 * Binds each editable quote-plan row: a title numbered by position, photo pickers for spec and
 * private photos, a delete button, and company, content and price fields. Edits flow back through
 * TextWatchers into the AddFanganInfo at infoList[position], so infoList is the state shared with
 * the activity. Each field's current watcher is kept in that view's tag, and every bind removes it
 * before setText and then adds a new one. Without this, a recycled view would push this row's text
 * into the entry of the row it showed before. Photo pickers get per-row request codes derived from
 * the activity's base codes.
 */
package galvirex.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.bean.AddFanganInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.TextViewApp

import kotlin.jvm.internal.Ref

import galvirex.hzy.app.R

/**
 * mAdapter is a shared reference to this adapter that listeners read only when clicked, so it may
 * be filled after construction; maxWidth is passed to both photo pickers.
 */
class AddFanganRecyclerAdapter(
    private val activity: ChexianQiangdanInfoActivity,
    private val infoList: ArrayList<AddFanganInfo>,
    private val maxWidth: Int,
    private val mAdapter: Ref.ObjectRef<AddFanganRecyclerAdapter>,
    itemLayout: Int,
    data: List<AddFanganInfo>?
) : BaseRecyclerAdapter<AddFanganInfo>(itemLayout, data) {


    override fun getViewHolder(parent: View): RecyclerView.ViewHolder {
        return MainViewHolder(parent)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder.itemView
        if (holder !is MainViewHolder)
            return
        // The watchers below write back to this same index, captured at bind time.
        val addFanganInfo = infoList[position]
        // The title counts from one: position 0 ends in 1, and position 2 ends in 3.
        viewHolder.findViewById<TextViewApp>(R.id.title_tip_text_fangan).text = "报价方案${(position + 1)}"
        // The request code is the base code plus position, so each row gets its own code: with
        // base B, the third row uses B + 2.
        viewHolder.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_guige).initData(
            activity.mContext, 12,
            activity.requestFanganPhotoBaseCode + position, null, maxWidth, 4
        )
        // The listener gets a lambda over mAdapter.element rather than the adapter, so it reads
        // whatever the reference holds at click time.
        viewHolder.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_guige).setClickListener(PhotoSelectClickListener({ mAdapter.element }, position, addFanganInfo))
        // Stored paths are expanded by AppUtil.getPhotoRealList and wrapped as one PhotoListBean
        // per path to fill the picker.
        viewHolder.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_guige).setData(activity.mContext, AppUtil.getPhotoRealList(addFanganInfo.url).map { s ->
            PhotoListBean().apply {
                photoPath = s
            }
        } as ArrayList<PhotoListBean>, null)
        // The private picker repeats these steps with the activity's Simi base code and reads its
        // paths from privateUrl instead of url.
        viewHolder.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_simi).initData(
            activity.mContext,
            12, activity.requestFanganPhotoBaseCodeSimi + position, null, maxWidth, 4
        )
        viewHolder.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_simi).setClickListener(PrivatePhotoSelectClickListener({ mAdapter.element }, position, addFanganInfo))
        viewHolder.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_simi).setData(activity.mContext, AppUtil.getPhotoRealList(addFanganInfo.privateUrl).map { s ->
            PhotoListBean().apply {
                photoPath = s
            }
        } as ArrayList<PhotoListBean>, null)

        viewHolder.findViewById<ImageView>(R.id.delete_guige_img).setOnClickListener(RemoveItemClickListener(infoList, { mAdapter.element }, position, addFanganInfo))

        // Drop the watcher left over from a previous bind before the text is reset
        if (viewHolder.findViewById<EditTextApp>(R.id.baoxiangongsi_edit).tag is TextWatcher) {
            viewHolder.findViewById<EditTextApp>(R.id.baoxiangongsi_edit).removeTextChangedListener(viewHolder.findViewById<EditTextApp>(R.id.baoxiangongsi_edit).tag as TextWatcher)
        }
        // A null company shows as empty text, and the cursor is placed at the end of the restored
        // text.
        viewHolder.findViewById<EditTextApp>(R.id.baoxiangongsi_edit).setText(addFanganInfo.company ?: "")
        viewHolder.findViewById<EditTextApp>(R.id.baoxiangongsi_edit).setSelection((addFanganInfo.company ?: "").length)

        // The new watcher is attached only after setText, so restoring the text does not fire it.
        // It is then stored in the tag for the next bind to remove.
        val baoxiangTextWatcher = CompanyTextWatcher(position, addFanganInfo)
        viewHolder.findViewById<EditTextApp>(R.id.baoxiangongsi_edit).addTextChangedListener(baoxiangTextWatcher)
        viewHolder.findViewById<EditTextApp>(R.id.baoxiangongsi_edit).tag = baoxiangTextWatcher
        if (viewHolder.findViewById<EditTextApp>(R.id.guige_edit).tag is TextWatcher) {
            viewHolder.findViewById<EditTextApp>(R.id.guige_edit).removeTextChangedListener(viewHolder.findViewById<EditTextApp>(R.id.guige_edit).tag as TextWatcher)
        }
        viewHolder.findViewById<EditTextApp>(R.id.guige_edit).setText(addFanganInfo.content ?: "")
        viewHolder.findViewById<EditTextApp>(R.id.guige_edit).setSelection((addFanganInfo.content ?: "").length)

        val guigeTextWatcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Text that AppUtil.isNullStr treats as empty is saved as an empty string; anything
            // else is saved as typed.
            override fun afterTextChanged(s: Editable?) {
                if (AppUtil.isNullStr(s.toString())) {
                    infoList[position].content = ""
                } else {
                    infoList[position].content = s.toString()
                }
            }
        }
        viewHolder.findViewById<EditTextApp>(R.id.guige_edit).addTextChangedListener(guigeTextWatcher)
        viewHolder.findViewById<EditTextApp>(R.id.guige_edit).tag = guigeTextWatcher

        AppUtil.setFloatPriceEdit(activity.mContext, viewHolder.findViewById<EditTextApp>(R.id.price_edit), -1.0, -1.0)
        if (viewHolder.findViewById<EditTextApp>(R.id.price_edit).tag is TextWatcher)
            viewHolder.findViewById<EditTextApp>(R.id.price_edit).removeTextChangedListener(viewHolder.findViewById<EditTextApp>(R.id.price_edit).tag as TextWatcher)
        // A null or empty price shows blank. Otherwise the stored string is parsed to a double and
        // reformatted by AppUtil.formatPrice.
        val price = if (addFanganInfo.price.isNullOrEmpty()) "" else AppUtil.formatPrice(addFanganInfo.price.toDouble())
        viewHolder.findViewById<EditTextApp>(R.id.price_edit).setText(price)
        viewHolder.findViewById<EditTextApp>(R.id.price_edit).setSelection(price.length)
        val priceTextWatcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // A lone decimal point is not a price, so typing "." stores an empty string, while
                // "12.5" stores "12.5".
                if (AppUtil.isNullStr(s.toString()) || s.toString() == ".") {
                    infoList[position].price = ""
                } else {
                    infoList[position].price = s.toString()
                }
            }
        }
        viewHolder.findViewById<EditTextApp>(R.id.price_edit).addTextChangedListener(priceTextWatcher)
        viewHolder.findViewById<EditTextApp>(R.id.price_edit).tag = priceTextWatcher
    }

}
