package com.huawei.it.xinsheng.app.video;

public final class R {
  public static final class anim {
    public static final int video_right_cor_push_in = 0x54040000;

    public static final int video_right_cor_push_out = 0x54040001;

    public static final int anim_player_bottomoperate_in = 0x54040002;

    public static final int anim_player_bottomoperate_out = 0x54040003;
  }

  public static final class attr {
    public static final int ad_marker_color = 0x54010014;

    public static final int ad_marker_width = 0x5401000b;

    public static final int auto_show = 0x54010020;

    public static final int bar_height = 0x54010009;

    public static final int buffered_color = 0x54010012;

    public static final int controller_layout_id = 0x54010000;

    public static final int default_artwork = 0x5401001c;

    public static final int fastforward_increment = 0x54010001;

    public static final int hide_during_ads = 0x5401001f;

    public static final int hide_on_touch = 0x5401001e;

    public static final int hvt_focus_circle_primary = 0x54010016;

    public static final int hvt_focus_circle_secondary = 0x54010017;

    public static final int hvt_focus_rect_init_stroke_width = 0x54010018;

    public static final int hvt_focus_rect_success_stroke_width = 0x54010019;

    public static final int keep_content_on_player_reset = 0x54010022;

    public static final int played_ad_marker_color = 0x54010015;

    public static final int played_color = 0x54010010;

    public static final int player_layout_id = 0x54010002;

    public static final int repeat_toggle_modes = 0x54010003;

    public static final int resize_mode = 0x54010004;

    public static final int rewind_increment = 0x54010005;

    public static final int scrubber_color = 0x54010011;

    public static final int scrubber_disabled_size = 0x5401000d;

    public static final int scrubber_dragged_size = 0x5401000e;

    public static final int scrubber_drawable = 0x5401000f;

    public static final int scrubber_enabled_size = 0x5401000c;

    public static final int show_buffering = 0x54010021;

    public static final int show_shuffle_button = 0x54010006;

    public static final int show_timeout = 0x54010007;

    public static final int shutter_background_color = 0x5401001b;

    public static final int slip_Btn_drawable = 0x54010025;

    public static final int surface_type = 0x54010008;

    public static final int switch_off_Bkg_drawable = 0x54010024;

    public static final int switch_on_Bkg_drawable = 0x54010023;

    public static final int touch_target_height = 0x5401000a;

    public static final int unplayed_color = 0x54010013;

    public static final int use_artwork = 0x5401001a;

    public static final int use_controller = 0x5401001d;
  }

  public static final class color {
    public static final int exo_edit_mode_background_color = 0x54080000;

    public static final int exo_error_message_background_color = 0x54080001;

    public static final int hvt_almost_white = 0x54080002;

    public static final int hvt_horizon_orange = 0x54080003;

    public static final int search_fragment_city_selector = 0x54080005;

    public static final int search_fragment_forum_selector = 0x54080006;

    public static final int tab_text_color_selected = 0x54080004;

    public static final int app_main_back_color = 0x54080007;

    public static final int base_text_primary_color = 0x54080008;

    public static final int base_theme_primary_color = 0x54080009;

    public static final int color_d5d5d5 = 0x5408000a;

    public static final int color_ff8000 = 0x5408000b;

    public static final int feedListbackground = 0x5408000c;

    public static final int night_bg_white = 0x5408000d;

    public static final int public_text_brand_color = 0x5408000e;

    public static final int public_zone_text_black7_color = 0x5408000f;

    public static final int sdk_secondary = 0x54080010;

    public static final int search_et_text_color = 0x54080011;

    public static final int transparent = 0x54080012;

    public static final int vediolist_background = 0x54080013;

    public static final int videoRecord_middle_black = 0x54080014;

    public static final int videoRecord_txt_blue = 0x54080015;

    public static final int video_con_five = 0x54080016;

    public static final int video_con_one = 0x54080017;
  }

  public static final class dimen {
    public static final int exo_media_button_height = 0x54060000;

    public static final int exo_media_button_width = 0x54060001;

    public static final int hp_recommend_image_height = 0x54060002;

    public static final int hvt_scale_filter_frequency = 0x54060003;

    public static final int hvt_stroke_width_big = 0x54060004;

    public static final int hvt_stroke_width_small = 0x54060005;

    public static final int hvt_watermark_opacity = 0x54060006;

    public static final int hvt_watermark_scale = 0x54060007;

    public static final int video_margin1 = 0x54060008;

    public static final int video_margin2 = 0x54060009;

    public static final int video_pop1 = 0x5406000a;

    public static final int space_middle_bigger = 0x5406000b;

    public static final int space_middle_small = 0x5406000c;
  }

  public static final class drawable {
    public static final int bg_circle = 0x54020000;

    public static final int bg_round_rect = 0x54020001;

    public static final int bg_video_chatroom_timeitem = 0x54020002;

    public static final int bg_video_have_new_msg = 0x54020003;

    public static final int exo_controls_fastforward = 0x54020047;

    public static final int exo_controls_fullscreen_enter = 0x54020004;

    public static final int exo_controls_fullscreen_exit = 0x54020005;

    public static final int exo_controls_next = 0x54020048;

    public static final int exo_controls_pause = 0x54020049;

    public static final int exo_controls_play = 0x5402004a;

    public static final int exo_controls_previous = 0x5402004b;

    public static final int exo_controls_repeat_all = 0x54020006;

    public static final int exo_controls_repeat_off = 0x54020007;

    public static final int exo_controls_repeat_one = 0x54020008;

    public static final int exo_controls_rewind = 0x5402004c;

    public static final int exo_controls_shuffle = 0x54020009;

    public static final int exo_edit_mode_logo = 0x5402000a;

    public static final int exo_icon_fastforward = 0x5402000b;

    public static final int exo_icon_next = 0x5402000c;

    public static final int exo_icon_pause = 0x5402000d;

    public static final int exo_icon_play = 0x5402000e;

    public static final int exo_icon_previous = 0x5402000f;

    public static final int exo_icon_rewind = 0x54020010;

    public static final int exo_icon_stop = 0x54020011;

    public static final int exo_notification_fastforward = 0x5402004d;

    public static final int exo_notification_next = 0x5402004e;

    public static final int exo_notification_pause = 0x5402004f;

    public static final int exo_notification_play = 0x54020050;

    public static final int exo_notification_previous = 0x54020051;

    public static final int exo_notification_rewind = 0x54020052;

    public static final int exo_notification_small_icon = 0x54020012;

    public static final int exo_notification_stop = 0x54020053;

    public static final int expand_menu_download_icon = 0x54020013;

    public static final int expand_menu_history_icon = 0x54020014;

    public static final int horizon_watermark = 0x54020015;

    public static final int horizonsdk_watermark = 0x54020016;

    public static final int hvt_watermark = 0x54020054;

    public static final int ic_small_video_back = 0x54020017;

    public static final int ic_small_video_done = 0x54020018;

    public static final int ic_small_video_entry_hint = 0x54020019;

    public static final int ic_small_video_entry_hint_night = 0x5402001a;

    public static final int ic_small_video_flash_off = 0x5402001b;

    public static final int ic_small_video_flash_on = 0x5402001c;

    public static final int ic_small_video_flip_disable = 0x5402001d;

    public static final int ic_small_video_flip_enable = 0x5402001e;

    public static final int ic_small_video_pause = 0x5402001f;

    public static final int ic_small_video_prepare = 0x54020020;

    public static final int ic_small_video_recording = 0x54020021;

    public static final int ic_small_video_volume_off = 0x54020022;

    public static final int ic_small_video_volume_on = 0x54020023;

    public static final int icon_bg_video_onlinenumber = 0x54020024;

    public static final int icon_playing_night = 0x54020025;

    public static final int icon_playing_normal = 0x54020026;

    public static final int icon_video_livewaiting = 0x54020027;

    public static final int icon_video_notice = 0x54020028;

    public static final int icon_video_vodwaiting = 0x54020029;

    public static final int icon_video_vote = 0x5402002a;

    public static final int menu_dot_icon_selector = 0x5402002b;

    public static final int promotion = 0x5402002c;

    public static final int seek_bar_thumb = 0x5402002d;

    public static final int select_nickname_tv_selector = 0x5402002e;

    public static final int select_nickname_tv_selector_night = 0x5402002f;

