package hzy.app.chatlibrary.chat

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.emoji.EmojiIconInfo
import hzy.app.chatlibrary.emoji.EmojiUtils
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil

/**
 * The panel under a chat input: the emoji grid (tab 1) or the actions panel (tab 0: picture,
 * camera, transfer, location). Clicks go to the host through OnEmojiClick.
 */
class EmojiFragment : BaseFragment() {

    companion object {
        const val TYPE_TUPIAN = 1//相册
        const val TYPE_PAIZHAO = 2//拍摄
        const val TYPE_HONGBAO = 3//红包
        const val TYPE_ZHUANZ = 4//转账
        const val TYPE_WEIZHI = 5//位置

        /**
         * The flag travels in the arguments, so a fragment recreated by the system still knows
         * whether it serves a group chat.
         */
        fun newInstance(isGroup: Boolean): EmojiFragment {
            val fragment = EmojiFragment()
            val bundle = Bundle()
            bundle.putBoolean("isGroup", isGroup)
            fragment.arguments = bundle
            return fragment
        }
    }

    interface OnEmojiClick {
        fun emojiClick(emoji: String)
        fun emojiClick(emoji: EmojiIconInfo)
        fun emojiDelete()
        fun clickItem(type: Int)
    }

    private var isGroup = false
    private var onEmojiClick: OnEmojiClick? = null
    /** tab asked for before the view existed; the actions panel first, as the callers expect */
    private var tabView = 0

    fun setOnEmojiClick(onEmojiClick: OnEmojiClick) {
        this.onEmojiClick = onEmojiClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isGroup = arguments?.getBoolean("isGroup") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int = R.layout.chat_fragment_emoji

    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout_emoji)

    override fun initView(mView: View) {
        val recycler = mView.findViewById<RecyclerView>(R.id.emoji_recycler)
        // Seven emoji per row.
        recycler.layoutManager = GridLayoutManager(mContext, 7)
        recycler.adapter = EmojiAdapter()
        mView.findViewById<View>(R.id.emoji_delete_text).setOnClickListener { onEmojiClick?.emojiDelete() }
        // Transfers are between two people, so a group chat has no transfer entry.
        mView.findViewById<View>(R.id.zhuanz_text).visibility = if (isGroup) View.GONE else View.VISIBLE
        // Maps each action view to the type passed to clickItem. Red packet has no view here.
        val actions = mapOf(
            R.id.tupian_text to TYPE_TUPIAN,
            R.id.paizhao_text to TYPE_PAIZHAO,
            R.id.zhuanz_text to TYPE_ZHUANZ,
            R.id.weizhi_text to TYPE_WEIZHI
        )
        for ((id, type) in actions) {
            mView.findViewById<View>(id).setOnClickListener {
                // Throttled, so a double tap opens the picker or camera only once.
                if (!AppUtil.isFastClick()) {
                    onEmojiClick?.clickItem(type)
                }
            }
        }
        // Applies the tab that was stored while the view did not exist yet.
        setTabView(tabView)
    }

    override fun initData() {
    }

    /**
     * 0 shows the actions panel, 1 the emoji grid, any other value hides both.
     */
    fun setTabView(tab: Int) {
        tabView = tab
        // Before the view exists, only tabView is kept. initView applies it later.
        if (!isInitRoot && !isInitView) return
        val emojiLayout = mView.findViewById<View>(R.id.emoji_layout) ?: return
        val shipinLayout = mView.findViewById<View>(R.id.shipin_layout) ?: return
        // The two panels share one slot, so at most one of them is visible.
        emojiLayout.visibility = if (tab == 1) View.VISIBLE else View.GONE
        shipinLayout.visibility = if (tab == 0) View.VISIBLE else View.GONE
    }

    /** Visibility of the actions panel (picture, camera...). */
    val shipinVisibility: Int
        get() = if (isInitView) mView.findViewById<View>(R.id.shipin_layout)?.visibility ?: View.GONE else View.GONE

    fun setShiPinLayoutVisible() {
        setTabView(0)
    }

    fun setShipinLayoutGone() {
        // Hiding the actions panel means showing the emoji grid (tab 1), not hiding both.
        setTabView(1)
    }

    private inner class EmojiAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val textView = TextView(parent.context)
            textView.gravity = Gravity.CENTER
            textView.textSize = 24f
            textView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dp2px(44f))
            return object : RecyclerView.ViewHolder(textView) {}
        }

        override fun getItemCount(): Int = EmojiUtils.emojiList.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val info = EmojiUtils.emojiList[position]
            (holder.itemView as TextView).text = info.emoji
            holder.itemView.setOnClickListener { onEmojiClick?.emojiClick(info) }
        }
    }
}
