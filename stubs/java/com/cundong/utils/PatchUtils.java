package com.cundong.utils;

import io.sigpipe.jbsdiff.Patch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stand-in for com.cundong.utils.PatchUtils (the incremental-update library's native bspatch):
 * applies a bsdiff patch with io.sigpipe:jbsdiff instead.
 */
public class PatchUtils {

	/**
	 * Builds newApkPath from oldApkPath and the bsdiff patch at patchPath.
	 *
	 * @return 0 when the new file was written, -1 when the patch could not be applied
	 */
	public static int patch(String oldApkPath, String newApkPath, String patchPath) {
		try {
			byte[] oldBytes = Files.readAllBytes(new File(oldApkPath).toPath());
			byte[] patchBytes = Files.readAllBytes(new File(patchPath).toPath());
			// patched in memory first, so a bad patch leaves no half-written file behind
			ByteArrayOutputStream patched = new ByteArrayOutputStream();
			Patch.patch(oldBytes, patchBytes, patched);
			OutputStream out = new FileOutputStream(newApkPath);
			try {
				patched.writeTo(out);
			} finally {
				out.close();
			}
			return 0;
		} catch (Exception e) {
			// unreadable files, or a malformed patch (bad header or compression)
			e.printStackTrace();
			return -1;
		}
	}
}
