// Stand-in for LightCompressor (not served by the registries here): no re-encoding is done; start()
// writes the source video to the destination path unchanged, on the calling thread, reporting start,
// progress and success, or the error message on failure. Source and destination may be the same file.
package com.abedelazizshe.lightcompressorlibrary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompressor {

    private VideoCompressor() {
    }

    public static void start(String srcPath, String destPath, CompressionListener listener, VideoQuality quality,
                             boolean isMinBitRateEnabled, boolean keepOriginalResolution) {
        listener.onStart();
        File src = new File(srcPath);
        File dest = new File(destPath);
        File tmp = new File(destPath + ".part");
        try {
            long total = Math.max(1, src.length());
            long done = 0;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(tmp)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    listener.onProgress(done * 100f / total);
                }
            }
            if (!tmp.renameTo(dest)) {
                throw new IOException("Cannot write " + destPath);
            }
        } catch (IOException e) {
            tmp.delete();
            listener.onFailure(e.getMessage());
            return;
        }
        listener.onSuccess();
    }
}
