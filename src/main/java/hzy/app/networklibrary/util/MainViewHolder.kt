package hzy.app.networklibrary.util

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 通用ViewHolder，控件通过itemView查找
 */
class MainViewHolder(view: View) : RecyclerView.ViewHolder(view)
