package com.fenneno.m;

import com.jaldaza.NA1800011.R;

/** フレームワークの View が使う ID (アプリの R の値)。 */
public final class M {

    public static final class id {
        public static final int title = R.id.title;
        public static final int content = R.id.content;
        public static final int content_normal = R.id.content_normal;
        public static final int positive = R.id.positive;
        public static final int negative = R.id.negative;
    }
}
