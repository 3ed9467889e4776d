package com.selvoro.slideshow.baum.FreeAirForceSlideshowPhotosandWallpapers;

public final class R {
    public static final class anim {
        public static final int slide_in_left=0x7f040000;
        public static final int slide_in_right=0x7f040001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int bar=0x7f020001;
        public static final int forward=0x7f020002;
        public static final int home=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int logo=0x7f020005;
        public static final int mail=0x7f020006;
        public static final int more=0x7f020007;
        public static final int row_0=0x7f020008;
        public static final int row_1=0x7f020009;
        public static final int row_2=0x7f02000a;
        public static final int row_3=0x7f02000b;
        public static final int row_4=0x7f02000c;
        public static final int save=0x7f02000d;
        public static final int slide0_1=0x7f02000e;
        public static final int slide0_10=0x7f02000f;
        public static final int slide0_11=0x7f020010;
        public static final int slide0_12=0x7f020011;
        public static final int slide0_13=0x7f020012;
        public static final int slide0_14=0x7f020013;
        public static final int slide0_15=0x7f020014;
        public static final int slide0_16=0x7f020015;
        public static final int slide0_17=0x7f020016;
        public static final int slide0_18=0x7f020017;
        public static final int slide0_19=0x7f020018;
        public static final int slide0_2=0x7f020019;
        public static final int slide0_20=0x7f02001a;
        public static final int slide0_21=0x7f02001b;
        public static final int slide0_3=0x7f02001c;
        public static final int slide0_4=0x7f02001d;
        public static final int slide0_5=0x7f02001e;
        public static final int slide0_6=0x7f02001f;
        public static final int slide0_7=0x7f020020;
        public static final int slide0_8=0x7f020021;
        public static final int slide0_9=0x7f020022;
        public static final int slide1_1=0x7f020023;
        public static final int slide1_10=0x7f020024;
        public static final int slide1_11=0x7f020025;
        public static final int slide1_12=0x7f020026;
        public static final int slide1_13=0x7f020027;
        public static final int slide1_14=0x7f020028;
        public static final int slide1_15=0x7f020029;
        public static final int slide1_16=0x7f02002a;
        public static final int slide1_17=0x7f02002b;
        public static final int slide1_18=0x7f02002c;
        public static final int slide1_2=0x7f02002d;
        public static final int slide1_3=0x7f02002e;
        public static final int slide1_4=0x7f02002f;
        public static final int slide1_5=0x7f020030;
        public static final int slide1_6=0x7f020031;
        public static final int slide1_7=0x7f020032;
        public static final int slide1_8=0x7f020033;
        public static final int slide1_9=0x7f020034;
        public static final int slide2_1=0x7f020035;
        public static final int slide2_10=0x7f020036;
        public static final int slide2_11=0x7f020037;
        public static final int slide2_12=0x7f020038;
        public static final int slide2_13=0x7f020039;
        public static final int slide2_14=0x7f02003a;
        public static final int slide2_15=0x7f02003b;
        public static final int slide2_16=0x7f02003c;
        public static final int slide2_17=0x7f02003d;
        public static final int slide2_18=0x7f02003e;
        public static final int slide2_19=0x7f02003f;
        public static final int slide2_2=0x7f020040;
        public static final int slide2_20=0x7f020041;
        public static final int slide2_21=0x7f020042;
        public static final int slide2_22=0x7f020043;
        public static final int slide2_23=0x7f020044;
        public static final int slide2_24=0x7f020045;
        public static final int slide2_25=0x7f020046;
        public static final int slide2_3=0x7f020047;
        public static final int slide2_4=0x7f020048;
        public static final int slide2_5=0x7f020049;
        public static final int slide2_6=0x7f02004a;
        public static final int slide2_7=0x7f02004b;
        public static final int slide2_8=0x7f02004c;
        public static final int slide2_9=0x7f02004d;
        public static final int slide3_1=0x7f02004e;
        public static final int slide3_10=0x7f02004f;
        public static final int slide3_11=0x7f020050;
        public static final int slide3_12=0x7f020051;
        public static final int slide3_13=0x7f020052;
        public static final int slide3_14=0x7f020053;
        public static final int slide3_15=0x7f020054;
        public static final int slide3_16=0x7f020055;
        public static final int slide3_17=0x7f020056;
        public static final int slide3_18=0x7f020057;
        public static final int slide3_19=0x7f020058;
        public static final int slide3_2=0x7f020059;
        public static final int slide3_20=0x7f02005a;
        public static final int slide3_21=0x7f02005b;
        public static final int slide3_3=0x7f02005c;
        public static final int slide3_4=0x7f02005d;
        public static final int slide3_5=0x7f02005e;
        public static final int slide3_6=0x7f02005f;
        public static final int slide3_7=0x7f020060;
        public static final int slide3_8=0x7f020061;
        public static final int slide3_9=0x7f020062;
        public static final int slideshow=0x7f020063;
    }
    public static final class id {
        public static final int FrameLayout01=0x7f070001;
        public static final int FrameLayout02=0x7f070003;
        public static final int FrameLayout03=0x7f070005;
        public static final int FrameLayout04=0x7f07000b;
        public static final int FrameLayout05=0x7f07000d;
        public static final int FrameLayout06=0x7f070011;
        public static final int FrameLayoutBottom=0x7f07000a;
        public static final int FrameLayoutTop=0x7f070000;
        public static final int ImageViewCat1=0x7f070015;
        public static final int ImageViewCat2=0x7f070016;
        public static final int ImageViewCat3=0x7f070017;
        public static final int ImageViewCat4=0x7f070018;
        public static final int ImageViewHome=0x7f07000c;
        public static final int ImageViewItem=0x7f070009;
        public static final int ImageViewLogo=0x7f070014;
        public static final int ImageViewMore=0x7f070019;
        public static final int ImageViewMoreApps=0x7f070012;
        public static final int ImageViewNext=0x7f070006;
        public static final int ImageViewPrev=0x7f070002;
        public static final int ImageViewSave=0x7f07000f;
        public static final int ImageViewSend=0x7f070010;
        public static final int ImageViewSlideShow=0x7f070004;
        public static final int LinearLayout01=0x7f07000e;
        public static final int LinearLayoutCenter=0x7f070007;
        public static final int ScrollView01=0x7f070013;
        public static final int WebViewDetail=0x7f070008;
        public static final int WebViewMainAd=0x7f07001a;
        public static final int WebViewMainFooter=0x7f07001b;
        public static final int group01=0x7f07001c;
        public static final int op_exit=0x7f07001e;
        public static final int op_more=0x7f07001d;
    }
    public static final class layout {
        public static final int detail=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int app_version=0x7f050001;
        public static final int no_conn=0x7f050002;
        public static final int op_exit=0x7f050004;
        public static final int op_more=0x7f050003;
    }
}
