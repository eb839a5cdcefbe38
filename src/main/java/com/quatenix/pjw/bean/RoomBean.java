package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

/**
 * A floor, unit or room of an area (roomGrade 1, 2, 3); bindCode is asked for when binding a room.
 */
public class RoomBean extends BaseBean
{

    private int id;
    private String roomName;
    private String roomMaster;
    private String bindCode;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getRoomName()
    {
        return roomName;
    }

    public void setRoomName(String roomName)
    {
        this.roomName = roomName;
    }

    public String getRoomMaster()
    {
        return roomMaster;
    }

    public void setRoomMaster(String roomMaster)
    {
        this.roomMaster = roomMaster;
    }

    public String getBindCode()
    {
        return bindCode;
    }

    public void setBindCode(String bindCode)
    {
        this.bindCode = bindCode;
    }
}
