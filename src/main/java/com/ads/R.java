package com.ads;

public final class R {
    public R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131558434;
    }
}
