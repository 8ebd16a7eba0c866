/*
 * Defines a flat set of named int identifiers as public constants, with no methods and no state
 * beyond these values. Each field is a compile-time constant, so Java copies its value into every
 * class that reads it, and changing a number here has no effect on callers until they are
 * recompiled too. The values mostly rise with the sorted names, but several entries are listed out
 * of that order, so a line's position in the file says nothing about its value.
 */
package com.torvadex.view.dahua;

/**
 * Final, so it cannot be subclassed; every field is static, so reading one needs no instance.
 */
public final class Ids {
    public static final int accessibility_action_clickable_span = 2131230726;
    /**
     * The custom action values follow the string order of the names, not their numbers: _0 is
     * 2131230727, _1 is 2131230728 and _10 is 2131230729, because "10" sorts before "2". Index n
     * therefore cannot be turned into its constant by adding n to the value of _0.
     */
    public static final int accessibility_custom_action_0 = 2131230727;
    public static final int accessibility_custom_action_1 = 2131230728;
    public static final int accessibility_custom_action_10 = 2131230729;
    public static final int accessibility_custom_action_11 = 2131230730;
    public static final int accessibility_custom_action_12 = 2131230731;
    public static final int accessibility_custom_action_13 = 2131230732;
    public static final int accessibility_custom_action_14 = 2131230733;
    public static final int accessibility_custom_action_15 = 2131230734;
    public static final int accessibility_custom_action_16 = 2131230735;
    public static final int accessibility_custom_action_17 = 2131230736;
    public static final int accessibility_custom_action_18 = 2131230737;
    public static final int accessibility_custom_action_19 = 2131230738;
    /**
     * _2 comes only after _19, at 2131230739, one past _19's 2131230738; likewise _3 follows _29
     * and _4 follows _31, giving 32 actions from 2131230727 through 2131230758.
     */
    public static final int accessibility_custom_action_2 = 2131230739;
    public static final int accessibility_custom_action_20 = 2131230740;
    public static final int accessibility_custom_action_21 = 2131230741;
    public static final int accessibility_custom_action_22 = 2131230742;
    public static final int accessibility_custom_action_23 = 2131230743;
    public static final int accessibility_custom_action_24 = 2131230744;
    public static final int accessibility_custom_action_25 = 2131230745;
    public static final int accessibility_custom_action_26 = 2131230746;
    public static final int accessibility_custom_action_27 = 2131230747;
    public static final int accessibility_custom_action_28 = 2131230748;
    public static final int accessibility_custom_action_29 = 2131230749;
    public static final int accessibility_custom_action_3 = 2131230750;
    public static final int accessibility_custom_action_30 = 2131230751;
    public static final int accessibility_custom_action_31 = 2131230752;
    public static final int accessibility_custom_action_4 = 2131230753;
    public static final int accessibility_custom_action_5 = 2131230754;
    public static final int accessibility_custom_action_6 = 2131230755;
    public static final int accessibility_custom_action_7 = 2131230756;
    public static final int accessibility_custom_action_8 = 2131230757;
    public static final int accessibility_custom_action_9 = 2131230758;
    /**
     * The numbers skip 2131230759 between the last custom action and action_bar, so the values are
     * not a gap-free run; other skips appear further down, such as 2131230786 to 2131230789 at
     * async.
     */
    public static final int action_bar = 2131230760;
    public static final int action_bar_activity_content = 2131230761;
    public static final int action_bar_container = 2131230762;
    public static final int action_bar_root = 2131230763;
    public static final int action_bar_spinner = 2131230764;
    public static final int action_bar_subtitle = 2131230765;
    public static final int action_bar_title = 2131230766;
    public static final int action_container = 2131230767;
    public static final int action_context_bar = 2131230768;
    public static final int action_divider = 2131230769;
    /**
     * Listed here by name but numbered 2131230777, which by value places it between
     * action_mode_close_button at 2131230776 and action_text at 2131230778; no field here takes
     * 2131230770, between action_divider and action_image.
     */
    public static final int action_product_monitor_save = 2131230777;
    public static final int action_image = 2131230771;
    public static final int action_menu_divider = 2131230772;
    public static final int action_menu_presenter = 2131230773;
    public static final int action_mode_bar = 2131230774;
    public static final int action_mode_bar_stub = 2131230775;
    public static final int action_mode_close_button = 2131230776;
    public static final int action_text = 2131230778;

