package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * Example of a caller: an Activity that plays an asset sound, plays it three times, caches it and
 * stops a sound, printing each event its SoundEventListener hears. Run it with
 * mvn test -Dtest=EjemploSoundCache
 * The asset is src/test/assets/tono.wav. Robolectric's MediaPlayer is the device.
 */
@RunWith(RobolectricTestRunner.class)
public class EjemploSoundCache {
    static final String TONO = "file:///android_asset/tono.wav";

    public static class Actividad extends Activity implements SoundEventListener {
        final List<String> eventos = Collections.synchronizedList(new ArrayList<String>());
        SoundCache sonidos;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            sonidos = new SoundCache(this, this);
        }

        public void onSoundError(String url, int id, String message) {
            anota("onSoundError " + url + " " + id + ": " + message);
        }

        public void onSoundFinishedLoading(String url) {
            anota("onSoundFinishedLoading " + url);
        }

        public void onSoundFinishedPlaying(String url, int id) {
            anota("onSoundFinishedPlaying " + url + " " + id);
        }

        public void onSoundStartsPlaying(String url, int id, int loopsRemaining) {
            anota("onSoundStartsPlaying " + url + " " + id + " " + loopsRemaining);
        }

        private void anota(String evento) {
            System.out.println("  " + evento);
            eventos.add(evento);
        }
    }

    /**
     * Opens the Activity and does the host's part: media information for the device (200 ms of
     * sound per data source). Robolectric names a file descriptor after the object; here it is
     * named after its start offset, so that the asset (its place in the apk) and a cached copy (0)
     * can be given their information.
     */
    static Actividad abre() throws IOException {
        Actividad a = Robolectric.buildActivity(Actividad.class).setup().get();
        DataSource.setFileDescriptorTransform((fd, inicio) -> "fd@" + inicio);
        AssetFileDescriptor tono = a.getAssets().openFd("tono.wav");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tono.getFileDescriptor(),
                tono.getStartOffset(), tono.getLength()), new MediaInfo(200, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("fd@0"), new MediaInfo(200, 0));
        return a;
    }

    /** Lets the worker threads and the device's clock run until n events are heard (5 s at most). */
    static void espera(Actividad a, int n) throws InterruptedException {
        for (int i = 0; i < 500 && a.eventos.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void ejemplo() throws Exception {
        Actividad a = abre();
        System.out.println("play(" + TONO + ")");
        a.sonidos.play(TONO);
        espera(a, 2);
        System.out.println("playRepeated(" + TONO + ", 3)");
        a.sonidos.playRepeated(TONO, 3);
        espera(a, 6);
        System.out.println("cache(" + TONO + ")");
        a.sonidos.cache(TONO);
        espera(a, 7);
        System.out.println("play(" + TONO + "), now from the cached copy");
        int id = a.sonidos.play(TONO);
        espera(a, 8);
        System.out.println("stop(" + id + ")");
        a.sonidos.stop(id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (a.eventos.size() == 8) {
            System.out.println("  no more events");
        }
    }
}
