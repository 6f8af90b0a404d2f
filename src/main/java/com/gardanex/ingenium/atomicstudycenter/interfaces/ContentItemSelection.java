package com.gardanex.ingenium.atomicstudycenter.interfaces;

/** Click on a section content row: its position, file link and file type. */
public interface ContentItemSelection {
    void onContentItemClick(int position, String fileLink, String fileType);
}
