package com.torsabex.charge;

/** Application resources. */
public final class R {

  private R() {}

  /** Animation resources. */
  public static final class anim {

    private anim() {}

    public static int fade_in = 2130771996;

    public static int fade_out = 2130771997;

    public static int rotate360 = 2130772006;

    public static int slide_down = 2130772007;

    public static int slide_in_left = 2130772008;

    public static int slide_in_right = 2130772009;

    public static int slide_out_left = 2130772010;

    public static int slide_out_right = 2130772011;

    public static int slide_up = 2130772012;

    public static int zoom_in = 2130772013;

    public static int zoom_out = 2130772014;
  }

  /** Static arrays and fixed value lists. */
  public static final class array {

    private array() {}

    public static int app_environment = 2130903040;

    public static int language_list = 2130903041;

    public static int printer_brand = 2130903042;

    public static int printer_type = 2130903043;
  }

  /** Custom style attributes for views, themes, and components. */
  public static final class attr {

    private attr() {}

    public static int borderAlpha = 2130968676;

    public static int borderColor = 2130968677;

    public static int borderLength = 2130968678;

    public static int borderWidth = 2130968681;

    public static int cornerRadius = 2130968856;

    public static int finderOffset = 2130968972;

    public static int laserColor = 2130969099;

    public static int laserEnabled = 2130969100;

    public static int maskColor = 2130969205;

    public static int roundedCorner = 2130969386;

    public static int shouldScaleToFill = 2130969429;

    public static int squaredFinder = 2130969461;

    public static int myButtonStyle = 2130969290;

    public static int itemDraggable = 2130969066;

    public static int itemScrollDuration = 2130969076;

    public static int itemScrollingEnabled = 2130969077;

    public static int mdtp_theme_dark = 2130969243;

    public static int sb_background = 2130969389;

    public static int sb_border_width = 2130969390;

    public static int sb_button_color = 2130969391;

    public static int sb_checked = 2130969392;

    public static int sb_checked_color = 2130969393;

    public static int sb_checkline_color = 2130969394;

    public static int sb_checkline_width = 2130969395;

    public static int sb_effect_duration = 2130969396;

    public static int sb_enable_effect = 2130969397;

    public static int sb_shadow_color = 2130969398;

    public static int sb_shadow_effect = 2130969399;

    public static int sb_shadow_offset = 2130969400;

    public static int sb_shadow_radius = 2130969401;

    public static int sb_show_indicator = 2130969402;

    public static int sb_uncheck_color = 2130969403;

    public static int sb_uncheckcircle_color = 2130969404;

    public static int sb_uncheckcircle_radius = 2130969405;

    public static int sb_uncheckcircle_width = 2130969406;
  }

  /** Boolean resources. */
  public static final class bool {

    private bool() {}

    public static int mdtp_title_all_caps = 2131034114;
  }

  /** Color declarations and definitions. */
  public static final class color {

    private color() {}

    public static int black = 2131099681;

    public static int mdtp_accent_color = 2131099793;

    public static int mdtp_accent_color_dark = 2131099794;

    public static int mdtp_accent_color_focused = 2131099795;

    public static int mdtp_ampm_text_color = 2131099796;

    public static int mdtp_background_color = 2131099797;

    public static int mdtp_button_color = 2131099798;

    public static int mdtp_button_selected = 2131099799;

    public static int mdtp_calendar_header = 2131099800;

    public static int mdtp_calendar_selected_date_text = 2131099801;

    public static int mdtp_circle_background = 2131099802;

    public static int mdtp_circle_background_dark_theme = 2131099803;

    public static int mdtp_circle_color = 2131099804;

    public static int mdtp_dark_gray = 2131099805;

    public static int mdtp_date_picker_month_day = 2131099806;

    public static int mdtp_date_picker_month_day_dark_theme = 2131099807;

    public static int mdtp_date_picker_text_disabled = 2131099808;

    public static int mdtp_date_picker_text_disabled_dark_theme = 2131099809;

    public static int mdtp_date_picker_text_highlighted = 2131099810;

    public static int mdtp_date_picker_text_highlighted_dark_theme = 2131099811;

    public static int mdtp_date_picker_text_normal = 2131099812;

    public static int mdtp_date_picker_text_normal_dark_theme = 2131099813;

    public static int mdtp_date_picker_view_animator = 2131099814;

    public static int mdtp_date_picker_view_animator_dark_theme = 2131099815;

    public static int mdtp_done_disabled_dark = 2131099816;

    public static int mdtp_done_text_color_dark_disabled = 2131099817;

    public static int mdtp_done_text_color_dark_normal = 2131099818;

    public static int mdtp_done_text_color_disabled = 2131099819;

    public static int mdtp_done_text_color_normal = 2131099820;

    public static int mdtp_light_gray = 2131099821;

    public static int mdtp_line_background = 2131099822;

    public static int mdtp_line_dark = 2131099823;

    public static int mdtp_neutral_pressed = 2131099824;

    public static int mdtp_numbers_text_color = 2131099825;

    public static int mdtp_red = 2131099826;

    public static int mdtp_red_focused = 2131099827;

    public static int mdtp_transparent_black = 2131099828;

    public static int mdtp_white = 2131099829;

    public static int purple_200 = 2131099909;

    public static int purple_500 = 2131099910;

    public static int purple_700 = 2131099911;

    public static int red3 = 2131100256;

    public static int teal_200 = 2131100270;

    public static int teal_700 = 2131100271;

    public static int viewfinder_border = 2131100278;

    public static int viewfinder_laser = 2131100279;

    public static int viewfinder_mask = 2131100280;
  }

  /** Dimension resources. */
  public static final class dimen {

    private dimen() {}

    public static int _9ssp = com.intuit.ssp.R.dimen._9ssp;

    public static int _11ssp = com.intuit.ssp.R.dimen._11ssp;

    public static int _13ssp = com.intuit.ssp.R.dimen._13ssp;

    public static int _16ssp = com.intuit.ssp.R.dimen._16ssp;

    public static int activity_horizontal_margin = 2131166026;

    public static int activity_vertical_margin = 2131166027;

    public static int _1sdp = com.intuit.sdp.R.dimen._1sdp;

    public static int _3sdp = com.intuit.sdp.R.dimen._3sdp;

    public static int _4sdp = com.intuit.sdp.R.dimen._4sdp;

    public static int _5sdp = com.intuit.sdp.R.dimen._5sdp;

    public static int _7sdp = com.intuit.sdp.R.dimen._7sdp;

    public static int _8sdp = com.intuit.sdp.R.dimen._8sdp;

    public static int _10sdp = com.intuit.sdp.R.dimen._10sdp;

    public static int _13sdp = com.intuit.sdp.R.dimen._13sdp;

    public static int _15sdp = com.intuit.sdp.R.dimen._15sdp;

    public static int _20sdp = com.intuit.sdp.R.dimen._20sdp;

    public static int _36sdp = com.intuit.sdp.R.dimen._36sdp;

    public static int _37sdp = com.intuit.sdp.R.dimen._37sdp;

    public static int _50sdp = com.intuit.sdp.R.dimen._50sdp;

    public static int _5ssp = com.intuit.ssp.R.dimen._5ssp;

    public static int _10ssp = com.intuit.ssp.R.dimen._10ssp;

    public static int _12ssp = com.intuit.ssp.R.dimen._12ssp;

    public static int _14ssp = com.intuit.ssp.R.dimen._14ssp;

    public static int _15ssp = com.intuit.ssp.R.dimen._15ssp;

    public static int _20ssp = com.intuit.ssp.R.dimen._20ssp;

    public static int _27ssp = com.intuit.ssp.R.dimen._27ssp;
  }

  /** Android drawable resources. */
  public static final class drawable {

    private drawable() {}

    public static int ach_payment = 2131230806;

    public static int circle_graphic = 2131230817;

    public static int emptycart = 2131230842;

    public static int error_vector = 2131230843;

    public static int fruits = 2131230844;

    public static int ic_american_express = 2131230848;

    public static int ic_card_amex = 2131230855;

    public static int ic_dashboard_black_24dp = 2131230859;

    public static int ic_dinner = 2131230860;

    public static int ic_discover = 2131230861;

    public static int ic_home_black_24dp = 2131230863;

    public static int ic_jcb = 2131230866;

    public static int ic_launcher_background = 2131230868;

    public static int ic_launcher_foreground = 2131230869;

    public static int ic_master_card = 2131230870;

    public static int ic_notifications_black_24dp = 2131230876;

    public static int ic_visa = 2131230877;

    public static int jcb_caard = 2131230878;

    public static int loader = 2131230879;

    public static int logo_dark = 2131230880;

    public static int logo_white = 2131230881;

    public static int money = 2131230892;

    public static int sort = 2131230925;

    public static int splash_back = 2131230926;

    public static int tick_green = 2131230929;

    public static int user_defined = 2131230934;

    public static int visa = 2131230935;

    public static int visibility_off_vector = 2131230936;

    public static int visibility_vector = 2131230937;

    public static int ic_filter = 2131234560;
  }

  /** Font resources. */
  public static final class font {

    private font() {}

    public static int geist_bold = 2131296256;

    public static int geist_medium = 2131296257;

    public static int geist_regular = 2131296258;

    public static int geist_semibold = 2131296259;

    public static int icomoon = 2131296260;
  }

  /** General ID declarations. */
  public static final class id {

    private id() {}

    public static int my_composable = 2131362108;

    public static int tag_itemAnimator = 2131362250;

    public static int tag_itemMenuWidth = 2131362251;

    public static int tag_menuItemWidths = 2131362252;
  }

  /** Integer resources. */
  public static final class integer {

    private integer() {}

    public static int fragment_anim_delay = 2131427337;

    public static int viewfinder_border_length = 2131427359;

    public static int viewfinder_border_width = 2131427360;
  }

  /** XML layout resource files. */
  public static final class layout {

    private layout() {}

    public static int payment_done_dialog = 2131558500;
  }

  /** Mipmap image resources. */
  public static final class mipmap {

    private mipmap() {}

    public static int ic_launcher = 2131623936;

    public static int ic_launcher_foreground = 2131623937;

    public static int ic_launcher_round = 2131623938;
  }

  /** Raw resources included as is. */
  public static final class raw {

    private raw() {}

    public static int test_response = 2131755011;
  }

  /** Localized or dynamic text string definitions. */
  public static final class string {

    private string() {}

    public static int Error = 2131820544;

    public static int Exception = 2131820545;

    public static int Gateway_not_supported_please_contact_support = 2131820546;

    public static int Uploaded = 2131820547;

    public static int a_minute = 2131820548;

    public static int a_minute_ago = 2131820549;

    public static int acc = 2131820577;

    public static int ach = 2131820578;

    public static int ach_sale = 2131820579;

    public static int act_quoted_min = 2131820580;

    public static int action = 2131820581;

    public static int add = 2131820582;

    public static int add_a_table = 2131820583;

    public static int add_address = 2131820584;

    public static int add_blank_check_validation = 2131820585;

    public static int add_cash_drawer = 2131820586;

    public static int add_category = 2131820587;

    public static int add_customer = 2131820588;

    public static int add_discount_or_amount = 2131820589;

    public static int add_extra_charge_or_amount = 2131820590;

    public static int add_group = 2131820591;

    public static int add_item = 2131820592;

    public static int add_note = 2131820593;

    public static int add_open_modifier = 2131820594;

    public static int add_pay_in = 2131820595;

    public static int add_pay_out = 2131820596;

    public static int add_printer = 2131820597;

    public static int add_quick_item = 2131820598;

