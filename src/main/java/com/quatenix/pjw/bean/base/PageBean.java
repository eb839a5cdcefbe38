package com.quatenix.pjw.bean.base;

import java.util.List;

/**
 * One page of a paged list and the number of pages.
 */
public class PageBean<T>
{

    private List<T> results;
    /**
     * Counts pages, not items; 0 when missing.
     */
    private int sumPage;

    public List<T> getResults()
    {
        return results;
    }

    public int getSumPage()
    {
        return sumPage;
    }
}
