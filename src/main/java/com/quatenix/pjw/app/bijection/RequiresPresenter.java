/*
 * Names the presenter class for a view; runtime retention lets reflection read it, and subclasses
 * inherit it.
 */
package com.quatenix.pjw.app.bijection;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {
    Class<? extends Presenter> value();
}