    public static int add_stock = 2131820599;

    public static int add_sub_category = 2131820600;

    public static int add_tip = 2131820601;

    public static int add_tips = 2131820602;

    public static int add_to_order = 2131820603;

    public static int add_usb_printer = 2131820604;

    public static int add_waiting = 2131820605;

    public static int added_to_cart = 2131820606;

    public static int additional_discount = 2131820607;

    public static int additions = 2131820608;

    public static int additions_caps = 2131820609;

    public static int address = 2131820610;

    public static int address_added_for = 2131820611;

    public static int address_line_1 = 2131820612;

    public static int address_line_2 = 2131820613;

    public static int address_saved = 2131820614;

    public static int adjusted = 2131820615;

    public static int admin = 2131820616;

    public static int advance_search = 2131820617;

    public static int age = 2131820618;

    public static int age_verified = 2131820619;

    public static int all_the = 2131820620;

    public static int all_transactions_got_captured = 2131820621;

    public static int alll_transactions_will_get_closed_with = 2131820622;

    public static int already_sent = 2131820623;

    public static int already_voided = 2131820624;

    public static int alternate_email_address = 2131820625;

    public static int alu = 2131820626;

    public static int amex = 2131820627;

    public static int amount = 2131820628;

    public static int amount_can_not_be_paid = 2131820629;

    public static int amount_cannot_be_paid = 2131820630;

    public static int amount_is_already_refunded = 2131820631;

    public static int amount_is_already_refunded_return_cannot_perform = 2131820632;

    public static int amount_paid = 2131820633;

    public static int amount_tendered = 2131820634;

    public static int an_hour = 2131820635;

    public static int an_hour_ago = 2131820636;

    public static int an_unknown_error_has_occurred = 2131820637;

    public static int another_terminal = 2131820639;

    public static int any_payment_anytime_anywhere = 2131820640;

    public static int apiKey = 2131820641;

    public static int app_name = 2131820642;

    public static int applied_rewards_points_are_not_valid_anymore_please_reward_discount_continue = 2131820644;

    public static int apply = 2131820645;

    public static int apply_tips = 2131820646;

    public static int approve = 2131820647;

    public static int are_you_sure_want_to_process = 2131820648;

    public static int are_you_sure_you_ant_to_add = 2131820649;

    public static int are_you_sure_you_want_to_delete_this_table = 2131820650;

    public static int are_you_sure_you_want_to_reset_order_number = 2131820651;

    public static int assign_cash_drawer = 2131820652;

    public static int assign_service_area = 2131820653;

    public static int assign_table = 2131820654;

    public static int assign_terminal = 2131820655;

    public static int assign_terminal_for_scale = 2131820656;

    public static int assigned_delivery = 2131820657;

    public static int attach_card = 2131820658;

    public static int auth = 2131820659;

    public static int auth_code = 2131820660;

    public static int available = 2131820661;

    public static int average_waiting_time = 2131820662;

    public static int balance = 2131820663;

    public static int balance_can_not_be_paid_by = 2131820664;

    public static int balance_due = 2131820665;

    public static int balance_pending = 2131820666;

    public static int balance_points = 2131820667;

    public static int bar_code = 2131820668;

    public static int bar_tab_amount_must_be_greater_than_0 = 2131820669;

    public static int batch = 2131820670;

    public static int batch_already_closed = 2131820671;

    public static int batch_closed = 2131820672;

    public static int batch_detail = 2131820673;

    public static int batch_is_empty_please_try_to_get_last_batch = 2131820674;

    public static int batch_operations = 2131820675;

    public static int batch_report = 2131820676;

    public static int batch_reports = 2131820677;

    public static int batch_total = 2131820678;

    public static int bill_coin = 2131820679;

    public static int billing_address = 2131820680;

    public static int bluetooth = 2131820681;

    public static int both_cant_be_same = 2131820682;

    public static int brand = 2131820685;

    public static int break_in = 2131820686;

    public static int break_in_now = 2131820687;

    public static int break_out = 2131820688;

    public static int break_out_now = 2131820689;

    public static int bulk_print = 2131820690;

    public static int button_go = 2131820691;

    public static int by = 2131820692;

    public static int by_gift_card = 2131820693;

    public static int by_logging_in_you_agree_to_the = 2131820694;

    public static int calculating = 2131820695;

    public static int cancel = 2131820703;

    public static int cancel_invoice = 2131820704;

    public static int cancelled = 2131820705;

    public static int cannot_be_used_on_selected_terminal = 2131820706;

    public static int cannot_enter_more_than = 2131820707;

    public static int cannot_modifiy_this_order = 2131820708;

    public static int cannot_set_more_than = 2131820709;

    public static int cannot_take_order_on_this_table = 2131820710;

    public static int capture = 2131820711;

    public static int capture_all = 2131820712;

    public static int capture_client_key = 2131820713;

    public static int card = 2131820714;

    public static int card_amt = 2131820715;

    public static int card_holder_name = 2131820716;

    public static int card_last_4_digits = 2131820717;

    public static int card_num = 2131820718;

    public static int card_number_is_not_valid = 2131820719;

    public static int card_on_file = 2131820720;

    public static int card_reader = 2131820721;

    public static int card_sale = 2131820722;

    public static int card_swipe_error = 2131820723;

    public static int card_type = 2131820724;

    public static int cardconnect_transaction_failed_with_error = 2131820725;

    public static int cart = 2131820726;

    public static int cart_updated = 2131820727;

    public static int cash = 2131820728;

    public static int cash_amt = 2131820729;

    public static int cash_drawer = 2131820730;

    public static int cash_drawer_could_not_be_opened = 2131820731;

    public static int cash_drawer_could_not_be_opened_please_check_connection = 2131820732;

    public static int cash_drawer_name = 2131820733;

    public static int cash_drawer_total = 2131820734;

    public static int cash_management = 2131820735;

    public static int cash_payment = 2131820736;

    public static int cash_rewards_applied = 2131820737;

    public static int cash_sale = 2131820738;

    public static int cash_tip = 2131820739;

    public static int cash_total = 2131820740;

    public static int cashier = 2131820741;

    public static int catalog = 2131820742;

    public static int categories = 2131820743;

    public static int category_name = 2131820744;

    public static int ccTerminalType_is_not_set_in_paymentGateway = 2131820745;

    public static int ccterminal_model_not_supported_in_payment_gatewat = 2131820746;

    public static int change = 2131820747;

    public static int change_amount = 2131820748;

    public static int change_due = 2131820749;

    public static int change_price = 2131820750;

    public static int change_terminal = 2131820751;

    public static int check = 2131820755;

    public static int check_card_details = 2131820756;

    public static int check_in = 2131820757;

    public static int checked_in = 2131820758;

    public static int checkout = 2131820759;

    public static int checks_are_not_sufficient_split_evenly = 2131820760;

    public static int choose_payment_type = 2131820762;

    public static int city = 2131820763;

    public static int clear = 2131820764;

    public static int clear_sale = 2131820765;

    public static int clear_signature = 2131820766;

    public static int clearance = 2131820768;

    public static int clock_in = 2131820769;

    public static int clock_in_now = 2131820770;

    public static int clock_in_out = 2131820771;

    public static int clock_out = 2131820772;

    public static int clock_out_now = 2131820773;

    public static int clocked_in = 2131820774;

    public static int clocked_out = 2131820775;

    public static int close_batch = 2131820776;

    public static int close_enquiry = 2131820778;

    public static int close_order = 2131820779;

    public static int close_the_drawer = 2131820781;

    public static int close_this_order = 2131820782;

    public static int closed_order_can_not_be_modified = 2131820783;

    public static int closed_order_cannot_be_comped = 2131820784;

    public static int closed_order_cannot_be_modified = 2131820785;

    public static int closed_orders = 2131820786;

    public static int closing_batch = 2131820787;

    public static int cloud = 2131820788;

    public static int cog = 2131820789;

    public static int com_crashlytics_android_build_id = 2131820790;

    public static int common_na = 2131820806;

    public static int comp = 2131820810;

    public static int company_name = 2131820811;

    public static int comped = 2131820812;

    public static int completed = 2131820813;

    public static int confirm = 2131820814;

    public static int confirm_reservation = 2131820815;

    public static int connect = 2131820816;

    public static int connect_pay = 2131820817;

    public static int connect_to_the_found_scanner = 2131820818;

    public static int connected = 2131820819;

    public static int connecting = 2131820820;

    public static int connection = 2131820821;

    public static int connectionTimeoutInMillis = 2131820822;

    public static int continue_txt = 2131820823;

    public static int could_not_open_cash_drawer = 2131820824;

    public static int could_not_open_drawer = 2131820825;

    public static int could_not_print_no_upc_assigned = 2131820826;

    public static int could_not_print_to = 2131820827;

    public static int count = 2131820828;

    public static int country = 2131820829;

    public static int coupon = 2131820830;

    public static int coupon_code_has_been_expired = 2131820831;

    public static int coupon_code_is_invalid = 2131820832;

    public static int coupon_code_is_not_in_proper_format = 2131820833;

    public static int coupon_code_is_not_valid = 2131820834;

    public static int coupon_code_not_found = 2131820835;

    public static int course_fire = 2131820836;

    public static int created = 2131820837;

    public static int credit = 2131820838;

    public static int credit_card = 2131820839;

    public static int credit_payment = 2131820840;

    public static int credit_sale = 2131820841;

    public static int credit_tip = 2131820842;

    public static int current_date_time = 2131820843;

    public static int custom = 2131820844;

    public static int custom_size = 2131820845;

    public static int customer = 2131820846;

    public static int customer_contact_details = 2131820847;

    public static int customer_copy = 2131820848;

    public static int customer_detail = 2131820849;

    public static int customer_has_reached_its_credit_limit = 2131820850;

    public static int customer_is_not_having_any_address_to_start_delivery_order = 2131820851;

    public static int customer_list = 2131820852;

    public static int customer_management = 2131820853;

    public static int customer_name = 2131820854;

    public static int customer_note = 2131820855;

    public static int customer_notes = 2131820856;

    public static int customers = 2131820857;

    public static int customize_point_of_sale_system_for_your_business = 2131820858;

    public static int customized_point_of_sale_system_for_your_business = 2131820859;

    public static int d_you_really_want_to_delete_this_serial = 2131820860;

    public static int data_parsing_error = 2131820861;

    public static int date = 2131820862;

    public static int date_cannot_be_greater_than_current_date = 2131820863;

    public static int date_cannot_be_less_than_current_date = 2131820864;

    public static int date_time = 2131820865;

    public static int day = 2131820866;

    public static int day_ago = 2131820867;

    public static int days = 2131820868;

    public static int days_ago = 2131820869;

    public static int debit = 2131820870;

    public static int declare_tip = 2131820871;

    public static int decline = 2131820872;

    public static int deduct = 2131820873;

    public static int default_delivery = 2131820874;

    public static int default_service_area = 2131820877;

    public static int default_txt = 2131820878;

    public static int delete = 2131820879;

    public static int delete_items = 2131820880;

    public static int delete_order = 2131820881;

    public static int delete_table = 2131820882;

    public static int deliveries = 2131820883;

    public static int delivery = 2131820884;

    public static int delivery_address = 2131820885;

    public static int delivery_date = 2131820886;

    public static int delivery_order = 2131820887;

    public static int delivery_time = 2131820888;

    public static int demo_print = 2131820889;

    public static int denotes_tax_inclusive_items = 2131820890;

    public static int deposit = 2131820891;

    public static int deposit_already_refunded = 2131820892;

