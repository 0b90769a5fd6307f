package galvirex.hzy.app.chat

import android.media.MediaPlayer
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hzy.app.chatlibrary.chat.ChatRecyclerAdapter
import hzy.app.chatlibrary.chat.ChatRecyclerData
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.emoji.EmojiIconInfo
import hzy.app.chatlibrary.emoji.EmojiUtils
import hzy.app.chatlibrary.record.AudioModeManager
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import java.lang.ref.WeakReference
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.main.ChanpinshenghInfoActivity
import galvirex.hzy.app.main.CheguanyewuInfoActivity
import galvirex.hzy.app.main.ChexianInfoActivity
import galvirex.hzy.app.main.ChexianQiangdanInfoActivity
import galvirex.hzy.app.main.ChezhaohuoInfoActivity
import galvirex.hzy.app.main.MaichezucheInfoActivity
import galvirex.hzy.app.main.QitabaoxInfoActivity
import galvirex.hzy.app.main.ShixinryInfoActivity
import galvirex.hzy.app.main.SijizhaopinInfoActivity
import galvirex.hzy.app.main.WeixiujiuyInfoActivity
import galvirex.hzy.app.video.VideoPlayFragmentActivity
import galvirex.hzy.app.video.VodCameraActivity

class ChatActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    private var audioModeManager: AudioModeManager? = null
    private var chatRecyclerData: ChatRecyclerData? = null
    private var chexianInfo: DataInfoBean? = null
    private var executorObjInstance: ExecutorObjInstance? = null
    private var executorObjInstanceChexian: ExecutorObjInstance? = null
    private var isGroup = false
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    private var mAdapter: ChatRecyclerAdapter? = null
    private lateinit var mFragment: EmojiFragment
    private var manager: MediaManager? = null
    private var toUserHeadIcon = ""
    private var toUserName = ""
    private var conversationId = ""
    private val mList = ArrayList<MessageBean>()
    private var city = ""

    private class CompletionListener(activity: ChatActivity) : MediaPlayer.OnCompletionListener {
        private val weakReference = WeakReference(activity)

        override fun onCompletion(mp: MediaPlayer?) {
            val activity = weakReference.get()
            activity?.stopPlay()
        }
    }

    override fun initView() {
        if (city.isEmpty())city=getCityLocation(mContext)

        executorObjInstanceChexian= ExecutorObjInstance()
        executorObjInstance= ExecutorObjInstance()

        findViewById<TextViewApp>(R.id.fengxian_zhixiao_text).setOnClickListener{
            if (KeyboardUtil.isFastDoubleClick())return@setOnClickListener
            if (chexianInfo==null)return@setOnClickListener
            if (chexianInfo!!.userId == getUserId(mContext)){
                if (chexianInfo!!.isXufei==1){
                    ChexianXufeiInfoActivity.newInstance(mContext,chexianInfo!!.id,true)
                  }else{
                   ChexianInfoActivity.newInstance(mContext,chexianInfo!!.id,true)
                }
            }else{
                if (chexianInfo!!.isXufei==1){
                    ChexianXufeiInfoActivity.newInstance(mContext,chexianInfo!!.id,false)
                }else{
                    ChexianInfoActivity.newInstance(mContext,chexianInfo!!.id,false)
                }
            }
        }

        manager= MediaManager(CompletionListener(this))

        //初始化管理器
        audioModeManager = AudioModeManager(mContext)
        //注册监听
        audioModeManager?.register()
        audioModeManager?.setOnSpeakerListener(object : AudioModeManager.onSpeakerListener {
            override fun onSpeakerChanged(isSpeakerOn: Boolean) {
                if (!isSpeakerOn){
                    val audioManager = manager
                    val getxRecyclerViewAdapter = chatRecyclerData
                    if (getxRecyclerViewAdapter!=null&&audioManager!=null){
                        if (audioManager.isPlaying()){
                            if (getxRecyclerViewAdapter.mLastAnimViewLeft!=null&&getxRecyclerViewAdapter.mLastAnimViewLeft!!.tag!=null){
                                audioManager.playSound(getxRecyclerViewAdapter.mLastAnimViewLeft!!.tag.toString())
                            }

                            if (getxRecyclerViewAdapter.mLastAnimViewRight!=null&&getxRecyclerViewAdapter.mLastAnimViewRight!!.tag!=null){
                                audioManager.playSound(getxRecyclerViewAdapter.mLastAnimViewRight!!.tag.toString())
                            }
                        }
                    }
                }
            }
        })

        val statusBar = if (Build.VERSION.SDK_INT >= 19) {
            AppUtil.getStatusBarReal(mContext);
        } else {
            0
        }
        val view=findViewById<View>(R.id.view_temp)
        viewSetLayoutParamsMarginLinear(view!!,0, statusBar, 0, 0);

        immersionBar()
            ?.statusBarDarkFont(mContext.isDefaultSelector, 0.2f)
            ?.keyboardEnable(false,50)
            ?.fitsSystemWindows(false)
            ?.transparentStatusBar()
            ?.init()
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);//软键盘弹出时不调整布局
        setHeightEmojiInit()
        keyboardHeightProvider = KeyboardHeightProvider(mContext, this)
        keyboardHeightProvider?.start()
        //各种监听
        findViewById<ImageButton>(R.id.add_img).setOnClickListener{
                if (KeyboardUtil.isFastDoubleClick())return@setOnClickListener
                KeyboardUtil.hideSoftKeyboard(this@ChatActivity);
                KeyboardUtil.showBottomFlag = 0;
                findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE

                findViewById<ImageButton>(R.id.jianpan_emoji_img).setImageResource(if (mContext.isDefaultSelector) R.drawable.circle_jianpan_black else R.drawable.circle_jianpan_white)

                if (it.isSelected) {
                    //去相册选择
                    initBothSelector()
                } else {
                    findViewById<ImageButton>(R.id.yuyin_img).setSelected(false);
                    findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.GONE;
                    findViewById<MsgEditText>(R.id.chat_edit).visibility = View.VISIBLE;
                    findViewById<ImageButton>(R.id.jianpan_emoji_img).setSelected(false);
                    findViewById<ImageButton>(R.id.add_img).setSelected(true);
                    findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE;
                    mFragment.setTabView(0)
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.show(mFragment).commitAllowingStateLoss()

                    findViewById<ImageButton>(R.id.jianpan_emoji_img).setImageResource(  if (mContext.isDefaultSelector)  R.drawable.circle_jianpan_black else  R.drawable.circle_jianpan_white);
                }
        }
        findViewById<ImageButton>(R.id.jianpan_emoji_img).setOnClickListener{
            if (KeyboardUtil.isFastDoubleClick())return@setOnClickListener
            KeyboardUtil.hideSoftKeyboard( this@ChatActivity);
            KeyboardUtil.showBottomFlag = 1;
            findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE;

            if (it.isSelected) {
                mFragment.setTabView(-1)
                (findViewById<ImageButton>(R.id.jianpan_emoji_img)).setImageResource(  if (mContext.isDefaultSelector)  R.drawable.circle_jianpan_black else  R.drawable.circle_jianpan_white);
                if (! findViewById<ImageButton>(R.id.yuyin_img).isSelected) {
                    findViewById<ImageButton>(R.id.add_img).setSelected(false);
                    findViewById<ImageButton>( R.id.yuyin_img).setSelected(false);
                    findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE;
                    findViewById<MsgEditText>(R.id.chat_edit).setVisibility(View.VISIBLE);
                    findViewById<AudioRecorderButton>(R.id.voice_text).setVisibility(View.GONE);
                }
            } else {
                findViewById<ImageButton>(R.id.yuyin_img).setSelected(false);
                findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.GONE;
                findViewById<MsgEditText>(R.id.chat_edit).visibility = View.VISIBLE;
                findViewById<ImageButton>(R.id.jianpan_emoji_img).setSelected(true);
                findViewById<ImageButton>(R.id.add_img).setSelected(false);
                findViewById<FrameLayout>(R.id.flAction).visibility =View. VISIBLE;
                (findViewById<ImageButton>(R.id.jianpan_emoji_img)).setImageResource(if (mContext.isDefaultSelector)  R.drawable.ic_chat_jp_emoji_black_selected else  R.drawable.ic_chat_jp_emoji_white_selected);
                mFragment.setTabView(1)
            }
        }
        findViewById<ImageButton>(R.id.yuyin_img).setOnClickListener{

            if (KeyboardUtil.isFastDoubleClick())return@setOnClickListener
            KeyboardUtil.hideSoftKeyboard( this@ChatActivity);
            if (  findViewById<ImageButton>(R.id.yuyin_img).isSelected) {
                findViewById<AudioRecorderButton>(R.id.voice_text).setVisibility( View.GONE);
                findViewById<MsgEditText>( R.id.chat_edit).setVisibility(View.VISIBLE);
                findViewById<ImageButton>( R.id.yuyin_img).setSelected(false);
                findViewById<ImageButton>(R.id.yuyin_img).setImageResource(if (mContext.isDefaultSelector)R.drawable.circle_yuyin_black else R.drawable.circle_yuyin_white );

                findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE;

            } else {
                findViewById<AudioRecorderButton>( R.id.voice_text).setVisibility( View.VISIBLE);
                findViewById<MsgEditText>( R.id.chat_edit).setVisibility(View.GONE);
                 findViewById<ImageButton>(R.id.yuyin_img).setImageResource(if (mContext.isDefaultSelector)R.drawable.ic_keyboard_black else R.drawable.ic_keyboard );

                findViewById<ImageButton>( R.id.yuyin_img).setSelected(true);
                findViewById<ImageButton>( R.id.add_img).setSelected(false);
                findViewById<ImageButton>( R.id.jianpan_emoji_img).setSelected(false);
                findViewById<FrameLayout>( R.id.flAction).visibility=View.GONE;

                findViewById<ImageButton>( R.id.jianpan_emoji_img).setImageResource(   R.drawable.circle_jianpan_black  );
            }
        }


        findViewById<AudioRecorderButton>(R.id.voice_text).setAudioRecorderFinishListener(object : AudioRecorderButton.AudioRecorderFinishListener{
            override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {

                val secondes= audioSeconds.toInt()
                LogUtil.show("===============录音完成===="+audioSeconds+"========"+secondes+"======="+audioFilePath,"record")
                if (audioFilePath != null) {
                    requestSendVoice(audioFilePath,secondes);
                }
            }

        })


        if (isGroup){
            findViewById<LayoutHeader>(  R.id.layout_header).setTitle( toUserName);
        }else{
            findViewById<LayoutHeader>(  R.id.layout_header).setTitle( toUserName);
        }


        findViewById<LayoutHeader>(  R.id.layout_header).getMoreImg().visibility=View.VISIBLE
        findViewById<LayoutHeader>(  R.id.layout_header).getMoreImg().setImageResource( if (mContext.isDefaultSelector)  R.drawable.ic_more_title else  R.drawable.ic_more_title_white)
        findViewById<LayoutHeader>(  R.id.layout_header).getMoreImg().setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick())return
                AppUtil.hideInput(this@ChatActivity)

            if (findViewById<FrameLayout>(R.id.flAction).visibility != View.VISIBLE) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE;
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false;
        }
                if (isGroup){
                    ChatGroupSettingActivity.newInstance(mContext,conversationId)
                }else{
                    ChatSettingActivity.newInstance(mContext,conversationId)
                }

            }

        })



        chatRecyclerData = ChatRecyclerData();
        mAdapter=chatRecyclerData!!.initData(mContext, findViewById(R.id.recycler_view), mList, conversationId, object : ChatRecyclerData.ChatDataListener {
            override fun clickItem(datas: BaseParams) {

                if (datas.requestType == 1) {
                    if (datas.valueDataList.isEmpty()) return;
                    val dataInfo = datas.valueDataList[0];
                    if (dataInfo == null || dataInfo !is  MessageBean) return;
                    val bean = dataInfo as MessageBean;
                    if (bean.fromId != getUserId(mContext).toString()) {
                        ChatSettingActivity.newInstance(mContext, bean.fromId)
                    }
                } else if (datas.requestType == 2) {
                    if (datas.valueDataList.isEmpty()) return;
                    val dataInfo = datas.valueDataList[0];
                    if (dataInfo == null || dataInfo !is  MessageBean) return;
                    val bean = dataInfo as MessageBean;
                    ShowMapAddressActivity.newInstance(mContext,bean.latitude, bean.longitude, bean.addressEvent)
                } else if (datas.requestType == 3) {


                } else if (datas.requestType == 4) {
                    if (datas.valueDataList.isEmpty()) return;
                    val dataInfo = datas.valueDataList[0];
                    if (dataInfo == null || dataInfo !is DataInfoBean) return;

                    val dataInfoBean = dataInfo as DataInfoBean

                    val videoInfoList : ArrayList<Any>  = ArrayList()
                    videoInfoList.add(dataInfoBean)

                    val vodRequestParamsEvent= VideoPlayFragmentActivity.VodRequestParamsEvent()
                    vodRequestParamsEvent.listInfo=videoInfoList
                    vodRequestParamsEvent.entryType=-1
                    vodRequestParamsEvent.isLocalVod=true
                    vodRequestParamsEvent.userId=0
                    vodRequestParamsEvent.vodId=0
                    vodRequestParamsEvent.categoryId=0
                    vodRequestParamsEvent.positionInfo=0
                    vodRequestParamsEvent.eventType=""
                    vodRequestParamsEvent.pageNum=0
                    vodRequestParamsEvent.isLastPage=true

                    VideoPlayFragmentActivity.newInstance(mContext,-1,vodRequestParamsEvent)

                } else if (datas.requestType == 5) {
                    //领取红包
                    if (datas.valueDataList.isEmpty()) return;
                    val dataInfo = datas.valueDataList[0];
                    if (dataInfo == null || dataInfo !is MessageBean) return;
                    val chatBean = dataInfo as MessageBean
                    if (chatBean.redPacketInfo != null) {
                        if (!isAllowSendMessage())return
                        chatBean.redPacketInfo!!.msgId=chatBean.msgId


                        if (chatBean.redPacketInfo!!.status == 0) {

                            requestGetHongbao(chatBean.redPacketInfo!!);
                        } else {
                            requestUpdateHongbaoStatus(chatBean.redPacketInfo);

                        }
                    }
                } else if (datas.requestType == 6) {
                    if (datas.valueDataList.isEmpty()) return;
                    val dataInfo = datas.valueDataList[0];
                    if (dataInfo == null || dataInfo !is MessageBean) return;
                    val chatBean = dataInfo as MessageBean
                    if (chatBean.redPacketInfo != null) {

                        if (!isAllowSendMessage())return
                        chatBean.redPacketInfo!!.msgId=chatBean.msgId
                        requestUpdateHongbaoStatus(chatBean.redPacketInfo);

                    }
                } else if (datas.requestType == 7) {
                    //领取转账
                    if (datas.valueDataList.isEmpty()) return;
                    val dataInfo = datas.valueDataList[0];
                    if (dataInfo == null || dataInfo !is MessageBean) return;
                    val chatBean = dataInfo as MessageBean


                    if (chatBean.transferInfo != null) {
                        if (chatBean.transferInfo!!.status == 0) {

                            if (!isAllowSendMessage())return
                            chatBean.transferInfo!!.msgId=chatBean.msgId
                            requestGetZhuanzhang(chatBean.transferInfo!!)

                        }
                    }

                } else if (datas.requestType == 8) {
                    if (datas.valueDataList.isEmpty()) return;
                    val dataInfo = datas.valueDataList[0];
                    if (dataInfo == null || dataInfo !is MessageBean) return;
                    val chatBean = dataInfo as MessageBean


                    if (chatBean.transferInfo != null) {

                        if (!isAllowSendMessage())return
                        chatBean.transferInfo!!.msgId=chatBean.msgId
                        requestUpdateZhuanzhangStatus(chatBean.transferInfo)
                    }

                } else if (datas.requestType == 9) {
                    if (datas.valueDataList.isEmpty()) return;
                    val dataInfo = datas.valueDataList[0];
                    if (dataInfo == null || dataInfo !is MessageBean) return;


                    val chatBean = dataInfo as MessageBean
                    if(chatBean.chexianInfo!!.id!=0){
                        ChexianInfoActivity.newInstance(mContext,chatBean.chexianInfo!!.id)

                    }else   if(chatBean.chexianQiangdanInfo!!.id!=0){
                        ChexianQiangdanInfoActivity.newInstance(mContext,chatBean.chexianQiangdanInfo!!.id)

                    }else   if(chatBean.qitaBaoxianInfo!!.id!=0){
                        QitabaoxInfoActivity.newInstance(mContext,chatBean.qitaBaoxianInfo!!.id)
                    }else  if(chatBean.maichezucheInfo!!.id!=0){
                        MaichezucheInfoActivity.newInstance(mContext,chatBean.maichezucheInfo!!.id)

                    }else  if(chatBean.sijiqiuzhiInfo!!.id!=0){
                        SijizhaopinInfoActivity.newInstance(mContext,chatBean.sijiqiuzhiInfo!!.id)
                    }
                    else  if(chatBean.gucheInfo!!.id!=0){
                        ChezhaohuoInfoActivity.newInstance(mContext,chatBean.gucheInfo!!.id)

                    }else  if(chatBean.cheguanyewuInfo!!.id!=0){
                        CheguanyewuInfoActivity.newInstance(mContext,chatBean.cheguanyewuInfo!!.id)

                    }else  if(chatBean.weixiujyInfo!!.id!=0){
                        WeixiujiuyInfoActivity.newInstance(mContext,chatBean.weixiujyInfo!!.id)

                    }else  if(chatBean.shixinryInfo!!.id!=0){
                        ShixinryInfoActivity.newInstance(mContext,chatBean.shixinryInfo!!.id)

                    }
                    else  if(chatBean.chanpinshInfo!!.id!=0){
                        ChanpinshenghInfoActivity.newInstance(mContext,chatBean.chanpinshInfo!!.id)
                    }


                }
            }
        },  manager, isGroup)




        ViewUtil.initSrlRecycler(findViewById(R.id.srl), findViewById(R.id.recycler_view), true, false);
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(p0: RefreshLayout) {
                requestChatList(false)
            }
        })

        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object :OnLoadmoreListener{
            override fun onLoadmore(p0: RefreshLayout) {
               requestChatList(false)
            }

        })




        findViewById<TextViewApp>(R.id.fasong_sixin).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick())return
                val s = findViewById<MsgEditText>(R.id.chat_edit).getText().toString();
                if (TextUtils.isEmpty(s)) {
                    showToast(this@ChatActivity,"发送内容不能为空");

                    return;
                }
               requestSendText(findViewById<MsgEditText>(R.id.chat_edit).text.toString())

            }

        })

                                                     //抬起手指时弹出软键盘
        findViewById<MsgEditText>(R.id.chat_edit).setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event!!.getAction() == MotionEvent.ACTION_UP) {
                    this@ChatActivity.getMContext().window.decorView.clearFocus()
                    EditTextUtil.showSoft(this@ChatActivity.mContext, this@ChatActivity.findViewById(R.id.chat_edit));
                }
                return false
            }

        })
        findViewById<MsgEditText>(R.id.chat_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })


        mFragment = EmojiFragment.newInstance(isGroup);


        mFragment.setOnEmojiClick(object :  EmojiFragment.OnEmojiClick{

            override fun emojiClick(emoji: String) {
                findViewById<MsgEditText>(R.id.chat_edit).editableText.insert(findViewById<MsgEditText>(R.id.chat_edit).selectionStart, emoji);
                findViewById<MsgEditText>(R.id.chat_edit).setSelection(findViewById<MsgEditText>(R.id.chat_edit).selectionStart);

            }

            override fun emojiClick(emoji: EmojiIconInfo) {
                val spanEmojiText = EmojiUtils.getSmiledText(mContext, emoji.emojiText)
                if (findViewById<MsgEditText>(R.id.chat_edit).text.length + spanEmojiText.length > 500) {
                    showToast(this@ChatActivity,"最多输入500字");

                    return;
                }
                findViewById<MsgEditText>(R.id.chat_edit).editableText.insert(findViewById<MsgEditText>(R.id.chat_edit).selectionStart, spanEmojiText);
                findViewById<MsgEditText>(R.id.chat_edit).setSelection(findViewById<MsgEditText>(R.id.chat_edit).selectionStart);
            }

            override fun emojiDelete() {
                val event1 = KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DEL)
                val event2 = KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL)
                findViewById<MsgEditText>(R.id.chat_edit).onKeyUp(KeyEvent.KEYCODE_DEL,event1);
                findViewById<MsgEditText>(R.id.chat_edit).onKeyDown(KeyEvent.KEYCODE_DEL,event2);
            }

            override fun clickItem(type: Int) {

                if (!isAllowSendMessage())return

                if (type == EmojiFragment.TYPE_TUPIAN) {
                    initBothSelector()
                } else if (type == EmojiFragment.TYPE_PAIZHAO) {
                    VodCameraActivity.newInstance(mContext,mContext.hashCode().toString())
                } else if (type == EmojiFragment.TYPE_HONGBAO) {
                } else if (type == EmojiFragment.TYPE_ZHUANZ) {
                    ZhuanzActivity.newInstance(mContext,conversationId,toUserName,toUserHeadIcon,mContext.hashCode().toString())
                } else if (type == EmojiFragment.TYPE_WEIZHI) {
                    val cityValue=if (city.isEmpty()){

                        if (getCityLocation(mContext)=="不限") {
                            "北京"
                        }else{
                            getCityLocation(mContext)
                        }
                    }else{
                        city
                    }
                    SearchAddressActivity.newInstance(mContext,cityValue,mContext.hashCode().toString(),"请输入地址")
                }
            }

        })




        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_emoji, mFragment, EmojiFragment::class.java.name).commitNowAllowingStateLoss()


        findViewById<HeaderRecyclerView>(R.id.recycler_view).setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event!!.getAction() == MotionEvent.ACTION_MOVE) {
                    findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()

                    AppUtil.hideInput(this@ChatActivity)

                    findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE;
                    findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
                    findViewById<ImageButton>(R.id.add_img).isSelected = false;
                }
                return false
            }

        })
        initData()
    }
}
