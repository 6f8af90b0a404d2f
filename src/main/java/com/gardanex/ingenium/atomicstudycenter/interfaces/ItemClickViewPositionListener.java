package com.gardanex.ingenium.atomicstudycenter.interfaces;

/** Click on a list row: its adapter position and a tag telling which list or item it was. */
public interface ItemClickViewPositionListener {
    void onItemClick(int position, String tag);
}