    public static int description = 2131820893;

    public static int details = 2131820894;

    public static int device_name = 2131820895;

    public static int device_type = 2131820896;

    public static int diners = 2131820897;

    public static int disclaimer = 2131820898;

    public static int disconnect = 2131820899;

    public static int disconnected = 2131820900;

    public static int disconnecting = 2131820901;

    public static int discount = 2131820902;

    public static int discount_amount_can_not_be_greater_than_balance_amount = 2131820903;

    public static int discount_cannot_be_applied_on_closed_order = 2131820904;

    public static int discount_cannot_be_greater_than_total_amount = 2131820905;

    public static int discount_cannot_be_greater_than_total_order_amt = 2131820906;

    public static int discount_get_removed_do_you_want_to_continue = 2131820907;

    public static int discount_is_already_applied_please_remove_to_apple_new_one = 2131820908;

    public static int discount_is_not_allowed_for_items = 2131820909;

    public static int discount_not_allowed = 2131820910;

    public static int discounts = 2131820911;

    public static int discounts_and_comp = 2131820912;

    public static int discover = 2131820913;

    public static int do_want_to_change_price_for_all_selected_items = 2131820914;

    public static int do_want_to_pay_with_it = 2131820915;

    public static int do_you_really_want_to_cancel_reservation = 2131820916;

    public static int do_you_really_want_to_delete_selected_items = 2131820917;

    public static int do_you_really_want_to_delete_this_order = 2131820918;

    public static int do_you_really_want_to_mark_this_order_picked_up = 2131820919;

    public static int do_you_still_want_to_continue = 2131820920;

    public static int do_you_want_to_close_the_drawer = 2131820921;

    public static int do_you_want_to_delete_all_log_files = 2131820922;

    public static int do_you_want_to_delete_this_cash_drawer = 2131820923;

    public static int do_you_want_to_fire = 2131820924;

    public static int do_you_want_to_invoice_this_order = 2131820925;

    public static int do_you_want_to_logout = 2131820926;

    public static int do_you_want_to_pay = 2131820927;

    public static int do_you_want_to_send_it_now = 2131820928;

    public static int do_you_want_to_send_the_unsent_items_to_the_kitchen = 2131820929;

    public static int done = 2131820930;

    public static int done_signing = 2131820931;

    public static int dont_prompt_insufficient_qty_for_this_item = 2131820932;

    public static int drawer_already_attached = 2131820933;

    public static int drawer_is_not_setup_for_this_printer = 2131820934;

    public static int drawer_name = 2131820935;

    public static int driver = 2131820936;

    public static int duplicate_batch = 2131820938;

    public static int duplicate_rejected = 2131820939;

    public static int duplicate_transaction = 2131820940;

    public static int each = 2131820941;

    public static int ebt = 2131820942;

    public static int ebt_card = 2131820943;

    public static int edit = 2131820944;

    public static int edit_address = 2131820945;

    public static int edit_course = 2131820946;

    public static int edit_customer = 2131820947;

    public static int edit_note = 2131820948;

    public static int edit_position = 2131820949;

    public static int edit_reason = 2131820950;

    public static int edit_table = 2131820951;

    public static int edit_tip = 2131820952;

    public static int email = 2131820953;

    public static int email_address = 2131820954;

    public static int email_address_comma_separated = 2131820955;

    public static int emp_sales_summary = 2131820956;

    public static int employee = 2131820957;

    public static int employee_data_is_not_setup_properly = 2131820958;

    public static int employee_detail_not_found = 2131820959;

    public static int employee_login = 2131820960;

    public static int employee_name = 2131820961;

    public static int employees = 2131820962;

    public static int enable_drawer = 2131820963;

    public static int enable_for_web = 2131820964;

    public static int enable_item_count = 2131820965;

    public static int enable_negatice_inventory = 2131820966;

    public static int enable_tax_exempt = 2131820967;

    public static int enable_track_inventory = 2131820968;

    public static int enable_weight = 2131820969;

    public static int english = 2131820970;

    public static int enter = 2131820971;

    public static int enter_actual_cash = 2131820972;

    public static int enter_amount = 2131820973;

    public static int enter_balance_to_pay = 2131820974;

    public static int enter_bank_amount = 2131820975;

    public static int enter_call_in_name = 2131820976;

    public static int enter_category_name = 2131820977;

    public static int enter_custom_height = 2131820978;

    public static int enter_custom_width = 2131820979;

    public static int enter_customer_name = 2131820980;

    public static int enter_gift_card_number = 2131820981;

    public static int enter_group_name = 2131820982;

    public static int enter_height_less_than = 2131820983;

    public static int enter_here = 2131820984;

    public static int enter_id = 2131820985;

    public static int enter_info_for_delivery = 2131820986;

    public static int enter_info_for_takeout = 2131820987;

    public static int enter_item_name = 2131820988;

    public static int enter_length = 2131820989;

    public static int enter_manager_pin = 2131820990;

    public static int enter_manually = 2131820991;

    public static int enter_message = 2131820992;

    public static int enter_modifier_name = 2131820993;

    public static int enter_net_terms = 2131820994;

    public static int enter_number_of_checks = 2131820995;

    public static int enter_phone_number = 2131820996;

    public static int enter_pin = 2131820997;

    public static int enter_quantity = 2131820998;

    public static int enter_quantity_delete = 2131820999;

    public static int enter_ref_number = 2131821000;

    public static int enter_sales_receipt_qty = 2131821001;

    public static int enter_serial_number = 2131821002;

    public static int enter_split_count = 2131821003;

    public static int enter_tab_name = 2131821004;

    public static int enter_table_number = 2131821005;

    public static int enter_time = 2131821006;

    public static int enter_tip_percent = 2131821007;

    public static int enter_valid_count = 2131821008;

    public static int enter_valid_sale_quantity = 2131821009;

    public static int enter_weight = 2131821010;

    public static int enter_width_less_than = 2131821011;

    public static int entered = 2131821012;

    public static int entered_serial_is_not_available = 2131821013;

    public static int epson = 2131821014;

    public static int error_bluetooth_not_supported = 2131821015;

    public static int error_not_identified = 2131821017;

    public static int espanol = 2131821018;

    public static int evenly = 2131821019;

    public static int event_type = 2131821020;

    public static int exact = 2131821021;

    public static int existing_comp = 2131821022;

    public static int existing_discount = 2131821023;

    public static int existing_gratuity = 2131821024;

    public static int existing_tax_exempt = 2131821025;

    public static int existing_void = 2131821026;

    public static int expected_cash = 2131821027;

    public static int expire_on = 2131821028;

    public static int expired = 2131821029;

    public static int expiry_missing = 2131821030;

    public static int extra_charge = 2131821032;

    public static int extra_charge_cannot_applied_on_closed_order = 2131821033;

    public static int failed = 2131821036;

    public static int failed_to_authenticate_the_terminal = 2131821037;

    public static int failed_to_connect_to_zebra_scanner = 2131821038;

    public static int failed_to_open_please_retry_to_continue = 2131821039;

    public static int failed_to_print = 2131821040;

    public static int fees_defended = 2131821042;

    public static int fetching = 2131821043;

    public static int fetching_data = 2131821044;

    public static int fetching_logs = 2131821045;

    public static int fetching_order = 2131821046;

    public static int fetching_orders = 2131821047;

    public static int fetching_report = 2131821048;

    public static int filter = 2131821049;

    public static int filtered_result = 2131821050;

    public static int fire = 2131821051;

    public static int fired = 2131821052;

    public static int firs_name_and_phone_number_is_compulsory = 2131821053;

    public static int first_fragment_label = 2131821054;

    public static int first_name = 2131821055;

    public static int forced_option_from = 2131821056;

    public static int forgot_password_note = 2131821057;

    public static int forward_icon = 2131821058;

    public static int from = 2131821059;

    public static int from_date_and_to_date_both_are_mandatory = 2131821060;

    public static int from_date_can_not_bigger_than_to_date = 2131821061;

    public static int full = 2131821062;

    public static int full_refund = 2131821063;

    public static int gatewayDevUrl = 2131821064;

    public static int gatewayLiveUrl = 2131821065;

    public static int gatewayTestUrl = 2131821066;

    public static int gcm_defaultSenderId = 2131821067;

    public static int get_access = 2131821068;

    public static int gift = 2131821069;

    public static int gift_card = 2131821070;

    public static int gift_card_balance = 2131821071;

    public static int gift_card_has_been_sent_on_phone = 2131821072;

    public static int gift_card_operations = 2131821073;

    public static int gift_card_redeem = 2131821074;

    public static int gift_card_sold = 2131821075;

    public static int gift_items_cannot_be_deleted = 2131821076;

    public static int gift_items_cannot_be_refunded = 2131821077;

    public static int gift_items_cannot_be_returned = 2131821078;

    public static int gift_items_cannot_be_voided = 2131821079;

    public static int giftcard_balance = 2131821080;

    public static int go = 2131821081;

    public static int google_api_key = 2131821082;

    public static int google_app_id = 2131821083;

    public static int google_crash_reporting_api_key = 2131821084;

    public static int google_maps_key = 2131821085;

    public static int google_storage_bucket = 2131821086;

    public static int gratuity = 2131821087;

    public static int gratuity_cannot_be_applied_on_closed_order = 2131821088;

    public static int gratuity_is_not_setup = 2131821089;

    public static int guest = 2131821090;

    public static int guest_count = 2131821091;

    public static int half = 2131821092;

    public static int handlingmsg_err_autocutter = 2131821093;

    public static int handlingmsg_err_battery = 2131821094;

    public static int handlingmsg_err_battery_real_end = 2131821095;

    public static int handlingmsg_err_cover_open = 2131821096;

    public static int handlingmsg_err_head = 2131821097;

    public static int handlingmsg_err_motor = 2131821098;

    public static int handlingmsg_err_need_recover = 2131821099;

    public static int handlingmsg_err_no_response = 2131821100;

    public static int handlingmsg_err_offline = 2131821101;

    public static int handlingmsg_err_overheat = 2131821102;

    public static int handlingmsg_err_paper_feed = 2131821103;

    public static int handlingmsg_err_receipt_end = 2131821104;

    public static int handlingmsg_err_unrecover = 2131821105;

    public static int handlingmsg_err_wrong_paper = 2131821106;

    public static int hardware = 2131821107;

    public static int hardware_terminal_is_not_attached = 2131821108;

    public static int hardware_terminal_is_not_connected = 2131821109;

    public static int has_cash_drawer = 2131821110;

    public static int has_some_notes = 2131821111;

    public static int height = 2131821112;

    public static int hello_blank_fragment = 2131821113;

    public static int hold_new = 2131821115;

    public static int home = 2131821116;

    public static int hour = 2131821117;

    public static int hour_ago = 2131821118;

    public static int hours = 2131821119;

    public static int hours_ago = 2131821120;

    public static int house_account_balance = 2131821121;

    public static int house_account_item_cannot_be_reordered = 2131821122;

    public static int house_account_limit = 2131821123;

    public static int how_do_you_want_to_receive_your_qr_code = 2131821124;

    public static int hybrid = 2131821125;

    public static int icon_add = 2131821126;

    public static int icon_add_catalog = 2131821127;

    public static int icon_add_circle = 2131821128;

    public static int icon_add_customer = 2131821129;

    public static int icon_add_image = 2131821130;

    public static int icon_add_item = 2131821131;

    public static int icon_add_notes = 2131821132;

    public static int icon_apio_logo = 2131821133;

    public static int icon_arrow_down = 2131821134;

