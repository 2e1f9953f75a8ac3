// Stand-in for snatik Storage (com.snatik.storage), which no repository here serves: file
// operations on paths in external storage.
package com.snatik.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Storage {
    public Storage(Context context) {
    }

    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** False when the directory already exists or cannot be made. */
    public boolean createDirectory(String path) {
        return new File(path).mkdirs();
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public boolean isFileExist(String path) {
        return new File(path).exists();
    }

    public boolean copy(String fromPath, String toPath) {
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(toPath)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
