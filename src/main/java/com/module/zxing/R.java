package com.module.zxing;

public final class R {

    public static final class string{
        public static final int app_name = 2131230761;
    }

    public static final class raw{
        public final static int beep = 2131165184;
    }

    public static final class mipmap {
        public final static int shadow = 2130903267;
        public final static int left = 2130903163;
    };

    public static final class layout {
        public final static int activity_result = 2130968697;
        public final static int activity_capture = 2130968612;
        public final static int view_qr_code = 2130968966;
        public final static int title = 2130968937;
    };

    public static final class id {
        public final static int result_text = 2131624410;
        public final static int result_image = 2131624409;
        public final static int quit = 2131623950;
        public final static int restart_preview = 2131623951;
        public final static int decode_succeeded = 2131623942;
        public final static int decode_failed = 2131623941;
        public final static int decode = 2131623940;
        public final static int capture_preview = 2131624116;
        public final static int capture_title = 2131624124;
        public final static int capture_scan_line = 2131624120;
        public final static int capture_crop_view = 2131624119;
        public final static int capture_container = 2131624117;
        public final static int capture_mask_top = 2131624118;
        public final static int capture_mask_left = 2131624122;
        public final static int capture_mask_right = 2131624123;
        public final static int capture_mask_bottom = 2131624121;
        public final static int return_scan_result = 2131623952;
        public final static int im_right = 2131625158;
        public final static int tv_title = 2131624359;
        public final static int view_qr_container = 2131625215;
        public final static int view_qr_surface_view = 2131625214;
        public final static int view_qr_top = 2131625216;
        public final static int view_qr_left = 2131625219;
        public final static int view_qr_right = 2131625220;
        public final static int view_qr_bottom = 2131625218;
        public final static int view_qr_scan = 2131625217;
    };

    public static final class style {

        public static final int AppTheme = 2131361937;
        public static final int AppBaseTheme = 2131361849;

    };
}