    public static final int showtime_bg = 0x54020030;

    public static final int small_video_mode_indicator_dot_bg = 0x54020031;

    public static final int video_my_first = 0x54020032;

    public static final int video_my_history = 0x54020033;

    public static final int video_my_later = 0x54020034;

    public static final int video_play_seekbar_progress = 0x54020035;

    public static final int video_play_seekbar_progress_yellow = 0x54020036;

    public static final int video_voice_seekbar_progress = 0x54020037;

    public static final int voice_background = 0x54020038;

    public static final int wave1 = 0x54020039;

    public static final int wave2 = 0x5402003a;

    public static final int wave3 = 0x5402003b;

    public static final int wave4 = 0x5402003c;

    public static final int wave5 = 0x5402003d;

    public static final int wave6 = 0x5402003e;

    public static final int wave_graph = 0x5402003f;

    public static final int xinsheng_new_full_screen_voice = 0x54020040;

    public static final int xinsheng_new_icon_point = 0x54020041;

    public static final int xinsheng_new_video_item_down_bg = 0x54020042;

    public static final int xinsheng_new_video_item_down_bg_night = 0x54020043;

    public static final int xinsheng_new_video_item_up_bg = 0x54020044;

    public static final int xinsheng_new_video_item_up_bg_night = 0x54020045;

    public static final int xinsheng_new_video_landscape_play = 0x54020046;

    public static final int board_setting_head = 0x54020055;

    public static final int icon_video_back = 0x54020056;

    public static final int icon_video_back_night = 0x54020057;

    public static final int icon_video_expression_normal = 0x54020058;

    public static final int icon_video_expression_normal_night = 0x54020059;

    public static final int icon_video_expression_pressed = 0x5402005a;

    public static final int icon_video_expression_pressed_night = 0x5402005b;

    public static final int icon_video_pen = 0x5402005c;

    public static final int icon_video_sanjiao_down = 0x5402005d;

    public static final int icon_video_sanjiao_up = 0x5402005e;

    public static final int video_face_post_night_selector = 0x5402005f;

    public static final int video_face_post_selector = 0x54020060;

    public static final int xinsheng_new_video_voice_bar = 0x54020061;

    public static final int bg_444357 = 0x54020062;

    public static final int bg_e3e3e4_alpha_10 = 0x54020063;

    public static final int bg_ffffff = 0x54020064;

    public static final int btn_post = 0x54020065;

    public static final int default_image_icon = 0x54020066;

    public static final int gs_filter_bar_bg = 0x54020067;

    public static final int holder_selector_listitem = 0x54020068;

    public static final int icon_title_search = 0x54020069;

    public static final int point_line = 0x5402006a;

    public static final int public_corner_bg = 0x5402006b;

    public static final int public_corner_selected_bg = 0x5402006c;

    public static final int public_tab_arrow_down_icon = 0x5402006d;

    public static final int public_tab_arrow_up_icon = 0x5402006e;

    public static final int public_tab_indicator_bottom_bg = 0x5402006f;

    public static final int public_tab_sec_label_drow = 0x54020070;

    public static final int publics_selector_publics_btn_send_base = 0x54020071;

    public static final int sdk_video_strtrans_selector = 0x54020072;

    public static final int upload_video_icon = 0x54020073;

    public static final int video_def_android = 0x54020074;
  }

  public static final class id {
    public static final int bottom_layout_record = 0x54090030;

    public static final int bt_player_lockscreen = 0x5409009d;

    public static final int bt_video_stream = 0x54090089;

    public static final int bt_video_stream_switch = 0x5409008c;

    public static final int btnStart = 0x540900cd;

    public static final int btn_filter = 0x54090042;

    public static final int btn_inform = 0x54090022;

    public static final int camera_preview = 0x5409002c;

    public static final int cms_selector = 0x54090032;

    public static final int danmakuview_video = 0x54090061;

    public static final int dot = 0x54090031;

    public static final int edt_inform_content = 0x54090021;

    public static final int et_video_infos = 0x5409008d;

    public static final int et_video_stream = 0x54090088;

    public static final int et_video_stream_1 = 0x5409008a;

    public static final int et_video_stream_2 = 0x5409008b;

    public static final int exo_artwork = 0x54090000;

    public static final int exo_buffering = 0x54090001;

    public static final int exo_content_frame = 0x54090002;

    public static final int exo_controller = 0x54090003;

    public static final int exo_controller_placeholder = 0x54090004;

    public static final int exo_duration = 0x54090005;

    public static final int exo_error_message = 0x54090006;

    public static final int exo_ffwd = 0x54090007;

    public static final int exo_next = 0x54090008;

    public static final int exo_overlay = 0x54090009;

    public static final int exo_pause = 0x5409000a;

    public static final int exo_play = 0x5409000b;

    public static final int exo_position = 0x5409000c;

    public static final int exo_prev = 0x5409000d;

    public static final int exo_progress = 0x5409000e;

    public static final int exo_repeat_toggle = 0x5409000f;

    public static final int exo_rew = 0x54090010;

    public static final int exo_shuffle = 0x54090011;

    public static final int exo_shutter = 0x54090012;

    public static final int exo_subtitles = 0x54090013;

    public static final int exo_track_selection_view = 0x54090027;

    public static final int filter_indicator = 0x54090044;

    public static final int filter_wrapper = 0x54090041;

    public static final int fit = 0x54090015;

    public static final int fixed_height = 0x54090016;

    public static final int fixed_width = 0x54090017;

    public static final int fl_contain_commententrance = 0x5409001f;

    public static final int fl_main = 0x54090048;

    public static final int fl_progress = 0x54090090;

    public static final int fl_video_infos = 0x5409001e;

    public static final int fl_video_player = 0x5409001d;

    public static final int fl_video_special_content = 0x54090024;

    public static final int fl_video_special_holder = 0x54090023;

    public static final int fly_network_error = 0x5409003c;

    public static final int fr_night_coverage = 0x54090049;

    public static final int gap1 = 0x540900d7;

    public static final int gridView1 = 0x5409003b;

    public static final int hot_item_title = 0x540900b3;

    public static final int hot_pre_img = 0x540900b1;

    public static final int hotspot_item_title = 0x540900bd;

    public static final int hvt_focus_view = 0x540900a6;

    public static final int hvt_preview_surface_view = 0x540900a5;

    public static final int im_small = 0x540900ca;

    public static final int imageView1 = 0x540900bc;

    public static final int imageView2 = 0x540900be;

    public static final int img_pic_url = 0x540900bf;

    public static final int inform_root = 0x54090020;

    public static final int item1 = 0x540900b9;

    public static final int item2 = 0x540900ba;

    public static final int iv_Head = 0x540900d5;

    public static final int iv_done = 0x5409002b;

    public static final int iv_flash = 0x5409002d;

    public static final int iv_flip = 0x5409002e;

    public static final int iv_iamge = 0x540900ce;

    public static final int iv_pause = 0x54090092;

    public static final int iv_player_barrage_set = 0x54090077;

    public static final int iv_player_barrage_toggle = 0x54090078;

    public static final int iv_player_center_buffing = 0x54090059;

    public static final int iv_player_center_next = 0x5409005a;

    public static final int iv_player_center_pre = 0x54090057;

    public static final int iv_player_center_toggleplay = 0x54090058;

    public static final int iv_player_togglescreen = 0x54090076;

    public static final int iv_player_volume = 0x5409009c;

    public static final int iv_promotion = 0x5409004e;

    public static final int iv_record = 0x54090036;

    public static final int iv_special_show = 0x54090086;

    public static final int iv_thumbnail = 0x5409008e;

    public static final int iv_to_postvideo = 0x5409004a;

    public static final int iv_uploadbg = 0x5409008f;

    public static final int iv_video_detail_show = 0x54090063;

    public static final int iv_video_event_close = 0x5409007b;

    public static final int iv_video_event_down = 0x5409007d;

    public static final int iv_video_event_report = 0x5409007f;

    public static final int iv_video_vote = 0x540900a2;

    public static final int iv_video_wait7adv_desc = 0x540900a4;

    public static final int iv_video_wait7adv_img = 0x540900a3;

    public static final int iv_wave_graph = 0x54090025;

    public static final int line_quality_switch = 0x54090094;

