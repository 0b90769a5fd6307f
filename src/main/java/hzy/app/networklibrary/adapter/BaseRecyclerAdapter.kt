package hzy.app.networklibrary.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.util.MainViewHolder

/**
 * 单一布局的列表adapter：每行用layoutId生成，数据绑定交给initView
 */
abstract class BaseRecyclerAdapter<T>(private val layoutId: Int, list: List<T>?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**与调用方共用同一个列表，调用方改动后notify即可*/
    val mList: List<T> = list ?: ArrayList()

    var mOnItemClickListener: OnItemClickListener? = null

    /**是否回调长按*/
    private var isLongClick = false

    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)
        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    fun setIsLongClick(isLongClick: Boolean) {
        this.isLongClick = isLongClick
    }

    /**
     * Override to return a holder subclass; the default MainViewHolder receives the row inflated
     * from layoutId.
     */
    open fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    /**绑定第position行的数据*/
    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to itself; parent is passed only
        // for its layout params.
        return getViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 点击时再取位置，拖动或删除后仍是当前行
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClickListener(getRealPosition(holder), holder)
        }
        // Checked at bind time, so setIsLongClick affects only rows bound afterwards, and a
        // listener already set on a recycled row is never removed.
        if (isLongClick) {
            holder.itemView.setOnLongClickListener {
                mOnItemClickListener?.onItemLongClickListener(getRealPosition(holder), holder)
                // Returning true consumes the long press, so the plain click does not fire as
                // well.
                true
            }
        }
        // Gets the position at bind time, unlike the click callbacks, which read it when clicked.
        initView(holder, position)
    }

    /**
     * Counts the shared list as it is now; after changing that list the caller must notify, or
     * RecyclerView's counts get out of step.
     */
    override fun getItemCount(): Int = mList.size

    /**holder当前在列表中的位置*/
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int = holder.adapterPosition
}
