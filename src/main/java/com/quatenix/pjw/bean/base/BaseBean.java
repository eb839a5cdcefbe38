package com.quatenix.pjw.bean.base;

/**
 * Common superclass of the data beans.
 */
public class BaseBean
{
}
