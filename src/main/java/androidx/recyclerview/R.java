package androidx.recyclerview;

public final class R {
  private R() {}

  public static final class attr {
    public static int fastScrollEnabled = 2130969084;

    public static int fastScrollHorizontalThumbDrawable = 2130969085;

    public static int fastScrollHorizontalTrackDrawable = 2130969086;

    public static int fastScrollVerticalThumbDrawable = 2130969087;

    public static int fastScrollVerticalTrackDrawable = 2130969088;

    public static int layoutManager = 2130969254;

    public static int recyclerViewStyle = 2130969584;

    public static int reverseLayout = 2130969596;

    public static int spanCount = 2130969679;

    public static int stackFromEnd = 2130969694;

    private attr() {}
  }

  public static final class dimen {
    public static int fastscroll_default_thickness = 2131165364;

    public static int fastscroll_margin = 2131165365;

    public static int fastscroll_minimum_range = 2131165366;

    public static int item_touch_helper_max_drag_scroll_per_frame = 2131165374;

    public static int item_touch_helper_swipe_escape_max_velocity = 2131165375;

    public static int item_touch_helper_swipe_escape_velocity = 2131165376;

    private dimen() {}
  }

  public static final class id {
    public static int item_touch_helper_previous_elevation = 2131362101;

    private id() {}
  }

  public static final class styleable {
    public static int[] RecyclerView;
    static {
      RecyclerView = new int[] {
        0x010100c4, 0x010100eb, 0x010100f1, 0x7f0301fc,
        0x7f0301fd, 0x7f0301fe, 0x7f0301ff, 0x7f030200,
        0x7f0302a6, 0x7f0303fc, 0x7f03044f, 0x7f03045e
      };
    }

    public static int RecyclerView_android_orientation = 0;

    public static int RecyclerView_android_clipToPadding = 1;

    public static int RecyclerView_android_descendantFocusability = 2;

    public static int RecyclerView_fastScrollEnabled = 3;

    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;

    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;

    public static int RecyclerView_layoutManager = 8;

    public static int RecyclerView_reverseLayout = 9;

    public static int RecyclerView_spanCount = 10;

    public static int RecyclerView_stackFromEnd = 11;

    private styleable() {}
  }
}
