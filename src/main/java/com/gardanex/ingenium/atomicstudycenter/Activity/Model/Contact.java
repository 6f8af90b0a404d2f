/*
 * Holds one contact's type, name, phone numbers and extra data strings; the constructor keeps the
 * given list references rather than copying them.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Model;

import java.util.ArrayList;

public class Contact {

    private String type;
    private String name;
    private ArrayList<String> phoneList;
    private ArrayList<String> dataList;

    public Contact(String type, String name, ArrayList<String> phoneList, ArrayList<String> dataList) {
        this.type = type;
        this.name = name;
        this.phoneList = phoneList;
        this.dataList = dataList;
    }
}
