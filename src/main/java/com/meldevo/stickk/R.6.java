package com.meldevo.stickk;

public final class R {

    public static final class string {
        public static int title_invitation_alert = 2131888098;
        public static int title_notification_alert = 2131888099;
        public static int title_notification_alert_service = 2131888100;
        public static int title_notification_invite_report_due = 2131888101;
        public static int title_notification_recipient_payout_service = 2131888102;
        public static int title_payout_alert = 2131888103;
        public static int title_payout_history_alert = 2131888104;
        public static int title_popup_become_a_supporter = 2131888105;
        public static int title_popup_request_to_remove_supporter = 2131888106;
        public static int title_popup_request_to_stop_be_supporter = 2131888107;
        public static int title_reports = 2131888108;
        public static int title_request_alert = 2131888109;
        public static int title_stickk_flic_popup_confirmation = 2131888110;
        public static int title_stickk_flic_popup_intro = 2131888111;
        public static int toggle_auto_accept_supporters_error = 2131888112;
        public static int toggle_auto_accept_supporters_success = 2131888113;
        public static int tutorial_step1 = 2131888114;
        public static int tutorial_step2 = 2131888115;
        public static int tutorial_step3 = 2131888116;
        public static int tutorial_step4 = 2131888117;
        public static int txt_add_referee = 2131888118;
        public static int txt_add_supporter_detail = 2131888119;
        public static int txt_another_info_add_supporter = 2131888120;
        public static int txt_another_info_change_referee = 2131888121;
        public static int txt_btn__notification_go_it = 2131888122;
        public static int txt_btn__notification_ok = 2131888123;
        public static int txt_btn_active = 2131888124;
        public static int txt_btn_complete = 2131888125;
        public static int txt_btn_create = 2131888126;
        public static int txt_btn_in_progress = 2131888127;
        public static int txt_btn_notification_try_again = 2131888128;
        public static int txt_btn_notification_view = 2131888129;
        public static int txt_cancel_referee = 2131888130;
        public static int txt_change_referee = 2131888131;
        public static int txt_empty_list = 2131888132;
        public static int txt_empty_list_journal = 2131888133;
        public static int txt_empty_list_supporters_active = 2131888134;
        public static int txt_empty_list_supporters_completed = 2131888135;
        public static int txt_in_your_honor = 2131888136;
        public static int txt_info1_change_recipient = 2131888137;
        public static int txt_info2_change_recipient = 2131888138;
        public static int txt_info_add_referee = 2131888139;
        public static int txt_info_add_supporter = 2131888140;
        public static int txt_info_change_referee = 2131888141;
        public static int txt_info_message_invite_supporter = 2131888142;
        public static int txt_info_reset_password = 2131888143;
        public static int txt_label_email_password = 2131888144;
        public static int txt_label_message_invite_supporter = 2131888145;
        public static int txt_request_to_be_supporters = 2131888146;
        public static int txt_send_message_supporter_detail = 2131888147;
        public static int txt_send_referee = 2131888148;
        public static int txt_submit_future_report_empty_list = 2131888149;
        public static int txt_title_message_journal = 2131888150;
        public static int txt_title_my_commitment = 2131888151;
        public static int txt_title_report_on_due_dialog = 2131888152;
        public static int unsuccessful_confirmation_message_suggest = 2131888153;
        public static int update_profile_picture = 2131888154;
        public static int uploads_disabled = 2131888155;
        public static int verify_your_friend_progress = 2131888156;
        public static int video_sent_file_failed = 2131888157;
        public static int video_submitting_video_for_moderation = 2131888158;
        public static int video_uploaded_successfully = 2131888159;
        public static int you_have_broken_file = 2131888165;
        public static int youtube_activity_playlist_all = 2131888166;
        public static int youtube_activity_playlist_editorial = 2131888167;
        public static int youtube_activity_playlist_featured = 2131888168;

        private string() {
        }
    }

