package galvirex.hzy.app.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType
import com.google.gson.Gson
import com.hyphenate.chat.EMMessage
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.RedPacketInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.util.isNoLoginToLogin

/**
 * This is the chat screen for one conversation, started through newInstance. It also observes
 * keyboard height changes.
 */
class ChatActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    companion object {
        /**
         * This is kept in the companion object, so one value is shared by every ChatActivity
         * instance in the process.
         */
        private var conversationId_obj: String = ""

        fun newInstance(
            mContext: BaseActivity,
            toUserName: String?,
            conversationId: String?,
            conversationType: String = "c_",
            chexianInfo: DataInfoBean? = null,
            chexianType: Int = 0
        ) {
            // The string "0" is treated like a missing id. The toast reports that the user does
            // not exist and no screen opens.
            if (conversationId.isNullOrEmpty() || conversationId == "0") {
                showToast(mContext, "用户不存在")
                return
            }
            // Opening the chat stops here when isNoLoginToLogin returns false.
            if (!isNoLoginToLogin(mContext)) {
                return
            }
            // The chat only opens after storage permission is granted. If it is denied, either
            // way, only the explanation dialog is shown.
            StringUtil.requestPermissions(
                mContext as Activity,
                object : BasePermission() {
                    override fun grantPermission(name: String) {
                        val intent = Intent(mContext, ChatActivity::class.java)
                        intent.putExtra("toUserName", toUserName)
                        intent.putExtra("conversationId", conversationId)
                        intent.putExtra("conversationType", conversationType)
                        // chexianType travels in both the intent and the sticky event. chexianInfo
                        // travels only in the event, because a DataInfoBean is not put into the
                        // intent.
                        intent.putExtra("chexianType", chexianType)
                        mContext.startActivity(intent)
                        val event = ChexianInfoEvent()
                        event.chexianInfo = chexianInfo
                        event.chexianType = chexianType
                        // This is posted as sticky because the new activity is only started here
                        // and subscribes later. A plain post would be delivered before it
                        // registers and would be lost. Only the latest sticky ChexianInfoEvent is
                        // kept.
                        EventBus.getDefault().postSticky(event)
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                        )
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                        )
                    }
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        /**
         * @return 当前会话用户id
         */
        fun getConversationId(): String {
            // This returns the shared companion value, not the conversationId field of any
            // particular instance.
            return conversationId_obj
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_chat
    }

    private var chexianInfo: DataInfoBean? = null
    private var chexianType: Int = 0

    @JvmField
    var toUserName = ""

    @JvmField
    var conversationId = ""
    private var conversationType = "c_"

    private var city: String? = null
    private var isFirstRequestData = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        // Location results are broadcast to every subscriber, so only the event whose eventType
        // matches this activity's hashCode is handled here. This keeps another open screen's
        // location pick from being sent into this chat.
        if (event.eventType != mContext.hashCode().toString()) return
        event.addressName
        val latitude = event.latitude
        val longitude = event.longitude
        event.address
        event.addressProvince
        // A null city is stored as an empty string.
        this.city = event.addressCity ?: ""
        event.addressArea
        // The whole event is sent as JSON alongside the coordinates, so the receiver gets every
        // address field, not just the city.
        val addressStr = Gson().toJson(event)
        requestSendLocation(latitude, longitude, addressStr)
    }

    // Always throws an Exception carrying the given message
    private fun error(message: String): Throwable {
        throw Exception(message)
    }

    fun deleteMessage(msgId: String?) {
    }

    private fun requestCollect(
        content: String?, url: String?,
        duration: Int?, targetUserName: String?, targetUserId: Int, type: Int
    ) {
    }

    /**
     * This listener holds the activity weakly, so a MediaPlayer that outlives the screen does not
     * keep the finished activity in memory.
     */
    private class CompletionListener(activity: ChatActivity) :
        MediaPlayer.OnCompletionListener {

        private var weakReference: WeakReference<ChatActivity>? = null

        init {
            this.weakReference = WeakReference(activity)
        }

        override fun onCompletion(mediaPlayer: MediaPlayer?) {
            // If the activity has already been collected, completion is ignored.
            val chatAct = weakReference?.get() ?: return
            chatAct.stopPlay()
        }
    }

