package com.nordevia.superdream;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 0x7f050021;
        public static int purple_200 = 0x7f0502fb;
        public static int purple_500 = 0x7f0502fc;
        public static int purple_700 = 0x7f0502fd;
        public static int teal_200 = 0x7f05030a;
        public static int teal_700 = 0x7f05030b;
        public static int white = 0x7f050310;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 0x7f070093;
        public static int ic_launcher_foreground = 0x7f070094;
    }

    public static final class id {
        private id() {}

        public static int webview = 0x7f080219;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 0x7f0b001d;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_background = 0x7f0d0001;
        public static int ic_launcher_foreground = 0x7f0d0002;
        public static int ic_launcher_round = 0x7f0d0003;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f0f001d;

    }

    public static final class style {
        private style() {}

        public static int Theme_KSWebViewApp = 0x7f10022e;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f120004;
        public static int data_extraction_rules = 0x7f120005;
        public static int network_security_config = 0x7f120007;
    }
}