    public static final class style {
        public static int AppBaseTheme = 2131951630;
        public static int AppTheme = 2131951631;
        public static int AppTheme_AppBarOverlay = 2131951632;
        public static int AppTheme_TextErrorAppearance = 2131951633;
        public static int AppTheme_TextFloatLabelAppearance = 2131951634;
        public static int CircularProgressBar = 2131951919;
        public static int CounterOverFlow = 2131951920;
        public static int CounterText = 2131951921;
        public static int CustomProgressBar = 2131951922;
        public static int DatePickerTheme = 2131951923;
        public static int Dialog_NoTitle = 2131951924;
        public static int MenuFragmentStyle = 2131951960;
        public static int MyCustomTabLayout = 2131951975;
        public static int MyCustomTabTextAppearance = 2131951976;
        public static int MyDatePickerStyle = 2131951977;
        public static int PicturePreviewActivity = 2131951978;
        public static int Screen_black_fullscreen = 2131952010;
        public static int StickkLoader = 2131952073;
        public static int StickkLoader2 = 2131952074;
        public static int StickkLoaderWhite = 2131952075;
        public static int StickkProgressbar = 2131952076;
        public static int StickkProgressbarWithText = 2131952077;
        public static int StickkProgressbar_login = 2131952078;
        public static int StyleHomeScreen = 2131952079;
        public static int StyleHomeScreen_AppBarOverlay = 2131952080;
        public static int StyleHomeScreen_NoActionBar = 2131952081;
        public static int StyleHomeScreen_PopupOverlay = 2131952082;
        public static int StyleHomeScreen_black = 2131952083;
        public static int StyleHomeScreen_stickk_water_melon = 2131952084;
        public static int StyleStickkFullScreen = 2131952085;
        public static int StyleStickkScreen = 2131952086;
        public static int StyledTilEditText = 2131952087;
        public static int StyledTilEditTextTheme = 2131952088;
        public static int SwitchTheme = 2131952089;
        public static int TextView = 2131952215;
        public static int TextView_DefaultStyle = 2131952216;
        public static int ThemeTranslucentNoTitleBar = 2131952434;
        public static int ToolTipTextStyle1 = 2131952437;
        public static int ToolTipTextStyle2 = 2131952438;
        public static int ToolTipTextStyleBlack = 2131952439;
        public static int Theme_Transparent = 2131952319;
        public static int Transparent = 2131952440;
        public static int WheelDemoTheme = 2131952441;
        public static int WheelDemoTheme_Light = 2131952442;
        public static int about_link = 2131952879;
        public static int actionbar_title_style = 2131952880;
        public static int button_active_completed = 2131952881;
        public static int button_text = 2131952882;
        public static int button_text_bold = 2131952883;
        public static int button_text_report_now = 2131952884;
        public static int button_text_submit_transaction = 2131952885;
        public static int button_text_tab_detail = 2131952886;
        public static int change_card_payment = 2131952887;
        public static int dialog_animation = 2131952896;
        public static int dialog_animation_report_now = 2131952897;
        public static int dialog_animation_share = 2131952898;
        public static int loginActivityFullscreen = 2131952901;

        public static int myCustomMenuTextApearance = 2131952902;
        public static int preview_card_payment = 2131952903;
        public static int registrationActivityFullscreen = 2131952904;
        public static int settingsActivity = 2131952906;
        public static int spinnerDropDownItemStyle = 2131952907;
        public static int spinnerItemStyle = 2131952908;
        public static int stickkFullscreen = 2131952909;
        public static int stickkNoTitleBar = 2131952910;
        public static int stickkNoTitleBarFullscreen = 2131952911;
        public static int stickkTranslucentNoTitleBar = 2131952912;
        public static int tablayout_text_description = 2131952913;
        public static int text_input_layout_style = 2131952914;
        public static int textview_left_details_payout = 2131952915;
        public static int textview_right_details_payout = 2131952916;
        public static int tooltip_type1 = 2131952918;
        public static int tooltip_type1B = 2131952919;
        public static int tooltip_type2 = 2131952920;
        public static int tutorial_text = 2131952921;

        private style() {
        }
    }

    public static final class styleable {
        public static int AbstractWheelView_isAllVisible = 0;
        public static int AbstractWheelView_isCyclic = 1;
        public static int AbstractWheelView_itemOffsetPercent = 2;
        public static int AbstractWheelView_itemsDimmedAlpha = 3;
        public static int AbstractWheelView_itemsPadding = 4;
        public static int AbstractWheelView_selectionDivider = 5;
        public static int AbstractWheelView_selectionDividerActiveAlpha = 6;
        public static int AbstractWheelView_selectionDividerDimmedAlpha = 7;
        public static int AbstractWheelView_visibleItems = 8;

        public static int[] AbstractWheelView = {2130969244, 2130969245, 2130969260, 2130969281, 2130969282, 2130969749, 2130969750, 2130969751, 2130970079};
        public static int CircularImageView_border = 0;
        public static int CircularImageView_border_color = 1;
        public static int CircularImageView_border_width = 2;
        public static int CircularImageView_shadow = 3;

