package galvirex.hzy.app.chat

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.bean.GuigeInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity

class ChatActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    private var chexianInfo: DataInfoBean? = null

    private var chexianType = 0

    private var executorObjInstanceChexian: ExecutorObjInstance? = null

    /**
     * 根据类型显示顶部的信息卡片
     */
    private fun showChexianInfoView() {
        // Does nothing when chexianInfo is null, so the card keeps whatever state and click
        // listeners it had before.
        chexianInfo?.let { info ->
            if (findViewById<TextViewApp>(R.id.fengxian_zhixiao_text).isSelected) {
                // 6秒后自动隐藏
                executorObjInstanceChexian?.delayInvoke(mContext, 6000L, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        hideChexianInfoView()
                    }
                })
            }
            // This is the corner radius, in pixels, for the rounded thumbnail.
            val dp2px = AppUtil.dp2px(6f)
            findViewById<FrameLayout>(R.id.root_layout_chexian_info).visibility = View.VISIBLE
            // This placeholder tag is only sent for chexianType values that have no branch below.
            var tipStr = "[信息]"
            // The chexianType value picks which fields of info fill the card; each branch fills
            // the image, the content text and the tag that is sent with the message.
            when (chexianType) {
                0 -> {
                    // A non-empty url has a thumbnail suffix added from getOssVodThumb();
                    // otherwise the product intro photo is used, then the price list photo.
                    val photo = if (info.url.isNullOrEmpty()) {
                        if (info.productIntroPhoto.isNullOrEmpty()) info.priceListPhoto else info.productIntroPhoto
                    } else {
                        info.url + getOssVodThumb()
                    }
                    // Only the first entry of the list is shown; an empty list hides both the
                    // image and its frame.
                    val photoList = AppUtil.getPhotoRealList(photo)
                    if (photoList.isEmpty()) {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                    }
                    var kindStr = ""
                    // The item names are joined with commas, and a null name adds an empty slot.
                    info.canInsuranceItemsList.forEach {
                        kindStr = if (kindStr.isEmpty()) {
                            it.name ?: ""
                        } else {
                            kindStr + ',' + (it.name ?: "")
                        }
                    }
                    // When there are no item names the content starts directly with info.content,
                    // so it has no leading blank line.
                    val content = if (kindStr.isEmpty()) {
                        info.content ?: ""
                    } else {
                        kindStr + '\n' + (info.content ?: "")
                    }
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text = content
                    tipStr = "[购买车险]"
                }
                1 -> {
                    val photo = if (info.url.isNullOrEmpty()) {
                        if (info.productIntroPhoto.isNullOrEmpty()) info.priceListPhoto else info.productIntroPhoto
                    } else {
                        info.url + getOssVodThumb()
                    }
                    val photoList = AppUtil.getPhotoRealList(photo)
                    if (photoList.isEmpty()) {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                    }
                    val insuranceName = info.insuranceName ?: ""
                    val content = if (insuranceName.isEmpty()) {
                        info.productName ?: ""
                    } else {
                        insuranceName + '\n' + (info.productName ?: "")
                    }
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text = content
                    tipStr = "[其他保险]"
                }
                // The car photo is taken from the first non-empty atlas, in the order factory
                // configuration, appearance, engine licence, central control, then flaw.
                2 -> {
                    val photo = if (info.url.isNullOrEmpty()) {
                        when {
                            !info.vehicleFactoryConfigurationAtlas.isNullOrEmpty() -> info.vehicleFactoryConfigurationAtlas
                            !info.vehicleAppearanceAtlas.isNullOrEmpty() -> info.vehicleAppearanceAtlas
                            !info.vehicleEngineLicense.isNullOrEmpty() -> info.vehicleEngineLicense
                            !info.vehicleCentralControlAtlas.isNullOrEmpty() -> info.vehicleCentralControlAtlas
                            !info.vehicleFlawAtlas.isNullOrEmpty() -> info.vehicleFlawAtlas
                            else -> ""
                        }
                    } else {
                        info.url + getOssVodThumb()
                    }
                    val photoList = AppUtil.getPhotoRealList(photo)
                    if (photoList.isEmpty()) {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                    }
                    // Only the info.type values 0, 1 and 2 get a tag; any other value hides the
                    // tag view.
                    val typeStr = when (info.type) {
                        0 -> "二手车"
                        1 -> "新车"
                        2 -> "租车"
                        else -> ""
                    }
                    findViewById<TextViewApp>(R.id.type_tip_text_chexian_info).text = typeStr
                    findViewById<TextViewApp>(R.id.type_tip_text_chexian_info).visibility =
                        if (typeStr.isEmpty()) View.GONE else View.VISIBLE
                    // The photo frame also holds the type tag, so it is shown again when a tag is
                    // present even if there is no photo.
                    if (findViewById<TextViewApp>(R.id.type_tip_text_chexian_info).visibility == View.VISIBLE) {
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                    }
                    val makeModel = info.makeModelVehicle ?: ""
                    val titleStr = if (makeModel.isEmpty()) {
                        // For type 2 the price is per day; otherwise it is in units of ten
                        // thousand yuan.
                        if (info.type == 2) {
                            "${AppUtil.formatPrice(info.price)}元/天"
                        } else {
                            "${AppUtil.formatPrice(info.price)}万元"
                        }
                    } else {
                        if (info.type == 2) {
                            "$makeModel  ${AppUtil.formatPrice(info.price)}元/天"
                        } else {
                            "$makeModel  ${AppUtil.formatPrice(info.price)}万元"
                        }
                    }
                    val content: String
                    // New cars (type 1) show gearbox and emissions; every other type shows the
                    // licensing time and displayed mileage.
                    if (info.type == 1) {
                        val gearStr = if (titleStr.isEmpty()) {
                            "变速箱：${info.transmissionCase ?: ""}"
                        } else {
                            "$titleStr\n变速箱：${info.transmissionCase ?: ""}"
                        }
                        content = if (gearStr.isNotEmpty()) {
                            "$gearStr\n排放量：${info.emissions ?: ""}"
                        } else {
                            "排放量：${info.emissions ?: ""}"
                        }
                    } else {
                        val timeStr = if (titleStr.isEmpty()) {
                            "上牌时间：" + AppUtil.getTimeStr(info.licensingTime)
                        } else {
                            titleStr + "\n上牌时间：" + AppUtil.getTimeStr(info.licensingTime)
                        }
                        content = if (timeStr.isNotEmpty()) {
                            "$timeStr\n表显里程：${info.displayMileage}公里"
                        } else {
                            "表显里程：${info.displayMileage}公里"
                        }
                    }
                    // 价格部分高亮
                    val priceStr = if (info.type == 2) {
                        "${AppUtil.formatPrice(info.price)}元/天"
                    } else {
                        "${AppUtil.formatPrice(info.price)}万元"
                    }
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text =
                        AppUtil.putStrSearch(mContext, priceStr, content, R.color.orange_f9653e)
                    tipStr = "[买车租车]"
                }
                // The job posting branch always hides the photo and its frame.
                3 -> {
                    findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    // 一万及以上按万显示，否则按千显示
                    val minDivide = if (info.salaryMin.toDouble() >= 10000) 10000 else 1000
                    val minUnit = if (info.salaryMin.toDouble() >= 10000) "万" else "千"
                    val minStr = AppUtil.formatPrice(info.salaryMin.toDouble() / minDivide) + minUnit
                    val maxDivide = if (info.salaryMax.toDouble() >= 10000) 10000 else 1000
                    val maxUnit = if (info.salaryMax.toDouble() >= 10000) "万" else "千"
                    val maxStr = AppUtil.formatPrice(info.salaryMax.toDouble() / maxDivide) + maxUnit
                    val salaryStr: String
                    val salarySearch: String
                    // A salaryMax of "-1" means there is no upper bound, so only the minimum is
                    // shown with "以上" and maxStr is computed but unused.
                    if (info.salaryMax == "-1") {
                        salaryStr = "月薪${minStr}以上"
                        salarySearch = "月薪${minStr}以上"
                    } else {
                        salaryStr = "月薪$minStr - $maxStr"
                        salarySearch = "月薪$minStr - $maxStr"
                    }
                    val content = if (salaryStr.isEmpty()) {
                        info.intro ?: ""
                    } else {
                        salaryStr + '\n' + (info.intro ?: "")
                    }
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text =
                        AppUtil.putStrSearch(mContext, salarySearch, content, R.color.orange_f9653e)
                    tipStr = "[司机求职]"
                }
                4 -> {
                    val photo = if (info.url.isNullOrEmpty()) {
                        if (!info.peopleCarsAtlas.isNullOrEmpty()) info.peopleCarsAtlas else ""
                    } else {
                        info.url + getOssVodThumb()
                    }
                    val photoList = AppUtil.getPhotoRealList(photo)
                    if (photoList.isEmpty()) {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                    }
                    findViewById<TextViewApp>(R.id.type_tip_text_chexian_info).text =
                        if (info.vehicleAgency != 0) "整车" else if (info.isAlongWayNode != 0) "顺风车" else ""
                    findViewById<TextViewApp>(R.id.type_tip_text_chexian_info).visibility =
                        if (!findViewById<TextViewApp>(R.id.type_tip_text_chexian_info).text.isNullOrEmpty()) View.VISIBLE else View.GONE
                    if (findViewById<TextViewApp>(R.id.type_tip_text_chexian_info).visibility == View.VISIBLE) {
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                    }
                    var routeStr = ""
                    // Each stop on the route is shown on its own line as area followed by address,
                    // and a null part is left blank.
                    val tujingList = getTujingInfoFromJson(info.alongWayNodeJson)
                    if (!tujingList.isNullOrEmpty()) {
                        var nodeStr = ""
                        for (node in tujingList) {
                            nodeStr = if (nodeStr.isEmpty()) {
                                "${node.area ?: ""}${node.address ?: ""}"
                            } else {
                                "$nodeStr\n${node.area ?: ""}${node.address ?: ""}"
                            }
                        }
                        routeStr = "途经：$nodeStr"
                    }
                    val content = if (routeStr.isEmpty()) {
                        info.businessIntro ?: ""
                    } else {
                        // When a route is present, a null businessIntro appears as the text
                        // "null".
                        routeStr + "\n业务：" + info.businessIntro
                    }
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text = content
                    tipStr = "[我要雇车]"
                }
                5 -> {
                    val photo = if (info.url.isNullOrEmpty()) {
                        if (!info.businessIntroAtlas.isNullOrEmpty()) {
                            info.businessIntroAtlas
                        } else if (!info.priceListPhoto.isNullOrEmpty()) {
                            info.priceListPhoto
                        } else {
                            ""
                        }
                    } else {
                        info.url + getOssVodThumb()
                    }
                    val photoList = AppUtil.getPhotoRealList(photo)
                    if (photoList.isEmpty()) {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                    }
                    val businessName = info.businessName ?: ""
                    val content = if (businessName.isEmpty()) {
                        info.businessIntro ?: ""
                    } else {
                        // businessIntro is not null-guarded here, so a null value prints as "null"
                        // after the name.
                        businessName + "\n" + info.businessIntro
                    }
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text = content
                    tipStr = "[车管业务]"
                }
                6 -> {
                    val photo = if (info.url.isNullOrEmpty()) {
                        if (!info.enterpriseIntroAtlas.isNullOrEmpty()) info.enterpriseIntroAtlas else ""
                    } else {
                        info.url + getOssVodThumb()
                    }
                    val photoList = AppUtil.getPhotoRealList(photo)
                    if (photoList.isEmpty()) {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                    }
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text = info.businessIntro ?: ""
                    tipStr = "[维修救援]"
                }
                7 -> {
                    val photo = if (info.url.isNullOrEmpty()) {
                        if (!info.evidencePhoto.isNullOrEmpty()) info.evidencePhoto else ""
                    } else {
                        info.url + getOssVodThumb()
                    }
                    val photoList = AppUtil.getPhotoRealList(photo)
                    if (photoList.isEmpty()) {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                    }
                    // nameStr always contains the label, so it is never empty and the name,
                    // enterprise and reason lines always appear; a null field prints as "null".
                    val nameStr = "姓名：" + info.name
                    val enterpriseStr = if (nameStr.isEmpty()) {
                        "企业：" + info.enterpriseName
                    } else {
                        nameStr + "\n企业：" + info.enterpriseName
                    }
                    val content = if (enterpriseStr.isEmpty()) {
                        "原因：" + info.reason
                    } else {
                        enterpriseStr + "\n原因：" + info.reason
                    }
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text = content
                    tipStr = "[失信人员]"
                }
                8 -> {
                    // For goods, the image comes from the first spec entry and not from info.url;
                    // with no specs the image views keep their previous visibility.
                    if (info.isGoodInfo) {
                        var selectInfo: GuigeInfo? = null
                        if (info.guigeList.isNotEmpty()) {
                            selectInfo = info.guigeList[0]
                            val photoList = AppUtil.getPhotoRealList(selectInfo?.url)
                            if (photoList.isEmpty()) {
                                findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                                findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                            } else {
                                findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                                findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                            }
                        }
                        var content = info.content ?: ""
                        // For info.type 5 only the content text is shown, without the minimum
                        // order or the price.
                        if (info.type != 5) {
                            content = if (content.isEmpty()) {
                                "起订量：${info.batchNum}${info.batchUnit}起订"
                            } else {
                                "$content\n起订量：${info.batchNum}${info.batchUnit}起订"
                            }
                            if (selectInfo != null) {
                                val price = if (selectInfo.price.isNullOrEmpty()) {
                                    "0"
                                } else {
                                    AppUtil.formatPrice(selectInfo.price.toDouble())
                                }
                                content = "$content\n${selectInfo.spec}：${price}元/${selectInfo.unit}"
                            }
                        }
                        findViewById<TextViewApp>(R.id.content_text_chexian_info).text = content
                    } else {
                        val photo = if (info.url.isNullOrEmpty()) {
                            if (!info.photo.isNullOrEmpty()) info.photo else ""
                        } else {
                            info.url + getOssVodThumb()
                        }
                        val photoList = AppUtil.getPhotoRealList(photo)
                        if (photoList.isEmpty()) {
                            findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                            findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                        } else {
                            findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                            findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                        }
                        findViewById<TextViewApp>(R.id.content_text_chexian_info).text = info.content ?: ""
                    }
                    // Types outside 0 to 5 fall back to the same tag as 0 and 1.
                    tipStr = when (info.type) {
                        0, 1 -> "[美食购物]"
                        2 -> "[酒店民宿]"
                        3 -> "[便民信息]"
                        4 -> "[房屋地产]"
                        5 -> "[日常随拍]"
                        else -> "[美食购物]"
                    }
                }
                // The image uses the driving licence front first, then the driving licence, then
                // the insured certificate.
                13 -> {
                    val photo = if (info.drivingFront.isNullOrEmpty()) {
                        if (info.drivingLicense.isNullOrEmpty()) info.insuredCertificate else info.drivingLicense
                    } else {
                        info.drivingFront
                    }
                    val photoList = AppUtil.getPhotoRealList(photo)
                    if (photoList.isEmpty()) {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                    }
                    var userStr = ""
                    // userStr always starts empty, so the plate line is always first and the
                    // insured line always comes after it.
                    userStr = if (userStr.isEmpty()) {
                        "车牌号：${info.carId ?: ""}"
                    } else {
                        "$userStr\n车牌号：${info.carId ?: ""}"
                    }
                    userStr = if (userStr.isEmpty()) {
                        "被保险人：${info.insuredUser ?: ""}"
                    } else {
                        "$userStr\n被保险人：${info.insuredUser ?: ""}"
                    }
                    // This condition always holds, so there is always a newline before the insured
                    // items, even when there are none.
                    if (userStr.isNotEmpty()) {
                        userStr += "\n"
                    }
                    var kindStr = ""
                    info.canInsuranceItemsList.forEach {
                        kindStr = if (kindStr.isEmpty()) {
                            it.name ?: ""
                        } else {
                            kindStr + ',' + (it.name ?: "")
                        }
                    }
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text = userStr + kindStr
                    tipStr = "[购买车险]"
                }
                else -> {
                }
            }
            // Listeners are set again each time the card is shown, replacing the earlier ones, so
            // each click captures the current info and tipStr.
            findViewById<ImageView>(R.id.close_img_chexian_info).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                hideChexianInfoView()
                // Destroying the executor cancels the pending auto-hide; after this delayInvoke is
                // still called on the same instance.
                executorObjInstanceChexian?.destroy()
            }
            findViewById<TextViewApp>(R.id.zixun_text_chexian_info).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // The tipStr sent is the one set by the branch above, and the card stays open
                // after sending unless auto-hide mode is on.
                requestSendChexianInfo(info, chexianType, tipStr)
                if (findViewById<TextViewApp>(R.id.fengxian_zhixiao_text).isSelected) {
                    hideChexianInfoView()
                    executorObjInstanceChexian?.destroy()
                }
            }
        }
    }

}
