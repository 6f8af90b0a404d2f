// Stand-in for codekidlabs storage-chooser (not served by the registries here): no file dialog is drawn;
// show() picks the path a test or the host has put in pickedPath and hands it to the select listener
// on the main thread (after the caller has set the listener, as a user's pick would come later).
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Handler;
import android.os.Looper;

public class StorageChooser {
    public static final String FILE_PICKER = "file";

    /** The path the next shown chooser picks; null means the user picks nothing. */
    public static String pickedPath;

    public enum FileType {
        DOCS, IMAGES, VIDEO
    }

    public interface OnSelectListener {
        void onSelect(String path);
    }

    private OnSelectListener onSelectListener;

    private StorageChooser() {
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void show() {
        final String path = pickedPath;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (path != null && onSelectListener != null) {
                    onSelectListener.onSelect(path);
                }
            }
        });
    }

    public static class Builder {

        public Builder disableMultiSelect() {
            return this;
        }

        public Builder allowCustomPath(boolean allow) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public Builder filter(FileType fileType) {
            return this;
        }

        public Builder withActivity(Activity activity) {
            return this;
        }

        public Builder withFragmentManager(FragmentManager fragmentManager) {
            return this;
        }

        public Builder withMemoryBar(boolean memoryBar) {
            return this;
        }

        public StorageChooser build() {
            return new StorageChooser();
        }
    }
}