    public static int icon_arrow_right = 2131821135;

    public static int icon_back = 2131821136;

    public static int icon_back_l_arrow = 2131821137;

    public static int icon_back_pin_pad = 2131821138;

    public static int icon_bar = 2131821139;

    public static int icon_batch = 2131821140;

    public static int icon_batch_close = 2131821141;

    public static int icon_bluetooth = 2131821142;

    public static int icon_business = 2131821143;

    public static int icon_calendar = 2131821144;

    public static int icon_camera = 2131821145;

    public static int icon_carry_out = 2131821146;

    public static int icon_cart = 2131821147;

    public static int icon_cash = 2131821148;

    public static int icon_cash_drawer = 2131821149;

    public static int icon_catalog = 2131821150;

    public static int icon_change_ic = 2131821151;

    public static int icon_charge = 2131821152;

    public static int icon_charging = 2131821153;

    public static int icon_check = 2131821154;

    public static int icon_checkbox_checked = 2131821155;

    public static int icon_checkbox_unchecked = 2131821156;

    public static int icon_circle = 2131821157;

    public static int icon_circle_checked = 2131821158;

    public static int icon_circle_tick = 2131821159;

    public static int icon_clock_in = 2131821160;

    public static int icon_close = 2131821161;

    public static int icon_close_w_circle = 2131821162;

    public static int icon_cloud = 2131821163;

    public static int icon_comp = 2131821164;

    public static int icon_counter_c = 2131821166;

    public static int icon_coupon_code = 2131821167;

    public static int icon_credit_card = 2131821168;

    public static int icon_cross = 2131821169;

    public static int icon_curbside = 2131821170;

    public static int icon_date = 2131821171;

    public static int icon_delete = 2131821172;

    public static int icon_delivery = 2131821173;

    public static int icon_dine_in = 2131821174;

    public static int icon_discount = 2131821175;

    public static int icon_discount_new = 2131821176;

    public static int icon_dollar = 2131821177;

    public static int icon_doller_pay = 2131821178;

    public static int icon_down_arrow_ic = 2131821179;

    public static int icon_earn_reward = 2131821180;

    public static int icon_eat_in = 2131821181;

    public static int icon_edit = 2131821182;

    public static int icon_edit_n = 2131821183;

    public static int icon_edit_pencil = 2131821184;

    public static int icon_email = 2131821185;

    public static int icon_email_new = 2131821186;

    public static int icon_email_txt = 2131821187;

    public static int icon_error = 2131821188;

    public static int icon_expo_display = 2131821189;

    public static int icon_eye_hidden = 2131821190;

    public static int icon_eye_visible = 2131821191;

    public static int icon_filter = 2131821192;

    public static int icon_generic = 2131821193;

    public static int icon_generic_logo = 2131821194;

    public static int icon_gift_card = 2131821195;

    public static int icon_gift_card_balance_l = 2131821196;

    public static int icon_grid = 2131821197;

    public static int icon_hardware = 2131821198;

    public static int icon_history = 2131821199;

    public static int icon_home = 2131821200;

    public static int icon_home_i = 2131821201;

    public static int icon_home_store = 2131821202;

    public static int icon_home_town = 2131821203;

    public static int icon_ic_camera = 2131821204;

    public static int icon_ic_cart = 2131821205;

    public static int icon_ic_cash_new = 2131821206;

    public static int icon_ic_customers = 2131821207;

    public static int icon_ic_edit_pen = 2131821208;

    public static int icon_ic_search_b = 2131821209;

    public static int icon_ic_small_down_arrow = 2131821210;

    public static int icon_ic_user_name = 2131821211;

    public static int icon_input_back = 2131821212;

    public static int icon_insert = 2131821213;

    public static int icon_invoice = 2131821214;

    public static int icon_invoice2 = 2131821215;

    public static int icon_items = 2131821216;

    public static int icon_kick_fees = 2131821217;

    public static int icon_kitchen_display = 2131821218;

    public static int icon_lang = 2131821219;

    public static int icon_link = 2131821220;

    public static int icon_location = 2131821221;

    public static int icon_lock = 2131821222;

    public static int icon_logout = 2131821223;

    public static int icon_logout_i = 2131821224;

    public static int icon_manual = 2131821225;

    public static int icon_menu = 2131821226;

    public static int icon_minus = 2131821227;

    public static int icon_more = 2131821228;

    public static int icon_more_h = 2131821229;

    public static int icon_more_v = 2131821230;

    public static int icon_network = 2131821231;

    public static int icon_new_order = 2131821232;

    public static int icon_new_send = 2131821233;

    public static int icon_new_send_stay = 2131821234;

    public static int icon_no_receipt = 2131821235;

    public static int icon_no_stop = 2131821236;

    public static int icon_note = 2131821237;

    public static int icon_num_pad = 2131821238;

    public static int icon_octagon = 2131821239;

    public static int icon_online = 2131821240;

    public static int icon_open_order = 2131821241;

    public static int icon_order_table = 2131821242;

    public static int icon_orders = 2131821243;

    public static int icon_password_lock = 2131821244;

    public static int icon_pay_check = 2131821245;

    public static int icon_pentagon = 2131821246;

    public static int icon_person = 2131821247;

    public static int icon_phone = 2131821248;

    public static int icon_plus = 2131821249;

    public static int icon_plus2 = 2131821250;

    public static int icon_plus_light = 2131821251;

    public static int icon_pos_lite = 2131821252;

    public static int icon_pos_operations = 2131821253;

    public static int icon_print = 2131821254;

    public static int icon_printer = 2131821255;

    public static int icon_q = 2131821256;

    public static int icon_q_logo = 2131821257;

    public static int icon_q_smart_terminal = 2131821258;

    public static int icon_qr = 2131821259;

    public static int icon_qty_min = 2131821260;

    public static int icon_qty_plus = 2131821261;

    public static int icon_quantic = 2131821262;

    public static int icon_quantic_logo = 2131821263;

    public static int icon_quick_charge = 2131821264;

    public static int icon_radio_checked = 2131821265;

    public static int icon_radio_unchecked = 2131821266;

    public static int icon_reconnect = 2131821267;

    public static int icon_rectangle = 2131821268;

    public static int icon_redeem_reward = 2131821269;

    public static int icon_refund = 2131821270;

    public static int icon_refund_uk = 2131821271;

    public static int icon_refund_us = 2131821272;

    public static int icon_reload = 2131821273;

    public static int icon_report = 2131821274;

    public static int icon_reports = 2131821275;

    public static int icon_return = 2131821276;

    public static int icon_reward_w = 2131821277;

    public static int icon_right_angle = 2131821278;

    public static int icon_sale = 2131821279;

    public static int icon_save = 2131821280;

    public static int icon_search = 2131821281;

    public static int icon_search_big = 2131821282;

    public static int icon_search_clear = 2131821283;

    public static int icon_send = 2131821284;

    public static int icon_service_area = 2131821285;

    public static int icon_service_charge = 2131821286;

    public static int icon_setting = 2131821287;

    public static int icon_share = 2131821288;

    public static int icon_small_arrow = 2131821289;

    public static int icon_sms = 2131821290;

    public static int icon_solvit = 2131821291;

    public static int icon_split = 2131821292;

    public static int icon_square = 2131821293;

    public static int icon_stamp_comp = 2131821294;

    public static int icon_stamp_discount = 2131821295;

    public static int icon_stamp_no_sale = 2131821296;

    public static int icon_stamp_paid = 2131821297;

    public static int icon_stamp_refund = 2131821298;

    public static int icon_stamp_return = 2131821299;

    public static int icon_stamp_void = 2131821300;

    public static int icon_supercategory = 2131821301;

    public static int icon_support = 2131821302;

    public static int icon_swipe = 2131821303;

    public static int icon_table_circle = 2131821304;

    public static int icon_table_octagon = 2131821305;

    public static int icon_table_pentagon = 2131821306;

    public static int icon_table_rectangle = 2131821307;

    public static int icon_table_right_angle = 2131821308;

    public static int icon_table_square = 2131821309;

    public static int icon_table_triangle = 2131821310;

    public static int icon_table_v_rectangle = 2131821311;

    public static int icon_takeout = 2131821312;

    public static int icon_takeout_ic = 2131821313;

    public static int icon_tap = 2131821314;

    public static int icon_thank_you = 2131821315;

    public static int icon_tick = 2131821316;

    public static int icon_tick1 = 2131821317;

    public static int icon_tick_active = 2131821318;

    public static int icon_tick_circle_new = 2131821319;

    public static int icon_tick_n = 2131821320;

    public static int icon_tick_success = 2131821321;

    public static int icon_timer = 2131821322;

    public static int icon_tip = 2131821323;

    public static int icon_top_arrow = 2131821324;

    public static int icon_top_arrow_ic = 2131821325;

    public static int icon_transaction = 2131821326;

    public static int icon_transactions = 2131821327;

    public static int icon_triangle = 2131821328;

    public static int icon_txt_msg = 2131821329;

    public static int icon_uantic = 2131821330;

    public static int icon_uncheck = 2131821331;

    public static int icon_update = 2131821332;

    public static int icon_upload = 2131821333;

    public static int icon_user = 2131821334;

    public static int icon_username_at = 2131821335;

    public static int icon_v_rectangle = 2131821336;

    public static int icon_vertical = 2131821337;

    public static int icon_vivid_logo = 2131821338;

    public static int icon_void = 2131821339;

    public static int icon_walk = 2131821340;

    public static int icon_wifi = 2131821341;

    public static int if_you_continue_you_may_lose_the_changes = 2131821342;

    public static int included = 2131821344;

    public static int incoming_calls = 2131821345;

    public static int initiating_terminal = 2131821347;

    public static int insufficient_qty = 2131821348;

    public static int insuffiecient_quantity_alerty = 2131821349;

    public static int integrationId = 2131821350;

    public static int intelligent_systems_for_better_business = 2131821351;

    public static int internet_offline = 2131821352;

    public static int inventory = 2131821353;

    public static int invoice = 2131821354;

    public static int invoiced = 2131821355;

    public static int invoiced_order_can_not_be_modified = 2131821356;

    public static int invoiced_order_cannot_be_modified = 2131821357;

    public static int invoices = 2131821358;

    public static int ip_address = 2131821359;

    public static int is_almost_out_of_paper = 2131821360;

    public static int is_already_added = 2131821361;

    public static int is_already_applied = 2131821362;

    public static int is_required = 2131821363;

    public static int issue_gift_card = 2131821364;

    public static int it_seems_like_you_are_not_assigned_to_any_role = 2131821365;

    public static int item_cannot_be_moved_after_invoice = 2131821366;

    public static int item_cannot_be_moved_from_paid_order = 2131821367;

    public static int item_cannot_be_moved_into_blank_order = 2131821368;

    public static int item_cannot_be_moved_into_splitted_order = 2131821369;

    public static int item_cannot_be_reordered = 2131821370;

    public static int item_description = 2131821371;

    public static int item_does_not_exist = 2131821372;

    public static int item_has_been_added_successfully = 2131821373;

    public static int item_is_in_return_mode = 2131821374;

    public static int item_name = 2131821375;

    public static int item_price = 2131821376;

    public static int item_sent_time = 2131821377;

    public static int items_can_not_be_added_now = 2131821379;

    public static int items_cannot = 2131821380;

    public static int items_cannot_be_added_in_deposit = 2131821381;

    public static int items_cannot_be_added_in_house_account_order = 2131821382;

    public static int items_cannot_be_added_now = 2131821383;

    public static int items_cannot_be_delete_after_Sending_to_kitchen_print = 2131821384;

