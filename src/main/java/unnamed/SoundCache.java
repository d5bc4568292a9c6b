/*
 * Plays sounds by url, using one MediaPlayer per playback, and can download a url ahead of time
 * into a local file. cache runs downloads on worker threads capped by MAX_CONCURRENT, with extra
 * ones queued, and records each finished file in cachedPaths. startPlaying, which sits behind
 * play, playRepeated and playLooping, prepares each playback on a thread of its own and reads the
 * cached file when there is one, otherwise the url. Each playback gets a new integer id; players,
 * idsByUrl and activeIds tie ids to players and urls under the players lock, which the pause,
 * resume, stop and unload methods also take. Events go out through SoundCacheForwarder, which also
 * replays repeated sounds.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

public class SoundCache {
    /**
     * Caps download threads from cache only; playback threads started by startPlaying are not
     * counted.
     */
    private static final int MAX_CONCURRENT = 3;
    /**
     * Repeats still owed per id, written by SoundCacheForwarder; an id with none left has no
     * entry.
     */
    final HashMap<Integer, Integer> loopsRemaining = new HashMap<Integer, Integer>();
    private static final String TAG = SoundCache.class.getSimpleName();
    /**
     * Ids that have started and have not yet finished or failed; pauseAll and resumeAll act only
     * on these.
     */
    private final List<Integer> activeIds;
    private final Map<Integer, MediaPlayer> players = new HashMap<Integer, MediaPlayer>();
    private int lastId = 0;
    /**
     * Every id started for a url, so that unload can release all of that url's players.
     */
    private final Map<String, List<Integer>> idsByUrl = new HashMap<String, List<Integer>>();
    /**
     * Maps a url to its local cached file; it is synchronized because download threads write it
     * while playback threads read it.
     */
    private final Map<String, String> cachedPaths = Collections
            .synchronizedMap(new HashMap<String, String>());
    final SoundEventListener callback;
    /**
     * Supplies assets, the cache directory and runOnUiThread for completion and error events.
     */
    private final Activity tokenForUiThread;
    private final List<Runnable> pendingTasks = new ArrayList<Runnable>();
    /**
     * Count of running download threads, changed only in enqueue and runNextPending.
     */
    private Integer activeThreads = 0;
    private final SoundEventListener forwarder = new SoundCacheForwarder(this);

    public SoundCache(Activity tokenForUiThread, SoundEventListener callback) {
        activeIds = new ArrayList<Integer>();
        this.tokenForUiThread = tokenForUiThread;
        this.callback = callback;
    }

    private InputStream openAsset(Context context, String url)
            throws IOException {
        String deprefixed = url.contains("/android_asset/") ? url
                .substring(url.indexOf("/android_asset/")
                        + "/android_asset/".length()) : url;

        return context.getAssets().open(deprefixed);
    }

    /**
     * Starts the task on a new thread, or queues it in pendingTasks when MAX_CONCURRENT tasks
     * are running.
     */
    private void enqueue(Runnable r) {
        synchronized (activeThreads) {
            synchronized (pendingTasks) {
                if (activeThreads >= MAX_CONCURRENT) {
                    // Queued tasks are started later by runNextPending, in arrival order.
                    pendingTasks.add(r);
                } else {
                    activeThreads++;
                    new Thread(r).start();
                }
            }
        }
    }

    /**
     * Returns the new id at once, before the player is prepared, and ids start at 1. A negative
     * loops makes MediaPlayer repeat forever, while zero or more is counted down through the
     * forwarder, so loops 3 plays three times.
     */
    final int startPlaying(final String url, final int loops) {
        lastId++;
        final Integer id = lastId;

        synchronized (id) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        MediaPlayer mp = new MediaPlayer();
                        boolean setData = false;

                        try {
                            // A cached file is used only if it still exists as a regular file, and
                            // any failure here falls through to the url.
                            if (cachedPaths.containsKey(url)) {
                                final String cached = cachedPaths.get(url);
                                final File path = new File(cached);

                                if (path.exists() && path.isFile()) {
                                    final FileInputStream stream = new FileInputStream(path);

                                    try {
                                        mp.setDataSource(stream.getFD());
                                    } finally {
                                        // setDataSource does not take over the descriptor, so the
                                        // stream can be closed once the call returns.
                                        stream.close();
                                    }

                                    setData = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // setData stays false, which will fall back to
                            // the original url
                        }

                        if (!setData) {
                            final URL path = new URL(url);

                            // Asset urls need an AssetFileDescriptor with an offset and a length,
                            // because assets sit inside the package file rather than at a path of
                            // their own.
                            if (!AssetUrls.isAssetUrl(path)) {
                                mp.setDataSource(url);
                            } else {
                                final AssetFileDescriptor fd = tokenForUiThread
                                        .getAssets()
                                        .openFd(stripAssetPrefix(path
                                                .toString()));
                                mp.setDataSource(fd.getFileDescriptor(),
                                        fd.getStartOffset(), fd.getLength());
                            }
                        }

                        mp.setLooping(loops < 0);
                        // prepare blocks until the source is ready, which is why this work runs
                        // off the calling thread.
                        mp.prepare();

                        // Registration and start happen under the players lock, so that pauseAll,
                        // stop and unload never see a half-added player.
                        synchronized (players) {
                            players.put(id, mp);

                            if (!idsByUrl.containsKey(url)) {
                                idsByUrl.put(url, new ArrayList<Integer>());
                            }

                            idsByUrl.get(url).add(id);

                            mp.start();

                            if (loops >= 0) {
                                // Passes loops minus one, the plays still owed after this one, so
                                // playRepeated(url, 3) reports 2; looping players report nothing.
                                forwarder.onSoundStartsPlaying(url, id, loops - 1);
                            }

                            activeIds.add(id);

                            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp,
                                        final int what, final int extra) {
                                    synchronized (players) {
                                        activeIds.remove(id);

                                        // Events are posted to the UI thread, so a repeat that the
                                        // forwarder starts begins its setup there.
                                        tokenForUiThread.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                forwarder.onSoundError(url, id, what + ", " + extra);
                                            }
                                        });
                                    }

                                    // Returning true marks the error as handled, so MediaPlayer
                                    // does not also call onCompletion for this player.
                                    return true;
                                }
                            });

                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    synchronized (players) {
                                        activeIds.remove(id);
                                        tokenForUiThread.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                forwarder.onSoundFinishedPlaying(url, id);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure before registration is reported from this worker thread, not
                        // the UI thread, and its id never gets a player.
                        forwarder.onSoundError(url, id, e.getMessage());
                    }
                }
            };

            new Thread(task).start();
        }

        return id;
    }

    boolean isLooping(int id) {
        // True only while a positive repeat count is recorded for the id.
        return getLoopsRemaining(id) > 0;
    }

    int getLoopsRemaining(int id) {
        // Unknown ids count as zero.
        return loopsRemaining == null ? 0 : loopsRemaining.containsKey(id) ? loopsRemaining.get(id) : 0;
    }

    private void runNextPending() {
        synchronized (activeThreads) {
            synchronized (pendingTasks) {
                // Frees the slot of the task that just ended, then gives it to the oldest queued
                // task, so the count does not rise.
                activeThreads--;

                if (pendingTasks.size() > 0) {
                    Runnable next = pendingTasks.get(0);
                    activeThreads++;
                    new Thread(next).start();
                    pendingTasks.remove(0);
                }
            }
        }
    }

    private String stripAssetPrefix(String url) {
        return url.contains("/android_asset/") ? url.substring(url
                .indexOf("/android_asset/") + "/android_asset/".length())
                : url;
    }

    public int play(final String url) {
        // A loops of 1 reports zero repeats owed, so the sound plays once.
        return startPlaying(url, 1);
    }

    public int playRepeated(final String url, final int loops) {
        return startPlaying(url, loops);
    }

    public void resumeAll() {
        synchronized (players) {
            // Only active ids are resumed, so finished or failed players stay idle.
            for (Integer i : activeIds) {
                MediaPlayer mp = players.get(i);

                if (mp != null && !mp.isPlaying()) {
                    mp.start();
                }
            }
        }
    }

    public void stop(int soundId) {
        synchronized (players) {
            // The player is released and dropped, but the id stays in activeIds and idsByUrl;
            // later lookups find no player for it and skip it.
            if (players != null && players.get(soundId) != null) {
                MediaPlayer mp = players.get(soundId);

                if (mp.isPlaying()) {
                    mp.stop();
                }

                mp.release();
                players.remove(soundId);
            }
        }
    }

    public int playLooping(String url) {
        // MediaPlayer loops on its own, so no start event is forwarded and no completion arrives
        // while it plays.
        return startPlaying(url, -1);
    }

    public void pauseAll() {
        synchronized (players) {
            for (Integer i : activeIds) {
                MediaPlayer mp = players.get(i);

                if (mp != null && mp.isPlaying()) {
                    mp.pause();
                }
            }
        }
    }

    public void stopAll() {
        synchronized (players) {
            if (players != null && players.values() != null) {
                for (MediaPlayer mp : players.values()) {
                    if (mp.isPlaying()) {
                        mp.stop();
                    }

                    // Releases every player, including finished ones, and leaves the id lists
                    // untouched.
                    mp.release();
                }

                players.clear();
            }
        }
    }

    public void unload(final String url) {
        synchronized (players) {
            if (idsByUrl != null && idsByUrl.containsKey(url)
                    && idsByUrl.get(url) != null) {
                // Ids that were already stopped have no player and are skipped.
                for (int i : idsByUrl.get(url)) {
                    MediaPlayer mp = players.get(i);

                    if (mp != null) {
                        if (mp.isPlaying()) {
                            mp.stop();
                        }

                        // unload, like stop and stopAll, releases its players. Afterwards the url
                        // has no ids, and a later play registers it again.
                        mp.release();
                        players.remove(i);
                    }
                }

                idsByUrl.remove(url);
            }
        }
    }

    public void cache(final String url) {
        Log.i(TAG, "cache Sound: " + url);

        enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each download gets a new .tmp file of its own in the cache directory.
                    final File outFile = File.createTempFile("sound", ".tmp",
                            tokenForUiThread.getCacheDir());
                    final String dir = outFile.getAbsolutePath();
                    URL aURL = new URL(url);

                    // Asset urls are read from the package, and other urls through a URL
                    // connection.
                    InputStream stream = AssetUrls.isAssetUrl(aURL) ? openAsset(
                            tokenForUiThread, aURL.toString()) : aURL
                            .openConnection().getInputStream();

                    BufferedInputStream bis = new BufferedInputStream(stream);

                    // The whole sound is read into memory, in a buffer that starts at 50 bytes and
                    // grows, before anything is written; a failed read therefore leaves the temp
                    // file empty and unregistered.
                    ByteArrayBuffer baf = new ByteArrayBuffer(50);
                    int current = 0;

                    try {
                        while ((current = bis.read()) != -1) {
                            baf.append((byte) current);
                        }
                    } finally {
                        bis.close();
                    }

                    FileOutputStream fos = new FileOutputStream(outFile);

                    try {
                        fos.write(baf.toByteArray());
                    } finally {
                        fos.close();
                    }

                    // The path is registered only after the file is fully written, so startPlaying
                    // never picks up a partial file.
                    cachedPaths.put(url, dir);

                    forwarder.onSoundFinishedLoading(url);
                } catch (Exception e) {
                    // Errors carry id -1 because no playback exists; both this event and the
                    // success event are sent from the worker thread.
                    forwarder.onSoundError(url, -1, e.getMessage());
                }

                // Reached after success and after failure alike, since the catch does not rethrow,
                // so a failed download still frees its slot.
                runNextPending();
            }
        });
    }
}
