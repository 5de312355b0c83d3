package standin.phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's media store (the system content provider "media"), as far as the app's
 * requests reach it: Android hands a camera request of an app built for old versions a media Uri
 * instead of its file:// EXTRA_OUTPUT, by "scan_file" (the file gets a content://media Uri); the
 * camera stand-in writes the picture to the file behind that Uri, where the app looks for it.
 */
public class MediaStoreProvider extends ContentProvider {

	private final List<File> files = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Bundle call(String method, String arg, Bundle extras) {
		if (!"scan_file".equals(method)) {
			return null;
		}
		File f = new File(arg).getAbsoluteFile();
		if (!files.contains(f)) {
			files.add(f);
		}
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM,
				ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), files.indexOf(f) + 1));
		return out;
	}

	/** The file behind a media Uri (what the camera writes to when handed that Uri). */
	public synchronized File fileOf(Uri uri) throws FileNotFoundException {
		int i = (int) ContentUris.parseId(uri) - 1;
		if (i < 0 || i >= files.size()) {
			throw new FileNotFoundException(uri.toString());
		}
		return files.get(i);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
