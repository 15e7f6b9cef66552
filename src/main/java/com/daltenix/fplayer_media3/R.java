package com.daltenix.fplayer_media3;

public final class R {
  private R() {}

  public static final class anim {
    public static int slide_in_bottom = 2130772016;

    public static int slide_out_bottom = 2130772017;

    private anim() {}
  }

  public static final class array {
    public static int reply_entries = 2130903041;

    public static int reply_values = 2130903042;

    private array() {}
  }

  public static final class color {
    public static int black = 2131099681;

    public static int darkgray = 2131099694;

    public static int gray = 2131099748;

    public static int ic_banner_background = 2131099751;

    public static int ic_launcher_background = 2131099752;

    public static int light_green = 2131099753;

    public static int light_orange = 2131099754;

    public static int orange = 2131100409;

    public static int settings_menu_color = 2131100425;

    public static int white = 2131100434;

    private color() {}
  }

  public static final class dimen {
    public static int fab_margin = 2131165363;

    private dimen() {}
  }

  public static final class drawable {
    public static int button_selector = 2131230850;

    public static int channels_list_selector = 2131230851;

    public static int default_logo = 2131230852;

    public static int default_logo2 = 2131230853;

    public static int fav = 2131230940;

    public static int ic_launcher_background = 2131230946;

    public static int ic_launcher_foreground = 2131230947;

    public static int mainbgtv_splash2 = 2131230967;

    public static int qr_cloud = 2131231029;

    private drawable() {}
  }

  public static final class id {
    public static int RelativeLayout02 = 2131361799;

    public static int RelativeLayout03 = 2131361800;

    public static int SettingsLayout = 2131361806;

    public static int backButton = 2131361884;

    public static int buttonClose = 2131361896;

    public static int buttonNewCloudCode = 2131361897;

    public static int center_refresh_button = 2131361908;

    public static int center_settings_button = 2131361909;

    public static int channels_list = 2131361914;

    public static int contolsLayer = 2131361933;

    public static int contolsLayerHolder = 2131361934;

    public static int disableCloudButton = 2131361958;

    public static int editTextAddr = 2131361978;

    public static int editTextHideTime = 2131361979;

    public static int editTextPin = 2131361980;

    public static int editTextTvg = 2131361981;

    public static int enableCloudButton = 2131361985;

    public static int fullVersionButton = 2131362063;

    public static int groups_list = 2131362073;

    public static int helpWebView = 2131362075;

    public static int imageViewQr = 2131362088;

    public static int item_channel_image = 2131362097;

    public static int item_channel_program = 2131362098;

    public static int item_channel_title = 2131362099;

    public static int item_group_title = 2131362100;

    public static int loader_channel_image = 2131362114;

    public static int loader_channel_image_spacer = 2131362115;

    public static int loader_layer = 2131362116;

    public static int loadingChannelTitle = 2131362117;

    public static int main = 2131362121;

    public static int main_loader = 2131362122;

    public static int openHelpButton = 2131362208;

    public static int player_view = 2131362238;

    public static int showWebView = 2131362292;

    public static int switchCache = 2131362331;

    public static int textCurrentPin = 2131362349;

    public static int textCurrentPinExpired = 2131362350;

    public static int textView2 = 2131362356;

    public static int textView3 = 2131362357;

    public static int textView6 = 2131362358;

    public static int textView7 = 2131362359;

    public static int textView8 = 2131362360;

    public static int textView9 = 2131362361;

    public static int textViewCloudCode = 2131362362;

    public static int textViewTitle = 2131362363;

    public static int textViewUUID = 2131362364;

    public static int textViewVersion = 2131362365;

    public static int webViewBackBtn = 2131362407;

    private id() {}
  }

  public static final class layout {
    public static int activity_cloud_connect = 2131558428;

    public static int activity_help = 2131558429;

    public static int activity_main = 2131558430;

    public static int activity_settings = 2131558431;

    public static int activity_webview = 2131558432;

    public static int channel_list_item = 2131558433;

    public static int channel_list_item_compact = 2131558434;

    public static int channel_list_item_max = 2131558435;

    public static int group_list_item = 2131558463;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_banner = 2131689472;

    public static int ic_banner_foreground = 2131689473;

    public static int ic_launcher = 2131689474;

    public static int ic_launcher_foreground = 2131689475;

    public static int ic_launcher_round = 2131689476;

    private mipmap() {}
  }

  public static final class string {
    public static int activate_full_version_input_pin = 2131820571;

    public static int activate_full_version_label = 2131820572;

    public static int activate_full_version_title = 2131820573;

    public static int activation_error = 2131820574;

    public static int activation_success = 2131820575;

    public static int activation_wrong_pin = 2131820576;

    public static int app_cloud_load_error = 2131820578;

    public static int app_internal_error = 2131820579;

    public static int app_name = 2131820580;

    public static int app_uid_string = 2131820581;

    public static int app_version_string = 2131820582;

    public static int cachingSwitchLabel = 2131820590;

    public static int cloud_check_code_error = 2131820595;

    public static int cloud_connect_step1 = 2131820596;

    public static int cloud_connect_step2 = 2131820597;

    public static int cloud_disconnect_error = 2131820598;

    public static int cloud_disconnect_success = 2131820599;

    public static int cloud_get_code_error = 2131820600;

    public static int cloud_internal_error = 2131820601;

    public static int cloud_load_error = 2131820602;

    public static int connect_to_cloud_label = 2131820603;

    public static int connection_error = 2131820604;

    public static int current_pin = 2131820606;

    public static int current_pin_expired = 2131820607;

    public static int diconnect_from_cloud_label = 2131820609;

    public static int error_unknown_server_response = 2131820612;

    public static int input_current_parental_pin = 2131820671;

    public static int label_all_groups = 2131820673;

    public static int label_back = 2131820674;

    public static int label_cancel = 2131820675;

    public static int label_controls_hide_timeout = 2131820676;

    public static int label_favorites = 2131820677;

    public static int label_init = 2131820678;

    public static int label_now_opening = 2131820679;

    public static int label_ok = 2131820680;

    public static int label_parental_pin = 2131820681;

    public static int label_parental_pin_dialog = 2131820682;

    public static int label_parental_pin_input = 2131820683;

    public static int label_parental_pin_required = 2131820684;

    public static int label_playlist_download_error = 2131820685;

    public static int label_playlist_url = 2131820686;

    public static int label_settings = 2131820687;

    public static int label_settings_cloud = 2131820688;

    public static int label_tvg_url = 2131820689;

    public static int label_url_header = 2131820690;

    public static int loadCloudSettings = 2131820691;

    public static int new_cloud_code = 2131820794;

    public static int no = 2131820795;

    public static int notify_in_cloud = 2131820797;

    public static int open_help_label = 2131820798;

    public static int playback_error = 2131820804;

    public static int playlist_error_empty = 2131820805;

    public static int title_activity_settings = 2131820815;

    public static int yes = 2131820818;

    private string() {}
  }

  public static final class style {
    public static int Base_Theme_FplayerMedia3 = 2131886169;

    public static int Theme_FplayerMedia3 = 2131886701;

    public static int splashScreenTheme = 2131887267;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2132017152;

    public static int data_extraction_rules = 2132017153;

    private xml() {}
  }
}
