package at.intros.api.models.containerConfig

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The event's colours (e.g. "#1565C0"). */
data class ContainerConfigStyle(
    @SerializedName("home_page_background_color") val homePageBackgroundColor: String? = null,
    @SerializedName("theme_primary_bg_color") val themePrimaryBgColor: String? = null,
    @SerializedName("theme_primary_color_high_contrast_20") val themePrimaryColorHighContrast20: String? = null,
    @SerializedName("theme_primary_color_low_contrast_10") val themePrimaryColorLowContrast10: String? = null,
    @SerializedName("theme_primary_color_opacity_30") val themePrimaryColorOpacity30: String? = null,
    @SerializedName("theme_primary_color_opacity_75") val themePrimaryColorOpacity75: String? = null,
    @SerializedName("theme_primary_text_color") val themePrimaryTextColor: String? = null,
    @SerializedName("theme_nav_bg_color") val themeNavBgColor: String? = null,
    @SerializedName("theme_nav_bg_color_high_contrast_10") val themeNavBgColorHighContrast10: String? = null,
    @SerializedName("theme_nav_bg_color_high_contrast_20") val themeNavBgColorHighContrast20: String? = null,
    @SerializedName("theme_nav_text_icon_color") val themeNavTextIconColor: String? = null,
    @SerializedName("theme_nav_text_icon_color_opacity_50") val themeNavTextIconColorOpacity50: String? = null,
    @SerializedName("theme_content_bg_color") val themeContentBgColor: String? = null,
    @SerializedName("theme_content_bg_color_high_contrast_10") val themeContentBgColorHighContrast10: String? = null,
    @SerializedName("theme_content_bg_color_high_contrast_10_opacity_50") val themeContentBgColorHighContrast10Opacity50: String? = null,
    @SerializedName("theme_content_bg_color_high_contrast_20") val themeContentBgColorHighContrast20: String? = null,
    @SerializedName("theme_content_text_icon_color") val themeContentTextIconColor: String? = null,
    @SerializedName("theme_content_text_icon_color_opacity_50") val themeContentTextIconColorOpacity50: String? = null,
    @SerializedName("theme_main_bg_color") val themeMainBgColor: String? = null,
    @SerializedName("theme_main_bg_color_high_contrast_10") val themeMainBgColorHighContrast10: String? = null,
    @SerializedName("theme_main_text_icon_color") val themeMainTextIconColor: String? = null,
    @SerializedName("tickets_enabled") val ticketsEnabled: Boolean? = null,
    @SerializedName("profile_link_url") val profileLinkUrl: String? = null,
) : Serializable
