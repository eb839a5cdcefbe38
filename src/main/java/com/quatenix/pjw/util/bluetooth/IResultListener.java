/*
 * Receives BleUtils results: a success flag and the open time as text, otherwise empty.
 */
package com.quatenix.pjw.util.bluetooth;

public interface IResultListener {
    void success(Boolean isSuccess, String openTime);
}
