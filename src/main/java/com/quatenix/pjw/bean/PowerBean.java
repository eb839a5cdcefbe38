package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

/**
 * Result of a Bluetooth lock operation: whether it succeeded and the value byte the lock sent
 * back (decimal String, empty on failure).
 */
public class PowerBean extends BaseBean
{

    private boolean success;
    private String power;

    /**
     * Built by BleModel from the lock's result. The fields never change after construction.
     */
    public PowerBean(boolean success, String power)
    {
        this.success = success;
        this.power = power;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public String getPower()
    {
        return power;
    }
}
