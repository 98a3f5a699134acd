package app.attrs;

public abstract class AttrIds {
   public static final int[] extraAttrs;
   public static final int[] layoutParamsAttrs;


   static {
      // The 0x7f03... ids are the original build's; Debian's aapt numbers this build's attrs from
      // 0x7f01..., so they match no attribute here and are kept as they are.
      // LayoutParams reads these by position, so reordering the entries changes which attribute
      // each index means.
      int[] ids = new int[]{2130903680, 2130904109};
      extraAttrs = ids;
      ids = new int[]{16842931, 2130903692, 2130903693, 2130903694, 2130903743, 2130903753, 2130903754};
      layoutParamsAttrs = ids;
   }
}
