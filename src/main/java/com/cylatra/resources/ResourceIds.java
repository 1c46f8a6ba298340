/*
 * Defines a table of integer ids in the nested Id class, each equal to the base value in ALT plus
 * a fixed offset. The code has no behaviour beyond constant definitions. The only runtime step is
 * the static block of Id, which assigns two of the fields when Id is first initialized. Values
 * rise in declaration order and no two fields share a value, but some offsets in the run are
 * skipped.
 */
package com.cylatra.resources;

/**
 * Silences compiler and IDE warnings for the whole class, including the nested Id class; the
 * annotation has source retention, so it changes no value and does nothing at runtime.
 */
@SuppressWarnings("ALL")
public final class ResourceIds {
	/**
	 * Static nested holder, so callers read fields as ResourceIds.Id.NAME without an instance of
	 * either class. Each field not assigned in the static block is a compile-time constant, and
	 * the Java compiler copies such values into the code that reads them, so changing an offset
	 * here means recompiling those callers as well.
	 */
	public static final class Id{
		/**
		 * Base of every other id in the class, 2131296256 in decimal. The largest offset used,
		 * 323, gives 0x7f090143, which is still far below Integer.MAX_VALUE (0x7fffffff), so none
		 * of the additions overflow.
		 */
		public static final int ALT=0x7f090000;
		/**
		 * Each following id is ALT plus a hand-written offset rather than a running counter, so
		 * inserting or moving a line renumbers nothing. A new entry needs an offset that no other
		 * field uses, or two names would map to the same int.
		 */
		public static final int CTRL=ALT+1;
		public static final int FUNCTION=ALT+2;
		public static final int META=ALT+3;
		public static final int SHIFT=ALT+4;
		public static final int SYM=ALT+5;
		/**
		 * Names can hold lowercase letters and digits; only the offset decides the value, here
		 * ALT+6 = 0x7f090006. In this listing the names appear in ASCII order, uppercase before
		 * lowercase, and the offsets rise with them.
		 */
		public static final int action0=ALT+6;
		public static final int action_bar=ALT+7;
		public static final int action_bar_activity_content=ALT+8;
		public static final int action_bar_container=ALT+9;
		public static final int action_bar_root=ALT+10;
		public static final int action_bar_spinner=ALT+11;
		public static final int action_bar_subtitle=ALT+12;
		public static final int action_bar_title=ALT+13;
		public static final int action_container=ALT+14;
		public static final int action_context_bar=ALT+15;
		public static final int action_divider=ALT+16;
		public static final int action_image=ALT+17;
		public static final int action_menu_divider=ALT+18;
		public static final int action_menu_presenter=ALT+19;
		public static final int action_mode_bar=ALT+20;
		public static final int action_mode_bar_stub=ALT+21;
		public static final int action_mode_close_button=ALT+22;
		public static final int action_text=ALT+23;
		public static final int actions=ALT+24;
		public static final int activity_chooser_view_content=ALT+25;
		public static final int ad_unit_main=ALT+26;
		public static final int ad_unit_recycler=ALT+27;
		public static final int add=ALT+28;
		public static final int adjust_height=ALT+29;
		public static final int adjust_width=ALT+30;
		public static final int admob_unified_cta=ALT+31;
		public static final int admob_unified_imageicon=ALT+32;
		public static final int admob_unified_imagemedia=ALT+33;
		public static final int admob_unified_layout=ALT+34;
		public static final int admob_unified_rating=ALT+35;
		public static final int admob_unified_textbody=ALT+36;
		public static final int admob_unified_textheadline=ALT+37;
		public static final int admob_unified_textsponsored=ALT+38;
		public static final int admob_unified_viewmedia=ALT+39;
		public static final int alertTitle=ALT+40;
		public static final int all=ALT+41;
		public static final int always=ALT+42;
		public static final int app_title=ALT+43;
		public static final int async=ALT+44;
		public static final int auto=ALT+45;
		public static final int background=ALT+46;
		public static final int background_cost=ALT+47;
		public static final int background_download=ALT+48;
		public static final int background_extra=ALT+49;
		public static final int basic=ALT+50;
		public static final int beginning=ALT+51;
		public static final int blocking=ALT+52;
		public static final int bottom=ALT+53;
		public static final int buttonPanel=ALT+54;
		/**
		 * The button_ fields take one unbroken block of offsets, 55 through 72, from
		 * button_action1 = 0x7f090037 to button_yes = 0x7f090048.
		 */
		public static final int button_action1=ALT+55;
		public static final int button_action2=ALT+56;
		public static final int button_apply=ALT+57;
		public static final int button_apply_image=ALT+58;
		public static final int button_close=ALT+59;
		public static final int button_cta=ALT+60;
		public static final int button_customize=ALT+61;
		public static final int button_daily=ALT+62;
		public static final int button_done=ALT+63;
		public static final int button_featured=ALT+64;
		public static final int button_next=ALT+65;
		public static final int button_no=ALT+66;
		public static final int button_prev=ALT+67;
		public static final int button_refresh=ALT+68;
		public static final int button_review=ALT+69;
		public static final int button_set=ALT+70;
		public static final int button_video=ALT+71;
		public static final int button_yes=ALT+72;
		public static final int cancel_action=ALT+73;
		public static final int card_header=ALT+74;
		public static final int cardview=ALT+75;
		public static final int cardview2=ALT+76;
		public static final int center=ALT+77;
		public static final int center_horizontal=ALT+78;
		public static final int center_vertical=ALT+79;
		public static final int chains=ALT+80;
		public static final int check_enable=ALT+81;
		public static final int checkbox=ALT+82;
		public static final int chronometer=ALT+83;
		public static final int clip_horizontal=ALT+84;
		public static final int clip_vertical=ALT+85;
		public static final int collapseActionView=ALT+86;
		public static final int container=ALT+87;
		public static final int content=ALT+88;
		public static final int contentPanel=ALT+89;
		public static final int coordinator=ALT+90;
		public static final int custom=ALT+91;
		public static final int customPanel=ALT+92;
		public static final int daily_pager=ALT+93;
		public static final int dark=ALT+94;
		public static final int decor_content_parent=ALT+95;
		public static final int default_activity_button=ALT+96;
		public static final int design_bottom_sheet=ALT+97;
		public static final int design_menu_item_action_area=ALT+98;
		public static final int design_menu_item_action_area_stub=ALT+99;
		public static final int design_menu_item_text=ALT+100;
		public static final int design_navigation_view=ALT+101;
		public static final int disableHome=ALT+102;
		public static final int edit=ALT+103;
		public static final int edit_mail=ALT+104;
		public static final int edit_message=ALT+105;
		public static final int edit_query=ALT+106;
		public static final int end=ALT+107;
		public static final int end_padder=ALT+108;
		/**
		 * Offsets jump from 108 to 112 here. No field uses ALT+109 through ALT+111 (0x7f09006d to
		 * 0x7f09006f), so the ids do not form a gap-free run, and no id can be worked out from
		 * another's position in the list.
		 */
		public static final int expand_activities_button=ALT+112;
		public static final int expanded_menu=ALT+113;
		public static final int featured=ALT+114;
		public static final int featured_call_to_action=ALT+115;
		public static final int featured_icon=ALT+116;
		public static final int featured_img=ALT+117;
		public static final int featured_title=ALT+118;
		public static final int fill=ALT+119;
		public static final int fill_horizontal=ALT+120;
		public static final int fill_vertical=ALT+121;
		public static final int filled=ALT+122;
		public static final int fixed=ALT+123;
		public static final int forever=ALT+124;
		public static final int gdpr_webview=ALT+125;
		public static final int ghost_view=ALT+126;
		public static final int group_divider=ALT+127;
		public static final int guide_50=ALT+128;
		public static final int guide_center=ALT+129;
		public static final int guide_toolbar=ALT+130;
		public static final int home=ALT+131;
		public static final int homeAsUp=ALT+132;
		public static final int icon=ALT+133;
		public static final int icon_group=ALT+134;
		public static final int icon_only=ALT+135;
		public static final int ifRoom=ALT+136;
		public static final int image=ALT+137;
		public static final int image_coin=ALT+138;
		public static final int image_download=ALT+139;
		public static final int image_downloads=ALT+140;
		public static final int image_hint=ALT+141;
		public static final int image_icon=ALT+142;
		public static final int image_indicator_overlaytutorial=ALT+143;
		public static final int image_option=ALT+144;
		public static final int image_overlaytutorial=ALT+145;
		public static final int image_preview=ALT+146;
		public static final int info=ALT+147;
		public static final int italic=ALT+148;
		public static final int item_touch_helper_previous_elevation=ALT+149;
		public static final int labeled=ALT+150;
		public static final int largeLabel=ALT+151;
		/**
		 * The layout_ fields run from ALT+152 (0x7f090098) for layout_ad to ALT+161 (0x7f0900a1)
		 * for layout_top, with no gaps in between.
		 */
		public static final int layout_ad=ALT+152;
		public static final int layout_discover=ALT+153;
		public static final int layout_main=ALT+154;
		public static final int layout_options=ALT+155;
		public static final int layout_overlaytutorial=ALT+156;
		public static final int layout_parent=ALT+157;
		public static final int layout_selector_items=ALT+158;
		public static final int layout_settings=ALT+159;
		public static final int layout_tabs=ALT+160;
		public static final int layout_top=ALT+161;
		public static final int left=ALT+162;
		public static final int light=ALT+163;
		public static final int line1=ALT+164;
		public static final int line3=ALT+165;
		public static final int listMode=ALT+166;
		public static final int list_item=ALT+167;
		public static final int masked=ALT+168;
		public static final int media_actions=ALT+169;
		public static final int message=ALT+170;
		public static final int middle=ALT+171;
		public static final int mini=ALT+172;
		public static final int mtrl_child_content_container=ALT+173;
		public static final int mtrl_internal_children_alpha_tag=ALT+174;
		public static final int multiply=ALT+175;
		/**
		 * The native_ad_ fields take consecutive offsets 176 to 181, starting at 0x7f0900b0.
		 */
		public static final int native_ad_call_to_action=ALT+176;
		public static final int native_ad_icon=ALT+177;
		public static final int native_ad_image=ALT+178;
		public static final int native_ad_rating=ALT+179;
		public static final int native_ad_textbody=ALT+180;
		public static final int native_ad_title=ALT+181;
		public static final int native_banner_layout_admob=ALT+182;
		public static final int native_content_placeholder=ALT+183;
		public static final int native_install_placeholder=ALT+184;
		public static final int native_layout_custom=ALT+185;
		public static final int native_main_admob_content=ALT+186;
		public static final int native_main_admob_install=ALT+187;
		public static final int navigation_header_container=ALT+188;
		public static final int never=ALT+189;
		public static final int none=ALT+190;
		public static final int normal=ALT+191;
		public static final int notification_background=ALT+192;
		public static final int notification_main_column=ALT+193;
		public static final int notification_main_column_container=ALT+194;
		public static final int option_layout=ALT+195;
		public static final int outline=ALT+196;
		public static final int packed=ALT+197;
		public static final int parallax=ALT+198;
		public static final int parent=ALT+199;
		public static final int parentPanel=ALT+200;
		public static final int parent_matrix=ALT+201;
		public static final int pin=ALT+202;
		public static final int progress=ALT+203;
		public static final int progress_circular=ALT+204;
		public static final int progress_horizontal=ALT+205;
		public static final int radio=ALT+206;
		public static final int recycler_backgrounds=ALT+207;
		public static final int recycler_content=ALT+208;
		public static final int recycler_crosspromo=ALT+209;
		public static final int recycler_featured=ALT+210;
		public static final int recycler_indicator=ALT+211;
		public static final int recycler_more=ALT+212;
		public static final int recylcer_option=ALT+213;
		public static final int right=ALT+214;
		public static final int right_icon=ALT+215;
		public static final int right_side=ALT+216;
		public static final int save_image_matrix=ALT+217;
		public static final int save_non_transition_alpha=ALT+218;
		public static final int save_scale_type=ALT+219;
		public static final int screen=ALT+220;
		/**
		 * Another skipped value: screen is ALT+220 and this field is ALT+222, so ALT+221
		 * (0x7f0900dd) belongs to no field.
		 */
		public static final int scrollIndicatorDown=ALT+222;
		public static final int scrollIndicatorUp=ALT+223;
		public static final int scrollView=ALT+224;
		public static final int scrollable=ALT+225;
		public static final int search_badge=ALT+226;
		public static final int search_bar=ALT+227;
		public static final int search_button=ALT+228;
		public static final int search_close_btn=ALT+229;
		public static final int search_edit_frame=ALT+230;
		public static final int search_go_btn=ALT+231;
		public static final int search_mag_icon=ALT+232;
		public static final int search_plate=ALT+233;
		public static final int search_src_text=ALT+234;
		public static final int search_voice_btn=ALT+235;
		public static final int select_dialog_listview=ALT+236;
		public static final int selected=ALT+237;
		public static final int shortcut=ALT+238;
		public static final int showCustom=ALT+239;
		public static final int showHome=ALT+240;
		public static final int showTitle=ALT+241;
		public static final int smallLabel=ALT+242;
		public static final int snackbar_action=ALT+243;
		public static final int snackbar_text=ALT+244;
		/**
		 * ALT+245 and ALT+246 are skipped between snackbar_text (ALT+244) and spacer, which is
		 * ALT+247 = 0x7f0900f7.
		 */
		public static final int spacer=ALT+247;
		public static final int split_action_bar=ALT+248;
		public static final int spread=ALT+249;
		public static final int spread_inside=ALT+250;
		public static final int src_atop=ALT+251;
		public static final int src_in=ALT+252;
		public static final int src_over=ALT+253;
		public static final int standard=ALT+254;
		/**
		 * star1 through star5 take consecutive offsets 255 to 259, so star5 - star1 is 4 as
		 * written. The run crosses a byte boundary: star1 = 0x7f0900ff and star2 = 0x7f090100. Any
		 * arithmetic across these five depends on the block staying unbroken.
		 */
		public static final int star1=ALT+255;
		public static final int star2=ALT+256;
		public static final int star3=ALT+257;
		public static final int star4=ALT+258;
		public static final int star5=ALT+259;
		public static final int start=ALT+260;
		public static final int status_bar_latest_event_content=ALT+261;
		public static final int stretch=ALT+262;
		public static final int submenuarrow=ALT+263;
		public static final int submit_area=ALT+264;
		/**
		 * Blank final with no initializer; its value, ALT+265, comes from the static block at the
		 * end of Id. It is therefore not a compile-time constant, so it cannot be used as a case
		 * label in a switch, and callers read it from this class at runtime instead of copying the
		 * number.
		 */
		public static final int surfaceview;
		public static final int tabMode=ALT+266;
		public static final int tag_transition_group=ALT+267;
		public static final int tag_unhandled_key_event_manager=ALT+268;
		public static final int tag_unhandled_key_listeners=ALT+269;
		public static final int text=ALT+270;
		public static final int text2=ALT+271;
		public static final int textSpacerNoButtons=ALT+272;
		public static final int textSpacerNoTitle=ALT+273;
		/**
		 * ALT+274 is skipped between textSpacerNoTitle (ALT+273) and this field, which is ALT+275
		 * = 0x7f090113.
		 */
		public static final int text_app_title=ALT+275;
		public static final int text_coins=ALT+276;
		public static final int text_consent_no=ALT+277;
		public static final int text_consent_no_detail=ALT+278;
		public static final int text_crosspromo=ALT+279;
		public static final int text_display=ALT+280;
		public static final int text_downloads=ALT+281;
		public static final int text_fineprint=ALT+282;
		public static final int text_gdpr_details=ALT+283;
		public static final int text_gdpr_more=ALT+284;
		public static final int text_gdpr_title=ALT+285;
		public static final int text_info=ALT+286;
		public static final int text_input_password_toggle=ALT+287;
		public static final int text_load_progress=ALT+288;
		public static final int text_option=ALT+289;
		public static final int text_overlaytutorial=ALT+290;
		public static final int text_policy=ALT+291;
		public static final int text_reward=ALT+292;
		public static final int text_sponsored=ALT+293;
		public static final int text_title=ALT+294;
		public static final int text_video=ALT+295;
		public static final int textinput_counter=ALT+296;
		public static final int textinput_error=ALT+297;
		public static final int textinput_helper_text=ALT+298;
		/**
		 * Fields from here to the end keep strictly rising offsets, 299 up to 323, apart from
		 * view_background, whose value is set in the static block.
		 */
		public static final int time=ALT+299;
		public static final int title=ALT+300;
		public static final int titleDividerNoCustom=ALT+301;
		public static final int title_template=ALT+302;
		public static final int top=ALT+303;
		public static final int topPanel=ALT+304;
		public static final int touch_outside=ALT+305;
		public static final int transition_current_scene=ALT+306;
		public static final int transition_layout_save=ALT+307;
		public static final int transition_position=ALT+308;
		public static final int transition_scene_layoutid_cache=ALT+309;
		public static final int transition_transform=ALT+310;
		public static final int uniform=ALT+311;
		public static final int unlabeled=ALT+312;
		public static final int up=ALT+313;
		public static final int useLogo=ALT+314;
		/**
		 * Second blank final, set to ALT+315 (0x7f09013b) in the static block. Like surfaceview,
		 * it is fixed when Id is initialized rather than at compile time, so the same limits on
		 * switch labels and copying into callers apply.
		 */
		public static final int view_background;
		public static final int view_offset_helper=ALT+316;
		public static final int view_pager=ALT+317;
		public static final int view_separator=ALT+318;
		public static final int visible=ALT+319;
		public static final int wide=ALT+320;
		public static final int withText=ALT+321;
		public static final int wrap=ALT+322;
		/**
		 * Last and largest id, ALT+323 = 0x7f090143. A new entry added after it keeps the rising
		 * order only if its offset is above 323.
		 */
		public static final int wrap_content=ALT+323;

		static {
			// Runs once, when Id is initialized. Each blank final must be assigned exactly once on
			// this path, or the class does not compile. ALT is a constant, so its value is
			// available before this line runs; surfaceview gets 0x7f090109, which fits between
			// submit_area (ALT+264) and tabMode (ALT+266).
			surfaceview=ALT+265;
			// Fills the slot between useLogo (ALT+314) and view_offset_helper (ALT+316), keeping
			// every value in Id distinct and in declaration order.
			view_background=ALT+315;
		}
	}
}