        public static int[] CircularImageView = {2130968705, 2130968709, 2130968710, 2130969759};
        public static int CropOverlayView_cornerRadius = 0;
        public static int CropOverlayView_guideLines = 1;
        public static int CropOverlayView_marginSide = 2;
        public static int CropOverlayView_marginTop = 3;
        public static int CropOverlayView_maxWidth = 4;
        public static int CropOverlayView_minWidth = 5;
        public static int CropOverlayView_overlayColor = 6;

        public static int[] CropOverlayView = {2130968955, 2130969186, 2130969408, 2130969409, 2130969470, 2130969480, 2130969561};
        public static int CustomLoadingIndicator_iconRes = 0;
        public static int CustomLoadingIndicator_iconTintColor = 1;
        public static int[] CustomLoadingIndicator = {2130969216, 2130969220};
        public static int CustomView_matchHeightToWidth = 0;
        public static int CustomView_matchWidthToHeight = 1;

        public static int[] CustomView = {2130969411, 2130969412};
        public static int JazzyViewPager_fadeEnabled = 0;
        public static int JazzyViewPager_outlineColor = 1;
        public static int JazzyViewPager_outlineEnabled = 2;
        public static int JazzyViewPager_styleJazzyViewPager = 3;

        public static int[] JazzyViewPager = {2130969097, 2130969556, 2130969557, 2130969847};
        public static int ProgressWheel_barColor = 0;
        public static int ProgressWheel_barLength = 1;
        public static int ProgressWheel_barWidth = 2;
        public static int ProgressWheel_circleColor = 3;
        public static int ProgressWheel_contourColor = 4;
        public static int ProgressWheel_contourSize = 5;
        public static int ProgressWheel_delayMillis = 6;
        public static int ProgressWheel_radius = 7;
        public static int ProgressWheel_rimColor = 8;
        public static int ProgressWheel_rimWidth = 9;
        public static int ProgressWheel_spinSpeed = 10;
        public static int ProgressWheel_text = 11;
        public static int ProgressWheel_textColor = 12;
        public static int ProgressWheel_textSize = 13;

        public static int[] ProgressWheel = {2130968686, 2130968687, 2130968688, 2130968806, 2130968944, 2130968945, 2130968996, 2130969630, 2130969647, 2130969648, 2130969804, 2130969902, 2130969946, 2130969964};
        public static int RadioRealButtonGroup_android_clickable = 6;
        public static int RadioRealButtonGroup_android_enabled = 0;
        public static int RadioRealButtonGroup_android_layout_margin = 7;
        public static int RadioRealButtonGroup_android_layout_marginBottom = 11;
        public static int RadioRealButtonGroup_android_layout_marginLeft = 8;
        public static int RadioRealButtonGroup_android_layout_marginRight = 10;
        public static int RadioRealButtonGroup_android_layout_marginTop = 9;
        public static int RadioRealButtonGroup_android_padding = 1;
        public static int RadioRealButtonGroup_android_paddingBottom = 5;
        public static int RadioRealButtonGroup_android_paddingLeft = 2;
        public static int RadioRealButtonGroup_android_paddingRight = 4;
        public static int RadioRealButtonGroup_android_paddingTop = 3;
        public static int RadioRealButtonGroup_rrbg_animate = 12;
        public static int RadioRealButtonGroup_rrbg_animateDrawables_enter = 13;
        public static int RadioRealButtonGroup_rrbg_animateDrawables_enterDuration = 14;
        public static int RadioRealButtonGroup_rrbg_animateDrawables_exit = 15;
        public static int RadioRealButtonGroup_rrbg_animateDrawables_exitDuration = 16;
        public static int RadioRealButtonGroup_rrbg_animateDrawables_scale = 17;
        public static int RadioRealButtonGroup_rrbg_animateSelector = 18;
        public static int RadioRealButtonGroup_rrbg_animateSelector_delay = 19;
        public static int RadioRealButtonGroup_rrbg_animateSelector_duration = 20;
        public static int RadioRealButtonGroup_rrbg_animateTexts_enter = 21;
        public static int RadioRealButtonGroup_rrbg_animateTexts_enterDuration = 22;
        public static int RadioRealButtonGroup_rrbg_animateTexts_exit = 23;
        public static int RadioRealButtonGroup_rrbg_animateTexts_exitDuration = 24;
        public static int RadioRealButtonGroup_rrbg_animateTexts_scale = 25;
        public static int RadioRealButtonGroup_rrbg_backgroundColor = 26;
        public static int RadioRealButtonGroup_rrbg_borderColor = 27;
        public static int RadioRealButtonGroup_rrbg_borderSize = 28;
        public static int RadioRealButtonGroup_rrbg_bottomLineBringToFront = 29;
        public static int RadioRealButtonGroup_rrbg_bottomLineColor = 30;
        public static int RadioRealButtonGroup_rrbg_bottomLineRadius = 31;
        public static int RadioRealButtonGroup_rrbg_bottomLineSize = 32;
        public static int RadioRealButtonGroup_rrbg_buttonsPadding = 33;
        public static int RadioRealButtonGroup_rrbg_buttonsPaddingBottom = 34;
        public static int RadioRealButtonGroup_rrbg_buttonsPaddingLeft = 35;
        public static int RadioRealButtonGroup_rrbg_buttonsPaddingRight = 36;
        public static int RadioRealButtonGroup_rrbg_buttonsPaddingTop = 37;
        public static int RadioRealButtonGroup_rrbg_checkedButton = 38;
        public static int RadioRealButtonGroup_rrbg_checkedPosition = 39;
        public static int RadioRealButtonGroup_rrbg_dividerBackgroundColor = 40;
        public static int RadioRealButtonGroup_rrbg_dividerColor = 41;
        public static int RadioRealButtonGroup_rrbg_dividerPadding = 42;
        public static int RadioRealButtonGroup_rrbg_dividerRadius = 43;
        public static int RadioRealButtonGroup_rrbg_dividerSize = 44;
        public static int RadioRealButtonGroup_rrbg_enableDeselection = 45;
        public static int RadioRealButtonGroup_rrbg_radius = 46;
        public static int RadioRealButtonGroup_rrbg_selectorAboveOfBottomLine = 47;
        public static int RadioRealButtonGroup_rrbg_selectorAnimationType = 48;
        public static int RadioRealButtonGroup_rrbg_selectorBottom = 49;
        public static int RadioRealButtonGroup_rrbg_selectorBringToFront = 50;
        public static int RadioRealButtonGroup_rrbg_selectorColor = 51;
        public static int RadioRealButtonGroup_rrbg_selectorDividerColor = 52;
        public static int RadioRealButtonGroup_rrbg_selectorDividerPadding = 53;
        public static int RadioRealButtonGroup_rrbg_selectorDividerRadius = 54;
        public static int RadioRealButtonGroup_rrbg_selectorDividerSize = 55;
        public static int RadioRealButtonGroup_rrbg_selectorFullSize = 56;
        public static int RadioRealButtonGroup_rrbg_selectorRadius = 57;
        public static int RadioRealButtonGroup_rrbg_selectorSize = 58;
        public static int RadioRealButtonGroup_rrbg_selectorTop = 59;

