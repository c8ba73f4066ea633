package com.nineoldandroids;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int chartnorm=0x7f020000;
        public static int chartpress=0x7f020001;
        public static int hint_button_blue=0x7f020000;
        public static int hint_button_close=0x7f020001;
        public static int hint_button_close_active=0x7f020002;
        public static int hint_button_content=0x7f020003;
        public static int hint_button_content_arrow_b=0x7f020004;
        public static int hint_button_content_arrow_l=0x7f020005;
        public static int hint_button_content_arrow_r=0x7f020006;
        public static int hint_button_content_arrow_t=0x7f020007;
        public static int hint_button_drag_blue=0x7f020008;
        public static int hint_button_drag_gray=0x7f020009;
        public static int hint_button_drag_red=0x7f02000a;
        public static int hint_button_gray=0x7f02000b;
        public static int hint_button_hint=0x7f02000c;
        public static int hint_button_hint_arrow_b=0x7f02000d;
        public static int hint_button_hint_arrow_l=0x7f02000e;
        public static int hint_button_hint_arrow_r=0x7f02000f;
        public static int hint_button_hint_arrow_t=0x7f020010;
        public static int hint_button_open_blue=0x7f020011;
        public static int hint_button_open_gray=0x7f020012;
        public static int hint_button_open_red=0x7f020013;
        public static int hint_button_red=0x7f020014;
        public static int pizzanorm=0x7f020017;
    }
    public static final class layout {
    	public static int main=0x7f030000;
    }
    public static final class string {
        public static int app_name=0x7f040000;
    }
}
