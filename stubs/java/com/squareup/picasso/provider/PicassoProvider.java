// Stand-in for Picasso's "picasso-provider" module (not served by the registries here): hands out the
// shared Picasso instance of the served Picasso 2.8.
package com.squareup.picasso.provider;

import com.squareup.picasso.Picasso;

public final class PicassoProvider {

    private PicassoProvider() {
    }

    public static Picasso get() {
        return Picasso.get();
    }
}
