/*
 * Checks saveJpegToStorage in two steps. The first call under a name writes a non-empty JPEG into
 * the app-title folder on external storage and returns 1. A second call under the same name
 * returns 2 and leaves the existing file's bytes as they were.
 */
package com.galvetix.allpashtodrama;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.galvetix.helper.FileIOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileIOUtilsTest {

    @Test
    public void savesOnceAndNeverOverwrites() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the device's media store takes the app's file path (targetSdkVersion 22)
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ImageDataActivityTest.Media());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Expected path: external storage, then the Constants.appTitle folder, then the given name
        // with .jpeg appended.
        File file = new File(new File(Environment.getExternalStorageDirectory(), Constants.appTitle), "Image_7.jpeg");

        assertEquals(1, FileIOUtils.saveJpegToStorage(context, bitmap, "Image_7"));
        assertTrue(file.length() > 0);

        // Replacing the JPEG with known text shows whether the second call rewrites the file.
        Files.write(file.toPath(), "kept".getBytes(StandardCharsets.US_ASCII));
        assertEquals(2, FileIOUtils.saveJpegToStorage(context, bitmap, "Image_7"));
        assertEquals("kept", new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII));
    }
}
