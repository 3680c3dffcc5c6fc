package com.elnolia.eye.scanner.lock.free;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int fade_button=0x7f040000;
        public static final int rotate_cercuri_efect=0x7f040001;
        public static final int rotate_retina_cicles=0x7f040002;
        public static final int rotate_retina_medium=0x7f040003;
        public static final int rotate_zimti=0x7f040004;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }
    public static final class drawable {
        public static final int crosshair=0x7f020000;
        public static final int curved_shape=0x7f020001;
        public static final int eye_0001_lock_symbol=0x7f020002;
        public static final int eye_0002_scan_button_red=0x7f020003;
        public static final int eye_0003_scan_button=0x7f020004;
        public static final int eye_0010_camera_preview_frame=0x7f020005;
        public static final int eye_0011_top_bkg=0x7f020006;
        public static final int eye_0012_bottom_bkg=0x7f020007;
        public static final int ic_action_search=0x7f020008;
        public static final int ic_launcher=0x7f020009;
        public static final int push_icon=0x7f02000a;
        public static final int smile_48=0x7f02000b;
        public static final int translating_scanner=0x7f02000c;
    }
    public static final class id {
        public static final int camera_preview=0x7f0b0000;
        public static final int checkBox1=0x7f0b000d;
        public static final int do_not_show=0x7f0b000c;
        public static final int imageButtonScan=0x7f0b0007;
        public static final int imageButtonScanGreen=0x7f0b0006;
        public static final int imageLockImage=0x7f0b0008;
        public static final int imageView=0x7f0b0009;
        public static final int item_free_apps=0x7f0b0012;
        public static final int item_settings=0x7f0b0011;
        public static final int item_share=0x7f0b0013;
        public static final int menu_nrofscans=0x7f0b000f;
        public static final int menu_useaslockscreen=0x7f0b0010;
        public static final int message=0x7f0b000b;
        public static final int scanner=0x7f0b0003;
        public static final int seekBar1=0x7f0b000e;
        public static final int textView=0x7f0b000a;
        public static final int textView1=0x7f0b0001;
        public static final int textView2=0x7f0b0004;
        public static final int textView3=0x7f0b0005;
        public static final int touchableView=0x7f0b0002;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int airpush_notify=0x7f030001;
        public static final int dialog=0x7f030002;
        public static final int lock_check=0x7f030003;
        public static final int round_setter=0x7f030004;
    }
    public static final class menu {
        public static final int options_menu=0x7f0a0000;
    }
    public static final class raw {
        public static final int denied=0x7f060000;
        public static final int dot=0x7f060001;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int dialog_message=0x7f070001;
        public static final int shared_pref_name=0x7f070003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080001;
        public static final int AppTheme=0x7f080000;
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
    }
}