        public static int[] RadioRealButtonGroup = {16842766, 16842965, 16842966, 16842967, 16842968, 16842969, 16842981, 16842998, 16842999, 16843000, 16843001, 16843002, 2130969676, 2130969677, 2130969678, 2130969679, 2130969680, 2130969681, 2130969682, 2130969683, 2130969684, 2130969685, 2130969686, 2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723};
        public static int RadioRealButton_android_background = 1;
        public static int RadioRealButton_android_clickable = 7;
        public static int RadioRealButton_android_enabled = 0;
        public static int RadioRealButton_android_padding = 2;
        public static int RadioRealButton_android_paddingBottom = 6;
        public static int RadioRealButton_android_paddingLeft = 3;
        public static int RadioRealButton_android_paddingRight = 5;
        public static int RadioRealButton_android_paddingTop = 4;
        public static int RadioRealButton_rrb_backgroundColor = 8;
        public static int RadioRealButton_rrb_checked = 9;
        public static int RadioRealButton_rrb_drawable = 10;
        public static int RadioRealButton_rrb_drawableGravity = 11;
        public static int RadioRealButton_rrb_drawableHeight = 12;
        public static int RadioRealButton_rrb_drawablePadding = 13;
        public static int RadioRealButton_rrb_drawableTint = 14;
        public static int RadioRealButton_rrb_drawableWidth = 15;
        public static int RadioRealButton_rrb_ripple = 16;
        public static int RadioRealButton_rrb_rippleColor = 17;
        public static int RadioRealButton_rrb_text = 18;
        public static int RadioRealButton_rrb_textColor = 19;
        public static int RadioRealButton_rrb_textFillSpace = 20;
        public static int RadioRealButton_rrb_textGravity = 21;
        public static int RadioRealButton_rrb_textSize = 22;
        public static int RadioRealButton_rrb_textStyle = 23;
        public static int RadioRealButton_rrb_textTypeface = 24;
        public static int RadioRealButton_rrb_textTypefacePath = 25;

