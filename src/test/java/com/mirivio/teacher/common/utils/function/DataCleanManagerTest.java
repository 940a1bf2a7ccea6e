/*
 * Checks the total cache size text as files are added to the internal and the external cache
 * folders, nested folder included, all in one test so each size builds on the last.
 */
package com.mirivio.teacher.common.utils.function;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mirivio.teacher.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppRunner.class)
public class DataCleanManagerTest {

    private static void write(File dir, String name, int bytes) throws IOException {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void bothCachesAreSummedInBytesBelowOneKilobyteElseInTheLargestUnit() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        List<String> sizes = new ArrayList<>();
        sizes.add(DataCleanManager.getTotalCacheSize(context));
        write(context.getCacheDir(), "a", 1023);
        sizes.add(DataCleanManager.getTotalCacheSize(context));
        write(context.getExternalCacheDir(), "b", 513);
        sizes.add(DataCleanManager.getTotalCacheSize(context));
        // The earlier files hold 1023 + 513 = 1536 bytes, shown as 1.50KB; this file adds 3 * 1024
        // * 1024 - 1536 bytes, so the total is exactly 3 * 1024 * 1024 bytes and shows as 3.00MB.
        write(new File(context.getCacheDir(), "web"), "c", 3 * 1024 * 1024 - 1536);
        sizes.add(DataCleanManager.getTotalCacheSize(context));
        assertEquals("[0B, 1023B, 1.50KB, 3.00MB]", sizes.toString());
    }
}