    public static int items_cannot_be_moved_into_check = 2131821385;

    public static int items_cannot_be_moved_paid_check = 2131821386;

    public static int items_on = 2131821387;

    public static int items_sold = 2131821388;

    public static int jcb = 2131821389;

    public static int just_now = 2131821390;

    public static int keep_order_open = 2131821391;

    public static int label = 2131821392;

    public static int label_printer_is_not_setup_properly = 2131821393;

    public static int label_printing = 2131821394;

    public static int label_with_upc = 2131821395;

    public static int landing_service_area = 2131821396;

    public static int large_250_125 = 2131821397;

    public static int large_250_50 = 2131821398;

    public static int large_250_500 = 2131821399;

    public static int last_4 = 2131821400;

    public static int last_closed_batch = 2131821401;

    public static int last_four_digit_credit_card = 2131821402;

    public static int last_month = 2131821403;

    public static int last_name = 2131821404;

    public static int last_shopped = 2131821405;

    public static int last_time_you_break_in_at = 2131821406;

    public static int last_time_you_worked_on = 2131821407;

    public static int last_week = 2131821408;

    public static int last_year = 2131821409;

    public static int license_is_not_verified = 2131821410;

    public static int loading = 2131821411;

    public static int loading_balance = 2131821412;

    public static int loading_order = 2131821413;

    public static int local = 2131821414;

    public static int logFileAbsoluteDirPath = 2131821415;

    public static int logFileMaxFileCount = 2131821416;

    public static int logFileMaxFileSize = 2131821417;

    public static int logFileMaxLines = 2131821418;

    public static int logFileName = 2131821419;

    public static int log_in = 2131821420;

    public static int logging = 2131821421;

    public static int logging_in = 2131821422;

    public static int login = 2131821423;

    public static int login_with = 2131821424;

    public static int login_with_your_details = 2131821425;

    public static int logout = 2131821426;

    public static int logs = 2131821427;

    public static int loyalty_discount = 2131821428;

    public static int loyalty_enter_phone = 2131821429;

    public static int mac_address = 2131821486;

    public static int manage = 2131821487;

    public static int manager_pin = 2131821488;

    public static int manual = 2131821489;

    public static int manual_card = 2131821490;

    public static int manual_payment_can_not_be_done_with_selected_terminal = 2131821491;

    public static int manufacture_name = 2131821492;

    public static int margin_percent = 2131821493;

    public static int mark_as_closed = 2131821494;

    public static int mark_pickup = 2131821495;

    public static int master_card = 2131821496;

    public static int mdtp_am = 2131821517;

    public static int mdtp_cancel = 2131821518;

    public static int mdtp_date = 2131821519;

    public static int mdtp_date_v1_monthyear = 2131821520;

    public static int mdtp_date_v2_daymonthyear = 2131821521;

    public static int mdtp_day_of_week_label_typeface = 2131821522;

    public static int mdtp_day_picker_description = 2131821523;

    public static int mdtp_deleted_key = 2131821524;

    public static int mdtp_done_label = 2131821525;

    public static int mdtp_hour_picker_description = 2131821526;

    public static int mdtp_item_is_selected = 2131821527;

    public static int mdtp_minute_picker_description = 2131821528;

    public static int mdtp_next_month_arrow_description = 2131821529;

    public static int mdtp_ok = 2131821530;

    public static int mdtp_pm = 2131821531;

    public static int mdtp_previous_month_arrow_description = 2131821532;

    public static int mdtp_radial_numbers_typeface = 2131821533;

    public static int mdtp_sans_serif = 2131821534;

    public static int mdtp_second_picker_description = 2131821535;

    public static int mdtp_select_day = 2131821536;

    public static int mdtp_select_hours = 2131821537;

    public static int mdtp_select_minutes = 2131821538;

    public static int mdtp_select_seconds = 2131821539;

    public static int mdtp_select_year = 2131821540;

    public static int mdtp_time = 2131821541;

    public static int mdtp_time_placeholder = 2131821542;

    public static int mdtp_time_separator = 2131821543;

    public static int mdtp_year_picker_description = 2131821544;

    public static int media_count = 2131821545;

    public static int medium_150_150 = 2131821546;

    public static int medium_150_300 = 2131821547;

    public static int medium_150_75 = 2131821548;

    public static int menu_kds = 2131821549;

    public static int merchant = 2131821550;

    public static int merchant_copy = 2131821551;

    public static int merchants = 2131821552;

    public static int merge = 2131821553;

    public static int merge_order = 2131821554;

    public static int merge_table = 2131821555;

    public static int merge_table_with = 2131821556;

    public static int message = 2131821557;

    public static int message_sent = 2131821558;

    public static int metis_gift = 2131821559;

    public static int metis_gift_card = 2131821560;

    public static int mins = 2131821561;

    public static int minute = 2131821562;

    public static int minute_ago = 2131821563;

    public static int minutes_ago = 2131821564;

    public static int mobile_number = 2131821565;

    public static int model = 2131821566;

    public static int modifier = 2131821567;

    public static int modifier_from = 2131821568;

    public static int modifier_from_selected_group = 2131821569;

    public static int module = 2131821570;

    public static int month = 2131821571;

    public static int month_ago = 2131821572;

    public static int months = 2131821573;

    public static int months_ago = 2131821574;

    public static int more = 2131821575;

    public static int more_options = 2131821576;

    public static int more_payment_method = 2131821577;

    public static int move_item = 2131821578;

    public static int my_orders = 2131821614;

    public static int name = 2131821615;

    public static int name_missing = 2131821616;

    public static int name_or_phone = 2131821617;

    public static int name_or_phone_no = 2131821618;

    public static int net_sale = 2131821622;

    public static int net_sales = 2131821623;

    public static int net_terms = 2131821624;

    public static int network_type = 2131821625;

    public static int new_balance_due = 2131821626;

    public static int new_check = 2131821627;

    public static int new_online_order = 2131821628;

    public static int new_online_orders = 2131821629;

    public static int new_reservation = 2131821630;

    public static int new_tip = 2131821631;

    public static int no = 2131821632;

    public static int no_batch_information_found = 2131821633;

    public static int no_batch_to_close = 2131821634;

    public static int no_category_found = 2131821635;

    public static int no_customers_found = 2131821636;

    public static int no_description_found_to_print = 2131821637;

    public static int no_event_type_found = 2131821638;

    public static int no_invoices_found = 2131821639;

    public static int no_orders_found = 2131821640;

    public static int no_pre_auth_transactions_found = 2131821641;

    public static int no_reservation_found = 2131821642;

    public static int no_stations_found = 2131821643;

    public static int no_sub_category_found = 2131821644;

    public static int no_tab_service_area_found = 2131821645;

    public static int no_thanks = 2131821646;

    public static int no_tip = 2131821647;

    public static int no_unit_found = 2131821648;

    public static int no_vendor_found = 2131821649;

    public static int not_authorized = 2131821650;

    public static int not_verified = 2131821652;

    public static int note = 2131821653;

    public static int note_title = 2131821654;

    public static int notes = 2131821655;

    public static int nothing_to_see_here = 2131821656;

    public static int notified_user = 2131821657;

    public static int now_order_will_start_from_order_number_1 = 2131821658;

    public static int number_of_guest = 2131821659;

    public static int occupied = 2131821660;

    public static int offline = 2131821662;

    public static int ok = 2131821663;

    public static int on = 2131821664;

    public static int on_card_number = 2131821665;

    public static int on_the_card_ending_with_xx = 2131821666;

    public static int online = 2131821667;

    public static int online_order = 2131821668;

    public static int online_order_printing = 2131821669;

    public static int only = 2131821670;

    public static int open_item = 2131821671;

    public static int open_orders = 2131821672;

    public static int opps = 2131821673;

    public static int options = 2131821674;

    public static int or = 2131821675;

    public static int or_enter_amount = 2131821676;

    public static int orde_is_in_payment_mode_can_not_be_merged = 2131821677;

    public static int order = 2131821678;

    public static int order_can_not_be_modified_after_payment = 2131821679;

    public static int order_cannot_be_merged_into_blank_order = 2131821680;

    public static int order_cannot_be_merged_into_splitted_order = 2131821681;

    public static int order_cannot_be_modified_after_invoiced = 2131821682;

    public static int order_cannot_be_modified_after_payment = 2131821683;

    public static int order_cannot_be_transferred_into_selected_table = 2131821684;

    public static int order_cannot_be_voided_after_invoice = 2131821685;

    public static int order_failed_to_open_please_retry = 2131821686;

    public static int order_hash = 2131821687;

    public static int order_having_deposit_item_can_not_be_reordered = 2131821688;

    public static int order_having_deposit_item_cannot_be_commped = 2131821689;

    public static int order_having_deposit_item_cannot_be_comped = 2131821690;

    public static int order_having_deposit_item_cannot_be_moved = 2131821691;

    public static int order_having_deposit_item_cannot_be_reordered = 2131821692;

    public static int order_having_deposit_item_cannot_be_returned = 2131821693;

    public static int order_having_deposit_item_cannot_be_sent = 2131821694;

    public static int order_info = 2131821695;

    public static int order_is_in_transaction_mode = 2131821696;

    public static int order_is_invoiced = 2131821697;

    public static int order_is_not_setup_properly = 2131821698;

    public static int order_label = 2131821699;

    public static int order_note = 2131821700;

    public static int order_num = 2131821701;

    public static int order_start = 2131821702;

    public static int order_total = 2131821703;

    public static int ordered_at = 2131821704;

    public static int orders = 2131821705;

    public static int org_tip = 2131821706;

    public static int original_amount = 2131821707;

    public static int other = 2131821708;

    public static int other_options = 2131821709;

    public static int otp_does_not_match = 2131821710;

    public static int otp_has_been_sent_to_your_phone_number = 2131821711;

    public static int paid = 2131821712;

    public static int paid_amount = 2131821713;

    public static int paid_by = 2131821714;

    public static int paid_by_connect_pay = 2131821715;

    public static int paid_by_gift_card = 2131821716;

    public static int paid_on = 2131821717;

    public static int paid_order_cannot_be_transferred = 2131821718;

    public static int paid_tab_can_not_be_merged = 2131821719;

    public static int partial = 2131821720;

    public static int partial_refund = 2131821721;

    public static int partially_or_fully_paid = 2131821722;

    public static int partially_paid_or_fully_paid_order_cannot_merged = 2131821723;

    public static int pass_assistance = 2131821724;

    public static int password = 2131821725;

    public static int pay = 2131821731;

    public static int pay_by = 2131821732;

    public static int pay_by_cash = 2131821733;

    public static int pay_in = 2131821734;

    public static int pay_now = 2131821735;

    public static int pay_out = 2131821736;

    public static int pay_type = 2131821737;

    public static int pay_with_card = 2131821738;

    public static int pay_with_cash = 2131821739;

    public static int payment = 2131821740;

    public static int payment_gateway_is_not_assigned = 2131821741;

    public static int payment_gateway_is_not_assigned_with_this_terminal = 2131821742;

    public static int payment_gateway_not_assigned_with_this_terminal = 2131821743;

    public static int payment_gateway_terminal_does_not_match = 2131821744;

    public static int payment_link = 2131821745;

    public static int payment_link_failed = 2131821746;

    public static int payment_link_has_been_sent = 2131821747;

    public static int payment_method = 2131821748;

    public static int payout_to = 2131821749;

    public static int pending_orders = 2131821750;

    public static int people = 2131821751;

    public static int percent_charge_cannot_be_greater_than_100 = 2131821752;

