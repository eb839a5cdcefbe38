/*
 * Creates the presenter named by a view class's RequiresPresenter annotation, by reflection.
 */
package com.quatenix.pjw.app.bijection;

public class PresenterBuilder {

    public static <PresenterType extends Presenter> PresenterType fromViewClass(Class<?> viewClass) {
        @SuppressWarnings("unchecked") PresenterType presenterType = null;
        RequiresPresenter presenterAnnotation = viewClass.getAnnotation(RequiresPresenter.class);
        // A view class without the annotation gets no presenter.
        if (presenterAnnotation == null) return null;
        Class<? extends Presenter> presenterClass = presenterAnnotation.value();
        try {
            // Requires an accessible no-argument constructor; reflection failures are rethrown
            // unchecked.
            presenterType = (PresenterType) presenterClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return presenterType;
    }
}
