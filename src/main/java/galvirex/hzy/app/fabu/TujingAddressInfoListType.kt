package galvirex.hzy.app.fabu

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.bean.TujingAddressInfo

import java.util.ArrayList

/**
 * Gson type token for parsing a list of waypoint addresses.
 **/
class TujingAddressInfoListType :
    TypeToken<ArrayList<TujingAddressInfo>?>() {
}
