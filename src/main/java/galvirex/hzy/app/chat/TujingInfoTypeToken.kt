/*
 * Gson type token for ArrayList<TujingAddressInfo>, keeping the element type through erasure.
 */
package galvirex.hzy.app.chat

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.bean.TujingAddressInfo

import java.util.ArrayList

class TujingInfoTypeToken internal constructor() : TypeToken<ArrayList<TujingAddressInfo>>()
