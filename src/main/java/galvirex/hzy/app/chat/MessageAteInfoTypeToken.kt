/*
 * Gson type token for ArrayList<MessageExtBean.AteInfoBean>. Subclassing keeps the element type
 * that erasure drops.
 */
package galvirex.hzy.app.chat

import com.google.gson.reflect.TypeToken

import hzy.app.chatlibrary.chat.MessageExtBean

import java.util.ArrayList

class MessageAteInfoTypeToken internal constructor() : TypeToken<ArrayList<MessageExtBean.AteInfoBean>>()
