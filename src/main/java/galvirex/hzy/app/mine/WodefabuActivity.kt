/*
 * Shows how many entries a user has published in each category and opens a list screen for each
 * category on tap. The target user id and the header title arrive as intent extras, which onCreate
 * reads into fields. initView attaches one click handler per row and then starts the first count
 * request. Later resumes and base-class retries repeat the same request, and each successful
 * response rewrites every row's count text.
 */
package galvirex.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.FabuCollectNumInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.fabu.MaichezucheListActivity
import galvirex.hzy.app.fabu.ViewPagerListActivity

class WodefabuActivity : AppBaseActivity() {

    companion object {
        /**
         * Puts objectId and title into the intent under the same keys that onCreate reads, so both
         * sides must change together.
         */
        fun newInstance(mContext: Context, objectId: Int, title: String) {
            mContext.startActivity(Intent(mContext, WodefabuActivity::class.java)
                .putExtra("objectId", objectId)
                .putExtra("title", title))
        }
    }

    private var objectId = 0
    private var title = ""
    override fun getLayoutId(): Int {
        return R.layout.mine_activity_wodefabu
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The current field value (0) is the fallback, so a missing extra leaves objectId at 0.
        // requestData then uses the logged-in user's id instead.
        objectId = intent.getIntExtra("objectId", objectId)
        title = intent.getStringExtra("title")
        // Both extras are read before super.onCreate, so they are already set if the base class's
        // creation path reads them.
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }
    override fun initView() {

        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        findViewById<LayoutTextWithContent>(R.id.yingyinyule).setOnClickListener {
            // When AppUtil.isFastClick reports true, the tap is dropped, so a quick double tap
            // does not open the same list twice. Every row below uses the same guard.
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Each row passes objectId through, so the opened list belongs to the same user whose
            // counts this screen shows. The two numbers and the text argument are fixed per row
            // and passed on unchanged.
            ViewPagerListActivity.newInstance(mContext, 22, 160, "输入信息关键词", objectId)
        }
        findViewById<LayoutTextWithContent>(R.id.chanpinshenghuo).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 22, 13, "输入产品名称/介绍", objectId)
        }
        findViewById<LayoutTextWithContent>(R.id.chuxingfuwu).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 22, 14, "输入信息关键词", objectId)
        }
        findViewById<LayoutTextWithContent>(R.id.shenghuofuwu).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 22, 15, "输入信息关键词", objectId)
        }
        findViewById<LayoutTextWithContent>(R.id.fangwudichan).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 22, 16, "输入信息关键词", objectId)
        }
        findViewById<LayoutTextWithContent>(R.id.goumaichexian).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 23, 7, "输入内容", objectId)
        }
        findViewById<LayoutTextWithContent>(R.id.chexianqudao).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 0, 7, "输入内容", objectId)
        }
        findViewById<LayoutTextWithContent>(R.id.qitabaoxian).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 0, 5, "输入险种名称", objectId)
        }
        findViewById<LayoutTextWithContent>(R.id.maichezuche).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // This row opens a different list activity, which takes only a number and objectId and
            // no text argument.
            MaichezucheListActivity.newInstance(mContext, 1, objectId)
        }
        findViewById<LayoutTextWithContent>(R.id.sijiqiuzhi).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 1, 3, "输入工作描述", objectId)
        }
        findViewById<LayoutTextWithContent>(R.id.woyaoguche).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 2, 3, "输入业务介绍", objectId)
        }
        findViewById<LayoutTextWithContent>(R.id.cheguanyewu).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 3, 3, "输入业务介绍", objectId)
        }
        findViewById<LayoutTextWithContent>(R.id.weixiujiuyuan).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 4, 3, "输入业务介绍", objectId)
        }
        findViewById<LayoutTextWithContent>(R.id.shixinrenyuan).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 5, 3, "输入姓名/身份证号/手机号", objectId)
        }
        // The first request runs only after every listener is attached. It goes through initData,
        // so the empty-state loading view shows first.
        initData()
    }

    override fun onResume() {
        super.onResume()
        // The first onResume follows creation, and initData has already sent a request by then, so
        // it is skipped. For example, after returning from a list screen the flag is false and the
        // counts are fetched again.
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false
    }

    /**
     * Starts true and becomes false after the first onResume, so only the resumes after that one
     * send a request.
     */
    private var isFirstResume = true

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Called by the base class. It shows the loading view again and resends the request, matching
     * initData.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        // Without a given objectId the counts of the logged-in user are requested
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().fabuNumInfo(if (objectId > 0) objectId else getUserId(mContext)), mContext, this, object : HttpObserver<FabuCollectNumInfo>(mContext) {
            override fun next(t: BaseResponse<FabuCollectNumInfo>) {
                // The shared success handler runs before the null check, so it also runs when the
                // response carries no data.
                BaseRequestUtil.nextInfoCommon(mContext, this@WodefabuActivity, null)
                // When data is null, the rows keep whatever text they had before.
                t.data?.let { initViewData(it) }
            }

            override fun error(errorInfo: String?) {
                // Failures go to the shared handler and the rows are not changed. retry is the
                // path for fetching again.
                BaseRequestUtil.errorInfoCommon(mContext, this@WodefabuActivity, errorInfo, null)
            }
        });
    }

    private fun initViewData(info: FabuCollectNumInfo) {
        // Only this row shows two counts, entries visible to everyone and entries visible only to
        // the owner, on separate lines. The other rows show a single number followed by the same
        // suffix.
        findViewById<LayoutTextWithContent>(R.id.yingyinyule).setContentStr("所有人可见：${info.mediaEntertainmentNotPrivate}条\n仅自己可见：${info.mediaEntertainmentIsPrivate}条")
        findViewById<LayoutTextWithContent>(R.id.chanpinshenghuo).setContentStr("${info.lifeService}条")
        findViewById<LayoutTextWithContent>(R.id.chuxingfuwu).setContentStr("${info.lifeServiceTravel}条")
        findViewById<LayoutTextWithContent>(R.id.shenghuofuwu).setContentStr("${info.life}条")
        findViewById<LayoutTextWithContent>(R.id.fangwudichan).setContentStr("${info.lifeServiceRealEstate}条")
        findViewById<LayoutTextWithContent>(R.id.goumaichexian).setContentStr("${info.buyCarInsurance}条")
        findViewById<LayoutTextWithContent>(R.id.chexianqudao).setContentStr("${info.carInsurance}条")
        findViewById<LayoutTextWithContent>(R.id.qitabaoxian).setContentStr("${info.otherInsurance}条")
        findViewById<LayoutTextWithContent>(R.id.maichezuche).setContentStr("${info.carBuyRent}条")
        findViewById<LayoutTextWithContent>(R.id.sijiqiuzhi).setContentStr("${info.driveJobWanted}条")
        findViewById<LayoutTextWithContent>(R.id.woyaoguche).setContentStr("${info.hireVehicle}条")
        findViewById<LayoutTextWithContent>(R.id.cheguanyewu).setContentStr("${info.vehicleManagement}条")
        findViewById<LayoutTextWithContent>(R.id.weixiujiuyuan).setContentStr("${info.maintenanceRescue}条")
        findViewById<LayoutTextWithContent>(R.id.shixinrenyuan).setContentStr("${info.dishonestPerson}条")
    }

}
