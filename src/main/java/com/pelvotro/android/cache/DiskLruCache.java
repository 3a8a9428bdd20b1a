package com.pelvotro.android.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Bytes on disk, one file a key in a folder; past maxBytes the least recently used files go.
 */
public class DiskLruCache {

    private final File dir;
    private final long maxBytes;
    private long ultimoUso;

    private DiskLruCache(File dir, long maxBytes) {
        this.dir = dir;
        this.maxBytes = maxBytes;
    }

    public static DiskLruCache openCache(File cacheDir, long maxBytes) {
        File dir = new File(cacheDir, "images");
        dir.mkdirs();
        return new DiskLruCache(dir, maxBytes);
    }

    /**
     * The stored bytes, or null when the key is not stored.
     */
    public synchronized byte[] get(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            usar(file);
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void put(String key, byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(fileFor(key))) {
            out.write(bytes);
        } catch (IOException e) {
            return;
        }
        usar(fileFor(key));
        trim();
    }

    /**
     * Strictly increasing stamps: the file system stamps writes with a coarse clock, and uses
     * within one tick would tie, leaving the order to the directory listing.
     */
    private void usar(File file) {
        ultimoUso = Math.max(System.currentTimeMillis(), ultimoUso + 1);
        file.setLastModified(ultimoUso);
    }

    private File fileFor(String key) {
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void trim() {
        File[] files = dir.listFiles();
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; total > maxBytes && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
