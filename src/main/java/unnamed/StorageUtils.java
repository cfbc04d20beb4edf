/*
 * Builds File and path values for storage: a files folder under external storage, new folders
 * named by random UUIDs inside it, a root folder with an upgrade subfolder, and a folder under the
 * system data directory. Only the two create methods touch the disk.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.util.UUID;

public class StorageUtils
{
	public static final String EXTERNAL_STORAGE_DIR = "Android/data/com.qihoo360.minilauncher/files";


	public static File createUniqueDir()
	{
		final File root = getExternalDir();
		final File dir = new File(root, UUID.randomUUID().toString());
		// mkdirs also creates missing parents; the File is returned whatever the outcome.
		dir.mkdirs();
		return dir;
	}

	public static File getExternalDir()
	{
		// Both branches give the same path, built by string at SDK 19 and up and by File below.
		if (ApiLevel.sdkVersion >= 19)
		{
			String path = Environment.getExternalStorageDirectory().getPath() + "/" + EXTERNAL_STORAGE_DIR;
			return new File(path);
		}
		return new File(Environment.getExternalStorageDirectory(), "Android/data/com.qihoo360.minilauncher/files");
	}

	public static File createUniqueExternalDir()
	{
		String path = Environment.getExternalStorageDirectory().getPath() + "/" + EXTERNAL_STORAGE_DIR;

		final File root = new File(path);
		final File dir = new File(root, UUID.randomUUID().toString());
		dir.mkdirs();
		return dir;
	}

	public static String getRootPath()
	{
		final String root = Environment
				.getExternalStorageDirectory().getAbsolutePath() + "/360minilauncher/";
		return root;
	}

	public static String resolvePath(String relativePath)
	{
		return getRootPath() + relativePath;
	}

	public static String getBasePath()
	{
		return getRootPath();
	}

	public static File getUpgradeFile(String file)
	{
		return new File(getUpgradePath(), file);
	}

	public static String getUpgradePath()
	{
		return resolvePath("upgrade/");
	}

	public static File getDataDir()
	{
		String path = Environment.getDataDirectory() + "/data/com.qihoo360.minilauncher";
		return new File(path);
	}

}
