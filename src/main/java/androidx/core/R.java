package androidx.core;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130903080;
        public static final int font = 2130903161;
        public static final int fontProviderAuthority = 2130903163;
        public static final int fontProviderCerts = 2130903164;
        public static final int fontProviderFetchStrategy = 2130903165;
        public static final int fontProviderFetchTimeout = 2130903166;
        public static final int fontProviderPackage = 2130903167;
        public static final int fontProviderQuery = 2130903168;
        public static final int fontStyle = 2130903169;
        public static final int fontVariationSettings = 2130903170;
        public static final int fontWeight = 2130903171;
        public static final int ttcIndex = 2130903322;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034189;
        public static final int notification_icon_bg_color = 2131034190;
        public static final int ripple_material_light = 2131034201;
        public static final int secondary_text_default_material_light = 2131034203;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099724;
        public static final int compat_button_inset_vertical_material = 2131099725;
        public static final int compat_button_padding_horizontal_material = 2131099726;
        public static final int compat_button_padding_vertical_material = 2131099727;
        public static final int compat_control_corner_material = 2131099728;
        public static final int compat_notification_large_icon_max_height = 2131099729;
        public static final int compat_notification_large_icon_max_width = 2131099730;
        public static final int notification_action_icon_size = 2131099771;
        public static final int notification_action_text_size = 2131099772;
        public static final int notification_big_circle_margin = 2131099773;
        public static final int notification_content_margin_start = 2131099774;
        public static final int notification_large_icon_height = 2131099775;
        public static final int notification_large_icon_width = 2131099776;
        public static final int notification_main_column_padding_top = 2131099777;
        public static final int notification_media_narrow_margin = 2131099778;
        public static final int notification_right_icon_size = 2131099779;
        public static final int notification_right_side_padding_top = 2131099780;
        public static final int notification_small_icon_background_padding = 2131099781;
        public static final int notification_small_icon_size_as_large = 2131099782;
        public static final int notification_subtext_size = 2131099783;
        public static final int notification_top_pad = 2131099784;
        public static final int notification_top_pad_large_text = 2131099785;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165366;
        public static final int notification_bg = 2131165367;
        public static final int notification_bg_low = 2131165368;
        public static final int notification_bg_low_normal = 2131165369;
        public static final int notification_bg_low_pressed = 2131165370;
        public static final int notification_bg_normal = 2131165371;
        public static final int notification_bg_normal_pressed = 2131165372;
        public static final int notification_icon_background = 2131165373;
        public static final int notification_template_icon_bg = 2131165374;
        public static final int notification_template_icon_low_bg = 2131165375;
        public static final int notification_tile_bg = 2131165376;
        public static final int notify_panel_notification_icon_bg = 2131165377;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131230781;
        public static final int action_divider = 2131230783;
        public static final int action_image = 2131230784;
        public static final int action_text = 2131230790;
        public static final int actions = 2131230791;
        public static final int async = 2131230801;
        public static final int blocking = 2131230808;
        public static final int chronometer = 2131230847;
        public static final int forever = 2131230943;
        public static final int icon = 2131230969;
        public static final int icon_group = 2131230970;
        public static final int info = 2131230976;
        public static final int italic = 2131230977;
        public static final int line1 = 2131230984;
        public static final int line3 = 2131230985;
        public static final int normal = 2131231127;
        public static final int notification_background = 2131231128;
        public static final int notification_main_column = 2131231129;
        public static final int notification_main_column_container = 2131231130;
        public static final int right_icon = 2131231152;
        public static final int right_side = 2131231153;
        public static final int tag_transition_group = 2131231220;
        public static final int tag_unhandled_key_event_manager = 2131231221;
        public static final int tag_unhandled_key_listeners = 2131231222;
        public static final int text = 2131231223;
        public static final int text2 = 2131231224;
        public static final int time = 2131231249;
        public static final int title = 2131231250;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296261;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131361882;
        public static final int notification_action_tombstone = 2131361883;
        public static final int notification_template_custom_big = 2131361890;
        public static final int notification_template_icon_group = 2131361891;
        public static final int notification_template_part_chronometer = 2131361895;
        public static final int notification_template_part_time = 2131361896;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131493298;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131558644;
        public static final int TextAppearance_Compat_Notification_Info = 2131558645;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558647;
        public static final int TextAppearance_Compat_Notification_Time = 2131558650;
        public static final int TextAppearance_Compat_Notification_Title = 2131558652;
        public static final int Widget_Compat_NotificationActionContainer = 2131558760;
        public static final int Widget_Compat_NotificationActionText = 2131558761;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem;
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] GradientColor;
        public static final int[] GradientColorItem;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;

        static {
            int[] colorStateListAttrs = new int[3];
            colorStateListAttrs[0] = 16843173;
            colorStateListAttrs[1] = 16843551;
            colorStateListAttrs[2] = R.attr.alpha;
            ColorStateListItem = colorStateListAttrs;
            int[] attrs = new int[6];
            attrs[0] = R.attr.fontProviderAuthority;
            attrs[1] = R.attr.fontProviderCerts;
            attrs[2] = R.attr.fontProviderFetchStrategy;
            attrs[3] = R.attr.fontProviderFetchTimeout;
            attrs[4] = R.attr.fontProviderPackage;
            attrs[5] = R.attr.fontProviderQuery;
            FontFamily = attrs;
            attrs = new int[10];
            attrs[0] = 16844082;
            attrs[1] = 16844083;
            attrs[2] = 16844095;
            attrs[3] = 16844143;
            attrs[4] = 16844144;
            attrs[5] = R.attr.font;
            attrs[6] = R.attr.fontStyle;
            attrs[7] = R.attr.fontVariationSettings;
            attrs[8] = R.attr.fontWeight;
            attrs[9] = R.attr.ttcIndex;
            FontFamilyFont = attrs;
            attrs = new int[12];
            attrs[0] = 16843165;
            attrs[1] = 16843166;
            attrs[2] = 16843169;
            attrs[3] = 16843170;
            attrs[4] = 16843171;
            attrs[5] = 16843172;
            attrs[6] = 16843265;
            attrs[7] = 16843275;
            attrs[8] = 16844048;
            attrs[9] = 16844049;
            attrs[10] = 16844050;
            attrs[11] = 16844051;
            GradientColor = attrs;
            attrs = new int[2];
            attrs[0] = 16843173;
            attrs[1] = 16844052;
            GradientColorItem = attrs;
        }

        private styleable() {
        }
    }
}
