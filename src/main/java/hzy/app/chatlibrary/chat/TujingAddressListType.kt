/*
 * Gson TypeToken that keeps the ArrayList<TujingAddressInfo> type for deserialization.
 */
package hzy.app.chatlibrary.chat

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.bean.TujingAddressInfo

import java.util.ArrayList

class TujingAddressListType : TypeToken<ArrayList<TujingAddressInfo>>() {}
