package com.garmevel.horizonSDK;

public final class R {
    public static final class attr {
        public static final int hvt_focus_circle_primary=0x54010016;
        public static final int hvt_focus_circle_secondary=0x54010017;
        public static final int hvt_focus_rect_init_stroke_width=0x54010018;
        public static final int hvt_focus_rect_success_stroke_width=0x54010019;
    }
    public static final class color {
        public static final int hvt_almost_white=0x54080002;
        public static final int hvt_horizon_orange=0x54080003;
    }
    public static final class dimen {
        public static final int hvt_scale_filter_frequency=0x54060003;
        public static final int hvt_stroke_width_big=0x54060004;
        public static final int hvt_stroke_width_small=0x54060005;
        public static final int hvt_watermark_opacity=0x54060006;
        public static final int hvt_watermark_scale=0x54060007;
    }
    public static final class drawable {
        public static final int horizon_watermark=0x54020015;
        public static final int horizonsdk_watermark=0x54020016;
        public static final int hvt_watermark=0x54020054;
    }
    public static final class id {
        public static final int hvt_focus_view=0x540900a6;
        public static final int hvt_preview_surface_view=0x540900a5;
    }
    public static final class layout {
        public static final int hvt_preview_view=0x54030030;
    }
    public static final class styleable {
        /**  Attributes that can be used with a HorizonSDK.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #HorizonSDK_hvt_focus_circle_primary com.garmevel.horizonSDK:hvt_focus_circle_primary}</code></td><td></td></tr>
           <tr><td><code>{@link #HorizonSDK_hvt_focus_circle_secondary com.garmevel.horizonSDK:hvt_focus_circle_secondary}</code></td><td></td></tr>
           <tr><td><code>{@link #HorizonSDK_hvt_focus_rect_init_stroke_width com.garmevel.horizonSDK:hvt_focus_rect_init_stroke_width}</code></td><td></td></tr>
           <tr><td><code>{@link #HorizonSDK_hvt_focus_rect_success_stroke_width com.garmevel.horizonSDK:hvt_focus_rect_success_stroke_width}</code></td><td></td></tr>
           </table>
           @see #HorizonSDK_hvt_focus_circle_primary
           @see #HorizonSDK_hvt_focus_circle_secondary
           @see #HorizonSDK_hvt_focus_rect_init_stroke_width
           @see #HorizonSDK_hvt_focus_rect_success_stroke_width
         */
        public static final int[] HorizonSDK={
            0x54010016, 0x54010017, 0x54010018, 0x54010019
        };
        /**
          <p>This symbol is the offset where the {@link com.garmevel.horizonSDK.R.attr#hvt_focus_circle_primary}
          attribute's value can be found in the {@link #HorizonSDK} array.
          */
        public static final int HorizonSDK_hvt_focus_circle_primary = 0;
        /**
          <p>This symbol is the offset where the {@link com.garmevel.horizonSDK.R.attr#hvt_focus_circle_secondary}
          attribute's value can be found in the {@link #HorizonSDK} array.
          */
        public static final int HorizonSDK_hvt_focus_circle_secondary = 1;
        /**
          <p>This symbol is the offset where the {@link com.garmevel.horizonSDK.R.attr#hvt_focus_rect_init_stroke_width}
          attribute's value can be found in the {@link #HorizonSDK} array.
          */
        public static final int HorizonSDK_hvt_focus_rect_init_stroke_width = 2;
        /**
          <p>This symbol is the offset where the {@link com.garmevel.horizonSDK.R.attr#hvt_focus_rect_success_stroke_width}
          attribute's value can be found in the {@link #HorizonSDK} array.
          */
        public static final int HorizonSDK_hvt_focus_rect_success_stroke_width = 3;
    }
}
