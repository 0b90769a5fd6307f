package galvirex.hzy.app.chat

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.text.DecimalFormat

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity

/**
 * 聊天里位置消息的详情：地点名称、详细地址和坐标；“导航”交给手机上的地图应用（geo:）
 */
class ShowMapAddressActivity : AppBaseActivity() {

    private var latitude = 0.0
    private var longitude = 0.0
    private var addressName = ""
    private var address = ""

    companion object {
        /**
         * A null addressEvent sends empty strings for both texts; the coordinates are always
         * passed.
         */
        fun newInstance(mContext: BaseActivity, latitude: Double, longitude: Double, addressEvent: SearchAddressEvent?) {
            mContext.startActivity(
                Intent(mContext, ShowMapAddressActivity::class.java)
                    .putExtra("latitude", latitude)
                    .putExtra("longitude", longitude)
                    .putExtra("addressName", addressEvent?.addressName ?: "")
                    .putExtra("address", addressEvent?.address ?: "")
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_show_map_address
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Fields are filled before super.onCreate, so whatever super.onCreate runs already sees them.
     * Missing coordinates default to 0.0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        latitude = intent.getDoubleExtra("latitude", 0.0)
        longitude = intent.getDoubleExtra("longitude", 0.0)
        addressName = intent.getStringExtra("addressName") ?: ""
        address = intent.getStringExtra("address") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(getString(R.string.chat_map_title))
        // An empty name falls back to the address; the separate address line below is then hidden
        // so it isn't shown twice.
        findViewById<TextViewApp>(R.id.address_name_text).text = if (addressName.isEmpty()) address else addressName
        findViewById<TextViewApp>(R.id.address_text).text = address
        // The address line is visible only when both the name and the address are non-empty.
        findViewById<TextViewApp>(R.id.address_text).visibility = if (address.isEmpty() || addressName.isEmpty()) View.GONE else View.VISIBLE
        // Six fixed decimals, e.g. 31.2304 is shown as "31.230400".
        val format = DecimalFormat("0.000000")
        findViewById<TextViewApp>(R.id.latlng_text).text = getString(R.string.chat_map_latlng, format.format(latitude), format.format(longitude))
        findViewById<TextViewApp>(R.id.daohang_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The label is URI-encoded so spaces or parentheses in it don't break the geo query.
            val label = Uri.encode(if (addressName.isEmpty()) address else addressName)
            // q=lat,lng(label) asks the map app to drop a labelled pin at the same point it
            // centres on.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude($label)"))
            // Without an app that handles geo: URIs, startActivity would throw
            // ActivityNotFoundException, so a toast is shown instead.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                mContext.showToast(getString(R.string.chat_map_no_app))
            }
        }
    }
}
