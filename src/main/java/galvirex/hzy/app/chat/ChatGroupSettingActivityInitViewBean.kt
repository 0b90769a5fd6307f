package galvirex.hzy.app.chat

import com.google.gson.reflect.TypeToken
import hzy.app.chatlibrary.chat.ConversationExtBean

//群拓展消息
class ChatGroupSettingActivityInitViewBean:TypeToken<ConversationExtBean>(){



}
