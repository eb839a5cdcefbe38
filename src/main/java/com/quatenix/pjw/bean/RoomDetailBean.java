/*
 * Gathers a room's data with that of its area, company and user into one flat object on a BaseBean
 * subclass. Every field is a String and every accessor stores or returns it unchanged, so each
 * field starts null and ids, types and addresses are never parsed or checked here.
 */
package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

public class RoomDetailBean extends BaseBean {

    private String androidAddress;
    private String areaCity;
    /**
     * Named areaIdRoom, while AreaLockBean and CourierAreaBean use areaIdRel for an area id, so
     * code copying between these beans must map the names itself.
     */
    private String areaIdRoom;
    private String areaName;
    private String areaProvince;
    private String areaRegion;
    private String companyId;
    private String companyName;
    private String companyPath;
    /**
     * Spelled iosAddress with a lowercase o, so its accessors are getIosAddress and setIosAddress,
     * unlike AreaLockBean's getIOSAddress, and JavaBeans introspection names this property
     * iosAddress.
     */
    private String iosAddress;
    /**
     * roomIdRel is the link shared with UserRoomBean, which has a field of the same name.
     */
    private String roomIdRel;
    private String roomMaster;
    private String roomName;
    /**
     * roomRese is held as given, and this class sets no meaning or format for it.
     */
    private String roomRese;
    private String roomType;
    /**
     * userIdRel also appears under the same name in UserRoomBean, CourierAreaBean and
     * RoomLockBean.
     */
    private String userIdRel;
    /**
     * userType is a String here but an int in LockBean and UserLockBean.
     */
    private String userType;

    public String getAndroidAddress() {
        return androidAddress;
    }

    public void setAndroidAddress(String androidAddress) {
        this.androidAddress = androidAddress;
    }

    public String getAreaCity() {
        return areaCity;
    }

    public void setAreaCity(String areaCity) {
        this.areaCity = areaCity;
    }

    public String getAreaIdRoom() {
        return areaIdRoom;
    }

    public void setAreaIdRoom(String areaIdRoom) {
        this.areaIdRoom = areaIdRoom;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaProvince() {
        return areaProvince;
    }

    public void setAreaProvince(String areaProvince) {
        this.areaProvince = areaProvince;
    }

    public String getAreaRegion() {
        return areaRegion;
    }

    public void setAreaRegion(String areaRegion) {
        this.areaRegion = areaRegion;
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

    public String getIosAddress() {
        return iosAddress;
    }

    public void setIosAddress(String iosAddress) {
        this.iosAddress = iosAddress;
    }

    public String getRoomIdRel() {
        return roomIdRel;
    }

    public void setRoomIdRel(String roomIdRel) {
        this.roomIdRel = roomIdRel;
    }

    public String getRoomMaster() {
        return roomMaster;
    }

    public void setRoomMaster(String roomMaster) {
        this.roomMaster = roomMaster;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomRese() {
        return roomRese;
    }

    public void setRoomRese(String roomRese) {
        this.roomRese = roomRese;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getUserIdRel() {
        return userIdRel;
    }

    public void setUserIdRel(String userIdRel) {
        this.userIdRel = userIdRel;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
