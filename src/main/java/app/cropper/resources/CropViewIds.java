/*
 * Holds fixed integer ids as public static final fields, for code that finds views or handles menu
 * items by number. The crop-related ids are blank finals set in the static initializer, and the
 * rest are initialized inline. The two forms behave differently for the classes that use them, as
 * noted on each group. Nothing here computes or checks the values, and the class has no methods.
 */
package app.cropper.resources;

/**
 * Centralized view IDs provided by the crop module resources.
 */
public final class CropViewIds {

    /**
     * These are blank finals assigned in the static block, so Java does not treat them as constant
     * expressions: callers read them from this class at run time and cannot use them as switch
     * case labels.
     */
    public static final int cropImageView;
    public static final int crop_image_menu_crop;

    /**
     * The flip entry and its horizontal and vertical choices get consecutive values in the static
     * block.
     */
    public static final int crop_image_menu_flip;
    public static final int crop_image_menu_flip_horizontally;
    public static final int crop_image_menu_flip_vertically;

    /**
     * The rotate ids continue the same consecutive run as the crop and flip menu ids.
     */
    public static final int crop_image_menu_rotate_left;
    public static final int crop_image_menu_rotate_right;

    /**
     * Also set in the static block, so it follows the same run-time read rule as the fields above.
     */
    public static final int btnImageCrop;

    /**
     * Their values are the three smallest in the class and are assigned first in the static block.
     */
    public static final int CropProgressBar;
    public static final int ImageView_image;
    public static final int CropOverlayView;

    /**
     * Each of these is a compile-time constant, so the compiler copies the value into every class
     * that uses it, and a change here reaches those classes only when they are recompiled.
     */
    public static final int action_bar = 2131361840;
    public static final int action_bar_activity_content = 2131361841;
    public static final int action_bar_container = 2131361842;
    public static final int action_bar_root = 2131361843;
    public static final int action_bar_spinner = 2131361844;
    public static final int action_bar_subtitle = 2131361845;
    public static final int action_bar_title = 2131361846;
    public static final int action_container = 2131361847;
    public static final int action_context_bar = 2131361848;
    public static final int action_divider = 2131361849;
    public static final int action_image = 2131361851;
    public static final int action_menu_divider = 2131361852;
    public static final int action_menu_presenter = 2131361853;
    public static final int action_mode_bar = 2131361854;
    public static final int action_mode_bar_stub = 2131361855;
    public static final int action_mode_close_button = 2131361856;
    public static final int action_text = 2131361858;
    public static final int actions = 2131361859;
    public static final int activity_chooser_view_content = 2131361860;
    public static final int add = 2131361862;
    public static final int alertTitle = 2131361865;
    public static final int async = 2131361875;
    public static final int blocking = 2131361883;
    public static final int bottom = 2131361884;
    public static final int buttonPanel = 2131361986;
    /**
     * Values rise in field order, and no two fields in the class share a value, so any of them can
     * serve as a switch label or map key without clashing.
     */
    public static final int center = 2131362017;
    public static final int centerCrop = 2131362018;
    public static final int centerInside = 2131362019;
    public static final int checkbox = 2131362037;
    public static final int chronometer = 2131362042;
    public static final int content = 2131362117;
    public static final int contentPanel = 2131362119;
    public static final int custom = 2131362133;
    public static final int customPanel = 2131362134;
    public static final int decor_content_parent = 2131362147;
    public static final int default_activity_button = 2131362148;
    public static final int edit_query = 2131362161;
    public static final int end = 2131362202;
    public static final int expand_activities_button = 2131362395;
    public static final int expanded_menu = 2131362396;
    public static final int fitCenter = 2131362426;
    public static final int forever = 2131362436;
    public static final int group_divider = 2131362450;
    public static final int home = 2131362462;
    public static final int icon = 2131362468;
    public static final int icon_group = 2131362499;
    public static final int image = 2131362502;
    public static final int info = 2131362521;
    public static final int italic = 2131362524;
    public static final int left = 2131362767;
    public static final int line1 = 2131362769;
    public static final int line3 = 2131362770;
    public static final int listMode = 2131362781;
    public static final int list_item = 2131362784;
    public static final int message = 2131362982;
    public static final int multiply = 2131362987;
    public static final int none = 2131363001;
    public static final int normal = 2131363002;
    public static final int notification_background = 2131363003;
    public static final int notification_main_column = 2131363004;
    public static final int notification_main_column_container = 2131363005;
    public static final int off = 2131363008;
    public static final int on = 2131363009;
    public static final int onTouch = 2131363010;
    public static final int oval = 2131363012;
    public static final int parentPanel = 2131363017;
    public static final int progress_circular = 2131363042;
    public static final int progress_horizontal = 2131363043;
    public static final int radio = 2131363048;
    public static final int rectangle = 2131363098;
    public static final int right = 2131363111;
    public static final int right_icon = 2131363112;
    public static final int right_side = 2131363113;
    public static final int screen = 2131363143;
    public static final int scrollIndicatorDown = 2131363145;
    public static final int scrollIndicatorUp = 2131363146;
    public static final int scrollView = 2131363148;
    public static final int search_badge = 2131363154;
    public static final int search_bar = 2131363155;
    public static final int search_button = 2131363156;
    public static final int search_close_btn = 2131363157;
    public static final int search_edit_frame = 2131363158;
    public static final int search_go_btn = 2131363159;
    public static final int search_mag_icon = 2131363160;
    public static final int search_plate = 2131363161;
    public static final int search_src_text = 2131363162;
    public static final int search_voice_btn = 2131363163;
    public static final int select_dialog_listview = 2131363176;
    public static final int shortcut = 2131363179;
    public static final int spacer = 2131363295;
    public static final int split_action_bar = 2131363297;
    public static final int src_atop = 2131363300;
    public static final int src_in = 2131363301;
    public static final int src_over = 2131363302;
    public static final int start = 2131363308;
    public static final int submenuarrow = 2131363313;
    public static final int submit_area = 2131363314;
    public static final int tabMode = 2131363344;
    public static final int tag_transition_group = 2131363361;
    public static final int tag_unhandled_key_event_manager = 2131363362;
    public static final int tag_unhandled_key_listeners = 2131363363;
    public static final int text = 2131363369;
    public static final int text2 = 2131363370;
    public static final int textSpacerNoButtons = 2131363371;
    public static final int textSpacerNoTitle = 2131363372;
    public static final int time = 2131363383;
    public static final int title = 2131363384;
    public static final int titleDividerNoCustom = 2131363385;
    public static final int title_template = 2131363386;
    public static final int top = 2131363458;
    public static final int topPanel = 2131363459;
    public static final int uniform = 2131364054;
    public static final int up = 2131364056;
    public static final int wrap_content = 2131364091;

    static {
        // Every blank final must be assigned exactly once in this block; the compiler rejects the
        // class if one is missed or set twice.
        CropOverlayView = 2131361794;
        CropProgressBar = 2131361795;
        ImageView_image = 2131361797;
        btnImageCrop = 2131361935;
        cropImageView = 2131362126;
        crop_image_menu_crop = 2131362127;
        crop_image_menu_flip = 2131362128;
        crop_image_menu_flip_horizontally = 2131362129;
        crop_image_menu_flip_vertically = 2131362130;
        crop_image_menu_rotate_left = 2131362131;
        crop_image_menu_rotate_right = 2131362132;
    }
}
