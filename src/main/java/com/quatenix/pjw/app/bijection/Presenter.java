/*
 * Generic base presenter that holds its bound view. create binds the view before firing onCreate.
 * The other lifecycle and result hooks are empty so that subclasses override only what they need.
 */
package com.quatenix.pjw.app.bijection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class Presenter<ViewType> {

    /**
     * Package-private so code in this package can set the fields directly.
     */
    ViewType view;
    String id;

    /**
     * View调用这个方法把自己绑定到Presenter
     */
    protected void onCreateView(@NonNull ViewType view) {
        this.view = view;
    }

    /**
     * 获取presenter 中的view对象
     */
    @NonNull
    public final ViewType getView() {
        // Returns null until create or onCreateView has bound a view.
        return view;
    }

    /**
     * create
     *
     * @param view 当前presenter 操作的view
     */
    void create(ViewType view, Bundle savedInstanceState) {
        // Binding first lets getView() work inside onCreate.
        this.view = view;
        onCreate(view, savedInstanceState);
    }

    /**
     * Presenter 生命周期控制
     */
    protected void onCreate(@NonNull ViewType view, Bundle savedInstanceState) {

    }

    protected void onSave(Bundle outState) {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onDestroyView() {
    }

    protected void onDestroy() {
    }

    /**
     * 处理 onActivityResult
     */
    protected void onResult(int requestCode, int resultCode, Intent data) {
    }
}
