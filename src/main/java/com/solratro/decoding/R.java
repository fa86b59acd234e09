package com.solratro.decoding;

/**
 * Wrapper for resource Ids.
 */
public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int qr_scan_line = 2131231376;

    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131689509;
    }
}
