/*
 * Shows selected photos or videos in a grid, or in a horizontal row, and lets the user drag to
 * reorder, delete, preview, or open the gallery picker. When the list is not full, a placeholder
 * "add" bean sits at the end of the list. mList is one shared instance used by the adapter, the
 * drag callback and the upload code. isSelectAll records whether that placeholder is absent, and
 * callback.isSelectAll must be kept equal to it. The adapter and the lateinit callback are created
 * on the first initData or setData call, so one of those must run first. requestUploadPhoto then
 * uploads the local paths to OSS and posts the comma-joined result through EventBus.
 */
package hzy.app.networklibrary.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus

/**
 * 选择图片布局，支持 ItemTouchHelper 拖拽排序
 */
class LayoutPhotoSelect(mContext: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(mContext, attributeSet) {
    /**
     * Passed to the picker's forResult and copied into every posted PhotoSelectEvent, so a
     * receiver can tell which selector produced the result.
     */
    private var requestCode = 188
    private var mClickListener: ClickListener? = null
    /**
     * Maximum number of real items. The placeholder "add" bean is not counted against it.
     */
    var SELECT_LIMIT_NUM = 9
    var isFromFabu = false
    private lateinit var view: View
    private var mAdapter: BaseRecyclerAdapter<PhotoListBean>? = null
    /**
     * Real items in display order. When isSelectAll is false, one extra bean with isAdd set
     * follows them as the last entry.
     */
    private lateinit var mList: ArrayList<PhotoListBean>
    /**
     * Every bean removed through deleteItem is appended here. Nothing in this class clears it.
     */
    private lateinit var mListDelete: ArrayList<PhotoListBean>

    //是否手动添加photoViewLayout传进来 后面的数据加载从一开始就全部显示
    private var isDefaultSelectAll = false

    /**
     * Holds the last string passed to pushEvent.
     */
    var photo = ""
    /**
     * Read only while the adapter is being built, so it must be set before the first initData or
     * setData call.
     */
    var isLinearLayoutManagerHor = false
    var isVod: Boolean = false
    private var defaultAddImg: Int = 0
    /**
     * Created together with the adapter. Its isSelectAll copy decides how drags treat the trailing
     * placeholder.
     */
    private lateinit var callback: MyItemTouchHelperCallBack<PhotoListBean>
    /**
     * mWidth and spanCount are turned into cell sizes only once, when the adapter is built.
     * Changing them later does not resize cells that already exist.
     */
    private var mWidth = 0
    private var spanCount = 0
    var isCamera = true
    /**
     * View-only mode: no placeholder is added and the delete icons stay hidden.
     */
    private var isOnlyChakan = false
    /**
     * True when mList has no trailing placeholder. This happens when the list is full, in
     * default-select-all mode, or in view-only mode.
     */
    private var isSelectAll = false
    private var isShowSelectTipText = false

    interface ClickListener {
        fun clickOpenVideoAct(photo: String, url: String)
        fun deleteInfo(item: PhotoListBean) {

        }

        /**
         * Returning false stops the gallery from opening when the placeholder is tapped.
         */
        fun photoClick(): Boolean {
            return true
        }

        fun clickDeleteNeedDialog(deleteListener: DeleteConfirmListener)
    }

    /**
     * The spanCount of 3 set here is only a starting value; initData and setData replace it with
     * their own value, which defaults to 4.
     */
    init {
        init(mContext)
        mWidth = AppUtil.getDisplayW()
        spanCount = 3
    }

    /***
     * 初始化
     */
    private fun init(mContext: Context) {
        //绑定布局
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_photo_select, this)
        // Because inflate is given this view as its root, it returns the selector itself. So these
        // wrap-content params apply to the whole selector.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mListDelete = ArrayList()
        mList = ArrayList()
    }

    /**
     * Scans every entry, including the placeholder, and stops at the first video.
     */
    fun isSelectVideo(): Boolean {
        for (item in mList) {
            if (item.isVideo()) {
                return true
            }
        }
        return false
    }

    /**
     * Reports whether at least one real item exists. Without the placeholder the list must be
     * non-empty; with it the list needs at least two entries. For example, [photo, add] gives true
     * and [add] gives false.
     */
    fun isSelectPhoto(): Boolean {
        if (isSelectAll) {
            if (mList.size <= 0) {
                return false
            }
        } else {
            if (mList.size - 1 <= 0) {
                return false
            }
        }
        return true
    }

    /**
     * Resets the list to either just the placeholder or empty, and stores the configuration. The
     * adapter is built on the first call only; later calls just refresh it, so layout-related
     * settings from those later calls are not applied.
     */
    fun initData(
        mContext: BaseActivity,
        max: Int = 9,
        requestCode: Int = 188,
        photo_num_tip_text: TextView? = null,
        mWidth: Int = AppUtil.getDisplayW(),
        spanCount: Int = 4,
        defaultAddImg: Int = R.drawable.default_add_img_photo,
        fragment: BaseFragment? = null,
        isVod: Boolean = false,
        isDefaultSelectAll: Boolean = false,
        isOnlyChakan: Boolean = false,
        isShowSelectTipText: Boolean = false
    ) {
        this.isShowSelectTipText = isShowSelectTipText
        this.isOnlyChakan = isOnlyChakan
        this.isVod = isVod
        this.defaultAddImg = defaultAddImg
        this.mWidth = mWidth
        this.spanCount = spanCount
        this.requestCode = requestCode
        this.SELECT_LIMIT_NUM = max

        mList.clear()
        this.isDefaultSelectAll = isDefaultSelectAll
        isSelectAll = isDefaultSelectAll
        // View-only mode and default-select-all mode both start with an empty list and no
        // placeholder.
        if (!isSelectAll && !isOnlyChakan) {
            val bean = PhotoListBean()
            bean.isAdd = true
            mList.add(bean)
        }

        if (mAdapter == null) {
            mAdapter = initPhotoRecyclerAdapter(
                mContext, view.findViewById(R.id.recycler_view_photo),
                mList, photo_num_tip_text, fragment
            )
        } else {
            mAdapter?.notifyDataSetChanged()
        }
    }

    fun clear() {
        mList.clear()
    }

    /**
     * Real item count with the placeholder left out. For example, [a, b, add] gives 2.
     */
    fun getCurrentRealImgListSize(): Int {
        return if (isSelectAll) {
            mList.size
        } else {
            mList.size - 1
        }
    }

    /**
     * Returns the live list, placeholder included. Changes to it reach the adapter and the drag
     * callback directly.
     */
    fun getList(): ArrayList<PhotoListBean> {
        return mList
    }

    /**
     * Replaces all items with images and appends the placeholder only when there is room. With max
     * 9, passing 5 images gives 6 entries and isSelectAll false. Passing 9 images gives no
     * placeholder and isSelectAll true.
     */
    fun setData(
        mContext: BaseActivity, images: ArrayList<PhotoListBean>,
        max: Int, requestCode: Int, mWidth: Int = AppUtil.getDisplayW(),
        spanCount: Int = 4, defaultAddImg: Int = R.drawable.default_add_img_photo, isVod: Boolean = false, photo_num_tip_text: TextView? = null,
        fragment: BaseFragment? = null
    ) {
        this.isVod = isVod
        this.defaultAddImg = defaultAddImg
        this.mWidth = mWidth
        this.spanCount = spanCount
        this.requestCode = requestCode
        SELECT_LIMIT_NUM = max

        // The adapter must exist before the lines below, because they write to the lateinit
        // callback.
        if (mAdapter == null)
            mAdapter = initPhotoRecyclerAdapter(
                mContext,
                view.findViewById(R.id.recycler_view_photo), mList, photo_num_tip_text, fragment
            )

        mList.clear()
        mList.addAll(images)
        if (isDefaultSelectAll) {
            isSelectAll = true
            callback.isSelectAll = isSelectAll
        } else {
            if (mList.size < SELECT_LIMIT_NUM) {
                isSelectAll = false
                callback.isSelectAll = isSelectAll
                val bean = PhotoListBean()
                bean.isAdd = true
                mList.add(bean)
            } else {
                isSelectAll = true
                callback.isSelectAll = isSelectAll
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Appends images to the current items. It does not replace them, and it does not cut the list
     * down to SELECT_LIMIT_NUM. When isNeedId is set, each appended bean gets its own hashCode as
     * its id.
     */
    fun setData(
        mContext: BaseActivity,
        images: ArrayList<PhotoListBean>,
        photo_num_tip_text: TextView? = null,
        isNeedId: Boolean = false,
        fragment: BaseFragment? = null
    ) {
        if (mAdapter == null)
            mAdapter = initPhotoRecyclerAdapter(
                mContext,
                view.findViewById(R.id.recycler_view_photo), mList, photo_num_tip_text, fragment
            )
        // When isSelectAll is false the last entry is the placeholder. It is removed first so the
        // new items land before it, and it is re-added below if there is still room. For example,
        // [a, b, add] plus [c] becomes [a, b, c, add] when the limit is above 3.
        if (!isSelectAll) {
            if (mList.size > 0) {
                mList.removeAt(mList.size - 1)
            }
        }

        images.forEach {
            if (isNeedId) {
                it.id = it.hashCode()
            }
            mList.add(it)
        }
        if (isDefaultSelectAll) {
            isSelectAll = true
            callback.isSelectAll = isSelectAll
        } else {
            if (!isOnlyChakan) {
                if (mList.size < SELECT_LIMIT_NUM) {
                    isSelectAll = false
                    callback.isSelectAll = isSelectAll
                    val bean = PhotoListBean()
                    bean.isAdd = true
                    mList.add(bean)
                } else {
                    isSelectAll = true
                    callback.isSelectAll = isSelectAll
                }
            } else {
                // In view-only mode no placeholder is added, so isSelectAll is set to true.
                isSelectAll = true
                callback.isSelectAll = isSelectAll
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    fun setClickListener(listener: ClickListener) {
        this.mClickListener = listener
    }

    /**
     * Builds the adapter, click handling, layout manager and drag helper for recyclerView. Cell
     * sizes are worked out once from mWidth and spanCount. For example, if dp2px gives 36, 18 and
     * 6 pixels, then width 1080 with 4 columns gives maxWidth (1080-36-30)/4 = 253, item width 247
     * and cell height 271.
     */
    private fun initPhotoRecyclerAdapter(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<PhotoListBean>,
        photo_num_tip_text: TextView?,
        fragment: BaseFragment?
    ): BaseRecyclerAdapter<PhotoListBean> {
        if (!isLinearLayoutManagerHor)
            // Turned off in grid mode so that an enclosing scrolling parent handles the scrolling.
            recyclerView.isNestedScrollingEnabled = false
        val leftPadding = StringUtil.dp2px(12f)
        val vSpace = StringUtil.dp2px(6f)
        val spaceSize = StringUtil.dp2px(2f)
        // The right padding is reduced by spaceSize because every cell already carries spaceSize
        // of right padding. This keeps the outer gaps on both sides equal.
        val rightPadding = leftPadding - spaceSize
        if (!isLinearLayoutManagerHor)
            recyclerView.setPadding(leftPadding, 0, rightPadding, 0)
        else
            recyclerView.setPadding(0, 0, rightPadding, 0)
        val maxWidth: Int = (mWidth - leftPadding - rightPadding) / spanCount
        // With a single column, the add cell takes a quarter of the usable width instead of the
        // whole row.
        val maxAddWidth: Int =
            if (spanCount == 1) (mWidth - leftPadding - rightPadding) / 4 else maxWidth

        val maxItemWidth: Int = maxWidth - spaceSize
        val maxAddItemWidth: Int = maxAddWidth - spaceSize
        val maxHeight: Int = maxWidth + vSpace

        val mAdapter =
            object : BaseRecyclerAdapter<PhotoListBean>(R.layout.photo_item_add_photo, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                @SuppressLint("SetTextI18n")
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val bean = list[position]
                        val itemView = holder.itemView
                        // The counter text is rewritten on every bind, and the placeholder is left
                        // out of the count.
                        if (isSelectAll)
                            photo_num_tip_text?.text = "${mList.size}/${SELECT_LIMIT_NUM}"
                        else
                            photo_num_tip_text?.text = "${mList.size - 1}/${SELECT_LIMIT_NUM}"

                        viewSetLayoutParamsWh(
                            itemView.findViewById(R.id.img_layout),
                            maxWidth,
                            maxHeight
                        )
                        // The right and bottom padding inside each cell create the gaps between
                        // neighbouring cells.
                        itemView.findViewById<FrameLayout>(R.id.img_layout)
                            .setPadding(0, 0, spaceSize, vSpace)
                        if (bean.isAdd()) {
                            viewSetLayoutParamsWh(
                                itemView.findViewById(R.id.img_photo),
                                maxAddItemWidth,
                                maxAddItemWidth
                            )
                            itemView.findViewById<ImageView>(R.id.img_photo)
                                .setImageURLRound(defaultAddImg, StringUtil.dp2px(6f))
                            itemView.findViewById<ImageView>(R.id.img_delete).visibility = View.GONE
                            itemView.findViewById<ImageView>(R.id.video_tip_img).visibility =
                                View.GONE
                        } else {
                            viewSetLayoutParamsWh(
                                itemView.findViewById(R.id.img_photo),
                                maxItemWidth,
                                maxItemWidth
                            )
                            // An in-memory bitmap is used in preference to photoPath when both are
                            // present.
                            if (bean.bitmap != null) {
                                itemView.findViewById<ImageView>(R.id.img_photo)
                                    .setImageURLRound(bean.bitmap, StringUtil.dp2px(6f))
                            } else {
                                itemView.findViewById<ImageView>(R.id.img_photo)
                                    .setImageURLRound(
                                        bean.photoPath,
                                        StringUtil.dp2px(6f), true, maxItemWidth, maxItemWidth
                                    )
                            }
                            itemView.findViewById<ImageView>(R.id.img_delete).visibility =
                                if (isOnlyChakan) View.GONE else View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.select_photo_tip_text).visibility =
                                if (isShowSelectTipText) View.VISIBLE else View.GONE

                            if (bean.isVideo()) {
                                itemView.findViewById<ImageView>(R.id.video_tip_img).visibility =
                                    View.VISIBLE
                            } else {
                                itemView.findViewById<ImageView>(R.id.video_tip_img).visibility =
                                    View.GONE
                            }

                        }
                        // The position is looked up at click time through getRealPosition, not
                        // taken from the position captured when the cell was bound. Earlier
                        // removals or drags may have moved the item since then.
                        itemView.findViewById<ImageView>(R.id.img_delete).setOnClickListener {
                            if (AppUtil.isFastClick())
                                return@setOnClickListener
                            val realPosition = getRealPosition(holder)
                            val itemBean = list[realPosition]
                            deleteItem(itemBean, realPosition, photo_num_tip_text)
                        }
                    }
                }
            }
        // This is assigned near the end of this method. The listener can only fire after the
        // helper is attached, so the value is always set by then.
        lateinit var itemTouchHelper: ItemTouchHelper
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // A long press on a real item starts dragging right away. A long press on the
            // placeholder does nothing.
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                if (!bean.isAdd()) {
                    //拖动状态，马上开启拖动，不用长按事件
                    itemTouchHelper.startDrag(holder)
                }
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    if (AppUtil.isFastClick())
                        return
                    val realPosition = mAdapter.getRealPosition(holder)
                    val bean = list[realPosition]
                    if (bean.isAdd()) {
                        //当存在其他动作时，先执行其他动作，返回false代表被拦截
                        if (mClickListener?.photoClick() == false)
                            return
                        photoClick(mContext, fragment)
                    } else {
                        // When isVod is set, every real item is routed to the host's video
                        // handler, whatever its own type.
                        if (isVod || bean.isVideo()) {
                            mClickListener?.clickOpenVideoAct(
                                bean.getPhotoPath(),
                                bean.getVideoPath()
                            )
                        } else {
                            val itemView = holder.itemView
                            val previewList = ArrayList<ImageInfo>()
                            // Builds the preview list from every entry, or from every entry except
                            // the last one (the placeholder). Because the placeholder is always
                            // last, realPosition still indexes the same item inside previewList.
                            if (isSelectAll || isOnlyChakan) {
                                list.forEach {
                                    previewList.add(
                                        getImageInfo(
                                            mContext,
                                            it.photoPath,
                                            itemView.findViewById(R.id.img_photo)
                                        )
                                    )
                                }
                            } else {
                                list.forEachIndexed { index, itemImg ->
                                    if (index < list.size - 1)
                                        previewList.add(
                                            getImageInfo(
                                                mContext,
                                                itemImg.photoPath,
                                                itemView.findViewById(R.id.img_photo)
                                            )
                                        )
                                }
                            }
                            startPreviewImageActivity(
                                mContext,
                                previewList,
                                realPosition,
                                false
                            )
                        }
                    }
                }
            }
        })
        val manager: LinearLayoutManager
        // GridLayoutManager is a subclass of LinearLayoutManager, so one variable can hold either
        // manager.
        if (!isLinearLayoutManagerHor) {
            manager =
                GridLayoutManager(mContext, spanCount)
            manager.orientation = LinearLayoutManager.VERTICAL
        } else {
            manager =
                LinearLayoutManager(mContext)
            manager.orientation = LinearLayoutManager.HORIZONTAL
        }
        //去掉recyclerview 默认的动画
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        mAdapter.setIsLongClick(true)
        //设置拖拽监听
        callback = MyItemTouchHelperCallBack(mContext, list, mAdapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        return mAdapter
    }


    /**
     * Removes the real item at pos and records it in mListDelete. If the list was full and
     * default-select-all is off, the placeholder comes back. For example, with limit 3, [a, b, c]
     * minus b becomes [a, c, add] and the counter shows 2/3. The host is notified last, through
     * deleteInfo.
     */
    fun deleteItem(
        itemBean: PhotoListBean,
        pos: Int,
        photo_num_tip_text: TextView?
    ) {
        mListDelete.add(itemBean)
        mList.removeAt(pos)
        mAdapter?.notifyItemRemoved(pos)
        if (!isDefaultSelectAll) {
            if (isSelectAll) {
                isSelectAll = false
                callback.isSelectAll = isSelectAll
                val bean = PhotoListBean()
                bean.isAdd = true
                mList.add(bean)
                mAdapter?.notifyDataSetChanged()
            }
        } else {
            // In default-select-all mode no placeholder is ever added, so the adapter is only
            // refreshed when the last item is removed.
            if (mList.isEmpty()) {
                mAdapter?.notifyDataSetChanged()
            }
        }
        if (isSelectAll) {
            photo_num_tip_text?.text = "${mList.size}/${SELECT_LIMIT_NUM}"
        } else {
            photo_num_tip_text?.text = "${mList.size - 1}/${SELECT_LIMIT_NUM}"
        }
        mClickListener?.deleteInfo(itemBean)
    }

    /**
     * Works out the number of free slots, leaving the placeholder out. When that is zero a limit
     * toast is shown; otherwise the picker opens. For example, limit 9 with [8 items, add] gives 9
     * - 9 + 1 = 1, so the picker opens.
     */
    fun photoClick(baseActivity: BaseActivity, fragment: BaseFragment?) {
        if (isSelectAll) {
            if ((SELECT_LIMIT_NUM - mList.size) == 0) {
                baseActivity.showToast("最多选择${SELECT_LIMIT_NUM}张")
            } else {
                uploadPhoto(baseActivity, fragment)
            }
        } else {
            if ((SELECT_LIMIT_NUM - mList.size + 1) == 0) {
                baseActivity.showToast("最多选择${SELECT_LIMIT_NUM}张")
            } else {
                uploadPhoto(baseActivity, fragment)
            }
        }
    }


    /**
     * This only opens the picker; the actual upload happens in requestUploadPhoto.
     */
    @SuppressLint("InflateParams")
    private fun uploadPhoto(mContext: BaseActivity, fragment: BaseFragment?) {
        initPhotoSelector(mContext, fragment, isVod)
    }

    /*****************推送*********** */


    fun pushEvent(mContext: BaseActivity, photo: String, baseFragment: BaseFragment?) {
        this.photo = photo
        val event = PhotoSelectEvent()
        event.eventType =
            baseFragment?.hashCode()?.toString() ?: mContext.hashCode().toString()
        event.requestCode = requestCode
        event.photo = photo
        EventBus.getDefault().post(event)
    }


    fun requestUploadPhoto(mContext: BaseActivity, baseFragment: BaseFragment? = null) {
        val thread = Thread.currentThread()
        LogUtil.show("===Thread:${thread.name}======", "picture")

        val activity = mContext as Activity
        AppUtil.hideInput(activity)
        // The loading dialog is shown before any upload starts. Success and failure callbacks
        // update or hide it.
        mContext.showDialogLoading(true)

        val images = ArrayList<String>()
        val imagesModifyList = ArrayList<String>()
        if (isSelectAll) {
            for (i in mList.indices) {
                images.add(mList[i].photoPath)
                if (!mList[i].photoPath.startsWith("http", true)) {
                    imagesModifyList.add(mList[i].photoPath)
                }
            }
        } else {
            // 0..size-2 skips the trailing placeholder. With only the placeholder present the
            // range is empty.
            for (i in 0..mList.size - 2) {
                images.add(mList[i].photoPath)
                if (!mList[i].photoPath.startsWith("http", true)) {
                    imagesModifyList.add(mList[i].photoPath)
                }
            }
        }

        // The counter is a shared IntRef so that the inline video callback and every
        // UploadImageCallback decrement the same value.
        val imgSize = Ref.IntRef()
        if (imagesModifyList.size == 0) {
            if (mListDelete.isEmpty()) {
                // Joins the paths with commas and no leading separator. For example, [a, b]
                // becomes "a,b".
                var imagesInfo = ""
                for (item in images) {
                    imagesInfo =
                        if (TextUtils.isEmpty(imagesInfo)) {
                            "$imagesInfo$item"
                        } else {
                            "$imagesInfo,$item"
                        }
                }
                pushEvent(mContext, imagesInfo, baseFragment)
            } else {
                var imagesInfo = ""
                for (item in images) {
                    imagesInfo =
                        if (TextUtils.isEmpty(imagesInfo)) {
                            "$imagesInfo$item"
                        } else {
                            "$imagesInfo,$item"
                        }
                }
                pushEvent(mContext, imagesInfo, baseFragment)
            }
        } else {
            // The counter is set to the full batch size before any upload starts, so an early
            // success cannot bring it to zero too soon.
            imgSize.element = imagesModifyList.size
            for (i in 0 until imagesModifyList.size) {
                var dirPath: String
                val item = imagesModifyList[i]
                val callback: OSSUploadProgressCallback =
                    if (isVod) {
                        dirPath = Constant.DIR_VOD
                        object : OSSUploadProgressCallback {
                            override fun onUploading(
                                current: Int,
                                currentSize: String,
                                totalSize: String
                            ) {
                                mContext.showDialogLoading(
                                    true,
                                    true, true, current
                                )
                            }

                            override fun onSuccess(
                                fileName: String,
                                filePath: String
                            ) {
                                imgSize.element--
                                //查找到文件的索引
                                if (images.contains(filePath)) {
                                    val indexOf = images.indexOf(filePath)
                                    images[indexOf] = fileName
                                }
                                if (imgSize.element == 0) {
                                    var imagesInfo = ""
                                    for (item in images) {
                                        imagesInfo =
                                            if (TextUtils.isEmpty(imagesInfo)) {
                                                "$imagesInfo$item"
                                            } else {
                                                "$imagesInfo,$item"
                                            }
                                    }
                                    LogUtil.show("--------------$imagesInfo", "picture")
                                    mContext.showDialogLoading(
                                        true,
                                        true,
                                        false
                                    )
                                    pushEvent(mContext, imagesInfo, baseFragment)
                                }
                            }

                            /**
                             * Unlike the image path, this shows the toast and hides the dialog
                             * directly in the callback. imgSize is not decremented, so the joined
                             * event for this batch is never posted.
                             */
                            override fun onFail() {
                                mContext.showToast(mContext.getString(R.string.shangchuanshipin_fail))
                                mContext.showDialogLoading(false)
                            }
                        }
                    } else {
                        dirPath = Constant.DIR_IMG
                        UploadImageCallback(this, imgSize, images, mContext, baseFragment)
                    }
                OSSUploadUtil.uploadOss(activity, item, dirPath, callback)
            }
        }

    }

    /**
     * Free slots left. When the placeholder is present it is added back into the count. For
     * example, limit 9 with [a, b, add] gives 9 - 3 + 1 = 7.
     */
    private fun getRealSelectMaxNum(): Int {
        return if (isSelectAll) {
            (SELECT_LIMIT_NUM - mList.size)
        } else {
            (SELECT_LIMIT_NUM - mList.size + 1)
        }
    }

    private fun initPhotoSelector(
        mContext: BaseActivity, fragment: BaseFragment?,
        isVod: Boolean
    ) {
        // The gallery opens only after both storage permissions are granted. Either kind of denial
        // shows the permission dialog instead.
        StringUtil.requestPermissions(mContext as Activity, object : BasePermission() {
            @SuppressLint("WrongConstant")
            override fun grantPermission(name: String) {
                // 进入相册
                val selector: PictureSelector = fragment?.let { PictureSelector.create(it) }
                    ?: PictureSelector.create(mContext as Activity)
                val model = selector.openGallery(
                    if (!isFromFabu && isVod) {
                        PictureMimeType.ofVideo()
                    } else {
                        PictureMimeType.ofImage()
                    }
                )
                // The picker cannot return more items than the free slots. When exactly one slot
                // is left it switches to single selection; otherwise it uses multiple selection.
                model.maxSelectNum(getRealSelectMaxNum()).theme(R.style.picture_QQ_style)
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .imageSpanCount(3)// 每行显示个数 int
                    .selectionMode(if (getRealSelectMaxNum() == 1) 1 else 2)
                    .isCamera(isCamera)// 是否显示拍照按钮 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .isLimitVideo(isFromFabu)//当选择视频或者图片的时候，都不能选取视频
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(requestCode)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * This is the type passed to the host's clickDeleteNeedDialog.
     */
    interface DeleteConfirmListener {
        fun deleteConfirm()
    }
}
