/*
 * Robolectric tests of SoundCache, using EjemploSoundCache.Actividad as the listener that records
 * each event as a string. ShadowMediaPlayer stands in for the device, with 200 ms of sound per
 * registered source. The tests check the numbering of sound ids and loops, copies written to the
 * cache directory, a limit of three downloads at a time, error reports, that a blocked source
 * stalls neither pauseAll nor other sounds, and that stop and stopAll bring players to END. Each
 * test polls with espera or suenan, because the work runs on other threads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.EjemploSoundCache.TONO;
import static unnamed.EjemploSoundCache.espera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class SoundCacheTest {
    private EjemploSoundCache.Actividad a;

    @Before
    public void abre() throws Exception {
        // Builds a fresh activity and registers media info for the asset and for a cached copy at
        // offset 0.
        a = EjemploSoundCache.abre();
    }

    @Test
    public void playYPlayRepeatedAvisanAlEmpezarYAlAcabar() throws Exception {
        a.sonidos.play(TONO);
        espera(a, 2);
        a.sonidos.playRepeated(TONO, 3);
        espera(a, 6);
        // Ids count up from 1 across calls. play gets id 1 with 0 loops left. playRepeated(3) gets
        // a new id for each pass: 2, 3, 4, with 2, 1, 0 loops left. Only the last pass reports
        // finishing.
        assertEquals(Arrays.asList("onSoundStartsPlaying " + TONO + " 1 0",
                "onSoundFinishedPlaying " + TONO + " 1", "onSoundStartsPlaying " + TONO + " 2 2",
                "onSoundStartsPlaying " + TONO + " 3 1", "onSoundStartsPlaying " + TONO + " 4 0",
                "onSoundFinishedPlaying " + TONO + " 4"), a.eventos);
    }

    @Test
    public void cacheEscribeUnaCopiaDeCadaSonido() throws Exception {
        File otro = new File(a.getFilesDir(), "otro.wav");
        FileOutputStream salida = new FileOutputStream(otro);
        salida.write(new byte[] {1, 2, 3});
        salida.close();
        // A file: URI source with the bytes {1, 2, 3}; its copy reads back as "[1, 2, 3]".
        a.sonidos.cache(otro.toURI().toString());
        a.sonidos.cache(TONO);
        espera(a, 2);
        // The two loads may finish in either order, so the events are compared as sets.
        assertEquals(new HashSet<String>(Arrays.asList("onSoundFinishedLoading " + TONO,
                "onSoundFinishedLoading " + otro.toURI())), new HashSet<String>(a.eventos));
        HashSet<String> copias = new HashSet<String>();
        // Only these two copies are expected in the cache directory, compared by their byte
        // contents.
        for (File copia : a.getCacheDir().listFiles()) {
            copias.add(lee(new FileInputStream(copia)));
        }
        assertEquals(new HashSet<String>(Arrays.asList(lee(a.getAssets().open("tono.wav")),
                "[1, 2, 3]")), copias);
    }

    @Test
    public void cacheDescargaTresALaVez() throws Exception {
        // A server that never answers holds three downloads; the fourth waits for a free one.
        try (ServerSocket mudo = new ServerSocket(0)) {
            for (int i = 0; i < 3; i++) {
                // The socket accepts connections but never replies, so these three downloads stay
                // pending.
                a.sonidos.cache("http://127.0.0.1:" + mudo.getLocalPort() + "/mudo.wav");
            }
            a.sonidos.cache(TONO);
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            // The asset needs no network, yet after 500 ms it still has no event, so it must be
            // waiting for one of the three slots.
            assertTrue(a.eventos.isEmpty());
        }
        // Closing the socket ends the pending downloads, and the asset's turn comes; espera waits
        // for up to four events.
        espera(a, 4);
        assertTrue(a.eventos.contains("onSoundFinishedLoading " + TONO));
    }

    @Test
    public void unaFuenteDesconocidaAvisaElError() throws Exception {
        // No media info is registered for this URL, so the shadow player cannot play it and
        // SoundCache reports an error for id 1.
        a.sonidos.play("http://127.0.0.1/desconocido.wav");
        espera(a, 1);
        assertTrue(a.eventos.get(0),
                a.eventos.get(0).startsWith("onSoundError http://127.0.0.1/desconocido.wav 1: "));
    }

    @Test
    public void unaFuenteLentaNoDetieneLaPantallaNiLosDemasSonidos() throws Exception {
        // The network sound's source takes up to 5 s to answer; meanwhile the screen pauses all
        // and plays the asset sound.
        final CountDownLatch llega = new CountDownLatch(1);
        final CountDownLatch responde = new CountDownLatch(1);
        // Every source's info is now asked of this provider. The provider signals that a lookup
        // has begun, then blocks until responde is counted down or 5 s pass.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> {
            llega.countDown();
            try {
                responde.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return new MediaInfo(200, 0);
        });
        a.sonidos.play("http://127.0.0.1/lento.wav");
        // Waits until the slow sound's lookup is in progress before pausing.
        llega.await(5, TimeUnit.SECONDS);
        long antes = System.nanoTime();
        a.sonidos.pauseAll();
        // pauseAll is timed while that lookup is still blocked; it must return in under 1000 ms.
        long pausa = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - antes);
        a.sonidos.play(TONO);
        espera(a, 1);
        responde.countDown();
        espera(a, 2);
        assertTrue("pauseAll took " + pausa + " ms", pausa < 1000);
        // The asset sound (id 2) must be the first event heard, ahead of the blocked id 1.
        assertEquals("onSoundStartsPlaying " + TONO + " 2 0", a.eventos.get(0));
    }

    @Test
    public void stopYStopAllSueltanSusReproductores() throws Exception {
        final List<ShadowMediaPlayer> reproductores =
                Collections.synchronizedList(new ArrayList<ShadowMediaPlayer>());
        // Collects the shadow of every player SoundCache creates, in creation order.
        ShadowMediaPlayer.setCreateListener((mp, sombra) -> reproductores.add(sombra));
        // Looping keeps the player STARTED, so suenan can see it playing.
        int id = a.sonidos.playLooping(TONO);
        suenan(reproductores, 1);
        a.sonidos.stop(id);
        assertEquals(State.END, reproductores.get(0).getState());
        a.sonidos.playLooping(TONO);
        a.sonidos.playLooping(TONO);
        suenan(reproductores, 2);
        // stopAll must end every player, including the first one, which stop already ended.
        a.sonidos.stopAll();
        for (ShadowMediaPlayer reproductor : reproductores) {
            assertEquals(State.END, reproductor.getState());
        }
    }

    /** Waits until n of the players are playing (5 s at most). */
    private static void suenan(List<ShadowMediaPlayer> reproductores, int n) throws Exception {
        // Polls every 10 ms, for up to 500 rounds.
        for (int i = 0; i < 500 && reproductores.stream()
                .filter(r -> r.getState() == State.STARTED).count() < n; i++) {
            Thread.sleep(10);
        }
    }

    private static String lee(InputStream entrada) throws Exception {
        // Arrays.toString turns the bytes into a comparable string, for example "[1, 2, 3]".
        return Arrays.toString(entrada.readAllBytes());
    }
}
