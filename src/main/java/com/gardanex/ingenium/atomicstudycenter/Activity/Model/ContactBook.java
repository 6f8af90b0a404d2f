/*
 * Holds one address-book entry: its id, colour, display name, resources, photo URI, account type,
 * label and numbers. Only name and the numbers list are reachable from outside, and the
 * constructor keeps the list reference it is given.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Model;

import android.content.res.Resources;

import java.util.ArrayList;

public class ContactBook {

    private int contactId;
    private int color;
    /**
     * Unlike the other fields, name is public, so callers read and change it directly.
     */
    public String name;
    private Resources res;
    private String photoUri;
    private String accountType;
    private String label;
    private ArrayList<String> numbers;

    public ContactBook(int contactId, int color, String name, Resources res, String photoUri,
                       String accountType, String label, ArrayList<String> numbers) {
        this.contactId = contactId;
        this.color = color;
        this.name = name;
        this.res = res;
        this.photoUri = photoUri;
        this.accountType = accountType;
        this.label = label;
        this.numbers = numbers;
    }

    public ArrayList<String> getNumbers() {
        return numbers;
    }
}
