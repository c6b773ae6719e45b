package create.valentinevideomusic.withmusic.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * The app's folders on external storage and the file work of video creation: the frames, the
 * ffmpeg encode with a sound track, the creations list and clean-up. Videos are written straight
 * into the app folder (videoFolder and folderName name it too), which saveFrame creates before
 * every encode.
 */
public class AppPaths {
    /**
     * The encoder binary's fixed path in the app's private data folder; ffmpeg() puts it first in
     * every command.
     */
    public static final String FFMPEG = "/data/data/create.valentinevideomusic.withmusic/ffmpeg";
    public static String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String storagePath = baseDir;
    public static String appFolder = "Valentine Video Maker";
    public static String videoFolder = appFolder;
    public static String folderName = appFolder;
    public static String tempFolder = "temp";

    /** Writes the n-th frame as image_<n>.jpg, the names the encoder's image_%d.jpg pattern reads. */
    public static void saveFrame(Bitmap bitmap, int n) {
        // This also creates the app folder, where the videos go. The mkdirs result is not checked,
        // so a blocked path shows up as the IOException below.
        File dir = new File(baseDir + "/" + appFolder + "/" + tempFolder);
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, "image_" + n + ".jpg"));
            // Quality 100 is the least loss JPEG allows. Any alpha in the bitmap is dropped.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The encode of VideoActivity.runFfmpeg with the track, from offsetSeconds on, as the sound.
     * The track is looped and cut where the pictures end.
     */
    public static void createVideoWithAudio(String inputPattern, int secondsPerPhoto, int offsetSeconds,
                                            String audioPath, String output) {
        // "1/n" shows each picture for n seconds, so 3 photos at 3 s make a 9 s video. "-ss" comes
        // before the track's "-i", so it skips into the track rather than cutting the output.
        // "-stream_loop -1" repeats the track without end, and "-shortest" stops at the last
        // picture.
        ffmpeg("-framerate", "1/" + secondsPerPhoto, "-i", inputPattern, "-ss", "" + offsetSeconds,
                "-stream_loop", "-1", "-i", audioPath, "-c:v", "libx264", "-pix_fmt", "yuv420p", "-r", "30",
                "-vf", "scale=320:240", "-c:a", "aac", "-shortest", output);
    }

    /** Runs the ffmpeg binary with args, draining its output; true when it exits with 0. */
    public static boolean ffmpeg(String... args) {
        // The binary takes slot 0 and args follow in order, so {"-i","a"} becomes
        // {FFMPEG,"-i","a"}.
        String[] command = new String[args.length + 1];
        command[0] = FFMPEG;
        System.arraycopy(args, 0, command, 1, args.length);
        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            // ffmpeg reports on stderr. With both streams merged, draining one pipe is enough to
            // keep a full pipe from stalling the process.
            builder.redirectErrorStream(true);
            Process process = builder.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Log.v("LOGTAG", "---" + line + "---");
            }
            // This is only reached once the output has closed, so the process has normally
            // finished writing.
            return process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes depth first, because a directory must be empty before delete() can remove it. On a
     * plain file listFiles() gives null, so only the file is deleted. Failed deletions are
     * ignored.
     */
    public static void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFolder(file);
            }
        }
        folder.delete();
    }

    /** Deletes a folder given by its path under the external storage directory. */
    public static void deleteFolder(String path) {
        // The path is relative to baseDir, e.g. "Valentine Video Maker/temp".
        deleteFolder(new File(baseDir, path));
    }

    /** The paths of the files of the given kind ("video") in dir, newest first. */
    public static ArrayList<String> getFiles(File dir, String type) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return paths;
        }
        // Sorts before filtering, so the list keeps newest-first order.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            if (file.isFile() && type.equals(kindOf(file.getName()))) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    private static String kindOf(String name) {
        // With no dot, lastIndexOf gives -1 and the whole name is taken as the extension. The
        // check ignores case, so "CLIP.MP4" counts.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        return Arrays.asList("mp4", "3gp", "mkv", "webm").contains(ext) ? "video" : "";
    }

    /** Minutes and seconds, e.g. 65000 -> "01:05". */
    public static String formatDuration(long ms) {
        // Minutes are not wrapped at an hour: 3725000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
