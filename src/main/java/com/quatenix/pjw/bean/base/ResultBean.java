package com.quatenix.pjw.bean.base;

/**
 * Envelope of every API answer: code 1 means success, result carries the data.
 */
public class ResultBean<T>
{

    /**
     * Any code other than 1, including a missing one read as 0, is a failure.
     */
    private int code;
    private T result;
    private String message;

    public int getCode()
    {
        return code;
    }

    public T getResult()
    {
        return result;
    }

    public void setResult(T result)
    {
        this.result = result;
    }

    public String getMessage()
    {
        return message;
    }
}
