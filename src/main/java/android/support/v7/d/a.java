package android.support.v7.d;

public final class a {
    public static final class styleable {
        /**
         * Each RecyclerView_* constant below is a position in this array, so reordering or
         * inserting entries requires updating those indexes too.
         */
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130772233, 2130772234, 2130772235, 2130772236, 2130772237, 2130772238, 2130772239, 2130772240, 2130772241};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }

    /**
     * Resource ids for fast-scroll and item-touch-helper dimensions, looked up by id at runtime.
     */
    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131296377;
        public static final int fastscroll_margin = 2131296378;
        public static final int fastscroll_minimum_range = 2131296379;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296387;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131296388;
        public static final int item_touch_helper_swipe_escape_velocity = 2131296389;
    }
}
