package com.selnoVio.GCOffers;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {

    public static final class id {
        public static final int tv_desc=2131231825;
        public static final int tv_left_btn=2131231829;
        public static final int tv_right_btn=2131231837;
        public static final int tv_tittle=2131231840;
        public static final int img_appIcon=2131231052;
    };
    public static final class layout {
        public static final int dialog_vigame_update=2131427399;
    };
};
