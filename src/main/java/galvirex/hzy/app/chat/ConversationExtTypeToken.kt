/*
 * Gson type token for ConversationExtBean, for calls that expect a Type.
 */
package galvirex.hzy.app.chat

import com.google.gson.reflect.TypeToken

import hzy.app.chatlibrary.chat.ConversationExtBean

class ConversationExtTypeToken internal constructor() : TypeToken<ConversationExtBean>()
