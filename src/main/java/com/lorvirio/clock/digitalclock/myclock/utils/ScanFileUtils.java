/*
 * Finds audio files on external storage by walking the directory tree from its root, turning each
 * matching file into a Music entry sorted by name. The single shared instance keeps a running
 * count and a list of names already taken. scanSdcardMusic resets both before each walk, and
 * searchMp3Infos updates them, reporting the count to the listener after every new file.
 */
package com.lorvirio.clock.digitalclock.myclock.utils;

import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;

import com.lorvirio.clock.digitalclock.myclock.proto.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScanFileUtils {

    private List<String> mMusicName = new ArrayList<>();

    private static final String TAG = ScanFileUtils.class.getSimpleName();

    private static ScanFileUtils mInstance = new ScanFileUtils();

    private ScanFileUtils() {
    }

    public interface OnCountChangeListener {
        void onCountChange(int count);
    }

    public static ScanFileUtils getInstance() {
        return mInstance;
    }

    private int mCount;

    /**
     * Returns null when external storage is not mounted, and otherwise a list that may be empty.
     * The listener must be non-null once any file matches, because it is called for each added
     * file.
     */
    public List<Music> scanSdcardMusic(OnCountChangeListener listener) {
        if (!android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return null;
        }
        mCount = 0;
        mMusicName.clear();
        return searchMp3Infos(new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath()), new String[]{".mp3", ".wav", ".3gp", ".ota", ".ogg", ".m4a", ".flac"},
                new ArrayList<Music>(), listener);
    }

    private List<Music> searchMp3Infos(File file, String[] supportedExtension, List<Music> infoList, OnCountChangeListener listener) {
        if (file != null) {
            // Directories whose names start with a dot are skipped along with everything in them;
            // they fall into the file branch, where the dot check keeps them out.
            if (file.isDirectory() && !file.getName().startsWith(".")) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        searchMp3Infos(f, supportedExtension, infoList, listener);
                    }
                }
            } else {
                String name = file.getName();
                for (String extension : supportedExtension) {
                    // Extension matching is case-sensitive, so song.MP3 is missed. A name already
                    // collected elsewhere in the tree is skipped, so of two same-named files only
                    // the first one found is kept.
                    if (name.endsWith(extension) && !name.startsWith(".") && !mMusicName.contains(name)) {
                        mMusicName.add(name);
                        Music music = new Music();
                        music.setName(getFileNameNoEx(name));
                        music.setPath(file.getAbsolutePath());
                        infoList.add(music);
                        mCount++;
                        listener.onCountChange(mCount);
                        break;
                    }
                }
            }
        }
        // Runs on every return, including from each recursive call, so the list the outer call
        // returns is sorted by name ignoring case.
        Collections.sort(infoList, new Sort());
        return infoList;
    }

    private class Sort implements Comparator<Music> {
        @Override
        public int compare(Music lhs, Music rhs) {
            return lhs.getName().compareToIgnoreCase(rhs.getName()) > 0 ? 1
                    : (lhs.getName().compareToIgnoreCase(rhs.getName()) < 0 ? -1 : 0);
        }
    }

    /**
     * Cuts at the last dot: song.mp3 gives song, a.b.mp3 gives a.b, and .ogg gives an empty
     * string; null, an empty string or a name without a dot is returned unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * Returns the last part of the path, e.g. "/sdcard/Music/song.mp3" gives "song.mp3"; a null
     * path gives null.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static String getFileNameFromPath(String path) {
        if (path != null) {
            return new File(path).getName();
        }
        return null;
    }
}
