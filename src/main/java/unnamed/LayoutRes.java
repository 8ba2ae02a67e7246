/*
 * Holds six int constants, one for each layout name, used by name instead of as raw numbers.
 */
package unnamed;

public final class LayoutRes {
    public static final int belleselectbar = 2130903046;
    public static final int sortitem = 2130903085;
    public static final int tabbarbutton = 2130903088;
    public static final int tabbar = 2130903087;
    public static final int time_picker_dialog = 2130903089;
    public static final int titlebar = 2130903090;
}