    public static final int listview_foot_more = 0x540900a8;

    public static final int listview_foot_progress = 0x540900a7;

    public static final int ll_also_contain = 0x540900c7;

    public static final int ll_contain_root = 0x5409001c;

    public static final int ll_line = 0x540900a9;

    public static final int ll_player_bottom_comment = 0x54090079;

    public static final int ll_player_center = 0x54090056;

    public static final int lly_filter = 0x54090046;

    public static final int lly_hotspot_item = 0x540900b0;

    public static final int lly_loading = 0x54090039;

    public static final int lly_tabs = 0x5409003f;

    public static final int lly_top_video = 0x540900cc;

    public static final int lly_view_line = 0x54090045;

    public static final int lvw_video_module = 0x5409004d;

    public static final int menu_download = 0x540900df;

    public static final int menu_history = 0x540900de;

    public static final int menu_upload = 0x540900dd;

    public static final int module = 0x540900bb;

    public static final int new_forum_img_filter = 0x54090043;

    public static final int one = 0x54090014;

    public static final int pb_player_loadprogress = 0x54090096;

    public static final int player_view = 0x54090029;

    public static final int pull_down_view = 0x5409004c;

    public static final int quality_item = 0x540900da;

    public static final int rlImgAndTxt = 0x540900d4;

    public static final int rlItemRoot = 0x540900d3;

    public static final int rlRoot = 0x540900d8;

    public static final int rl_player_bottom = 0x54090075;

    public static final int rl_player_loadprogress = 0x54090095;

    public static final int rl_player_top = 0x5409009e;

    public static final int rl_player_touchprogressdesc = 0x54090098;

    public static final int rl_player_volume = 0x5409009a;

    public static final int rl_video_event_collection = 0x54090068;

    public static final int rl_video_event_down = 0x5409007c;

    public static final int rl_video_event_more = 0x54090072;

    public static final int rl_video_event_praise = 0x5409006e;

    public static final int rl_video_event_quality = 0x54090066;

    public static final int rl_video_event_report = 0x5409007e;

    public static final int rl_video_event_share = 0x5409006b;

    public static final int rly_bottom_info = 0x540900b7;

    public static final int rly_bottom_view = 0x540900b2;

    public static final int rly_image = 0x540900b6;

    public static final int roo_view = 0x5409005f;

    public static final int rv_main = 0x540900d9;

    public static final int rv_stop = 0x54090037;

    public static final int sb_video_barrageset_seek = 0x540900c4;

    public static final int search_city_reusing_view = 0x540900db;

    public static final int search_fragment_reusing_view = 0x540900dc;

    public static final int seb_player_progress = 0x54090053;

    public static final int slf_contain = 0x5409007a;

    public static final int space_left = 0x54090080;

    public static final int status = 0x540900cf;

    public static final int surface_view = 0x54090019;

    public static final int swb_autoplay_switch = 0x54090082;

    public static final int textView_play_count = 0x540900c1;

    public static final int textView_review_count = 0x540900c2;

    public static final int textView_title = 0x540900c0;

    public static final int text_play_count_left = 0x540900b4;

    public static final int text_review_count_left = 0x540900b5;

    public static final int texture_view = 0x5409001a;

    public static final int touch_overlay = 0x5409002f;

    public static final int tv_also_ask = 0x54090051;

    public static final int tv_ask_count = 0x54090050;

    public static final int tv_audio = 0x540900ac;

    public static final int tv_autoplay_videocount = 0x54090081;

    public static final int tv_button = 0x540900d2;

    public static final int tv_clear_all = 0x540900cb;

    public static final int tv_flex = 0x54090035;

    public static final int tv_full_screen = 0x54090033;

    public static final int tv_line = 0x540900aa;

    public static final int tv_onlineusernumber = 0x5409009f;

    public static final int tv_play_video = 0x54090026;

    public static final int tv_player_alltime = 0x54090055;

    public static final int tv_player_currentime = 0x54090054;

    public static final int tv_player_loadpercentage = 0x54090097;

    public static final int tv_player_top_back = 0x540900a0;

    public static final int tv_player_top_title = 0x540900a1;

    public static final int tv_player_touchprogressdesc = 0x54090099;

    public static final int tv_progress = 0x54090091;

    public static final int tv_protocol = 0x5409001b;

    public static final int tv_quality = 0x540900ab;

    public static final int tv_question = 0x540900c6;

    public static final int tv_questioner = 0x5409004f;

    public static final int tv_special_count = 0x54090084;

    public static final int tv_special_desc = 0x54090085;

    public static final int tv_special_name = 0x54090083;

    public static final int tv_square = 0x54090034;

    public static final int tv_time_remaining = 0x540900c8;

    public static final int tv_timer = 0x5409002a;

    public static final int tv_video_barrageset_desc = 0x540900c3;

    public static final int tv_video_barrageset_values = 0x540900c5;

    public static final int tv_video_chatroom_msg = 0x5409005d;

    public static final int tv_video_chatroom_msgtip = 0x5409005b;

    public static final int tv_video_chatroom_nick = 0x5409005c;

    public static final int tv_video_chatroom_tiem = 0x5409005e;

    public static final int tv_video_comment = 0x54090060;

    public static final int tv_video_detail_desc = 0x54090065;

    public static final int tv_video_detail_live_time = 0x54090074;

    public static final int tv_video_detail_title = 0x54090062;

    public static final int tv_video_detail_views = 0x54090064;

    public static final int tv_video_event_collection = 0x54090069;

    public static final int tv_video_event_collection_text = 0x5409006a;

    public static final int tv_video_event_more = 0x54090073;

    public static final int tv_video_event_praise = 0x5409006f;

    public static final int tv_video_event_praise_number = 0x54090071;

    public static final int tv_video_event_praise_text = 0x54090070;

    public static final int tv_video_event_quality = 0x54090067;

    public static final int tv_video_event_share = 0x5409006c;

    public static final int tv_video_event_share_text = 0x5409006d;

    public static final int tv_video_info = 0x54090087;

    public static final int tv_videomy_name = 0x540900d6;

    public static final int tv_week = 0x540900d1;

    public static final int tv_year_and_month = 0x540900d0;

    public static final int tvw_again = 0x5409003d;

    public static final int upload_video_select_loading_tip = 0x5409003a;

    public static final int upload_video_select_root = 0x54090038;

    public static final int uvv_player = 0x54090052;

    public static final int vPager = 0x5409004b;

    public static final int video_content_fl = 0x54090047;

    public static final int video_layout = 0x54090028;

    public static final int video_line_container = 0x540900ad;

    public static final int video_only_audio = 0x540900af;

    public static final int video_quality_container = 0x540900ae;

    public static final int video_tab = 0x54090040;

    public static final int video_title = 0x540900b8;

    public static final int videolist_root = 0x5409003e;

    public static final int viewcount = 0x540900c9;

    public static final int vseb_player_volumeprogress = 0x5409009b;

    public static final int wave_graph = 0x54090093;

    public static final int zoom = 0x54090018;

    public static final int author = 0x540900e0;

    public static final int bottom_layout = 0x540900e1;

    public static final int et_video_barrage_content = 0x540900e2;

    public static final int iv_icon_video_barrage_face = 0x540900e3;

    public static final int iv_video_back = 0x540900e4;

    public static final int iv_video_event_quality = 0x540900e5;

    public static final int iv_video_head_expand = 0x540900e6;

    public static final int layout_face_chioce = 0x540900e7;

    public static final int llTop = 0x540900e8;

    public static final int ll_root_key = 0x540900e9;

    public static final int ll_video_barrage_post = 0x540900ea;

    public static final int ll_video_comment_chioce = 0x540900eb;

    public static final int pb_progress = 0x540900ec;

    public static final int prg_pro = 0x540900ed;

    public static final int rl_main = 0x540900ee;

    public static final int rv_video_icon_head = 0x540900ef;

    public static final int sfv_player_content = 0x540900f0;

    public static final int top_gap1 = 0x540900f1;

    public static final int top_gap2 = 0x540900f2;

    public static final int tvLatest = 0x540900f3;

    public static final int tvMyfavorate = 0x540900f4;

    public static final int tvRecommond = 0x540900f5;

    public static final int tv_barrage_post = 0x540900f6;

    public static final int tv_player_bottom_title = 0x540900f7;

