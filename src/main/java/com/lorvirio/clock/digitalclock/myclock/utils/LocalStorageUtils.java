/*
 * Keeps the last scanned local-music list between visits to the local music screen, as a
 * serialised list in a file of the app's files dir. Reading gives null when nothing was stored or
 * the file cannot be read.
 */
package com.lorvirio.clock.digitalclock.myclock.utils;

import com.lorvirio.clock.digitalclock.myclock.ClockApplication;
import com.lorvirio.clock.digitalclock.myclock.proto.Music;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class LocalStorageUtils {
    private static final String MUSIC_FILE_NAME = "local_music_list";

    private static File getMusicFile() {
        return new File(ClockApplication.getApplication().getFilesDir(), MUSIC_FILE_NAME);
    }

    @SuppressWarnings("unchecked")
    public static List<Music> readMusicFromLocal() {
        File file = getMusicFile();
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<Music>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveMusicToLocal(List<Music> musics) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getMusicFile()))) {
            out.writeObject(new ArrayList<>(musics));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
