/*
 * Feeds a RecyclerView with a notice board: an optional post-composer header sits above notice
 * rows held as maps, and the rows can be searched by notice text. The constructor reads the user's
 * role, id and photo from the "Mydata" preferences. The role decides whether row 0 shows the
 * composer or an empty view. getItemViewType and onBindViewHolder both treat row 0 as the header
 * only while the displayed list is the whole list, so any search hides the composer. The static
 * holders and the hint helper reach resources, theme strings and startActivity through the shared
 * static context.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityAddUser;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.Notice;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityNoticeBoard;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityNoticeSentTo;
import com.gardanex.ingenium.atomicstudycenter.Helper.CustomTypefaceSpan;
import com.gardanex.ingenium.atomicstudycenter.Helper.EditTextCustomClass;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.Service.AnalyticsApplication;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterNoticeBoard extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    LayoutInflater inflater;
    /**
     * Every notice as handed in; its row 0 is the header slot, whose data is never drawn as a
     * notice.
     */
    ArrayList<Map> arrayListNotice;
    /**
     * Rows on screen. It starts as the same list object as arrayListNotice and is replaced by each
     * filter result.
     */
    ArrayList<Map> arrayListNoticeFiltered;
    String client_user_id;
    String role_role_id;
    String profile_image_string;
    String fromWhere;
    /**
     * Static so the static holder classes and setEditTextHintAspects can reach it. Each new
     * adapter overwrites it, and the holders cast it to BaseActivity, so the adapter must be built
     * from such an activity.
     */
    static Context context;

    /**
     * Each preference lookup falls back to its own key name when the key is missing. A user with
     * no stored role therefore matches neither "1.0" nor "2.0" and is shown the composer.
     */
    public AdapterNoticeBoard(Context context, List<Notice> data, String fromWhere, ArrayList<Map> arrayListNotice) {
        this.inflater = LayoutInflater.from(context);
        this.arrayListNotice = arrayListNotice;
        this.arrayListNoticeFiltered = arrayListNotice;
        this.fromWhere = fromWhere;
        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        profile_image_string = sharedPreferences.getString("profile_image", "profile_image");
    }

    /**
     * Type 0 is the header and type 1 a notice. Example: with 10 unfiltered rows, position 0 gives
     * 0 and positions 1 to 9 give 1. After a search returns 3 rows, every position gives 1,
     * because a non-empty query always leaves out the placeholder row that lacks notice_text, so
     * the two sizes differ.
     */
    @Override
    public int getItemViewType(int position) {
        if (arrayListNoticeFiltered != null) {
            if (position == 0 && arrayListNotice.size() == arrayListNoticeFiltered.size())
                return 0;
            else
                return 1;
        } else {
            // With no filtered list at all, every position reports the header type.
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Roles "1.0" and "2.0" get an empty header instead of the composer. onBindViewHolder
        // applies the same role test, so it never casts the empty holder to WritePostHolder.
        switch (viewType) {
            case 0: {
                if (role_role_id.equals("1.0") || role_role_id.equals("2.0")) {
                    View view2 = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapter_object_nothing, parent, false);
                    return new NothingViewHolder(view2);
                } else {
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapter_object_post_notice, parent, false);
                    return new WritePostHolder(view);
                }
            }
            case 1:
                View view1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_object_notice, parent, false);
                return new NoticeViewHolder(view1);
        }
        // Reached only for a type other than 0 or 1, which getItemViewType does not return.
        return null;
    }

    /**
     * Composer header: a text box with a floating label, live character and SMS counters, an SMS
     * checkbox, and a send button that hands the text to ActivityAddUser.
     */
    public static class WritePostHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Tracker mTracker;
        CircleImageView profile_image;
        EditTextCustomClass et_your_post;
        TextView tv_et_your_post_hint, tv_send_notice, tv_sms_count, tv_character_count;
        TextView tv_latest_notices;
        CheckBox cb_sms;
        /**
         * Filled in by onBindViewHolder at each bind. onClick compares it with the role ids to
         * pick the analytics event.
         */
        String role_role_id;

        LinearLayout ll_character_count;

        public WritePostHolder(View itemView) {
            super(itemView);
            // The application object must be an AnalyticsApplication. A screen-view hit is sent
            // each time a composer holder is created, not each time it is bound.
            mTracker = ((AnalyticsApplication) context.getApplicationContext()).getDefaultTracker();
            mTracker.setScreenName("Notice board screen");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            profile_image = (CircleImageView) itemView.findViewById(R.id.profile_image);
            et_your_post = (EditTextCustomClass) itemView.findViewById(R.id.et_your_post);
            et_your_post.setHint(((BaseActivity) context).getActivityText("write_a_post"));
            tv_et_your_post_hint = (TextView) itemView.findViewById(R.id.tv_et_your_post_hint);
            tv_et_your_post_hint.setText(((BaseActivity) context).getActivityText("your_post"));
            tv_latest_notices = (TextView) itemView.findViewById(R.id.tv_latest_notices);
            tv_latest_notices.setText(((BaseActivity) context).getActivityText("latest_notices"));

            tv_send_notice = (TextView) itemView.findViewById(R.id.tv_send_notice);
            tv_send_notice.setOnClickListener(this);

            tv_sms_count = (TextView) itemView.findViewById(R.id.tv_sms_count);

            tv_character_count = (TextView) itemView.findViewById(R.id.tv_character_count);


            cb_sms = (CheckBox) itemView.findViewById(R.id.cb_sms);
            cb_sms.setText(((BaseActivity) context).getActivityText("also_send_sms"));

            // Both counters start at zero and are rewritten by the text watcher below.
            tv_character_count.setText(((BaseActivity) context).getActivityText("characters") + "0");

            tv_sms_count.setText(((BaseActivity) context).getActivityText("sms_count") + "0");

            tv_send_notice.setText(((BaseActivity) context).getActivityText("send"));

            ll_character_count = (LinearLayout) itemView.findViewById(R.id.ll_character_count);

            setEditTextHintAspects(et_your_post, ((BaseActivity) context).getActivityText("write_a_post"), tv_et_your_post_hint);

            // The character and SMS counters are shown only while SMS sending is ticked.
            cb_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ll_character_count.setVisibility(View.VISIBLE);
                    } else {
                        ll_character_count.setVisibility(View.GONE);
                    }
                }
            });

            et_your_post.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Counts use the trimmed text, so input made only of whitespace hides the send
                    // button and reads as zero.
                    if (s.toString().trim().length() > 0) {
                        tv_send_notice.setVisibility(View.VISIBLE);
                        tv_character_count
                                .setText(((BaseActivity) context).getActivityText("characters") + s.toString().trim().length());

                        // One SMS is counted per started block of 161 characters: 160 gives
                        // 160/161+1 = 1, 161 gives 2, and 400 gives 400/161+1 = 3.
                        tv_sms_count
                                .setText(((BaseActivity) context).getActivityText("sms_count") + (s.toString().trim().length() / 161 + 1));
                    } else {
                        tv_send_notice.setVisibility(View.GONE);
                        tv_character_count.setText(((BaseActivity) context).getActivityText("characters") + "0");
                        tv_sms_count.setText(((BaseActivity) context).getActivityText("sms_count") + "0");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_send_notice: {
                    // Roles "3.0" and "4.0" send the same analytics event, and other roles send
                    // none.
                    if (role_role_id.equals("3.0")) {
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Notice")
                                .setAction("Teacher clicked to write a post").build());
                    } else if (role_role_id.equals("4.0")) {
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Notice")
                                .setAction("Teacher clicked to write a post").build());
                    }

                    // The trimmed text goes to ActivityAddUser, and the SMS choice goes as the
                    // string extra "true" or "false" rather than a boolean.
                    Intent intent = new Intent(context, ActivityAddUser.class);
                    intent.putExtra("fromWhere", "notice");
                    intent.putExtra("fromHomepage", "false");
                    if (cb_sms.isChecked())
                        intent.putExtra("sendSMS", "true");
                    else
                        intent.putExtra("sendSMS", "false");
                    intent.putExtra("notice_message", et_your_post.getText().toString().trim());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                }
            }
        }

    }

    /**
     * Each call builds a new Filter over the full list, so every query searches all notices rather
     * than the previous result.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String key = charSequence.toString();
                // Runs on a worker thread: the list is built here and set only in publishResults.
                ArrayList<Map> filtered;
                //Empty query shows all notices, otherwise filter by notice text
                if (key.isEmpty()) {
                    // An empty query reuses the full list object itself. The sizes then match
                    // again, so the composer header comes back at row 0.
                    filtered = arrayListNotice;
                } else {
                    ArrayList<Map> lst_filtered = new ArrayList<>();

                    //Keep notices whose text contains the query
                    for (Map row : arrayListNotice) {
                        // Matching ignores case. The header's placeholder row has no "notice_text".
                        if (row.get("notice_text") != null && ((String) row.get("notice_text")).toLowerCase().contains(key.toLowerCase())) {
                            lst_filtered.add(row);
                        }
                    }

                    filtered = lst_filtered;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            // Filter calls this on the main thread. Swapping the list and notifying here keeps
            // getItemCount in step with what RecyclerView draws.
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                //Update notice list based on filtered list
                arrayListNoticeFiltered = (ArrayList<Map>) filterResults.values;

                //notify UI data list changed
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds one notice row: the author line, the notice text, the date and the author photo.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        TextView tv_notice_title;
        TextView tv_notice_text;
        TextView tv_date;
        CircleImageView profile_image;
        LinearLayout ll_main;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);
            tv_notice_title = (TextView) itemView.findViewById(R.id.tv_notice_title);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_notice_text = (TextView) itemView.findViewById(R.id.tv_notice_text);
            profile_image = (CircleImageView) itemView.findViewById(R.id.profile_image);
        }
    }

    /**
     * Empty header for roles "1.0" and "2.0"; nothing is bound into it.
     */
    public static class NothingViewHolder extends RecyclerView.ViewHolder {
        public NothingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Counts the displayed list, which includes the header slot while unfiltered.
     */
    @Override
    public int getItemCount() {
        return arrayListNoticeFiltered.size();
    }

    /**
     * The header test at the top matches getItemViewType, so each cast below fits the holder
     * created for that position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position == 0 && arrayListNoticeFiltered.size() == arrayListNotice.size()) {
            if (!role_role_id.equals("1.0") && !role_role_id.equals("2.0")) {
                ((WritePostHolder) holder).role_role_id = role_role_id;
                // A user without a picture has "" here, which Picasso refuses; null shows the placeholder.
                PicassoProvider.get().load(profile_image_string.isEmpty() ? null : profile_image_string).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(((WritePostHolder) holder).profile_image);
            }
        } else {
            // Each notice map must supply first_name, last_name, sent_array (a non-empty list of
            // recipient maps), time_of_notice (a string of digits), notice_text and profile_image.
            final Map map = arrayListNoticeFiltered.get(position);
            ((NoticeViewHolder) holder).tv_notice_title.setText(map.get("first_name") + " " + map.get("last_name"));

            final ArrayList<Map> arrayListSentTo = (ArrayList<Map>) map.get("sent_array");

            String complete_name = map.get("first_name") + " " + map.get("last_name");
            String to_notice = ((BaseActivity) context).getActivityText("to_notice");
            // Only the first recipient is named, and get(0) throws on an empty sent_array. Any
            // further recipients are summed up as a count.
            String name = String.valueOf(arrayListSentTo.get(0).get("name")).trim();
            String and_text = ((BaseActivity) context).getActivityText("and");
            String others_text = ((BaseActivity) context).getActivityText("others");
            String notice_everyone = ((BaseActivity) context).getActivityText("notice_everyone");
            String notice_sent_to = ((BaseActivity) context).getActivityText("notice_sent_to");

            // Both fonts are loaded from the app assets again at every bind.
            Typeface tf_bold = Typeface.createFromAsset(context.getAssets(), "font/montserrat_semibold.ttf");
            Typeface tf_regular = Typeface.createFromAsset(context.getAssets(), "font/montserrat_regular.ttf");

            // A recycled row drops the tap of the notice it showed before; only 2+ recipients set one.
            ((NoticeViewHolder) holder).tv_notice_title.setOnClickListener(null);
            // With one recipient, the author name is bold, to_notice is regular, the recipient is
            // bold and notice_sent_to is regular. The recipient is replaced by notice_everyone
            // when its name is "Everyone", in any case. Example: a 7-character author and a
            // 4-character to_notice give bold 0–7, regular 8–11, bold from 11 to (length −
            // notice_sent_to length), then regular to the end.
            if (arrayListSentTo.size() == 1) {
                SpannableStringBuilder str;
                if (name.equalsIgnoreCase("Everyone"))
                    str = new SpannableStringBuilder(complete_name + to_notice + notice_everyone + notice_sent_to);
                else
                    str = new SpannableStringBuilder(complete_name + to_notice + name + notice_sent_to);
                str.setSpan(new CustomTypefaceSpan("", tf_bold), 0, complete_name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                str.setSpan(new CustomTypefaceSpan("", tf_regular), complete_name.length() + 1, complete_name.length() + to_notice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                str.setSpan(new CustomTypefaceSpan("", tf_bold), complete_name.length() + to_notice.length(), str.length() - notice_sent_to.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                str.setSpan(new CustomTypefaceSpan("", tf_regular), str.length() - notice_sent_to.length(), str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                ((NoticeViewHolder) holder).tv_notice_title.setText(str);
            } else if (arrayListSentTo.size() >= 2) {
                // With two or more recipients, the first name is followed by and_text, the number
                // of other recipients and others_text. With 3 recipients, the number shown is 2.
                SpannableStringBuilder str = new SpannableStringBuilder(complete_name + to_notice + name + and_text + (arrayListSentTo.size() - 1) + others_text + notice_sent_to);
                // Sum of the author and first-recipient lengths, used as an offset after
                // to_notice. Example: author 7, recipient 5, to_notice 4 give the recipient bold
                // at 11–16 and and_text regular from 16. The count and others_text are bold up to
                // where notice_sent_to starts.
                int complete_name_length = complete_name.length() + name.length();
                str.setSpan(new CustomTypefaceSpan("", tf_bold), 0, complete_name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                str.setSpan(new CustomTypefaceSpan("", tf_regular), complete_name.length() + 1, complete_name.length() + to_notice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                str.setSpan(new CustomTypefaceSpan("", tf_bold), complete_name.length() + to_notice.length(), complete_name_length + to_notice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                str.setSpan(new CustomTypefaceSpan("", tf_regular), complete_name_length + to_notice.length(), complete_name_length + to_notice.length() + and_text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                str.setSpan(new CustomTypefaceSpan("", tf_bold), complete_name_length + to_notice.length() + and_text.length(), str.length() - notice_sent_to.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                str.setSpan(new CustomTypefaceSpan("", tf_regular), str.length() - notice_sent_to.length(), str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                ((NoticeViewHolder) holder).tv_notice_title.setText(str);

                ((NoticeViewHolder) holder).tv_notice_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ActivityNoticeSentTo.class);
                        intent.putExtra("arrayListSentTo", arrayListSentTo);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }

            // Long.parseLong throws if time_of_notice is missing or not made of digits. The value
            // feeds Utility.getDateCurrentTimeZone for the date line.
            long noticeTime = Long.parseLong((String) map.get("time_of_notice"));

            ((NoticeViewHolder) holder).tv_notice_text.setText((String) map.get("notice_text"));
            ((NoticeViewHolder) holder).tv_notice_text.setMovementMethod(LinkMovementMethod.getInstance());
            ((NoticeViewHolder) holder).tv_notice_text.setEnabled(false);
            ((NoticeViewHolder) holder).tv_notice_text.setEnabled(true);

            ((NoticeViewHolder) holder).tv_date.setText(Utility.getDateCurrentTimeZone(noticeTime));
            // NetworkPolicy.NO_CACHE makes Picasso skip its disk cache and fetch author photos
            // through the network.
            PicassoProvider.get().load((String) map.get("profile_image"))
                    .placeholder(R.drawable.profile_male).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.profile_male).into(((NoticeViewHolder) holder).profile_image);
        }
    }

    /**
     * Repeats the disable and enable toggle on the notice text when a row comes back on screen.
     * The cast assumes any row whose adapter position is not 0 is a notice row.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getAdapterPosition() != 0) {
            ((NoticeViewHolder) holder).tv_notice_text.setEnabled(false);
            ((NoticeViewHolder) holder).tv_notice_text.setEnabled(true);
        }
    }

    /**
     * Floating-label behaviour for the composer. While focused, the label shows in red if the
     * field reports an error, or in the theme's accentColor otherwise, and the inline hint is
     * cleared. On losing focus, the label turns red or thirty_eight_percent_black, is hidden only
     * if the field is empty, and the inline hint is restored. Colours come from the static
     * context.
     */
    public static void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        TypedValue typedValue = new TypedValue();
                        context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
                        int color = typedValue.data;
                        textViewHint.setTextColor(color);
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {

                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(context.getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    /**
     * Ids are plain positions, so the same notice gets a different id whenever a search reorders
     * the rows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
