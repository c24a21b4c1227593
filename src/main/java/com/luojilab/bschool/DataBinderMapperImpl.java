/*
 * Maps this module's layout resources to their binding classes, in both directions. When a binding
 * is requested, getDataBinder turns the R.layout id into a small local code through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag is the expected string, and builds
 * the matching BindingImpl for that view. getLayoutId goes the other way, from a tag string back
 * to an R.layout id, through InnerLayoutIdLookup. convertBrIdToString turns a numeric
 * binding-variable id into its name. collectDependencies hands back the mappers of two other
 * packages. All lookup state is static, filled in static initializers before first use, and only
 * read afterwards.
 */
package com.luojilab.bschool;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.databinding.ActivityBindPhoneBindingImpl;
import com.luojilab.bschool.databinding.ActivityBrowseOnlyBindingImpl;
import com.luojilab.bschool.databinding.ActivityCacheBindingImpl;
import com.luojilab.bschool.databinding.ActivityCaptureBindingImpl;
import com.luojilab.bschool.databinding.ActivityCollegewebviewLayoutBindingImpl;
import com.luojilab.bschool.databinding.ActivityCommentDialogBindingImpl;
import com.luojilab.bschool.databinding.ActivityDetailLinkBindingImpl;
import com.luojilab.bschool.databinding.ActivityDiscussCourseDialogBindingImpl;
import com.luojilab.bschool.databinding.ActivityLiveBindingImpl;
import com.luojilab.bschool.databinding.ActivityLoginBindingImpl;
import com.luojilab.bschool.databinding.ActivityLoginPasswordBindingImpl;
import com.luojilab.bschool.databinding.ActivityMainBindingImpl;
import com.luojilab.bschool.databinding.ActivityPdfviewBindingImpl;
import com.luojilab.bschool.databinding.ActivityPublisherBindingImpl;
import com.luojilab.bschool.databinding.ActivityRxjavaBindingImpl;
import com.luojilab.bschool.databinding.ActivityShareDialogBindingImpl;
import com.luojilab.bschool.databinding.ActivityUpdateAppLayoutBindingImpl;
import com.luojilab.bschool.databinding.ActivityValidateCodeBindingImpl;
import com.luojilab.bschool.databinding.ActivityVideoDemoBindingImpl;
import com.luojilab.bschool.databinding.ActivityVideoViewingShortBindingImpl;
import com.luojilab.bschool.databinding.BrowseOnlyBannerBindingImpl;
import com.luojilab.bschool.databinding.CustomFullPortBindingImpl;
import com.luojilab.bschool.databinding.FragmentCaptureBindingImpl;
import com.luojilab.bschool.databinding.FragmentContainerBindingImpl;
import com.luojilab.bschool.databinding.FragmentInteractiveChatBindingImpl;
import com.luojilab.bschool.databinding.FragmentOtherBindingImpl;
import com.luojilab.bschool.databinding.ItemBrowseOnlyCalendarBindingImpl;
import com.luojilab.bschool.databinding.ItemBrowseOnlyFeedBindingImpl;
import com.luojilab.bschool.databinding.ItemBrowseOnlyTabBindingImpl;
import com.luojilab.bschool.databinding.ItemThemeSelectionLayoutBindingImpl;
import com.luojilab.bschool.databinding.KnowbookImageSelectedItemBindingImpl;
import com.luojilab.bschool.databinding.KnowbookLayoutCreateNoteParamShareBindingImpl;
import com.luojilab.bschool.databinding.LayoutLiveProductBindingImpl;
import com.luojilab.bschool.databinding.LayoutSearchBarBindingImpl;
import com.luojilab.bschool.databinding.LayoutTitleBarBindingImpl;
import com.luojilab.bschool.databinding.LiveFragmentSpeakerInteractBindingImpl;
import com.luojilab.bschool.databinding.PublicationPdfSelectedItemBindingImpl;
import com.luojilab.bschool.databinding.WebActivityCommonWebviewBindingImpl;
import com.luojilab.bschool.databinding.WebFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three tables must stay in step for every layout: a local code paired with its R.layout id in
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder, and a tag entry in
 * InnerLayoutIdLookup. The tag string in the switch case must be the same string as the
 * InnerLayoutIdLookup key. To add a layout, touch all three places and give it the next unused
 * code. If the case is missing, that layout's lookup falls out of the switch and returns null. If
 * the tag entry is missing, getLayoutId returns 0 for that tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
   * hold. So 0 can only mean "not one of this module's layouts", and the localizedLayoutId > 0
   * test in both getDataBinder overloads depends on no real layout ever being given code 0.
   */
  private static final int LAYOUT_ACTIVITYBINDPHONE = 1;

  private static final int LAYOUT_ACTIVITYBROWSEONLY = 2;

  private static final int LAYOUT_ACTIVITYCACHE = 3;

  private static final int LAYOUT_ACTIVITYCAPTURE = 4;

  private static final int LAYOUT_ACTIVITYCOLLEGEWEBVIEWLAYOUT = 5;

  private static final int LAYOUT_ACTIVITYCOMMENTDIALOG = 6;

  private static final int LAYOUT_ACTIVITYDETAILLINK = 7;

  private static final int LAYOUT_ACTIVITYDISCUSSCOURSEDIALOG = 8;

  private static final int LAYOUT_ACTIVITYLIVE = 9;

  private static final int LAYOUT_ACTIVITYLOGIN = 10;

  private static final int LAYOUT_ACTIVITYLOGINPASSWORD = 11;

  private static final int LAYOUT_ACTIVITYMAIN = 12;

  private static final int LAYOUT_ACTIVITYPDFVIEW = 13;

  private static final int LAYOUT_ACTIVITYPUBLISHER = 14;

  private static final int LAYOUT_ACTIVITYRXJAVA = 15;

  private static final int LAYOUT_ACTIVITYSHAREDIALOG = 16;

  private static final int LAYOUT_ACTIVITYUPDATEAPPLAYOUT = 17;

  private static final int LAYOUT_ACTIVITYVALIDATECODE = 18;

  private static final int LAYOUT_ACTIVITYVIDEODEMO = 19;

  private static final int LAYOUT_ACTIVITYVIDEOVIEWINGSHORT = 20;

  /**
   * From here on the layouts are banners, fragments, list items and reusable bars rather than
   * activities. They still go through the same single-view path with one tag each.
   */
  private static final int LAYOUT_BROWSEONLYBANNER = 21;

  private static final int LAYOUT_CUSTOMFULLPORT = 22;

  private static final int LAYOUT_FRAGMENTCAPTURE = 23;

  private static final int LAYOUT_FRAGMENTCONTAINER = 24;

  private static final int LAYOUT_FRAGMENTINTERACTIVECHAT = 25;

  private static final int LAYOUT_FRAGMENTOTHER = 26;

  private static final int LAYOUT_ITEMBROWSEONLYCALENDAR = 27;

  private static final int LAYOUT_ITEMBROWSEONLYFEED = 28;

  private static final int LAYOUT_ITEMBROWSEONLYTAB = 29;

  private static final int LAYOUT_ITEMTHEMESELECTIONLAYOUT = 30;

  private static final int LAYOUT_KNOWBOOKIMAGESELECTEDITEM = 31;

  private static final int LAYOUT_KNOWBOOKLAYOUTCREATENOTEPARAMSHARE = 32;

  private static final int LAYOUT_LAYOUTLIVEPRODUCT = 33;

  private static final int LAYOUT_LAYOUTSEARCHBAR = 34;

  private static final int LAYOUT_LAYOUTTITLEBAR = 35;

  private static final int LAYOUT_LIVEFRAGMENTSPEAKERINTERACT = 36;

  private static final int LAYOUT_PUBLICATIONPDFSELECTEDITEM = 37;

  private static final int LAYOUT_WEBACTIVITYCOMMONWEBVIEW = 38;

  /**
   * The highest code is 39, which is also the layout count and the capacity passed to both lookup
   * tables. The codes run 1 to 39 with no gaps, so the next new layout takes 40.
   */
  private static final int LAYOUT_WEBFRAGMENT = 39;

  /**
   * Keys are R.layout resource ids; values are the local codes declared above. An initial capacity
   * of 39 holds all 39 puts below without the array having to grow. The values exist only to give
   * the switch in getDataBinder compile-time constant labels. Resource ids are not constant
   * expressions in every build, so they cannot be used as case labels directly.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(39);

  static {
    // The static block runs once when the class is initialised, so the table is full before either
    // getDataBinder overload can read it. Each put pairs a resource id with its code, one-to-one.
    // Putting the same resource id twice would keep only the last code.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_bind_phone, LAYOUT_ACTIVITYBINDPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_browse_only, LAYOUT_ACTIVITYBROWSEONLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_cache, LAYOUT_ACTIVITYCACHE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_capture, LAYOUT_ACTIVITYCAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_collegewebview_layout, LAYOUT_ACTIVITYCOLLEGEWEBVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_comment_dialog, LAYOUT_ACTIVITYCOMMENTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_detail_link, LAYOUT_ACTIVITYDETAILLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_discuss_course_dialog, LAYOUT_ACTIVITYDISCUSSCOURSEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_live, LAYOUT_ACTIVITYLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_login_password, LAYOUT_ACTIVITYLOGINPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_pdfview, LAYOUT_ACTIVITYPDFVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_publisher, LAYOUT_ACTIVITYPUBLISHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_rxjava, LAYOUT_ACTIVITYRXJAVA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_share_dialog, LAYOUT_ACTIVITYSHAREDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_update_app_layout, LAYOUT_ACTIVITYUPDATEAPPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_validate_code, LAYOUT_ACTIVITYVALIDATECODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_video_demo, LAYOUT_ACTIVITYVIDEODEMO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.activity_video_viewing_short, LAYOUT_ACTIVITYVIDEOVIEWINGSHORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.browse_only_banner, LAYOUT_BROWSEONLYBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.custom_full_port, LAYOUT_CUSTOMFULLPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.fragment_capture, LAYOUT_FRAGMENTCAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.fragment_container, LAYOUT_FRAGMENTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.fragment_interactive_chat, LAYOUT_FRAGMENTINTERACTIVECHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.fragment_other, LAYOUT_FRAGMENTOTHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.item_browse_only_calendar, LAYOUT_ITEMBROWSEONLYCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.item_browse_only_feed, LAYOUT_ITEMBROWSEONLYFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.item_browse_only_tab, LAYOUT_ITEMBROWSEONLYTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.item_theme_selection_layout, LAYOUT_ITEMTHEMESELECTIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.knowbook_image_selected_item, LAYOUT_KNOWBOOKIMAGESELECTEDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.knowbook_layout_create_note_param_share, LAYOUT_KNOWBOOKLAYOUTCREATENOTEPARAMSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.layout_live_product, LAYOUT_LAYOUTLIVEPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.layout_search_bar, LAYOUT_LAYOUTSEARCHBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.layout_title_bar, LAYOUT_LAYOUTTITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.live_fragment_speaker_interact, LAYOUT_LIVEFRAGMENTSPEAKERINTERACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.publication_pdf_selected_item, LAYOUT_PUBLICATIONPDFSELECTEDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.web_activity_common_webview, LAYOUT_WEBACTIVITYCOMMONWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.luojilab.bschool.R.layout.web_fragment, LAYOUT_WEBFRAGMENT);
  }

  /**
   * Single-root path. It returns a new binding when the layout id belongs to this module and the
   * root tag matches. It returns null when the layout id is unknown here, and throws when the
   * layout is known but the tag is missing or does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: passing R.layout.activity_cache gives 3 (LAYOUT_ACTIVITYCACHE). Any resource id not
    // put in the static block gives 0, which skips everything and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to be this module's. An unknown layout with
      // an untagged view therefore returns null rather than throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, compared with equals against a fixed String. A tag that
      // is not a String, or that differs in any character including the trailing "_0", ends in
      // IllegalArgumentException. The exception message includes the received tag, which shows
      // what the view actually carried.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBINDPHONE: {
          // Putting the literal first keeps the comparison well defined for any tag object. Tags
          // are compared by content here, not by identity.
          if ("layout/activity_bind_phone_0".equals(tag)) {
            return new ActivityBindPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBROWSEONLY: {
          if ("layout/activity_browse_only_0".equals(tag)) {
            return new ActivityBrowseOnlyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_browse_only is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCACHE: {
          if ("layout/activity_cache_0".equals(tag)) {
            return new ActivityCacheBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cache is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCAPTURE: {
          if ("layout/activity_capture_0".equals(tag)) {
            return new ActivityCaptureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_capture is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLLEGEWEBVIEWLAYOUT: {
          if ("layout/activity_collegewebview_layout_0".equals(tag)) {
            return new ActivityCollegewebviewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_collegewebview_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMMENTDIALOG: {
          if ("layout/activity_comment_dialog_0".equals(tag)) {
            return new ActivityCommentDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_comment_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDETAILLINK: {
          if ("layout/activity_detail_link_0".equals(tag)) {
            return new ActivityDetailLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_detail_link is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDISCUSSCOURSEDIALOG: {
          if ("layout/activity_discuss_course_dialog_0".equals(tag)) {
            return new ActivityDiscussCourseDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_discuss_course_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVE: {
          if ("layout/activity_live_0".equals(tag)) {
            return new ActivityLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINPASSWORD: {
          if ("layout/activity_login_password_0".equals(tag)) {
            return new ActivityLoginPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDFVIEW: {
          if ("layout/activity_pdfview_0".equals(tag)) {
            return new ActivityPdfviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdfview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUBLISHER: {
          if ("layout/activity_publisher_0".equals(tag)) {
            return new ActivityPublisherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_publisher is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRXJAVA: {
          if ("layout/activity_rxjava_0".equals(tag)) {
            return new ActivityRxjavaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rxjava is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAREDIALOG: {
          if ("layout/activity_share_dialog_0".equals(tag)) {
            return new ActivityShareDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPDATEAPPLAYOUT: {
          if ("layout/activity_update_app_layout_0".equals(tag)) {
            return new ActivityUpdateAppLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_update_app_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVALIDATECODE: {
          if ("layout/activity_validate_code_0".equals(tag)) {
            return new ActivityValidateCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_validate_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEODEMO: {
          if ("layout/activity_video_demo_0".equals(tag)) {
            return new ActivityVideoDemoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_demo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOVIEWINGSHORT: {
          if ("layout/activity_video_viewing_short_0".equals(tag)) {
            return new ActivityVideoViewingShortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_viewing_short is invalid. Received: " + tag);
        }
        // Same pattern as the activity cases above. For example, a view of browse_only_banner
        // whose tag is "layout/browse_only_banner_0" gets a new BrowseOnlyBannerBindingImpl built
        // over that view with the given component.
        case  LAYOUT_BROWSEONLYBANNER: {
          if ("layout/browse_only_banner_0".equals(tag)) {
            return new BrowseOnlyBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for browse_only_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMFULLPORT: {
          if ("layout/custom_full_port_0".equals(tag)) {
            return new CustomFullPortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_full_port is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAPTURE: {
          if ("layout/fragment_capture_0".equals(tag)) {
            return new FragmentCaptureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_capture is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTAINER: {
          if ("layout/fragment_container_0".equals(tag)) {
            return new FragmentContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_container is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTERACTIVECHAT: {
          if ("layout/fragment_interactive_chat_0".equals(tag)) {
            return new FragmentInteractiveChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_interactive_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOTHER: {
          if ("layout/fragment_other_0".equals(tag)) {
            return new FragmentOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_other is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBROWSEONLYCALENDAR: {
          if ("layout/item_browse_only_calendar_0".equals(tag)) {
            return new ItemBrowseOnlyCalendarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_browse_only_calendar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBROWSEONLYFEED: {
          if ("layout/item_browse_only_feed_0".equals(tag)) {
            return new ItemBrowseOnlyFeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_browse_only_feed is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBROWSEONLYTAB: {
          if ("layout/item_browse_only_tab_0".equals(tag)) {
            return new ItemBrowseOnlyTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_browse_only_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTHEMESELECTIONLAYOUT: {
          if ("layout/item_theme_selection_layout_0".equals(tag)) {
            return new ItemThemeSelectionLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_theme_selection_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_KNOWBOOKIMAGESELECTEDITEM: {
          if ("layout/knowbook_image_selected_item_0".equals(tag)) {
            return new KnowbookImageSelectedItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for knowbook_image_selected_item is invalid. Received: " + tag);
        }
        case  LAYOUT_KNOWBOOKLAYOUTCREATENOTEPARAMSHARE: {
          if ("layout/knowbook_layout_create_note_param_share_0".equals(tag)) {
            return new KnowbookLayoutCreateNoteParamShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for knowbook_layout_create_note_param_share is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLIVEPRODUCT: {
          if ("layout/layout_live_product_0".equals(tag)) {
            return new LayoutLiveProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_live_product is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEARCHBAR: {
          if ("layout/layout_search_bar_0".equals(tag)) {
            return new LayoutSearchBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_search_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTITLEBAR: {
          if ("layout/layout_title_bar_0".equals(tag)) {
            return new LayoutTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEFRAGMENTSPEAKERINTERACT: {
          if ("layout/live_fragment_speaker_interact_0".equals(tag)) {
            return new LiveFragmentSpeakerInteractBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_fragment_speaker_interact is invalid. Received: " + tag);
        }
        case  LAYOUT_PUBLICATIONPDFSELECTEDITEM: {
          if ("layout/publication_pdf_selected_item_0".equals(tag)) {
            return new PublicationPdfSelectedItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for publication_pdf_selected_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBACTIVITYCOMMONWEBVIEW: {
          if ("layout/web_activity_common_webview_0".equals(tag)) {
            return new WebActivityCommonWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for web_activity_common_webview is invalid. Received: " + tag);
        }
        // Last case, for code 39. INTERNAL_LAYOUT_ID_LOOKUP only ever holds codes 1 to 39, and
        // each has a case that either returns or throws. So no known layout can leave this switch
        // normally.
        case  LAYOUT_WEBFRAGMENT: {
          if ("layout/web_fragment_0".equals(tag)) {
            return new WebFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for web_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when INTERNAL_LAYOUT_ID_LOOKUP returned 0, meaning the layout id is not one of
    // the 39 listed in the static block.
    return null;
  }

  /**
   * Multi-root variant. A null or empty array returns null at once, before any lookup. Otherwise
   * only views[0] is checked for a tag, and a known layout whose first view has no tag throws. The
   * switch below has no cases, so every layout of this module that gets past the tag check returns
   * null here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same 0-for-unknown rule as the single-view overload, so an id not in the static
    // block skips the tag check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder: it turns a root-view tag into the R.layout id of
   * the layout it came from. Both a null tag and an unrecognised tag give 0, the same "not mine"
   * value the layout table uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first call here triggers initialisation of the nested InnerLayoutIdLookup class, so its
    // map is filled on first use rather than when the outer class loads. A missing key yields a
    // null Integer; the ternary below checks for null before unboxing. Example:
    // "layout/web_fragment_0" maps to R.layout.web_fragment.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * There is no range check: SparseArray.get returns null for any id it does not hold. With the
   * four entries below, 2 gives "photo" and 4 or -1 gives null. As with getLayoutId, the first
   * call initialises InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call returns a new list and new instances, one from the androidx baseAdapters package and
   * one from com.luojilab.common, added in that order.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below, so the list does not grow. Each call builds
    // new mapper instances rather than reusing them.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.luojilab.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding-variable names keyed by numeric id, 0 to 3 with no gaps. Id 0 maps to "_all". The
   * capacity of 4 equals the entry count. A new variable name needs its id added here, or
   * convertBrIdToString returns null for it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "pdf");
      sKeys.put(2, "photo");
      sKeys.put(3, "richTextViewMole");
    }
  }

  /**
   * Tag string to R.layout id, read by getLayoutId. With HashMap's default load factor of 0.75, a
   * requested capacity of 39 rounds up to a 64-slot table with a resize threshold of 48, so all 39
   * entries fit without rehashing.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(39);

    static {
      // Each key must equal, character for character, the literal that the matching getDataBinder
      // case compares against. Each value is the same R.layout id used as a key in
      // INTERNAL_LAYOUT_ID_LOOKUP. That is what lets getLayoutId(tag) and then getDataBinder with
      // that id reach the case that accepts the tag.
      sKeys.put("layout/activity_bind_phone_0", com.luojilab.bschool.R.layout.activity_bind_phone);
      sKeys.put("layout/activity_browse_only_0", com.luojilab.bschool.R.layout.activity_browse_only);
      sKeys.put("layout/activity_cache_0", com.luojilab.bschool.R.layout.activity_cache);
      sKeys.put("layout/activity_capture_0", com.luojilab.bschool.R.layout.activity_capture);
      sKeys.put("layout/activity_collegewebview_layout_0", com.luojilab.bschool.R.layout.activity_collegewebview_layout);
      sKeys.put("layout/activity_comment_dialog_0", com.luojilab.bschool.R.layout.activity_comment_dialog);
      sKeys.put("layout/activity_detail_link_0", com.luojilab.bschool.R.layout.activity_detail_link);
      sKeys.put("layout/activity_discuss_course_dialog_0", com.luojilab.bschool.R.layout.activity_discuss_course_dialog);
      sKeys.put("layout/activity_live_0", com.luojilab.bschool.R.layout.activity_live);
      sKeys.put("layout/activity_login_0", com.luojilab.bschool.R.layout.activity_login);
      sKeys.put("layout/activity_login_password_0", com.luojilab.bschool.R.layout.activity_login_password);
      sKeys.put("layout/activity_main_0", com.luojilab.bschool.R.layout.activity_main);
      sKeys.put("layout/activity_pdfview_0", com.luojilab.bschool.R.layout.activity_pdfview);
      sKeys.put("layout/activity_publisher_0", com.luojilab.bschool.R.layout.activity_publisher);
      sKeys.put("layout/activity_rxjava_0", com.luojilab.bschool.R.layout.activity_rxjava);
      sKeys.put("layout/activity_share_dialog_0", com.luojilab.bschool.R.layout.activity_share_dialog);
      sKeys.put("layout/activity_update_app_layout_0", com.luojilab.bschool.R.layout.activity_update_app_layout);
      sKeys.put("layout/activity_validate_code_0", com.luojilab.bschool.R.layout.activity_validate_code);
      sKeys.put("layout/activity_video_demo_0", com.luojilab.bschool.R.layout.activity_video_demo);
      sKeys.put("layout/activity_video_viewing_short_0", com.luojilab.bschool.R.layout.activity_video_viewing_short);
      sKeys.put("layout/browse_only_banner_0", com.luojilab.bschool.R.layout.browse_only_banner);
      sKeys.put("layout/custom_full_port_0", com.luojilab.bschool.R.layout.custom_full_port);
      sKeys.put("layout/fragment_capture_0", com.luojilab.bschool.R.layout.fragment_capture);
      sKeys.put("layout/fragment_container_0", com.luojilab.bschool.R.layout.fragment_container);
      sKeys.put("layout/fragment_interactive_chat_0", com.luojilab.bschool.R.layout.fragment_interactive_chat);
      sKeys.put("layout/fragment_other_0", com.luojilab.bschool.R.layout.fragment_other);
      sKeys.put("layout/item_browse_only_calendar_0", com.luojilab.bschool.R.layout.item_browse_only_calendar);
      sKeys.put("layout/item_browse_only_feed_0", com.luojilab.bschool.R.layout.item_browse_only_feed);
      sKeys.put("layout/item_browse_only_tab_0", com.luojilab.bschool.R.layout.item_browse_only_tab);
      sKeys.put("layout/item_theme_selection_layout_0", com.luojilab.bschool.R.layout.item_theme_selection_layout);
      sKeys.put("layout/knowbook_image_selected_item_0", com.luojilab.bschool.R.layout.knowbook_image_selected_item);
      sKeys.put("layout/knowbook_layout_create_note_param_share_0", com.luojilab.bschool.R.layout.knowbook_layout_create_note_param_share);
      sKeys.put("layout/layout_live_product_0", com.luojilab.bschool.R.layout.layout_live_product);
      sKeys.put("layout/layout_search_bar_0", com.luojilab.bschool.R.layout.layout_search_bar);
      sKeys.put("layout/layout_title_bar_0", com.luojilab.bschool.R.layout.layout_title_bar);
      sKeys.put("layout/live_fragment_speaker_interact_0", com.luojilab.bschool.R.layout.live_fragment_speaker_interact);
      sKeys.put("layout/publication_pdf_selected_item_0", com.luojilab.bschool.R.layout.publication_pdf_selected_item);
      sKeys.put("layout/web_activity_common_webview_0", com.luojilab.bschool.R.layout.web_activity_common_webview);
      // Last of the 39 entries. The number of keys here matches the number of puts in
      // INTERNAL_LAYOUT_ID_LOOKUP and the number of single-view switch cases.
      sKeys.put("layout/web_fragment_0", com.luojilab.bschool.R.layout.web_fragment);
    }
  }
}
