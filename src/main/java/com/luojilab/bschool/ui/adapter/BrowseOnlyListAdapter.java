/*
 * Shows one scrolling list that mixes a banner row, calendar activity cards, a tab row and feed
 * posts. Two backing lists exist, one per tab, and isRecommend picks which one the RecyclerView
 * sees. Callers fill them through refreshBanner, refreshCalendar and the two feed refresh methods.
 * Each row's view type comes from which field of its item is non-null. The tab row flips
 * isRecommend and redraws, so both lists share the same holders and the single click listener.
 * Feed images are scaled to fit a box computed once in the constructor.
 */
package com.luojilab.bschool.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.volc.vod.scenekit.ui.video.steep.SpeedUtils;
import com.luojilab.bschool.R;
import com.luojilab.bschool.bean.BrowseOnlyAdapterItem;
import com.luojilab.bschool.bean.BrowseOnlyBannerItem;
import com.luojilab.bschool.bean.BrowseOnlyCalendarActItemBean;
import com.luojilab.bschool.bean.BrowseOnlyFeedBean;
import com.luojilab.bschool.bean.VideoBean;
import com.luojilab.bschool.databinding.BrowseOnlyBannerBinding;
import com.luojilab.bschool.databinding.ItemBrowseOnlyBannerBinding;
import com.luojilab.bschool.databinding.ItemBrowseOnlyCalendarBinding;
import com.luojilab.bschool.databinding.ItemBrowseOnlyFeedBinding;
import com.luojilab.bschool.databinding.ItemBrowseOnlyTabBinding;
import com.luojilab.common.utils.ScreenUtils;
import com.luojilab.common.utils.glide.GlideUtils;
import com.luojilab.utils.time.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class BrowseOnlyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; TYPE_FEED has no case of its own in onCreateViewHolder and is handled by
     * the default branch.
     */
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_CALENDAR = 2;
    private static final int TYPE_FEED = 3;
    private static final int TYPE_TAB = 4;

    /**
     * Banner and calendar items are added to both lists, while each feed refresh fills only one of
     * them, so the two tabs share the header rows but not the feed rows.
     */
    private final List<BrowseOnlyAdapterItem> dataAllList = new ArrayList<>();
    private final List<BrowseOnlyAdapterItem> dataRecommendList = new ArrayList<>();
    /**
     * Starts true so the recommended list is shown first; only the tab row's click handlers change
     * it afterwards.
     */
    private boolean isRecommend = true;
    private View.OnClickListener clickListener;
    /**
     * Box that single large images and covers are scaled to fit, filled once by the constructor
     * and read by the feed holder's image callbacks and the multi-picture row height.
     */
    private int bigIvMaxWidth = 0;
    private int bigIvMaxHeight = 0;

    public BrowseOnlyListAdapter(Context context) {
        // Width is the screen width minus 104dp and height is a fixed 333dp; for example, with a
        // 1080px screen and a dp2px factor of 3 this gives 1080 - 312 = 768 by 999 pixels.
        bigIvMaxWidth = ScreenUtils.getScreenWidth() - SpeedUtils.dp2px(context, 104.0F);
        bigIvMaxHeight = SpeedUtils.dp2px(context, 333.0F);
    }

    /**
     * Binding attaches this listener only when it is non-null, so it must be set before rows are
     * bound for them to react to clicks.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Prepends to both lists so the banner is row 0 whichever tab is shown, and redraws in either
     * case; insertCalendar relies on a banner only ever sitting at index 0.
     */
    public void refreshBanner(BrowseOnlyAdapterItem item) {
        dataRecommendList.add(0, item);
        dataAllList.add(0, item);
        notifyDataSetChanged();
    }

    /**
     * Modifies the caller's list by putting a tab placeholder at its head, then appends all of it
     * after any banner and calendar rows. The view is redrawn only when the recommended tab is
     * visible, because otherwise the changed list is not on screen.
     */
    public void refreshRecommendFeed(List<BrowseOnlyAdapterItem> list) {
        // an item with no banner, calendar or feed is rendered as the tab row
        list.add(0, new BrowseOnlyAdapterItem(null, null, null));
        dataRecommendList.addAll(list);
        if (isRecommend) {
            notifyDataSetChanged();
        }
    }

    /**
     * Mirror of refreshRecommendFeed for the all-content list, redrawing only when that tab is the
     * one on screen.
     */
    public void refreshAllFeed(List<BrowseOnlyAdapterItem> list) {
        list.add(0, new BrowseOnlyAdapterItem(null, null, null));
        dataAllList.addAll(list);
        if (!isRecommend) {
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts calendar items before the tab and feed rows. When a banner is first, they go after
     * it at index 1. Both lists are updated and the view is redrawn.
     */
    public void refreshCalendar(List<BrowseOnlyAdapterItem> list) {
        // The same item objects are inserted into both lists, so a calendar item is shared between
        // the two tabs.
        insertCalendar(dataRecommendList, list);
        insertCalendar(dataAllList, list);
        notifyDataSetChanged();
    }

    /**
     * Worked cases: data [banner, tab, feed] with list [c1, c2] becomes [banner, c1, c2, tab,
     * feed]; data [tab, feed] becomes [c1, c2, tab, feed]; empty data simply becomes [c1, c2], and
     * a banner added later still lands at index 0 ahead of them.
     */
    private static void insertCalendar(List<BrowseOnlyAdapterItem> data, List<BrowseOnlyAdapterItem> list) {
        if (data.isEmpty()) {
            data.addAll(list);
        } else {
            if (data.get(0).getBannerList() == null) {
                data.addAll(0, list);
            } else {
                data.addAll(1, list);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the binding for the requested type into the parent without attaching it, as
        // RecyclerView requires; any type other than banner, calendar or tab gets a feed holder.
        switch (viewType) {
            case TYPE_BANNER:
                return new BannerViewHolder(BrowseOnlyBannerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            case TYPE_CALENDAR:
                return new CalendarViewHolder(ItemBrowseOnlyCalendarBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            case TYPE_TAB:
                return new TabViewHolder(ItemBrowseOnlyTabBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            default:
                return new FeedViewHolder(ItemBrowseOnlyFeedBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the same list that getItemViewType and getItemCount use,
        // so each cast matches the holder that onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            case TYPE_BANNER:
                if (isRecommend) {
                    ((BannerViewHolder) holder).bind(position, dataRecommendList.get(position).getBannerList());
                } else {
                    ((BannerViewHolder) holder).bind(position, dataAllList.get(position).getBannerList());
                }
                break;
            case TYPE_CALENDAR:
                if (isRecommend) {
                    ((CalendarViewHolder) holder).bind(position, dataRecommendList.get(position).getCalendar());
                } else {
                    ((CalendarViewHolder) holder).bind(position, dataAllList.get(position).getCalendar());
                }
                break;
            case TYPE_FEED:
                if (isRecommend) {
                    ((FeedViewHolder) holder).bind(position, dataRecommendList.get(position).getFeed());
                } else {
                    ((FeedViewHolder) holder).bind(position, dataAllList.get(position).getFeed());
                }
                break;
            // The tab row receives the whole item rather than one field, since its item has no
            // banner, calendar or feed.
            case TYPE_TAB:
                if (isRecommend) {
                    ((TabViewHolder) holder).bind(position, dataRecommendList.get(position));
                } else {
                    ((TabViewHolder) holder).bind(position, dataAllList.get(position));
                }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Fields are checked in the order banner, calendar, feed, so the first non-null one wins;
        // an item carrying both a banner list and a feed is shown as a banner, and one with all
        // three null becomes the tab row.
        List<BrowseOnlyAdapterItem> dataList = isRecommend ? dataRecommendList : dataAllList;
        BrowseOnlyAdapterItem data = dataList.get(position);
        if (data.getBannerList() != null) {
            return TYPE_BANNER;
        } else if (data.getCalendar() != null) {
            return TYPE_CALENDAR;
        } else if (data.getFeed() != null) {
            return TYPE_FEED;
        } else {
            return TYPE_TAB;
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list selected by isRecommend, so any change to that flag must be
        // followed by notifyDataSetChanged before the list is laid out again.
        if (isRecommend) {
            return dataRecommendList.size();
        } else {
            return dataAllList.size();
        }
    }

    /**
     * Empties both lists without notifying the RecyclerView, so the caller has to trigger a
     * refresh afterwards.
     */
    public void clear() {
        dataAllList.clear();
        dataRecommendList.clear();
    }

    /**
     * Holder for the banner row, which lays out one entry per banner item in a single row.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private BrowseOnlyBannerBinding itemBinding;

        public BannerViewHolder(@NonNull BrowseOnlyBannerBinding viewBinding) {
            super(viewBinding.getRoot());
            itemBinding = viewBinding;

        }

        /**
         * Entries are inflated and added at bind time rather than kept as fixed views, so the row
         * shows as many entries as the item has; a null list leaves the row as it was.
         */
        public void bind(int position, ArrayList<BrowseOnlyBannerItem> bannerItems) {
            if (clickListener != null) {
                itemBinding.getRoot().setOnClickListener(clickListener);
            }
            if (bannerItems != null) {
                // A recycled holder still holds the previous bind's entries, so they are removed
                // first to avoid duplicates.
                itemBinding.rowTag.removeAllViews();
                for (BrowseOnlyBannerItem item : bannerItems) {
                    // Inflated without a parent, so its layout params are supplied explicitly when
                    // it is added to the row below.
                    ItemBrowseOnlyBannerBinding bannerBinding = ItemBrowseOnlyBannerBinding.inflate(LayoutInflater.from(itemBinding.rowTag.getContext()));
                    GlideUtils.getInstance().loadNormal(bannerBinding.getRoot().getContext(), bannerBinding.ivCover, item.getCover());
                    bannerBinding.tvName.setText(item.getName());
                    TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    // Every entry gets the same weight, so the row's width is split evenly among
                    // however many banners there are.
                    params.weight = 1;
                    itemBinding.rowTag.addView(bannerBinding.getRoot(), params);
                }
            }

        }
    }

    /**
     * Holder for one calendar activity card.
     */
    public class CalendarViewHolder extends RecyclerView.ViewHolder {
        private ItemBrowseOnlyCalendarBinding itemBinding;

        public CalendarViewHolder(@NonNull ItemBrowseOnlyCalendarBinding viewBinding) {
            super(viewBinding.getRoot());
            itemBinding = viewBinding;
        }

        public void bind(int position, BrowseOnlyCalendarActItemBean calendarItem) {
            // The item carries a drawable resource id directly, and the placeholder view is shown
            // only when that id equals one of the two listed drawables; every other background
            // hides it.
            itemBinding.rootView.setBackgroundResource(calendarItem.getBgType());
            if (calendarItem.getBgType() == R.drawable.shape_password_login_input || calendarItem.getBgType() == R.drawable.shape_white_bottom_12dp) {
                itemBinding.viewPlaceholder.setVisibility(View.VISIBLE);
            } else {
                itemBinding.viewPlaceholder.setVisibility(View.GONE);
            }
            if (clickListener != null) {
                itemBinding.rootView.setOnClickListener(clickListener);
            }
            // With date "D" and week "W" the text becomes "D·W"; if either is missing only the
            // date is set.
            if (calendarItem.getDate() != null && calendarItem.getWeek() != null) {
                itemBinding.tvDate.setText(calendarItem.getDate());
                itemBinding.tvDate.append("·");
                itemBinding.tvDate.append(calendarItem.getWeek());
            } else {
                itemBinding.tvDate.setText(calendarItem.getDate());
            }
            // The date view is hidden whenever the date is null, even if a week value exists.
            itemBinding.tvDate.setVisibility(calendarItem.getDate() != null ? View.VISIBLE : View.GONE);
            itemBinding.tvTag.setText(calendarItem.getType());
            itemBinding.tvTitle.setText(calendarItem.getTitle());
            itemBinding.tvButton.setText(calendarItem.getButton());
            // Background image is loaded with a 12 corner radius through GlideUtils.
            GlideUtils.getInstance().loadRoundedCornerImage(itemBinding.ivBg.getContext(), itemBinding.ivBg, calendarItem.getBg_img(), 12);
        }
    }

    /**
     * Holder for one feed post; the large-image, video and live sections load bitmaps
     * asynchronously and size their containers when the bitmap arrives.
     */
    public class FeedViewHolder extends RecyclerView.ViewHolder {
        private ItemBrowseOnlyFeedBinding itemBinding;
        /**
         * Records the feed of the latest bind so that bitmap callbacks started by an earlier bind
         * on this reused holder can detect they are out of date and skip applying their result.
         */
        private BrowseOnlyFeedBean boundFeed;

        public FeedViewHolder(@NonNull ItemBrowseOnlyFeedBinding viewBinding) {
            super(viewBinding.getRoot());
            itemBinding = viewBinding;

        }

        /**
         * Every section is set on each bind because the holder is reused for other posts. Order
         * matters: the image and video blocks set visibilities that the associated-source block
         * reads afterwards.
         */
        public void bind(int position, BrowseOnlyFeedBean feed) {
            boundFeed = feed;
            // The recommendation badge appears only while the recommended tab is showing.
            itemBinding.ivRecommendTag.setVisibility(isRecommend ? View.VISIBLE : View.GONE);
            if (clickListener != null) {
                itemBinding.getRoot().setOnClickListener(clickListener);
            }

            // A types value of null or 0 hides the tip; 1 shows the question label and 2 the
            // answer label.
            if (feed.getTypes() == null || feed.getTypes() == 0) {
                itemBinding.tvTip.setVisibility(View.GONE);
            } else {
                itemBinding.tvTip.setVisibility(View.VISIBLE);
                if (feed.getTypes() == 1) {
                    itemBinding.tvTip.setText(itemBinding.getRoot().getContext().getString(R.string.question_text));
                } else if (feed.getTypes() == 2) {
                    itemBinding.tvTip.setText(itemBinding.getRoot().getContext().getString(R.string.answer_text));
                }
            }
            if (feed.getOwner() != null) {
                if (feed.getOwner().getAvatar() != null) {
                    GlideUtils.getInstance().loadNormal(itemBinding.getRoot().getContext(), itemBinding.ivAvatar, feed.getOwner().getAvatar());
                }
                if (feed.getOwner().getNick_name() != null) {
                    itemBinding.tvNickname.setText(feed.getOwner().getNick_name());
                }
            }
            // The play button is hidden here and shown again only by the video block below.
            itemBinding.btnPlay.setVisibility(View.GONE);
            // The owner tag is shown only when the owner, its tags, the tag id and the tag name
            // are all present; ids 2, 3 and 4 each choose a background and text colour.
            if (feed.getOwner() != null && feed.getOwner().getTags() != null && feed.getOwner().getTags().getId() != null
                    && feed.getOwner().getTags().getName() != null) {
                itemBinding.tvOwnerTag.setVisibility(View.VISIBLE);
                if (feed.getOwner().getTags().getId() == 2) {
                    itemBinding.tvOwnerTag.setBackgroundResource(R.drawable.shape_701c1f_3dp);
                    itemBinding.tvOwnerTag.setTextColor(Color.parseColor("#fff6f0"));
                } else if (feed.getOwner().getTags().getId() == 3) {
                    itemBinding.tvOwnerTag.setBackgroundResource(R.drawable.shape_dfe5f5_3dp);
                    itemBinding.tvOwnerTag.setTextColor(Color.parseColor("#2C347B"));
                } else if (feed.getOwner().getTags().getId() == 4) {
                    itemBinding.tvOwnerTag.setBackgroundResource(R.drawable.shape_faeade_3dp);
                    itemBinding.tvOwnerTag.setTextColor(Color.parseColor("#731F21"));
                }
                itemBinding.tvOwnerTag.setText(feed.getOwner().getTags().getName());
            } else {
                itemBinding.tvOwnerTag.setVisibility(View.GONE);
            }
            // Builds the description as intro, a " · " separator, then the formatted creation
            // time; with intro "I" the result is "I · " followed by the time, and with no intro
            // the separator is left out.
            StringBuffer stringBuilder = new StringBuffer();
            if (feed.getOwner() != null && feed.getOwner().getIntro() != null) {
                stringBuilder.append(feed.getOwner().getIntro());
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" · ");
            }
            // Any exception from the time formatting is wrapped in a RuntimeException and thrown
            // out of bind.
            try {
                if (feed.getCreated() != null) {
                    stringBuilder.append(DateUtil.getSimpleNowTime(feed.getCreated().toString()));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            itemBinding.tvDesc.setText(stringBuilder);
            // The title view is hidden for a null or empty title rather than left showing an empty
            // line.
            if (feed.getTitle() != null && !feed.getTitle().isEmpty()) {
                itemBinding.tvTitle.setVisibility(View.VISIBLE);
                itemBinding.tvTitle.setText(feed.getTitle());
            } else {
                itemBinding.tvTitle.setVisibility(View.GONE);
            }
            // For question posts (types 1) the content is prefixed with the question_desc string,
            // and the contents are appended only if present.
            if (feed.getTypes() != null && feed.getTypes() == 1) {
                itemBinding.tvContent.setText(itemBinding.getRoot().getContext().getString(R.string.question_desc));
                if (feed.getContents() != null) {
                    itemBinding.tvContent.append(feed.getContents());
                }
            } else {
                itemBinding.tvContent.setText(feed.getContents());
            }
            if (clickListener != null) {
                itemBinding.tvContent.setOnClickListener(clickListener);
            }

            // Image layout by count: one image uses the large container; two fill the first two
            // thumbnails; three fill all three; more than three show three plus a "+N" label, so
            // five images show "+2". No images hides both containers.
            if (feed.getImages() != null && !feed.getImages().isEmpty()) {
                if (feed.getImages().size() == 1) {
                    itemBinding.rowMultiplePic.setVisibility(View.GONE);
                    itemBinding.layoutBigThumb.setVisibility(View.VISIBLE);
                    // The bitmap is loaded into a custom target so the container can be resized to
                    // the image's aspect ratio before the image is shown.
                    GlideUtils.getInstance().loadNormal(itemBinding.getRoot().getContext(), feed.getImages().get(0), new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            // The holder may have been rebound to another post while loading; then
                            // this bitmap belongs to an old feed and is dropped.
                            if (boundFeed != feed) {
                                return;
                            }
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemBinding
                                    .layoutBigThumb.getLayoutParams();
                            // Fits the bitmap inside the max box. With a 768x999 box, a 1200x800
                            // bitmap is wider than the box, so width is 768 and height
                            // 768*800/1200 = 512; a 600x1200 bitmap is narrower, so height is 999
                            // and width 999*600/1200 = 499 after integer truncation.
                            if ((float) bitmap.getWidth() / bitmap.getHeight() > (float) bigIvMaxWidth / bigIvMaxHeight) {
                                layoutParams.width = bigIvMaxWidth;
                                layoutParams.height = (bigIvMaxWidth * bitmap.getHeight()) / bitmap.getWidth();
                            } else {
                                layoutParams.height = bigIvMaxHeight;
                                layoutParams.width = (bigIvMaxHeight * bitmap.getWidth()) / bitmap.getHeight();
                            }
                            itemBinding.layoutBigThumb.setLayoutParams(layoutParams);
                            itemBinding.ivBigThumb.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable drawable) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                        }
                    });
                } else {
                    itemBinding.rowMultiplePic.setVisibility(View.VISIBLE);
                    itemBinding.layoutBigThumb.setVisibility(View.GONE);
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) itemBinding.rowMultiplePic
                            .getLayoutParams();
                    // Row height is one third of the max width after removing 10dp; with a 768px
                    // width and a factor of 3, (768 - 30) / 3 = 246 pixels.
                    linearLayoutParams.height = (bigIvMaxWidth - SpeedUtils.dp2px(itemBinding.getRoot().getContext(), 10.0F)) / 3;
                    itemBinding.rowMultiplePic.setLayoutParams(linearLayoutParams);
                    if (feed.getImages().size() == 2) {
                        GlideUtils.getInstance().loadRoundedCornerImage(itemBinding.getRoot().getContext(), itemBinding.ivThumb1,
                                feed.getImages().get(0), 6);
                        GlideUtils.getInstance().loadRoundedCornerImage(itemBinding.getRoot().getContext(), itemBinding.ivThumb2,
                                feed.getImages().get(1), 6);
                        itemBinding.ivThumb1.setVisibility(View.VISIBLE);
                        itemBinding.ivThumb2.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE, so the third slot keeps taking layout space
                        // while showing nothing.
                        itemBinding.layoutThumb3.setVisibility(View.INVISIBLE);
                    } else if (feed.getImages().size() == 3) {
                        GlideUtils.getInstance().loadRoundedCornerImage(itemBinding.getRoot().getContext(), itemBinding.ivThumb1,
                                feed.getImages().get(0), 6);
                        GlideUtils.getInstance().loadRoundedCornerImage(itemBinding.getRoot().getContext(), itemBinding.ivThumb2,
                                feed.getImages().get(1), 6);
                        GlideUtils.getInstance().loadRoundedCornerImage(itemBinding.getRoot().getContext(), itemBinding.ivThumb3,
                                feed.getImages().get(2), 6);
                        itemBinding.ivThumb1.setVisibility(View.VISIBLE);
                        itemBinding.ivThumb2.setVisibility(View.VISIBLE);
                        itemBinding.layoutThumb3.setVisibility(View.VISIBLE);
                        // The "+N" label is hidden when there are exactly three images.
                        itemBinding.tvPicCount.setVisibility(View.INVISIBLE);
                    } else {
                        GlideUtils.getInstance().loadRoundedCornerImage(itemBinding.getRoot().getContext(), itemBinding.ivThumb1,
                                feed.getImages().get(0), 6);
                        GlideUtils.getInstance().loadRoundedCornerImage(itemBinding.getRoot().getContext(), itemBinding.ivThumb2,
                                feed.getImages().get(1), 6);
                        GlideUtils.getInstance().loadRoundedCornerImage(itemBinding.getRoot().getContext(), itemBinding.ivThumb3,
                                feed.getImages().get(2), 6);
                        itemBinding.ivThumb1.setVisibility(View.VISIBLE);
                        itemBinding.ivThumb2.setVisibility(View.VISIBLE);
                        itemBinding.layoutThumb3.setVisibility(View.VISIBLE);
                        itemBinding.tvPicCount.setVisibility(View.VISIBLE);
                        itemBinding.tvPicCount.setText("+");
                        // Only the first three images are displayed; the label counts the rest, so
                        // four images show "+1".
                        itemBinding.tvPicCount.append(String.valueOf(feed.getImages().size() - 3));
                    }
                }
            } else {
                itemBinding.rowMultiplePic.setVisibility(View.GONE);
                itemBinding.layoutBigThumb.setVisibility(View.GONE);
            }
            // A first video shows the large container and play button even when the image block
            // hid it, and loads the video cover into the same large image view with the same fit
            // rule.
            if (feed.getVideos() != null && !feed.getVideos().isEmpty() && feed.getVideos().get(0) != null) {
                itemBinding.layoutBigThumb.setVisibility(View.VISIBLE);
                itemBinding.btnPlay.setVisibility(View.VISIBLE);
                VideoBean videoBean = feed.getVideos().get(0);
                GlideUtils.getInstance().loadNormal(itemBinding.getRoot().getContext(), videoBean.getVideo_cover(), new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // Same stale check as for the single image: a result for a previously
                        // bound feed is ignored.
                        if (boundFeed != feed) {
                            return;
                        }
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemBinding
                                .layoutBigThumb.getLayoutParams();
                        if ((float) bitmap.getWidth() / bitmap.getHeight() > (float) bigIvMaxWidth / bigIvMaxHeight) {
                            layoutParams.width = bigIvMaxWidth;
                            layoutParams.height = (bigIvMaxWidth * bitmap.getHeight()) / bitmap.getWidth();
                        } else {
                            layoutParams.height = bigIvMaxHeight;
                            layoutParams.width = (bigIvMaxHeight * bitmap.getWidth()) / bitmap.getHeight();
                        }
                        itemBinding.layoutBigThumb.setLayoutParams(layoutParams);
                        itemBinding.ivBigThumb.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable drawable) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                });
            }
            // Both source sections are hidden first, and at most one is shown again below.
            itemBinding.layoutLive.setVisibility(View.GONE);
            itemBinding.layoutProduct.setVisibility(View.GONE);
            // Reads visibilities set earlier in this bind, so an associated source is shown only
            // for posts with no image or video container visible; this block must stay after those
            // blocks.
            if (itemBinding.rowMultiplePic.getVisibility() == View.GONE && itemBinding.layoutBigThumb.getVisibility() == View.GONE) {
                if (feed.getAssociated_source() != null) {
                    // A non-empty square image selects the product card; otherwise a non-empty
                    // background image selects the live card, and with neither the source stays
                    // hidden.
                    if (feed.getAssociated_source().getSquare_img() != null && !feed.getAssociated_source().getSquare_img().isEmpty()) {
                        itemBinding.layoutProduct.setVisibility(View.VISIBLE);
                        GlideUtils.getInstance().loadRoundedCornerImage(itemBinding.getRoot().getContext(), itemBinding.ivProductThumb,
                                feed.getAssociated_source().getSquare_img(), 0);
                        itemBinding.tvProductTitle.setText(feed.getAssociated_source().getTitle());
                        itemBinding.tvProductDesc.setText(feed.getAssociated_source().getSub_title());
                    } else if (feed.getAssociated_source().getBackground_img() != null && !feed.getAssociated_source().getBackground_img().isEmpty()) {
                        itemBinding.layoutLive.setVisibility(View.VISIBLE);
                        itemBinding.tvSourceSubtitle.setText(feed.getAssociated_source().getSub_title());
                        itemBinding.tvSourceTitle.setText(feed.getAssociated_source().getTitle());
                        GlideUtils.getInstance().loadNormal(itemBinding.getRoot().getContext(),
                                feed.getAssociated_source().getBackground_img(), new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                        // Ignores a bitmap that arrives after the holder has been
                                        // rebound to another feed.
                                        if (boundFeed != feed) {
                                            return;
                                        }
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemBinding
                                                .layoutLive.getLayoutParams();
                                        // Same aspect-ratio fit as the large image, but applied to
                                        // the live container and its cover view.
                                        if ((float) bitmap.getWidth() / bitmap.getHeight() > (float) bigIvMaxWidth / bigIvMaxHeight) {
                                            layoutParams.width = bigIvMaxWidth;
                                            layoutParams.height = (bigIvMaxWidth * bitmap.getHeight()) / bitmap.getWidth();
                                        } else {
                                            layoutParams.height = bigIvMaxHeight;
                                            layoutParams.width = (bigIvMaxHeight * bitmap.getWidth()) / bitmap.getHeight();
                                        }
                                        itemBinding.layoutLive.setLayoutParams(layoutParams);
                                        itemBinding.ivLiveCover.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable drawable) {

                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                    }
                                });
                    }
                }
            }
            // A positive count is shown as a number; null or zero shows the praise label instead.
            if (feed.getPraise_count() != null && feed.getPraise_count() > 0) {
                itemBinding.btnLike.setText(String.valueOf(feed.getPraise_count()));
            } else {
                itemBinding.btnLike.setText(itemBinding.getRoot().getContext().getString(R.string.praise_text));
            }
            // Same rule for comments: a positive count as a number, otherwise the comment label.
            if (feed.getComments_count() != null && feed.getComments_count() > 0) {
                itemBinding.btnComment.setText(String.valueOf(feed.getComments_count()));
            } else {
                itemBinding.btnComment.setText(itemBinding.getRoot().getContext().getString(R.string.comment_text));
            }
        }
    }

    /**
     * Holder for the tab row; the first tab selects the recommended list and the second the
     * all-content list.
     */
    public class TabViewHolder extends RecyclerView.ViewHolder {
        private ItemBrowseOnlyTabBinding itemBinding;

        public TabViewHolder(@NonNull ItemBrowseOnlyTabBinding viewBinding) {
            super(viewBinding.getRoot());
            itemBinding = viewBinding;

        }

        public void bind(int position, BrowseOnlyAdapterItem data) {
            // The selected tab gets the highlight colour and a visible underline; the other tab's
            // line is INVISIBLE, so both keep their space.
            itemBinding.tvTab1.setTextColor(isRecommend ? Color.parseColor("#731F21") : Color.parseColor("#5E636D"));
            itemBinding.tvTab2.setTextColor(isRecommend ? Color.parseColor("#5E636D") : Color.parseColor("#731F21"));
            itemBinding.viewLine1.setVisibility(isRecommend ? View.VISIBLE : View.INVISIBLE);
            itemBinding.viewLine2.setVisibility(isRecommend ? View.INVISIBLE : View.VISIBLE);
            // A full notifyDataSetChanged is used because switching the source list can change the
            // item count and the type at every position.
            itemBinding.tvTab1.setOnClickListener(v -> {
                isRecommend = true;
                notifyDataSetChanged();
            });
            itemBinding.tvTab2.setOnClickListener(v -> {
                isRecommend = false;
                notifyDataSetChanged();
            });
        }
    }
}
