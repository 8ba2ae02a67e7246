/*
 * Holds int constants, one for each name, that other code uses instead of writing the numbers. The
 * class has no behavior. These static final fields with literal values are compile-time constants,
 * so classes that use them copy the values when they are compiled and must be recompiled after any
 * value here changes.
 */
package unnamed;

public final class DrawableRes {
    public static final int btntitlebarsort1 = 2130837513;
    public static final int btntitlebarsort2 = 2130837514;
    public static final int click_selector = 2130837521;
    public static final int color_item_normal = 2130837735;
    public static final int color_item_selected = 2130837736;
    public static final int color_item_text_normal = 2130837737;
    /**
     * Declaration order need not follow value order: _disable is declared before _normal but holds
     * the higher value.
     */
    public static final int color_titlebar_button_text_disable = 2130837739;
    public static final int color_titlebar_button_text_normal = 2130837738;
    public static final int color_transparent = 2130837740;
    public static final int find_button_background = 2130837524;
    public static final int home_button_background = 2130837529;
    public static final int image_belle_back = 2130837535;
    public static final int image_category_icon_background = 2130837543;
    public static final int image_list_open_item = 2130837556;
    public static final int image_san_back = 2130837588;
    public static final int image_san_down = 2130837589;
    public static final int image_tabbar_background = 2130837602;
    /**
     * The tab bar button constants come in pairs, a plain name and a _down name, for find, home,
     * manage, more and search. Within each pair the values are adjacent, the _down one being one
     * higher.
     */
    public static final int image_tabbar_button_find = 2130837604;
    public static final int image_tabbar_button_find_down = 2130837605;
    public static final int image_tabbar_button_home = 2130837606;
    public static final int image_tabbar_button_home_down = 2130837607;
    public static final int image_tabbar_button_manage = 2130837608;
    public static final int image_tabbar_button_manage_down = 2130837609;
    public static final int image_tabbar_button_more = 2130837610;
    public static final int image_tabbar_button_more_down = 2130837611;
    public static final int image_tabbar_button_search = 2130837612;
    public static final int image_tabbar_button_search_down = 2130837613;
    public static final int image_titlebar_background = 2130837616;
    /**
     * The confirm and function title bar buttons each have a plain, a _disabled and a _selected
     * constant, with three consecutive values in that order.
     */
    public static final int image_titlebar_button_confirm = 2130837620;
    public static final int image_titlebar_button_confirm_disabled = 2130837621;
    public static final int image_titlebar_button_confirm_selected = 2130837622;
    public static final int image_titlebar_button_function = 2130837623;
    public static final int image_titlebar_button_function_disabled = 2130837624;
    public static final int image_titlebar_button_function_selected = 2130837625;
    /**
     * The back, home and info icons each come in plain, _press and _sel forms, again three
     * consecutive values per icon.
     */
    public static final int image_titlebar_button_icon_back = 2130837626;
    public static final int image_titlebar_button_icon_back_press = 2130837627;
    public static final int image_titlebar_button_icon_back_sel = 2130837628;
    public static final int image_titlebar_button_icon_home = 2130837645;
    public static final int image_titlebar_button_icon_home_press = 2130837646;
    public static final int image_titlebar_button_icon_home_sel = 2130837647;
    public static final int image_titlebar_button_icon_info = 2130837648;
    public static final int image_titlebar_button_icon_info_press = 2130837649;
    public static final int image_titlebar_button_icon_info_sel = 2130837650;
    public static final int manage_button_background = 2130837684;
    public static final int more_button_background = 2130837688;
    public static final int more_item_bg_selector = 2130837689;
    public static final int search_button_background = 2130837713;
    public static final int subitems_bg_color = 2130837714;
    /**
     * Name and value are all these constants carry; nothing here checks that a value is unique or
     * still in use.
     */
    public static final int titlebar_confirm_button = 2130837724;
    public static final int titlebar_function_button = 2130837725;
    public static final int white = 2130837734;
}
