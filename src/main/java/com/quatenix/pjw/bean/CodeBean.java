package com.quatenix.pjw.bean;

import com.quatenix.pjw.bean.base.BaseBean;

/**
 * Answer to an SMS code request or check; the code itself is never sent back.
 */
public class CodeBean extends BaseBean
{
}
