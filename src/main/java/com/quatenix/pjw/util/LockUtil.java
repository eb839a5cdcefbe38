/*
 * Keeps one process-wide list of LockBean entries and an update flag in a lazily created
 * singleton. Callers store a list with setLockBeanList, read it back, and remove entries by sock
 * id, all through getInstance.
 */
package com.quatenix.pjw.util;

import com.quatenix.pjw.bean.LockBean;

import java.util.ArrayList;
import java.util.List;

public class LockUtil {
    private static LockUtil instance = null;
    private List<LockBean> lockBeanList;
    private boolean update;

    private LockUtil( ) {

    }

    public static LockUtil getInstance() {

        if (instance == null) {
            synchronized (LockUtil.class) {
                // The second check runs inside the lock, so a thread that waited there does not
                // create another instance.
                if (instance == null) {
                    instance = new LockUtil();
                }
            }
        }
        return instance;
    }

    public void setLockBeanList(List<LockBean> lockBeanList) {
        // The list is copied, so later changes to the caller's list do not reach this one. A null
        // argument throws here.
        this.lockBeanList = new ArrayList<>(lockBeanList);
    }

    public List<LockBean> getLockBeanList() {
        // Before any list is set, a new empty list is returned, and adding to it stores nothing.
        // After a set, the stored list itself is returned, so callers' edits change it.
        if (lockBeanList==null) {
            return new ArrayList<>();
        }
        return lockBeanList;
    }


    public void removeLockBean(String sockId) {
        // Does nothing until a list has been set.
        if (lockBeanList==null) {
            return;
        }
        for (int i = 0; i < lockBeanList.size(); i++) {
            if (lockBeanList.get(i).getSockId().equals(sockId)) {
                lockBeanList.remove(i);
            }
        }
    }

    public boolean isUpdate() {
        return update;
    }

    /**
     * Only stored and read here; it starts false.
     */
    public void setUpdate(boolean update) {
        this.update = update;
    }
}
