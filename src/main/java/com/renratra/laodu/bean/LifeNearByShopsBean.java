/*
 * Mutable record of a shop with its owner, contact, location and account figures, with no
 * behaviour beyond storing values: each private field is read and written through a matching
 * getter and setter pair. Setters store the argument unchanged, with no validation, trimming or
 * range checks, so whatever a caller or mapper supplies is returned later as-is. Before any setter
 * runs, int and double fields read 0 and String fields read null.
 */
package com.renratra.laodu.bean;

public class LifeNearByShopsBean{

    /**
     * Identifiers are kept as int; an unset id reads 0, which a caller cannot tell apart from a
     * real id of 0.
     */
    private int UserId;
    private String UserName;
    private int PriceTemplateId;
    /**
     * AddTime is held as a String, so no date parsing or format check happens here; callers must
     * parse it themselves.
     */
    private String AddTime;
    private int DistributorId;
    private String RealName;
    private String ContactName;
    private String Telephone;
    private String Address;
    private String BusinessLicenseNo;
    private String LegalPerson;
    private String IDCardNo;
    /**
     * Coordinates are plain doubles with no range check; an unset pair reads 0.0, 0.0 rather than
     * null, so a missing position looks the same as that point.
     */
    private double Longitude;
    private double Latitude;
    private String LogoURL;
    private int SettledPlatform;
    /**
     * Balance, RequestBalance and GlobalRate are stored as double exactly as set; this class does
     * no rounding or arithmetic on them.
     */
    private double Balance;
    private double RequestBalance;
    private double GlobalRate;
    /**
     * The salt string is handed back by its getter exactly as stored, with no copying or masking.
     */
    private String TradePasswordSalt;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public int getPriceTemplateId() {
        return PriceTemplateId;
    }

    public void setPriceTemplateId(int PriceTemplateId) {
        this.PriceTemplateId = PriceTemplateId;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public int getDistributorId() {
        return DistributorId;
    }

    public void setDistributorId(int DistributorId) {
        this.DistributorId = DistributorId;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String ContactName) {
        this.ContactName = ContactName;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String Telephone) {
        this.Telephone = Telephone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getBusinessLicenseNo() {
        return BusinessLicenseNo;
    }

    public void setBusinessLicenseNo(String BusinessLicenseNo) {
        this.BusinessLicenseNo = BusinessLicenseNo;
    }

    public String getLegalPerson() {
        return LegalPerson;
    }

    public void setLegalPerson(String LegalPerson) {
        this.LegalPerson = LegalPerson;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public String getLogoURL() {
        return LogoURL;
    }

    public void setLogoURL(String LogoURL) {
        this.LogoURL = LogoURL;
    }

    public int getSettledPlatform() {
        return SettledPlatform;
    }

    public void setSettledPlatform(int SettledPlatform) {
        this.SettledPlatform = SettledPlatform;
    }

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double Balance) {
        this.Balance = Balance;
    }

    public double getRequestBalance() {
        return RequestBalance;
    }

    public void setRequestBalance(double RequestBalance) {
        this.RequestBalance = RequestBalance;
    }

    public double getGlobalRate() {
        return GlobalRate;
    }

    public void setGlobalRate(double GlobalRate) {
        this.GlobalRate = GlobalRate;
    }

    public String getTradePasswordSalt() {
        return TradePasswordSalt;
    }

    public void setTradePasswordSalt(String TradePasswordSalt) {
        this.TradePasswordSalt = TradePasswordSalt;
    }

    /**
     * The accessors from here down use fields declared only at the end of the class; Java allows
     * this because member order in a class does not limit what methods can see.
     */
    public int getTradePasswordFormat() {
        return TradePasswordFormat;
    }

    public void setTradePasswordFormat(int TradePasswordFormat) {
        this.TradePasswordFormat = TradePasswordFormat;
    }

    public int getTopRegionId() {
        return TopRegionId;
    }

    public void setTopRegionId(int TopRegionId) {
        this.TopRegionId = TopRegionId;
    }

    public int getRegionId() {
        return RegionId;
    }

    public void setRegionId(int RegionId) {
        this.RegionId = RegionId;
    }

    /**
     * TrainRate and Distance are Strings rather than numbers, so any comparison or sorting by them
     * needs a parse first, and a non-numeric value is accepted here without complaint.
     */
    public String getTrainRate() {
        return TrainRate;
    }

    public void setTrainRate(String TrainRate) {
        this.TrainRate = TrainRate;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String Distance) {
        this.Distance = Distance;
    }

    public int getIsReturnMoney() {
        return IsReturnMoney;
    }

    public void setIsReturnMoney(int IsReturnMoney) {
        this.IsReturnMoney = IsReturnMoney;
    }

    /**
     * These six fields behave like those at the top; declaring them after their accessors changes
     * nothing at runtime, and they start at 0 or null like the rest.
     */
    private int TradePasswordFormat;
    private int TopRegionId;
    private int RegionId;
    private String TrainRate;
    private String Distance;
    private int IsReturnMoney;
}
