package com.valbevan.app;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int unitySurfaceView = 2131297842;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int app_icon = 2131623936;
        public static int app_icon_round = 2131623937;
    }

    public static final class string {
        private string() {
        }

        public static int FreeformWindowOrientation_landscape = 2131820545;
        public static int FreeformWindowOrientation_portrait = 2131820546;
        public static int FreeformWindowSize_maximize = 2131820547;
        public static int FreeformWindowSize_phone = 2131820548;
        public static int FreeformWindowSize_tablet = 2131820549;
        public static int app_name = 2131820583;
        public static int default_web_client_id = 2131820704;
        public static int game_view_content_description = 2131820747;
        public static int gcm_defaultSenderId = 2131820748;
        public static int google_api_key = 2131820749;
        public static int google_app_id = 2131820750;
        public static int google_crash_reporting_api_key = 2131820751;
        public static int google_storage_bucket = 2131820752;
        public static int project_id = 2131820963;
    }

    public static final class style {
        private style() {
        }

        public static int BaseUnityTheme = 2131886311;
        public static int UnityThemeSelector = 2131886655;
        public static int UnityThemeSelector_Translucent = 2131886656;
    }
}
