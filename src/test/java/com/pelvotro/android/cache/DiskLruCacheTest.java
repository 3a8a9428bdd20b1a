/*
 * Checks that DiskLruCache, opened with a limit of 2 and filled with one-byte entries, evicts the
 * least recently used entry even when several uses share one file-system timestamp.
 */
package com.pelvotro.android.cache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class DiskLruCacheTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @Test
    public void pasadoElMaximoBorraElMenosUsadoAunqueTodoOcurraEnElMismoMilisegundo() throws Exception {
        DiskLruCache cache = DiskLruCache.openCache(carpeta.getRoot(), 2);
        cache.put("fija", new byte[1]);
        // Many rounds, since the file system stamps several uses within one tick alike.
        for (int i = 1; i <= 20; i++) {
            cache.put("foto" + i, new byte[1]);
            assertNotNull(cache.get("foto" + i));
            assertNotNull(cache.get("fija"));
            // Reading fija on every round keeps it more recent than the previous foto, so that
            // foto is the entry evicted. In the first round, foto0 was never stored.
            assertNull(cache.get("foto" + (i - 1)));
        }
    }
}
