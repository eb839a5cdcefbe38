package com.quatenix.pjw.bean;

import java.util.List;

/**
 * A courier's area with the locks it holds (respSockModels).
 */
public class AreaDetailBean extends AreaBean
{

    /**
     * Null when the answer has no respSockModels key, rather than empty.
     */
    private List<LockBean> respSockModels;

    public List<LockBean> getRespSockModels()
    {
        return respSockModels;
    }
}
