/*
 * Base class for the pay handlers: an overridable onCreate hook, and an isInstall that returns
 * true.
 */
package com.quatenix.pjw.util.pay;

public abstract class SSOHandler {

    /*
     * 生命周期控制,用于首次加载时提前初始化API对象
     */
    protected void onCreate() {
    }

    public boolean isInstall() {
        return true;
    }
}
