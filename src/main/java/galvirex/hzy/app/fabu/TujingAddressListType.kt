/*
 * Gson TypeToken carrying the generic type ArrayList<TujingAddressInfo> for deserializing JSON
 * arrays.
 */
package galvirex.hzy.app.fabu

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.bean.TujingAddressInfo

import java.util.ArrayList

class TujingAddressListType : TypeToken<ArrayList<TujingAddressInfo>>() {}
