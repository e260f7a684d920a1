/*
 * Exercises FileStorage in a fresh temporary folder. A Layer saved with saveNode comes back
 * through loadObject, a byte range written with saveBytes is read back raw, and failure cases map
 * to status codes. Success is the shared EMPTY_RESULT instance, so those checks compare identity
 * with assertSame.
 */
package com.elrilin.font.result.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.util.StreamUtil;

import com.elrilin.d.message.Label2;
import com.elrilin.d.message.Layer;
import com.elrilin.font.result.OperationResult;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FileStorage saves and loads objects and bytes and reports missing and corrupt files. */
@RunWith(RobolectricTestRunner.class)
public class FileStorageTest {

    /**
     * JUnit creates the folder before each test and deletes it afterwards, so each store starts
     * empty.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A small Layer with one archive record, enough to see the name and the size survive a round
     * trip.
     */
    private static Layer inventory() {
        Layer layer = new Layer((byte) 2);
        layer.getArchives().add(new Label2("pack.zip", 42));
        return layer;
    }

    @Test
    public void savesAndLoadsObjectsAndBytes() throws Exception {
        FileStorage store = new FileStorage(null, tmp.newFolder(), false);
        assertSame(FileStorage.EMPTY_RESULT, store.saveNode(inventory(), "inv.tbin"));
        OperationResult<Layer> loaded = store.loadObject("inv.tbin", Layer.class);
        assertEquals(OperationResult.STATUS_OK, loaded.status);
        assertEquals("pack.zip", loaded.value.getArchives().get(0).name);
        assertEquals(42, loaded.value.getArchives().get(0).size);

        byte[] data = {1, 2, 3, 4, 5};
        // Offset 1 and length 3 select {2, 3, 4} from the five bytes.
        assertSame(FileStorage.EMPTY_RESULT, store.saveBytes("raw.bin", data, 1, 3));
        assertArrayEquals(new byte[] {2, 3, 4}, StreamUtil.readFile(store.resolveFile("raw.bin")));
        // A name that climbs out of the directory with .. is refused with a write error.
        assertEquals(OperationResult.STATUS_WRITE_ERROR, store.saveBytes("../out", data, 0, 1).status);
    }

    @Test
    public void missingAndCorruptFilesGiveTheirStatus() throws Exception {
        File dir = tmp.newFolder();
        FileStorage store = new FileStorage(null, dir, false);
        assertEquals(OperationResult.STATUS_NOT_FOUND, store.loadObject("none.tbin", Layer.class).status);

        store.saveNode(inventory(), "bad.tbin");
        File file = new File(dir, "bad.tbin");
        byte[] whole = StreamUtil.readFile(file);
        // Keeping only the first half of the saved bytes makes the load fail with a read error
        // rather than not-found.
        StreamUtil.writeFile(file, whole, 0, whole.length / 2); // cut short
        assertEquals(OperationResult.STATUS_READ_ERROR, store.loadObject("bad.tbin", Layer.class).status);
    }
}
