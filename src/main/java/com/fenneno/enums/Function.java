/*
 * Maps each screen name to the fragment class that BaseActivity instantiates. A null class makes
 * gotoFunction record the name without changing the display. Names travel as strings through
 * intents and saved state, so renaming a constant breaks both.
 */
package com.fenneno.enums;

import com.fenneno.fragment.OnMainFragment;
import com.jaldaza.NA1800011.fragment.AncateMiseDetailFragment;
import com.jaldaza.NA1800011.fragment.EnlabPointLoginFragment;

/** BaseActivity が表示する画面。 */
public enum Function {
    ENLAB_POINTLOGIN(EnlabPointLoginFragment.class),
    ANCATE_MISE_DETAIL(AncateMiseDetailFragment.class),
    // ポイントトップ画面はこのソースにない
    ENLAB_POINTTOP(null);

    public final Class<? extends OnMainFragment<?>> fragment;

    Function(Class<? extends OnMainFragment<?>> fragment) {
        this.fragment = fragment;
    }
}
