/*
 * Lets Gson read JSON as an ArrayList of AddFanganInfo.
 */
package galvirex.hzy.app.main

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.bean.AddFanganInfo

class FanganListTypeToken : TypeToken<ArrayList<AddFanganInfo>>()
