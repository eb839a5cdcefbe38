/*
 * Connects Glide to the app's CustomGlideModule. Calls for options, components and manifest
 * parsing are passed to one shared module instance, and no module class is excluded. The request
 * manager factory builds GlideRequests, so the managers Glide returns can be cast to GlideRequests
 * by GlideApp.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.quatenix.pjw.CustomGlideModule;
import com.quatenix.pjw.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * Written in place of what Glide's annotation processor generates for CustomGlideModule: Glide
 * loads this class by name and uses it to hand out GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * One instance serves every forwarded call, so options and components come from the same
     * module object.
     */
    private final CustomGlideModule appGlideModule = new CustomGlideModule();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module found through manifest parsing is skipped.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each RequestManager built through this factory is a GlideRequests.
        return GlideRequests::new;
    }
}
