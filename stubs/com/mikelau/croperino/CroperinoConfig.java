// Stand-in for the Croperino library, which no registry here serves: keeps the photo file's name and folder.
package com.mikelau.croperino;

public class CroperinoConfig
{
	static String imageName;
	static String directory;

	/**
	 * Ignores rawDirectory, which the library keeps.
	 */
	public CroperinoConfig(String imageName, String directory, String rawDirectory)
	{
		CroperinoConfig.imageName = imageName;
		CroperinoConfig.directory = directory;
	}
}
