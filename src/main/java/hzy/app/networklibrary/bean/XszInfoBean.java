/*
 * Holds a flat set of string fields describing a vehicle record, plus three fields of its own type
 * named data, face and back, so one instance can wrap others of the same shape. There is no logic:
 * every setter stores the given reference and every getter returns it unchanged, so any field
 * never set stays null.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

public class XszInfoBean extends BaseDataBean {

    /**
     * Nested instance of this same class. A reader holding an outer object has to go through
     * getData() before reaching the string fields, and must handle it being null when nothing was
     * set.
     */
    private XszInfoBean data;
    /**
     * face and back are two more nested instances of this class. Nothing copies or merges values
     * between them, so a field may be filled on one and null on the other.
     */
    private XszInfoBean back;
    private XszInfoBean face;

    /**
     * Every detail is kept as a String, including counts and weights such as passengerCapacity and
     * totalWeight. No parsing, unit or range check happens here, so callers that need numbers must
     * parse them and deal with null or empty text.
     */
    private String licensePlateNumber;//车牌号码
    private String recordNumber;//备案号
    private String passengerCapacity;//核定载人数
    private String totalWeight;//总质量
    private String curbWeight;//整备质量
    private String permittedWeight;//核定载质量
    private String overallDimension;//外廓尺寸
    private String tractionWeight;//准牵引总质量
    private String inspectionRecord;//检验记录
    private String energySign;//燃料种类

    /**
     * These fields have no format rule either: issueDate and registrationDate are plain text, not
     * parsed dates, so comparing or sorting them needs parsing first.
     */
    private String address;
    private String engineNumber;
    private String issueDate;
    private String model;
    private String owner;
    private String registrationDate;
    private String useNature;
    private String vehicleType;
    private String vinCode;

    /**
     * The nested-object getters return the stored reference itself, so changes made through the
     * returned object are also seen through this one.
     */
    public XszInfoBean getData() {
        return data;
    }

    public void setData(XszInfoBean data) {
        this.data = data;
    }

    public XszInfoBean getBack() {
        return back;
    }

    public void setBack(XszInfoBean back) {
        this.back = back;
    }

    public XszInfoBean getFace() {
        return face;
    }

    public void setFace(XszInfoBean face) {
        this.face = face;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public String getRecordNumber() {
        return recordNumber;
    }

    public void setRecordNumber(String recordNumber) {
        this.recordNumber = recordNumber;
    }

    public String getPassengerCapacity() {
        return passengerCapacity;
    }

    public void setPassengerCapacity(String passengerCapacity) {
        this.passengerCapacity = passengerCapacity;
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }

    public String getCurbWeight() {
        return curbWeight;
    }

    public void setCurbWeight(String curbWeight) {
        this.curbWeight = curbWeight;
    }

    public String getPermittedWeight() {
        return permittedWeight;
    }

    public void setPermittedWeight(String permittedWeight) {
        this.permittedWeight = permittedWeight;
    }

    public String getOverallDimension() {
        return overallDimension;
    }

    public void setOverallDimension(String overallDimension) {
        this.overallDimension = overallDimension;
    }

    public String getTractionWeight() {
        return tractionWeight;
    }

    public void setTractionWeight(String tractionWeight) {
        this.tractionWeight = tractionWeight;
    }

    public String getInspectionRecord() {
        return inspectionRecord;
    }

    public void setInspectionRecord(String inspectionRecord) {
        this.inspectionRecord = inspectionRecord;
    }

    public String getEnergySign() {
        return energySign;
    }

    public void setEnergySign(String energySign) {
        this.energySign = energySign;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getUseNature() {
        return useNature;
    }

    public void setUseNature(String useNature) {
        this.useNature = useNature;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }
}
