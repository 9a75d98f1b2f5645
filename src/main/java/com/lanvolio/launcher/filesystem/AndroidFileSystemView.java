/*
 * Tracks a home directory and a current working directory as java.io.File paths, handing out the
 * subclass's file type T built by createFile. Relative names passed to changeWorkingDirectory and
 * getFile are resolved against the working directory, which starts at home.
 */
package com.lanvolio.launcher.filesystem;

import java.io.File;

public abstract class AndroidFileSystemView<T extends AndroidFile<X>,X>
{
    private final File homeDir;
    private T workingDir;

    public AndroidFileSystemView(File homeDir)
    {
        this.homeDir = homeDir;
        // createFile is called from this constructor, so a subclass override runs before that
        // subclass's own fields are set.
        workingDir = createHomeDirObj();
    }

    private T createHomeDirObj()
    {
        return createFile(homeDir);
    }

    public T getHomeDirectory()
    {
        return createHomeDirObj();
    }

    public T getWorkingDirectory()
    {
        return workingDir;
    }

    public boolean changeWorkingDirectory(String dir)
    {
        boolean toret = true;
        File dirObj = new File(dir);
        String currentAbsPath = workingDir.getAbsolutePath();
        // A relative name is joined to the current path, e.g. "docs" under "/sdcard" gives
        // "/sdcard/docs".
        if(!dirObj.isAbsolute())
        {
            dir = currentAbsPath + File.separator + dir;
        }
        dirObj = new File(dir);
        if(dirObj.isDirectory())
        {
            String paraAbs = dirObj.getAbsolutePath();
            // The working directory moves unless the resolved path is exactly the current path
            // written twice; true is returned for any existing directory either way.
            if((2*currentAbsPath.length())!=paraAbs.length() || !(currentAbsPath+currentAbsPath).equals(paraAbs))
            {

                    workingDir = createFile(new File(dir));

            }
        }
        else
        {
            // Missing paths and plain files leave the working directory unchanged.
            toret = false;
        }
        return toret;
    }

    public T getFile(String file)
    {
        File fileObj = new File(file);
        return (fileObj.isAbsolute())?
                createFile(fileObj) : createFile(new File(workingDir.getAbsolutePath() + File.separator + file));
    }

    public void dispose()
    {

    }

    protected abstract T createFile(File f);
}
