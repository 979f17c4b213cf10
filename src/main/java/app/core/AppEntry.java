/*
 * Holds one package entry's install type, its selection and status flags and its helper objects,
 * and classifies the entry by comparing installType with fixed strings.
 */
package app.core;

import java.io.File;

public class AppEntry
{
	public String packageName;
	public String installType;

	public int status = 0;
	public boolean selected = false;

	public AppEntryScanner scanner;

	public AppEntryConfig config;
	public AppEntryLocation location;

	public AppEntryRemover remover;

		public AppEntry(){}


	public boolean isSimpleAction()
	{
		if ("".equals(installType)
			|| "open".equals(installType)
			|| "uninstall".equals(installType))
		{
			return true;
		}
		return false;
	}



	public boolean isPandoraPackage(){
		if("pandoraapk".equals(installType) || "pandorajar".equals(installType))
			return true;
		return false;
	}


	/**
	 * True only for the two pandora install types, when the file named by packageName exists under
	 * location's path and config is not disabled.
	 */
	public boolean isPandoraFilePresent()
	{
		if (isPandoraPackage())
		{
			String packageFile = PathUtils.buildFilePath(location.getPath() ,packageName );
			if (new File(packageFile).exists() &&!config.isDisabled())
				return true;
			else
				return false;
		}

		return false;
	}
}
