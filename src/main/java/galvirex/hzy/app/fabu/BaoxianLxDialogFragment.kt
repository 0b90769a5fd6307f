/*
 * Shows a dialog where the user picks one or more kinds from a list drawn as tag chips, with a
 * second strip listing the chosen ones, each removable. newInstance posts the list as a sticky
 * EventBus event and puts the flags in the arguments; eventInfo keeps that same list, so
 * selections write straight into the caller's KindInfoBean objects. The isSelectBase flag on each
 * bean is the shared state: initAutoDataKind draws the option chips and toggles the flag, then
 * initSelectLayout rebuilds the chosen strip from it. Confirm checks the chosen strip when a
 * choice is required, calls onConfirmClick, then dismisses.
 */
package galvirex.hzy.app.fabu

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.R
import galvirex.hzy.app.main.MaxHeightNestScrollView

class BaoxianLxDialogFragment : BaseDialogFragment() {

    internal var isSingleSelect: Boolean = false//false多选，true单选
    private var mListKind: ArrayList<KindInfoBean>? = null
    private var isCancel = true//点击外部或返回键能否消失
    internal var title = ""//标题
    internal var isBixuan =true//确定时是否必须已选择
    override fun getLayoutId(): Int =
        R.layout.fabu_fragment_dialog_baoxian_lx

    override fun getEmptyLayout(): View =
        mView.findViewById(R.id.root_layout) as LinearLayout