    public static final int tv_video_barrage_post_hint = 0x540900f8;

    public static final int tv_video_event_down = 0x540900f9;

    public static final int MentionEd = 0x540900fa;

    public static final int VIDEO_VOTE_DETAILS_PAGE = 0x540900fb;

    public static final int VIDEO_VOTE_DETAILS_PAGE_CLICK_EVENT_ID = 0x540900fc;

    public static final int VIDEO_VOTE_DETAILS_PAGE_OTHER_CLICK_EVENT_ID = 0x540900fd;

    public static final int animal_viewpager = 0x540900fe;

    public static final int audio_bg = 0x540900ff;

    public static final int audio_icon = 0x54090100;

    public static final int bottom_button_menu = 0x54090101;

    public static final int bt_refresh = 0x54090102;

    public static final int btn_Right = 0x54090103;

    public static final int btn_back = 0x54090104;

    public static final int btn_left = 0x54090105;

    public static final int btn_right = 0x54090106;

    public static final int contain = 0x54090107;

    public static final int face = 0x54090108;

    public static final int filter_item_cancel = 0x54090109;

    public static final int fl_contain = 0x5409010a;

    public static final int fl_contain_title = 0x5409010b;

    public static final int fl_danmu_container = 0x5409010c;

    public static final int flayout_live_one_isreply = 0x5409010d;

    public static final int fy_container = 0x5409010e;

    public static final int id_stickynavlayout_indicator = 0x5409010f;

    public static final int imbtn_play_top = 0x54090110;

    public static final int imgView_thumbImage = 0x54090111;

    public static final int imgbtn_title_right = 0x54090112;

    public static final int iv_back = 0x54090113;

    public static final int iv_volume = 0x54090114;

    public static final int layout1 = 0x54090115;

    public static final int ll_contain = 0x54090116;

    public static final int new_long_time = 0x54090117;

    public static final int nick_name = 0x54090118;

    public static final int pager_indicator_v = 0x54090119;

    public static final int rl_contain = 0x5409011a;

    public static final int rolling_view_pager = 0x5409011b;

    public static final int space_bottom = 0x5409011c;

    public static final int thumbImage = 0x5409011d;

    public static final int title_layout = 0x5409011e;

    public static final int tv_adv_title = 0x5409011f;

    public static final int tv_back = 0x54090120;

    public static final int tv_bottom = 0x54090121;

    public static final int tv_close = 0x54090122;

    public static final int tv_content = 0x54090123;

    public static final int tv_max_size = 0x54090124;

    public static final int tv_size = 0x54090125;

    public static final int tv_status = 0x54090126;

    public static final int tv_time = 0x54090127;

    public static final int tv_title = 0x54090128;

    public static final int tv_top = 0x54090129;

    public static final int update_cancel = 0x5409012a;

    public static final int update_sure = 0x5409012b;

    public static final int update_txt = 0x5409012c;

    public static final int v_video_comment_line = 0x5409012d;

    public static final int video_quality_select_contain = 0x5409012e;

    public static final int video_quality_select_pop_contain = 0x5409012f;

    public static final int view_arc = 0x54090130;

    public static final int view_line = 0x54090131;
  }

  public static final class layout {
    public static final int activity_horizon_video = 0x54030000;

    public static final int activity_layout_protocol = 0x54030001;

    public static final int activity_layout_protocol_night = 0x54030002;

    public static final int activity_live_videoplayer = 0x54030003;

    public static final int activity_user_inform = 0x54030004;

    public static final int activity_videoplayer = 0x54030005;

    public static final int audio_wave_graph = 0x54030006;

    public static final int custom_focus_view = 0x54030007;

    public static final int exo_list_divider = 0x54030008;

    public static final int exo_playback_control_view = 0x54030009;

    public static final int exo_player_control_view = 0x5403000a;

    public static final int exo_player_view = 0x5403000b;

    public static final int exo_simple_player_view = 0x5403000c;

    public static final int exo_track_selection_dialog = 0x5403000d;

    public static final int fragment_horizon_preview = 0x5403000e;

    public static final int fragment_horizon_preview_land = 0x5403000f;

    public static final int fragment_horizon_record = 0x54030010;

    public static final int fragment_upload_video_select = 0x54030011;

    public static final int fragment_video_common = 0x54030012;

    public static final int fragment_video_list2 = 0x54030013;

    public static final int fragment_video_main = 0x54030014;

    public static final int fragment_video_main_list = 0x54030015;

    public static final int fragment_video_top = 0x54030016;

    public static final int fragment_video_type = 0x54030017;

    public static final int holder_live_video_ask = 0x54030018;

    public static final int holder_video_audioplayer_operate = 0x54030019;

    public static final int holder_video_chatroom = 0x5403001a;

    public static final int holder_video_chatroom_item = 0x5403001b;

    public static final int holder_video_chatroom_timeitem = 0x5403001c;

    public static final int holder_video_comment_entrance = 0x5403001d;

    public static final int holder_video_danmu = 0x5403001e;

    public static final int holder_video_detailinfo = 0x5403001f;

    public static final int holder_video_eventoperation = 0x54030020;

    public static final int holder_video_live_detailinfo = 0x54030021;

    public static final int holder_video_live_videoplayer_bottomoperate = 0x54030022;

    public static final int holder_video_moreventoperation = 0x54030023;

    public static final int holder_video_nickselect = 0x54030024;

    public static final int holder_video_nickselect_night = 0x54030025;

    public static final int holder_video_special_autoplay = 0x54030026;

    public static final int holder_video_specialinfo = 0x54030027;

    public static final int holder_video_test = 0x54030028;

    public static final int holder_video_uploadlist_item = 0x54030029;

    public static final int holder_video_videoplayer_bottomoperate = 0x5403002a;

    public static final int holder_video_videoplayer_hwplayer = 0x5403002b;

    public static final int holder_video_videoplayer_operate = 0x5403002c;

    public static final int holder_video_videoplayer_topoperate = 0x5403002d;

    public static final int holder_video_vote = 0x5403002e;

    public static final int holder_video_wait7adv = 0x5403002f;

    public static final int hvt_preview_view = 0x54030030;

    public static final int layout_listview_footer = 0x54030031;

    public static final int layout_video_live_tip = 0x54030032;

    public static final int line_quality_switch = 0x54030033;

    public static final int list_video_grid_item = 0x54030034;

    public static final int list_video_select = 0x54030035;

    public static final int list_video_top_content_item = 0x54030036;

    public static final int list_video_top_label_item = 0x54030037;

    public static final int liste_video_main_item = 0x54030038;

    public static final int popup_video_barrage_set = 0x54030039;

    public static final int popup_video_barrage_setitem = 0x5403003a;

    public static final int selectnickname_item_holder = 0x5403003b;

    public static final int selectnickname_item_holder_night = 0x5403003c;

    public static final int video_also_ask = 0x5403003d;

    public static final int video_comment = 0x5403003e;

    public static final int video_history_holder = 0x5403003f;

    public static final int video_history_layout = 0x54030040;

    public static final int video_home_adv_new = 0x54030041;

    public static final int video_live_item = 0x54030042;

    public static final int video_live_item_night = 0x54030043;

    public static final int video_live_list_activity = 0x54030044;

    public static final int video_my_item = 0x54030045;

    public static final int video_my_list = 0x54030046;

    public static final int video_quality_item = 0x54030047;

    public static final int video_switch_quality = 0x54030048;

    public static final int view_cb_video_filter_city = 0x54030049;

    public static final int view_cb_video_filter_item_menu = 0x5403004a;

    public static final int view_cb_video_filter_menu = 0x5403004b;

    public static final int holder_video_videoplayer = 0x5403004c;

    public static final int layout_videovote_framelayout = 0x5403004d;

    public static final int popup_video_menu = 0x5403004e;

    public static final int holder_audio = 0x5403004f;

    public static final int layout_video_search = 0x54030050;

    public static final int my_dialog_layout_update = 0x54030051;

    public static final int video_cate_layout = 0x54030052;

    public static final int video_upload_preview = 0x54030053;
  }

  public static final class menu {
    public static final int navigation_menu = 0x540a0000;
  }

  public static final class string {
    public static final int all_category = 0x54050020;

    public static final int also_ask_successful = 0x54050021;

    public static final int card_cancel_appointment = 0x54050022;