    /**
     * Video picker: exactly one video can be chosen, with no camera button. Both read and write
     * storage permission must be granted first.
     */
    private fun initVodSelector() {
        StringUtil.requestPermissions(
            mContext, object : BasePermission() {
                override fun grantPermission(name: String) {
                    PictureSelector.create(mContext) // 进入相册 按照本公司定义的类型进行筛选
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_QQ_style) // 主题样式设置 具体参考 values/styles
                        .previewImage(true) // 是否可预览图片 true or false
                        .previewVideo(true) // 是否预览视频 true or false
                        .minSelectNum(1)
                        .imageSpanCount(3) // 每行显示个数 int
                        .selectionMode(PictureConfig.SINGLE) // 多选 PictureConfig.MULTIPLE : 单选 PictureConfig.SINGLE
                        .isCamera(false) // 是否显示拍照按钮 true or false
                        .isGif(true)// 是否显示gif图片 true or false
                        .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .videoMaxSize(10)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Image picker: from 1 to 9 images can be chosen in one go. Each selected image is sent
     * separately in onActivityResult.
     */
    private fun initPictureSelector() {
        StringUtil.requestPermissions(
            mContext, object : BasePermission() {
                override fun grantPermission(name: String) {
                    PictureSelector.create(mContext) // 进入相册 按照本公司定义的类型进行筛选
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style) // 主题样式设置 具体参考 values/styles
                        .maxSelectNum(9)
                        .previewImage(true) // 是否可预览图片 true or false
                        .previewVideo(true) // 是否预览视频 true or false
                        .minSelectNum(1).imageSpanCount(3) // 每行显示个数 int
                        .selectionMode(PictureConfig.MULTIPLE) // 多选 PictureConfig.MULTIPLE : 单选 PictureConfig.SINGLE
                        .isCamera(false) // 是否显示拍照按钮 true or false
                        .isGif(true)// 是否显示gif图片 true or false
                        .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .videoMaxSize(10)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Mixed picker: images and videos together, from 1 to 9 items. Each item is later sent
     * according to its own type.
     */
    private fun initBothSelector() {
        StringUtil.requestPermissions(
            mContext,
            object : BasePermission() {
                override fun grantPermission(name: String) {
                    PictureSelector.create(mContext) // 进入相册 按照本公司定义的类型进行筛选
                        .openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_QQ_style) // 主题样式设置 具体参考 values/styles
                        .maxSelectNum(9)
                        .previewImage(true) // 是否可预览图片 true or false
                        .previewVideo(true) // 是否预览视频 true or false
                        .minSelectNum(1).imageSpanCount(3) // 每行显示个数 int
                        .selectionMode(PictureConfig.MULTIPLE) // 多选 PictureConfig.MULTIPLE : 单选 PictureConfig.SINGLE
                        .isCamera(false) // 是否显示拍照按钮 true or false
                        .isGif(true)// 是否显示gif图片 true or false
                        .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .videoMaxSize(10)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * All three pickers share PictureConfig.CHOOSE_REQUEST, so the result is told apart by each
     * item's mime type rather than by request code.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A null intent returns before the request code is checked, so no selection is processed
        // without result data.
        if (intent == null) return
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            val result = PictureSelector.obtainMultipleResult(intent)
            // Each picked item is routed by a case-insensitive match on its mime type. Items that
            // are neither image nor video are skipped.
            result?.forEach { itemData ->
                if (itemData.pictureType.contains("image", true)) {
                    //set send img
                    val imgPath = if (itemData.isCompressed()) {
                        itemData.getCompressPath()
                    } else {
                        itemData.path
                    }
                    requestSendImg(imgPath)
                } else if (itemData.pictureType.contains("video", true)) {
                    val videoPath = if (itemData.isCompressed()) {
                        itemData.getCompressPath()
                    } else {
                        itemData.path
                    }

                    // The duration is read from the local file before sending, so the message
                    // carries the clip length.
                    val videoLength = AppUtil.getLocalVideoDuration(videoPath)
                    // A null is passed in the second argument.
                    requestSendVideo(videoPath, null, videoLength)
                }
            }
        }
    }

    private fun requestGetHongbao(info: RedPacketInfo?) {
    }

    private fun requestUpdateHongbaoStatus(info: RedPacketInfo?, isDelete: Boolean = false) {
    }

    /**
     * 消息处理
     */
    class RefreshChatEvent {
        var emMessage: EMMessage? = null

        var toId: String? = null

        var lastMessage: String? = null

        var dataInfoBean: DataInfoBean? = null
    }

    /**
     * evenType is a plain string, empty by default.
     */
    class SendHongbaoEvent {
        var type: Int = 0
        var info: RedPacketInfo? = null
        var evenType = ""
    }

    /**
     * This carries the extra data into the chat screen through EventBus, not through the Intent.
     */
    class ChexianInfoEvent {
        var chexianInfo: DataInfoBean? = null
        var chexianType = 0
    }

    /**
     * This runs only for a non-empty list and only while isFirstRequestData is true. The flag is
     * cleared before the request, so later batches and overlapping calls do not fetch user info
     * again.
     */
    private fun initRequestData(info: List<MessageBean>) {
        if (info.isEmpty()) return
        if (!isFirstRequestData) return
        isFirstRequestData = false
        val ids = arrayListOf<String>()
        info.forEach {
            // Ids are collected in message order without removing duplicates. For example,
            // messages from A, B, A give ["A","B","A"].
            ids.add(it.fromId)
        }
        // The ids go to the server as one JSON array string, for example ["12","34"].
        val idsStr = Gson().toJson(ids)
        mContext.subscription.add(BaseRequestUtil.httpApi.getMessageUserInfo(idsStr)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    val list = t.data ?: return
                    // Database writes run on a background executor, off the main thread that
                    // delivers next().
                    ExecutorObj.newExecutorService().execute {
                        val personInfoDao = AppDatabase.getDatabase().getPersonInfoDao()
                        list.forEach { itemData ->
                            val dbData = personInfoDao.isHasItem(itemData.id)
                            if (dbData == null)
                                personInfoDao.insert(itemData)
                            else
                                personInfoDao.update(itemData)
                        }
                    }
                }

                // Request failures leave the local person table unchanged.
                override fun error(errorInfo: String?) {}
            }))
    }
}