    /**
     * The flags are read only when arguments exist; newInstance always sets all four keys.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mBundle = arguments
        if (mBundle != null) {
            isSingleSelect = mBundle.getBoolean("isSingleSelect")
            isBixuan= mBundle.getBoolean("isBixuan")
            isCancel = mBundle.getBoolean("isCancel")
            title = mBundle.getString("title")
        }

    }

    /**
     * Runs on the main thread and stores the list reference itself, not a copy, so every
     * isSelectBase change is seen by whoever built the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BanliAreaInfoEvent) {
        this.mListKind = event.list
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Until isInitView is set nothing is built; after that the layout and data are built only
        // while visible and only if the root is not built yet.
        if (!isInitView)
            return
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        // Returning true from the key listener consumes the event, so with isCancel false the back
        // key is swallowed; with isCancel true it returns false and the dialog cancels normally.
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener { dialogInterface, keyCode, keyEvent -> keyCode == KeyEvent.KEYCODE_BACK && !this@BaoxianLxDialogFragment.isCancel }
        mView.findViewById<TextViewApp>(R.id.title_tip_text).text = title
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                // Visibility of yixuanze_layout stands for "at least one item chosen", because
                // initSelectLayout shows it only when the chosen strip has children.
                if (isBixuan&&mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility!=View.VISIBLE){
                    mContext.showToast("请选择"+title)
                    return
                }
                if (null != mOnDismissListener) {
                    mOnDismissListener!!.onConfirmClick()
                }
                dismiss()
            }
        })
        // The chosen strip is built before the option chips; with a null list neither is drawn,
        // and confirm then fails the required check.
        initSelectLayout()
        if (this.mListKind != null) {
            initAutoDataKind(mView.findViewById(R.id.auto_layout_kind) as AutoLineLayout, mListKind!!)
        }

        mView.findViewById<TextViewApp>(R.id.reset_text).setOnClickListener (ResetClickListener)
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                 dismiss()
            }
        })
    }

    internal fun initSelectLayout() {
        if (mListKind != null) {

            // The strip is cleared and rebuilt from the flags on every call, so repeated calls
            // never duplicate chips.
            mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeAllViews()
            for (info in mListKind!!) {
                if (info.isSelectBase) {
                    LogUtil.show("保险选择：info.id：" + info.id + "===info.name：" + info.name, "请求保险")
                    val layout = FabuAutoSelectLayout(mContext as Context)
                    layout.findViewById<TextViewApp>(R.id.text_item_auto_select).text = if (info.name == null) "" else info.name!!
                    layout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener(object:View.OnClickListener{
                        override fun onClick(view: View?) {
                            if (AppUtil.isFastClick()) return
                            // Removing a chosen chip also clears its flag and redraws all option
                            // chips, so the matching option loses its highlight.
                            mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(layout)
                            mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility=if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount>0){
                                View.VISIBLE
                            }else{
                                View.GONE
                            }
                            info.isSelectBase=false
                            initAutoDataKind(mView.findViewById(R.id.auto_layout_kind) as AutoLineLayout, mListKind!!)
                        }
                    })
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(layout)
                }
            }
            mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility=if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount>0){
                View.VISIBLE
            }else{
                View.GONE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Clears all sticky events, not only this dialog's, so the list is not handed to a later
        // subscriber; it must already have reached eventInfo by now.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) passes unspecified specs, so measuredHeight is the content's natural
        // height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val maxHeight = AppUtil.getDisplayH() * 9 / 10
        // Height is clamped between 280dp and 90% of the screen: with a 2000px screen the cap is
        // 1800, so content measuring 2500 gets 1800, while short content is raised to dp2px(280f).
        setDialogHeight(Math.max(Math.min(maxHeight, mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight), AppUtil.dp2px(280f)))
    }

    private fun initData() {
        requestData()
    }

    override fun onResume() {
        super.onResume()

    }

    private fun requestData() {

    }

    override fun retry() {
        super.retry()
    }

    /**
     * Child index i in auto_layout_kind matches list index because chips are added in list order,
     * which the single-select clearing below relies on.
     */
    internal fun initAutoDataKind(auto_layout_kind: AutoLineLayout, list: ArrayList<KindInfoBean>) {
        auto_layout_kind.removeAllViews()
        for (info in list) {

            val layout = FabuAutoLayout(mContext as Context)
            layout.setTextItemWh()
            layout.findViewById<TextViewApp>(R.id.text_item_auto).text = if (info.name == null) "" else info.name!!
            layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = info.isSelectBase
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = info.isSelectBase
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener(object:View.OnClickListener {
                override fun onClick(view: View?) {
                    var isSelect = false
                    // Tapping a selected chip only clears that chip; other selections stay as they
                    // are.
                    if (info.isSelectBase) {
                        info.isSelectBase = false
                        layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
                    } else {
                    // In single-select mode, tapping B while A is selected clears every bean and
                    // chip first, so only B ends up selected.
                    if (isSingleSelect) {
                        for ((i, bean) in list.withIndex()) {
                            bean.isSelectBase = false
                            auto_layout_kind.getChildAt(i)?.findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected = false
                            auto_layout_kind.getChildAt(i)?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected = false
                            }
                            }
                        isSelect = true
                        info.isSelectBase = true
                        layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = true
                    }

                    // The outer chip layout follows isSelect, which stays false on a deselect.
                    layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = isSelect
                    // The chosen strip is rebuilt after every tap so it matches the flags.
                    initSelectLayout()
                }
            })
            auto_layout_kind.addView(layout)
        }
    }

    /**
     * Carries the kind list from newInstance to the fragment through the sticky EventBus post.
     */
    class BanliAreaInfoEvent {
        var list: ArrayList<KindInfoBean>? = null
    }

    companion object {
        /**
         * The list is posted before the fragment exists; a null list posts nothing. isBixuan
         * defaults to true, isSingleSelect to false and isCancel to true.
         */
        fun newInstance(title: String,list: ArrayList<KindInfoBean>?, isBixuan: Boolean = true, isSingleSelect: Boolean = false, isCancel: Boolean = true): BaoxianLxDialogFragment {
            if (list != null) {
                val event = BanliAreaInfoEvent()
                event.list = list
                EventBusUtil.postSticky(event)
            }

            val fragment = BaoxianLxDialogFragment()
            val args = Bundle()
            args.putBoolean("isSingleSelect", isSingleSelect)
            args.putBoolean("isBixuan", isBixuan)
            args.putBoolean("isCancel", isCancel)
            args.putString("title", title)
            fragment.arguments = args
            return fragment
        }
    }
}
