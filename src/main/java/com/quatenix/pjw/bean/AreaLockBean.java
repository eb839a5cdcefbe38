/*
 * Carries one record of lock and area fields as plain properties on a BaseBean subclass. Each
 * setter stores its argument as given and each getter returns it, so nothing is validated,
 * converted or derived here. Until a setter runs, the String fields read as null and the int
 * fields id, sockStatus and sockType read as 0, so a 0 cannot be told apart from a value never
 * set. Creation and update times are kept as strings, not numbers.
 */
package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

public class AreaLockBean extends BaseBean {

    private String androidAddress;
    private String areaIdRel;
    private String areaName;
    private String companyId;
    private String companyName;
    private String companyPath;
    private String createTime;
    /**
     * The field name starts with a lowercase i followed by capitals, and its accessors below are
     * getIOSAddress and setIOSAddress.
     */
    private String iOSAddress;
    private int id;
    private String initCode;
    private String password;
    /**
     * Kept beside password as a second, separate string; nothing in this class links or compares
     * the two.
     */
    private String passwordReal;
    private String scanUrl;


        private String sockId;
        private String sockMaster;

        private String sockName;
        private String sockPower;
        /**
         * These are primitive ints, so unlike the String fields they can never be null and default
         * to 0.
         */
        private int sockStatus;
        private int sockType;
        private String updateTime;

    public String getAndroidAddress() {
        return androidAddress;
    }

    public void setAndroidAddress(String androidAddress) {
        this.androidAddress = androidAddress;
    }

    public String getAreaIdRel() {
        return areaIdRel;
    }

    public void setAreaIdRel(String areaIdRel) {
        this.areaIdRel = areaIdRel;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyPath() {
        return companyPath;
    }

    public void setCompanyPath(String companyPath) {
        this.companyPath = companyPath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * JavaBeans introspection keeps the name after get as IOSAddress because its first two letters
     * are capitals, so tools that map by property name see IOSAddress rather than the field name
     * iOSAddress.
     */
    public String getIOSAddress() {
        return iOSAddress;
    }

    public void setIOSAddress(String iOSAddress) {
        this.iOSAddress = iOSAddress;
    }

    /**
     * Returns 0 both for a record whose id is 0 and for one where setId was never called.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInitCode() {
        return initCode;
    }

    public void setInitCode(String initCode) {
        this.initCode = initCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordReal() {
        return passwordReal;
    }

    public void setPasswordReal(String passwordReal) {
        this.passwordReal = passwordReal;
    }

    public String getScanUrl() {
        return scanUrl;
    }

    public void setScanUrl(String scanUrl) {
        this.scanUrl = scanUrl;
    }

    public String getSockId() {
        return sockId;
    }

    public void setSockId(String sockId) {
        this.sockId = sockId;
    }

    public String getSockMaster() {
        return sockMaster;
    }

    public void setSockMaster(String sockMaster) {
        this.sockMaster = sockMaster;
    }

    public String getSockName() {
        return sockName;
    }

    public void setSockName(String sockName) {
        this.sockName = sockName;
    }

    public String getSockPower() {
        return sockPower;
    }

    public void setSockPower(String sockPower) {
        this.sockPower = sockPower;
    }

    public int getSockStatus() {
        return sockStatus;
    }

    public void setSockStatus(int sockStatus) {
        this.sockStatus = sockStatus;
    }

    public int getSockType() {
        return sockType;
    }

    public void setSockType(int sockType) {
        this.sockType = sockType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
