/*
 * Holds int constants, one for each name, for other code to use in place of the raw numbers. The
 * class has no behavior, and the constant values are copied into classes that use them when those
 * classes are compiled.
 */
package unnamed;

public final class IdRes {
    /**
     * The six btnBelleBarButton constants hold consecutive values in the order of their numeric
     * suffix, 0 through 5, even though 0 is declared third.
     */
    public static final int btnBelleBarButton1 = 2131492901;
    public static final int btnBelleBarButton2 = 2131492902;
    public static final int btnBelleBarButton0 = 2131492900;
    public static final int btnBelleBarButton3 = 2131492903;
    public static final int btnBelleBarButton4 = 2131492904;
    public static final int btnBelleBarButton5 = 2131492905;
    public static final int btnTitleBarCancle = 2131493145;
    public static final int btnTitleBarConfirm = 2131493137;
    public static final int btnTitleBarDelete = 2131493147;
    public static final int btnTitleBarDetail = 2131493149;
    public static final int btnTitleBarEdit = 2131493138;
    public static final int btnTitleBarLargePicBack = 2131493088;
    public static final int btnTitleBarLargePicToHome = 2131493136;
    public static final int btnTitleBarRefresh = 2131493139;
    public static final int btnTitleBarSearch = 2131493146;
    public static final int btnTitleBarsort = 2131493141;
    public static final int colorSelectBar = 2131492897;
    /**
     * discover, home, manage, more and search sit alongside the btn_ constants below, with
     * separate values.
     */
    public static final int discover = 2131492943;
    public static final int frameLayoutSort = 2131493140;
    public static final int home = 2131492976;
    public static final int hotest = 2131493143;
    public static final int lastest = 2131493142;
    public static final int linearLayoutDetail = 2131493148;
    public static final int linearLayoutLargePicBack = 2131493134;
    public static final int linearLayoutLargePicBackToHome = 2131493135;
    public static final int linearLayout1 = 2131492945;
    public static final int manage = 2131493126;
    public static final int more = 2131493128;
    public static final int san = 2131492898;
    public static final int search = 2131493124;
    public static final int text = 2131493131;
    public static final int timePicker = 2131493132;
    public static final int txtTitleBarTitle = 2131493133;
    public static final int txtSortItemName = 2131493120;
    public static final int btnTabBarButton = 2131493130;
    public static final int TextViewSort = 2131493144;
    public static final int wrapperColorBar = 2131492899;
    public static final int imgSortBack = 2131493118;
    public static final int imgSortItem = 2131493119;
    // tabbar
    public static final int btn_home = 2131493122;
    /**
     * These btn_ names also exist in StringRes with different values, so the class prefix decides
     * which number a use gets.
     */
    public static final int btn_discover = 2131493123;
    public static final int btn_search = 2131493125;
    public static final int btn_manage = 2131493127;
    public static final int btn_more = 2131493129;
}
