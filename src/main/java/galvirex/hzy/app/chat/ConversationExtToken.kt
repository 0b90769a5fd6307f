package galvirex.hzy.app.chat

import com.google.gson.reflect.TypeToken

import hzy.app.chatlibrary.chat.ConversationExtBean

/**
 * Gson 解析会话扩展信息所用的类型
 */
class ConversationExtToken : TypeToken<ConversationExtBean>()
