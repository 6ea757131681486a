package com.renvazo.mowik.memory.jesien;

public final class R {
    public static final class attr {
        public static final int pop_button_drawable=0x7f010000;
        public static final int pop_push_drawable=0x7f010001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int frame=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int seekbar_circle=0x7f020002;
        public static final int seekbar_push=0x7f020003;
    }
    public static final class id {
        public static final int background=0x7f070002;
        public static final int container=0x7f070003;
        public static final int d0=0x7f070007;
        public static final int d1=0x7f070006;
        public static final int d2=0x7f070005;
        public static final int d3=0x7f070004;
        public static final int hh=0x7f070009;
        public static final int hl=0x7f07000a;
        public static final int left=0x7f070000;
        public static final int mh=0x7f07000c;
        public static final int ml=0x7f07000d;
        public static final int psk=0x7f070008;
        public static final int right=0x7f070001;
        public static final int semicolon=0x7f07000b;
    }
    public static final class layout {
        public static final int double_button=0x7f030000;
        public static final int main=0x7f030001;
        public static final int number=0x7f030002;
        public static final int seek_bar=0x7f030003;
        public static final int time=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
    public static final class styleable {
        public static final int[] PopSeekBarView = {
            0x7f010000, 0x7f010001
        };
        public static final int PopSeekBarView_pop_button_drawable=0;
        public static final int PopSeekBarView_pop_push_drawable=1;
    }
}
