/*
 * Shows a dialog where the user picks a sex filter and an age range, then passes both back through
 * mOnDismissListener.onConfirmClick when confirmed. Starting values come in as arguments from
 * newInstance, are read in onCreate, and then set the seek bar and the three mutually exclusive
 * sex buttons in initView. The fields sexSelect, ageMin and ageMax are shared state: the sex
 * buttons, the range listener and reset all write them, and confirm reads them. isCancel decides
 * whether a touch outside the dialog or the back key can close it.
 */
package galvirex.hzy.app.main

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import java.text.DecimalFormat

import galvirex.hzy.app.R

/**
 * 筛选
 */

class JiaoyouMoreShaixuanDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_shaixuan_more_jiaoyou_dialog
    }

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    /**
     * Set by a button tap to one of SEX_TYPE_BUXIAN, SEX_TYPE_NAN or SEX_TYPE_NV; a passed-in
     * value that matches none of these leaves no sex button selected at start.
     */
    private var sexSelect = 0
    private var ageMin = 0//用户年龄的最小值
    private var ageMax = 0//用户年龄的最大值
    private var isCancel = true

    companion object {
        const val SEX_TYPE_BUXIAN = -1
        const val SEX_TYPE_NAN = 0
        const val SEX_TYPE_NV = 1

        /**
         * The values go into the arguments bundle so onCreate can read them back, including when
         * the fragment is recreated; isCancel defaults to true, which lets the dialog be closed.
         */
        fun newInstance(sexSelect: Int,ageMin:Int,ageMax:Int, isCancel: Boolean = true): JiaoyouMoreShaixuanDialogFragment {
            val fragment = JiaoyouMoreShaixuanDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("sexSelect", sexSelect)
            bundle.putInt("ageMin", ageMin)
            bundle.putInt("ageMax", ageMax)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments is null, the fields keep their defaults of 0 and true.
        arguments?.run {
            isCancel = getBoolean("isCancel")
            sexSelect = getInt("sexSelect")
            ageMin = getInt("ageMin")
            ageMax = getInt("ageMax")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // Builds the layout and data only once views exist, the fragment is visible and isInitRoot
        // is false.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initView(mView: View) {

        dialog?.let {
            it.setCanceledOnTouchOutside(isCancel)
            // Returning true consumes the key, so back is swallowed only when isCancel is false;
            // otherwise the dialog handles back as usual.
            it.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        }

        /** 关闭**/
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener { dismiss() }

        mView.findViewById<TextViewApp>(R.id.reset_text).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // Reset goes back to the full slider range of 10 to 100 and no sex limit, updating
            // both the fields and the views so confirm sends what is shown.
            ageMin = 10
            ageMax = 100
            mView.findViewById<RangeSeekBar>(R.id.range_seek_bar)?.setProgress(Math.max(10f, ageMin.toFloat()), Math.min(100f, ageMax.toFloat()))
            mView.findViewById<TextViewApp>(R.id.xingbie_buxian).isSelected = true
            mView.findViewById<TextViewApp>(R.id.xingbie_nan_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.xingbie_nv_text).isSelected = false
            sexSelect = SEX_TYPE_BUXIAN
        }

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // Sends the current field values, which reflect the last slider move, button tap or
            // reset, then closes.
            mOnDismissListener?.onConfirmClick(sexSelect, ageMin,ageMax)
            dismiss()
        }

        mView.findViewById<RangeSeekBar>(R.id.range_seek_bar)?.setRange(10f, 100f)

        // Each bound is clamped on one side only, ageMin raised to at least 10 and ageMax lowered
        // to at most 100; for example 5 and 120 show as 10 and 100. The listener is attached below
        // this call, so this setProgress cannot reach it.
        mView.findViewById<RangeSeekBar>(R.id.range_seek_bar)?.setProgress(Math.max(10f, ageMin.toFloat()), Math.min(100f, ageMax.toFloat()))

        //Decimal 十进制
        mView.findViewById<RangeSeekBar>(R.id.range_seek_bar)?.setIndicatorTextDecimalFormat("0")
        // The "0" pattern rounds the float to a whole number before toInt; for example a left
        // value of 24.6 formats as "25" and gives ageMin 25.
        val df = DecimalFormat("0")
        mView.findViewById<RangeSeekBar>(R.id.range_seek_bar)?.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onRangeChanged(view: RangeSeekBar?, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                LogUtil.show("onRangeChanged  leftValue:$leftValue  rightValue:$rightValue  isFromUser:$isFromUser", "请求RangeSeekbar")
                ageMin = df.format(leftValue).toInt()
                ageMax = df.format(rightValue).toInt()
            }

            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                LogUtil.show("onStartTrackingTouch isLeft:$isLeft", "请求RangeSeekbar")
            }

            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                LogUtil.show("onStopTrackingTouch isLeft:$isLeft", "请求RangeSeekbar")
            }
        })

        // Exactly one button starts selected when sexSelect matches one of the three constants.
        mView.findViewById<TextViewApp>(R.id.xingbie_buxian).isSelected = sexSelect == SEX_TYPE_BUXIAN
        mView.findViewById<TextViewApp>(R.id.xingbie_nan_text).isSelected = sexSelect == SEX_TYPE_NAN
        mView.findViewById<TextViewApp>(R.id.xingbie_nv_text).isSelected = sexSelect == SEX_TYPE_NV

        // Each handler selects its own button, clears the other two and records the matching
        // constant, keeping the views and sexSelect in step.
        mView.findViewById<TextViewApp>(R.id.xingbie_buxian).setOnClickListener { v ->
            mView.findViewById<TextViewApp>(R.id.xingbie_buxian).isSelected = true
            mView.findViewById<TextViewApp>(R.id.xingbie_nan_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.xingbie_nv_text).isSelected = false
            sexSelect = SEX_TYPE_BUXIAN
        }
        mView.findViewById<TextViewApp>(R.id.xingbie_nan_text).setOnClickListener { v ->
            mView.findViewById<TextViewApp>(R.id.xingbie_buxian).isSelected = false
            mView.findViewById<TextViewApp>(R.id.xingbie_nan_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.xingbie_nv_text).isSelected = false
            sexSelect = SEX_TYPE_NAN
        }
        mView.findViewById<TextViewApp>(R.id.xingbie_nv_text).setOnClickListener { v ->
            mView.findViewById<TextViewApp>(R.id.xingbie_buxian).isSelected = false
            mView.findViewById<TextViewApp>(R.id.xingbie_nan_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.xingbie_nv_text).isSelected = true
            sexSelect = SEX_TYPE_NV
        }

    }

    override fun onStart() {
        // Removes every sticky EventBus event before the dialog starts.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the natural height of the
        // content.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val maxH = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // The dialog height is the content height, kept between half and four fifths of the
        // display; with a 2000 display, content of 700 gives max(1000, 700) = 1000, and content of
        // 1900 gives max(1000, 1600) = 1600.
        val h = Math.min(maxH, (AppUtil.getDisplayH() * 4) / 5)
        setDialogHeight(Math.max(AppUtil.getDisplayH() / 2, h))
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Also builds the layout and data here, alongside the visibility path in
        // setUserVisibleHint.
        initRootLayout()
        initData()
        return mView
    }

    override fun retry() {
        super.retry()
    }


    private fun initData() {
    }

}