    public static final int exo_controls_fastforward_description = 0x54050000;

    public static final int exo_controls_fullscreen_description = 0x54050001;

    public static final int exo_controls_next_description = 0x54050002;

    public static final int exo_controls_pause_description = 0x54050003;

    public static final int exo_controls_play_description = 0x54050004;

    public static final int exo_controls_previous_description = 0x54050005;

    public static final int exo_controls_repeat_all_description = 0x54050006;

    public static final int exo_controls_repeat_off_description = 0x54050007;

    public static final int exo_controls_repeat_one_description = 0x54050008;

    public static final int exo_controls_rewind_description = 0x54050009;

    public static final int exo_controls_shuffle_description = 0x5405000a;

    public static final int exo_controls_stop_description = 0x5405000b;

    public static final int exo_download_completed = 0x5405000c;

    public static final int exo_download_description = 0x5405000d;

    public static final int exo_download_downloading = 0x5405000e;

    public static final int exo_download_failed = 0x5405000f;

    public static final int exo_download_notification_channel_name = 0x54050010;

    public static final int exo_download_removing = 0x54050011;

    public static final int exo_item_list = 0x54050012;

    public static final int exo_track_bitrate = 0x54050013;

    public static final int exo_track_mono = 0x54050014;

    public static final int exo_track_resolution = 0x54050015;

    public static final int exo_track_selection_auto = 0x54050016;

    public static final int exo_track_selection_none = 0x54050017;

    public static final int exo_track_selection_title_audio = 0x54050018;

    public static final int exo_track_selection_title_text = 0x54050019;

    public static final int exo_track_selection_title_video = 0x5405001a;

    public static final int exo_track_stereo = 0x5405001b;

    public static final int exo_track_surround = 0x5405001c;

    public static final int exo_track_surround_5_point_1 = 0x5405001d;

    public static final int exo_track_surround_7_point_1 = 0x5405001e;

    public static final int exo_track_unknown = 0x5405001f;

    public static final int home_page = 0x54050023;

    public static final int left_slid_goto_live = 0x54050024;

    public static final int live_tittle = 0x54050025;

    public static final int no_data = 0x54050026;

    public static final int play_video = 0x54050027;

    public static final int str_vide_livechat_pullloadmore = 0x54050028;

    public static final int str_video_autoplay = 0x54050029;

    public static final int str_video_chat_connecterror = 0x5405002a;

    public static final int str_video_chat_connecting = 0x5405002b;

    public static final int str_video_chat_connectsuccess = 0x5405002c;

    public static final int str_video_chatroom_msgtip = 0x5405002d;

    public static final int str_video_comment_close = 0x5405002e;

    public static final int str_video_comment_interval = 0x5405002f;

    public static final int str_video_comment_length = 0x54050030;

    public static final int str_video_contentlist_latest = 0x54050031;

    public static final int str_video_contentlist_recommended = 0x54050032;

    public static final int str_video_contentlist_subject = 0x54050033;

    public static final int str_video_count = 0x54050034;

    public static final int str_video_error_noexist = 0x54050035;

    public static final int str_video_event_cancel_praise_success = 0x54050036;

    public static final int str_video_event_down = 0x54050037;

    public static final int str_video_event_praise_success = 0x54050038;

    public static final int str_video_event_quality = 0x54050039;

    public static final int str_video_event_report = 0x5405003a;

    public static final int str_video_favorites = 0x5405003b;

    public static final int str_video_history = 0x5405003c;

    public static final int str_video_infostitle_ask = 0x5405003d;

    public static final int str_video_infostitle_channel = 0x5405003e;

    public static final int str_video_infostitle_chat = 0x5405003f;

    public static final int str_video_infostitle_detail = 0x54050040;

    public static final int str_video_list_comment_title = 0x54050041;

    public static final int str_video_list_live_end_time = 0x54050042;

    public static final int str_video_list_live_noavailable = 0x54050043;

    public static final int str_video_list_live_start_time = 0x54050044;

    public static final int str_video_live_pause = 0x54050045;

    public static final int str_video_live_stop = 0x54050046;

    public static final int str_video_msg_netword_slow = 0x54050047;

    public static final int str_video_msg_player_error = 0x54050048;

    public static final int str_video_msg_player_form_error = 0x54050049;

    public static final int str_video_my_videos = 0x5405004a;

    public static final int str_video_network_tip = 0x5405004b;

    public static final int str_video_onlineusernumber = 0x5405004c;

    public static final int str_video_uploaded_at = 0x5405004d;

    public static final int str_video_visitpower = 0x5405004e;

    public static final int str_video_vote_name = 0x5405004f;

    public static final int unlimit = 0x54050050;

    public static final int video_alltime = 0x54050051;

    public static final int video_barrage_font_size = 0x54050052;

    public static final int video_barrage_shadow = 0x54050053;

    public static final int video_barrage_speed = 0x54050054;

    public static final int video_barrage_transparent = 0x54050055;

    public static final int video_barrage_unit_double = 0x54050056;

    public static final int video_barrage_unit_sec = 0x54050057;

    public static final int video_barrage_unit_unlimited = 0x54050058;

    public static final int video_playtime = 0x54050059;

    public static final int vidoe_barrage_max_number = 0x5405005a;

    public static final int str_video_comment_watchnum = 0x5405005b;

    public static final int str_video_contentlist_mine = 0x5405005c;

    public static final int str_video_quality_bq = 0x5405005d;

    public static final int str_video_quality_cancel = 0x5405005e;

    public static final int str_video_quality_cq = 0x5405005f;

    public static final int str_video_quality_extreme = 0x54050060;

    public static final int str_video_quality_gq = 0x54050061;

    public static final int all = 0x54050062;

    public static final int capture_video_frame_loading = 0x54050063;

    public static final int choose_video = 0x54050064;

    public static final int data_error = 0x54050065;

    public static final int data_request_failed = 0x54050066;

    public static final int documents_alreadydownload_redownload = 0x54050067;

    public static final int error_network_unavailable = 0x54050068;

    public static final int get_info_failure = 0x54050069;

    public static final int history_type_video = 0x5405006a;

    public static final int im_sdcard_exception = 0x5405006b;

    public static final int inform = 0x5405006c;

    public static final int inform_limit_exit = 0x5405006d;

    public static final int inform_none = 0x5405006e;

    public static final int list_end_tittle = 0x5405006f;

    public static final int loading_data = 0x54050070;

    public static final int msg_can_not_open_file = 0x54050071;

    public static final int mtalk_sdcard_full = 0x54050072;

    public static final int net_no_network = 0x54050073;

    public static final int no_network = 0x54050074;

    public static final int personal_video_record = 0x54050075;

    public static final int publics_finish_publish = 0x54050076;

    public static final int publics_history_delete_all = 0x54050077;

    public static final int pull_to_load_error = 0x54050078;

    public static final int pull_to_refresh_last_updated_label = 0x54050079;

    public static final int str_content_no_more = 0x5405007a;

    public static final int str_error = 0x5405007b;

    public static final int str_main_hey_loading_more = 0x5405007c;

    public static final int str_main_hey_sure_load = 0x5405007d;

    public static final int str_video_line = 0x5405007e;

    public static final int str_video_msg_net_error = 0x5405007f;

    public static final int str_video_msg_net_timeout = 0x54050080;

    public static final int str_video_msg_url_invalid = 0x54050081;

    public static final int str_video_msg_url_noaccess = 0x54050082;

    public static final int train_history_empty = 0x54050083;

    public static final int unit_video_size = 0x54050084;

    public static final int upload_hint = 0x54050085;

    public static final int uploadvideo_preview_title = 0x54050086;

    public static final int uploadvideo_protocol_title = 0x54050087;

    public static final int uploadvideo_size_out = 0x54050088;

    public static final int videoPreview_title8 = 0x54050089;

    public static final int videoRecord_title1 = 0x5405008a;

    public static final int video_empty_comment_tip = 0x5405008b;

    public static final int video_joinDownloadQueue_message = 0x5405008c;

    public static final int video_not_available_sdcard = 0x5405008d;

    public static final int video_not_found_select_video = 0x5405008e;

    public static final int video_record_video_failed = 0x5405008f;

    public static final int video_search_upload_list_fragment_item_status = 0x54050090;