    public static int percent_discount_cannot_be_greater_than_100 = 2131821753;

    public static int phone_number = 2131821754;

    public static int phone_number_already_registered = 2131821755;

    public static int phone_number_is_not_attached = 2131821756;

    public static int pick_color = 2131821757;

    public static int picked_up = 2131821758;

    public static int pin = 2131821759;

    public static int please_add_discount_to_apply = 2131821768;

    public static int please_add_extra_charge_to_apply = 2131821769;

    public static int please_add_items_to_void = 2131821770;

    public static int please_add_some_items = 2131821771;

    public static int please_add_some_items_for_discount = 2131821772;

    public static int please_add_some_items_for_extra_charge = 2131821773;

    public static int please_add_some_items_for_gratuity = 2131821774;

    public static int please_add_some_items_to_comp = 2131821775;

    public static int please_add_some_items_to_pay = 2131821776;

    public static int please_add_some_items_to_print = 2131821777;

    public static int please_attach_customer_to_generate = 2131821778;

    public static int please_attach_customer_to_use = 2131821779;

    public static int please_check_the_notification_manually_retry_print = 2131821780;

    public static int please_close_all_orders_to_clock_out = 2131821781;

    public static int please_configure_a_printer_from_the_settings_page = 2131821782;

    public static int please_connect_reader_to_use_this = 2131821783;

    public static int please_create_a_house_account_item_for_this_location = 2131821784;

    public static int please_enter_a_valid_comp_reason = 2131821785;

    public static int please_enter_a_valid_tax_exempt_reason = 2131821786;

    public static int please_enter_a_valid_void_reason = 2131821787;

    public static int please_enter_amount = 2131821788;

    public static int please_enter_any_customer_information = 2131821789;

    public static int please_enter_card_detail_on_the_pin_pad = 2131821790;

    public static int please_enter_cash_drawer_name = 2131821791;

    public static int please_enter_category_name = 2131821792;

    public static int please_enter_desc_of_note = 2131821793;

    public static int please_enter_discount_reason = 2131821794;

    public static int please_enter_email_phone_number = 2131821795;

    public static int please_enter_first_name = 2131821796;

    public static int please_enter_full_name = 2131821797;

    public static int please_enter_gratuity = 2131821798;

    public static int please_enter_later_time = 2131821799;

    public static int please_enter_mobile_number = 2131821800;

    public static int please_enter_note = 2131821801;

    public static int please_enter_number_of_guests = 2131821802;

    public static int please_enter_or_scan_qr_code = 2131821803;

    public static int please_enter_otp = 2131821804;

    public static int please_enter_product_name = 2131821805;

    public static int please_enter_quantity_to_add = 2131821806;

    public static int please_enter_reason = 2131821807;

    public static int please_enter_tab_name = 2131821808;

    public static int please_enter_table_number = 2131821809;

    public static int please_enter_tax_class_name = 2131821810;

    public static int please_enter_tax_rate = 2131821811;

    public static int please_enter_the_modifier_name = 2131821812;

    public static int please_enter_tip_amount = 2131821813;

    public static int please_enter_title_of_note = 2131821814;

    public static int please_enter_valid_email = 2131821815;

    public static int please_enter_valid_email_address = 2131821816;

    public static int please_enter_valid_phone_number = 2131821817;

    public static int please_fill_at_least_one_field = 2131821818;

    public static int please_insert_swipe_gift_card = 2131821819;

    public static int please_place_an_order_first = 2131821820;

    public static int please_place_an_order_to_select_items = 2131821821;

    public static int please_select = 2131821822;

    public static int please_select_a_receipt_printer_from_printer_settings = 2131821823;

    public static int please_select_atleast_one_product_to_order = 2131821824;

    public static int please_select_card_option_on = 2131821825;

    public static int please_select_category = 2131821826;

    public static int please_select_items_from_cart = 2131821827;

    public static int please_select_merchant = 2131821828;

    public static int please_select_payment_option = 2131821829;

    public static int please_select_payment_option_on = 2131821830;

    public static int please_select_report_date = 2131821831;

    public static int please_select_reservation_date_first = 2131821832;

    public static int please_select_return_reason_of = 2131821833;

    public static int please_select_some_items_to_split = 2131821834;

    public static int please_select_start_or_end = 2131821835;

    public static int please_select_start_or_end_date = 2131821836;

    public static int please_select_super_category = 2131821837;

    public static int please_select_table = 2131821838;

    public static int please_select_tip_to_apply = 2131821839;

    public static int please_select_valid_quantity_of_return = 2131821840;

    public static int please_sign = 2131821841;

    public static int please_subscribe_from_portal = 2131821842;

    public static int please_swipe_your_card_on_terminal = 2131821843;

    public static int please_wait_while_paying = 2131821844;

    public static int point_of_sale_simplified = 2131821845;

    public static int points = 2131821846;

    public static int points_balance = 2131821847;

    public static int points_earned = 2131821848;

    public static int portal = 2131821849;

    public static int pos_operations = 2131821850;

    public static int powered_by = 2131821851;

    public static int pre_auths = 2131821852;

    public static int pre_define_reason = 2131821853;

    public static int previous_order = 2131821854;

    public static int previous_orders = 2131821855;

    public static int price = 2131821856;

    public static int price_list = 2131821857;

    public static int pricing_options = 2131821858;

    public static int print = 2131821859;

    public static int print_3_receipts = 2131821860;

    public static int print_all = 2131821861;

    public static int print_both_copies = 2131821862;

    public static int print_copy = 2131821863;

    public static int print_customer_copy_now = 2131821864;

    public static int print_label = 2131821865;

    public static int print_on_receipt = 2131821866;

    public static int print_options = 2131821867;

    public static int print_receipt = 2131821868;

    public static int print_shift_summary = 2131821869;

    public static int print_to = 2131821870;

    public static int print_unassigned_items = 2131821871;

    public static int printed_on = 2131821872;

    public static int printer = 2131821873;

    public static int printer_error = 2131821874;

    public static int printer_error_no_brand = 2131821875;

    public static int printer_not_initialized = 2131821876;

    public static int printer_type_is_wrong = 2131821877;

    public static int printers = 2131821878;

    public static int printing = 2131821879;

    public static int printing_receipt = 2131821880;

    public static int printing_report = 2131821881;

    public static int privacy_policy_only = 2131821882;

    public static int proceed = 2131821883;

    public static int processing = 2131821884;

    public static int processing_amount = 2131821885;

    public static int processing_refund = 2131821886;

    public static int processing_resale = 2131821887;

    public static int processing_tab_refund = 2131821888;

    public static int processing_tip = 2131821889;

    public static int processing_tip_on = 2131821890;

    public static int processing_tip_on_cds = 2131821891;

    public static int processing_transaction = 2131821892;

    public static int processor = 2131821893;

    public static int product_name = 2131821894;

    public static int project_id = 2131821895;

    public static int qr_code = 2131821896;

    public static int qr_code_payment = 2131821897;

    public static int qty = 2131821898;

    public static int qty_in_hand = 2131821899;

    public static int qty_in_hand2 = 2131821900;

    public static int qty_in_stock = 2131821901;

    public static int quantic_pos = 2131821902;

    public static int quantities_are_left_in_stock = 2131821903;

    public static int quantity = 2131821904;

    public static int quantity_are_left_in_stock = 2131821905;

    public static int quantity_cannot_be_increased_for_serial_based_item = 2131821906;

    public static int quantity_cannot_be_increased_for_this_item = 2131821907;

    public static int quantity_cannot_be_modified_for_weight_item = 2131821908;

    public static int quantity_in_hand = 2131821909;

    public static int quantity_sold = 2131821910;

    public static int quantity_updated = 2131821911;

    public static int quarter = 2131821912;

    public static int quick_charge = 2131821913;

    public static int quoted = 2131821914;

    public static int quoted_time_min = 2131821915;

    public static int re_route_printer = 2131821918;

    public static int re_sync = 2131821919;

    public static int reader_ip = 2131821920;

    public static int real_reliable_responsive = 2131821921;

    public static int reason = 2131821922;

    public static int recall_kds = 2131821923;

    public static int receipt_has_been_sent_on_email = 2131821924;

    public static int receipt_has_been_sent_on_phone = 2131821925;

    public static int redeem_coupon = 2131821926;

    public static int redeem_points = 2131821927;

    public static int redeem_total_points = 2131821928;

    public static int redeemed_amount = 2131821929;

    public static int redeemed_deposit_cannot_be_refunded = 2131821930;

    public static int redeemed_reward = 2131821931;

    public static int ref = 2131821932;

    public static int ref_hash = 2131821933;

    public static int ref_no = 2131821934;

    public static int ref_num = 2131821935;

    public static int refresh = 2131821936;

    public static int refresh_completed = 2131821937;

    public static int refund = 2131821938;

    public static int refund_amount = 2131821939;

    public static int refund_by = 2131821940;

    public static int refund_by_cash = 2131821941;

    public static int refund_cannot_be_performed_for = 2131821942;

    public static int refund_is_failed = 2131821943;

    public static int refund_on = 2131821944;

    public static int refund_on_ebt_card = 2131821945;

    public static int refund_on_gift_card = 2131821946;

    public static int refund_order = 2131821947;

    public static int refundable = 2131821948;

    public static int refundable_amount = 2131821949;

    public static int refunded = 2131821950;

    public static int reload_gift_card = 2131821951;

    public static int reload_kds = 2131821952;

    public static int remember_me = 2131821953;

    public static int remove = 2131821954;

    public static int remove_blank_check_validation = 2131821955;

    public static int remove_search = 2131821956;

    public static int rename_tab_name = 2131821957;

    public static int reorder = 2131821958;

    public static int reorder_point = 2131821959;

    public static int report = 2131821960;

    public static int report_cannot_be_printed_since_orders_are_still_open = 2131821961;

    public static int reports = 2131821962;

    public static int reprint = 2131821963;

    public static int request_failed = 2131821964;

    public static int resale_a_transaction = 2131821965;

    public static int resend = 2131821966;

    public static int resend_gift_card = 2131821967;

    public static int resend_otp = 2131821968;

    public static int reservation_detail = 2131821969;

    public static int reservations = 2131821970;

    public static int reset_order_num = 2131821971;

    public static int retrieve = 2131821972;

    public static int retry = 2131821973;

    public static int return_is_already_in_process_for = 2131821974;

    public static int return_period_expired = 2131821975;

    public static int return_qty = 2131821976;

    public static int return_txt = 2131821977;

    public static int returned = 2131821978;

    public static int reward = 2131821979;

    public static int reward_id = 2131821980;

    public static int rewards_discount = 2131821981;

    public static int rewards_points = 2131821982;

    public static int rewards_points_are_not_valid_please_remove_reward_discount = 2131821983;

    public static int role = 2131821984;

    public static int role_is_not_setup_correctly_or_you_have_to_clockout = 2131821985;

    public static int routing = 2131821986;

    public static int sale = 2131821987;

    public static int sale_transferred = 2131821988;

    public static int sales_rep = 2131821989;

    public static int sales_summary = 2131821990;

    public static int same_as_billing_address = 2131821991;

    public static int save = 2131821992;

    public static int save_for_later = 2131821993;

    public static int scan_code_to_pay = 2131821994;

    public static int scan_connect = 2131821995;

    public static int scan_device = 2131821996;

    public static int scan_enter_serial_number = 2131821997;

    public static int scan_id = 2131821998;

    public static int scan_or_enter_upc = 2131821999;

    public static int scan_or_search_item = 2131822000;

