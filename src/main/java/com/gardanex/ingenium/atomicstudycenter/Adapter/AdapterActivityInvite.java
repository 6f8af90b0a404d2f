/*
 * Binds ContactBook entries from a filtered list that starts as the same object as the full list.
 * Filtering swaps that reference, and each tap reads its row from it, so positions refer to what
 * is shown. The filter lowercases the query, matches it anywhere in the contact's name and returns
 * the full list for an empty query. A tap builds an SMS intent to the contact's first number and
 * starts it only when some app can handle it.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ContactBook;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;

/**
 * Grid of device contacts, each shown as an initial and a name, with a name filter. A tap opens
 * the SMS app with an invitation to the app, addressed to the contact's number.
 */
public class AdapterActivityInvite extends RecyclerView.Adapter<AdapterActivityInvite.IndexViewHolder> implements Filterable {
    private LayoutInflater inflater;
    Context context;
    /**
     * The full list. It is never changed here; only the filter reads it.
     */
    ArrayList<ContactBook> contact_array;
    /**
     * The rows being shown; this is the same object as contact_array until a filter publishes its
     * results.
     */
    ArrayList<ContactBook> contact_array_filtered;

    public AdapterActivityInvite(Context context, ArrayList<ContactBook> contact_array) {
        this.context = context;
        this.contact_array = contact_array;
        this.contact_array_filtered = contact_array;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewHolder(inflater.inflate(R.layout.adapter_object_invite, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        String name = contact_array_filtered.get(position).name;
        holder.tv_name.setText(name);
        // A null or empty name gives a blank initial instead of a substring error; "asha" shows
        // "A".
        holder.tv_initial.setText(name == null || name.isEmpty() ? "" : name.substring(0, 1).toUpperCase());
    }

    @Override
    public int getItemCount() {
        return contact_array_filtered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Names are lowercased too, so matching ignores case: "ra" matches both "Rahul"
                // and "Tara". Contacts without a name never match.
                String key = charSequence.toString().toLowerCase();
                ArrayList<ContactBook> lst_filtered = new ArrayList<>();
                for (ContactBook contact : contact_array) {
                    if (contact.name != null && contact.name.toLowerCase().contains(key)) lst_filtered.add(contact);
                }
                FilterResults filterResults = new FilterResults();
                // An empty query returns the original list object rather than a copy.
                filterResults.values = key.isEmpty() ? contact_array : lst_filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                contact_array_filtered = (ArrayList<ContactBook>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_initial, tv_name;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_initial = itemView.findViewById(R.id.tv_initial);
            tv_name = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactBook contact = contact_array_filtered.get(getAdapterPosition());
                    // Only the first stored number is used. It is URI-encoded so that characters
                    // such as + or spaces survive inside the smsto: URI.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(contact.getNumbers().get(0))));
                    intent.putExtra("sms_body", "Join me on " + context.getString(R.string.app_name));
                    // NEW_TASK lets startActivity work when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With no matching SMS app installed, the tap does nothing.
                    if (intent.resolveActivity(context.getPackageManager()) != null) context.startActivity(intent);
                }
            });
        }
    }
}