    public static final int video_size_limit_error = 0x54050091;

    public static final int video_type_error = 0x54050092;

    public static final int video_upload_failed = 0x54050093;

    public static final int video_upload_no_audit = 0x54050094;

    public static final int video_upload_success = 0x54050095;

    public static final int video_upload_success_checking = 0x54050096;

    public static final int video_upload_success_transcoding_fialed = 0x54050097;

    public static final int video_upload_time = 0x54050098;
  }

  public static final class style {
    public static final int ExoMediaButton = 0x54070000;

    public static final int ExoMediaButton_FastForward = 0x54070001;

    public static final int ExoMediaButton_Next = 0x54070002;

    public static final int ExoMediaButton_Pause = 0x54070003;

    public static final int ExoMediaButton_Play = 0x54070004;

    public static final int ExoMediaButton_Previous = 0x54070005;

    public static final int ExoMediaButton_Rewind = 0x54070006;

    public static final int ExoMediaButton_Shuffle = 0x54070007;

    public static final int left_in_right_out = 0x54070008;

    public static final int video_barrage_set_seekbar = 0x54070009;

    public static final int video_right_cor_style = 0x5407000a;

    public static final int Theme_Dialog_hwa = 0x5407000b;
  }

  public static final class mipmap {
    public static final int ic_player_operate_center_pause = 0x540b0000;

    public static final int ic_player_operate_center_start = 0x540b0001;

    public static final int ic_player_operate_top_screen_lock = 0x540b0002;

    public static final int ic_player_operate_top_screen_lockable = 0x540b0003;

    public static final int icon_video_desc_close = 0x540b0004;

    public static final int icon_video_desc_show = 0x540b0005;

    public static final int xs_video_arrow_down = 0x540b0006;

    public static final int xs_video_arrow_up = 0x540b0007;
  }

  public static final class styleable {
    public static final int AspectRatioFrameLayout[] = new int[] { 0x54010004 };

    public static final int AspectRatioFrameLayout_resize_mode = 0;

    public static final int BottomSheet[] = new int[] { 0x7f0100f0, 0x7f0100f1, 0x7f0100f2, 0x7f0100f3, 0x7f0100f4, 0x7f0100f5, 0x7f0100f6, 0x7f0100f7, 0x7f0100f8, 0x7f0100f9, 0x7f0100fa, 0x7f0100fb, 0x7f0100fc };

    public static final int BottomSheet_bottom_sheet_bg_color = 0;

    public static final int BottomSheet_bottom_sheet_button_text_appearance = 6;

    public static final int BottomSheet_bottom_sheet_column_count = 12;

    public static final int BottomSheet_bottom_sheet_grid_bottom_padding = 9;

    public static final int BottomSheet_bottom_sheet_grid_spacing = 8;

    public static final int BottomSheet_bottom_sheet_grid_text_appearance = 3;

    public static final int BottomSheet_bottom_sheet_grid_top_padding = 10;

    public static final int BottomSheet_bottom_sheet_item_icon_color = 7;

    public static final int BottomSheet_bottom_sheet_list_text_appearance = 2;

    public static final int BottomSheet_bottom_sheet_message_text_appearance = 4;

    public static final int BottomSheet_bottom_sheet_message_title_text_appearance = 5;

    public static final int BottomSheet_bottom_sheet_selector = 11;

    public static final int BottomSheet_bottom_sheet_title_text_appearance = 1;

    public static final int CommentsListView[] = new int[] { 0x7f01013b };

    public static final int CommentsListView_comlist_isNight = 0;

    public static final int CropImageView[] = new int[] { 0x7f010146, 0x7f010147, 0x7f010148, 0x7f010149 };

    public static final int CropImageView_highlightColor = 0;

    public static final int CropImageView_showCircle = 2;

    public static final int CropImageView_showHandles = 3;

    public static final int CropImageView_showThirds = 1;

    public static final int CustomPagerSlidingTabScrip[] = new int[] { 0x7f01014a, 0x7f01014b, 0x7f01014c, 0x7f01014d, 0x7f01014e, 0x7f01014f, 0x7f010150, 0x7f010151, 0x7f010152, 0x7f010153, 0x7f010154, 0x7f010155, 0x7f010156, 0x7f010157, 0x7f010158, 0x7f010159, 0x7f01015a, 0x7f01015b };

    public static final int CustomPagerSlidingTabScrip_defaulttabPadding = 15;

    public static final int CustomPagerSlidingTabScrip_dividerColor = 2;

    public static final int CustomPagerSlidingTabScrip_dividerPadding2 = 5;

    public static final int CustomPagerSlidingTabScrip_dividerWidth = 16;

    public static final int CustomPagerSlidingTabScrip_indicatorColor = 0;

    public static final int CustomPagerSlidingTabScrip_indicatorHeight = 3;

    public static final int CustomPagerSlidingTabScrip_isdrawdivider = 6;

    public static final int CustomPagerSlidingTabScrip_mdividerPadding = 17;

    public static final int CustomPagerSlidingTabScrip_scrollOffset = 8;

    public static final int CustomPagerSlidingTabScrip_shouldExpand = 10;

    public static final int CustomPagerSlidingTabScrip_tabBackground2 = 9;

    public static final int CustomPagerSlidingTabScrip_tabPaddingLeftRight = 7;

    public static final int CustomPagerSlidingTabScrip_tabTextColor2 = 12;

    public static final int CustomPagerSlidingTabScrip_tabTextColorSelect = 13;

    public static final int CustomPagerSlidingTabScrip_tabTextSize = 14;

    public static final int CustomPagerSlidingTabScrip_tab_textAllCaps = 11;

    public static final int CustomPagerSlidingTabScrip_underlineColor = 1;

    public static final int CustomPagerSlidingTabScrip_underlineHeight = 4;

    public static final int DefaultTimeBar[] = new int[] { 0x54010009, 0x5401000a, 0x5401000b, 0x5401000c, 0x5401000d, 0x5401000e, 0x5401000f, 0x54010010, 0x54010011, 0x54010012, 0x54010013, 0x54010014, 0x54010015 };

    public static final int DefaultTimeBar_ad_marker_color = 11;

    public static final int DefaultTimeBar_ad_marker_width = 2;

    public static final int DefaultTimeBar_bar_height = 0;

    public static final int DefaultTimeBar_buffered_color = 9;

    public static final int DefaultTimeBar_played_ad_marker_color = 12;

    public static final int DefaultTimeBar_played_color = 7;

    public static final int DefaultTimeBar_scrubber_color = 8;

    public static final int DefaultTimeBar_scrubber_disabled_size = 4;

    public static final int DefaultTimeBar_scrubber_dragged_size = 5;

    public static final int DefaultTimeBar_scrubber_drawable = 6;

    public static final int DefaultTimeBar_scrubber_enabled_size = 3;

    public static final int DefaultTimeBar_touch_target_height = 1;

    public static final int DefaultTimeBar_unplayed_color = 10;

    public static final int EdgeLineTextLineColorStyleable[] = new int[] { 0x7f010174 };

    public static final int EdgeLineTextLineColorStyleable_lineColor = 0;

    public static final int EmoticonsIndicatorView[] = new int[] { 0x7f010175, 0x7f010176 };

    public static final int EmoticonsIndicatorView_bmpNomal = 0;

    public static final int EmoticonsIndicatorView_bmpSelect = 1;

    public static final int ExpandableTextView[] = new int[] { 0x7f010177, 0x7f010178, 0x7f010179, 0x7f01017a, 0x7f01017b, 0x7f01017c };

    public static final int ExpandableTextViewAttr[] = new int[] { 0x7f01017d, 0x7f01017e };

    public static final int ExpandableTextViewAttr_duration = 1;

    public static final int ExpandableTextViewAttr_maxExpandLines = 0;

    public static final int ExpandableTextView_animDuration = 1;

    public static final int ExpandableTextView_collapseDrawable = 3;

    public static final int ExpandableTextView_contentTextColor = 4;

    public static final int ExpandableTextView_contentTextSize = 5;

    public static final int ExpandableTextView_expandDrawable = 2;

    public static final int ExpandableTextView_maxCollapsedLines = 0;

    public static final int FlexboxLayout[] = new int[] { 0x7f01017f, 0x7f010180, 0x7f010181, 0x7f010182, 0x7f010183, 0x7f010184, 0x7f010185, 0x7f010186, 0x7f010187, 0x7f010188, 0x7f010189 };

