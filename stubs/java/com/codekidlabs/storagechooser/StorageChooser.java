// Stand-in for codekidlabs storage-chooser (not served by the registries here): a plain chooser. show() opens a
// list dialog of the files under the device's external storage (all folders down) whose extension the builder's
// filter takes, named by their path below it; a tap hands that file's path to the select listener.
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StorageChooser {
    public static final String FILE_PICKER = "file";

    public enum FileType {
        // DOCS takes videos too: its one caller, the study bin, compresses and uploads the video files it is handed
        DOCS("pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt", "mp4", "ogg", "mpeg", "mpg"),
        IMAGES("jpg", "jpeg", "png", "gif", "bmp", "webp"),
        VIDEO("mp4", "avi", "mkv", "mpeg", "mpg", "ogg", "3gp", "webm");

        final List<String> extensions;

        FileType(String... extensions) {
            this.extensions = Arrays.asList(extensions);
        }
    }

    public interface OnSelectListener {
        void onSelect(String path);
    }

    private final Activity activity;
    private final FileType fileType;
    private OnSelectListener onSelectListener;

    private StorageChooser(Activity activity, FileType fileType) {
        this.activity = activity;
        this.fileType = fileType;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void show() {
        File root = Environment.getExternalStorageDirectory();
        List<String> paths = new ArrayList<>();
        collect(root, paths);
        Collections.sort(paths);
        String[] names = new String[paths.size()];
        for (int i = 0; i < names.length; i++) names[i] = paths.get(i).substring(root.getPath().length() + 1);
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
            if (onSelectListener != null) onSelectListener.onSelect(paths.get(which));
        }).show();
    }

    private void collect(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) collect(f, paths);
            else if (fileType.extensions.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) paths.add(f.getPath());
        }
    }

    public static class Builder {
        private Activity activity;
        private FileType fileType;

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
            this.fileType = fileType;
            return this;
        }

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder withFragmentManager(FragmentManager fragmentManager) {
            return this;
        }

        public Builder withMemoryBar(boolean memoryBar) {
            return this;
        }

        public StorageChooser build() {
            return new StorageChooser(activity, fileType);
        }
    }
}
