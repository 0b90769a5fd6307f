package hzy.app.networklibrary.basbean

/**
 * A request handed from a list to its screen: requestType says what was asked for, valueDataList
 * carries the items it concerns.
 */
class BaseParams(var requestType: Int = 0) {
    /**
     * A final list that starts empty: fill it rather than replacing it.
     */
    val valueDataList: ArrayList<Any?> = ArrayList()
}
