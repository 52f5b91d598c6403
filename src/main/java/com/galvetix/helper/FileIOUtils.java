/*
 * Two helpers. One reads an AES-encrypted text asset into a string, used for the provider key. The
 * other saves a Bitmap as a JPEG in a folder on external storage and registers it with MediaStore.
 * Both log failures and report them through return values ("" or status 0) instead of throwing.
 */
package com.galvetix.helper;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.galvetix.allpashtodrama.Constants;
import com.galvetix.allpashtodrama.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileIOUtils {

	/**
	 * Returns the decrypted text of the provider.txt asset, or "" on any failure.
	 */
	public static String getProviderKey(Context ctx) {
		return readDecryptedAsset(ctx, "provider");
	}

	private static String readDecryptedAsset(Context ctx, String filename) {

		// The key is Constants.storedKey followed by the image string resource, and decryptAes
		// accepts it only if it comes to exactly 16 ASCII bytes.
		String storedKey = Constants.storedKey + ctx.getResources().getString(R.string.image);
		try {
			InputStream fis = ctx.getAssets().open(filename + ".txt");
			// The whole asset is read into one buffer sized by available().
			int size = fis.available();
			byte[] buffer = new byte[size];
			fis.read(buffer);
			fis.close();
			return decryptAes(storedKey, buffer);
		} catch (IOException e) {
			Log.e("File", "File read failed: " + e.toString());
		} catch (Exception e) {
			Log.e("File", e.toString());
		}

		return "";
	}

	/**
	 * Uses AES/CBC with PKCS5 padding. A key that is not 16 bytes gives "" without decrypting. A
	 * wrong key or damaged data makes doFinal throw, and the caller logs that and returns "". The
	 * output is decoded as US-ASCII.
	 */
	private static String decryptAes(String key, byte[] value) throws GeneralSecurityException
	{
		byte[] keyData = key.getBytes(Charset.forName("US-ASCII"));
		if (keyData.length != 16) {
			return "";
		}

		SecretKeySpec ks = new SecretKeySpec(keyData, "AES");
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, ks, new IvParameterSpec(new byte[16]));
		byte[] decrypted = c.doFinal(value);
		return new String(decrypted, Charset.forName("US-ASCII"));
	}
	
	/**
	 * Returns 1 when saved, 2 when the file already exists (nothing is written), and 0 on failure.
	 * For example, saving "a" twice returns 1, then 2.
	 */
	public static int saveJpegToStorage(Context context,Bitmap bm,String fileName) {

		int status = 0;
		File sdCardDirectory = null;
		File image = null;
		try {
			sdCardDirectory = new File(
					Environment.getExternalStorageDirectory(), Constants.appTitle);
			if (!sdCardDirectory.exists()) {
				// The mkdirs result is not checked; if it fails, the FileOutputStream below throws
				// and the status stays 0.
				sdCardDirectory.mkdirs();
			}
			image = new File(sdCardDirectory.getAbsolutePath(),fileName+".jpeg");
			if (!image.exists()) {
				FileOutputStream fos = new FileOutputStream(image);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				addImageToMediaStore(image.getAbsolutePath().toString(),context);
				status = 1;
			} else {
				status = 2;
			}
		} catch (IOException e) {
			// Removes a partly written file, so a later attempt is not answered with 2.
			if (image.exists()) {
				image.delete();
			}
			Log.e("File", "File write failed: " + e.toString());
		} catch (Exception e) {
			if (image.exists()) {
				image.delete();
			}
			Log.e("File", e.toString());
		}
		return status;
	}
	/**
	 * Registers the path through the DATA column, with the current time in milliseconds as
	 * DATE_TAKEN, so gallery queries on MediaStore can find the image.
	 */
	private static void addImageToMediaStore(String path,Context ctx) {
		ContentValues values = new ContentValues();
		long now = System.currentTimeMillis();

		values.put(MediaStore.Images.Media.DATE_TAKEN, now);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

		values.put(MediaStore.Images.Media.DATA, path);

		ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
	}
}