    /**
     * The four video actions hold consecutive values 2131230779 to 2131230782, right after
     * action_text, so they keep the order 1 to 4 both by name and by value.
     */
    public static final int action_video_1 = 2131230779;

    public static final int action_video_2 = 2131230780;
    public static final int action_video_3 = 2131230781;
    public static final int action_video_4 = 2131230782;
    public static final int actions = 2131230783;
    public static final int activity_chooser_view_content = 2131230784;
    public static final int add = 2131230785;
    public static final int alertTitle = 2131230786;
    public static final int async = 2131230789;
    public static final int blocking = 2131230793;
    public static final int bottom = 2131230794;
    public static final int buttonPanel = 2131230798;
    public static final int checkbox = 2131230803;
    public static final int checked = 2131230804;
    public static final int chronometer = 2131230805;
    public static final int content = 2131230810;
    public static final int contentPanel = 2131230811;
    public static final int custom = 2131230813;
    public static final int customPanel = 2131230814;
    public static final int decor_content_parent = 2131230815;
    public static final int default_activity_button = 2131230816;

    /**
     * torvadex_jar and torvadex_video take 2131230830 and 2131230831, which by value sit between
     * end at 2131230827 and expand_activities_button at 2131230833, not next to their neighbours
     * in this listing.
     */
    public static final int torvadex_jar = 2131230830;

    public static final int torvadex_video = 2131230831;

    public static final int dialog_button = 2131230822;
    /**
     * The ten monitor constants form one run from 2131230877 to 2131230886: the x_add pair, the
     * x_less pair, the y_add pair, the y_less pair, then z_add at 2131230885 and z_less at
     * 2131230886, with fast before slow in each pair; for example monitor_y_less_slow is
     * 2131230884. The x_add pair is listed after the y entries even though it holds the lowest two
     * values.
     */
    public static final int monitor_x_less_fast = 2131230879;
    public static final int monitor_x_less_slow = 2131230880;
    public static final int monitor_y_add_fast = 2131230881;
    public static final int monitor_y_add_slow = 2131230882;
    public static final int monitor_y_less_fast = 2131230883;
    public static final int monitor_y_less_slow = 2131230884;
    public static final int monitor_x_add_fast = 2131230877;
    public static final int monitor_x_add_slow = 2131230878;
    public static final int monitor_z_add = 2131230885;
    public static final int monitor_z_less = 2131230886;
    public static final int edit_query = 2131230826;
    public static final int end = 2131230827;
    public static final int expand_activities_button = 2131230833;
    public static final int expanded_menu = 2131230834;
    public static final int forever = 2131230840;
    public static final int fragment_container_view_tag = 2131230841;
    public static final int gone = 2131230844;
    public static final int group_divider = 2131230845;
    public static final int home = 2131230847;
    public static final int icon = 2131230849;
    public static final int icon_group = 2131230850;
    public static final int image = 2131230852;

    /**
     * test is numbered 2131230968, one below text at 2131230969, so by value it belongs near the
     * end of the list rather than here among the entries from image to info.
     */
    public static final int test = 2131230968;

