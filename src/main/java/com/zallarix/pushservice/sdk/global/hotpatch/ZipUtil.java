/*
 * Extracts every entry of a zip archive into a target directory and returns 0 when all entries are
 * written; failures surface as IOException. Directory entries are created one level at a time.
 * File entries are resolved through getRealFileName, which re-decodes each path segment from
 * ISO-8859-1 bytes as GB2312 and creates parent folders. isInsideDir checks each entry against the
 * canonical base directory: file entries that resolve outside abort the whole extraction, while
 * such directory entries are skipped.
 */
package com.zallarix.pushservice.sdk.global.hotpatch;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
	
	/**
	 * 解压
	 * @param zipFile
	 * @param outPathString
	 * @return 0表示成功
	 * @throws IOException
	 */
	public static int upZipFile(File zipFile, String outPathString)  throws IOException{
		ZipFile zipFiles = new ZipFile(zipFile);
		Enumeration<? extends ZipEntry> entries = zipFiles.entries();
		File baseDir = new File(outPathString);
		byte[] buffer = new byte[1024];
		int len=0;
		while (entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			if (entry.isDirectory()){
				// Directory paths are built by plain concatenation, so outPathString needs a
				// trailing separator for them to land inside it.
				String dirstr = outPathString+ entry.getName();
				// The name's ISO-8859-1 bytes are read again as GB2312, matching the decoding in
				// getRealFileName.
				dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
				File dir = new File(dirstr);
				if (!isInsideDir(baseDir, dir)) {
					continue;
				}
				if (!dir.exists() || !dir.isDirectory()) {
					// mkdir creates only the last level; any missing parents are created later by
					// getRealFileName for file entries.
					dir.mkdir();
				}
				continue;
			}

            // The raw name is checked first, and the decoded path is checked again below, because
            // decoding can change the segments.
            if (!isInsideDir(baseDir, new File(outPathString, entry.getName()))) {
                zipFiles.close();
                throw new IOException("Invalid zip entry: " + entry.getName());
            }
            File outFile = getRealFileName(outPathString, entry.getName());
            if (!isInsideDir(baseDir, outFile)) {
                zipFiles.close();
                throw new IOException("Invalid zip entry: " + entry.getName());
            }
            OutputStream os = new BufferedOutputStream(new FileOutputStream(outFile));
            InputStream is = new BufferedInputStream(zipFiles.getInputStream(entry));
            // Data is copied in 1024-byte chunks until the entry stream ends.
            while((len = is.read(buffer,0,1024))!= -1){
                os.write(buffer,0,len);
            }
            is.close();
            os.close();
		}
		zipFiles.close();
		
		return 0;
	}

	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		// Canonical paths resolve ".." and symbolic links. The trailing separator stops
		// "/data/out2" from matching the base "/data/out".
		String base = baseDir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return target.getCanonicalPath().startsWith(base);
	}

	public static File getRealFileName(String baseDir, String absFileName){
		// Zip names use "/" as the separator. The last segment is the file name and the others are
		// directories.
		String[] dirs=absFileName.split("/");
		File ret = new File(baseDir);
		String substr = null;
		if(dirs.length>1){
			for (int i = 0; i < dirs.length-1;i++) {
				substr = dirs[i];
				try {
					substr = new String(substr.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				ret = new File(ret, substr);

			}
			// mkdirs creates every missing level of the parent path.
			if (!ret.exists())
				ret.mkdirs();
			substr = dirs[dirs.length-1];
			try {
				substr = new String(substr.getBytes("8859_1"), "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ret = new File(ret, substr);
			return ret;
		}else if (dirs.length==1){
			// A name with a single segment is used as it is, without re-decoding.
			ret = new File(ret, absFileName);
			return ret;
		}
		return ret;
	}
}
