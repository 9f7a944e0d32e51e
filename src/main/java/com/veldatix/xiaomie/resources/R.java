package com.veldatix.xiaomie.resources;

public final class R {

    private R() {
        // No instances allowed.
    }

    public static final class drawable {

        private drawable() {
            // No instances allowed.
        }

        public static final int close = 2131099742;
    }

    public static final class id {

        private id() {
            // No instances allowed.
        }

        public static final int banner_ad_container = 2131165251;
        public static final int container = 2131165272;
    }

    public static final class layout {

        private layout() {
            // No instances allowed.
        }

        public static final int main_activity = 2131361824;
    }

    public static final class xml {

        private xml() {
            // No instances allowed.
        }

        public static final int file_paths = 2131689472;
        public static final int network_config = 2131689473;
    }
}
