/*
 * Holds int constants, one for each string name, that other code uses instead of raw numbers.
 * Because they are compile-time constants, users copy the values when compiled and must be
 * recompiled after a change.
 */
package unnamed;

public final class StringRes {
    /**
     * app_belle_sel_0 to 5 are declared in reverse order, but their values still rise by one from
     * 0 to 5.
     */
    public static final int app_belle_sel_5 = 2131165220;
    public static final int app_belle_sel_4 = 2131165219;
    public static final int app_belle_sel_3 = 2131165218;
    public static final int app_belle_sel_2 = 2131165217;
    public static final int app_belle_sel_1 = 2131165216;
    public static final int app_belle_sel_0 = 2131165215;
    public static final int app_titile_belle = 2131165214;
    public static final int app_more_autochange_time_dailoginfor = 2131165213;
    public static final int app_more_autochange_time_cancel = 2131165212;
    public static final int app_more_autochange_time_set = 2131165211;
    public static final int app_name = 2131165207;
    public static final int hello_world = 2131165208;
    public static final int menu_settings = 2131165209;
    public static final int title_activity_main = 2131165210;
    // 标题栏
    public static final int titlebar_queding = 2131165221;
    /**
     * The two sort constants hold higher values than shuaxin and shanchu, which are declared after
     * them.
     */
    public static final int titlebar_sort_default = 2131165224;
    public static final int titlebar_sort_hot = 2131165225;
    public static final int titlebar_shuaxin = 2131165222;
    public static final int titlebar_shanchu = 2131165223;
    public static final int cancel = 2131165226;
    // 主页tab的按钮 String
    public static final int btn_home = 2131165227;
    public static final int btn_discover = 2131165228;
    public static final int btn_search = 2131165229;
    public static final int btn_manage = 2131165230;
    public static final int btn_more = 2131165231;

    public static final int historyrecord = 2131165232;
}
