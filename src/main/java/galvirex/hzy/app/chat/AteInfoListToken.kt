package galvirex.hzy.app.chat

import com.google.gson.reflect.TypeToken

import hzy.app.chatlibrary.chat.MessageExtBean

/**
 * Gson 解析 @ 信息列表所用的类型
 */
class AteInfoListToken : TypeToken<ArrayList<MessageExtBean.AteInfoBean>>()
