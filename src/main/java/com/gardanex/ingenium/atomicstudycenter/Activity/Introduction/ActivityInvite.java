/*
 * Shows the device's contacts that have phone numbers in a two-column grid that can be searched
 * from the toolbar. onCreate reads stored ids from the "Mydata" preferences and calls
 * initContacts. That method queries the contacts provider, keeps one ContactBook per contact id,
 * sorts the entries by upper-cased name and hands them to AdapterActivityInvite. Text typed in the
 * search view goes to that adapter's filter, and Back first collapses an open search before
 * leaving. All contact loading runs on the main thread during onCreate.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Introduction;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Model.Contact;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ContactBook;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterActivityInvite;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class ActivityInvite extends BaseActivity {


    /**
     * Filled only by loadContacts; the grid is built from initContacts' own list.
     */
    ArrayList<Contact> contactArrayList = new ArrayList<>();
    ProgressBar progressBar;
    TextView tv_no_notification;

    /**
     * Each id falls back to its own key name when nothing has been stored under it.
     */
    String client_user_id, client_client_id, role_role_id;

    AdapterActivityInvite adapterActivityInvite;
    RecyclerView rv_invite;

    private SearchView searchView;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The up arrow closes the screen. Every other item is also reported as handled.
        if (itemId == android.R.id.home) {
            finish();
            onBackPressed();
            return true;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences preferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id", "client_user_id");
        client_client_id = preferences.getString("client_client_id", "client_client_id");
        role_role_id = preferences.getString("role_role_id", "role_role_id");

        progressBar = findViewById(R.id.progress_bar);
        tv_no_notification = findViewById(R.id.tv_no_notification);
        rv_invite = findViewById(R.id.rv_invite);

        initContacts();

    }

    /**
     * Reads one row per phone entry. For each row it runs a second query for all phone rows with
     * that id and collects their numbers, then adds a Contact with type "1.0". The outer cursor is
     * closed in finally even if reading a row throws.
     */
    public void loadContacts() {

        String[] PROJECTION = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.DATA1
        };

        ContentResolver cr = getContentResolver();

        Cursor contactCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PROJECTION,
                null,
                null,
                null);

        if (contactCursor != null) {
            try {
                // The column indexes are looked up once, before the loop, and reused for every
                // row.
                final int nameIndex = contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                final int phoneNumberIndex = contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                while (contactCursor.moveToNext()) {
                    ArrayList<String> phoneList = new ArrayList<>();
                    ArrayList<String> dataList = new ArrayList<>();
                    final String contactId = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String name = contactCursor.getString(nameIndex);
                    String phoneNumber = contactCursor.getString(phoneNumberIndex);

                    Cursor phoneCursor = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId},
                            null);
                    while (phoneCursor.moveToNext()) {
                        String phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        phoneList.add(phone);
                    }
                    phoneCursor.close();
                    dataList.add(phoneNumber);

                    Contact contact = new Contact("1.0", name, phoneList, dataList);

                    contactArrayList.add(contact);
                }
            } finally {
                contactCursor.close();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);

        // searchView is only set here, and onBackPressed uses it, so the menu has to be created
        // before Back is handled.
        searchView = (SearchView) searchItem.getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and every text change both go to the adapter filter. Returning false
                // leaves the search view's default handling in place.
                adapterActivityInvite.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapterActivityInvite.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // With the search expanded, Back clears the query and collapses the view. The clear
        // triggers onQueryTextChange with "", which resets the filter, and the screen stays open.
        if (!searchView.isIconified()) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the grid data. Each contact id becomes a single ContactBook with the number of its
     * first phone row, and the list is sorted by name before being shown.
     */
    public void initContacts() {


        ArrayList<ContactBook> contactBookList = new ArrayList<>();
        SparseArray<ContactBook> contacts = new SparseArray<ContactBook>();

        String[] PROJECTION = new String[] {
                ContactsContract.Data._ID,
                ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Data.PHOTO_URI,
                ContactsContract.Contacts.STARRED,
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER,

        };

        String[] FILTER ={
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        };


        Uri uri=null;
        // Below API 18 the generic Data table is queried; from 18 on, the Contactables URI is
        // used, which returns the phone and email rows together.
        if (Build.VERSION.SDK_INT < 18) {
            uri = ContactsContract.Data.CONTENT_URI;
        } else {
            uri = ContactsContract.CommonDataKinds.Contactables.CONTENT_URI;
        }

        // The two placeholders are filled from FILTER in order, so only email and phone rows of
        // contacts that have a phone number come back, ordered by sort_key_alt.
        Cursor cursor =
                getContentResolver()
                        .query(uri, PROJECTION, "mimetype in (?, ?) AND has_phone_number = '1'", FILTER, "sort_key_alt");


        int Idx_MIMETYPE;
        int Idx_CONTACT_ID;
        int Idx_DISPLAY_NAME ;
        int Idx_NUMBER ;
        int Idx_PHOTO_URI ;
        int Idx_TYPE ;
        int Idx_ACCOUNT_TYPE ;
        int Idx_ID ;

        // The indexes are found once; a column missing from the cursor gives -1.
        Idx_MIMETYPE = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE);
        Idx_CONTACT_ID = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        Idx_DISPLAY_NAME = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

        Idx_NUMBER =  cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        Idx_PHOTO_URI = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI);
        // DATA2 is the column that holds the phone type.
        Idx_TYPE = cursor.getColumnIndex(ContactsContract.Data.DATA2);
        Idx_ACCOUNT_TYPE = cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE);
        Idx_ID = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);


        while(cursor.moveToNext()) {

            // A fresh list for each row; it holds the row's number and is stored in a new ContactBook.
            ArrayList<String> numbers = new ArrayList<>();
                int contactId = cursor.getInt(Idx_CONTACT_ID);
                String photo = cursor.getString(Idx_PHOTO_URI);
                String name=cursor.getString(Idx_DISPLAY_NAME);
                String number =cursor.getString(Idx_NUMBER);
                String Account_type=cursor.getString(Idx_ACCOUNT_TYPE);
                int type=cursor.getInt(Idx_TYPE);
                // The SparseArray keyed by contact id removes duplicates. For example, contact 42
                // with two phone rows gets a ContactBook from its first row only, and the second
                // row finds the entry and adds nothing.
                ContactBook contact = contacts.get(contactId);
                int colorvalue;
                // Email rows are skipped; only the first phone row of each contact is added
                if(!cursor.getString(Idx_MIMETYPE).equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                    if (contact == null) {
                        Random rnd = new Random();
                        colorvalue = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                        // Every entry ends up with the light_grey resource color as its color
                        // value.
                        colorvalue = getResources().getColor(R.color.light_grey);

                        numbers.add(number);

                        ContactBook contactBook=new ContactBook
                                (contactId,colorvalue,name,getResources(),photo,Account_type,
                                        "phone number",numbers);

                        // Each entry goes into the SparseArray for the duplicate check and into
                        // contactBookList, which is the list that is displayed.
                        contacts.put(contactId,contactBook);
                        contactBookList.add(contactBook);


                    }
                }
            }





        // The cursor is closed once every row has been read.
        cursor.close();

        try {
            // Sorting by the upper-cased name replaces the sort_key_alt order and ignores letter
            // case. Any exception during the sort, such as one from a null name, is printed, and
            // the list is still shown.
            Collections.sort(contactBookList, new Comparator<ContactBook>() {
                public int compare(ContactBook o1, ContactBook o2) {

                    return o1.name.toUpperCase().compareTo(o2.name.toUpperCase());
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // The adapter receives contactBookList; the search filter in onCreateOptionsMenu works on this
        // adapter.
        adapterActivityInvite= new AdapterActivityInvite(this, contactBookList);
        rv_invite.setAdapter(adapterActivityInvite);
        // Two columns, with dividers added in both directions between the cells.
        rv_invite.setLayoutManager(new GridLayoutManager(ActivityInvite.this, 2));


        rv_invite.addItemDecoration(new DividerItemDecoration(ActivityInvite.this,DividerItemDecoration.HORIZONTAL));
        rv_invite.addItemDecoration(new DividerItemDecoration(ActivityInvite.this,DividerItemDecoration.VERTICAL));
        // The progress bar is hidden only after the adapter is attached.
        progressBar.setVisibility(ProgressBar.INVISIBLE);
    }
}