        public static int[] RadioRealButton = {16842766, 16842964, 16842965, 16842966, 16842967, 16842968, 16842969, 16842981, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665, 2130969666, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675};
        public static int RippleView_alphaFactor = 0;
        public static int RippleView_hover = 1;
        public static int RippleView_rippleColor = 2;

        public static int[] RippleView = {2130968633, 2130969210, 2130969649};
        public static int SelectableRoundedImageView_android_scaleType = 0;
        public static int SelectableRoundedImageView_sriv_border_color = 1;
        public static int SelectableRoundedImageView_sriv_border_width = 2;
        public static int SelectableRoundedImageView_sriv_left_bottom_corner_radius = 3;
        public static int SelectableRoundedImageView_sriv_left_top_corner_radius = 4;
        public static int SelectableRoundedImageView_sriv_oval = 5;
        public static int SelectableRoundedImageView_sriv_right_bottom_corner_radius = 6;
        public static int SelectableRoundedImageView_sriv_right_top_corner_radius = 7;

        public static int[] SelectableRoundedImageView = {16843037, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820};
        public static int StickkRadioButton_android_button = 0;
        public static int StickkRadioButton_buttonHeight = 1;
        public static int StickkRadioButton_buttonWidth = 2;

        public static int[] StickkRadioButton = {16843015, 2130968738, 2130968749};

        public static int Theme_circularImageViewStyle = 0;

        public static int[] Theme = {2130968809};
        public static int TooltipLayout_android_gravity = 1;
        public static int TooltipLayout_android_textAppearance = 0;
        public static int TooltipLayout_ttlm_arrowRatio = 2;
        public static int TooltipLayout_ttlm_backgroundColor = 3;
        public static int TooltipLayout_ttlm_cornerRadius = 4;
        public static int TooltipLayout_ttlm_elevation = 5;
        public static int TooltipLayout_ttlm_font = 6;
        public static int TooltipLayout_ttlm_overlayStyle = 7;
        public static int TooltipLayout_ttlm_padding = 8;
        public static int TooltipLayout_ttlm_strokeColor = 9;
        public static int TooltipLayout_ttlm_strokeWeight = 10;

        public static int[] TooltipLayout = {16842804, 16842927, 2130970050, 2130970051, 2130970052, 2130970055, 2130970056, 2130970057, 2130970058, 2130970060, 2130970061};
        public static int TooltipOverlay_android_alpha = 2;
        public static int TooltipOverlay_android_color = 1;
        public static int TooltipOverlay_android_layout_margin = 0;
        public static int TooltipOverlay_ttlm_duration = 3;
        public static int TooltipOverlay_ttlm_repeatCount = 4;

        public static int[] TooltipOverlay = {16842998, 16843173, 16843551, 2130970054, 2130970059};
        public static int TwoWayAbsListView_cacheColorHint = 0;
        public static int TwoWayAbsListView_drawSelectorOnTop = 1;
        public static int TwoWayAbsListView_listSelector = 2;
        public static int TwoWayAbsListView_scrollDirectionLandscape = 3;
        public static int TwoWayAbsListView_scrollDirectionPortrait = 4;
        public static int TwoWayAbsListView_scrollingCache = 5;
        public static int TwoWayAbsListView_smoothScrollbar = 6;
        public static int TwoWayAbsListView_stackFromBottom = 7;
        public static int TwoWayAbsListView_transcriptMode = 8;

        public static int[] TwoWayAbsListView = {2130968750, 2130969021, 2130969400, 2130969732, 2130969733, 2130969734, 2130969797, 2130969821, 2130970038};
        public static int TwoWayGridView_columnWidth = 0;
        public static int TwoWayGridView_gravity = 1;
        public static int TwoWayGridView_horizontalSpacing = 2;
        public static int TwoWayGridView_numColumns = 3;
        public static int TwoWayGridView_numRows = 4;
        public static int TwoWayGridView_rowHeight = 5;
        public static int TwoWayGridView_stretchMode = 6;
        public static int TwoWayGridView_verticalSpacing = 7;

        public static int[] TwoWayGridView = {2130968905, 2130969173, 2130969209, 2130969544, 2130969545, 2130969657, 2130969844, 2130970072};
        public static int WheelHorizontalView_selectionDividerWidth = 0;
        public static int WheelVerticalView_selectionDividerHeight = 0;

        public static int[] WheelHorizontalView = {2130969753};

        public static int[] WheelVerticalView = {2130969752};

        private styleable() {
        }
    }

    public static final class transition {
        public static int change_image_transform = 2132082688;

        private transition() {
        }
    }

    public static final class xml {
        public static int provider_paths = 2132148225;
        public static int reminder = 2132148226;

        private xml() {
        }
    }
}
