package com.quatenix.pjw;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options type GlideRequests stores (written in place of Glide's generated class).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
