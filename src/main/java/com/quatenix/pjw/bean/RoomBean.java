package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

/**
 * A floor, unit or room of an area (roomGrade 1, 2, 3); bindCode is asked for when binding a room.
 */
public class RoomBean extends BaseBean
{

    /**
     * An absent id reads as 0 and absent strings as null.
     */
    private int id;
    private String roomName;
    private String roomMaster;
    private String bindCode;

    public int getId()
    {
        return id;
    }

    public String getRoomName()
    {
        return roomName;
    }

    public String getRoomMaster()
    {
        return roomMaster;
    }

    public String getBindCode()
    {
        return bindCode;
    }
}
