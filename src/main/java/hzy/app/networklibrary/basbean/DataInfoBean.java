package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * Generic record (a post, a quote, a comment...) that most list and detail endpoints answer with.
 */
public class DataInfoBean extends BaseDataBean {

    /**
     * isPraise, isCollect and isCare are 0/1 ints; an unset int reads 0, so a bean built locally
     * starts unpraised, uncollected and not followed.
     */
    private int isPraise;//是否点赞 0否1是
    /**
     * Counts here are Strings and null when not sent; parse before adding one for a like, and
     * handle null or non-numeric text, on which Integer.parseInt throws.
     */
    private String praiseNum;//点赞数
    private int isCollect;//是否收藏 0否1是
    private String collectNum;//收藏数
    private int isCare;//是否关注 0否1是
    private PersonInfoBean userInfo;//发布人

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    /** Created empty when the server sent none, like PersonInfoBean's nested beans. */
    public PersonInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new PersonInfoBean();
        }
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    // Fields of the posts' list rows (fabu lists).
    private int id;
    /**
     * id reads 0 on a bean that was not filled from the server.
     */
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    /**
     * isPush and isPrivate are ints that read 0 when not sent, the same as a sent 0.
     */
    private int isPush;
    public int getIsPush() { return isPush; }
    public void setIsPush(int isPush) { this.isPush = isPush; }
    private int isPrivate;
    public int getIsPrivate() { return isPrivate; }
    public void setIsPrivate(int isPrivate) { this.isPrivate = isPrivate; }
    /**
     * type and status read 0 when not sent, the same as a sent 0.
     */
    private int type;
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    /**
     * viewNum and offerNum are ints, unlike the String counts such as praiseNum, so they can be
     * incremented without parsing.
     */
    private int viewNum;
    public int getViewNum() { return viewNum; }
    public void setViewNum(int viewNum) { this.viewNum = viewNum; }
    private int offerNum;
    public int getOfferNum() { return offerNum; }
    public void setOfferNum(int offerNum) { this.offerNum = offerNum; }
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    private int vehicleAgency;
    public int getVehicleAgency() { return vehicleAgency; }
    public void setVehicleAgency(int vehicleAgency) { this.vehicleAgency = vehicleAgency; }
    private int isAlongWayNode;
    public int getIsAlongWayNode() { return isAlongWayNode; }
    public void setIsAlongWayNode(int isAlongWayNode) { this.isAlongWayNode = isAlongWayNode; }
    /**
     * A long: this value does not fit in an int, which overflows past 2147483647, so keep it as a
     * long when copying it.
     */
    private long createTime;
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    /**
     * distance, price and the rebate and fee doubles read 0.0 when not sent, so a missing value
     * and a real zero look the same.
     */
    private double distance;
    public double getDistance() { return distance; }
    public void setDistance(double distance) { this.distance = distance; }
    /**
     * A double, so arithmetic on prices shows binary rounding (0.1 + 0.2 gives
     * 0.30000000000000004); round or format before display.
     */
    private double price;
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    private double monthPrice;
    public double getMonthPrice() { return monthPrice; }
    public void setMonthPrice(double monthPrice) { this.monthPrice = monthPrice; }
    private double systemDiscount;
    public double getSystemDiscount() { return systemDiscount; }
    public void setSystemDiscount(double systemDiscount) { this.systemDiscount = systemDiscount; }
    private double commerciaNetRebate;
    public double getCommerciaNetRebate() { return commerciaNetRebate; }
    public void setCommerciaNetRebate(double commerciaNetRebate) { this.commerciaNetRebate = commerciaNetRebate; }
    private double commercialFeeIncrease;
    public double getCommercialFeeIncrease() { return commercialFeeIncrease; }
    public void setCommercialFeeIncrease(double commercialFeeIncrease) { this.commercialFeeIncrease = commercialFeeIncrease; }
    private double jiaoqiangNetRebate;
    public double getJiaoqiangNetRebate() { return jiaoqiangNetRebate; }
    public void setJiaoqiangNetRebate(double jiaoqiangNetRebate) { this.jiaoqiangNetRebate = jiaoqiangNetRebate; }
    private double truckVehicleTaxRebate;
    public double getTruckVehicleTaxRebate() { return truckVehicleTaxRebate; }
    public void setTruckVehicleTaxRebate(double truckVehicleTaxRebate) { this.truckVehicleTaxRebate = truckVehicleTaxRebate; }
    private double vehicleTaxRebate;
    public double getVehicleTaxRebate() { return vehicleTaxRebate; }
    public void setVehicleTaxRebate(double vehicleTaxRebate) { this.vehicleTaxRebate = vehicleTaxRebate; }
    /**
     * A String count like praiseNum; null when not sent.
     */
    private String commentNum;
    public String getCommentNum() { return commentNum; }
    public void setCommentNum(String commentNum) { this.commentNum = commentNum; }
    private String url;
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    private String photo;
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    private String licensePlateNumber;
    public String getLicensePlateNumber() { return licensePlateNumber; }
    public void setLicensePlateNumber(String licensePlateNumber) { this.licensePlateNumber = licensePlateNumber; }
    private String businessName;
    public String getBusinessName() { return businessName; }
    public void setBusinessName(String businessName) { this.businessName = businessName; }
    private String businessIntro;
    public String getBusinessIntro() { return businessIntro; }
    public void setBusinessIntro(String businessIntro) { this.businessIntro = businessIntro; }
    private String chargingStandard;
    public String getChargingStandard() { return chargingStandard; }
    public void setChargingStandard(String chargingStandard) { this.chargingStandard = chargingStandard; }
    private String productName;
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    private String productIntro;
    public String getProductIntro() { return productIntro; }
    public void setProductIntro(String productIntro) { this.productIntro = productIntro; }
    private String detailedTerms;
    public String getDetailedTerms() { return detailedTerms; }
    public void setDetailedTerms(String detailedTerms) { this.detailedTerms = detailedTerms; }
    private String insuranceCompanyName;
    public String getInsuranceCompanyName() { return insuranceCompanyName; }
    public void setInsuranceCompanyName(String insuranceCompanyName) { this.insuranceCompanyName = insuranceCompanyName; }
    private String productFeatures;
    public String getProductFeatures() { return productFeatures; }
    public void setProductFeatures(String productFeatures) { this.productFeatures = productFeatures; }
    private String securityPlan;
    public String getSecurityPlan() { return securityPlan; }
    public void setSecurityPlan(String securityPlan) { this.securityPlan = securityPlan; }
    private String specificPlan;
    public String getSpecificPlan() { return specificPlan; }
    public void setSpecificPlan(String specificPlan) { this.specificPlan = specificPlan; }
    private String billingRequirements;
    public String getBillingRequirements() { return billingRequirements; }
    public void setBillingRequirements(String billingRequirements) { this.billingRequirements = billingRequirements; }
    private String address;
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    private String localCity;
    public String getLocalCity() { return localCity; }
    public void setLocalCity(String localCity) { this.localCity = localCity; }
    private String intro;
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    /**
     * Each Atlas field is a single String and is null when not sent.
     */
    private String vehicleFactoryConfigurationAtlas;
    public String getVehicleFactoryConfigurationAtlas() { return vehicleFactoryConfigurationAtlas; }
    public void setVehicleFactoryConfigurationAtlas(String vehicleFactoryConfigurationAtlas) { this.vehicleFactoryConfigurationAtlas = vehicleFactoryConfigurationAtlas; }
    private String vehicleAppearanceAtlas;
    public String getVehicleAppearanceAtlas() { return vehicleAppearanceAtlas; }
    public void setVehicleAppearanceAtlas(String vehicleAppearanceAtlas) { this.vehicleAppearanceAtlas = vehicleAppearanceAtlas; }
    private String vehicleEngineLicense;
    public String getVehicleEngineLicense() { return vehicleEngineLicense; }
    public void setVehicleEngineLicense(String vehicleEngineLicense) { this.vehicleEngineLicense = vehicleEngineLicense; }
    private String vehicleCentralControlAtlas;
    public String getVehicleCentralControlAtlas() { return vehicleCentralControlAtlas; }
    public void setVehicleCentralControlAtlas(String vehicleCentralControlAtlas) { this.vehicleCentralControlAtlas = vehicleCentralControlAtlas; }
    private String vehicleFlawAtlas;
    public String getVehicleFlawAtlas() { return vehicleFlawAtlas; }
    public void setVehicleFlawAtlas(String vehicleFlawAtlas) { this.vehicleFlawAtlas = vehicleFlawAtlas; }
    private String makeModelVehicle;
    public String getMakeModelVehicle() { return makeModelVehicle; }
    public void setMakeModelVehicle(String makeModelVehicle) { this.makeModelVehicle = makeModelVehicle; }
    private String transmissionCase;
    public String getTransmissionCase() { return transmissionCase; }
    public void setTransmissionCase(String transmissionCase) { this.transmissionCase = transmissionCase; }
    private String emissions;
    public String getEmissions() { return emissions; }
    public void setEmissions(String emissions) { this.emissions = emissions; }
    private String displayMileage;
    public String getDisplayMileage() { return displayMileage; }
    public void setDisplayMileage(String displayMileage) { this.displayMileage = displayMileage; }
    private String licensingTime;
    public String getLicensingTime() { return licensingTime; }
    public void setLicensingTime(String licensingTime) { this.licensingTime = licensingTime; }
    /**
     * salaryMin and salaryMax are Strings; compare them as numbers, because as text "9" sorts
     * after "10".
     */
    private String salaryMin;
    public String getSalaryMin() { return salaryMin; }
    public void setSalaryMin(String salaryMin) { this.salaryMin = salaryMin; }
    private String salaryMax;
    public String getSalaryMax() { return salaryMax; }
    public void setSalaryMax(String salaryMax) { this.salaryMax = salaryMax; }
    private String batchUnit;
    public String getBatchUnit() { return batchUnit; }
    public void setBatchUnit(String batchUnit) { this.batchUnit = batchUnit; }
    private String batchNum;
    public String getBatchNum() { return batchNum; }
    public void setBatchNum(String batchNum) { this.batchNum = batchNum; }
    private String items;
    public String getItems() { return items; }
    public void setItems(String items) { this.items = items; }
    private String content;
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    private String insuranceName;
    public String getInsuranceName() { return insuranceName; }
    public void setInsuranceName(String insuranceName) { this.insuranceName = insuranceName; }
    private String carId;
    public String getCarId() { return carId; }
    public void setCarId(String carId) { this.carId = carId; }
    private String insuredUser;
    public String getInsuredUser() { return insuredUser; }
    public void setInsuredUser(String insuredUser) { this.insuredUser = insuredUser; }
    private String insured;
    public String getInsured() { return insured; }
    public void setInsured(String insured) { this.insured = insured; }
    private String evidencePhoto;
    public String getEvidencePhoto() { return evidencePhoto; }
    public void setEvidencePhoto(String evidencePhoto) { this.evidencePhoto = evidencePhoto; }
    private String name;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    private String enterpriseName;
    public String getEnterpriseName() { return enterpriseName; }
    public void setEnterpriseName(String enterpriseName) { this.enterpriseName = enterpriseName; }
    private String reason;
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    private String enterpriseIntroAtlas;
    public String getEnterpriseIntroAtlas() { return enterpriseIntroAtlas; }
    public void setEnterpriseIntroAtlas(String enterpriseIntroAtlas) { this.enterpriseIntroAtlas = enterpriseIntroAtlas; }
    private String peopleCarsAtlas;
    public String getPeopleCarsAtlas() { return peopleCarsAtlas; }
    public void setPeopleCarsAtlas(String peopleCarsAtlas) { this.peopleCarsAtlas = peopleCarsAtlas; }
    /**
     * Kept as raw text; this bean does not parse it, and isAlongWayNode is a separate int.
     */
    private String alongWayNodeJson;
    public String getAlongWayNodeJson() { return alongWayNodeJson; }
    public void setAlongWayNodeJson(String alongWayNodeJson) { this.alongWayNodeJson = alongWayNodeJson; }
    private boolean isPlayVideo;//正在播放（列表里的视频，只在本地用）
    public boolean isPlayVideo() { return isPlayVideo; }
    public void setPlayVideo(boolean playVideo) { this.isPlayVideo = playVideo; }
    private java.util.ArrayList<KindInfoBean> canInsuranceItemsList;
    /**
     * On first call the list getters create and store an empty list when none was set, so a read
     * never gives null, callers may add to it, and later calls return the same list.
     */
    public java.util.ArrayList<KindInfoBean> getCanInsuranceItemsList() { if (canInsuranceItemsList == null) canInsuranceItemsList = new java.util.ArrayList<>(); return canInsuranceItemsList; }
    public void setCanInsuranceItemsList(java.util.ArrayList<KindInfoBean> canInsuranceItemsList) { this.canInsuranceItemsList = canInsuranceItemsList; }
    private java.util.ArrayList<KindInfoBean> vehicleTypeList;
    public java.util.ArrayList<KindInfoBean> getVehicleTypeList() { if (vehicleTypeList == null) vehicleTypeList = new java.util.ArrayList<>(); return vehicleTypeList; }
    public void setVehicleTypeList(java.util.ArrayList<KindInfoBean> vehicleTypeList) { this.vehicleTypeList = vehicleTypeList; }
    private java.util.ArrayList<PersonInfoBean> supplyDemandList;
    public java.util.ArrayList<PersonInfoBean> getSupplyDemandList() { if (supplyDemandList == null) supplyDemandList = new java.util.ArrayList<>(); return supplyDemandList; }
    public void setSupplyDemandList(java.util.ArrayList<PersonInfoBean> supplyDemandList) { this.supplyDemandList = supplyDemandList; }
    // Fields of the detail (info) screens of main/.
    private String channelName;
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    private String channelPhone;
    public String getChannelPhone() { return channelPhone; }
    public void setChannelPhone(String channelPhone) { this.channelPhone = channelPhone; }
    private String channelPhoto;
    public String getChannelPhoto() { return channelPhoto; }
    public void setChannelPhoto(String channelPhoto) { this.channelPhoto = channelPhoto; }
    private String priceListPhoto;
    public String getPriceListPhoto() { return priceListPhoto; }
    public void setPriceListPhoto(String priceListPhoto) { this.priceListPhoto = priceListPhoto; }
    private String productIntroPhoto;
    public String getProductIntroPhoto() { return productIntroPhoto; }
    public void setProductIntroPhoto(String productIntroPhoto) { this.productIntroPhoto = productIntroPhoto; }
    private String drivingFront;
    public String getDrivingFront() { return drivingFront; }
    public void setDrivingFront(String drivingFront) { this.drivingFront = drivingFront; }
    private String drivingBack;
    public String getDrivingBack() { return drivingBack; }
    public void setDrivingBack(String drivingBack) { this.drivingBack = drivingBack; }
    private String transactionScreenshot;
    public String getTransactionScreenshot() { return transactionScreenshot; }
    public void setTransactionScreenshot(String transactionScreenshot) { this.transactionScreenshot = transactionScreenshot; }
    /**
     * startDate is kept as text, while startTime and createTime are longs.
     */
    private String startDate;
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    private String policyBackups;
    public String getPolicyBackups() { return policyBackups; }
    public void setPolicyBackups(String policyBackups) { this.policyBackups = policyBackups; }
    private String payQrcode;
    public String getPayQrcode() { return payQrcode; }
    public void setPayQrcode(String payQrcode) { this.payQrcode = payQrcode; }
    private String memorandum;
    public String getMemorandum() { return memorandum; }
    public void setMemorandum(String memorandum) { this.memorandum = memorandum; }
    private String drivingLicense;
    public String getDrivingLicense() { return drivingLicense; }
    public void setDrivingLicense(String drivingLicense) { this.drivingLicense = drivingLicense; }
    private String description;
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    private String vehicleInspectionPhoto;
    public String getVehicleInspectionPhoto() { return vehicleInspectionPhoto; }
    public void setVehicleInspectionPhoto(String vehicleInspectionPhoto) { this.vehicleInspectionPhoto = vehicleInspectionPhoto; }
    private String title;
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    private String tagMsg;
    public String getTagMsg() { return tagMsg; }
    public void setTagMsg(String tagMsg) { this.tagMsg = tagMsg; }
    private String tagDescription;
    public String getTagDescription() { return tagDescription; }
    public void setTagDescription(String tagDescription) { this.tagDescription = tagDescription; }
    /**
     * tag is a String here, unlike the int tag of AddressListBean.
     */
    private String tag;
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    private String otherCertificate;
    public String getOtherCertificate() { return otherCertificate; }
    public void setOtherCertificate(String otherCertificate) { this.otherCertificate = otherCertificate; }
    private String insuredPhone;
    public String getInsuredPhone() { return insuredPhone; }
    public void setInsuredPhone(String insuredPhone) { this.insuredPhone = insuredPhone; }
    private String insuredCertificate;
    public String getInsuredCertificate() { return insuredCertificate; }
    public void setInsuredCertificate(String insuredCertificate) { this.insuredCertificate = insuredCertificate; }
    private String insureCertificate;
    public String getInsureCertificate() { return insureCertificate; }
    public void setInsureCertificate(String insureCertificate) { this.insureCertificate = insureCertificate; }
    private String certificateInformation;
    public String getCertificateInformation() { return certificateInformation; }
    public void setCertificateInformation(String certificateInformation) { this.certificateInformation = certificateInformation; }
    private String cardFront;
    public String getCardFront() { return cardFront; }
    public void setCardFront(String cardFront) { this.cardFront = cardFront; }
    private String cardBack;
    public String getCardBack() { return cardBack; }
    public void setCardBack(String cardBack) { this.cardBack = cardBack; }
    private String carCertificate;
    public String getCarCertificate() { return carCertificate; }
    public void setCarCertificate(String carCertificate) { this.carCertificate = carCertificate; }
    /**
     * volume and tonnage are numeric text; parse them before any sum or comparison.
     */
    private String volume;
    public String getVolume() { return volume; }
    public void setVolume(String volume) { this.volume = volume; }
    private String tonnage;
    public String getTonnage() { return tonnage; }
    public void setTonnage(String tonnage) { this.tonnage = tonnage; }
    private String startLocalCity;
    public String getStartLocalCity() { return startLocalCity; }
    public void setStartLocalCity(String startLocalCity) { this.startLocalCity = startLocalCity; }
    private String numberPeopleBoard;
    public String getNumberPeopleBoard() { return numberPeopleBoard; }
    public void setNumberPeopleBoard(String numberPeopleBoard) { this.numberPeopleBoard = numberPeopleBoard; }
    private String fuelType;
    public String getFuelType() { return fuelType; }
    public void setFuelType(String fuelType) { this.fuelType = fuelType; }
    private String differentCountries;
    public String getDifferentCountries() { return differentCountries; }
    public void setDifferentCountries(String differentCountries) { this.differentCountries = differentCountries; }
    private String dataInfo;
    public String getDataInfo() { return dataInfo; }
    public void setDataInfo(String dataInfo) { this.dataInfo = dataInfo; }
    /**
     * The due times are Strings, not longs, so they cannot be compared as timestamps without
     * parsing.
     */
    private String compulsoryTrafficInsuranceDueTime;
    public String getCompulsoryTrafficInsuranceDueTime() { return compulsoryTrafficInsuranceDueTime; }
    public void setCompulsoryTrafficInsuranceDueTime(String compulsoryTrafficInsuranceDueTime) { this.compulsoryTrafficInsuranceDueTime = compulsoryTrafficInsuranceDueTime; }
    private String commercialInsuranceDueTime;
    public String getCommercialInsuranceDueTime() { return commercialInsuranceDueTime; }
    public void setCommercialInsuranceDueTime(String commercialInsuranceDueTime) { this.commercialInsuranceDueTime = commercialInsuranceDueTime; }
    private String annualInspectionDueTime;
    public String getAnnualInspectionDueTime() { return annualInspectionDueTime; }
    public void setAnnualInspectionDueTime(String annualInspectionDueTime) { this.annualInspectionDueTime = annualInspectionDueTime; }
    /**
     * ageMin and ageMax are Strings, like salaryMin, with the same ordering trap when compared as
     * text.
     */
    private String ageMin;
    public String getAgeMin() { return ageMin; }
    public void setAgeMin(String ageMin) { this.ageMin = ageMin; }
    private String ageMax;
    public String getAgeMax() { return ageMax; }
    public void setAgeMax(String ageMax) { this.ageMax = ageMax; }
    private String useType;
    public String getUseType() { return useType; }
    public void setUseType(String useType) { this.useType = useType; }
    private String underwriting;
    public String getUnderwriting() { return underwriting; }
    public void setUnderwriting(String underwriting) { this.underwriting = underwriting; }
    private String totalWeight;
    public String getTotalWeight() { return totalWeight; }
    public void setTotalWeight(String totalWeight) { this.totalWeight = totalWeight; }
    private String startAddress;
    public String getStartAddress() { return startAddress; }
    public void setStartAddress(String startAddress) { this.startAddress = startAddress; }
    private String remark;
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    private String phone;
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    private String passengerCapacity;
    public String getPassengerCapacity() { return passengerCapacity; }
    public void setPassengerCapacity(String passengerCapacity) { this.passengerCapacity = passengerCapacity; }
    private String owner;
    public String getOwner() { return owner; }
    public void setOwner(String owner) { this.owner = owner; }
    private String otherSupplement;
    public String getOtherSupplement() { return otherSupplement; }
    public void setOtherSupplement(String otherSupplement) { this.otherSupplement = otherSupplement; }
    private String mainBrand;
    public String getMainBrand() { return mainBrand; }
    public void setMainBrand(String mainBrand) { this.mainBrand = mainBrand; }
    private String invoiceNo;
    public String getInvoiceNo() { return invoiceNo; }
    public void setInvoiceNo(String invoiceNo) { this.invoiceNo = invoiceNo; }
    private String insuranceItems;
    public String getInsuranceItems() { return insuranceItems; }
    public void setInsuranceItems(String insuranceItems) { this.insuranceItems = insuranceItems; }
    private String insuranceBrand;
    public String getInsuranceBrand() { return insuranceBrand; }
    public void setInsuranceBrand(String insuranceBrand) { this.insuranceBrand = insuranceBrand; }
    private String engineNo;
    public String getEngineNo() { return engineNo; }
    public void setEngineNo(String engineNo) { this.engineNo = engineNo; }
    private String endLocalCity;
    public String getEndLocalCity() { return endLocalCity; }
    public void setEndLocalCity(String endLocalCity) { this.endLocalCity = endLocalCity; }
    private String endAddress;
    public String getEndAddress() { return endAddress; }
    public void setEndAddress(String endAddress) { this.endAddress = endAddress; }
    private String customerPhone;
    public String getCustomerPhone() { return customerPhone; }
    public void setCustomerPhone(String customerPhone) { this.customerPhone = customerPhone; }
    private String customerInfo;
    public String getCustomerInfo() { return customerInfo; }
    public void setCustomerInfo(String customerInfo) { this.customerInfo = customerInfo; }
    private String curbWeight;
    public String getCurbWeight() { return curbWeight; }
    public void setCurbWeight(String curbWeight) { this.curbWeight = curbWeight; }
    private String cardNo;
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    private String carType;
    public String getCarType() { return carType; }
    public void setCarType(String carType) { this.carType = carType; }
    private String carNoCode;
    public String getCarNoCode() { return carNoCode; }
    public void setCarNoCode(String carNoCode) { this.carNoCode = carNoCode; }
    private String info;
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    private java.util.ArrayList<KindInfoBean> parentLocationList;
    public java.util.ArrayList<KindInfoBean> getParentLocationList() { if (parentLocationList == null) parentLocationList = new java.util.ArrayList<>(); return parentLocationList; }
    public void setParentLocationList(java.util.ArrayList<KindInfoBean> parentLocationList) { this.parentLocationList = parentLocationList; }
    private java.util.ArrayList<KindInfoBean> locationList;
    public java.util.ArrayList<KindInfoBean> getLocationList() { if (locationList == null) locationList = new java.util.ArrayList<>(); return locationList; }
    public void setLocationList(java.util.ArrayList<KindInfoBean> locationList) { this.locationList = locationList; }
    private java.util.ArrayList<KindInfoBean> parentVehicleTypeList;
    public java.util.ArrayList<KindInfoBean> getParentVehicleTypeList() { if (parentVehicleTypeList == null) parentVehicleTypeList = new java.util.ArrayList<>(); return parentVehicleTypeList; }
    public void setParentVehicleTypeList(java.util.ArrayList<KindInfoBean> parentVehicleTypeList) { this.parentVehicleTypeList = parentVehicleTypeList; }
    private java.util.ArrayList<KindInfoBean> policyStyleList;
    public java.util.ArrayList<KindInfoBean> getPolicyStyleList() { if (policyStyleList == null) policyStyleList = new java.util.ArrayList<>(); return policyStyleList; }
    public void setPolicyStyleList(java.util.ArrayList<KindInfoBean> policyStyleList) { this.policyStyleList = policyStyleList; }
    private java.util.ArrayList<KindInfoBean> canVehicleTypeList;
    public java.util.ArrayList<KindInfoBean> getCanVehicleTypeList() { if (canVehicleTypeList == null) canVehicleTypeList = new java.util.ArrayList<>(); return canVehicleTypeList; }
    public void setCanVehicleTypeList(java.util.ArrayList<KindInfoBean> canVehicleTypeList) { this.canVehicleTypeList = canVehicleTypeList; }
    private java.util.ArrayList<KindInfoBean> applicableAreaList;
    public java.util.ArrayList<KindInfoBean> getApplicableAreaList() { if (applicableAreaList == null) applicableAreaList = new java.util.ArrayList<>(); return applicableAreaList; }
    public void setApplicableAreaList(java.util.ArrayList<KindInfoBean> applicableAreaList) { this.applicableAreaList = applicableAreaList; }
    private java.util.ArrayList<KindInfoBean> insuranceItemsList;
    public java.util.ArrayList<KindInfoBean> getInsuranceItemsList() { if (insuranceItemsList == null) insuranceItemsList = new java.util.ArrayList<>(); return insuranceItemsList; }
    public void setInsuranceItemsList(java.util.ArrayList<KindInfoBean> insuranceItemsList) { this.insuranceItemsList = insuranceItemsList; }
    private java.util.ArrayList<KindInfoBean> lifeInsuranceList;
    public java.util.ArrayList<KindInfoBean> getLifeInsuranceList() { if (lifeInsuranceList == null) lifeInsuranceList = new java.util.ArrayList<>(); return lifeInsuranceList; }
    public void setLifeInsuranceList(java.util.ArrayList<KindInfoBean> lifeInsuranceList) { this.lifeInsuranceList = lifeInsuranceList; }
    private java.util.ArrayList<KindInfoBean> propertyInsuranceList;
    public java.util.ArrayList<KindInfoBean> getPropertyInsuranceList() { if (propertyInsuranceList == null) propertyInsuranceList = new java.util.ArrayList<>(); return propertyInsuranceList; }
    public void setPropertyInsuranceList(java.util.ArrayList<KindInfoBean> propertyInsuranceList) { this.propertyInsuranceList = propertyInsuranceList; }
    private java.util.ArrayList<KindInfoBean> vehicleBusinessList;
    public java.util.ArrayList<KindInfoBean> getVehicleBusinessList() { if (vehicleBusinessList == null) vehicleBusinessList = new java.util.ArrayList<>(); return vehicleBusinessList; }
    public void setVehicleBusinessList(java.util.ArrayList<KindInfoBean> vehicleBusinessList) { this.vehicleBusinessList = vehicleBusinessList; }
    private java.util.ArrayList<KindInfoBean> drivingLicenseBusinessList;
    public java.util.ArrayList<KindInfoBean> getDrivingLicenseBusinessList() { if (drivingLicenseBusinessList == null) drivingLicenseBusinessList = new java.util.ArrayList<>(); return drivingLicenseBusinessList; }
    public void setDrivingLicenseBusinessList(java.util.ArrayList<KindInfoBean> drivingLicenseBusinessList) { this.drivingLicenseBusinessList = drivingLicenseBusinessList; }
    /**
     * fanganList and guigeList hold beans from the hzy.app.networklibrary.bean package and use the
     * same lazy getters.
     */
    private java.util.ArrayList<hzy.app.networklibrary.bean.AddFanganInfo> fanganList;
    public java.util.ArrayList<hzy.app.networklibrary.bean.AddFanganInfo> getFanganList() { if (fanganList == null) fanganList = new java.util.ArrayList<>(); return fanganList; }
    public void setFanganList(java.util.ArrayList<hzy.app.networklibrary.bean.AddFanganInfo> fanganList) { this.fanganList = fanganList; }
    private java.util.ArrayList<hzy.app.networklibrary.bean.GuigeInfo> guigeList;
    public java.util.ArrayList<hzy.app.networklibrary.bean.GuigeInfo> getGuigeList() { if (guigeList == null) guigeList = new java.util.ArrayList<>(); return guigeList; }
    public void setGuigeList(java.util.ArrayList<hzy.app.networklibrary.bean.GuigeInfo> guigeList) { this.guigeList = guigeList; }
    /**
     * A nested DataInfoBean made only on the first get; building it in the field initialiser would
     * create another bean for every new bean without end.
     */
    private DataInfoBean informationInfo;
    public DataInfoBean getInformationInfo() { if (informationInfo == null) informationInfo = new DataInfoBean(); return informationInfo; }
    public void setInformationInfo(DataInfoBean informationInfo) { this.informationInfo = informationInfo; }
    /**
     * getGoodInfo and isGoodInfo both read this one field.
     */
    private boolean goodInfo;
    public boolean getGoodInfo() { return goodInfo; }
    public boolean isGoodInfo() { return goodInfo; }
    private int isXufei;//车险是否为续费 0否1是
    public int getIsXufei() { return isXufei; }
    public void setIsXufei(int isXufei) { this.isXufei = isXufei; }
    public void setGoodInfo(boolean goodInfo) { this.goodInfo = goodInfo; }
    private int tagColor;
    public int getTagColor() { return tagColor; }
    public void setTagColor(int tagColor) { this.tagColor = tagColor; }
    private int objectType;
    public int getObjectType() { return objectType; }
    public void setObjectType(int objectType) { this.objectType = objectType; }
    /**
     * duration is an int that reads 0 when not sent.
     */
    private int duration;
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    /**
     * startTime and firstBoardingTime are longs like createTime, for the same overflow reason.
     */
    private long startTime;
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    private long firstBoardingTime;
    public long getFirstBoardingTime() { return firstBoardingTime; }
    public void setFirstBoardingTime(long firstBoardingTime) { this.firstBoardingTime = firstBoardingTime; }
    private double startLat;
    public double getStartLat() { return startLat; }
    public void setStartLat(double startLat) { this.startLat = startLat; }
    private double startLon;
    public double getStartLon() { return startLon; }
    public void setStartLon(double startLon) { this.startLon = startLon; }
    /**
     * originalPrice, newCarPurchaseTax, rebateRate and additionalFee read 0.0 when not sent, the
     * same as a sent zero.
     */
    private double originalPrice;
    public double getOriginalPrice() { return originalPrice; }
    public void setOriginalPrice(double originalPrice) { this.originalPrice = originalPrice; }
    private double newCarPurchaseTax;
    public double getNewCarPurchaseTax() { return newCarPurchaseTax; }
    public void setNewCarPurchaseTax(double newCarPurchaseTax) { this.newCarPurchaseTax = newCarPurchaseTax; }
    private double rebateRate;
    public double getRebateRate() { return rebateRate; }
    public void setRebateRate(double rebateRate) { this.rebateRate = rebateRate; }
    private double additionalFee;
    public double getAdditionalFee() { return additionalFee; }
    public void setAdditionalFee(double additionalFee) { this.additionalFee = additionalFee; }
    // Fields of the detail (info) screens of main/.
    private String businessIntroAtlas;
    public String getBusinessIntroAtlas() { return businessIntroAtlas; }
    public void setBusinessIntroAtlas(String businessIntroAtlas) { this.businessIntroAtlas = businessIntroAtlas; }
    /**
     * color is a String here, while tagColor is an int.
     */
    private String color;
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }

    // Fields of the fabu publish forms and their drafts (helper fabu1).
    private double lat;
    /**
     * lat and lon read 0.0 when not sent, so a missing place reads as the point 0,0.
     */
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    private double lon;
    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }
    /**
     * A String, unlike the int id; parse it, or compare it as text, before matching it with an int
     * id.
     */
    private String supplyDemandId;
    public String getSupplyDemandId() { return supplyDemandId; }
    public void setSupplyDemandId(String supplyDemandId) { this.supplyDemandId = supplyDemandId; }

    // Fields of the video feed and its comments (helper video).
    private ArrayList<DataInfoBean> atInfo = new ArrayList<>();//@到的用户（每项的userInfo）
    /**
     * These video lists start empty, but their setters store any value, null included, and the
     * getters return it as stored, unlike the lazy list getters above.
     */
    public ArrayList<DataInfoBean> getAtInfo() { return atInfo; }
    public void setAtInfo(ArrayList<DataInfoBean> atInfo) { this.atInfo = atInfo; }
    /**
     * Replies are DataInfoBeans too, so each one carries its own commentList and the reply paging
     * fields.
     */
    private ArrayList<DataInfoBean> commentList = new ArrayList<>();//评论下的回复
    public ArrayList<DataInfoBean> getCommentList() { return commentList; }
    public void setCommentList(ArrayList<DataInfoBean> commentList) { this.commentList = commentList; }
    /**
     * A String count like praiseNum; parse before changing it.
     */
    private String forwardNum;//转发数
    public String getForwardNum() { return forwardNum; }
    public void setForwardNum(String forwardNum) { this.forwardNum = forwardNum; }
    /**
     * Read 0 when not sent. Work out the aspect ratio in floating point and check for 0 first:
     * 1280 / 720 gives 1 in int arithmetic and 1.78 as floats.
     */
    private int imgWidth;//封面宽
    public int getImgWidth() { return imgWidth; }
    public void setImgWidth(int imgWidth) { this.imgWidth = imgWidth; }
    private int imgHeight;//封面高
    public int getImgHeight() { return imgHeight; }
    public void setImgHeight(int imgHeight) { this.imgHeight = imgHeight; }
    /**
     * isHasMore, pageNum and loading are the reply-paging state of one comment, kept on that
     * comment's bean.
     */
    private int isHasMore;//是否还有更多回复 0否1是
    public int getIsHasMore() { return isHasMore; }
    public void setIsHasMore(int isHasMore) { this.isHasMore = isHasMore; }
    private int isTop;//是否置顶 0否1是
    public int getIsTop() { return isTop; }
    public void setIsTop(int isTop) { this.isTop = isTop; }
    private int objectUserId;//被评论对象的发布人
    public int getObjectUserId() { return objectUserId; }
    public void setObjectUserId(int objectUserId) { this.objectUserId = objectUserId; }
    private int pageNum;//回复列表已加载的页码
    public int getPageNum() { return pageNum; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    private int popularizeId;//推广（广告）id，0不是推广
    public int getPopularizeId() { return popularizeId; }
    public void setPopularizeId(int popularizeId) { this.popularizeId = popularizeId; }
    private String popularizeLogo;//推广方头像
    public String getPopularizeLogo() { return popularizeLogo; }
    public void setPopularizeLogo(String popularizeLogo) { this.popularizeLogo = popularizeLogo; }
    private String popularizeName;//推广方名称
    public String getPopularizeName() { return popularizeName; }
    public void setPopularizeName(String popularizeName) { this.popularizeName = popularizeName; }
    private String popularizeUrl;//推广链接
    public String getPopularizeUrl() { return popularizeUrl; }
    public void setPopularizeUrl(String popularizeUrl) { this.popularizeUrl = popularizeUrl; }
    private ArrayList<PersonInfoBean> praiseList = new ArrayList<>();//点赞的人
    public ArrayList<PersonInfoBean> getPraiseList() { return praiseList; }
    public void setPraiseList(ArrayList<PersonInfoBean> praiseList) { this.praiseList = praiseList; }
    private ArrayList<DataInfoBean> topicList = new ArrayList<>();//话题（每项topicId、topicName）
    public ArrayList<DataInfoBean> getTopicList() { return topicList; }
    public void setTopicList(ArrayList<DataInfoBean> topicList) { this.topicList = topicList; }
    private int topicId;//话题id
    public int getTopicId() { return topicId; }
    public void setTopicId(int topicId) { this.topicId = topicId; }
    private String topicName;//话题名
    public String getTopicName() { return topicName; }
    public void setTopicName(String topicName) { this.topicName = topicName; }
    /**
     * userId and getUserInfo() are separate fields; nothing here keeps them the same.
     */
    private int userId;//发布人id
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    private int commentId;//回复所属的评论id
    public int getCommentId() { return commentId; }
    public void setCommentId(int commentId) { this.commentId = commentId; }
    private boolean centerCrop;//封面是否裁剪铺满
    public boolean isCenterCrop() { return centerCrop; }
    public void setCenterCrop(boolean centerCrop) { this.centerCrop = centerCrop; }
    private boolean expand;//文字是否展开
    public boolean isExpand() { return expand; }
    public void setExpand(boolean expand) { this.expand = expand; }
    private boolean loading;//回复是否加载中
    public boolean isLoading() { return loading; }
    public void setLoading(boolean loading) { this.loading = loading; }
    private PersonInfoBean replyUserInfo;//被回复的人
    /**
     * replyUserInfo and receiveInfo follow userInfo: made empty on the first get, so a read never
     * gives null.
     */
    public PersonInfoBean getReplyUserInfo() { if (replyUserInfo == null) replyUserInfo = new PersonInfoBean(); return replyUserInfo; }
    public void setReplyUserInfo(PersonInfoBean replyUserInfo) { this.replyUserInfo = replyUserInfo; }
    private PersonInfoBean receiveInfo;//推广记录：被邀请人
    public PersonInfoBean getReceiveInfo() { if (receiveInfo == null) receiveInfo = new PersonInfoBean(); return receiveInfo; }
    public void setReceiveInfo(PersonInfoBean receiveInfo) { this.receiveInfo = receiveInfo; }
    private double money;//推广记录：奖励金额
    public double getMoney() { return money; }
    public void setMoney(double money) { this.money = money; }
    private boolean isSelectBase;//列表里选中（本地）
    public boolean isSelectBase() { return isSelectBase; }
    public void setSelectBase(boolean selectBase) { this.isSelectBase = selectBase; }
    private double totalMoney;//推广记录：被邀请人支付的会员费
    public double getTotalMoney() { return totalMoney; }
    public void setTotalMoney(double totalMoney) { this.totalMoney = totalMoney; }
    /**
     * A percentage, so 10 means 10%; divide by 100 before using it as a factor.
     */
    private double inviteRatioDouble;//推广记录：奖励比例（百分数）
    public double getInviteRatioDouble() { return inviteRatioDouble; }
    public void setInviteRatioDouble(double inviteRatioDouble) { this.inviteRatioDouble = inviteRatioDouble; }
}
