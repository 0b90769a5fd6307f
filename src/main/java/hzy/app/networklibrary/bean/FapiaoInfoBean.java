/*
 * Holds one invoice record as plain strings, one field per item, from codes and dates to seller,
 * tax and vehicle details, plus a data field of the same type. The outer object and the nested
 * data object are separate instances, each with its own fields. A record placed under data is read
 * through getData(), and its values are not copied to the outer object, whose matching fields stay
 * null.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

public class FapiaoInfoBean extends BaseDataBean {

    /**
     * This field has the same type as its class, so nesting can go to any depth; getData returns
     * null when nothing was set, and no default is created.
     */
    private FapiaoInfoBean data;

    /**
     * Every value below is a String, including amounts, rates, dates and counts, so nothing is
     * parsed or checked here; callers must convert the text before doing arithmetic.
     */
    private String taxCode;
    private String invoiceDate;
    private String invoiceCode;
    private String invoiceNumber;
    private String machineCode;
    private String purchaserName;
    private String purchaseCode;
    private String vehicleType;
    private String brandMode;
    private String origin;
    private String certificateNumber;
    private String importCertificateNumber;
    private String commodityInspectionNumber;
    private String engineNumber;
    private String vinCode;
    /**
     * invoiceAmountCn and invoiceAmount are stored independently; neither is derived from the
     * other.
     */
    private String invoiceAmountCn;
    private String invoiceAmount;
    private String sellerName;
    private String sellerContact;
    private String sellerTaxNumber;
    private String sellerBankAccount;
    private String sellerAddress;
    private String sellerDepositaryBank;
    /**
     * taxRate, tax and preTaxAmount are three independent strings; no method computes one from the
     * others.
     */
    private String taxRate;
    private String tax;
    private String taxAuthoritiesInfo;
    private String taxAuthoritiesName;
    private String taxAuthoritiesCode;
    private String preTaxAmount;
    private String passengerLimitNumber;
    private String issuer;
    private String tonnage;
    private String purchaserTaxNumber;
    private String taxPaymentNumber;

    /**
     * Returns the nested instance as set, which may be null, so a chained read such as
     * getData().getTaxCode() needs a null check first.
     */
    public FapiaoInfoBean getData() {
        return data;
    }

    /**
     * Stores the given reference without copying it, so later changes to that object show through
     * getData.
     */
    public void setData(FapiaoInfoBean data) {
        this.data = data;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    /**
     * The date is kept as the text received, so sorting or comparing it as a String compares
     * characters, not dates.
     */
    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getPurchaserName() {
        return purchaserName;
    }

    public void setPurchaserName(String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public String getPurchaseCode() {
        return purchaseCode;
    }

    public void setPurchaseCode(String purchaseCode) {
        this.purchaseCode = purchaseCode;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getBrandMode() {
        return brandMode;
    }

    public void setBrandMode(String brandMode) {
        this.brandMode = brandMode;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public String getImportCertificateNumber() {
        return importCertificateNumber;
    }

    public void setImportCertificateNumber(String importCertificateNumber) {
        this.importCertificateNumber = importCertificateNumber;
    }

    public String getCommodityInspectionNumber() {
        return commodityInspectionNumber;
    }

    public void setCommodityInspectionNumber(String commodityInspectionNumber) {
        this.commodityInspectionNumber = commodityInspectionNumber;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getInvoiceAmountCn() {
        return invoiceAmountCn;
    }

    public void setInvoiceAmountCn(String invoiceAmountCn) {
        this.invoiceAmountCn = invoiceAmountCn;
    }

    /**
     * The amount is text: "100.50" must be parsed before adding, and joining two such strings
     * gives "100.50100.50" rather than a sum.
     */
    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerContact() {
        return sellerContact;
    }

    public void setSellerContact(String sellerContact) {
        this.sellerContact = sellerContact;
    }

    public String getSellerTaxNumber() {
        return sellerTaxNumber;
    }

    public void setSellerTaxNumber(String sellerTaxNumber) {
        this.sellerTaxNumber = sellerTaxNumber;
    }

    public String getSellerBankAccount() {
        return sellerBankAccount;
    }

    public void setSellerBankAccount(String sellerBankAccount) {
        this.sellerBankAccount = sellerBankAccount;
    }

    public String getSellerAddress() {
        return sellerAddress;
    }

    public void setSellerAddress(String sellerAddress) {
        this.sellerAddress = sellerAddress;
    }

    public String getSellerDepositaryBank() {
        return sellerDepositaryBank;
    }

    public void setSellerDepositaryBank(String sellerDepositaryBank) {
        this.sellerDepositaryBank = sellerDepositaryBank;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTaxAuthoritiesInfo() {
        return taxAuthoritiesInfo;
    }

    public void setTaxAuthoritiesInfo(String taxAuthoritiesInfo) {
        this.taxAuthoritiesInfo = taxAuthoritiesInfo;
    }

    public String getTaxAuthoritiesName() {
        return taxAuthoritiesName;
    }

    public void setTaxAuthoritiesName(String taxAuthoritiesName) {
        this.taxAuthoritiesName = taxAuthoritiesName;
    }

    public String getTaxAuthoritiesCode() {
        return taxAuthoritiesCode;
    }

    public void setTaxAuthoritiesCode(String taxAuthoritiesCode) {
        this.taxAuthoritiesCode = taxAuthoritiesCode;
    }

    public String getPreTaxAmount() {
        return preTaxAmount;
    }

    public void setPreTaxAmount(String preTaxAmount) {
        this.preTaxAmount = preTaxAmount;
    }

    /**
     * passengerLimitNumber and tonnage are strings as well, so a blank or non-numeric value is
     * stored unchanged.
     */
    public String getPassengerLimitNumber() {
        return passengerLimitNumber;
    }

    public void setPassengerLimitNumber(String passengerLimitNumber) {
        this.passengerLimitNumber = passengerLimitNumber;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getTonnage() {
        return tonnage;
    }

    public void setTonnage(String tonnage) {
        this.tonnage = tonnage;
    }

    public String getPurchaserTaxNumber() {
        return purchaserTaxNumber;
    }

    public void setPurchaserTaxNumber(String purchaserTaxNumber) {
        this.purchaserTaxNumber = purchaserTaxNumber;
    }

    public String getTaxPaymentNumber() {
        return taxPaymentNumber;
    }

    /**
     * Like every setter here, this accepts null or any text, and the matching getter returns it
     * unchanged.
     */
    public void setTaxPaymentNumber(String taxPaymentNumber) {
        this.taxPaymentNumber = taxPaymentNumber;
    }
}