    public static final int FlexboxLayout_Layout[] = new int[] { 0x7f01018a, 0x7f01018b, 0x7f01018c, 0x7f01018d, 0x7f01018e, 0x7f01018f, 0x7f010190, 0x7f010191, 0x7f010192, 0x7f010193 };

    public static final int FlexboxLayout_Layout_layout_alignSelf = 4;

    public static final int FlexboxLayout_Layout_layout_flexBasisPercent = 3;

    public static final int FlexboxLayout_Layout_layout_flexGrow = 1;

    public static final int FlexboxLayout_Layout_layout_flexShrink = 2;

    public static final int FlexboxLayout_Layout_layout_maxHeight = 8;

    public static final int FlexboxLayout_Layout_layout_maxWidth = 7;

    public static final int FlexboxLayout_Layout_layout_minHeight = 6;

    public static final int FlexboxLayout_Layout_layout_minWidth = 5;

    public static final int FlexboxLayout_Layout_layout_order = 0;

    public static final int FlexboxLayout_Layout_layout_wrapBefore = 9;

    public static final int FlexboxLayout_alignContent = 4;

    public static final int FlexboxLayout_alignItems = 3;

    public static final int FlexboxLayout_dividerDrawable = 5;

    public static final int FlexboxLayout_dividerDrawableHorizontal = 6;

    public static final int FlexboxLayout_dividerDrawableVertical = 7;

    public static final int FlexboxLayout_flexDirection = 0;

    public static final int FlexboxLayout_flexWrap = 1;

    public static final int FlexboxLayout_justifyContent = 2;

    public static final int FlexboxLayout_showDivider = 8;

    public static final int FlexboxLayout_showDividerHorizontal = 9;

    public static final int FlexboxLayout_showDividerVertical = 10;

    public static final int FontSizeStype[] = new int[] { 0x7f010009, 0x7f010034 };

    public static final int FontSizeStype_darkColor = 0;

    public static final int FontSizeStype_lightColor = 1;

    public static final int HintEditText[] = new int[] { 0x7f0101a5, 0x7f0101a6, 0x7f0101a7 };

    public static final int HintEditText_maxLength = 0;

    public static final int HintEditText_noWordCountSuffix = 2;

    public static final int HintEditText_texthit = 1;

    public static final int HorizonSDK[] = new int[] { 0x54010016, 0x54010017, 0x54010018, 0x54010019 };

    public static final int HorizonSDK_hvt_focus_circle_primary = 0;

    public static final int HorizonSDK_hvt_focus_circle_secondary = 1;

    public static final int HorizonSDK_hvt_focus_rect_init_stroke_width = 2;

    public static final int HorizonSDK_hvt_focus_rect_success_stroke_width = 3;

    public static final int KPSwitchPanelLayout[] = new int[] { 0x7f0101ac };

    public static final int KPSwitchPanelLayout_ignore_recommend_height = 0;

    public static final int PageIndicatorStype[] = new int[] { 0x7f010009, 0x7f010034 };

    public static final int PageIndicatorStype_darkColor = 0;

    public static final int PageIndicatorStype_lightColor = 1;

    public static final int PlayView[] = new int[] { 0x7f0101c2, 0x7f0101c3, 0x7f0101c4, 0x7f0101c5, 0x7f0101c6 };

    public static final int PlayView_circle_radius = 4;

    public static final int PlayView_progress_default_color = 0;

    public static final int PlayView_progress_default_height = 3;

    public static final int PlayView_progress_reached_color = 1;

    public static final int PlayView_progress_reached_height = 2;

    public static final int PlayerControlView[] = new int[] { 0x54010000, 0x54010001, 0x54010003, 0x54010005, 0x54010006, 0x54010007 };

    public static final int PlayerControlView_controller_layout_id = 0;

    public static final int PlayerControlView_fastforward_increment = 1;

    public static final int PlayerControlView_repeat_toggle_modes = 2;

    public static final int PlayerControlView_rewind_increment = 3;

    public static final int PlayerControlView_show_shuffle_button = 4;

    public static final int PlayerControlView_show_timeout = 5;

    public static final int PlayerView[] = new int[] { 0x54010000, 0x54010001, 0x54010002, 0x54010003, 0x54010004, 0x54010005, 0x54010006, 0x54010007, 0x54010008, 0x5401001a, 0x5401001b, 0x5401001c, 0x5401001d, 0x5401001e, 0x5401001f, 0x54010020, 0x54010021, 0x54010022 };

    public static final int PlayerView_auto_show = 15;

    public static final int PlayerView_controller_layout_id = 0;

    public static final int PlayerView_default_artwork = 11;

    public static final int PlayerView_fastforward_increment = 1;

    public static final int PlayerView_hide_during_ads = 14;

    public static final int PlayerView_hide_on_touch = 13;

    public static final int PlayerView_keep_content_on_player_reset = 17;

    public static final int PlayerView_player_layout_id = 2;

    public static final int PlayerView_repeat_toggle_modes = 3;

    public static final int PlayerView_resize_mode = 4;

    public static final int PlayerView_rewind_increment = 5;

    public static final int PlayerView_show_buffering = 16;

    public static final int PlayerView_show_shuffle_button = 6;

    public static final int PlayerView_show_timeout = 7;

    public static final int PlayerView_shutter_background_color = 10;

    public static final int PlayerView_surface_type = 8;

    public static final int PlayerView_use_artwork = 9;

    public static final int PlayerView_use_controller = 12;

    public static final int PullToRefresh[] = new int[] { 0x7f0101d2, 0x7f0101d3, 0x7f0101d4, 0x7f0101d5, 0x7f0101d6, 0x7f0101d7, 0x7f0101d8, 0x7f0101d9, 0x7f0101da, 0x7f0101db, 0x7f0101dc, 0x7f0101dd, 0x7f0101de, 0x7f0101df, 0x7f0101e0, 0x7f0101e1, 0x7f0101e2, 0x7f0101e3, 0x7f0101e4 };

    public static final int PullToRefresh_ptrAdapterViewBackground = 16;

    public static final int PullToRefresh_ptrAnimationStyle = 12;

    public static final int PullToRefresh_ptrDrawable = 6;

    public static final int PullToRefresh_ptrDrawableBottom = 18;

    public static final int PullToRefresh_ptrDrawableEnd = 8;

    public static final int PullToRefresh_ptrDrawableStart = 7;

    public static final int PullToRefresh_ptrDrawableTop = 17;

    public static final int PullToRefresh_ptrHeaderBackground = 1;

    public static final int PullToRefresh_ptrHeaderSubTextColor = 3;

    public static final int PullToRefresh_ptrHeaderTextAppearance = 10;

    public static final int PullToRefresh_ptrHeaderTextColor = 2;

    public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;

    public static final int PullToRefresh_ptrMode = 4;

    public static final int PullToRefresh_ptrOverScroll = 9;

    public static final int PullToRefresh_ptrRefreshableViewBackground = 0;

    public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

    public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

    public static final int PullToRefresh_ptrShowIndicator = 5;

    public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

    public static final int PumpAnswerListView[] = new int[] { 0x7f0101e5 };

    public static final int PumpAnswerListView_pumplist_isNight = 0;

    public static final int RatingBar[] = new int[] { 0x7f0101e6, 0x7f0101e7, 0x7f0101e8, 0x7f0101e9, 0x7f0101ea, 0x7f0101eb, 0x7f0101ec, 0x7f0101ed, 0x7f0101ee, 0x7f0101ef };

    public static final int RatingBar_clickable = 6;

    public static final int RatingBar_starCount = 2;

    public static final int RatingBar_starEmpty = 3;

    public static final int RatingBar_starFill = 4;

    public static final int RatingBar_starHalf = 5;

    public static final int RatingBar_starImageSize = 0;

    public static final int RatingBar_starPadding = 1;

    public static final int RatingBar_starStep = 7;

    public static final int RatingBar_stepSize = 8;

    public static final int RatingBar_widthExpand = 9;

    public static final int RoundImageView[] = new int[] { 0x7f010043, 0x7f0101fb, 0x7f0101fc, 0x7f0101fd, 0x7f0101fe };

    public static final int RoundImageView_borderRadius = 1;

