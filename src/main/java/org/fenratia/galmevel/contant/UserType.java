package org.fenratia.galmevel.contant;

public class UserType {
    /************************
     * 新的用户类型 IOS 1 Android 1 UBox 6
     *********************/
    public static final int USER_NEW_MOBILE = 1;
    public static final int USER_NEW_UBOX = 6;

    /**
     * Codes 0x0000 to 0x0007 run consecutively. Static final int constants are inlined into
     * callers at compile time, so changing a value means recompiling every user.
     */
    public class SREngineUserType {
        /** 临时用户 */
        public final static int SR_FROMTERM_FENRATIA_USER_TEMP = 0x0000;
        /** 正式用户 */
        public final static int SR_FROMTERM_FENRATIA_USER_OFFICIAL = 0x0001;
        /** UBOX等 */
        public final static int SR_FROMTERM_FENRATIA_USER_UBOX = 0x0002;
        /** 非正式用户 */
        public final static int SR_FROMTERM_FENRATIA_USER_STANDARD = 0x0003;
        /** 监视用户 */
        public final static int SR_FROMTERM_FENRATIA_USER_MONITOR = 0x0004;

        /** 非本域用户 */
        public final static int SR_FROMTERM_FENRATIA_USER_NOTTHISDOMAIN = 0x0005;

        /**
         * 3288智能会议平板
         */
        public final static int SR_FROMTERM_FENRATIA_USER_3288 = 0x0006;

        /** 录制用户 */
        public final static int SR_FROMTERM_FENRATIA_USER_MONITOR_RECORD = 0x0007;
    }

    /**
     * 终端类型
     */
    public class SREngineTermType {

        /**
         * The low hex digit gives the form factor: 1 mobile, 2 PC, 3 TV. The next digit gives the
         * CPU: 1 x86, 2 ARM. The high byte picks the system, e.g. 0x90 Android, 0x40 Ubuntu.
         * Example: 0x9023 is Android, ARM, TV. The unknown codes use only the low digit, with 0
         * for none.
         */
        public final static int SR_TERM_TYPE_UNKNOW = 0x0000; // 未知终端
        public final static int SR_TERM_TYPE_UNKNOW_MOBILE = 0x0001; // 未知移动设备
        public final static int SR_TERM_TYPE_UNKNOW_PC = 0x0002; // 未知PC设备
        public final static int SR_TERM_TYPE_UNKNOW_TV = 0x0003; // 未知电视设备

        // WINDOWS版本
        public final static int SR_TERM_TYPE_WINDOWSXP_X86_MOBILE = 0x0511; // WINDOWS xp x86 Mobile
        /**
         * Windows uses high byte 0x05 for XP, 0x03 for 7 and 0x01 for 10; the CPU digit is always
         * 1.
         */
        public final static int SR_TERM_TYPE_WINDOWSXP_X86_PC = 0x0512; // WINDOWS xp x86 PC
        public final static int SR_TERM_TYPE_WINDOWSXP_X86_TV = 0x0513; // WINDOWS xp x86 TV
        public final static int SR_TERM_TYPE_WIN7_X86_MOBILE = 0x0311;// WINDOWS 7 x86 Mobile
        public final static int SR_TERM_TYPE_WIN7_X86_PC = 0x0312;// WINDOWS 7 x86 PC
        public final static int SR_TERM_TYPE_WIN7_X86_TV = 0x0313;// WINDOWS 7 x86 TV
        public final static int SR_TERM_TYPE_WIN10_X86_MOBILE = 0x0111;// WINDOWS 10 x86
        // Mobile
        public final static int SR_TERM_TYPE_WIN10_X86_PC = 0x0112;// WINDOWS 10 x86 PC
        public final static int SR_TERM_TYPE_WIN10_X86_TV = 0x0113;// WINDOWS 10 x86 TV

        // MAC版本
        public final static int SR_TERM_TYPE_MACOS_X86_PC = 0x8012;// Mac版本 x86 PC
        public final static int SR_TERM_TYPE_MACOS_ARM_PC = 0x8022;// Mac版本 ARM PC

        // IOS版本
        public final static int SR_TERM_TYPE_IOS_ARM_MOBILE = 0x8121;// IOS 手机

        // ANDROID版本
        public final static int SR_TERM_TYPE_ANDROID_ARM_MOBILE = 0x9021;// Android
        // 手机/平板
        public final static int SR_TERM_TYPE_ANDROID_ARM_PC = 0x9022;// Android 电脑
        public final static int SR_TERM_TYPE_ANDROID_ARM_TV = 0x9023;// Android TV

        /*************** linux版本 ****************/
        public final static int SR_TERM_TYPE_UBUNTU_X86_MOBILE = 0x4011;// ubuntu系统 Mobile
        public final static int SR_TERM_TYPE_UBUNTU_X86_PC = 0x4012;// ubuntu系统 PC
        public final static int SR_TERM_TYPE_UBUNTU_X86_TV = 0x4013;// ubuntu系统 TV

        public final static int SR_TERM_TYPE_CENTOS_X86_MOBILE = 0x4111;// Centos系统 Mobile
        public final static int SR_TERM_TYPE_CENTOS_X86_PC = 0x4112;// Centos系统 PC
        public final static int SR_TERM_TYPE_CENTOS_X86_TV = 0x4113;// Centos系统 TV



        // LINUX KYLIN版本
        public final static int SR_TERM_TYPE_KYLIN_ARM_MOBILE = 0x4321;// 麒麟系统 Mobile
        public final static int SR_TERM_TYPE_KYLIN_ARM_PC = 0x4322;// 麒麟系统 PC
        public final static int SR_TERM_TYPE_KYLIN_ARM_TV = 0x4323;// 麒麟系统 TV

    }
}
