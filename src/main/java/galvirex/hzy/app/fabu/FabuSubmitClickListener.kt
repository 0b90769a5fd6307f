/*
 * Validates the car-insurance purchase form before submitting it. A click is dropped if it is a
 * rapid repeat, or if the report status is non-zero, which shows a tip dialog instead. It then
 * checks the required inputs in a fixed order: the insured person's ID photo, nine text fields,
 * then the vehicle-situation choice. The first input that is visible but empty gets a toast and
 * ends the click. Only when all checks pass does it reset the fragment's draft flag and start the
 * photo upload on the owner-ID picker, passing the fragment along.
 */
package galvirex.hzy.app.fabu

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getIsReport
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutTextWithContent

import galvirex.hzy.app.R

class FabuSubmitClickListener(
    private val container: View,
    private val fragment: FabuGoumaiChexianFragment
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Any report value other than 0 blocks submission before a single field is looked at.
        if (fragment.mContext.getIsReport() != 0) {
            fragment.mContext.showJubaoTipDialog()
            return
        }
        // This val is assigned at most once, because every branch that sets it returns right after
        // showing the toast.
        val errorStr: String
        val photoSelectBaobaoxianren: LayoutPhotoSelect =
            container.findViewById(R.id.layout_photo_select_beibaoxianren_zj)
        // Fields that are not VISIBLE (INVISIBLE or GONE) are skipped, so the current layout
        // decides which inputs are required. For the photo picker, a real-image count of 0 fails.
        if (photoSelectBaobaoxianren.visibility == View.VISIBLE
            && container.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_beibaoxianren_zj).getCurrentRealImgListSize() <= 0
        ) {
            errorStr = "请上传被保险人证件"
            fragment.mContext.showToast(errorStr)
            return
        }
        // A text field fails only when it is visible and its content has length 0. For example, a
        // single space has length 1 and passes.
        val chepaihao: LayoutTextWithContent = container.findViewById(R.id.chepaihao)
        if (chepaihao.visibility == View.VISIBLE
            && container.findViewById<LayoutTextWithContent>(R.id.chepaihao).getContentTextStr().length == 0
        ) {
            errorStr = "请输入车牌号码"
            fragment.mContext.showToast(errorStr)
            return
        }
        val banlidiqu: LayoutTextWithContent = container.findViewById(R.id.banlidiqu)
        if (banlidiqu.visibility == View.VISIBLE
            && container.findViewById<LayoutTextWithContent>(R.id.banlidiqu).getContentTextStr().length == 0
        ) {
            errorStr = "请选择车辆所在地区"
            fragment.mContext.showToast(errorStr)
            return
        }
        val cheliangleixing: LayoutTextWithContent = container.findViewById(R.id.cheliangleixing)
        if (cheliangleixing.visibility == View.VISIBLE
            && container.findViewById<LayoutTextWithContent>(R.id.cheliangleixing).getContentTextStr().length == 0
        ) {
            errorStr = "请选择车辆类型"
            fragment.mContext.showToast(errorStr)
            return
        }
        val pinpai: LayoutTextWithContent = container.findViewById(R.id.baoxian_pinbai_text)
        if (pinpai.visibility == View.VISIBLE
            && container.findViewById<LayoutTextWithContent>(R.id.baoxian_pinbai_text).getContentTextStr().length == 0
        ) {
            errorStr = "请输入车辆品牌"
            fragment.mContext.showToast(errorStr)
            return
        }
        val shiyongxingzhi: LayoutTextWithContent = container.findViewById(R.id.shiyongxingzhi)
        if (shiyongxingzhi.visibility == View.VISIBLE
            && container.findViewById<LayoutTextWithContent>(R.id.shiyongxingzhi).getContentTextStr().length == 0
        ) {
            errorStr = "请输入使用性质"
            fragment.mContext.showToast(errorStr)
            return
        }
        val xingshixiang: LayoutTextWithContent =
            container.findViewById(R.id.xingshizhengsuoyouren)
        if (xingshixiang.visibility == View.VISIBLE
            && container.findViewById<LayoutTextWithContent>(R.id.xingshizhengsuoyouren)
                .getContentTextStr().length == 0
        ) {
            errorStr = "请输入行驶证所有人"
            fragment.mContext.showToast(errorStr)
            return
        }
        val chudengriqi: LayoutTextWithContent = container.findViewById(R.id.chudengriqi_text)
        if (chudengriqi.visibility == View.VISIBLE
            && container.findViewById<LayoutTextWithContent>(R.id.chudengriqi_text).getContentTextStr().length == 0
        ) {
            errorStr = "请选择注册日期"
            fragment.mContext.showToast(errorStr)
            return
        }
        val beibaoxianren: LayoutTextWithContent = container.findViewById(R.id.beibaoxianren)
        if (beibaoxianren.visibility == View.VISIBLE
            && container.findViewById<LayoutTextWithContent>(R.id.beibaoxianren).getContentTextStr().length == 0
        ) {
            errorStr = "请输入被保险人"
            fragment.mContext.showToast(errorStr)
            return
        }
        val baoxianxiangmu: LayoutTextWithContent = container.findViewById(R.id.baoxianxiangmu)
        if (baoxianxiangmu.visibility == View.VISIBLE
            && container.findViewById<LayoutTextWithContent>(R.id.baoxianxiangmu).getContentTextStr().length == 0
        ) {
            errorStr = "请选择保险项目"
            fragment.mContext.showToast(errorStr)
            return
        }
        val qibaoriqi_toudbao: LayoutTextWithContent = container.findViewById(R.id.qibaoriqi)
        if (qibaoriqi_toudbao.visibility == View.VISIBLE
            && container.findViewById<LayoutTextWithContent>(R.id.qibaoriqi).getContentTextStr().length == 0
        ) {
            errorStr = "请选择起保日期"
            fragment.mContext.showToast(errorStr)
            return
        }
        // The id is fetched even when the layout is hidden, but it is only checked when
        // auto_layout_cheliang is visible, and there only an empty string fails.
        val kebanliChelaingIdStr: String = fragment.getKebanliCheliangId()
        val autoLayoutCheliangOne: AutoLineLayout =
            container.findViewById(R.id.auto_layout_cheliang)
        if (autoLayoutCheliangOne.visibility == View.VISIBLE) {
            if (kebanliChelaingIdStr.length == 0) {
                errorStr = "请选择我的车辆情况"
                fragment.mContext.showToast(errorStr)
                return
            }
        }
        // This is reached only after every visible check has passed; the draft flag is reset to
        // null just before the upload begins.
        fragment.isDraft = null
        val photoSelectChezhuzhengjian: LayoutPhotoSelect =
            container.findViewById(R.id.layout_photo_select_chezhu_zj)
        // Submission continues inside requestUploadPhoto; this listener does no more work after
        // the call.
        photoSelectChezhuzhengjian.requestUploadPhoto(fragment.mContext, fragment)
    }
}