    public static int scan_printers = 2131822001;

    public static int scanning_printers = 2131822002;

    public static int scanning_weight = 2131822003;

    public static int scroll_down_for_more = 2131822004;

    public static int search = 2131822005;

    public static int search_a_card = 2131822006;

    public static int search_before = 2131822007;

    public static int search_orders = 2131822009;

    public static int search_ref_number = 2131822010;

    public static int search_settings = 2131822011;

    public static int search_terminal_name = 2131822012;

    public static int sec = 2131822013;

    public static int second_ago = 2131822014;

    public static int second_fragment_label = 2131822015;

    public static int seconds_ago = 2131822016;

    public static int select = 2131822017;

    public static int select_any_table_size = 2131822018;

    public static int select_category = 2131822019;

    public static int select_colors = 2131822020;

    public static int select_course = 2131822021;

    public static int select_course_and_position = 2131822022;

    public static int select_date = 2131822023;

    public static int select_date_n_time = 2131822024;

    public static int select_default_tax = 2131822025;

    public static int select_employee = 2131822026;

    public static int select_environment = 2131822027;

    public static int select_filter = 2131822028;

    public static int select_image = 2131822029;

    public static int select_position = 2131822030;

    public static int select_quantity = 2131822031;

    public static int select_reason = 2131822032;

    public static int select_role = 2131822033;

    public static int select_server = 2131822034;

    public static int select_service_area = 2131822035;

    public static int select_station = 2131822036;

    public static int select_sub_category = 2131822037;

    public static int select_super_category = 2131822038;

    public static int select_table = 2131822039;

    public static int select_table_size = 2131822040;

    public static int select_tax_class = 2131822041;

    public static int select_terminal = 2131822042;

    public static int select_the_correct_card_below = 2131822043;

    public static int select_the_terminal = 2131822044;

    public static int select_tip = 2131822045;

    public static int selected_table_is_in_payment_mode = 2131822047;

    public static int selected_table_is_splitted = 2131822048;

    public static int send = 2131822049;

    public static int send_alert = 2131822050;

    public static int send_and_stay = 2131822051;

    public static int send_message = 2131822052;

    public static int send_otp = 2131822053;

    public static int send_text_when_order_is_complete = 2131822054;

    public static int send_to_kitchen = 2131822055;

    public static int sending_to_label_printer = 2131822056;

    public static int sent_by = 2131822057;

    public static int serial__num_are_not_available = 2131822058;

    public static int serial_no = 2131822059;

    public static int serial_number_added = 2131822060;

    public static int serial_number_are_not_equal_to_quantity_in_hand = 2131822061;

    public static int serial_number_to_continue = 2131822062;

    public static int server = 2131822063;

    public static int server_time_guest = 2131822064;

    public static int service_area = 2131822065;

    public static int session_error = 2131822066;

    public static int set_balance_points = 2131822067;

    public static int set_credit_amount = 2131822068;

    public static int set_till = 2131822069;

    public static int set_till_amount = 2131822070;

    public static int settings = 2131822071;

    public static int share = 2131822072;

    public static int shared_drawer = 2131822073;

    public static int shipping_address = 2131822074;

    public static int show_during_customer_lookup = 2131822075;

    public static int show_item_price = 2131822076;

    public static int show_logs = 2131822077;

    public static int show_next_time = 2131822078;

    public static int signature_is_required = 2131822079;

    public static int simplified_point_of_sale_for_your_business = 2131822080;

    public static int size = 2131822081;

    public static int sku = 2131822082;

    public static int small_100_100 = 2131822083;

    public static int small_100_200 = 2131822084;

    public static int small_100_50 = 2131822085;

    public static int snbc = 2131822086;

    public static int some_items_are_not_available_in_stock = 2131822087;

    public static int specifications = 2131822088;

    public static int split = 2131822089;

    public static int split_by_position = 2131822090;

    public static int split_evenly = 2131822091;

    public static int split_evenly_into = 2131822092;

    public static int split_options = 2131822093;

    public static int split_order_cannot_be_reordered = 2131822094;

    public static int splitted_order_can_not_be_merged = 2131822095;

    public static int splitted_order_cannot_be_transaferrent = 2131822096;

    public static int splitted_order_cannot_returned = 2131822097;

    public static int star = 2131822098;

    public static int start_date_cannot_be_more_than_end_date = 2131822099;

    public static int start_drawer = 2131822100;

    public static int start_order = 2131822101;

    public static int start_tab = 2131822102;

    public static int state = 2131822103;

    public static int station = 2131822104;

    public static int station_kds = 2131822105;

    public static int status = 2131822106;

    public static int stopped = 2131822108;

    public static int street = 2131822109;

    public static int street_line_2 = 2131822110;

    public static int submit = 2131822111;

    public static int subtotal = 2131822112;

    public static int subtotal_cart = 2131822113;

    public static int surcharge = 2131822114;

    public static int surcharge_fee = 2131822115;

    public static int sweep_provides_smart_simple_secure_solution_for_your_buisiness = 2131822116;

    public static int swipe = 2131822117;

    public static int swipe_insert = 2131822118;

    public static int swipe_scan_manually = 2131822119;

    public static int switch_kds = 2131822120;

    public static int sync_error = 2131822122;

    public static int sync_server = 2131822123;

    public static int syncing = 2131822124;

    public static int tab_refunded = 2131822126;

    public static int table = 2131822127;

    public static int table_is_already_occupied_by_another_terminal = 2131822128;

    public static int table_is_busy = 2131822129;

    public static int table_name_already_exist = 2131822130;

    public static int table_not_exist = 2131822131;

    public static int table_number = 2131822132;

    public static int table_with_tab_can_not_be_merged = 2131822133;

    public static int take_out_time = 2131822134;

    public static int takeout_date = 2131822135;

    public static int tare_weight = 2131822136;

    public static int tax = 2131822137;

    public static int tax_class_name = 2131822138;

    public static int tax_exempt = 2131822139;

    public static int tax_exempt_is_not_allowed_for_items = 2131822140;

    public static int tax_exempt_not_allowed = 2131822141;

    public static int tax_rate = 2131822142;

    public static int tax_tin = 2131822143;

    public static int tendered_amount = 2131822145;

    public static int term_and_condition = 2131822146;

    public static int term_and_condition_only = 2131822147;

    public static int terminal = 2131822148;

    public static int terminal_sales_summary = 2131822149;

    public static int test_item = 2131822150;

    public static int thank_you_for_shopping_with_us = 2131822151;

    public static int the_paper_cutter_is_not_working = 2131822152;

    public static int the_paper_in_the_printer_is_empty_please_reload_the_paper = 2131822153;

    public static int the_pos_you_need_to_run_your_business_smarter = 2131822154;

    public static int the_print = 2131822155;

    public static int the_printer = 2131822156;

    public static int the_printer_cover_is_open_please_close_the_cover = 2131822157;

    public static int the_printer_is_currently_connected_to_or_offline_please_check = 2131822158;

    public static int the_printer_is_offline = 2131822159;

    public static int the_printer_was_unable_to_communicate_with_the_device = 2131822160;

    public static int the_selected_item_was_not_added_to_cart_please_press_done = 2131822161;

    public static int the_smarter_point_of_sale_system = 2131822162;

    public static int there_are_no_parameter_to_search = 2131822163;

    public static int there_is_no_card_with_this_search_criteria = 2131822164;

    public static int there_is_no_gift_card_gateway_assigned = 2131822165;

    public static int there_is_no_items_in_cart_so_do_you_want_to_delete_order = 2131822166;

    public static int there_is_no_open_order_to_show = 2131822167;

    public static int there_is_no_printer_associated_with_this_location = 2131822168;

    public static int there_is_no_printer_setup_for_label = 2131822169;

    public static int there_is_no_printers_associated_with_this_location = 2131822170;

    public static int there_is_no_tab_to_be_merged = 2131822171;

    public static int there_is_no_table_to_be_transferred = 2131822172;

    public static int there_is_no_transaction_refund = 2131822173;

    public static int there_is_no_transaction_to_apply_tip = 2131822174;

    public static int there_is_no_untipped_transaction = 2131822175;

    public static int there_is_no_weight_to_add = 2131822176;

    public static int there_so_no_clocked_in_employee = 2131822177;

    public static int these_items_are_already_sent_do_want_send_again = 2131822178;

    public static int third_party_delivery = 2131822179;

    public static int this_coupon_code_can_not_be_applied = 2131822180;

    public static int this_coupon_code_can_not_be_applied_now = 2131822181;

    public static int this_coupon_is_expired = 2131822182;

    public static int this_is_a_deposit_item_which_can_be_added_from_cust = 2131822183;

    public static int this_item_cannot_be_modified = 2131822184;

    public static int this_item_is_out_of_stock = 2131822185;

    public static int this_order_cannot_be_deleted = 2131822186;

    public static int this_order_cannot_be_merged_into_partially_or_fully_paid_order = 2131822187;

    public static int this_order_cannot_be_reordered = 2131822188;

    public static int this_order_is_taken_ = 2131822189;

    public static int this_process_will_take_few_minutes_to_sync_whole_data_do_you_still_want_to_continue = 2131822190;

    public static int this_product_cannot_be_reordered = 2131822191;

    public static int this_refund_cannot_performed_by_credit_card = 2131822192;

    public static int this_report_is_not_available_please_check_internet = 2131822193;

    public static int this_tab_cannot_be_deleted = 2131822194;

    public static int this_table_is_already_open_on = 2131822195;

    public static int this_table_is_already_reserved = 2131822196;

    public static int time = 2131822197;

    public static int timeout = 2131822198;

    public static int tip = 2131822199;

    public static int tip_amount = 2131822200;

    public static int tip_amount_by = 2131822201;

    public static int tip_amount_by_connect_pay = 2131822202;

    public static int tip_amount_by_gift_card = 2131822203;

    public static int tip_applied_by = 2131822204;

    public static int tip_can_not_be_applied_now = 2131822205;

    public static int tip_is_not_applied_on_order = 2131822206;

    public static int tip_refund = 2131822207;

    public static int tip_refund_by = 2131822208;

    public static int tip_refund_on = 2131822209;

    public static int tip_refund_on_connect_pay = 2131822210;

    public static int tip_refund_on_gift_card = 2131822211;

    public static int tip_refunded = 2131822212;

    public static int tip_to_this_order = 2131822213;

    public static int tips = 2131822214;

    public static int tips_are_not_applied_on_order = 2131822215;

    public static int to = 2131822216;

    public static int to_go = 2131822217;

    public static int token_missing = 2131822219;

    public static int total = 2131822222;

    public static int total_amount = 2131822223;

    public static int total_comp = 2131822224;

    public static int total_deposit = 2131822225;

    public static int total_due = 2131822226;

    public static int total_gift_card_sold = 2131822227;

    public static int total_hours = 2131822228;

    public static int total_orders = 2131822229;

    public static int total_sales = 2131822230;

    public static int total_spent = 2131822231;

    public static int total_surcharge = 2131822232;

    public static int total_tax = 2131822233;

    public static int total_time = 2131822234;

    public static int total_tips = 2131822235;

    public static int total_void = 2131822236;

    public static int total_with_tax = 2131822237;

    public static int total_without_tax = 2131822238;

    public static int track_inventory = 2131822239;

    public static int transaction = 2131822240;

    public static int transaction_approved = 2131822241;

    public static int transaction_cancelled = 2131822242;

    public static int transaction_declined = 2131822243;

    public static int transaction_detail_is_missing = 2131822244;

    public static int transaction_failed = 2131822245;

