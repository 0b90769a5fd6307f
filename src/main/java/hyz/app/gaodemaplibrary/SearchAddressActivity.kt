package hyz.app.gaodemaplibrary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import hzy.app.networklibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader

/**
 * 搜索地址：输入关键字，在city中查找地点；点选一个后以eventType发出SearchAddressEvent并关闭
 */
class SearchAddressActivity : BaseActivity() {

    companion object {
        /**
         * @param eventType 发起页面的标记，随结果的SearchAddressEvent带回
         * @param hint 搜索框提示
         */
        fun newInstance(mContext: Context, city: String, eventType: String, hint: String = "请输入地址") {
            mContext.startActivity(Intent(mContext, SearchAddressActivity::class.java)
                    .putExtra("city", city)
                    .putExtra("eventType", eventType)
                    .putExtra("hint", hint))
        }
    }

    private var city = ""
    private var eventType = ""
    private var hint = ""
    private val mList = ArrayList<SearchAddressEvent>()

    override fun getLayoutId(): Int = R.layout.map_activity_search_address

    override fun getEmptyLayout(): View = findViewById<RecyclerView>(R.id.recycler_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so they are set if the base class builds the
        // views during creation. Missing extras become empty strings, including an empty hint.
        city = intent.getStringExtra("city") ?: ""
        eventType = intent.getStringExtra("eventType") ?: ""
        hint = intent.getStringExtra("hint") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("选择地址")
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // The adapter and the watcher share mList, so the list is changed in place and then
        // notified.
        val adapter = object : BaseRecyclerAdapter<SearchAddressEvent>(R.layout.map_item_search_address, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                holder.itemView.findViewById<TextView>(R.id.name_text).text = info.addressName
                holder.itemView.findViewById<TextView>(R.id.address_text).text = info.address
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Double taps are dropped, so one result is posted. The posted event is the list
                // item itself, with its eventType overwritten.
                if (AppUtil.isFastClick()) return
                // 带上发起页面的标记，只有它处理这次结果
                EventBusUtil.post(mList[position].apply { eventType = this@SearchAddressActivity.eventType })
                finish()
            }
        })
        recyclerView.adapter = adapter
        val searchEdit = findViewById<EditTextApp>(R.id.search_edit)
        searchEdit.hint = hint
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit replaces the results, and a blank keyword clears them.
                mList.clear()
                mList.addAll(PlaceSearch.search(s.toString().trim(), city))
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Stand-in for the map place search (the service is not rebuilt): the typed text, in the
     * given city, is the one place found; its coordinates are unknown (0.0).
     */
    private object PlaceSearch {
        fun search(keyword: String, city: String): List<SearchAddressEvent> {
            if (keyword.isEmpty()) return emptyList()
            // At most one place is returned, with province and area left empty.
            return listOf(SearchAddressEvent().apply {
                addressName = keyword
                address = city + keyword
                addressCity = city
                addressProvince = ""
                addressArea = ""
            })
        }
    }
}
