package com.gardanex.ingenium.atomicstudycenter.Adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Only declared as a field type (ActivityStudyBin); nothing builds or calls it, so it stays
 * abstract.
 */
public abstract class AdapterStudentsCorner extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
