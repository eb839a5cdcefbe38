package com.quatenix.pjw;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide全局配置
 */
public class CustomGlideModule extends AppGlideModule {
}