    public static int transaction_list = 2131822246;

    public static int transaction_time_out = 2131822247;

    public static int transactions = 2131822248;

    public static int transfer = 2131822249;

    public static int transfer_sale = 2131822250;

    public static int transfer_table = 2131822251;

    public static int transparent_reliable_committed_let_your_business_flo = 2131822252;

    public static int un_select = 2131822253;

    public static int unable_to_login = 2131822254;

    public static int unauthorized_request = 2131822255;

    public static int under_age = 2131822256;

    public static int under_development = 2131822257;

    public static int unit = 2131822258;

    public static int unknown_error = 2131822259;

    public static int untitled = 2131822260;

    public static int upc = 2131822261;

    public static int update = 2131822262;

    public static int update_price = 2131822263;

    public static int update_reservation = 2131822264;

    public static int update_stock = 2131822265;

    public static int updation_of_price_is_not_allowed_fo_items_which_already_sent = 2131822266;

    public static int upload_failed = 2131822267;

    public static int uploading = 2131822268;

    public static int use_same_for_billing_address = 2131822269;

    public static int use_scanner = 2131822270;

    public static int use_this_option_to_pay_another_payment = 2131822271;

    public static int user_defined = 2131822272;

    public static int username = 2131822273;

    public static int username_email = 2131822274;

    public static int validating_credentials = 2131822275;

    public static int vendor = 2131822276;

    public static int verify_manually = 2131822277;

    public static int version = 2131822278;

    public static int visa = 2131822279;

    public static int void_receipt_print = 2131822280;

    public static int voided = 2131822281;

    public static int voided_order_cannot_be_reordered = 2131822282;

    public static int voidtxt = 2131822283;

    public static int voucher_discount = 2131822284;

    public static int wait_list = 2131822285;

    public static int waiting_customer = 2131822286;

    public static int web_gateway_not_setup = 2131822287;

    public static int week = 2131822288;

    public static int week_ago = 2131822289;

    public static int weeks = 2131822290;

    public static int weeks_ago = 2131822291;

    public static int weight = 2131822292;

    public static int weighting_stopped = 2131822293;

    public static int welcome = 2131822294;

    public static int welcome_back = 2131822295;

    public static int where_fresh_info_begins = 2131822296;

    public static int width = 2131822297;

    public static int wifi = 2131822298;

    public static int will_get_removed_after_merge_do_you_still_want_merge = 2131822299;

    public static int work_number = 2131822300;

    public static int wrong_pin = 2131822301;

    public static int x = 2131822302;

    public static int year = 2131822303;

    public static int year_ago = 2131822304;

    public static int years = 2131822305;

    public static int years_ago = 2131822306;

    public static int yes = 2131822307;

    public static int yesterday = 2131822308;

    public static int you_are_not_authorized_to_access_tip_section = 2131822309;

    public static int you_are_not_authorized_to_add_item = 2131822310;

    public static int you_are_not_authorized_to_add_open_item = 2131822311;

    public static int you_are_not_authorized_to_add_open_modifier = 2131822312;

    public static int you_are_not_authorized_to_apply = 2131822313;

    public static int you_are_not_authorized_to_apply_credit_limit_on_customer = 2131822314;

    public static int you_are_not_authorized_to_apply_these_payment_method = 2131822315;

    public static int you_are_not_authorized_to_change_price = 2131822316;

    public static int you_are_not_authorized_to_delete_item = 2131822317;

    public static int you_are_not_authorized_to_edit = 2131822318;

    public static int you_are_not_authorized_to_edit_table = 2131822319;

    public static int you_are_not_authorized_to_logs = 2131822320;

    public static int you_are_not_authorized_to_manage_cash_drawer = 2131822321;

    public static int you_are_not_authorized_to_open = 2131822322;

    public static int you_are_not_authorized_to_open_cash_management = 2131822323;

    public static int you_are_not_authorized_to_perform_adv_search = 2131822324;

    public static int you_are_not_authorized_to_resend_ticket = 2131822325;

    public static int you_are_not_authorized_to_reset_order_number = 2131822326;

    public static int you_are_not_authorized_to_start_table = 2131822327;

    public static int you_are_not_authorized_to_transfer_sale = 2131822328;

    public static int you_are_not_authorized_to_update_item = 2131822329;

    public static int you_are_not_authorized_to_update_stock = 2131822330;

    public static int you_are_not_clocked_in_to_add_employee_meal = 2131822331;

    public static int you_are_not_having_default_service_area = 2131822332;

    public static int you_are_not_not_authorized_to_add_new_item = 2131822333;

    public static int you_are_not_registered_to_access_portal = 2131822334;

    public static int you_break_out_at = 2131822335;

    public static int you_can_not_add_more_than = 2131822336;

    public static int you_can_not_merge_with_paid_tab = 2131822337;

    public static int you_can_only_clock_in = 2131822338;

    public static int you_cannot_add_more_than = 2131822339;

    public static int you_cannot_delete_the_table_that_is_occupied_and_busy = 2131822340;

    public static int you_cannot_select_more_than = 2131822341;

    public static int you_clocked_in_at = 2131822342;

    public static int you_dont_have_permission_for_cash_management = 2131822343;

    public static int you_dont_have_permission_to_add_item = 2131822344;

    public static int you_dont_have_permission_to_add_open_modifier = 2131822345;

    public static int you_dont_have_permission_to_delete_cart_item = 2131822346;

    public static int you_dont_have_permission_to_give_access_of_this_order = 2131822347;

    public static int you_dont_have_permission_to_give_access_of_this_process = 2131822348;

    public static int you_dont_have_permission_to_manage_cash_drawer = 2131822349;

    public static int you_dont_have_permission_to_provide_transfer_sale_operations_access = 2131822350;

    public static int you_dont_have_permission_to_view = 2131822351;

    public static int you_dont_have_persmission_to_add_open_item = 2131822352;

    public static int you_have_already_authorize_your_card = 2131822353;

    public static int you_have_already_authorized = 2131822354;

    public static int you_have_already_redeemed_meal_for_today = 2131822355;

    public static int you_have_already_started_tab = 2131822356;

    public static int you_have_got = 2131822357;

    public static int you_have_not_selected_any_cash_drawer_for_your_terminal = 2131822358;

    public static int you_have_not_subscribed_for = 2131822359;

    public static int you_have_not_subscribed_for_this_module = 2131822360;

    public static int you_have_some_bar_tabs_open = 2131822361;

    public static int you_have_some_bar_tabs_open_do_you_want_to_view = 2131822362;

    public static int you_have_some_open_orders_do_still_want_to_continue = 2131822363;

    public static int you_should_send_order_to_kitchen_before_it_can_be_fired = 2131822364;

    public static int you_will_have_to_close_the_drawer_first = 2131822365;

    public static int your_available_gift_card_balance_is = 2131822366;

    public static int your_current_balance_is = 2131822367;

    public static int your_gift_card_process_not_act_plz_cont_support = 2131822368;

    public static int your_subscription_has_expired = 2131822369;

    public static int yuo_dont_have_permission_to_select_employee = 2131822370;

    public static int zebra = 2131822371;

    public static int zebra_scanner_appeared = 2131822372;

    public static int zebra_scanner_auzscannerappeared = 2131822373;

    public static int zebra_scanner_disappeared = 2131822374;

    public static int zebra_scanner_disconnected = 2131822375;

    public static int zebra_scanner_firmware_update = 2131822376;

    public static int zebra_scanner_is_active = 2131822377;

    public static int zebra_scanner_multiple_snapi_scanners = 2131822378;

    public static int zebra_scanner_not_found = 2131822379;

    public static int zip_code = 2131822380;

    public static int cd_add = 2131824385;

    public static int enter_email = 2131824386;

    public static int enter_username = 2131824387;

    public static int search_customer = 2131824398;

    public static int search_items = 2131824399;

    public static int title_first_name = 2131824400;

    public static int title_last_name = 2131824401;

    public static int title_mobile_number = 2131824402;

    public static int title_work_mobile_number = 2131824403;

    public static int new_charge = 2131823104;

    public static int item_name_validation = 2131825152;

    public static int price_invalid_message = 2131825153;
  }

  /** Style and theme resources. */
  public static final class style {

    private style() {}

    public static int CustomDialogAnimation = 2131886311;

    public static int Theme_Charge = 2131886501;

    public static int Theme_QuanticPOS20 = 2131886557;

    public static int mdtp_day_of_week_label_condensed = 2131886813;
  }

  /** Attribute arrays for custom views and the index of each attribute within them. */
  public static final class styleable {

    private styleable() {}

    public static int[] BarcodeScannerView = {
      2130968676,
      2130968677,
      2130968678,
      2130968681,
      2130968856,
      2130968972,
      2130969099,
      2130969100,
      2130969205,
      2130969386,
      2130969429,
      2130969461
    };

    public static int BarcodeScannerView_borderAlpha = 0;

    public static int BarcodeScannerView_borderColor = 1;

    public static int BarcodeScannerView_borderLength = 2;

    public static int BarcodeScannerView_borderWidth = 3;

    public static int BarcodeScannerView_cornerRadius = 4;

    public static int BarcodeScannerView_finderOffset = 5;

    public static int BarcodeScannerView_laserColor = 6;

    public static int BarcodeScannerView_laserEnabled = 7;

    public static int BarcodeScannerView_maskColor = 8;

    public static int BarcodeScannerView_roundedCorner = 9;

    public static int BarcodeScannerView_shouldScaleToFill = 10;

    public static int BarcodeScannerView_squaredFinder = 11;

    public static int[] SlidingItemMenuRecyclerView = {
      2130969066,
      2130969076,
      2130969077
    };

    public static int SlidingItemMenuRecyclerView_itemDraggable = 0;

    public static int SlidingItemMenuRecyclerView_itemScrollDuration = 1;

    public static int SlidingItemMenuRecyclerView_itemScrollingEnabled = 2;

    public static int[] SwitchButton = {
      2130969389,
      2130969390,
      2130969391,
      2130969392,
      2130969393,
      2130969394,
      2130969395,
      2130969396,
      2130969397,
      2130969398,
      2130969399,
      2130969400,
      2130969401,
      2130969402,
      2130969403,
      2130969404,
      2130969405,
      2130969406
    };

    public static int SwitchButton_sb_background = 0;

    public static int SwitchButton_sb_border_width = 1;

    public static int SwitchButton_sb_button_color = 2;

    public static int SwitchButton_sb_checked = 3;

    public static int SwitchButton_sb_checked_color = 4;

    public static int SwitchButton_sb_checkline_color = 5;

    public static int SwitchButton_sb_checkline_width = 6;

    public static int SwitchButton_sb_effect_duration = 7;

    public static int SwitchButton_sb_enable_effect = 8;

    public static int SwitchButton_sb_shadow_color = 9;

    public static int SwitchButton_sb_shadow_effect = 10;

    public static int SwitchButton_sb_shadow_offset = 11;

    public static int SwitchButton_sb_shadow_radius = 12;

    public static int SwitchButton_sb_show_indicator = 13;

    public static int SwitchButton_sb_uncheck_color = 14;

    public static int SwitchButton_sb_uncheckcircle_color = 15;

    public static int SwitchButton_sb_uncheckcircle_radius = 16;

    public static int SwitchButton_sb_uncheckcircle_width = 17;
  }

  /** XML resource files. */
  public static final class xml {

    private xml() {}

    public static int backup_rules = 2132017152;

    public static int data_extraction_rules = 2132017153;

    public static int file_paths = 2132017154;

    public static int network_security_config = 2132017155;
  }
}