    public static final int info = 2131230856;
    public static final int invisible = 2131230857;
    public static final int italic = 2131230858;
    public static final int left = 2131230867;
    /**
     * line1 and line3 hold adjacent values, 2131230869 and 2131230870; no field named line2 is
     * defined in this class.
     */
    public static final int line1 = 2131230869;
    public static final int line3 = 2131230870;
    public static final int listMode = 2131230871;
    public static final int list_item = 2131230872;
    public static final int message = 2131230874;
    public static final int multiply = 2131230889;
    public static final int none = 2131230892;
    public static final int normal = 2131230893;
    public static final int notification_background = 2131230894;
    public static final int notification_main_column = 2131230895;
    public static final int notification_main_column_container = 2131230896;
    public static final int off = 2131230897;
    public static final int on = 2131230898;
    public static final int packed = 2131230900;
    public static final int parent = 2131230902;
    public static final int parentPanel = 2131230903;
    public static final int percent = 2131230905;
    public static final int progress_circular = 2131230907;
    public static final int progress_horizontal = 2131230908;
    public static final int radio = 2131230909;
    public static final int right = 2131230914;
    public static final int right_icon = 2131230915;
    public static final int right_side = 2131230916;
    public static final int screen = 2131230920;
    public static final int scrollIndicatorDown = 2131230922;
    public static final int scrollIndicatorUp = 2131230923;
    public static final int scrollView = 2131230924;
    public static final int search_badge = 2131230926;
    public static final int search_bar = 2131230927;
    public static final int search_button = 2131230928;
    public static final int search_close_btn = 2131230929;
    public static final int search_edit_frame = 2131230930;
    public static final int search_go_btn = 2131230931;
    public static final int search_mag_icon = 2131230932;
    public static final int search_plate = 2131230933;
    public static final int search_src_text = 2131230934;
    public static final int search_voice_btn = 2131230935;
    public static final int select_dialog_listview = 2131230936;
    public static final int shortcut = 2131230938;
    public static final int spacer = 2131230947;
    public static final int split_action_bar = 2131230948;
    public static final int spread = 2131230949;
    public static final int spread_inside = 2131230950;
    public static final int src_atop = 2131230951;
    public static final int src_in = 2131230952;
    public static final int src_over = 2131230953;
    public static final int start = 2131230955;
    public static final int submenuarrow = 2131230957;
    public static final int submit_area = 2131230958;
    public static final int tabMode = 2131230959;
    /**
     * The eight tag_ constants run without a gap from 2131230960 to 2131230967, directly after
     * tabMode at 2131230959.
     */
    public static final int tag_accessibility_actions = 2131230960;
    public static final int tag_accessibility_clickable_spans = 2131230961;
    public static final int tag_accessibility_heading = 2131230962;
    public static final int tag_accessibility_pane_title = 2131230963;
    public static final int tag_screen_reader_focusable = 2131230964;
    public static final int tag_transition_group = 2131230965;
    public static final int tag_unhandled_key_event_manager = 2131230966;
    public static final int tag_unhandled_key_listeners = 2131230967;
    public static final int text = 2131230969;
    public static final int text2 = 2131230970;
    public static final int textSpacerNoButtons = 2131230971;
    public static final int textSpacerNoTitle = 2131230972;
    public static final int time = 2131230978;
    public static final int title = 2131230979;
    public static final int titleDividerNoCustom = 2131230980;
    public static final int title_template = 2131230981;
    public static final int toolbar = 2131230982;
    public static final int top = 2131230985;
    public static final int topPanel = 2131230986;
    public static final int unchecked = 2131230996;
    public static final int uniform = 2131230997;
    public static final int up = 2131230999;
    public static final int visible_removing_fragment_view_tag = 2131231003;
    public static final int wrap = 2131231006;
    /**
     * wrap_content, at 2131231007, holds the highest value in the class; the five iv_live_bt
     * entries after it drop back to 2131230860 through 2131230864.
     */
    public static final int wrap_content = 2131231007;
    /**
     * The five iv_live_bt values rise with the alphabetical order of their suffixes: bottom
     * 2131230860, left 2131230861, right 2131230862, screen 2131230863, top 2131230864. They are
     * listed in a different order, so neither order can be inferred from the other.
     */
    public static final int iv_live_bt_screen = 2131230863;
    public static final int iv_live_bt_top = 2131230864;
    public static final int iv_live_bt_left = 2131230861;
    public static final int iv_live_bt_right = 2131230862;
    public static final int iv_live_bt_bottom = 2131230860;
}
