/*
 * Binds one editable text row per TagArray and writes each edit straight back into that TagArray,
 * so the list always holds the form's current text. Three events reach the CourseTagClick
 * listener: the add-more text, the keyboard's done action on the last row, and deleting the final
 * row. Each event carries tagPrerequisite, so one listener can serve both kinds of list. The
 * listener is set after construction through setClickListener, and every call site checks it for
 * null, so events before then are dropped. A per-holder binding flag keeps bind-time setText from
 * being written back as an edit.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail.TagArray;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.CourseTagClick;

import java.util.ArrayList;

/**
 * Editable "what you will learn" tags of a course. Typing updates the tag's name in the caller's
 * list; "done" on the last row asks the listener for a new row, and the "add more" text asks for
 * one directly. A deleted row moves to deleteList, so saved tags can be deleted on the server.
 */
public class AddCourseTagAdapter extends RecyclerView.Adapter<AddCourseTagAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private ArrayList<TagArray> tagList;
    private ArrayList<TagArray> deleteList;
    private CourseTagClick mClickListener;
    private final String tagPrerequisite;

    public AddCourseTagAdapter(Context context, ArrayList<TagArray> tagList, AppCompatTextView tvAddMore, ArrayList<TagArray> deleteList) {
        // The public constructor reports "tag"; the package-private one below lets a subclass
        // report a different value.
        this(context, tagList, tvAddMore, deleteList, "tag");
    }

    /**
     * tagPrerequisite is what the listener is told: "tag" for tags, anything else for
     * prerequisites.
     */
    AddCourseTagAdapter(Context context, ArrayList<TagArray> tagList, AppCompatTextView tvAddMore, ArrayList<TagArray> deleteList, final String tagPrerequisite) {
        this.tagList = tagList;
        this.deleteList = deleteList;
        this.tagPrerequisite = tagPrerequisite;
        this.mInflater = LayoutInflater.from(context);
        // mClickListener is read only when the click happens, so setClickListener may be called
        // after construction.
        tvAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) mClickListener.onCourseTagNewItemadd(tagPrerequisite);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_add_course_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // setText fires afterTextChanged, so binding is raised around it; without the flag, every
        // bind would write the shown text back into the list as if typed.
        holder.binding = true;
        holder.etTagName.setText(tagList.get(position).getTagName());
        holder.binding = false;
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    public void setClickListener(CourseTagClick itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatEditText etTagName;
        AppCompatImageView ivDelete;
        /**
         * True only while onBindViewHolder is setting the text.
         */
        boolean binding;

        ViewHolder(View itemView) {
            super(itemView);
            etTagName = itemView.findViewById(R.id.etTagName);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            etTagName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int pos = getAdapterPosition();
                    // Writes the edit into the TagArray at the row's current position, keeping the
                    // caller's list in step with what is typed.
                    if (!binding && pos != RecyclerView.NO_POSITION) tagList.get(pos).setTagName(s.toString());
                }
            });
            etTagName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    int pos = getAdapterPosition();
                    // Every path returns false, so the action is not consumed and the keyboard's
                    // default done handling still runs.
                    if (actionId != EditorInfo.IME_ACTION_DONE || pos == RecyclerView.NO_POSITION) return false;
                    // Only a named last row asks for a new row; the caller appends it.
                    if (mClickListener != null && pos == tagList.size() - 1 && !tagList.get(pos).getTagName().trim().isEmpty())
                        mClickListener.onCourseTagItemadd(pos, tagList, tagPrerequisite, new ArrayList<>(deleteList));
                    return false;
                }
            });
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // The removed TagArray itself, with its current name, is what lands in
                    // deleteList.
                    deleteList.add(tagList.remove(pos));
                    // A full redraw, because every row after pos shifts up by one.
                    notifyDataSetChanged();
                    // The list always keeps one row to type into.
                    if (tagList.isEmpty() && mClickListener != null) mClickListener.onCourseTagNewItemadd(tagPrerequisite);
                }
            });
        }
    }
}