    public static final int RoundImageView_circle_border_color = 3;

    public static final int RoundImageView_circle_border_show = 4;

    public static final int RoundImageView_circle_border_width = 2;

    public static final int RoundImageView_type = 0;

    public static final int RoundProgressBar[] = new int[] { 0x7f0101ff, 0x7f010200, 0x7f010201, 0x7f010202, 0x7f010203, 0x7f010204, 0x7f010205, 0x7f010206 };

    public static final int RoundProgressBar_roundColor = 0;

    public static final int RoundProgressBar_roundProgressColor = 1;

    public static final int RoundProgressBar_roundWidth = 2;

    public static final int RoundProgressBar_rpbMax = 5;

    public static final int RoundProgressBar_rpbTextColor = 3;

    public static final int RoundProgressBar_style = 7;

    public static final int RoundProgressBar_textIsDisplayable = 6;

    public static final int RoundProgressBar_textSize = 4;

    public static final int ScaleView[] = new int[] { 0x7f010207, 0x7f010208 };

    public static final int ScaleView_fullScreen = 1;

    public static final int ScaleView_scaleValue = 0;

    public static final int SendToView[] = new int[] { 0x7f010218 };

    public static final int SendToView_name = 0;

    public static final int SlipButton[] = new int[] { 0x54010023, 0x54010024, 0x54010025 };

    public static final int SlipButton_slip_Btn_drawable = 2;

    public static final int SlipButton_switch_off_Bkg_drawable = 1;

    public static final int SlipButton_switch_on_Bkg_drawable = 0;

    public static final int StateViewColorSTyeleable[] = new int[] { 0x7f010009, 0x7f010034, 0x7f01021d };

    public static final int StateViewColorSTyeleable_darkColor = 0;

    public static final int StateViewColorSTyeleable_dieColor = 2;

    public static final int StateViewColorSTyeleable_lightColor = 1;

    public static final int SwipeBackLayout[] = new int[] { 0x7f01021e, 0x7f01021f, 0x7f010220, 0x7f010221, 0x7f010222 };

    public static final int SwipeBackLayout_edge_flag = 1;

    public static final int SwipeBackLayout_edge_size = 0;

    public static final int SwipeBackLayout_shadow_bottom = 4;

    public static final int SwipeBackLayout_shadow_left = 2;

    public static final int SwipeBackLayout_shadow_right = 3;

    public static final int SwitchTabLabel[] = new int[] { 0x7f01022e };

    public static final int SwitchTabLabel_iTextSize = 0;

    public static final int Switcher[] = new int[] { 0x7f01022f };

    public static final int Switcher_key = 0;

    public static final int TabView[] = new int[] { 0x7f010240, 0x7f010241, 0x7f010242 };

    public static final int TabView_tab_image = 0;

    public static final int TabView_tab_name = 1;

    public static final int TabView_text_color = 2;

    public static final int VoteSelectItem[] = new int[] { 0x7f010267, 0x7f010268, 0x7f010269, 0x7f01026a };

    public static final int VoteSelectItem_initItemCount = 0;

    public static final int VoteSelectItem_itemLayout = 1;

    public static final int VoteSelectItem_limitLayout = 3;

    public static final int VoteSelectItem_lineSize = 2;

    public static final int WaitingDots[] = new int[] { 0x7f01026b, 0x7f01026c, 0x7f01026d, 0x7f01026e };

    public static final int WaitingDots_autoplay = 3;

    public static final int WaitingDots_dotsColor = 0;

    public static final int WaitingDots_jumpHeight = 2;

    public static final int WaitingDots_period = 1;

    public static final int WheelView[] = new int[] { 0x7f01026f, 0x7f010270, 0x7f010271, 0x7f010272, 0x7f010273 };

    public static final int WheelView_centerDrawable = 2;

    public static final int WheelView_custombackground = 3;

    public static final int WheelView_isNight = 4;

    public static final int WheelView_items_text_color = 1;

    public static final int WheelView_value_text_color = 0;

    public static final int XsKeyBoardView[] = new int[] { 0x7f010274, 0x7f010275, 0x7f010276 };

    public static final int XsKeyBoardView_show_custom_emoticon = 2;

    public static final int XsKeyBoardView_show_default_emoticon = 0;

    public static final int XsKeyBoardView_show_download_emoticon_icon = 1;

    public static final int faceview[] = new int[] { 0x7f010277 };

    public static final int faceview_displaymode = 0;

    public static final int p_CustomPagerSlidingTabScrip[] = new int[] { 0x7f010278, 0x7f010279, 0x7f01027a, 0x7f01027b, 0x7f01027c, 0x7f01027d, 0x7f01027e, 0x7f01027f, 0x7f010280, 0x7f010281, 0x7f010282, 0x7f010283, 0x7f010284, 0x7f010285, 0x7f010286, 0x7f010287, 0x7f010288, 0x7f010289 };

    public static final int p_CustomPagerSlidingTabScrip_p_defaulttabPadding = 15;

    public static final int p_CustomPagerSlidingTabScrip_p_dividerColor = 2;

    public static final int p_CustomPagerSlidingTabScrip_p_dividerPadding = 5;

    public static final int p_CustomPagerSlidingTabScrip_p_dividerWidth = 16;

    public static final int p_CustomPagerSlidingTabScrip_p_indicatorColor = 0;

    public static final int p_CustomPagerSlidingTabScrip_p_indicatorHeight = 3;

    public static final int p_CustomPagerSlidingTabScrip_p_isdrawdivider = 6;

    public static final int p_CustomPagerSlidingTabScrip_p_mdividerPadding = 17;

    public static final int p_CustomPagerSlidingTabScrip_p_scrollOffset = 8;

    public static final int p_CustomPagerSlidingTabScrip_p_shouldExpand = 10;

    public static final int p_CustomPagerSlidingTabScrip_p_tabBackground = 9;

    public static final int p_CustomPagerSlidingTabScrip_p_tabPaddingLeftRight = 7;

    public static final int p_CustomPagerSlidingTabScrip_p_tabTextColor = 12;

    public static final int p_CustomPagerSlidingTabScrip_p_tabTextColorSelect = 13;

    public static final int p_CustomPagerSlidingTabScrip_p_tabTextSize = 14;

    public static final int p_CustomPagerSlidingTabScrip_p_textAllCaps = 11;

    public static final int p_CustomPagerSlidingTabScrip_p_underlineColor = 1;

    public static final int p_CustomPagerSlidingTabScrip_p_underlineHeight = 4;

    public static final int SwitchButton[] = new int[] { 0x7f0101ab, 0x7f0101ac, 0x7f0101ad, 0x7f0101ae, 0x7f0101af, 0x7f0101b0, 0x7f0101b1, 0x7f0101b2, 0x7f0101b3, 0x7f0101b4, 0x7f0101b5, 0x7f0101b6, 0x7f0101b7, 0x7f0101b8, 0x7f0101b9, 0x7f0101ba, 0x7f0101bb, 0x7f0101bc, 0x7f0101bd, 0x7f0101be };

    public static final int SwitchButton_kswAnimationDuration = 15;

    public static final int SwitchButton_kswBackColor = 12;

    public static final int SwitchButton_kswBackDrawable = 11;

    public static final int SwitchButton_kswBackMeasureRatio = 14;

    public static final int SwitchButton_kswBackRadius = 10;

    public static final int SwitchButton_kswFadeBack = 13;

    public static final int SwitchButton_kswTextMarginH = 19;

    public static final int SwitchButton_kswTextOff = 18;

    public static final int SwitchButton_kswTextOn = 17;

    public static final int SwitchButton_kswThumbColor = 1;

    public static final int SwitchButton_kswThumbDrawable = 0;

    public static final int SwitchButton_kswThumbHeight = 8;

    public static final int SwitchButton_kswThumbMargin = 2;

    public static final int SwitchButton_kswThumbMarginBottom = 4;

    public static final int SwitchButton_kswThumbMarginLeft = 5;

    public static final int SwitchButton_kswThumbMarginRight = 6;

    public static final int SwitchButton_kswThumbMarginTop = 3;

    public static final int SwitchButton_kswThumbRadius = 9;

    public static final int SwitchButton_kswThumbWidth = 7;

    public static final int SwitchButton_kswTintColor = 16;
  }
}
